package com.zoho.sheet.util.textimport;

import net.sf.json.JSONArray;

import java.util.List;

/**
 * Collects the rows a ContentParser hands on, as a JSON array of rows (each an array of the
 * row's field texts).
 */
public class PasteTextListener {

    private final JSONArray parsedData = new JSONArray();

    public void rowParsed(List<String> fields) {
        JSONArray row = new JSONArray();
        for (String field : fields) {
            row.put(field);
        }
        parsedData.put(row);
    }

    public JSONArray getParsedDataAsJSON() {
        return parsedData;
    }
}
