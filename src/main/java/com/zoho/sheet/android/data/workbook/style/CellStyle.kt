/*
 * Declares a cell's formatting as mostly nullable strings, plus text rotation, indent and a hidden
 * flag. It also holds four per-side border properties, a copy operation and string-based border
 * setters that implementations may handle differently.
 */
package com.zoho.sheet.android.data.workbook.style

interface CellStyle {
    var backgroundColor: String?
    var foreColor: String?
    var fontSize: String?
    var fontFamily: String?
    var bold: String?
    var italic: String?
    var strikeThrough: String?
    var wrap: String?
    var horizontalAlign: String?
    var verticalAlign: String?
    var isTextHidden: Boolean
    var textRotation: Float
    var indent: Int
    var underLine: String?

    var borderTop: Border.BorderProperties?

    var borderLeft: Border.BorderProperties?

    var borderRight: Border.BorderProperties?

    var borderBottom: Border.BorderProperties?
    fun cloneStyle(): CellStyle

    fun setBorderTop(top:String)
    fun setBorderLeft(left:String)
    fun setBorderRight(right:String)
    fun setBorderBottom(bottom:String)
}
