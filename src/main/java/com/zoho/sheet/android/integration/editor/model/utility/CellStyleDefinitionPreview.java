/*
 * Keeps named cell styles and gives each a short key, so a style can be looked up by key and a key
 * can be found from a name. addStyle parses a definition into a style object. It replaces the
 * object in place when the name exists and otherwise registers a new key. initStyles feeds every
 * entry of a JSON object through addStyle. mergeStyles folds one style name into another by moving
 * its key and its style object.
 */
package com.zoho.sheet.android.integration.editor.model.utility;

import com.zoho.sheet.android.integration.editor.model.workbook.style.CellStylePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.impl.CellStyleImplPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CellStyleDefinitionPreview {


    /**
     * A new style with this name is keyed m0 instead of taking the next counter value.
     */
    private String default_key="Default";
    public HashMap<String, String> mappedStyles;
    public HashMap<String, CellStylePreview> styles;
    /**
     * Number of non-default keys issued; a new style gets m followed by this value after it is
     * incremented.
     */
    int styleCount=0;

    public CellStyleDefinitionPreview() {
        mappedStyles=new HashMap<>();
        styles=new HashMap<>();
    }

    public void addStyle(String styleName,String styleDef) throws Exception{
        // An existing name only has its style replaced; its key and styleCount stay as they were.
        if(styles.containsKey(styleName)){
            CellStyleImplPreview style=new CellStyleImplPreview(styleDef);
            styles.put(styleName, style);
        }else{

            // Example: adding Default, Heading, then Custom yields m0 to Default, m1 to Heading
            // and m2 to Custom, with the Default and Heading backgrounds set to an empty string.
            if(default_key.equals(styleName)){
                CellStyleImplPreview style=new CellStyleImplPreview(styleDef);
                style.setBackgroundColor("");
                mappedStyles.put("m0", styleName);
                styles.put(styleName, style);
            }else {
                CellStyleImplPreview style=new CellStyleImplPreview(styleDef);
                if("Heading".equals(styleName) || "Heading1".equals(styleName) || "Result".equals(styleName) || "Result1".equals(styleName)){
                    style.setBackgroundColor("");
                }
                styleCount++;

                String key="m"+styleCount;
                mappedStyles.put(key, styleName);
                styles.put(styleName, style);
            }
        }

    }

    /**
     * The argument is a mapped key such as m1, not a style name; an unknown key returns null.
     */
    public CellStylePreview getStyleDefinition(String styleName){
        if(mappedStyles.containsKey(styleName)){
            String style=mappedStyles.get(styleName);
            return styles.get(style);
        }else {
            return null;
        }
    }

    public void initStyles(JSONObject json)throws Exception{
        Iterator<String> keys=json.keys();
        ZSLoggerPreview.LOGD("WMS", "CellStyleDefinition initStyles: "+json);
        while (keys.hasNext()){
            String key=keys.next();
            String style=json.getString(key);

            addStyle(key,style);
        }
    }

    public void replaceKey(String previousKey,String newKey){

    }

    /**
     * Reverse lookup by a linear scan over the keys; returns null when the name is not mapped.
     */
    public String getMappedKey(String styleName){
        Iterator<String> itr=mappedStyles.keySet().iterator();

        while (itr.hasNext()){
            String key=itr.next();
            if(mappedStyles.get(key).equals(styleName)){
                return key;
            }
        }
        return null;
    }

    /**
     * Only the first key mapped to duplicate is rewritten. The duplicate's style object then
     * replaces whatever was stored under original, and the duplicate name is dropped from styles.
     * Changing the value through the entry is allowed mid-iteration because mappedStyles itself is
     * not resized.
     */
    public void mergeStyles(String duplicate,String original){
        for(Map.Entry<String,String> entry:mappedStyles.entrySet()){

            if(entry.getValue().equals(duplicate)){
                ZSLoggerPreview.LOGD("WMS", "mergeStyles: syncing "+entry.getKey()+" "+original+" "+entry.getValue()+" "+styles.get(original));
                entry.setValue(original);
                CellStylePreview previousStyle=styles.get(duplicate);

                styles.put(original,previousStyle);
                styles.remove(duplicate);
                break;
            }
        }
    }

}
