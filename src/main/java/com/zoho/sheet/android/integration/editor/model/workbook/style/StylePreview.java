package com.zoho.sheet.android.integration.editor.model.workbook.style;

/*
 * Style Interface to define Workbook specific style. Eg. Color,font height etc.,
 *
 * */
public interface StylePreview {

    /**
     * Define new style against a key
     *
     * @param key     specific style Key
     * @param styleId may be style id
     */
    void addStyle(String key, double styleId);

    /**
     * Get key specific style id
     *
     * @param key
     * @return may be style id
     */
    double getStyleValue(String key);

    /**
     * Update the existing key specific style
     *
     * @param key
     * @param styleId may be styleId
     */
    void updateStyle(String key, double styleId);

    /**
     * Remove key specific style
     *
     * @param key specific style Key
     */
    void removeStyle(String key);
}
