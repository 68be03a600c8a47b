/*
 * Describes one filter on a pivot table: the icon to show, the range it filters, and its field
 * type, header index and cell content, all set by the constructor.
 */
package com.zoho.sheet.android.data.workbook.range.type.pivot

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent

class PivotFilter(
    iconType: IconType?,
    filterRange: Range<Any>,
    type: String,
    hIndex: Int,
    cellValue: CellContent
) {

    var iconType: IconType

    @JvmName("filterRangeGetter") fun getFilterRange(): Range<Any>? = filterRange
    var filterRange: Range<Any>?

    var fieldType: String

    var headerIndex: Int

    var filterCellContent: CellContent

    /**
     * Not set by the constructor; stays null until assigned.
     */
    var filterDataType: String? = null

    init {
        // A null icon type falls back to FILTER_NEW.
        this.iconType = iconType ?: IconType.FILTER_NEW
        this.filterRange = filterRange
        this.fieldType = type
        this.headerIndex = hIndex
        this.filterCellContent = cellValue
    }

    enum class IconType{
        FILTER_APPLIED, FILTER_NEW, PIVOT_ASCENDING, PIVOT_DESCENDING, PIVOT_FILTER_ASCENDING, PIVOT_FILTER_DESCENDING
    }
}
