/*
 * Moves the current selection as a whole while the user drags it. ON_START records the active cell
 * and the cell under the touch as a pivot. Each ON_DRAG and ON_STOP finds the new cell under the
 * touch, shifts the active range by the pivot's move through predictRangeFromPivot, and stores the
 * result as a selection. ON_STOP also makes the moved active cell the sheet's active cell.
 * pivotCell and activeCell persist between calls and change on every move, so ON_START must come
 * before any drag or stop.
 */
package com.zoho.sheet.android.reader.feature.selection.type.impl

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.reader.feature.selection.RangePredictor
import com.zoho.sheet.android.reader.feature.selection.constants.Event
import com.zoho.sheet.android.reader.feature.selection.type.Selection

class MoveSelectionImpl(var sheet: Sheet, var tapType: Int) : Selection {
    /**
     * Cell last under the touch; the moved range's offsets are measured from it.
     */
    var pivotCell : Range<*>? = null
    /**
     * Active cell inside the selection, kept at the same offsets from the range edges as the range
     * moves.
     */
    var activeCell : Range<*>? = null
    var rangePredictor: RangePredictor = RangePredictor(tapType, true)

    override fun getRange(
        workbook: Workbook,
        sheet: Sheet,
        csb: CustomSelectionBox,
        rangeId: Int,
        x: Float,
        y: Float,
        point: Int,
        eventType: Int,
        rangeSelectionMode: Boolean
    ): Range<SelectionProps>? {
        // The private steps use this field, so each event works on the sheet given with it, not
        // the constructor's.
        this.sheet = sheet
        // ON_DOWN returns the active range unchanged and may return null; unknown codes give an
        // empty 0,0,0,0 range.
        return when (eventType) {
            Event.ON_DOWN -> {
                sheet.activeInfo.activeRange
            }
            Event.ON_START -> onStart(workbook, x, y) as Range<SelectionProps>
            Event.ON_DRAG -> {
                onDrag(workbook, x, y) as Range<SelectionProps>
            }
            Event.ON_STOP -> {
                onStop(workbook, x, y) as Range<SelectionProps>
            }
            else -> RangeImpl(0, 0, 0, 0)
        }
    }

    private fun onStart(workbook: Workbook, x: Float, y: Float): Range<*> {
       val  range = sheet.activeInfo.activeRange!!
        activeCell = sheet.activeInfo.activeCellRange
        // Called with -1, the value of Point.NULL, and no base range; the result becomes the
        // pivot.
        pivotCell = rangePredictor.getRange(workbook,sheet,x,y,-1,null)
        // Nothing moves until the first drag.
        return range

    }

    private fun onDrag(workbook: Workbook, x: Float, y: Float): Range<*> {
        val curRange = sheet.activeInfo.activeRange
        val newPivotCell: Range<*>? = rangePredictor.getRange(workbook,sheet,x,y,-1,null)
        // newPivotCell may be null, but predictRangeFromPivot dereferences it with !!, so a touch
        // the predictor returns null for throws.
        val updatedRange = predictRangeFromPivot(workbook,curRange!!,newPivotCell)
        sheet.activeInfo.addSelection(
            updatedRange as Range<SelectionProps>,
            curRange.property!!.id,
            curRange.property!!.type!!
        )
        return updatedRange
    }



    private fun onStop(workbook: Workbook, x: Float, y: Float): Range<*> {
        var curRange = sheet.activeInfo.activeRange
        val newPivotCell : Range<*>? = rangePredictor.getRange(workbook,sheet,x,y,-1,null)
        val updatedRange = predictRangeFromPivot(workbook,curRange!!,newPivotCell)
        sheet.activeInfo.addSelection(
            updatedRange as Range<SelectionProps>,
            curRange.property!!.id,
            curRange.property!!.type!!
        )
        // activeCell now holds the position moved by the last predictRangeFromPivot call.
        curRange = activeCell as Range<SelectionProps>
        sheet.setActiveCell(curRange)
        return updatedRange
    }

    // Moves curRange so it keeps its offsets from the pivot cell, now placed at newCell; the active cell moves along.
    // Falls back to the current rows or columns when the moved range would leave the sheet.
    private fun predictRangeFromPivot(
        workbook: Workbook,
        curRange: Range<*>,
        newCell: Range<*>?
    ): Range<*> {
        var minRow = curRange.startRow
        var maxRow = curRange.endRow
        var minCol = curRange.startCol
        var maxCol = curRange.endCol

        // Ordering the bounds makes a range stored with reversed corners give the same offsets.
        if (minRow > maxRow) {
            val temp = minRow
            minRow = maxRow
            maxRow = temp
        }
        if (minCol > maxCol) {
            val temp = minCol
            minCol = maxCol
            maxCol = temp
        }
        // Example: rows 2 to 5 with the pivot on row 3 give top 1 and bottom 2.
        var top = pivotCell!!.startRow - minRow
        var bottom = maxRow - pivotCell!!.startRow
        var left = pivotCell!!.startCol - minCol
        var right = maxCol - pivotCell!!.startCol

        // These offsets use the ordered bounds, like the pivot offsets above.
        val activeCellOffsetTop = (activeCell!!.startRow- minRow )
        val activeCellOffsetLeft = (activeCell!!.startCol - minCol)
        val activeCellOffsetRight = (maxCol - activeCell!!.startCol)
        val activeCellOffsetBottom = (maxRow - activeCell!!.startRow )

        // Rows and columns are checked apart: if the moved rows would go above row 0 or past
        // maxPermittedRows - 1, the rows stay put while the columns can still move; e.g. top 1 and
        // a new cell on row 0 keep the old rows.
        var newTop = if ((newCell!!.startRow - top >= 0) && newCell.startRow + bottom <= workbook.maxPermittedRows - 1) newCell.startRow - top else minRow;
        var newBottom = if ((newCell.startRow - top >= 0) && newCell.startRow + bottom <= workbook.maxPermittedRows - 1) newCell.startRow + bottom else maxRow;
        var newLeft = if ((newCell.startCol - left >= 0) && newCell.startCol + right <= workbook.maxPermittedCols - 1) newCell.startCol - left else minCol;
        var newRight = if ((newCell.startCol - left >= 0) && newCell.startCol + right <= workbook.maxPermittedCols - 1) newCell.startCol + right else maxCol;
        // The new cell becomes the pivot, so the next move is measured from here.
        pivotCell = newCell

        // Both corners come from the active cell's start, so the result is one cell: with rows
        // moved to 9 to 12 and offsets top 1, bottom 2, it lands on row 10.
        activeCell = RangeImpl<SelectionProps>(
            (newTop + activeCellOffsetTop),
            (newLeft + activeCellOffsetLeft),
            (newBottom - activeCellOffsetBottom),
            (newRight - activeCellOffsetRight)
        )

        return  RangeImpl<SelectionProps>(newTop,newLeft,newBottom,newRight);
    }
}
