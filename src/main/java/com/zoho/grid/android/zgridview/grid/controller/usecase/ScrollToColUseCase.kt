/*
 * Works out the horizontal scroll needed to bring a selection's left side into view, mirroring the
 * column-end calculation but measured from the left edge. scrollToColSelectionBox takes that
 * edge's offset from the current scroll and adds the start column's width. It compares the sum
 * with the visible width of either the scrollable pane or the frozen pane, and scales any overflow
 * through divideFactor. Selections starting at or past freezedColumns scroll the main pane; the
 * rest scroll the frozen pane.
 */
package com.zoho.grid.android.zgridview.grid.controller.usecase

import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.utils.ZGridConstants

class ScrollToColUseCase {

    class ScrollToColOutput {
        var toScrollHor = 0F
        var toScrollHorFreeze = 0F
    }

    /**
     * This public output instance is shared; every call overwrites it and returns this same
     * object.
     */
    val scrollToColOutput = ScrollToColOutput()

    /**
     * to check if the scrolling needs to be triggered,
     * returns the scrollValues
     * */
    fun scrollToColSelectionBox(input: ScrollToColInput): ScrollToColOutput {
        var toScrollHor = 0F
        var toScrollHorFreeze = 0F
        val range = input.range
        if (range != null) {
            // selection types 1 and 4 of the main selection box are not scrolled
            if (!(input.isMainCsb && (input.getSelectionType == ZGridConstants.ROW_HEADER || input.getSelectionType == ZGridConstants.SHEET_SELECT))) {
                val selColumnWidth = input.getColWidth(range.startCol)
                // When freezedColumns is null, the nested check is skipped and the frozen-pane
                // branch below runs.
                if (input.freezedColumns != null) {
                    if (range.startCol >= (input.freezedColumns!!)) {
                        val scrollValue = input.getSelectionColLeft - input.horScroll
                        val paneZeroWidth = input.paneZeroWidth()
                        // Example: left edge 500, horScroll 100 and width 60 give 460; with
                        // paneZeroWidth 400, the excess 60 is scaled. A sum below 0 instead scales
                        // only the negative offset.
                        toScrollHor = if (paneZeroWidth < (scrollValue + selColumnWidth)) {
                            val value = (scrollValue + selColumnWidth - paneZeroWidth)
                            input.divideFactor(value)
                        } else if ((scrollValue + selColumnWidth) < 0) {
                            input.divideFactor(scrollValue)
                        } else {
                            0F
                        }
                        // Returning here keeps the frozen-pane branch from running and leaves
                        // toScrollHorFreeze at 0.
                        scrollToColOutput.toScrollHor = toScrollHor
                        scrollToColOutput.toScrollHorFreeze = toScrollHorFreeze
                        return scrollToColOutput
                    }
                }
                // In the frozen-pane case, the offset is taken against horizontalFreezeScroll()
                // and compared with freezePaneWidth.
                val scrollValue = input.getSelectionColLeft - input.horizontalFreezeScroll()
                val freezePaneWidth = input.freezePaneWidth
                toScrollHorFreeze = if (freezePaneWidth < (scrollValue + selColumnWidth)) {
                    val scrollVal = (scrollValue + selColumnWidth - freezePaneWidth)
                    input.divideFactor(scrollVal)
                } else if ((scrollValue + selColumnWidth) < 0) {
                    input.divideFactor(scrollValue)
                } else {
                    0F
                }

            }
        }

        scrollToColOutput.toScrollHor = toScrollHor
        scrollToColOutput.toScrollHorFreeze = toScrollHorFreeze
        return scrollToColOutput
    }

    abstract class ScrollToColInput {
        abstract fun horizontalFreezeScroll(): Float
        abstract fun divideFactor(scrollValue: Float): Float
        @JvmName("getSelectionTypeSetter") fun setGetSelectionType(value: Int) { getSelectionType = value }
        abstract var getSelectionType: Int
        @JvmName("getSelectionColLeftSetter") fun setGetSelectionColLeft(value: Float) { getSelectionColLeft = value }
        abstract var getSelectionColLeft: Float
        abstract val freezePaneWidth: Float
        @JvmName("rangeSetter") fun setRange(value: GRange<Any>?) { range = value }
        abstract var range: GRange<Any>?
        @JvmName("isMainCsbSetter") fun setMainCsb(value: Boolean) { isMainCsb = value }
        abstract var isMainCsb: Boolean
        abstract fun paneZeroWidth(): Float
        abstract val horScroll: Float
        abstract val freezedColumns: Int?
        abstract fun getColWidth(col: Int): Float
    }

}
