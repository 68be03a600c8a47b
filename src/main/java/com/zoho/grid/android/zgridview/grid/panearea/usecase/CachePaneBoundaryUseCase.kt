/*
 * Maps a pane-area constant to a pane key, reads that pane's cached viewport boundaries and turns
 * them into a cell range. It converts the range's pixel edges into pane-grid indices by dividing
 * by the scaled pane size, and returns the caller's calcPane window clamped to those indices. It
 * returns null when the pane has no cached boundaries. The abstract input supplies every row and
 * column measure, the scale factor and the calcPane values.
 */
package com.zoho.grid.android.zgridview.grid.panearea.usecase

import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.data.range.GridRangeImpl
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import kotlin.math.ceil
import kotlin.math.floor

class CachePaneBoundaryUseCase {

    /**
     * Pane-grid indices are pixel edges divided by the scaled pane size. Start edges use floor and
     * end edges use ceil, so a pane that is only partly covered still counts.
     */
    fun getCacheBoundaryPane(input: CachePaneBoundaryInput): GRange<*>? {
        /*
            Get data points of a layout. Eg: pane1 reference.
         */
        val paneArea = if (input.paneArea == ZGridConstants.PANE_0) {
            "pane0"
        } else if (input.paneArea == ZGridConstants.PANE_1) {
            "pane1"
        } else if (input.paneArea == ZGridConstants.PANE_2) {
            "pane2"
        } else if (input.paneArea == ZGridConstants.PANE_3) {
            "pane3"
        } else {
            "pane0"
        }

        // An empty array means nothing is cached for this pane, so the method returns null without
        // reading any geometry.
        val cachedBoundaries = input.getCachedViewportBoundaries(paneArea)

        val boundaryPane: GRange<*>? = if (cachedBoundaries.isNotEmpty()) {
            GridViewUtils.getGRange(cachedBoundaries)
        } else {
            null
        }

        return boundaryPane?.run {
            // Worked example: with a pane size of 256 and an identity multiplyFactor, a bottom
            // edge at 1000 px gives ceil(3.9) = 4 and a top edge at 300 px gives floor(1.17) = 1.
            val paneSize = ZGridConstants.PANESIZE * input.scaleValue
            val topPoint = input.multiplyFactor(input.getRowTop(startRow))
            // Here endRow is still the range's own endRow, because the local endRow below is
            // declared later. Adding the row height makes the bottom edge the lower edge of that
            // row, so the last row is fully covered.
            val bottomPoint = input.multiplyFactor(input.getRowTop(endRow) + input.getRowHeight(endRow))
            val leftPoint = input.multiplyFactor(input.getColumnLeft(startCol))
            val rightPoint = input.multiplyFactor(input.getColumnLeft(endCol) + input.getColumnWidth(endCol))

            val stRow = floor(topPoint / paneSize).toInt()
            val endRow = ceil(bottomPoint / paneSize).toInt()
            val stColumn = floor(leftPoint / paneSize).toInt()
            val endColumn = ceil(rightPoint / paneSize).toInt()

            // The start index is the larger of the two values and the end index (below) is the
            // smaller, so the result is the overlap of the calculated window and the cached
            // bounds.
            val calcPaneStRow = if (input.calcPaneStRow >= stRow) {
                input.calcPaneStRow
            } else {
                stRow
            }

            val calcPaneStCol = if (input.calcPaneStCol >= stColumn) {
                input.calcPaneStCol
            } else {
                stColumn
            }

            val calcPaneEndRow = if (input.calcPaneEndRow <= endRow) {
                input.calcPaneEndRow
            } else {
                endRow
            }

            val calcPaneEndCol = if (input.calcPaneEndCol <= endColumn) {
                input.calcPaneEndCol
            } else {
                endColumn
            }

            // If the two windows do not overlap, the start index here can be greater than the end
            // index.
            GridRangeImpl<Any>(calcPaneStRow, calcPaneStCol, calcPaneEndRow, calcPaneEndCol)
        }
    }

    /**
     * The caller implements these members. The row and column lookups take indices, and their
     * results go through multiplyFactor before any division.
     */
    abstract class CachePaneBoundaryInput {
        abstract fun multiplyFactor(value: Float): Float

        abstract fun getColumnWidth(value: Int): Float

        abstract fun getColumnLeft(value: Int): Float

        abstract fun getRowHeight(value: Int): Float

        abstract fun getRowTop(value: Int): Float

        abstract var calcPaneStRow: Int

        abstract var calcPaneStCol: Int

        abstract var calcPaneEndRow: Int

        abstract var calcPaneEndCol: Int

        abstract var paneArea: String

        /**
         * The pane argument is one of the keys "pane0" to "pane3". An unknown paneArea falls back
         * to "pane0".
         */
        abstract fun getCachedViewportBoundaries(pane: String): IntArray

        abstract val scaleValue: Float
    }
}
