/*
 * Maps the horizontal scroll offset to the x position of the scroll bar thumb. It scales the
 * offset by the ratio of track length to the used sheet width, then clamps the result and mirrors
 * it for RTL.
 */
package com.zoho.grid.android.zgridview.view.usecase

class HorizontalScrollBarXPosUseCase {
    abstract class HorizontalScrollBarXPosInput {
        abstract fun rowHeaderWidth(): Float
        abstract fun freezeColWt(): Float
        abstract fun gridWidth(): Float
        abstract fun width(): Int
        @JvmName("horScrollBarPosSetter") fun setHorScrollBarPos(value: Int) { horScrollBarPos = value }
        abstract var horScrollBarPos: Int
        abstract fun colCount(): Int
        abstract val maxUsedCol: Int
        abstract fun getColumnLeft(col: Int): Float
        abstract fun getColumnWidth(col: Int): Float
        abstract fun multiplyFactor(value: Float): Float
        abstract fun columnHeaderWidth(): Float
        abstract val freezePaneWidth: Float
        abstract val viewWidth: Int
        abstract val isRtl: Boolean
        @JvmName("scrollBarTouchedSetter") fun setScrollBarTouched(value: Boolean) { scrollBarTouched = value }
        abstract var scrollBarTouched: Boolean
    }

    /**
     * This function computes the horizontal scroll bar x pos
     *
     * @return x position of horizontal scroll bar, or null while the scroll bar is touched
     */
    fun getHorizontalScrollBarXPos(input: HorizontalScrollBarXPosInput): Float? {
        // Returns null while the bar is being touched, so the caller keeps the dragged position.
        if (!input.scrollBarTouched) {
            val scrollBarXPos: Float
            val initPos = input.rowHeaderWidth() + input.freezeColWt()
            // endPos is the farthest x at which a thumb of width width() still fits inside the
            // grid.
            val endPos = input.gridWidth() - input.width()
            var scrollX = input.horScrollBarPos.toFloat()
            // A maxUsedCol above colCount is stepped back by one before its left edge and width
            // are read.
            val maxUsedCol = if (input.maxUsedCol > input.colCount()) input.maxUsedCol - 1 else input.maxUsedCol
            // sheetWidth is the right edge of the last used column, passed through multiplyFactor.
            var sheetWidth = input.multiplyFactor(input.getColumnLeft(maxUsedCol) + input.getColumnWidth(maxUsedCol))
            // Example: columnHeaderWidth 1000, width 100, sheetWidth 3000 becomes 2000, and offset
            // 500 gives 500*900/2000 = 225. If sheetWidth is at most columnHeaderWidth, the raw
            // offset is used.
            if (sheetWidth > 2 * input.columnHeaderWidth()) {
                sheetWidth -= input.columnHeaderWidth()
                scrollX = input.horScrollBarPos * (input.columnHeaderWidth() - input.width()) / sheetWidth
            } else if (sheetWidth > input.columnHeaderWidth()) {
                sheetWidth -= input.columnHeaderWidth() / 2
                scrollX = input.horScrollBarPos * (input.columnHeaderWidth() / 2 - input.width()) / sheetWidth
            }
            // A position past the end, counting the frozen pane width, or below zero is pinned to
            // endPos plus the row header width.
            scrollBarXPos = if (scrollX + input.freezePaneWidth > endPos || scrollX < 0) {
                endPos + input.rowHeaderWidth()
            } else {
                scrollX + initPos
            }
            // In RTL the thumb is mirrored within the view; viewWidth 1080, position 300 and width
            // 100 give 680.
            return if (input.isRtl) input.viewWidth - scrollBarXPos - input.width() else scrollBarXPos
        } else {
            return null
        }
    }

}
