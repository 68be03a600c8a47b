/*
 * Declares the callbacks through which a selection gesture is reported: a single tap, or a start,
 * drag and stop sequence working on a CustomSelectionBox, each handing back an IntArray.
 */
package com.zoho.grid.android.zgridview.listener

import android.view.MotionEvent

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox

/**
 * Each callback may return null when it produced no range.
 */
interface SelectionTouchListener {

    /**
     * Unlike the other three callbacks, a single tap carries no selection box, only coordinates
     * and the raw event.
     */
    fun onSingleTap(x: Float, y: Float, motionEvent: MotionEvent): IntArray?

    fun onStart(x: Float, y: Float,selectionBox: CustomSelectionBox, point: Int): IntArray?

    fun onDrag(x: Float, y: Float,selectionBox: CustomSelectionBox, onDrag: Boolean): IntArray?

    fun onStop(x: Float, y: Float, selectionBox: CustomSelectionBox, point: Int,motionEvent: MotionEvent): IntArray?

}
