/*
 * Static helpers for OLE objects: the highest z-index among a list of images, and the sum of a
 * string's character codes.
 */
package com.zoho.sheet.android.data

import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.getZIndex

open class OleUtilR {

    companion object{

        @JvmStatic
        fun getMaximumButtonZ(buttons: List<Image>): Int {
            // Starts at 0, so an empty list, or one with only negative z-indices, gives 0. For
            // example, z-indices 3, 7 and 5 give 7.
            var buttonZ = 0
            for (button in buttons) {
                val zindex: Int = button.getZIndex()
                if (zindex > buttonZ) {
                    buttonZ = zindex
                }
            }
            return buttonZ
        }

        // Sum of the character codes of the string
        @JvmStatic
        fun getIntValue(s: String): Int {
            var sum = 0
            for (index in 0 until s.length) {
                sum += s[index].toInt()
            }
            return sum
        }

    }
}
