/*
 * Clamps the horizontal scroll offset inside the frozen-column region, so the visible frozen strip
 * cannot run past the end. The upper limit is maxHorFreezeScroll minus the frozen list width,
 * converted with the zoom through GridViewUtils.divideFactor. The lower limit is zero.
 */
package com.zoho.grid.android.zgridview.data.freeze.usecase

import com.zoho.grid.android.zgridview.utils.GridViewUtils

class HorizontalFreezedScrollUseCase {
    fun horizontalFreezedScroll(horizontalFreezedScrollInput: HorizontalFreezedScrollInput): Float {
        var freezedScroll = horizontalFreezedScrollInput.horFreezedScroll

        // Example: a max of 300 and a converted width of 120 give a limit of 180, so a scroll of
        // 250 becomes 180.
        if (freezedScroll > horizontalFreezedScrollInput.maxHorFreezeScroll - GridViewUtils.divideFactor(horizontalFreezedScrollInput.freezedListColumnsWt, horizontalFreezedScrollInput.zoom)) {
            freezedScroll = horizontalFreezedScrollInput.maxHorFreezeScroll -
                    GridViewUtils.divideFactor(horizontalFreezedScrollInput.freezedListColumnsWt, horizontalFreezedScrollInput.zoom)
        }

        // If the converted width exceeds the max, the limit above is negative, and this check
        // turns the result into 0.
        if (freezedScroll < 0) {
            freezedScroll = 0F
        }
        return freezedScroll
    }

    abstract class HorizontalFreezedScrollInput {
        abstract var horFreezedScroll: Float
        @JvmName("maxHorFreezeScrollSetter") fun setMaxHorFreezeScroll(value: Float) { maxHorFreezeScroll = value }
        abstract var maxHorFreezeScroll: Float
        abstract val zoom: Float
        @JvmName("freezedListColumnsWtSetter") fun setFreezedListColumnsWt(value: Float) { freezedListColumnsWt = value }
        abstract var freezedListColumnsWt: Float
    }
}
