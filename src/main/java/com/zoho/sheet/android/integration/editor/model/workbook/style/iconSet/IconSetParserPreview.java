/*
 * Loads the icon set definitions from the app asset iconset.json on a background AsyncTask and
 * parses them into a JSONObject. The object is then handed to the shared icon set style holder on
 * the main thread. parseJson skips the load only once a parse has succeeded. The parsed object and
 * the success flag are fields shared by the task and the outer instance.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.style.iconSet;

import android.content.Context;
import android.os.AsyncTask;

import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;

import java.io.InputStream;

import org.json.JSONObject;

public class IconSetParserPreview {


    JSONObject iconsetObj = null;
    Context context = null;
    boolean isJsonParsed = false;

    public IconSetParserPreview(Context context) {
        this.context = context;
    }


    boolean isIconSetJsonParsed() {
        return isJsonParsed;
    }

    public void parseJson() {

        if (isJsonParsed) {
            return;
        }

        new JsonParser().execute();
    }


    private class JsonParser extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream is = null;

            try {

                is = context.getAssets().open("iconset.json");
                int size = is.available();
                byte[] buffer = new byte[size];

                is.read(buffer);

                iconsetObj = new JSONObject(new String(buffer, "UTF-8"));
                // Set only after parsing succeeds, so after a failed load a later parseJson call
                // starts a new task.
                isJsonParsed = true;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return iconsetObj != null ? iconsetObj.toString() : null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs even when loading failed, and in that case the holder receives null.
            SpreadsheetHolderPreview.getInstance().getIconSetStyleHolder().updateListFromJson(iconsetObj);
        }
    }
}
