/*
 * Pairs a row and column with pivot style values; the empty constructor uses -1 for both and
 * all-null default values.
 */
package com.zoho.sheet.android.data.workbook.range.type.pivot

class PivotStyleHolder() {
    var row = -1
    var col = -1
    @JvmName("styleGetter") fun getStyle(): PivotStyleValues? = style
    var style: PivotStyleValues? = PivotStyleValues()

    constructor(row: Int, col: Int, style : PivotStyleValues): this() {
        this.row = row
        this.col = col
        this.style = style
    }
}
