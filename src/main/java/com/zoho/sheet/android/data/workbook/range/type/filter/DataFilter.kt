/*
 * Declares the filter state kept with a range: the filter bounds, filtered row details, columns
 * that carry criteria, per-row filter values and a string of applied filter data. Its queries
 * answer whether a row is filtered or visible, and whether a cell is a header or its column has
 * criteria.
 */
package com.zoho.sheet.android.data.workbook.range.type.filter

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.sheet.Visible

interface DataFilter {


    fun getFilteredRange():Range<Any>?

    fun setFilteredRange(filteredRange: IntArray?)

    fun setFilteredRows(filterRowDetails: Array<IntArray>?)

    fun setFilteredColumns(filteredColumns: IntArray?)

    fun setFilterDetails(filterRange: IntArray, filterRow: Array<IntArray>?,filterAppliedColumns: IntArray?)
    fun updateFilterDetails(filterRange: IntArray?)

    fun isRowFiltered(index: Int): Boolean

    fun applyRowFilter(index: Int, value: Int)
    /**
     * In DataFilterImpl this pairs with applyRowFilter: it returns the value stored for row r, or
     * 0 if none, and clears it.
     */
    fun removeFilterFromRow(r: Int): Int
    fun isRowVisible(index: Int): Boolean
    fun isFilterHeader(rowIndex: Int, columnIndex: Int): Boolean

    fun isCrtiteriaAppliedHeader(columnIndex: Int): Boolean

    fun getFilteredRows(): Array<IntArray>?
    fun hasFilterApplied(): Boolean

    fun setAppliedFilterData(filterData :String?)

    fun getAppliedFilterData(): String?

    fun getRowFilterVisibleInstance(): Visible?

    fun removeFilter(start: Int, count: Int)




}
