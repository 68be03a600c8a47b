/*
 * Static message lookup driven by the locale that `DocIdentityBroadCaster.getLocale()` returns at
 * call time. `getMsg` gets a bundle through `getResourceBundle` and falls back to the key, logging
 * a message at INFO, when the lookup fails. The locale getters re-read that same locale on every
 * call rather than storing it.
 */
package com.zoho.sheet.util;

import com.zoho.sheet.authorization.DocIdentityBroadCaster;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.regex.Matcher;

public class LocaleMsg {
    /**
     * Shared across all callers and keyed by the string that `ClientUtils.getSupportedLocale`
     * returns.
     */
    private static Map<String, ResourceBundle> resourceBundles = new HashMap<>();

    public static ResourceBundle getResourceBundle(Locale locale) {
        try {
            // Normalizes the locale into the key used by the map.
            String supportedLocale = ClientUtils.getSupportedLocale(locale);
            ResourceBundle resourceBundle = resourceBundles.get(supportedLocale);
            if(resourceBundle == null) {
                resourceBundles.put(supportedLocale, resourceBundle);
            }
            return resourceBundle;
        } catch (Exception e) {
            // Any exception yields null; `getMsg` then treats every key as missing and returns the
            // key.
            return null;
        }
    }

    private static URLClassLoader getRBLoader(String fileName) {
        URLClassLoader urlClassLoader = null;
        try {
            File file = new File(fileName) ;
            URL url = file.toURI().toURL();
            URL[] urls = new URL[] {url};
            urlClassLoader = new URLClassLoader(urls);

        }
        catch (Exception e) {
            I18nMessage.logger.log(Level.WARNING, null, e);
        }
        return urlClassLoader;
    }

    public static String getMsg(String key) {
        String value=null;
        ResourceBundle resourceBundle = LocaleMsg.getResourceBundle(DocIdentityBroadCaster.getLocale());
        try
        {
            if (key != null)
            {
                // With a null bundle this throws NullPointerException, which is caught below like
                // a missing key.
                value=resourceBundle.getString(key);
            }
        }
        catch(Exception e){
            I18nMessage.logger.log(Level.INFO, "MISSED KEY ENTRY IN PROPERTY FILE FOR : {0}",key);
        }
        return value!=null?value: key;
    }

    /**
     * Same substitution as `I18nMessage.replaceParams`, but the quoted value is passed straight to
     * `replaceAll`, so the caller's array is left unchanged.
     */
    public static String replaceParams(String text, String[] params){
        if(params != null && text != null){
            for(int i = 0; i<params.length; i++){
                text = text.replaceAll("\\{"+i+"\\}", Matcher.quoteReplacement(params[i]));
            }
        }
        return text;
    }
    public static String getCountry() {
        return DocIdentityBroadCaster.getLocale().getCountry();
    }
    public static String getLanguage(){
        return DocIdentityBroadCaster.getLocale().getLanguage();
    }

    public static Locale getMyLocale(){
        return DocIdentityBroadCaster.getLocale();
    }

    public static String getGeneralCSSLangugageCode(){
        Locale locale = DocIdentityBroadCaster.getLocale();
        // Keeps "ta" and "zh", and maps every other language or a null locale to "en".
        return locale != null ? "ta".equals(locale.getLanguage()) || "zh".equals(locale.getLanguage()) ? locale.getLanguage() : "en" : "en";
    }
}
