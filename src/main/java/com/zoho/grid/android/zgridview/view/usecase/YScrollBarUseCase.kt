/*
 * Turns a vertical drag on the grid's scroll bar into a new thumb position and a distance to
 * scroll the content, following the horizontal use case but without a right-to-left branch.
 * getDistanceScrolled reads a filled YScollBarUseCaseInput, then resets, fills and returns the
 * single shared output object, so each call overwrites the previous result.
 */
package com.zoho.grid.android.zgridview.view.usecase

import com.zoho.grid.android.zgridview.utils.GridViewUtils

class YScrollBarUseCase {
    val output = YScrollBarViewUseCaseOutput()
    fun getDistanceScrolled(input: YScollBarUseCaseInput): YScrollBarViewUseCaseOutput {
        output.dy = 0
        output.scrollBarY = 0F
        output.scrollBarTouched = false

        // Positive dy means a downward drag since the last touch point.
        var dy: Int = (input.rawY - input.lastTouchPoint).toInt()
        // Track top, which keeps the thumb below the column header and frozen rows.
        val headerHeight: Float = input.colHeaderHeight + input.freezeRowHt
        val thumbInView = GridViewUtils.multiplyFactor((input.verticalScroll - input.minVerticalScroll), input.zoom)

        // Only a touch that passes this test counts as a thumb drag and gets clamped and scaled.
        // Otherwise the raw dy is returned.
        if (thumbInView > (input.scrollBarY - headerHeight)) {
            output.scrollBarTouched = true
            var scrollBarY =
                (input.scrollBarY + dy)
            val bottom = input.colHeaderHeight + input.gridHeight - input.scrollBarHt

            // Example: header 100, bottom 900, old position 110 and dy -30 give 80, which is
            // clamped to 101.
            if (scrollBarY < headerHeight) {
                scrollBarY = headerHeight + 1
            } else if (scrollBarY > bottom) {
                scrollBarY = bottom
            }
            output.scrollBarY = scrollBarY

            // An upward drag multiplies dy by the ratio of scroll offset to thumb offset. Example:
            // thumbInView 300, thumb 100 below the track top and dy -5 give -15.
            if (dy <= 0) {
                dy = (dy * (thumbInView / (scrollBarY - headerHeight))).toInt()
            } else {
                val lastRow =
                    if (input.maxUsedRow > input.rowCount)
                        input.maxUsedRow - 1
                    else
                        input.maxUsedRow
                val contentHeight =
                    GridViewUtils.multiplyFactor(
                        input.getRowTop(lastRow) + input.getRowHeight(lastRow),
                        input.zoom,
                    )
                // Downward drags are scaled only when the content is taller than twice
                // rowHeaderHeight. Example: content 4000, rowHeaderHeight 1000, scrollBarHt 20 and
                // dy 10 give 10*3000/980, which truncates to 30.
                if (contentHeight > input.rowHeaderHeight * 2) {
                    dy =
                        (dy * (contentHeight - input.rowHeaderHeight) / (input.rowHeaderHeight - input.scrollBarHt)).toInt()
                }
            }
        } else {
            output.scrollBarTouched = false
        }
        output.dy = dy
        return output
    }

    abstract class YScollBarUseCaseInput {
        /**
         * JvmName stops this helper from clashing with the setter that Kotlin generates for rawY.
         */
        @JvmName("rawYSetter") fun setRawY(value: Float) { rawY = value }
        abstract var rawY: Float
        abstract var verticalScroll: Float
        abstract var scrollBarY: Float
        @JvmName("lastTouchPointSetter") fun setLastTouchPoint(value: Float) { lastTouchPoint = value }
        abstract var lastTouchPoint: Float
        abstract var freezeRowHt: Float
        abstract var colHeaderHeight: Float
        abstract var gridHeight: Float
        abstract var rowHeaderHeight: Float
        abstract var scrollBarHt: Int
        abstract var maxUsedRow: Int
        abstract var rowCount: Int
        abstract var minVerticalScroll: Float
        abstract var zoom: Float

        abstract fun getRowHeight(rowIndex: Int): Float
        abstract fun getRowTop(rowIndex: Int): Float
    }

    class YScrollBarViewUseCaseOutput {
        @JvmName("dyGetter") fun getDy(): Int = dy
        var dy = 0
        @JvmName("scrollBarTouchedGetter") fun getScrollBarTouched(): Boolean = scrollBarTouched
        var scrollBarTouched = false
        @JvmName("scrollBarYGetter") fun getScrollBarY(): Float = scrollBarY
        var scrollBarY = 0.0f
    }
}
