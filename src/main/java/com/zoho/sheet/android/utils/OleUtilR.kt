/*
 * Static helpers that sum a string's character codes and find the highest z-index among images.
 */
package com.zoho.sheet.android.utils

import com.zoho.sheet.android.data.workbook.range.type.ole.Image

open class OleUtilR {

    companion object {
        @JvmStatic
        fun getIntValue(s: String): Int {
            var value = 0

            // For example, "ab" gives 97 + 98 = 195, and an empty string gives 0.
            for (i in s.indices) {
                val c = s[i]
                value += c.toInt()
            }

            return value
        }

        @JvmStatic
        fun getMaximumButtonZ(buttons: List<Image>): Int {
            // Starting at 0 means an empty list, or one with only negative z-indexes, returns 0.
            var maximum = 0
            for (button in buttons) {
                if (button.zIndex > maximum) {
                    maximum = button.zIndex
                }
            }

            return maximum
        }

    }
}
