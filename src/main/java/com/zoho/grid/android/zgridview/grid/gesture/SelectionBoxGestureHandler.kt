/*
 * Relays touch events from a CustomSelectionBox to the SelectionTouchListener and applies the
 * listener's answer back to the box. setRawFactorValues records per-gesture offsets in rawXFactor
 * and rawYFactor. onStart, onDrag and onStop subtract these offsets from the raw point and pass
 * the result to the listener. They turn any returned IntArray into a GRange through GridViewUtils,
 * resize the box to it, and then ask the controller to refresh the selection paint. The offsets
 * start at zero and keep their last values, so setRawFactorValues must run before the first
 * callback of a gesture.
 */
package com.zoho.grid.android.zgridview.grid.gesture

import android.view.MotionEvent

import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.freeze.FreezeCellsInfo
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.listener.SelectionTouchListener
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants

class SelectionBoxGestureHandler(val gridViewController: GridViewController) : CustomSelectionBox.SelectionBoxListener {

    /**
     * Gives this setter its own JVM name so it does not clash with the accessor generated for the
     * property below.
     */
    @JvmName("selectionTouchListenerSetter") internal fun setSelectionTouchListener(value: SelectionTouchListener?) { selectionTouchListener = value }
    internal var selectionTouchListener: SelectionTouchListener? = null
    var viewportBoundaries: ViewportBoundaries? = null
    var freezeCellsInfo: FreezeCellsInfo? = null
    private var rawXFactor = 0f
    private var rawYFactor = 0f

    fun init(viewportBoundaries: ViewportBoundaries, freezeCellsInfo: FreezeCellsInfo?) {
        this.viewportBoundaries = viewportBoundaries
        this.freezeCellsInfo = freezeCellsInfo
    }

    /**
     * Offsets default to the header sizes, so later points become relative to the cell area. For a
     * row-header selection the x offset is x minus half the grid width, so later points map x to
     * the middle of the grid plus the finger's movement. For example, gridWidth 800 and a start x
     * of 30 give -370, and a later x of 40 becomes 410. Column-header selections treat y the same
     * way.
     */
    override fun setRawFactorValues(x: Float, y: Float, csb: CustomSelectionBox) {
        this.rawXFactor = gridViewController.rowHeaderWidth
        this.rawYFactor = gridViewController.colHeaderHeight

        if (csb.selectionType == ZGridConstants.ROW_HEADER)
            this.rawXFactor = x - gridViewController.gridWidth / 2
        else if (csb.selectionType == ZGridConstants.COLUMN_HEADER)
            this.rawYFactor = y - gridViewController.gridHeight / 2
    }

    override fun onStart(x: Float, y: Float, point: Int, selectionBox: CustomSelectionBox) {
        val x1 = x - rawXFactor
        val y1 = y - rawYFactor

        // With no listener or a null array the box keeps its bounds, but the paint is still
        // refreshed.
        var range: GRange<Any>? = null
        var rangeArray: IntArray? = null
        if (selectionTouchListener != null) {
            rangeArray = selectionTouchListener?.onStart(x1, y1, selectionBox, point)
            if (rangeArray != null) {
                range = GridViewUtils.getGRange(rangeArray)
            }
        }
        if (range != null) {
            selectionBox.updateSelectionBox(
                range.startRow,
                range.endRow,
                range.startCol,
                range.endCol
            )
        }
        gridViewController.updateSelectionBoxPaint()
    }

    override fun onDrag(x: Float, y: Float, selectionBox: CustomSelectionBox, xVelocity: Float, yVelocity: Float, onDrag: Boolean) {
        val x1 = x - rawXFactor
        val y1 = y - rawYFactor

        var rangeArray: IntArray? = null
        if (selectionTouchListener != null) {
            rangeArray = selectionTouchListener?.onDrag(x1, y1, selectionBox, onDrag)
        }
        var rangeToUpdate: GRange<Any>? = null
        if (rangeArray != null) {
            rangeToUpdate = GridViewUtils.getGRange(rangeArray)
        }
        if (rangeToUpdate != null) {
            selectionBox.updateSelectionBox(
                rangeToUpdate.startRow,
                rangeToUpdate.endRow,
                rangeToUpdate.startCol,
                rangeToUpdate.endCol
            )
        }
        // Paint is refreshed only when the onDrag flag is false.
        if (!onDrag) {
            gridViewController.updateSelectionBoxPaint()
        }
    }

    override fun onStop(x: Float, y: Float, point: Int, csb: CustomSelectionBox, event: MotionEvent) {
        val x1 = x - rawXFactor
        val y1 = y - rawYFactor

        var range: GRange<Any>? = null
        var rangeArray: IntArray? = null
        if (selectionTouchListener != null) {
            rangeArray = selectionTouchListener?.onStop(x1, y1, csb, point, event)
            if (rangeArray != null) {
                range = GridViewUtils.getGRange(rangeArray)
            }
        }
        if (range != null) {
            csb.updateSelectionBox(
                range.startRow,
                range.endRow,
                range.startCol,
                range.endCol
            )
        }
        gridViewController.updateSelectionBoxPaint()
    }
}
