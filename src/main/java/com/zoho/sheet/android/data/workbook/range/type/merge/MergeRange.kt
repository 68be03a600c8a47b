/*
 * Declares the operations for keeping merged cell ranges in a sheet: shifting them when rows or
 * columns are inserted or deleted, adding and removing merges, and finding which merge covers a
 * cell.
 */
package com.zoho.sheet.android.data.workbook.range.type.merge

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeManager

interface MergeRange {

    fun insertMergeRow(start: Int, count: Int, maxCols: Int)

    fun insertMergeCol(start: Int, count: Int)

    fun deleteMergeRow(row: Int, count: Int)

    fun deleteMergeCol(column: Int, count: Int)

    /**
     * isMergeAcross chooses which of the two kinds of merge the range is stored as.
     */
    fun addMergeCell(range: Range<Any>, isMergeAcross: Boolean)

    fun removeMergeCell(range: Range<Any>)

    fun isMergeCell(row: Int, column: Int): Boolean

    fun getMergeCell(row: Int, column: Int): Range<Any>?

    fun getExtendedRange(range: Range<Any>): Range<Any>?

    fun getMergedRangeManager(): RangeManager<Any>

    fun getMergeAcrossRangeManager(): RangeManager<Any>

}
