/*
 * Finds which frozen columns bound the visible part of the frozen-column area for a horizontal
 * scroll. The caller's input maps scroll offsets to column header positions. The column at the
 * scroll start becomes curPos, and the column at the scroll plus the zoom-converted frozen list
 * width becomes bottomPos, capped at the last frozen column. Results go into one mutable output
 * object.
 */
package com.zoho.grid.android.zgridview.data.freeze.usecase

import com.zoho.grid.android.zgridview.utils.GridViewUtils

class ScrollFreezeColUseCase {

    /**
     * Shared across calls: each call resets and returns this same instance, so a result kept from
     * an earlier call is overwritten.
     */
    var output = ScrollFreezeColOutput()

    fun scrollFreezeCol(scrollFreezeColInput: ScrollFreezeColInput): ScrollFreezeColOutput {
        reset()
        // A negative scroll skips both lookups and returns the reset values of 0 and 0.
        if (scrollFreezeColInput.horizontalFreezeScroll >= 0) {
            output.bottomPos = scrollFreezeColInput.getColHeaderPosition(scrollFreezeColInput.horizontalFreezeScroll + GridViewUtils.divideFactor(scrollFreezeColInput.fetchFreezedListColumnsWt(), scrollFreezeColInput.zoom))
            output.curPos = scrollFreezeColInput.getColHeaderPosition(scrollFreezeColInput.horizontalFreezeScroll)
            // Example: with 3 frozen columns, a lookup returning 5 is cut to 2.
            if (output.bottomPos > scrollFreezeColInput.freezedColumns - 1) {
                output.bottomPos = scrollFreezeColInput.freezedColumns - 1
            }
        }
        return output
    }

    private fun reset() {
        output.curPos = 0
        output.bottomPos = 0
    }

    class ScrollFreezeColOutput {
        var curPos: Int = 0
        var bottomPos: Int = 0
    }

    abstract class ScrollFreezeColInput {
        @JvmName("freezedColumnsSetter") fun setFreezedColumns(value: Int) { freezedColumns = value }
        abstract var freezedColumns: Int
        @JvmName("horizontalFreezeScrollSetter") fun setHorizontalFreezeScroll(value: Float) { horizontalFreezeScroll = value }
        abstract var horizontalFreezeScroll: Float
        abstract val zoom: Float
        abstract fun fetchFreezedListColumnsWt(): Float
        abstract fun getColHeaderPosition(scrollLeft: Float): Int
    }
}
