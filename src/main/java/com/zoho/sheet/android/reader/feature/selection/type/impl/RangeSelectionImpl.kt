/*
 * Turns touch events on a grid into selection ranges. It stores each range either on the sheet's
 * active info or in the workbook's formula or multi-range selection lists. getRange reads an
 * event-type code and hands off to one handler. A down event or a whole-sheet select creates a new
 * range with an id from IDGenerator. Start, drag and stop events instead look up an existing range
 * by its id and store the range that RangePredictor computes for the new touch point.
 * sheetSpecific picks the sheet store; otherwise rangeSelectionMode picks multi-range over formula
 * storage.
 */
package com.zoho.sheet.android.reader.feature.selection.type.impl

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.IDGenerator
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.reader.feature.selection.RangePredictor
import com.zoho.sheet.android.reader.feature.selection.type.Selection
import com.zoho.sheet.android.utils.ZSLogger

/**
 * When sheetSpecific is false, sheetId is passed as the last argument to the workbook add calls
 * for new ranges. accumulate decides whether earlier selections survive a down or sheet-select
 * event.
 */
class RangeSelectionImpl(
        var workbook: Workbook,
        var sheetId: String,
        var tapType: Int,
        var accumulate: Boolean,
        var sheetSpecific: Boolean
) : Selection {

    var considerMerge = true
    /**
     * considerMerge is read only here, when the predictor is built, so changing it afterwards does
     * not reach rangePredictor unless a new one is assigned.
     */
    var rangePredictor = RangePredictor(tapType, considerMerge)

    override fun getRange(workbook: Workbook, sheet: Sheet, csb: CustomSelectionBox, rangeId: Int, x: Float, y: Float, point: Int, eventType: Int, rangeSelectionMode: Boolean): Range<SelectionProps>? {
        // Code 0 is down, 1 start, 2 drag, 3 stop and 5 whole-sheet select; 4 and any other code
        // give null. The accumulate passed on is always the constructor field.
        return when (eventType) {
            0 -> {
                onDown(workbook, sheet, x, y, accumulate, rangeSelectionMode)
            }
            1 -> {
                onStart(workbook, sheet, rangeId, x, y, point, rangeSelectionMode)
            }
            2 -> {
                onDrag(workbook, sheet, csb, rangeId, x, y, rangeSelectionMode)
            }
            3 -> {
                onStop(workbook, sheet, csb, rangeId, x, y, rangeSelectionMode)
            }
            5 -> {
                onSheetSelect(workbook, sheet, accumulate, rangeSelectionMode)
            }
            else -> {
                null
            }
        }
    }

    private fun onDown(workbook: Workbook, sheet: Sheet, x: Float, y: Float, accumulate: Boolean, rangeSelectionMode: Boolean): Range<SelectionProps> {
        // Without accumulate, every earlier selection in the chosen store is dropped and
        // IDGenerator is flushed before the new range takes its id.
        if (!accumulate) {
            if (sheetSpecific)
                sheet.activeInfo!!.clearRanges()
            else {
                workbook.clearAllFormulaSelection()
                workbook.clearAllMultiRangeSelection()
            }
            IDGenerator.flush()
        }
        ZSLogger.LOGD("RangeSelectionImpl", "onTap: called")
        // Point -1 with no current range asks the predictor for a fresh range at the touch
        // position rather than an edit of an existing one.
        var range = rangePredictor.getRange(workbook, sheet, x, y, -1, null)
        val activeCellRange = rangePredictor.getActiveCellRange(sheet)
        ZSLogger.LOGD("RangeSelectionImpl", "onDown $range $activeCellRange")
        var rangeResult: Range<SelectionProps>
        if (sheetSpecific) {
            // The sheet store gets an empty type string, and the active cell follows the
            // predictor; both !! throw if the predictor yields null.
            rangeResult = sheet.activeInfo.addSelection(range!!, IDGenerator.get(), "") as Range<SelectionProps>
            sheet.setActiveCell(activeCellRange!!)
        } else {
            if (rangeSelectionMode) {
                rangeResult = workbook.addMultiRangeSelection(range as Range<SelectionProps>, IDGenerator.get(), sheetId) as Range<SelectionProps>
            } else {
                rangeResult = workbook.addFormulaSelection(range as Range<SelectionProps>, IDGenerator.get(), sheetId) as Range<SelectionProps>
            }
        }
        return rangeResult

    }

    private fun onStart(workbook: Workbook, sheet: Sheet, rangeId: Int, x: Float, y: Float, point: Int, rangeSelectionMode: Boolean): Range<SelectionProps>? {
        // Ids of zero or below are clamped to 0 before the lookup.
        var id = rangeId
        if (id <= 0)
            id = 0
        var curRange: Range<SelectionProps>? = null
        if (sheetSpecific)
            curRange = sheet.activeInfo.getRange(id)
        else {
            if (rangeSelectionMode) {
                curRange = workbook.getSelectorRangeById(id)
            } else {
                curRange = workbook.getRangeById(id) as Range<SelectionProps>
            }
        }

        // The predicted range is worked out here but is not stored by this method.
        val newRng = rangePredictor.getRange(workbook, sheet, x, y, point, curRange)
        val activeCellRange = rangePredictor.getActiveCellRange(sheet)
        ZSLogger.LOGD("RangeSelectionImpl", "onStart: curRange $curRange newRng $newRng activeCell $activeCellRange")

        if (sheetSpecific) {
            sheet.setActiveCell(activeCellRange!!)
        }

        // The stored range is returned when one exists under the id; otherwise the prediction is
        // returned. In the sheet path the active cell is updated in either case.
        return curRange?:newRng
    }

    private fun onDrag(workbook: Workbook, sheet: Sheet, csb: CustomSelectionBox, rangeId: Int, x: Float, y: Float, rangeSelectionMode: Boolean): Range<SelectionProps>? {
        var range_: Range<SelectionProps>? = null
        var curRange: Range<SelectionProps>? = null
        if (sheetSpecific)
            curRange = sheet.activeInfo.getRange(rangeId)
        else {
            if (rangeSelectionMode) {
                curRange = workbook.getSelectorRangeById(rangeId)
            } else {
                curRange = workbook.getRangeById(rangeId) as Range<SelectionProps>
            }
        }
        val curProps = curRange?.property
        // modify gives the reshaped range for the drag position, or null when nothing changes;
        // null leaves the store untouched and makes onDrag return null.
        val modify = rangePredictor.modify(workbook, sheet, csb, x, y, curRange)
        // A range must already exist under rangeId, since curProps!! throws otherwise.
        ZSLogger.LOGD("RangeSelectionImpl", "onDrag: $modify id ${curProps!!.id} curRange : $curRange")
        var activeCellRange = rangePredictor.getActiveCellRange(sheet)
        if (sheetSpecific) {
            if (modify != null) {
                // The edited range is added back with the same id and type, so it keeps the
                // identity given on the down event.
                range_ = sheet.activeInfo.addSelection(modify, curProps.id, curProps.type!!)
            }
            activeCellRange?.let { sheet.setActiveCell(it) }
        } else {
            if (rangeSelectionMode) {
                if (modify != null) {
                    range_ = workbook.addMultiRangeSelection(modify, curProps.id, sheetId) as Range<SelectionProps>
                }
            } else {
                if (modify != null) {
                    // This formula path passes the stored type as the third argument, where onDown
                    // passed sheetId.
                    range_ = workbook.addFormulaSelection(modify, curProps.id, curProps.type!!) as Range<SelectionProps>
                }
            }
        }

        return range_
    }

    private fun onStop(workbook: Workbook, sheet: Sheet, csb: CustomSelectionBox, rangeId: Int, x: Float, y: Float, rangeSelectionMode: Boolean): Range<SelectionProps>? {

        var curRange: Range<SelectionProps>? = null
        if (sheetSpecific)
            curRange = sheet.activeInfo.getRange(rangeId)
        else {
            if (rangeSelectionMode) {
                curRange = workbook.getSelectorRangeById(rangeId)
            } else {
                curRange = workbook.getRangeById(rangeId) as Range<SelectionProps>
            }
        }
        val curProps = curRange?.property
        val modify = rangePredictor.modify(workbook, sheet, csb, x, y, curRange)

        // Unlike onDrag, a null modify throws here, and the sheet path does not move the active
        // cell.
        return if (sheetSpecific) {
            sheet.activeInfo.addSelection(modify!!, curProps!!.id, curProps.type!!) as Range<SelectionProps>
        } else {
            if (rangeSelectionMode) {
                workbook.addMultiRangeSelection(modify as Range<SelectionProps>, curProps!!.id, sheetId) as Range<SelectionProps>
            } else {
                workbook.addFormulaSelection(modify as Range<SelectionProps>, curProps!!.id, curProps.type!!) as Range<SelectionProps>
            }
        }

    }

    private fun onSheetSelect(workbook: Workbook, sheet: Sheet, accumulate: Boolean, rangeSelectionMode: Boolean): Range<SelectionProps>? {
        // The sheet store is cleared even when accumulate is true, so a sheet-specific whole-sheet
        // select always leaves just this one range.
        if (!accumulate || sheetSpecific) {
            if (sheetSpecific)
                sheet.activeInfo.clearRanges()
            else {
                workbook.clearAllFormulaSelection()
                workbook.clearAllMultiRangeSelection()
            }
            IDGenerator.flush()
        }
        val maxRow = workbook.maxPermittedRows
        val maxCol = workbook.maxPermittedCols

        // The range covers everything permitted; for example, 1000 permitted rows gives a last row
        // index of 999.
        val range: Range<SelectionProps> = RangeImpl(0, 0, maxRow - 1, maxCol - 1)
        // The active cell is set to the top-left cell, but only in the sheet-specific path.
        val activeCell: Range<SelectionProps> = RangeImpl(0, 0, 0, 0)
        var rangeRes: Range<SelectionProps>
        if (sheetSpecific) {
            rangeRes = sheet.activeInfo.addSelection(range, IDGenerator.get(), "") as Range<SelectionProps>
            sheet.setActiveCell(activeCell)
        } else {
            if (rangeSelectionMode) {
                rangeRes = workbook.addMultiRangeSelection(range, IDGenerator.get(), sheetId) as Range<SelectionProps>
            } else {
                rangeRes = workbook.addFormulaSelection(range, IDGenerator.get(), sheetId) as Range<SelectionProps>
            }
        }
        return rangeRes
    }
}
