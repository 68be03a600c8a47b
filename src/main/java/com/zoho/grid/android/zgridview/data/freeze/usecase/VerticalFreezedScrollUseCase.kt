/*
 * Clamps the vertical scroll offset inside the frozen-row region. The upper limit is
 * maxVerFreezeScroll minus the frozen list height, converted with the zoom through
 * GridViewUtils.divideFactor. The lower limit is zero.
 */
package com.zoho.grid.android.zgridview.data.freeze.usecase

import com.zoho.grid.android.zgridview.utils.GridViewUtils

class VerticalFreezedScrollUseCase {
    fun verticalFreezedScroll(verticalFreezedScrollInput: VerticalFreezedScrollInput): Float {
        var freezedScroll = verticalFreezedScrollInput.verFreezedScroll
        // Example: a max of 200 and a converted height of 50 give a limit of 150, so a scroll of
        // 180 becomes 150.
        if (freezedScroll > verticalFreezedScrollInput.maxVerFreezeScroll - GridViewUtils.divideFactor(verticalFreezedScrollInput.freezedListRowHt, verticalFreezedScrollInput.zoom)) {
            freezedScroll = verticalFreezedScrollInput.maxVerFreezeScroll -
                    GridViewUtils.divideFactor(verticalFreezedScrollInput.freezedListRowHt, verticalFreezedScrollInput.zoom)
        }

        // When the converted height exceeds the max, the limit is negative, and this check leaves
        // 0.
        if (freezedScroll < 0) {
            freezedScroll = 0F
        }
        return freezedScroll
    }

    abstract class VerticalFreezedScrollInput {
        abstract var verFreezedScroll: Float
        @JvmName("maxVerFreezeScrollSetter") fun setMaxVerFreezeScroll(value: Float) { maxVerFreezeScroll = value }
        abstract var maxVerFreezeScroll: Float
        abstract val zoom: Float
        @JvmName("freezedListRowHtSetter") fun setFreezedListRowHt(value: Float) { freezedListRowHt = value }
        abstract var freezedListRowHt: Float
    }
}
