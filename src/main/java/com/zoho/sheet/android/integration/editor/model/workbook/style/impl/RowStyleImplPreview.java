package com.zoho.sheet.android.integration.editor.model.workbook.style.impl;

import com.zoho.sheet.android.integration.editor.model.workbook.style.RowStylePreview;

import java.util.HashMap;
import java.util.Map;

public class RowStyleImplPreview implements RowStylePreview {

    /**
     * One style id per key. Adding an existing key replaces its id.
     */
    private Map<String, Double> rowStyleMap = new HashMap<>();

    /**
     * Define new style against a key and store it in Hash map
     *
     * @param key     specific style Key
     * @param styleId may be style id
     */
    public void addStyle(String key, double styleId){
     rowStyleMap.put(key,styleId);
    }

    /**
     * Get key specific style id
     *
     * @param key
     * @return may be style id, -1 if the key is absent
     */
    public double getStyleValue(String key){
        // -1 marks an absent key, so a stored -1 reads the same as no entry.
        if(rowStyleMap.containsKey(key)){
           return rowStyleMap.get(key);
        }
        return -1;
    }

    /**
     * Update the existing key specific style
     *
     * @param key
     * @param styleId may be styleId
     */
    public void updateStyle(String key, double styleId){
        // Only replaces an existing key; an absent key is left absent. Use addStyle to create one.
        if(rowStyleMap.containsKey(key)){
            rowStyleMap.put(key, styleId);
        }
    }

    /**
     * Remove key specific style
     *
     * @param key specific style Key
     */
    public void removeStyle(String key){
        // Removing an absent key does nothing.
        if(rowStyleMap.containsKey(key)){
            rowStyleMap.remove(key);
        }
    }
}
