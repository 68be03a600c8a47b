/*
 * Defines callback hooks around tap and drag gestures on the grid: Before and After interfaces for
 * tap, start, drag and stop, plus hooks around setting and updating the tap selection. Each hook
 * is its own interface, so a listener implements only the phases it needs. The After hooks for
 * tap, start, drag and stop all take a non-null Sheet, while their selection box and selection
 * ranges are nullable.
 */
package com.zoho.sheet.android.reader.feature.selection

import android.view.MotionEvent

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.sheet.Sheet

interface OnTapListener {

    interface BeforeOnTap
    {
        fun beforeOnTap(returnType: Int)
    }

    interface DispatchOnTap
    {
        // Unlike the other hooks here, this one returns a Boolean to its caller. The sheet, box
        // and range may all be null.
        fun dispatchOnTapToChildren(sheet: Sheet?, selectionBox: CustomSelectionBox?, rng: Range<SelectionProps>?): Boolean
        // Takes a non-null Sheet, unlike dispatchOnTapToChildren, plus a checkCellType flag.
        fun notifyNewCellEdit(sheet: Sheet, currRange: Range<SelectionProps>?, checkCellType: Boolean)
    }

    interface AfterOnTap
    {
        // Carries the tap position as floats, the fromActionMove flag and the returnType code. The
        // active cell, rangeSelection, inMerge, the box and the MotionEvent may each be null.
        fun afterOnTap(sheet: Sheet,
                       activeCell: Range<SelectionProps>?,
                       xVal: Float,
                       yVal: Float,
                       rangeSelection: Range<Any>?,
                       fromActionMove: Boolean,
                       returnType: Int,
                       inMerge: Range<SelectionProps>?,
                       selectionBox: CustomSelectionBox?, motionEvent: MotionEvent?)
    }

    interface BeforeOnStart
    {
        fun beforeOnStart()
    }

    interface AfterOnStart {
        fun afterOnStart(sheet: Sheet, selectionBox: CustomSelectionBox?, rng: Range<SelectionProps>?)
    }

    interface AfterOnDrag
    {
        // The onDrag flag and the sheet are always supplied, while the box and both ranges may be
        // null.
        fun afterOnDrag(onDrag: Boolean,
                        selectionBox: CustomSelectionBox?,
                        range: Range<SelectionProps>?,
                        rangeSelection: Range<Any>?,
                        sheet: Sheet)
    }

    interface BeforeOnStop
    {
        fun beforeOnStop()
    }

    interface AfterOnStop
    {
        // Receives the stop position and the mDraggingInFillSeries flag with the sheet. The box,
        // tempRng and MotionEvent may be null.
        fun afterOnStop(x: Float,
                        y: Float,
                        sheet: Sheet,
                        selectionBox: CustomSelectionBox?,
                        tempRng: Range<SelectionProps>?,
                        mDraggingInFillSeries: Boolean,
                        motionEvent: MotionEvent?)
    }

    interface BeforeSetTapSelection
    {
        // The first non-null box returned replaces the main box for the tap selection.
        fun beforeSetTapSelection(): CustomSelectionBox?
    }

    interface BeforeUpdateSelectionRange
    {
        // Must return a non-null box, unlike beforeSetTapSelection, which may return null.
        fun beforeUpdateSelectionRange():CustomSelectionBox
    }

    interface AfterUpdateSelectionRange
    {
        // activeCell may be null, but rangeSelection may not.
        fun afterUpdateSelectionRange(activeCell: Range<SelectionProps>?,
                                      rangeSelection: Range<Any>
        )
    }

    interface AfterSingleTap {
        /**
         * activeOleObject may be null.
         */
        fun afterSingleTap(activeOleObject: OleObject?)
    }
}
