/*
 * Helpers that decide whether a style string carries a real value and turn CSS-like color text
 * into Android color ints. convertColorCodeToInt sends rgba and rgb forms to the regex parsers,
 * which return -1 when the text does not match, and sends any other text to
 * GridViewUtils.parseColor.
 */
package com.zoho.grid.android.zgridview.utils

import android.graphics.Color

import java.util.regex.Pattern

object CellStyleUtil {

    /**
     * Rejects null, the empty string, and the placeholders null, none, undefined and normal; only
     * undefined and normal are matched ignoring case.
     */
    fun checkForStyle(value: String?): Boolean {
        if (value != null && value != "" && "null" != value && "none" != value && !"undefined".equals(value, true) && !"normal".equals(value, true)) {
            return true
        }
        return false
    }

    fun convertColorCodeToInt(colorCode: String?): Int {
        // The rgba branch must come first because every rgba string also contains rgb.
        val colorInt = if(colorCode?.contains("rgba") == true) {
            parseRGBA(colorCode)
        } else if (colorCode?.contains("rgb") == true){
            parseRGB(colorCode)
        } else if (colorCode != null) {
            GridViewUtils.parseColor(colorCode)
        } else {
            throw NullPointerException()
        }
        return colorInt
    }

    fun parseRGBA(rgbaColor: String) :Int {
        val p = Pattern.compile("rgba *\\( *([0-9]+), *([0-9]+), *([0-9]+), *(([0]?[.][0-9]+)|([01]([.][0]*)?)) *\\)");
        val m = p.matcher(rgbaColor);

        var rgbaInt: Int

        if(m.matches()) {
            // The alpha fraction is scaled to 0..255 with rounding, e.g. 0.5 gives (127.5 +
            // 0.5).toInt() = 128.
            val a = (255.0f * m.group(4).toFloat() + 0.5f).toInt()
            val r = m.group(1).toInt()
            val g = m.group(2).toInt()
            val b = m.group(3).toInt()

            rgbaInt = Color.argb(a, r, g, b)
        } else {
            rgbaInt = -1
        }

        return rgbaInt
    }

    fun parseRGB(rgbColor: String) :Int {
        val p = Pattern.compile("rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)");
        val m = p.matcher(rgbColor);
        var intRGB: Int

        if (m.matches()) {
            val r = m.group(1).toInt()
            val g = m.group(2).toInt()
            val b = m.group(3).toInt()

            intRGB = Color.rgb(r, g, b)
        } else {
            intRGB = -1;
        }

        return intRGB
    }
}
