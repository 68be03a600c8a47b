/*
 * Turns a JSON array of border strings into per-side Border.BorderProperties once, during
 * construction, and exposes them through the Border interface. The array length decides which
 * sides are filled. Entries that are empty or "none" leave their side null, so a null side means
 * no border. The overridden properties only read and write the four public backing fields, so both
 * routes see the same state.
 */
package com.zoho.sheet.android.data.workbook.style

import org.json.JSONArray

class BorderImpl(borderarr: JSONArray) : Border {
    /**
     * These backing fields are public, so assigning one here or through the matching Border
     * property changes the same value.
     */
    var topBorderProperties: Border.BorderProperties? = null
    var leftBorderProperties: Border.BorderProperties? = null
    var rightBorderProperties: Border.BorderProperties? = null
    var bottomBorderProperties: Border.BorderProperties? = null

    override var borderTop: Border.BorderProperties?
        get() {
            return topBorderProperties
        }
        set(top) {
            topBorderProperties = top
        }

    override var borderLeft: Border.BorderProperties?
        get() {
            return leftBorderProperties
        }
        set(left) {
            leftBorderProperties = left
        }

    override var borderRight: Border.BorderProperties?
        get() {
            return rightBorderProperties
        }
        set(right) {
            rightBorderProperties = right
        }

    override var borderBottom: Border.BorderProperties?
        get() {
            return bottomBorderProperties
        }
        set(bottom) {
            bottomBorderProperties = bottom
        }

    private fun parseBorder(borderarr: JSONArray) {
        // The length selects the mapping: 1 fills all sides; 2 fills left and right; 3 fills left,
        // right and top; 4 fills left, right, top and bottom. Any other length, including an empty
        // array, leaves every side null.
        when (borderarr.length()) {
            // Empty or "none" entries are skipped rather than passed on, so the side stays null
            // instead of holding an object whose fields are all null.
            1 -> if (borderarr.getString(0) != null && borderarr.getString(0) != "" && borderarr.getString(
                    0
                ) != "none"
            ) {
                // One instance is shared by all four sides, so changing a field through one side,
                // such as the top side's color, shows on the other three as well.
                bottomBorderProperties = Border.BorderProperties(borderarr.getString(0))
                topBorderProperties = bottomBorderProperties
                rightBorderProperties = bottomBorderProperties
                leftBorderProperties = bottomBorderProperties
            }
            // Top and bottom are never set in this case and stay null.
            2 -> {
                if (borderarr.getString(0) != null && borderarr.getString(0) != "" && borderarr.getString(
                        0
                    ) != "none"
                ) {
                    leftBorderProperties = Border.BorderProperties(borderarr.getString(0))
                }
                if (borderarr.getString(1) != null && borderarr.getString(1) != "" && borderarr.getString(
                        1
                    ) != "none"
                ) {
                    rightBorderProperties = Border.BorderProperties(borderarr.getString(1))
                }
            }
            // The third entry goes to the top side; bottom stays null.
            3 -> {
                if (borderarr.getString(0) != null && borderarr.getString(0) != "" && borderarr.getString(
                        0
                    ) != "none"
                ) {
                    leftBorderProperties = Border.BorderProperties(borderarr.getString(0))
                }
                if (borderarr.getString(1) != null && borderarr.getString(1) != "" && borderarr.getString(
                        1
                    ) != "none"
                ) {
                    rightBorderProperties = Border.BorderProperties(borderarr.getString(1))
                }
                if (borderarr.getString(2) != null && borderarr.getString(2) != "" && borderarr.getString(
                        2
                    ) != "none"
                ) {
                    topBorderProperties = Border.BorderProperties(borderarr.getString(2))
                }
            }
            4 -> {
                if (borderarr.getString(0) != null && borderarr.getString(0) != "" && borderarr.getString(
                        0
                    ) != "none"
                ) {
                    leftBorderProperties = Border.BorderProperties(borderarr.getString(0))
                }
                if (borderarr.getString(1) != null && borderarr.getString(1) != "" && borderarr.getString(
                        1
                    ) != "none"
                ) {
                    rightBorderProperties = Border.BorderProperties(borderarr.getString(1))
                }
                if (borderarr.getString(2) != null && borderarr.getString(2) != "" && borderarr.getString(
                        2
                    ) != "none"
                ) {
                    topBorderProperties = Border.BorderProperties(borderarr.getString(2))
                }
                if (borderarr.getString(3) != null && borderarr.getString(3) != "" && borderarr.getString(
                        3
                    ) != "none"
                ) {
                    bottomBorderProperties = Border.BorderProperties(borderarr.getString(3))
                }
            }
        }
    }

    /**
     * Parsing runs after the property initializers above have set every side to null, so the
     * parsed values are not overwritten.
     */
    init {
        parseBorder(borderarr)
    }
}
