/*
 * Keeps loaded Typefaces in one static map keyed by font file name. getTypeFace returns null for
 * names never added, and adding a name again replaces its Typeface.
 */
package com.zoho.show.text.utils;

import android.graphics.Typeface;
import android.util.ArrayMap;

public class TypeFaceStore {

    private static ArrayMap<String, Typeface> typefaces = new ArrayMap<>();

    public static Typeface getTypeFace(String fontFileName) {
        return typefaces.get(fontFileName);
    }

    public static void addTypeFace(String fontFileName, Typeface typeface) {
        typefaces.put(fontFileName, typeface);
    }
}
