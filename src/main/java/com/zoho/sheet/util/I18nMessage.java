/*
 * Looks up localized message text in the instance's ResourceBundle `rb` and reports details of the
 * instance's `myLocale`. `getMsg` returns the key itself whenever the lookup fails.
 * `getDynamicMsg` builds on `getMsg` and passes the result through `replaceParams` to fill
 * numbered `{n}` placeholders. The locale getters return "en" or an empty country when `myLocale`
 * is null.
 */
package com.zoho.sheet.util;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class I18nMessage{

    public static Logger logger = Logger.getLogger(I18nMessage.class.getName());
   private static Map<String, ResourceBundle> rbMap = new HashMap<String, ResourceBundle>();
    private static String jsMsg = null;
    private static String jsMsg_Title = null;
    protected ResourceBundle rb;
    protected Locale myLocale;
	
	public I18nMessage(){}
	
	
    /**
     * The boolean is ignored, so this behaves exactly like `getMsg(key)`.
     */
    public String getMsg(String key, boolean yesNoDefault){
	return getMsg(key);
    }

    public String getMsg(String key){
	String value=null;
	try
        {
            if (key != null)
            {
                // A missing key throws MissingResourceException, and a null `rb` throws
                // NullPointerException; both are swallowed below, so the key is returned instead.
                // A null key returns null.
                value=rb.getString(key);
            }
        }
        catch(Exception e){
		//do nothing
        }
	return value!=null?value: key;
    }


    public String getDynamicMsg(String key, String[] params){

        String  value = getMsg(key);
	    // Since `getMsg` returns the key when lookup fails, a missing key still gets its
	    // placeholders filled.
	    if(value != null && params !=null ) {
                value =  replaceParams(value, params);
	    }
    	return value != null ? value : key;
    }

    /**
     * Replaces every `{i}` with `params[i]`, in index order. For example, "Hi {0}, {1}" with
     * {"Ann","$5"} gives "Hi Ann, $5".
     */
    public static String replaceParams(String text, String[] params){
	if(params != null && text != null){
        	for(int i = 0; i<params.length; i++){ 
			// `quoteReplacement` makes `$` and `\` in a parameter literal for `replaceAll`. The
			// quoted value is stored back into the caller's array.
			params[i] = Matcher.quoteReplacement(params[i]);
        		text = text.replaceAll("\\{"+i+"\\}", params[i]);
		}
        }
        return text;
    }

     
    
    public Locale getMyLocale(){
        return myLocale;
    }

    public String getLanguage(){
	return myLocale != null ? myLocale.getLanguage() : "en";
    }

    public String getGeneralCSSLangugageCode(){
        // Only Tamil ("ta") and Chinese ("zh") keep their own code; every other language, and a
        // null locale, map to "en".
        return myLocale != null ? "ta".equals(myLocale.getLanguage()) || "zh".equals(myLocale.getLanguage()) ? myLocale.getLanguage() : "en" : "en";
    }
    public String getCountry(){
	return myLocale != null ? myLocale.getCountry() : "";
    }
    
    /**
     * Builds a class loader whose single search URL is the given file or directory path. If the
     * path cannot be turned into a URL, the exception is logged and null is returned.
     */
    private static URLClassLoader getRBLoader(String fileName) {
        URLClassLoader urlClassLoader = null;
        try {
            File file = new File(fileName) ;
            URL url = file.toURI().toURL();
            URL[] urls = new URL[] {url};
            urlClassLoader = new URLClassLoader(urls);
            
        }
        catch (Exception e) {
            logger.log(Level.WARNING, null, e);
        }
        return urlClassLoader;
    }

}
