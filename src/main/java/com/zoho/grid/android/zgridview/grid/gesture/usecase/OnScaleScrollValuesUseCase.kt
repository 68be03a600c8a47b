/*
 * Computes scroll offsets during a pinch zoom so the content under the focus point stays in place.
 * Each offset is the start scroll passed through multiplyFactor, minus the focus offset times
 * scaleFactor. Zooming from 1 to 2 gives a scaleFactor of -1 and adds the focus offset, while
 * zooming to 0.5 subtracts half of it. freezedPane picks the branch: 0 sets only scrollX and
 * scrollY, ROW_FREEZED also sets scrollFreezeY, and COLUMN_FREEZED also sets scrollFreezeX. Any
 * other value, null included, sets all four.
 */
package com.zoho.grid.android.zgridview.grid.gesture.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class OnScaleScrollValuesUseCase {

    abstract class OnScaleScrollValuesInput {
        abstract var focusX: Float
        abstract var focusY: Float
        abstract fun colHeaderHeight(): Float
        abstract fun rowHeaderWidth(): Float
        abstract fun zoom(): Float
        abstract var initialZoom: Float
        abstract fun paneZeroHeight(): Float
        abstract fun paneZeroWidth(): Float
        abstract fun gridHeight():Float
        abstract fun gridWidth():Float
        abstract val freezePaneHeight: Float
        abstract val freezePaneWidth: Float
        abstract val freezedPane: Int?
        abstract fun multiplyFactor(value: Float): Float
        abstract var initialFreezeScrollLeftZoom: Float
        abstract var initialScrollLeftZoom: Float
        abstract var initialFreezeScrollTopZoom: Float
        abstract var initialScrollTopZoom: Float
    }

    class OnScaleScrollValuesOutput {
        @JvmName("scrollXGetter") fun getScrollX() = scrollX
        var scrollX = 0f
        @JvmName("scrollYGetter") fun getScrollY() = scrollY
        var scrollY = 0f
        @JvmName("scrollFreezeXGetter") fun getScrollFreezeX() = scrollFreezeX
        var scrollFreezeX = 0f
        @JvmName("scrollFreezeYGetter") fun getScrollFreezeY() = scrollFreezeY
        var scrollFreezeY = 0f
    }

    /**
     * One output object is reused and returned by every call. reset clears it first, so fields
     * that a branch does not set read 0.
     */
    private val output = OnScaleScrollValuesOutput()

    fun getScrollDuringScaleBoundaries(input: OnScaleScrollValuesInput): OnScaleScrollValuesOutput {
        reset()

        // The focus point is made relative to the cell area by removing the header sizes.
        var y = input.focusY - input.colHeaderHeight()
        var x = input.focusX - input.rowHeaderWidth()
        val scaleFactor = 1 - (input.zoom() / input.initialZoom)

        var freezePaneScrollTop: Float
        var freezePaneScrollLeft: Float

        if (input.freezedPane != null && input.freezedPane == 0) {
            output.scrollY = (input.multiplyFactor(input.initialScrollTopZoom) - y * scaleFactor)
            output.scrollX = (input.multiplyFactor(input.initialScrollLeftZoom) - x * scaleFactor)
        } else if (input.freezedPane == ZGridConstants.ROW_FREEZED) {
            // Below the frozen band, the scrolling pane's share is scaled by paneZeroHeight over
            // gridHeight and y is shrunk into the band. Inside the band, the share is scaled by
            // paneZeroHeight over freezePaneHeight and y stays. With freezePaneHeight 100,
            // gridHeight 1000, paneZeroHeight 500 and y 400, this gives 200 and 40.
            if (y > input.freezePaneHeight) {
                freezePaneScrollTop =
                    input.paneZeroHeight() * y / input.gridHeight()
                // y is overwritten only after freezePaneScrollTop has used its original value, and
                // the new y then drives scrollFreezeY.
                y = input.freezePaneHeight * y / input.gridHeight()
            } else {
                freezePaneScrollTop =
                    input.paneZeroHeight() * y / input.freezePaneHeight
            }
            output.scrollY =
                ((input.multiplyFactor(input.initialScrollTopZoom)) - freezePaneScrollTop * scaleFactor)
            output.scrollFreezeY =
                ((input.multiplyFactor(input.initialFreezeScrollTopZoom)) - y * scaleFactor)
            // Row freezing leaves the horizontal axis as in the unfrozen case.
            output.scrollX = (input.multiplyFactor(input.initialScrollLeftZoom) - x * scaleFactor)
        } else if (input.freezedPane == ZGridConstants.COLUMN_FREEZED) {
            // Same split as for frozen rows, applied to x with the width values.
            if (x > input.freezePaneWidth) {
                freezePaneScrollLeft =
                    input.paneZeroWidth() * x / input.gridWidth()
                x = input.freezePaneWidth * x / input.gridWidth()
            } else {
                freezePaneScrollLeft =
                    input.paneZeroWidth() * x / input.freezePaneWidth
            }
            output.scrollY = (input.multiplyFactor(input.initialScrollTopZoom) - y * scaleFactor)
            output.scrollX =
                ((input.multiplyFactor(input.initialScrollLeftZoom)) - freezePaneScrollLeft * scaleFactor)
            output.scrollFreezeX =
                ((input.multiplyFactor(input.initialFreezeScrollLeftZoom)) - x * scaleFactor)
        } else {
            // frozen both
            if (y > input.freezePaneHeight) {
                // Both axes are split as in the single-freeze branches, each rescaling its own
                // coordinate after the pane share is taken.
                freezePaneScrollTop =
                    (input.paneZeroHeight() * y / input.gridHeight())
                y = input.freezePaneHeight * y / input.gridHeight()
            } else {
                freezePaneScrollTop =
                    input.paneZeroHeight()  * y / input.freezePaneHeight
            }
            if (x > input.freezePaneWidth) {
                freezePaneScrollLeft =
                    input.paneZeroWidth() * x / input.gridWidth()
                x = input.freezePaneWidth  * x / input.gridWidth()
            } else {
                freezePaneScrollLeft =
                    input.paneZeroWidth() * x / input.freezePaneWidth
            }
            output.scrollY = (input.multiplyFactor(input.initialScrollTopZoom) - freezePaneScrollTop * scaleFactor)
            output.scrollFreezeY =
                (input.multiplyFactor(input.initialFreezeScrollTopZoom) - y * scaleFactor)
            output.scrollX =
                (input.multiplyFactor(input.initialScrollLeftZoom) -  freezePaneScrollLeft * scaleFactor)
            output.scrollFreezeX =
                (input.multiplyFactor(input.initialFreezeScrollLeftZoom) - x * scaleFactor)
        }
        return output
    }

    private fun reset() {
        output.scrollX = 0f
        output.scrollY = 0f
        output.scrollFreezeX = 0f
        output.scrollFreezeY = 0f
    }
}
