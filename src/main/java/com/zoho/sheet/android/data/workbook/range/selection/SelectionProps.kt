package com.zoho.sheet.android.data.workbook.range.selection

/**
 * Id, optional type and color attached to each stored selection range.
 */
data class SelectionProps(var id : Int,var type:String? = null,var color: String?= null)
