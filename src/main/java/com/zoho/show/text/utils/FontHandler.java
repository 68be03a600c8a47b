/*
 * Loads a JSON catalogue of fonts from a raw resource into a shared static object, then asks the
 * downloadable-fonts provider for each listed style, one request per style, all run on one lazily
 * created background thread. The same parsed object later turns a font name, weight and italic
 * flag into the file name stored for that style. initialize must run before the lookups: until
 * then fetchFileName returns null and getFontList fails on the missing object.
 */
package com.zoho.show.text.utils;

import Show.Fields;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import com.android.volley.RequestQueue;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zoho.show.text.R;
import com.zoho.show.text.TextException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

public class FontHandler {

    /**
     * Created on the first request and then reused, so all font requests share one HandlerThread.
     */
    private static Handler mHandler;

    /**
     * Parsed catalogue keyed by font name. Each entry holds a "styles" object whose keys are style
     * codes and whose values are arrays with the file name first. It is null until initialize
     * runs.
     */
    private static JsonObject fontJsonObject;

    /**
     * Loads the font list from the raw resource and requests the typeface of every style.
     */
    public static void initialize(Context application, RequestQueue queue, boolean isOnline) {
        InputStream inputStream = application.getApplicationContext().getResources().openRawResource(R.raw.fonts);
        String fontListJson = convertStreamToString(inputStream);

        JsonParser parser = new JsonParser();
        // The whole resource must be a JSON object or this cast fails. A second call replaces the
        // catalogue and requests every font again.
        fontJsonObject = (JsonObject) parser.parse(fontListJson);
        populateTypefaces(application, queue, isOnline);
    }

    private static void populateTypefaces(Context application, RequestQueue queue, boolean isOnline) {
        for (Map.Entry<String, JsonElement> fontJson : fontJsonObject.entrySet()) {
            for (Map.Entry<String, JsonElement> style : (fontJsonObject.getAsJsonObject(fontJson.getKey())).getAsJsonObject("styles").entrySet()) {
                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("name=").append(fontJson.getKey());
                String values = style.getKey();

                // A three-character key such as "700" is an upright weight. A four-character key
                // such as "700i" is sent as weight "700" with italic on. Keys of any other length
                // send only the name and besteffort.
                if(values.length() == 3) {
                    queryBuilder.append("&weight=").append(values)
                            .append("&italic=0.0");
                } else if(values.length() == 4) {
                    queryBuilder.append("&weight=").append(values.substring(0,3))
                            .append("&italic=1.0");
                }
                queryBuilder.append("&besteffort=true");

                // String.valueOf gives the JSON form with its quotes, so they are stripped to get
                // the bare file name.
                String fileName = String.valueOf(style.getValue().getAsJsonArray().get(0)).replaceAll("\"", "");
                makeFontRequest(application, queryBuilder.toString(), new CustomFontRequestCallBack(application, fileName, queue, isOnline));
            }
        }
    }

    private static void makeFontRequest(Context application, String query, CustomFontRequestCallBack requestCallback) {
        // The query goes to the Google Play services font provider and is checked against the
        // certificate array resource.
        FontsContractCompat.requestFont(application, new FontRequest("com.google.android.gms.fonts",
                "com.google.android.gms", query,R.array.com_google_android_gms_fonts_certs), requestCallback,
                getHandlerThreadHandler());
    }

    private static Handler getHandlerThreadHandler() {
        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }
        return mHandler;
    }

    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Each line gets a trailing newline, so line endings come out as \n whatever the
                // source used. On a read error the text read so far is returned.
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            TextException.logExceptions(e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                TextException.logExceptions(e);
            }
        }
        return sb.toString();
    }

    public static String getFileName(String fontName, Fields.PortionField.FontWeight weight, Boolean isItalic) {
        String style = "400";
        if(weight != null) {
            // Weight numbers above 3 are used as they are, and the rest are raised by one before
            // scaling by 100: number 2 gives "300" and number 5 gives "500". Without a weight the
            // style stays "400".
            int number = 100 * (weight.getNumber() > 3 ? weight.getNumber() : weight.getNumber() + 1);
            style = String.valueOf(number);
        }

        // isItalic is unboxed here, so it must not be null. Italic adds an "i", as in "700i".
        if(isItalic) {
            style+="i";
        }
        return fetchFileName(fontName, style);
    }

    /**
     * This method tries to fetch the file name of the ttf file from the json based on the style that came from the document.
     * If no such style is found, it falls back to the "400" style.
     */
    private static String fetchFileName(String fontName, String style) {
        if(fontJsonObject != null) {
            JsonObject specificFontObject = (fontJsonObject.getAsJsonObject(fontName));
            if(specificFontObject != null) {
                String styleFileName = null;
                for (Map.Entry<String, JsonElement> fontJson : (specificFontObject.getAsJsonObject("styles")).entrySet()) {
                    if (fontJson.getKey().equals(style)) {
                        styleFileName = String.valueOf(fontJson.getValue().getAsJsonArray().get(0)).replaceAll("\"", "");
                        break;
                    }
                }

                // Falls back to the "400" style once, and returns null if that style is missing
                // too. The "400" check stops the recursion.
                if (styleFileName == null && !"400".equals(style)) {
                    styleFileName = fetchFileName(fontName, "400");
                }
                return styleFileName;
            }
        }
        return null;
    }

    public static ArrayList<String> getFontList(String fontName) {
        ArrayList<String> fontFiles = new ArrayList<>();
        // Needs initialize to have run and fontName to be in the catalogue. File names are listed
        // in the order of the styles entries.
        for (Map.Entry<String, JsonElement> style : (fontJsonObject.getAsJsonObject(fontName)).getAsJsonObject("styles").entrySet()) {
            String fileName = String.valueOf(style.getValue().getAsJsonArray().get(0)).replaceAll("\"", "");
            fontFiles.add(fileName);

        }
        return fontFiles;
    }
}
