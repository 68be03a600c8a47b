/*
 * Parses icon set shapes from a JSON object into a list of icon set styles and exposes that list.
 * Each key under iconSetShapes becomes one style, built from the key and from the entries at
 * indices 1 and 2 of that key's first inner array.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.range.type;

import com.zoho.sheet.android.integration.editor.model.workbook.style.iconSet.IconSetStylePreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconSetStyleHolderPreview {
    ArrayList<IconSetStylePreview> iconSetStyleStyle=new ArrayList<>();

    public void updateListFromJson(JSONObject iconSetStyleJson) {
        if (iconSetStyleJson != null) {
            if (iconSetStyleJson.has("iconSetShapes")) {
                try {
                    JSONObject iconSetJsonObject = iconSetStyleJson.getJSONObject("iconSetShapes");
                    Iterator<?> keys = iconSetJsonObject.keys();
                    // i restarts at 0 on each call, so entries from a later call are inserted
                    // ahead of those already in the list.
                    int i = 0;
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        JSONArray iconSetArrayElements = iconSetJsonObject.getJSONArray(key);
                        iconSetStyleStyle.add(i, new IconSetStylePreview(key, iconSetArrayElements.getJSONArray(0).getString(1),
                                iconSetArrayElements.getJSONArray(0).getInt(2), false));
                        i++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ZSLoggerPreview.LOGD("ICONSETSTYLE", "iconSetStyleStyle " + iconSetStyleJson);
        }
    }
    public ArrayList<IconSetStylePreview> getIconSetStyles(){
        return iconSetStyleStyle;
    }
}
