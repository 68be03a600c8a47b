/*
 * Keeps filter state in plain fields and answers row and header queries from them.
 * setFilteredRange or updateFilterDetails must run before isRowVisible reaches its range checks,
 * because those dereference the range with !!. Per-row filter values sit in a sparse map that
 * applyRowFilter writes, removeFilterFromRow takes out, and isRowFiltered reads, treating any
 * positive value as filtered.
 */
package com.zoho.sheet.android.data.workbook.range.type.filter

import android.util.SparseIntArray

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.sheet.Visible

class DataFilterImpl : DataFilter {
    private var appliedFilterData: String? = null
    private var rowFilterVisibilityInstance: Visible? = null
    @JvmName("filterRangeGetter") fun getFilterRange(): Range<Any>? = filterRange
    private var filterRange:Range<Any>? = null
    private var filteredRows: Array<IntArray>? = null
    private var filterAppliedColumns: IntArray? = null
    /**
     * Maps row index to filter value; a missing key reads as 0, so rows never given a value count
     * as unfiltered.
     */
    private val filteredRowTops = SparseIntArray()

    override fun isRowFiltered(index: Int): Boolean {
        return filteredRowTops.get(index) > 0
    }

    /**
     * A row is visible when its one-row span across the range's columns intersects the range, it
     * is not the range's first row, and either filtered rows are set and the row holds no positive
     * value, or filtered rows are null and at least one criteria column exists. Example: with
     * range rows 2 to 9 and filtered rows set, row 2 gives false as the header row, and row 5
     * gives true unless a positive value was applied to it.
     */
    override fun isRowVisible(index: Int): Boolean {
        if (filteredRows != null && !isRowFiltered(index) && index != filterRange!!.startRow && filterRange!!.isIntersect(RangeImpl(index,filterRange!!.startCol,index,filterRange!!.endCol))
            ) {
            return true
        }
        return if(filteredRows == null && filterAppliedColumns!=null && filterAppliedColumns!!.isNotEmpty() && index!=filterRange!!.startRow && filterRange!!.isIntersect(RangeImpl(index,filterRange!!.startCol,index,filterRange!!.endCol))) true else false
    }


    override fun setFilteredRange( filteredRange: IntArray?) {
       // The array supplies the four RangeImpl arguments in the order isRowVisible passes them,
       // start row, start column, end row, end column; a null array throws.
       this.filterRange = RangeImpl<Any>(filteredRange!![0],filteredRange[1],filteredRange[2],filteredRange[3])
    }

    override fun getFilteredRange(): Range<Any>? {
        return filterRange
    }



    override fun setFilteredRows(filterRowDetails: Array<IntArray>?) {
        filteredRows = filterRowDetails
    }


    override fun getFilteredRows(): Array<IntArray>? {
       return  filteredRows
    }

    override fun setFilteredColumns(filteredColumns: IntArray?) {
        this.filterAppliedColumns = filteredColumns
    }

    override fun setFilterDetails(filterRange: IntArray, filterRow: Array<IntArray>?,filterAppliedColumns: IntArray?) {

    }



    /**
     * True only for cells on the range's first row within its columns; with no range set, every
     * cell gives false.
     */
    override fun isFilterHeader(rowIndex: Int, columnIndex: Int): Boolean {
        if( filterRange!=null && filterRange!!.startRow == rowIndex && filterRange!!.containsColumn(columnIndex)){
            return true;
        }
     return false
    }

    /**
     * Linear scan of the criteria columns; a null array gives false.
     */
    override fun isCrtiteriaAppliedHeader(columnIndex: Int): Boolean {
       if(filterAppliedColumns!=null){
           for(i in  0 until filterAppliedColumns!!.size){
               if(filterAppliedColumns!![i] == columnIndex){
                   return true
               }
           }
       }
       return false
    }

    override fun updateFilterDetails(filterRange: IntArray?) {
        setFilteredRange(filterRange)
    }


    override fun applyRowFilter(index: Int, value: Int) {
        filteredRowTops.put(index, value)
    }

    override fun removeFilterFromRow(r: Int): Int {
        val value = filteredRowTops[r]
        filteredRowTops.delete(r)
        return value
    }

    /**
     * Depends only on the criteria columns, not on whether filtered rows are set.
     */
    override fun hasFilterApplied(): Boolean {
       return filterAppliedColumns!=null && filterAppliedColumns!!.isNotEmpty()
    }

    override fun setAppliedFilterData(filterData: String?) {
        this.appliedFilterData = filterData
    }

    override fun getAppliedFilterData(): String? {
       return appliedFilterData
    }

    override fun getRowFilterVisibleInstance(): Visible? {
        return rowFilterVisibilityInstance
    }

    override fun removeFilter(start: Int, count: Int) {

    }


}
