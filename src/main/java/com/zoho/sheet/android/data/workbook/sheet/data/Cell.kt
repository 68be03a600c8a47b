package com.zoho.sheet.android.data.workbook.sheet.data

/**
 * A run of repeat equal cells in a row's ring, all showing data.
 */
class Cell : Node() {
    override var prev: Node? = null
    override var next: Node? = null
    var repeat: Int = 0
    var data: CellContent? = null
}
