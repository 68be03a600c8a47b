/*
 * Finds which frozen rows bound the visible part of the frozen-row area for a vertical scroll. The
 * input maps scroll offsets to row header positions. The row at the scroll top becomes curPos, and
 * the row at the scroll plus the zoom-converted frozen list height becomes bottomPos, capped at
 * the last frozen row. One output instance is reused.
 */
package com.zoho.grid.android.zgridview.data.freeze.usecase

import com.zoho.grid.android.zgridview.utils.GridViewUtils

class ScrollFreezeRowUseCase {

    /**
     * Every call resets and returns this same object, so a caller must copy the values before
     * calling again if it needs them.
     */
    var output = ScrollFreezeRowOutput()

    fun scrollFreezeRow(scrollFreezeRowInput: ScrollFreezeRowInput): ScrollFreezeRowOutput {
        reset()
        // A negative scroll leaves both positions at 0.
        if (scrollFreezeRowInput.verticalFreezeScroll >= 0) {
            output.bottomPos = scrollFreezeRowInput.getRowHeaderPosition(scrollFreezeRowInput.verticalFreezeScroll +
                    GridViewUtils.divideFactor(scrollFreezeRowInput.fetchFreezedListRowHt(), scrollFreezeRowInput.zoom))
            output.curPos = scrollFreezeRowInput.getRowHeaderPosition(scrollFreezeRowInput.verticalFreezeScroll)
            // Example: with 4 frozen rows, a lookup of 7 becomes 3.
            if (output.bottomPos > scrollFreezeRowInput.freezedRows - 1) {
                output.bottomPos = scrollFreezeRowInput.freezedRows - 1
            }
        }
        return output
    }

    private fun reset() {
        output.bottomPos = 0
        output.curPos = 0
    }

    class ScrollFreezeRowOutput {
        var bottomPos: Int = 0
        var curPos: Int = 0
    }

    abstract class ScrollFreezeRowInput {
        @JvmName("freezedRowsSetter") fun setFreezedRows(value: Int) { freezedRows = value }
        abstract var freezedRows: Int
        @JvmName("verticalFreezeScrollSetter") fun setVerticalFreezeScroll(value: Float) { verticalFreezeScroll = value }
        abstract var verticalFreezeScroll: Float
        abstract val zoom: Float
        abstract fun fetchFreezedListRowHt(): Float
        abstract fun getRowHeaderPosition(scrollTop: Float): Int
    }
}
