/*
 * Maps the vertical scroll offset to the y position of the scroll bar thumb. It scales the offset
 * by the ratio of rowHeaderHeight, less the thumb height, to the used sheet height. It pins
 * out-of-range results to the bottom and falls back to the top of the track when the result is
 * negative.
 */
package com.zoho.grid.android.zgridview.view.usecase

/**
 * This class computes the vertical scroll bar position according to current sheet data
 */
class VerticalScrollBarYPosUseCase {

    abstract class VerticalScrollBarYPosInput {
        abstract fun rowHeaderHeight(): Float
        abstract fun freezeRowHt(): Float
        abstract fun gridHeight(): Float
        abstract fun height(): Float
        @JvmName("verticalScrollBarPosSetter") fun setVerticalScrollBarPos(value: Int) { verticalScrollBarPos = value }
        abstract var verticalScrollBarPos: Int
        abstract fun rowCount(): Int
        abstract val maxUsedRow: Int
        abstract fun getRowTop(rowVal: Int): Float
        abstract fun getRowHeight(rowVal: Int): Float
        abstract fun multiplyFactor(value: Float): Float
        abstract fun colHeaderHeight(): Float
        abstract val freezePaneHeight: Float
        @JvmName("scrollBarTouchedSetter") fun setScrollBarTouched(value: Boolean) { scrollBarTouched = value }
        abstract var scrollBarTouched: Boolean
    }

    /*
   This function returns the vertical scroll bar y pos, or null while the scroll bar is touched
    */
    fun getVerticalScrollBarYPos(input: VerticalScrollBarYPosInput): Float? {
        // Returns null while the bar is being touched, so the caller keeps the dragged position.
        if (!input.scrollBarTouched) {
            val scrollBarYPos: Float
            val initPos = input.colHeaderHeight() + input.freezeRowHt()
            // endPos is the lowest y at which a thumb of height height() still fits inside the
            // grid.
            val endPos = input.gridHeight() - input.height()
            var pos = input.verticalScrollBarPos.toFloat()
            var sheetHt: Float
            // A maxUsedRow above rowCount is stepped back by one before its top and height are
            // read.
            val maxUsedRow = if (input.maxUsedRow > input.rowCount()) input.maxUsedRow - 1 else input.maxUsedRow
            sheetHt = input.multiplyFactor(input.getRowTop(maxUsedRow) + input.getRowHeight(maxUsedRow))
            // Example: rowHeaderHeight 2000, height 200, sheetHt 5000 becomes 3000, and offset 600
            // gives 600*1800/3000 = 360. If sheetHt is at most rowHeaderHeight, the raw offset is
            // used.
            if (sheetHt > 2 * input.rowHeaderHeight()) {
                sheetHt -= input.rowHeaderHeight()
                pos = input.verticalScrollBarPos * (input.rowHeaderHeight() - input.height()) / sheetHt
            } else if (sheetHt > input.rowHeaderHeight()) {
                sheetHt -= input.rowHeaderHeight() / 2
                pos = input.verticalScrollBarPos * (input.rowHeaderHeight() / 2 - input.height()) / sheetHt
            }
            // A position past the end, counting the frozen pane height, or below zero is pinned to
            // endPos plus the column header height.
            scrollBarYPos = if (pos + input.freezePaneHeight > endPos || pos < 0) {
                endPos + input.colHeaderHeight()
            } else pos + initPos
            // If that pinned value is still negative, for example when the grid is shorter than
            // the thumb, the top of the track is used instead.
            return if (scrollBarYPos < 0) initPos else scrollBarYPos
        } else return null


    }

}
