/*
 * Declares a store of Range objects addressed by cell. It covers adding plain, merge and
 * merge-across ranges, removing them, looking up the ranges or the parent range at a row and
 * column, and querying the stored list for intersections, subsets and supersets. Structural sheet
 * edits are declared here too: inserting or deleting rows and columns, and shifting cells in four
 * directions. Checks that take a WRange and a sheet id test whether such edits touch stored
 * ranges.
 */
package com.zoho.sheet.android.data.workbook.range

interface RangeManager<T> {
    fun addRange(range: Range<T>)
    fun addMergeRange(range: Range<T>)
    fun addMergeAcrossRange(range: Range<T>)
    fun removeRange(range: Range<T>)
    fun isExists(row: Int, col: Int): Boolean
    fun getRange(row: Int, col: Int): List<Range<T>>?
    fun getParentRange(row: Int, col: Int): Range<T>?
    fun getMergeAcrossParentRange(row: Int,col:Int): Range<T>?
    fun getExtendedRange(range: Range<T>): Range<T>?
    @Deprecated("")
    fun getExtendedColRange(range: Range<T>): Range<T>?
    fun getExtendedRowRange(range: Range<T>): Range<T>?
    fun getRangeList(): List<Range<T>>

    /**
     * On the JVM, a getter for rangeList would share its name with getRangeList above, so it is
     * given a distinct name. The suppression allows that annotation on an interface property.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val rangeList: List<Range<T>>
        @JvmName("rangeListValue") get() = getRangeList()

    fun getIntersectedRanges(range: Range<T>):List<Range<T>>?
    fun getNonSubsetIntersectedRanges(range: Range<T>):List<Range<T>>?
    fun getSubsets(range: Range<T>):List<Range<T>>
    fun getSupersets(range: Range<T>):List<Range<T>>?
    fun removeIntersectingRange(range: Range<T>)
    fun isIntersects(range: Range<T>): Boolean
    fun isListIntersects(range: Range<T>): Boolean
    @Deprecated("")
    fun  isNonBaseXists(row: Int, col: Int):Boolean
    fun isNonSubsetIntersects(range: Range<T>):Boolean
    fun removeIntersectRange(range: Range<T>)
    fun reset()
    fun getSizeOfMasterList():Int
    fun insertRow(rowPos:Int,rowCount:Int)
    fun insertCol(colPos:Int,colCount:Int)
    fun deleteRow(rowPos:Int,rowCount:Int)
    fun deleteCol(colPos:Int,colCount:Int)
    fun shiftCellsUp(range:Range<T>)
    fun shiftCellsLeft(range:Range<T>)
    fun shiftCellsDown(range:Range<T>)
    fun shiftCellsRight(range:Range<T>)
    fun isDelRowIntersects(range:WRange<T>,sheetId:String):Boolean
    fun isDelColIntersects(range:WRange<T>,sheetId:String):Boolean
    fun isInsertRowIntersects(range:WRange<T>,sheetId:String):Boolean
    fun isInsertColIntersects(range:WRange<T>,sheetId:String):Boolean
    fun isRowShiftIntersects(range:WRange<T>,sheetId:String):Boolean
    fun isColShiftIntersects(range:WRange<T>,sheetId:String):Boolean
    fun splitRange(range:Range<T>):Unit
}
