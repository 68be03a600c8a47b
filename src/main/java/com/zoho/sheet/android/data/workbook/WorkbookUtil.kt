/*
 * Provides stateless helpers for the workbook model, kept in a companion object;
 * getColumnReference and getSheetName are also @JvmStatic for Java callers. They turn zero-based
 * column indexes into letter references and split sheet names off range strings. They also test
 * whether a range spans whole rows or columns using a Sheet's visible-neighbour lookups, and
 * parse, convert and tint colour strings. The colour path runs findVariant to convertHexToRGB to
 * parseColor, which picks parseRGBA, parseRGB or Color.parseColor, then through ColorUtils HSL
 * conversion and back to a hex string. getFallbackFont maps font names through the fixed
 * fallbackFontsMap.
 */
package com.zoho.sheet.android.data.workbook

import android.graphics.Color

import androidx.core.graphics.ColorUtils

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.sheet.Sheet

import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern

class WorkbookUtil {
    companion object {
        var isSheetNameWithSpecialCharactersReleased = false
        /**
         * Anonymous HashMap subclass filled in its init block; lookups are exact and
         * case-sensitive, so a name with other casing or spacing gets no fallback.
         */
        val fallbackFontsMap = object : HashMap<String, String>() {
            init {
                put("Arial", "Roboto")
                put("Arial Black", "Archivo Black")
                put("Book Antiqua", "PT Serif")
                put("Calibri", "Lato")
                put("Comic Sans MS", "Patrick Hand")
                put("Courier New", "Roboto Slab")
                put("Garamond", "PT Serif")
                put("Georgia", "Droid Serif")
                put("Lucida Console", "Droid Serif")
                put("Tahoma", "Lato")
                put("Times New Roman", "Droid Serif")
                put("Trebuchet MS", "Ubuntu")
                put("Verdana", "Open Sans")
            }
        }

        /**
         * Converts a zero-based index to letters with no zero digit: 0 gives A, 25 gives Z, 26
         * gives AA and 701 gives ZZ. A negative index leaves dividend at or below zero, so the
         * result is an empty string.
         */
        @JvmStatic
        fun getColumnReference(column: Int): String {
            // column is zero based, the letter scheme is one based
            var dividend = column + 1
            val columnName: StringBuilder = StringBuilder()
            val columnNameReverse: StringBuilder = StringBuilder()
            var modulo: Int

            while (dividend > 0) {
                modulo = dividend % 26
                // A remainder of 0 means Z, so one is borrowed from the quotient: dividend 702
                // emits Z and leaves 26, which emits Z and leaves 0, giving ZZ.
                if (modulo == 0) {
                    columnName.append("Z")
                    dividend = (dividend / 26) - 1
                } else {
                    columnName.append((modulo - 1 + 'A'.code).toChar())
                    dividend /= 26
                }
            }

            // Letters were appended least significant first, so they are copied back in reverse.
            for (i in columnName.length - 1 downTo 0) {
                columnNameReverse.append(columnName[i])
            }
            return columnNameReverse.toString()
        }

        /**
         * Takes everything before the last dot and strips every apostrophe only if that part
         * contains a space. So "'My Sheet'.A1:B2" gives My Sheet, "'Data'.A1" keeps its quotes,
         * and null or dotless input gives null.
         */
        @JvmStatic
        fun getSheetName(dataRange: String?): String? {
            var str: String? = null
            if (dataRange != null) {
                if (dataRange.contains("."))
                    str = dataRange.substring(0, dataRange.lastIndexOf("."))
            }
            if (str != null && str.contains(" ")) {
                return str.replace("\'", "")
            }
            return str
        }

        /**
         * Despite the minRow and maxRow names, both hold columns. The range counts as whole rows
         * when both neighbour lookups return -1 (no visible column left of its first or right of
         * its last column) or when colSpan + 1 equals maxCols.
         */
        fun isRow(
            sheet: Sheet,
            range: Range<*>,
            maxCols: Int
        ): Boolean {

            val minRow = if (range.startCol > range.endCol) range.endCol else range.startCol
            val maxRow = if (range.startCol < range.endCol) range.endCol else range.startCol

            return ((sheet.getPrevVisibleColumn(minRow) == -1
                    && sheet.getNextVisibleColumn(maxRow) == -1) || range.colSpan + 1 == maxCols)
        }


        /**
         * Mirror of isRow over rows; a null range gives false, and a null sheet skips only the
         * visibility test, so rowSpan + 1 == maxRows can still return true.
         */
        fun isCol(
            sheet: Sheet?,
            range: Range<*>?,
            maxRows: Int
        ): Boolean {
            return if(range!=null){
                (sheet!=null && run {
                    val minCol = if (range.startRow > range.endRow) range.endRow else range.startRow
                    val maxCol = if (range.startRow < range.endRow) range.endRow else range.startRow
                    sheet.getPrevVisibleRow(minCol) == -1 && sheet.getNextVisibleRow(maxCol) == -1
                })
                        || range.rowSpan + 1 == maxRows
            }else{
                false
            }
        }

        /**
         * A zero tint returns the input untouched, even without a '#'. Otherwise the colour is
         * normalised to rgb(...), moved to HSL, its lightness shifted, and written back as '#'
         * plus six lowercase hex digits.
         */
        fun findVariant(color: String, tintFactor: Float): String {
            var color = color
            if (tintFactor == 0f) {
                return color
            }
            color = convertHexToRGB(color)
            val matcher = Pattern.compile("rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)").matcher(color)
            if (matcher.matches()) {
                val r: Int = Integer.valueOf(matcher.group(1))
                val g: Int = Integer.valueOf(matcher.group(2))
                val b: Int = Integer.valueOf(matcher.group(3))
                val hsl = convertRGBToHSL(r, g, b, tintFactor)
                // Lightness is hsl[2] in 0..1: tint -0.25 on 0.8 gives 0.6, and tint 0.5 on 0.2
                // gives 0.2*0.5+0.5 = 0.6.
                if (hsl.size == 3) {
                    // darken for a negative tint, lighten for a positive one
                    hsl[2] = if (tintFactor == 0f) {
                        hsl[2]
                    } else if (tintFactor < 0) {
                        (1 + tintFactor) * hsl[2]
                    } else {
                        hsl[2] * (1 - tintFactor) + tintFactor
                    }
                }
                val colorVal = ColorUtils.HSLToColor(hsl)
                // Masking drops alpha and %06x zero-pads, so the colour int 0xFF00FF00 becomes
                // 00ff00.
                color = String.format("%06x", colorVal.and(0xffffff))
            }

            if (!color.contains("#")) {
                color = "#$color"
            }
            return color
        }

        /**
         * Accepts whatever parseColor does and drops alpha: #FF8000 gives rgb(255,128,0), while an
         * unparsable name gives rgb(0,0,0) from the black fallback.
         */
        fun convertHexToRGB(hexColor: String): String {
            val parsedColor = parseColor(hexColor)
            val red = parsedColor.shr(16).and(0xFF)
            val green = parsedColor.shr(8).and(0xFF)
            val blue = parsedColor.and(0xFF)

            return "rgb($red,$green,$blue)"
        }

        fun convertHSLToRGB(hue: Float, saturation: Float, luminescene: Float) {
        }

        /**
         * ColorUtils fills hue in 0..360 and saturation and lightness in 0..1 into the three-entry
         * array.
         */
        fun convertRGBToHSL(red: Int, green: Int, blue: Int, tintFactor: Float): FloatArray {
            val hsl = FloatArray(3)
            ColorUtils.RGBToHSL(red, green, blue, hsl)
            return hsl
        }

        /**
         * Regex mismatches inside parseRGBA and parseRGB return white instead, so rgb(1,2) becomes
         * white, while null or an unknown name ends as black through the caught exception.
         */
        fun parseColor(colorStr: String?): Int {
            var parsedColor = Color.BLACK
            // unparsable colours fall back to black
            try {
                // rgba is tested first because every rgba string also contains rgb.
                if (colorStr != null && colorStr.contains("rgba")) {
                    parsedColor = parseRGBA(colorStr)
                } else if (colorStr!!.contains("rgb")) {
                    parsedColor = parseRGB(colorStr)
                } else
                    parsedColor = Color.parseColor(colorStr)
            } catch (e: Exception) {
            }
            return parsedColor
        }

        fun parseRGBA(rgbaColor: String?): Int {
            // Alpha takes 0, 1 or a fraction below 1, and is rounded to 0–255, so 0.5 gives 128.
            val pattern = Pattern.compile("rgba *\\( *([0-9]+), *([0-9]+), *([0-9]+), *(([0]?[.][0-9]+)|([01]([.][0]*)?)) *\\)")
            // Spaces are allowed after each comma and inside the parentheses but not before a
            // comma, so rgba(10, 20, 30, 0.5) matches and rgba(10 ,20,30,1) gives white.
            val matcher = pattern.matcher(rgbaColor)
            return if (matcher.matches()) {
                val alpha = (255.0f * matcher.group(4).toFloat() + 0.5f).toInt()
                val r = matcher.group(1).toInt()
                val g = matcher.group(2).toInt()
                val b = matcher.group(3).toInt()
                val parsedColor = Color.argb(alpha, r, g, b)
                parsedColor
            } else
                Color.WHITE
        }

        /**
         * Same layout as parseRGBA without the alpha group; Color.rgb makes the result fully
         * opaque, and a mismatch gives white.
         */
        fun parseRGB(rgbColor: String?): Int {
            val pattern = Pattern.compile("rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)")
            val matcher = pattern.matcher(rgbColor)
            return if (matcher.matches()) {
                val r = matcher.group(1).toInt()
                val g = matcher.group(2).toInt()
                val b = matcher.group(3).toInt()
                val parsedColor = Color.rgb(r, g, b)
                parsedColor
            } else
                Color.WHITE
        }

        /**
         * The map is checked first, so a mapped font is replaced with flag true even if
         * fontFamilyList contains it. An unmapped name missing from a non-null list becomes the
         * fixed default with flag false, and with a null list the name comes back unchanged with
         * flag false.
         */
        fun getFallbackFont(fontName: String, fontFamilyList: ArrayList<String>?): Pair<String, Boolean> {
            val correspondingFont = fallbackFontsMap.get(fontName)
            if (correspondingFont != null) {
                return Pair(correspondingFont, true)
            }

            if (fontFamilyList != null && !fontFamilyList.contains(fontName)) {
                return Pair("Roboto", false)
            }

            return Pair(fontName, false)
        }

        /**
         * Length of the letter reference for a zero-based index, e.g. 25 gives 1 (Z), 26 gives 2
         * (AA) and 16383 gives 3 (XFD).
         */
        fun getMaxCharactersInColumnReference(cols: Int): Int {
            return getColumnReference(cols).length
        }
    }
}
