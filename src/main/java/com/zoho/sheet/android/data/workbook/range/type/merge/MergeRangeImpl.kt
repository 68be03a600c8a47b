/*
 * Keeps two separate range managers, one for ordinary merges and one for merge-across ranges, and
 * applies every row or column insertion and deletion to both so they stay aligned with the grid.
 * Adding a merge first removes any existing range of the same kind that overlaps it, so merges of
 * one kind do not overlap. Lookups check the ordinary merges first and fall back to the
 * merge-across ranges. The two managers are exposed directly, and callers that change them bypass
 * these rules.
 */
package com.zoho.sheet.android.data.workbook.range.type.merge

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.RangeManager
import com.zoho.sheet.android.data.workbook.range.RangeManagerImpl

class MergeRangeImpl : MergeRange {

    private val mergedRangeManger: RangeManager<Any> = RangeManagerImpl()
    private val mergeAcrossRangeManager: RangeManager<Any> = RangeManagerImpl()

    override fun getMergedRangeManager() = mergedRangeManger
    override fun getMergeAcrossRangeManager() = mergeAcrossRangeManager

    override fun insertMergeRow(start:Int, count:Int,maxCols: Int) {
        mergedRangeManger.insertRow(start,count)
        mergeAcrossRangeManager.insertRow(start,count)
        // After the shift, any merge-across range touching the newly inserted rows is dropped
        // across the full width. For example, start=5 and count=2 clears rows 5 to 6, columns 0 to
        // maxCols.
        mergeAcrossRangeManager.removeIntersectRange(RangeImpl(start,0,start+count-1,maxCols))
    }

    override fun insertMergeCol(start:Int, count:Int) {
        mergedRangeManger.insertCol(start,count)
        mergeAcrossRangeManager.insertCol(start,count)
    }

    override fun deleteMergeRow(row: Int, count: Int) {
        mergedRangeManger.deleteRow(row,count)
        mergeAcrossRangeManager.deleteRow(row,count)
    }

    override fun deleteMergeCol(column: Int, count: Int) {
        mergedRangeManger.deleteCol(column,count)
        mergeAcrossRangeManager.deleteCol(column,count)
    }

    override fun addMergeCell(range: Range<Any>,isMergeAcross:Boolean) {
        if(isMergeAcross) {
            if(mergeAcrossRangeManager.getRangeList() != null) {
                // The loop walks a copy made by toList, so removing ranges from the manager does
                // not change the list being iterated.
                for (existingRange in mergeAcrossRangeManager.getRangeList()!!.toList()) {
                    if (existingRange.isIntersect(range) || existingRange.isSubset(range)) {
                        mergeAcrossRangeManager.removeRange(existingRange)
                    }
                }
            }
            mergeAcrossRangeManager.addMergeAcrossRange(range)
        }
        else {
            // Same replace-overlapping rule as above, applied to ordinary merges.
            if (mergedRangeManger.getRangeList() != null) {
                for (existingRange in mergedRangeManger.getRangeList()!!.toList()) {
                    if (existingRange.isIntersect(range) || existingRange.isSubset(range)) {
                        mergedRangeManger.removeRange(existingRange)
                    }
                }
            }
            mergedRangeManger.addMergeRange(range)
        }
    }

    override fun removeMergeCell(range: Range<Any>) {
        // Ordinary merges are removed only by the exact range, while merge-across ranges are
        // dropped whenever they intersect the given range.
        mergedRangeManger.removeRange(range)
        mergeAcrossRangeManager.removeIntersectRange(range)
    }

    override fun isMergeCell(row: Int, column: Int): Boolean {
        // A cell counts as merged if either manager has a parent range that covers it.
        return mergedRangeManger.getParentRange(row,column) != null || mergeAcrossRangeManager.getMergeAcrossParentRange(row,column) != null
    }

    override fun getMergeCell(row: Int, column: Int): Range<Any>? {
        // An ordinary merge wins over a merge-across range for the same cell. It is looked up
        // twice, once to test and once to return.
        return if(mergedRangeManger.getParentRange(row,column) != null) {
            mergedRangeManger.getParentRange(row,column)!!
        } else {
            mergeAcrossRangeManager.getMergeAcrossParentRange(row,column)
        }
    }

    override fun getExtendedRange(range: Range<Any>): Range<Any>? {
        // If the ordinary merges do not widen the range (the result equals the input), the
        // merge-across manager extends the rows instead. The !! throws if the manager returns
        // null.
        val localExtendedRange = mergedRangeManger.getExtendedRange(range)!!
        return if(range.isEquals(localExtendedRange)) {
            mergeAcrossRangeManager.getExtendedRowRange(range)
        } else {
            mergedRangeManger.getExtendedRange(range)!!
        }
    }
}
