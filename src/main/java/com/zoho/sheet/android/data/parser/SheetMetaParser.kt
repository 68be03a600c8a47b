/*
 * Declares the contract for parsing a sheet's JSON metadata against a workbook, an optional sheet
 * and icon set styles, plus a completion callback and listener.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle
import com.zoho.sheet.android.data.workbook.sheet.Sheet

import java.util.ArrayList

import org.json.JSONObject

interface SheetMetaParser {
    @Throws(Exception::class)
    fun parseSheetMeta(sheetResponse: JSONObject, workbook: Workbook, sheet: Sheet?, iconSetStyleList: ArrayList<IconSetStyle>): Boolean
    fun onComplete()
    fun setListener(listener: ParsingCompleteListener)
}
