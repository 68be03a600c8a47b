/*
 * Holds one mutable integer picklist id, which has no default and must be passed.
 */
package com.zoho.sheet.android.data.workbook.range.type

data class Picklist(
        var picklistId: Int
)
