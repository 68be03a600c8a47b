package com.zoho.sheet.util;

/** Colours as the sheet keeps them: a CSS colour text (rgb(), hsl(), #hex, a name...) as "#RRGGBB". */
public final class ColorUtil {

    private ColorUtil() {
    }

    /** The hex form of a colour text, or the text itself (upper-cased) when it is no colour ZSColor reads. */
    public static String getHexColor(String color) {
        return new ZSColor(color).getHexColor();
    }
}
