/*
 * Works out how much horizontal space the frozen-column area gets. The maximum frozen scroll is
 * passed with the zoom through GridViewUtils.multiplyFactor, and the result is clamped between
 * zero and 40% of the column layout width.
 */
package com.zoho.grid.android.zgridview.data.freeze.usecase

import com.zoho.grid.android.zgridview.utils.GridViewUtils

class FreezedColumnListViewUseCase {

    fun freezedColumnListView(freezedColumnListViewInput: FreezedColumnListViewInput): Float {
        var freezedScroll = GridViewUtils.multiplyFactor(freezedColumnListViewInput.maxHorFreezeScroll, freezedColumnListViewInput.zoom)

        // The frozen columns may take at most 40% of the column layout width
        val maxVisibleSpace = (freezedColumnListViewInput.columnLayoutWidth * 0.4).toFloat()

        if (freezedScroll > maxVisibleSpace) {
            freezedScroll = maxVisibleSpace
        }
        // This check runs after the upper cap, so a negative layout width, which makes the cap
        // negative, still ends at 0. Example: a scaled value of 500 with a width of 1000 is cut to
        // 400.
        if (freezedScroll < 0) {
            freezedScroll = 0F
        }
        return freezedScroll
    }

    abstract class FreezedColumnListViewInput {
        /**
         * The JvmName rename avoids a JVM signature clash with the setter Kotlin generates for the
         * abstract property below. Both write the same property.
         */
        @JvmName("maxHorFreezeScrollSetter") fun setMaxHorFreezeScroll(value: Float) { maxHorFreezeScroll = value }
        abstract var maxHorFreezeScroll: Float
        abstract val zoom: Float
        abstract val columnLayoutWidth: Float
    }
}
