/*
 * Holds one mutable checked flag, false unless a value is passed.
 */
package com.zoho.sheet.android.data.workbook.range.type

data class CheckBox(
        var checked: Boolean = false
)
