/*
 * Works out how much vertical space the frozen-row area gets. The maximum vertical frozen scroll
 * goes with the zoom through GridViewUtils.multiplyFactor and is clamped between zero and 40% of
 * the row layout height.
 */
package com.zoho.grid.android.zgridview.data.freeze.usecase

import com.zoho.grid.android.zgridview.utils.GridViewUtils

class FreezedRowListViewUseCase {

    fun freezedRowListView(freezedRowListViewInput: FreezedRowListViewInput): Float {
        var freezedScroll = GridViewUtils.multiplyFactor(freezedRowListViewInput.maxVerFreezeScroll, freezedRowListViewInput.zoom)

        // The frozen rows may take at most 40% of the row layout height
        val maxVisibleSpace = (freezedRowListViewInput.rowLayoutHeight * 0.4).toFloat()

        if (freezedScroll > maxVisibleSpace) {
            freezedScroll = maxVisibleSpace
        }

        // This check runs after the cap, so a negative height still yields 0. Example: a scaled
        // value of 300 with a height of 500 is cut to 200.
        if (freezedScroll < 0) {
            freezedScroll = 0F
        }

        return freezedScroll
    }

    abstract class FreezedRowListViewInput {
        /**
         * Renamed for the JVM so it does not clash with the generated setter of
         * maxVerFreezeScroll.
         */
        @JvmName("maxVerFreezeScrollSetter") fun setMaxVerFreezeScroll(value: Float) { maxVerFreezeScroll = value }
        abstract var maxVerFreezeScroll: Float
        abstract val zoom: Float
        abstract val rowLayoutHeight: Float
    }
}
