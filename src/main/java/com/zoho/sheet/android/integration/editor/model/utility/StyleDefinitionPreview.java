/*
 * Maps style names to integer dimensions read from a JSON object, and falls back to the default
 * name's dimension for unknown names.
 */
package com.zoho.sheet.android.integration.editor.model.utility;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class StyleDefinitionPreview{

    private String defaultStyleName;
    public HashMap<String, Integer> styleMap;

    public StyleDefinitionPreview(String defaultStyleName) {
        this.defaultStyleName=defaultStyleName;
        styleMap = new HashMap<>();
    }

    public void addStyle(String styleName, Integer dimension){
        styleMap.put(styleName, dimension);
    }

    public void initStyles(JSONObject json)throws Exception{
        Iterator<String> keys=json.keys();
        while (keys.hasNext()){
            String key=keys.next();
            int style=json.getInt(key);

            addStyle(key,style);
        }
    }


    public int getDimension(String styleName){
        // Expects the default name to be present; if both lookups miss, the null from get fails to
        // unbox to int and throws NullPointerException.
        return styleMap.containsKey(styleName)?styleMap.get(styleName):styleMap.get(defaultStyleName);
    }

}
