/*
 * Decides whether an icon set keeps its color, based on the icon set name and the number after its
 * first underscore.
 */
package com.zoho.grid.android.zgridview.grid.drawgrid.usecase

class IconSetColorUseCase {
    /**
     * Use case for processing color for IconSet
     */
    fun iconSetColor(input: IconSetColorInput): String? {
        var color: String? = input.color
        if (input.name.isNotEmpty() && input.name.contains("_")) {
            // Trailing empty pieces are dropped, so "3Stars_" gives one piece and keeps its color.
            val array = input.name
                .split("_".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (array.size > 1) {
                // parseInt throws NumberFormatException if the second piece is not a number, even
                // for names not listed below.
                val subCellset = Integer.parseInt(array[1])
                // Because && binds tighter than ||, the subset check limits only 3Stars:
                // "3Stars_1" gives null, "3Stars_2" keeps the color, and "5Weather_4" gives null.
                if (input.name.contains("2Likes")
                    || input.name.contains("2Love")
                    || input.name.contains("Smileys")
                    || input.name.contains("3HeartRating")
                    || input.name.contains("3Heart")
                    || input.name.contains("5Quarters")
                    || input.name.contains("5Weather")
                    || input.name.contains("3Stars") && (subCellset == 0 || subCellset == 1)
                ) {
                    color = null
                }
            }
        }
        return color
    }

    /**
     * Input for processing color for IconSet
     */
    abstract class IconSetColorInput {
        abstract var name: String
        abstract var color: String?
    }
}
