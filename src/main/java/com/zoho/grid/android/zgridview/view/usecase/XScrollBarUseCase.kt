/*
 * Turns a horizontal drag on the grid's scroll bar into a new thumb position and a distance to
 * scroll the content. The caller fills an XScrollBarUseCaseInput with touch, layout and zoom
 * values. getDistanceScrolled resets the single shared output object, fills it and returns it, so
 * each call overwrites the previous result. In right-to-left layouts the drag sign and the track
 * start are mirrored, so the rest of the math runs the same way in both directions.
 */
package com.zoho.grid.android.zgridview.view.usecase

import com.zoho.grid.android.zgridview.utils.GridViewUtils

class XScrollBarUseCase {
    val output = XScrollBarUseCaseOutput()
    fun getDistanceScrolled(input: XScrollBarUseCaseInput): XScrollBarUseCaseOutput {
        output.scrollBarTouched = false
        output.dx = 0
        output.scrollBarX = 0.0f

        // Positive dx means movement toward the far end of the track in either direction, so in
        // RTL a leftward drag is positive.
        var dx = if (input.rtl) {
            (input.lastTouchPoint - input.rawX).toInt()
        } else {
            (input.rawX - input.lastTouchPoint).toInt()
        }
        // Track start in LTR, which keeps the thumb out of the row header and frozen columns.
        var left = input.rowHeaderWidth + input.freezeColWt

        // Current scroll offset past its minimum, scaled by zoom, which is compared with the
        // thumb's distance from the track start.
        val thumbInView = GridViewUtils.multiplyFactor(
            input.horizontalScroll - input.minHorizontalScroll,
            input.zoom,
        )

        // In RTL the scroll bar track starts from the right edge of the view
        if (input.rtl) {
            // Example: viewWidth 1080, left 150 and scrollBarWt 20 give a mirrored track start of
            // 910.
            left = input.viewWidth - left - input.scrollBarWt
        }

        // Only a touch that passes this test is treated as a thumb drag and gets clamped and
        // scaled. Otherwise the raw dx is returned and scrollBarTouched stays false.
        if (thumbInView > (input.scrollBarX - left)) {
            output.scrollBarTouched = true

            var scrollBarX: Float = if (input.rtl) {
                input.scrollBarX - dx
            } else {
                input.scrollBarX + dx
            }
            val right = input.rowHeaderWidth + input.gridWidth - input.scrollBarWt
            var rightRTL = input.viewWidth - right - input.scrollBarWt

            // Keep the thumb between the track start (one pixel inside it) and the far end of the
            // track.
            if (input.rtl) {
                if (scrollBarX > left) {
                    scrollBarX = left - 1
                } else if (scrollBarX < rightRTL) {
                    scrollBarX = rightRTL
                }
            } else {
                if (scrollBarX < left) {
                    scrollBarX = left + 1
                } else if (scrollBarX > right) {
                    scrollBarX = right
                }
            }
            output.scrollBarX = scrollBarX

            // Dragging back toward the start multiplies dx by the ratio of scroll offset to thumb
            // offset. Example: thumbInView 200, thumb 50 past the start and dx -10 give -40.
            if (dx <= 0) {
                dx = if (input.rtl) (dx * (thumbInView / (left - scrollBarX))).toInt()
                else (dx * (thumbInView / (scrollBarX - left))).toInt()
            } else {
                // The last column index steps back by one when maxUsedCol exceeds colCount.
                val lastColumn = if (input.maxUsedCol > input.colCount)
                    input.maxUsedCol - 1
                else
                    input.maxUsedCol
                val contentWidth =
                    GridViewUtils.multiplyFactor(input.getColumnLeft(lastColumn) + input.getColumnWidth(lastColumn), input.zoom)
                // Forward drags are scaled only when the content is wider than twice
                // columnHeaderWidth. Example: content 3000, header 1000, scrollBarWt 20 and dx 10
                // give 10*2000/980, which truncates to 20.
                if (contentWidth > input.columnHeaderWidth * 2) {
                    dx = (dx * (contentWidth - input.columnHeaderWidth) / (input.columnHeaderWidth - input.scrollBarWt)).toInt()
                }
            }
        } else {
            output.scrollBarTouched = false
        }
        output.dx = dx
        return output
    }

    abstract class XScrollBarUseCaseInput {
        /**
         * JvmName stops this helper from clashing with the JVM setter that Kotlin generates for
         * rawX, and lastTouchPoint uses the same pattern.
         */
        @JvmName("rawXSetter") fun setRawX(value: Float) { rawX = value }
        abstract var rawX: Float
        abstract var horizontalScroll: Float
        abstract var scrollBarX: Float
        @JvmName("lastTouchPointSetter") fun setLastTouchPoint(value: Float) { lastTouchPoint = value }
        abstract var lastTouchPoint: Float
        abstract var freezeColWt: Float
        abstract var rowHeaderWidth: Float
        abstract var gridWidth: Float
        abstract var maxUsedCol: Int
        abstract var colCount: Int
        abstract var columnHeaderWidth: Float
        abstract var scrollBarWt: Int
        abstract var rtl: Boolean
        abstract var viewWidth: Int
        abstract var minHorizontalScroll: Float
        abstract var zoom: Float
        abstract var gridHeight: Float

        abstract fun getColumnWidth(col: Int): Float
        abstract fun getColumnLeft(col: Int): Float
    }


    class XScrollBarUseCaseOutput {
        /**
         * The renamed getters avoid JVM signature clashes with the property accessors that Kotlin
         * generates.
         */
        @JvmName("dxGetter") fun getDx(): Int = dx
        var dx = 0
        @JvmName("scrollBarTouchedGetter") fun getScrollBarTouched(): Boolean = scrollBarTouched
        var scrollBarTouched = false
        @JvmName("scrollBarXGetter") fun getScrollBarX(): Float = scrollBarX
        var scrollBarX = 0.0f
    }
}
