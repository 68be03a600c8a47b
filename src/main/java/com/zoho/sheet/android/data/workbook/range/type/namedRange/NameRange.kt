/*
 * Resolves a named range into concrete sheet coordinates and into formula-style text. Each edge is
 * stored either as an absolute index or as an offset, and the four relative flags say which. Each
 * of getNamedRange, genRangeStringWithSheetName and getRangeStringWithoutSheetName first resolves
 * the edges against the caller's current range and writes them into the final* fields. They then
 * wrap out-of-grid values through getOrderedNamedRange. Only genRangeStringWithSheetName caches
 * its text in rangeString, which getRangeAsString returns and onSheetRename rewrites.
 */
package com.zoho.sheet.android.data.workbook.range.type.namedRange

import com.zoho.sheet.android.data.workbook.WorkbookUtil
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps

class NameRange(var sheetId: String?,rangeSheetName:String,val maxRows:Int,val maxCols:Int) {

    var sheetName: String = rangeSheetName
    /**
     * These hold an absolute index when the matching relative flag is false, and an offset
     * otherwise. A null value becomes 0 once resolved.
     */
    var startRow: Int? = null
    var startCol: Int? = null
    var endRow: Int? = null
    var endCol: Int? = null
    var rangeString: String? = null
    /**
     * These are overwritten on every resolving call, so they reflect only the last one.
     */
    var finalStartRow: Int? = null
    var finalStartCol: Int? = null
    var finalEndRow: Int? = null
    var finalEndCol: Int? = null

    var isStartRowRelative = false
    var isStartColRelative = false
    var isEndRowRelative = false
    var isEndColRelative = false

    fun getNamedRange(currentRange: Range<SelectionProps>):WRangeImpl<SelectionProps>?{
        // A relative edge adds the current range's matching edge. For example, startRow=2 with
        // currentRange.startRow=10 gives 12, while an absolute startRow=2 stays 2.
        finalStartRow = if (isStartRowRelative) startRow?.plus(currentRange.startRow) else startRow
        finalStartCol = if (isStartColRelative) startCol?.plus(currentRange.startCol) else startCol
        finalEndRow = if (isEndRowRelative) endRow?.plus(currentRange.endRow) else endRow
        finalEndCol = if (isEndColRelative) endCol?.plus(currentRange.endCol) else endCol

        val extendedNamedRange = getOrderedNamedRange(finalStartRow?:0,finalEndRow?:0,finalStartCol?:0,finalEndCol?:0)
        // Without a sheetId, no range is returned even when the coordinates resolved.
        return if(extendedNamedRange != null && sheetId != null) {
            WRangeImpl(sheetId!!,extendedNamedRange.startRow,extendedNamedRange.startCol,extendedNamedRange.endRow,extendedNamedRange.endCol)
        } else {
            null
        }
    }

    override fun toString(): String {
        // This uses the stored, unresolved edges and prints rows one-based, so startRow=0 shows as
        // 1.
        return StringBuilder().append(WorkbookUtil.getColumnReference(startCol?:0))
                .append(startRow?.plus(1)).append(":").append(WorkbookUtil.getColumnReference(endCol?:0))
                .append(endRow?.plus(1)).toString()
    }

    fun genRangeStringWithSheetName(currentRange: Range<SelectionProps>): String{
        finalStartRow = if (isStartRowRelative) startRow?.plus(currentRange.startRow) else startRow
        finalStartCol = if (isStartColRelative) startCol?.plus(currentRange.startCol) else startCol
        finalEndRow = if (isEndRowRelative) endRow?.plus(currentRange.endRow) else endRow
        finalEndCol = if (isEndColRelative) endCol?.plus(currentRange.endCol) else endCol

        val extendedNamedRange = getOrderedNamedRange(finalStartRow?:0,finalEndRow?:0,finalStartCol?:0,finalEndCol?:0)
        var rangeString = ""

        // The prefix is "#REF!." for a #REF! sheetId, nothing for a null or empty sheetId, and
        // otherwise the sheet name followed by a dot.
        rangeString += if(sheetId == null || sheetId.isNullOrEmpty() || sheetId == "#REF!"){
            if(sheetId == "#REF!"){
                "$sheetId."
            }else{
                ""
            }
        }else{
            "$sheetName."
        }
        // "$" is placed before each column or row part whose edge is absolute.
        if (!isStartColRelative) rangeString += "$"
        rangeString += extendedNamedRange?.let { WorkbookUtil.getColumnReference(it.startCol) }
        if (!isStartRowRelative) rangeString += "$"
        if (extendedNamedRange != null) {
            rangeString += (extendedNamedRange.startRow + 1).toString() + ":"
        }
        if (!isEndColRelative) rangeString += "$"
        rangeString += extendedNamedRange?.let { WorkbookUtil.getColumnReference(it.endCol) }
        if (!isEndRowRelative) rangeString += "$"
        rangeString += if (extendedNamedRange != null) {
            (extendedNamedRange.endRow + 1).toString()
        } else {
            null
        }
        // The text is cached so getRangeAsString and onSheetRename can use it later.
        this.rangeString = rangeString
        return rangeString
    }

    fun getRangeAsString():String?{
        return rangeString
    }

    fun isIntersect(range:Range<SelectionProps>):Boolean{
        // Only relative edges are tested, using their stored offsets against the given range's
        // bounds. Absolute edges never make this return false.
        if(endRow != null && isEndRowRelative && endRow!! < range.startRow) return false
        else if(endCol != null && isEndColRelative && endCol!! < range.startCol) return  false
        else if(startCol!= null && isStartColRelative && startCol!! > range.endCol) return false
        else if(startRow != null && isStartRowRelative && startRow!! > range.endRow) return false
        return true
    }

    /**
     * Wraps coordinates that fall outside the grid. With maxRows=100, er=103 and sr=98 give
     * endRow=3 and startRow=98, and sr=-2 with er=-1 gives 98 and 99. For columns, values at or
     * past maxCols are reduced by maxCols-1, so ec=maxCols becomes 1.
     */
    fun getOrderedNamedRange(sr:Int, er:Int, sc:Int, ec:Int): Range<Any>? {
        var startRow = sr
        var startCol= sc
        var endRow = er
        var endCol= ec

        if (er >= maxRows) {
            if (sr >= maxRows) {
                startRow = sr - maxRows
            }
            endRow = er - maxRows
        }

        if (ec >= maxCols) {
            if (sc >= maxCols-1) {
                startCol = sc - (maxCols-1)
            }
            endCol = ec - (maxCols-1)
        }

        if (startRow < 0) {
            if (endRow < 0) {
                startRow += maxRows
                endRow += maxRows
            } else {
                startRow += maxRows
            }
        }

        if (startCol < 0) {
            if (endCol < 0) {
                startCol += maxCols
            }
            endCol += maxCols
        }
        return RangeImpl<Any>(startRow,startCol,endRow,endCol).orderedRange
    }

    fun onSheetRename(newName:String) {

        // Every occurrence of the old name in the cached text is replaced. If no sheet name is
        // found, the cached text becomes null.
        val oldName = WorkbookUtil.getSheetName(rangeString)
        rangeString = oldName?.let { rangeString?.replace(it,newName) }
    }

    /**
     * The text is built the same way as in genRangeStringWithSheetName, but without the sheet
     * prefix and without updating the cached rangeString.
     */
    fun getRangeStringWithoutSheetName(currentRange: Range<SelectionProps>): String{
        finalStartRow = if (isStartRowRelative) startRow?.plus(currentRange.startRow) else startRow
        finalStartCol = if (isStartColRelative) startCol?.plus(currentRange.startCol) else startCol
        finalEndRow = if (isEndRowRelative) endRow?.plus(currentRange.endRow) else endRow
        finalEndCol = if (isEndColRelative) endCol?.plus(currentRange.endCol) else endCol

        val extendedNamedRange = getOrderedNamedRange(finalStartRow?:0,finalEndRow?:0,finalStartCol?:0,finalEndCol?:0)
        var rangeString = ""

        if (!isStartColRelative) rangeString += "$"
        rangeString += extendedNamedRange?.let { WorkbookUtil.getColumnReference(it.startCol) }
        if (!isStartRowRelative) rangeString += "$"
        if (extendedNamedRange != null) {
            rangeString += (extendedNamedRange.startRow + 1).toString() + ":"
        }
        if (!isEndColRelative) rangeString += "$"
        rangeString += extendedNamedRange?.let { WorkbookUtil.getColumnReference(it.endCol) }
        if (!isEndRowRelative) rangeString += "$"
        rangeString += if (extendedNamedRange != null) {
            (extendedNamedRange.endRow + 1).toString()
        } else {
            null
        }
        return rangeString
    }

}
