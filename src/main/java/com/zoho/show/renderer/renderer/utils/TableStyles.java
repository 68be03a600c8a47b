/*
 * Loads table styles from a bundled protobuf asset on a background thread into a static map shared
 * across the process, and serves them by id. The task has to be executed with a Context first;
 * until it finishes, or if loading fails, the map is empty and get returns null. Lookups and the
 * fill both lock TableStyles.class, so a reader never sees a half-filled map.
 */
package com.zoho.show.renderer.renderer.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.ArrayMap;

import com.zoho.shapes.TableStyleProtos;
import com.zoho.show.build.TableStyleDataProto;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;

import java.io.IOException;
import java.io.InputStream;

public class TableStyles extends AsyncTask<Context, Void, Void> {
    private static ArrayMap<String, TableStyleProtos.TableStyle> styleMap=new ArrayMap<>();

    public static synchronized TableStyleProtos.TableStyle get(String id) {
        // An unknown id falls back to one fixed style id; null is returned only when that one is
        // missing too, as before loading.
        if (styleMap!=null && !styleMap.containsKey(id)) {
            id = "{5940675A-B579-460E-94D1-54222C63F5DA}";
        }
        if (styleMap==null || !styleMap.containsKey(id)) {
            return null;
        }
        try {
            return styleMap.get(id);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
            return null;
        }
    }

    private void getTableStylesFromBin(Context context) {
        try {
            TableStyleDataProto.TableStyleData tableStyleData = loadBINFromAsset(context);
            synchronized (TableStyles.class) {
                for (int i = 0; i < tableStyleData.getStylesCount(); i++) {
                    styleMap.put(tableStyleData.getStyles(i).getId(), tableStyleData.getStyles(i).getStyle());
                }
            }
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    private TableStyleDataProto.TableStyleData loadBINFromAsset(Context context) {
        AssetManager manager = context.getAssets();
        TableStyleDataProto.TableStyleData tableStyleData;
        // Starting from the default instance, which holds no styles, makes a missing or unreadable
        // asset yield an empty result instead of null.
        tableStyleData = TableStyleDataProto.TableStyleData.getDefaultInstance();
        try (InputStream inputStream = manager.open("tablestyle.protobin")) {
            tableStyleData = TableStyleDataProto.TableStyleData.parseFrom(inputStream);
        } catch (IOException e) {
            SlideShowExceptions.logExceptions(e);
        }
        return tableStyleData;
    }

    @Override
    protected Void doInBackground(Context... params) {
        // params[0] must be a Context; executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        getTableStylesFromBin(params[0]);
        return null;
    }
}
