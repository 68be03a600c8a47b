/*
 * Drives a fill-series drag on a sheet: getRange dispatches on the Event code, and each step reads
 * and writes the sheet's activeInfo through one RangePredictor. ON_DOWN records the active range
 * as a fill and hands it to the predictor's setFixedRange. ON_START and ON_DRAG work out the range
 * under the finger and copy the fill's property onto it. ON_STOP turns the final range into a fill
 * direction and step count, then stores it as the selection. ON_STOP reads
 * rangePredictor.fixedRange, which setFixedRange is called with at ON_DOWN and ON_START, so it
 * relies on one of those coming first.
 */
package com.zoho.sheet.android.reader.feature.selection.type.impl

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.reader.feature.selection.RangePredictor
import com.zoho.sheet.android.reader.feature.selection.constants.Event
import com.zoho.sheet.android.reader.feature.selection.constants.Point
import com.zoho.sheet.android.reader.feature.selection.type.Selection
import com.zoho.sheet.android.utils.ZSLogger

class FillSeriesImpl(var tapType: Int) : Selection {
    /**
     * One predictor per handler, so what it holds carries over from one gesture event to the next.
     */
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
        // Each branch casts its Range<*> result; any other code, SHEET_SELECT included, yields an
        // empty 0,0,0,0 range rather than null.
        return when (eventType) {
            Event.ON_DOWN -> onFill(sheet) as Range<SelectionProps>
            Event.ON_START -> onStart(workbook, sheet, x, y, point) as Range<SelectionProps>
            Event.ON_DRAG -> onDrag(workbook, sheet, csb, rangeId, x, y) as Range<SelectionProps>
            Event.ON_STOP -> onStop(workbook, sheet, csb, rangeId, x, y, point) as Range<SelectionProps>
            else -> RangeImpl(0, 0, 0, 0)
        }
    }

    private fun onFill(sheet: Sheet): Range<*> {
        ZSLogger.LOGD("FillSeriesImpl", "onFill ")
        val activeRange : Range<SelectionProps>? = sheet.activeInfo.activeRange
        // Needs a non-null active range whose property and property type are non-null, else the !!
        // throws.
        sheet.activeInfo.addFill(activeRange!!, activeRange.property!!.id, activeRange.property!!.type!!,0)
        rangePredictor.setFixedRange(sheet, activeRange)
        sheet.activeInfo.addFill(activeRange, activeRange.property!!.id, activeRange.property!!.type!!,-1)
        return activeRange
    }

    private fun onStart(workbook: Workbook, sheet: Sheet, x: Float, y: Float, point: Int): Range<*> {
        val activeRange = sheet.activeInfo.fillRange
        // The stored fill range must be non-null here, else !! throws; it is pinned before
        // predicting the range for this touch.
        rangePredictor.setFixedRange(sheet, activeRange!!)
        ZSLogger.LOGD(
            "FillSeriesImpl", "onStart "
                    + point + " " + activeRange
        )
        // Asks for the range reached when the given point is dragged to x,y, starting from the
        // fill range.
        val range = rangePredictor.getRange(workbook,sheet, x, y, point, activeRange) as Range<*>
        // A fresh RangeImpl carries only the predicted bounds, with the fill's property attached
        // so its id and type go along.
        val newRange = RangeImpl<SelectionProps>(
            range.startRow,
            range.startCol, range.endRow, range.endCol
        )
        newRange.property = activeRange.property!!
        return newRange
    }

    private fun onDrag(
        workbook: Workbook,
        sheet: Sheet,
        csb: CustomSelectionBox,
        rangeId: Int,
        x: Float,
        y: Float
    ): Range<*> {
        // rangeId must name a range held in activeInfo and modify must return non-null; either
        // null throws.
        val fillRange : Range<SelectionProps> = sheet.activeInfo.getRange(rangeId)!!
        val range = rangePredictor.modify(workbook,sheet, csb, x, y, fillRange)!!
        val newRange = RangeImpl<SelectionProps>(
            range.startRow,
            range.startCol, range.endRow, range.endCol
        )
        newRange.property = fillRange.property!!
        // Each drag step writes the new bounds back as a selection under the fill's id and type.
        sheet.activeInfo.addSelection(
            newRange,
            newRange.property!!.id,
            newRange.property!!.type!!
        )
        return newRange
    }

    private fun onStop(
        workbook: Workbook,
        sheet: Sheet,
        csb: CustomSelectionBox,
        rangeId: Int,
        x: Float,
        y: Float,
        point: Int
    ): Range<*> {
        val selectedRange : Range<SelectionProps>? = sheet.activeInfo.getRange(rangeId)
        // Its span sets the fill step below.
        val baseRange: Range<SelectionProps>? = rangePredictor.fixedRange
        val range = rangePredictor.modify(workbook,sheet, csb, x, y, selectedRange)!!
        val newRange = RangeImpl<SelectionProps>(
            range.startRow,
            range.startCol, range.endRow, range.endCol
        )
        newRange.property = selectedRange!!.property!!
        val direction : String
        var diff  = 0
        // Example: a fixed range with colSpan 2 dragged by RIGHT_MID gives the to-right direction
        // and diff 3; corner points or NULL give an empty direction and diff 0.
        when (point) {
            Point.RIGHT_MID -> {
                direction = ZSheetConstants.FILLDIRECTION_TO_RIGHT
                diff = baseRange!!.colSpan + 1
            }
            Point.MID_BOTTOM -> {
                direction = ZSheetConstants.FILLDIRECTION_TO_BOTTOM
                diff = baseRange!!.rowSpan + 1
            }
            Point.LEFT_MID -> {
                direction = ZSheetConstants.FILLDIRECTION_TO_LEFT
                diff = baseRange!!.colSpan + 1
            }
            Point.MID_TOP -> {
                direction = ZSheetConstants.FILLDIRECTION_TO_TOP
                diff = baseRange!!.rowSpan + 1
            }
            else -> direction = ""
        }
        // The fill is recorded with the bounds as predicted, before the cell-select alignment
        // below changes them.
        sheet.activeInfo.addFill(newRange, newRange.property!!.id, direction, diff)

        // For cell taps the bounds are replaced by what getExtendedRange returns for them, which
        // must not be null.
        if(tapType == ZSheetConstants.CELL_SELECT){
            val alignedRange = sheet.getExtendedRange(newRange.startRow,newRange.startCol,newRange.endRow,newRange.endCol)!!
            newRange.startRow = alignedRange.startRow
            newRange.startCol = alignedRange.startCol
            newRange.endRow = alignedRange.endRow
            newRange.endCol = alignedRange.endCol
        }
        // The selection takes the aligned bounds under the fill's id and type.
        sheet.activeInfo.addSelection(newRange,newRange.property!!.id,newRange.property!!.type!!)
        ZSLogger.LOGD("FillSeriesImpl", "onStop $newRange")
        return newRange
    }

}
