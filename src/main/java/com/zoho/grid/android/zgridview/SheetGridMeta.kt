/*
 * Declares the sheet-level questions a grid view asks its host: viewport bounds, zoom, text
 * padding, hidden and filtered rows and columns, merged ranges and per-cell markers such as pick
 * lists, checkboxes and locks. The interface keeps no state, and the extension functions after it
 * only turn property reads into getter-style calls.
 */
package com.zoho.grid.android.zgridview

/**
 * Provides the sheet specific information used by the zgridview
 */

interface SheetGridMeta{

    val viewportBoundaries: FloatArray

    /**
     * Takes the same four bounds as isDataAvailable but answers with an Int instead of a Boolean.
     */
    fun getDataAvailability(curRowSt: Int, curColSt: Int, curRowEnd: Int, curColEnd: Int): Int

    fun getZoom(): Float

    fun hasPickList(row: Int, col: Int): Boolean

    /**
     * Boundaries are looked up by a pane name given as a string and come back as integers, unlike
     * the float array of viewportBoundaries.
     */
    fun getCachedViewportBoundaries(pane: String): IntArray

    val horizontalTextPadding: Int

    val verticalTextPadding: Int

    fun isDataAvailable(curRowSt: Int, curColSt: Int, curRowEnd: Int, curColEnd: Int): Boolean

    fun getNextVisibleRow(row: Int): Int

    fun getPrevVisibleRow(row: Int): Int

    fun isRowHidden(row: Int): Boolean

    fun isColumnHidden(col: Int): Boolean

    fun getPrevVisibleColumn(col: Int): Int

    fun isCellContentHidden(row: Int, col: Int): Boolean

    fun getMaxUsedRow(): Int

    fun getMaxUsedCol(): Int

    fun isMergedCell(startRow: Int, startCol: Int, endRow: Int, endCol: Int): Boolean

    fun cellContainsLock(row: Int, col: Int): Boolean

    fun hasCheckbox(row: Int, col: Int): Boolean

    /**
     * The returned array is nullable, so callers must check for null before reading merge bounds.
     */
    fun getMergeCell(row: Int, col: Int): IntArray?

    fun isMergeCell(startRow: Int, startCol: Int): Boolean

    fun isFilterCriteriaAppliedHeader(col: Int): Boolean

    fun isFilteredRowVisible(row: Int): Boolean

    fun isFilteredRow(row: Int): Boolean

    fun enableLongPress(): Boolean

    fun isFaulty(row: Int, col: Int): Boolean

    fun isFilterApplied(row: Int, col: Int): Boolean

    fun getNextVisibleColumn(col: Int): Int

    fun getPivotFilterType(row: Int, col: Int): Int

    fun isLocked(): Boolean

}

// Java-style accessors of SheetGridMeta that its callers use.
fun SheetGridMeta.getViewportBoundaries(): FloatArray = viewportBoundaries
fun SheetGridMeta.getHorizontalTextPadding(): Int = horizontalTextPadding
fun SheetGridMeta.getVerticalTextPadding(): Int = verticalTextPadding
