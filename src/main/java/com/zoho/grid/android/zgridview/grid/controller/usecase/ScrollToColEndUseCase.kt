/*
 * Works out how far to scroll horizontally so the right side of a selection comes into view, in
 * either the scrollable pane or the frozen-column pane. scrollToEndCol reads the selection's right
 * edge, the start column's width and the current scroll from a ScrollToColEndInput. It measures
 * any overflow past the pane's width or before its left edge and scales it with the input's
 * divideFactor. At most one of the two output values is non-zero after a call.
 */
package com.zoho.grid.android.zgridview.grid.controller.usecase

import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.utils.ZGridConstants

class ScrollToColEndUseCase {

    class ScrollToColEndOutput {
        var toScrollHor = 0F
        var toScrollHorFreeze = 0F
    }

    /**
     * One output object is reused and overwritten on every call, so a caller holding an earlier
     * result sees it change.
     */
    private val scrollToColEndOutput = ScrollToColEndOutput()

    fun scrollToEndCol(endInput: ScrollToColEndInput): ScrollToColEndOutput {
        var toScrollHor = 0F
        var toScrollHorFreeze = 0F
        val range = endInput.range
        if (range != null) {
            // selection types 1 and 4 of the main selection box are not scrolled
            if (!(endInput.isMainCsb && (endInput.getSelectionType == ZGridConstants.ROW_HEADER || endInput.getSelectionType == ZGridConstants.SHEET_SELECT))) {
                val selColumnWidth = endInput.getColWidth(range.startCol)

                // A null freezedColumns, or a start column inside the frozen columns, sends the
                // work to the frozen pane instead.
                if (endInput.freezedColumns != null && range.startCol >= (endInput.freezedColumns!!)) {
                    //normal column head selection
                    val scrollValue = (endInput.getSelectionColRight - endInput.horScroll)
                    val paneZeroWidth = endInput.paneZeroWidth()

                    // Example: right edge 900, horScroll 200 and column width 80 give 780; with
                    // paneZeroWidth 720, the 60-pixel overflow goes to divideFactor. If the sum is
                    // negative, only the offset without the width is passed.
                    toScrollHor = if (paneZeroWidth < (scrollValue + selColumnWidth)) {
                        val scrollVal = scrollValue + selColumnWidth - paneZeroWidth
                        endInput.divideFactor(scrollVal)
                    } else if ((scrollValue + selColumnWidth) < 0) {
                        endInput.divideFactor(scrollValue)
                    } else {
                        0F
                    }
                } else {
                    //freeze column head selection
                    val scroll = endInput.getSelectionColRight - endInput.horizontalFreezeScroll()
                    val freezePaneWidth = endInput.freezePaneWidth
                    // This is the same test against the frozen pane's width; when neither
                    // condition holds, toScrollHorFreeze stays 0.
                    if (freezePaneWidth < (scroll + selColumnWidth)) {
                        val scrollVal = scroll + selColumnWidth - freezePaneWidth
                        toScrollHorFreeze = endInput.divideFactor(scrollVal)
                    } else if ((scroll + selColumnWidth) < 0) {
                        toScrollHorFreeze = endInput.divideFactor(scroll)
                    }
                }
            }
        }

        scrollToColEndOutput.toScrollHor = toScrollHor
        scrollToColEndOutput.toScrollHorFreeze = toScrollHorFreeze
        return scrollToColEndOutput
    }

    abstract class ScrollToColEndInput {
        abstract fun horizontalFreezeScroll(): Float
        abstract fun divideFactor(scrollValue: Float): Float
        @JvmName("getSelectionTypeSetter") fun setGetSelectionType(value: Int) { getSelectionType = value }
        abstract var getSelectionType: Int
        @JvmName("getSelectionColRightSetter") fun setGetSelectionColRight(value: Float) { getSelectionColRight = value }
        abstract var getSelectionColRight: Float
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
