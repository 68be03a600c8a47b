/*
 * Holds one script event binding: a language, an event name and an href that points to a macro.
 * The href can be set as a whole, and then it is split into library, module and macro names. It
 * can also be built from those three names. getAttributes and getValues return attribute names and
 * their values in the same order, for writing out.
 */
package com.adventnet.zoho.websheet.model;

import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScriptEventListener implements Cloneable{

    public static Logger logger = Logger.getLogger(ScriptEventListener.class.getName());
    
    private String language = "ooo:script";
    private String eventName;
    private String href;
    private String libraryName;
    private String moduleName;
    private String macroName;

    public ScriptEventListener(String language, String eventName, String href) {
        setLanguage(language);
        setEventName(eventName);
        setHref(href);
    }

    /**
     * The language is left at its default of ooo:script.
     */
    public ScriptEventListener(String eventName,String libraryName, String moduleName, String macroName) {
        setEventName(eventName);
        setHref(libraryName, moduleName, macroName);
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getEventName() {
        return this.eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getHref() {
        return this.href;
    }

    /**
     * The raw href is stored before parsing, so it is kept even when parsing fails. For example,
     * "vnd.sun.star.script:Lib.Mod.Mac?language=Basic" is cut to "Lib.Mod.Mac" and gives three
     * names. "Lib.Mac" sets an empty module. Any other token count leaves the three names
     * unchanged.
     */
    public void setHref(String href) {
        this.href = href;
        try{
            href = href.substring(href.indexOf(":")+1);
            // If there is no "?", indexOf gives -1 and substring throws. The catch below logs the
            // exception and leaves the names unchanged. A null href fails the same way.
            href = href.substring(0, href.indexOf("?"));
            StringTokenizer tokenizer = new StringTokenizer(href, ".");
            int count = tokenizer.countTokens();
            switch(count){
                case 3 : this.libraryName = tokenizer.nextToken();
                         this.moduleName  = tokenizer.nextToken();
                         this.macroName   = tokenizer.nextToken();
                         break;
                case 2 : this.libraryName = tokenizer.nextToken();
                         this.moduleName  = "";
                         this.macroName   = tokenizer.nextToken();
                         break;
                default : break;
            }   
        }catch (Exception e){
            logger.log(Level.INFO, e.getMessage());
        }
    }

    public void setHref(String libraryName, String moduleName, String macroName){
        this.libraryName = libraryName;
        this.moduleName  = moduleName;
        this.macroName   = macroName;
        // An empty module produces "Lib..Mac". The tokenizer skips empty tokens, so parsing that
        // href again gives two names and an empty module. Null names are written as the text
        // "null".
        this.href        = "vnd.sun.star.script:"+libraryName+"."+moduleName+"."+macroName+"?language=Basic&location=document";
    }

    public String getLibraryName(){
        return this.libraryName;
    }

    public String getModuleName(){
        return this.moduleName;
    }

    public String getMacroName(){
        return this.macroName;
    }

    public String[] getAttributes() {
        return new String[]{"script:language", "script:event-name", "xlink:href"};
    }

    public String[] getValues() {
        return new String[]{this.language, this.eventName, this.href};
    }
    
    /**
     * All fields are Strings, so a field-by-field copy shares nothing that can change. Because the
     * class implements Cloneable, the null return path is not reached.
     */
    public ScriptEventListener clone() {
         ScriptEventListener clonedObj = null;
        try {
            clonedObj = (ScriptEventListener) super.clone();
        } catch (CloneNotSupportedException ex) {
            logger.info("ScriptEventListener can't clone");
        }
        return clonedObj;
    }
}
