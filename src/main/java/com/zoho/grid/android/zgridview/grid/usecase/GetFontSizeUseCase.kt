/*
 * Converts a cell style's font-size string into a scaled float size. When fontSize is null or
 * CellStyleUtil.checkForStyle rejects it, the default size goes through multiplyFactor and is
 * returned unchanged.
 */
package com.zoho.grid.android.zgridview.grid.usecase

import com.zoho.grid.android.zgridview.utils.CellStyleUtil
import com.zoho.grid.android.zgridview.utils.multiplyFactor

class GetFontSizeUseCase {

    // 10pt for default font size
    private var defaultTextSize = 13.333333f

    fun getFontSize(input: FontSizeInput): Float {
        var fontSize = multiplyFactor(defaultTextSize)
        var tmpFS: String

        if (input.fontSize != null &&
            CellStyleUtil.checkForStyle(input.fontSize)
        ) {
            tmpFS = input.fontSize ?: defaultTextSize.toString()
            // Point values are divided by 0.75 to get pixels before scaling; for example, "12pt"
            // gives 16.
            if (input.fontSize?.contains("pt") == true) {
                fontSize = (input.fontSize?.replace("pt", "") ?: tmpFS).toFloat()
                // Converting pt to px
                fontSize /= 0.75f
                fontSize = multiplyFactor(fontSize)
            } else {
                // Other values have their double or single quotes removed and are parsed as they
                // are. toFloat throws NumberFormatException if the remaining text is not numeric.
                if (input.fontSize?.contains("\"") == true) {
                    tmpFS = input.fontSize?.replace("\"", "") ?: ""
                } else if (input.fontSize?.contains("'") == true) {
                    tmpFS = input.fontSize?.replace("'", "") ?: ""
                }
                fontSize = tmpFS.toFloat()
                fontSize = multiplyFactor(fontSize)
            }
        }
        return fontSize
    }

    abstract class FontSizeInput {
        abstract var fontSize: String?
    }
}
