package com.zoho.sheet.android.data.workbook.range

/**
 * A Range tied to one sheet through sheetId.
 */
interface WRange<T> : Range<T>{
    var sheetId:String
}

// Java-style accessors of WRange that its callers use.
fun <T> WRange<T>.getSheetId(): String = sheetId
fun <T> WRange<T>.setSheetId(value: String) { sheetId = value }
