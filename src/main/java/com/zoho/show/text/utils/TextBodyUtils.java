/*
 * Holds mutable static settings shared across the text code, and a table from character codes to
 * the Unicode bullet glyphs drawn for them.
 */
package com.zoho.show.text.utils;

import android.util.SparseArray;

public class TextBodyUtils {
    public static float scale = 1;
    public static float deviceDensity = 1;
    public static String paragraph = "paragraph";
    public static String para_layout = "paralayout";

    /**
     * Package-private and filled once when the class loads. A code missing from the table makes
     * get return null.
     */
    static SparseArray<String> bulletMap = new SparseArray<>();
    static {
        bulletMap.put(111, Character.toString ((char) 0x25CB));
        bulletMap.put(113, Character.toString ((char) 0x2751));
        bulletMap.put(118, Character.toString ((char) 0x2756));
        bulletMap.put(167, Character.toString ((char) 0x25AA));
        bulletMap.put(216, Character.toString ((char) 0x27A2));
        bulletMap.put(252, Character.toString ((char) 0x2713));
        bulletMap.put(8226, Character.toString ((char) 0x2022));
        bulletMap.put(62, Character.toString ((char) 0x203A));
    }

}
