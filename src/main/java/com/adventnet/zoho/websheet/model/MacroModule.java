/*
 * Holds one macro module's name, script language and script code, with parallel attribute and
 * value arrays for writing it. getScriptCode normalizes the stored code before returning it, and
 * clone copies the fields as they are.
 */
package com.adventnet.zoho.websheet.model;

import java.util.logging.Logger;

public class MacroModule implements Cloneable {
    private static Logger logger = Logger.getLogger(MacroModule.class.getName());
    
    private String name;
    private String scriptLanguage = "";
    private String scriptCode = "";
    
    public MacroModule(String name){
        this.name = name;
    }
    
    public void setName(String name){
        this.name = name;
    }
    
    public String getName(){
        return this.name;
    }
    
    public void setScriptLanguage(String scriptLanguage){
        this.scriptLanguage = scriptLanguage;
    }
    
    public String getScriptLanguage(){
        return this.scriptLanguage;
    }
    
    public void setScriptCode(String scriptCode){
        this.scriptCode = scriptCode;
    }
    
    public String getScriptCode(){
        // Null is replaced by "" and stored, as is any code that starts with the closing module
        // tag, so later reads see the cleaned value.
        if(this.scriptCode ==null){
            this.scriptCode = "";
        }
        if(this.scriptCode.startsWith("</script:module>")){
            this.scriptCode = "";
        }
        return this.scriptCode;
    }
    
    public String[] getAttributes(){
        return new String[]{"script:name","script:language"};
    }
    
    public String[] getValues(){
        return new String[]{this.name,this.scriptLanguage};
    }
    
    @Override
    public MacroModule clone() {
        MacroModule duplicate = null;
        try{
           // Field-by-field copy; all three fields are Strings, so the copy shares the same String
           // values.
           duplicate = (MacroModule) super.clone();
        } catch(CloneNotSupportedException e){
            logger.info("MacroModule can't clone");
        }
        return duplicate;
    }
}
