/*
 * Holds one mutable protection flag, false unless a value is passed.
 */
package com.zoho.sheet.android.data.workbook.range.type

data class Protect(
        var bool_protected: Boolean = false
)
