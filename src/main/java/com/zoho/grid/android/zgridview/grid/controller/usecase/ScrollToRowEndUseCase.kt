/*
 * Computes the vertical scroll needed to bring the bottom side of a selection into view, in either
 * the scrollable pane or the frozen-row pane. scrollToRowEnd offsets the selection's bottom edge
 * by the relevant scroll and adds the start row's height. When the sum passes the pane height, the
 * overflow goes through divideFactor; when it falls below 0, the negative offset does. Only one of
 * the two output values can be non-zero.
 */
package com.zoho.grid.android.zgridview.grid.controller.usecase

import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.utils.ZGridConstants

class ScrollToRowEndUseCase {

    class ScrollToRowEndOutput {
        var toScrollVer = 0F
        var toScrollVerFreeze = 0F
    }

    /**
     * This output object is reused; each call writes both fields and returns this instance.
     */
    val output = ScrollToRowEndOutput()

    fun scrollToRowEnd(input: ScrollToRowEndInput): ScrollToRowEndOutput {
        var toScrollVer = 0F
        var toScrollVerFreeze = 0F

        val range = input.range
        // selection types 2 and 4 of the main selection box are not scrolled
        if (range != null && !(input.isMainCsb && (input.getSelectionType == ZGridConstants.COLUMN_HEADER || input.getSelectionType == ZGridConstants.SHEET_SELECT))) {
            val selRowHeight = input.getRowHeight(range.startRow)
            // Rows at or past freezedRows scroll the main pane; a null freezedRows or a frozen
            // start row falls through to the frozen branch.
            if (input.freezedRows != null && range.startRow >= (input.freezedRows!!)) {  //normal row head selection
                val scrollValue = (input.getSelectionRowBottom - input.verticalScroll)
                // Example: bottom 1200, verticalScroll 300 and row height 40 give 940; with
                // paneZeroHeight() 900, the 40-pixel excess is scaled.
                toScrollVer = if (input.paneZeroHeight() < (scrollValue + selRowHeight)) {
                    val scrollVal = (scrollValue + selRowHeight - input.paneZeroHeight())
                    input.divideFactor(scrollVal)
                } else if ((scrollValue + selRowHeight) < 0) input.divideFactor(scrollValue)
                else 0F
                output.toScrollVer = toScrollVer
                output.toScrollVerFreeze = toScrollVerFreeze
                return output

            }
            //freeze row head selection
            val scroll = input.getSelectionRowBottom - input.verticalFreezeScroll
            // The frozen branch runs the same test against freezePaneHeight(), after subtracting
            // verticalFreezeScroll.
            toScrollVerFreeze = if (input.freezePaneHeight() < (scroll + selRowHeight)) {
                val scrollVal = scroll + selRowHeight - input.freezePaneHeight()
                input.divideFactor(scrollVal)
            } else if ((scroll + selRowHeight) < 0) {
                input.divideFactor(scroll)
            } else 0F
        }
        output.toScrollVer = toScrollVer
        output.toScrollVerFreeze = toScrollVerFreeze
        return output
    }

    abstract class ScrollToRowEndInput {
        @JvmName("getSelectionTypeSetter") fun setGetSelectionType(value: Int) { getSelectionType = value }
        abstract var getSelectionType: Int
        @JvmName("getSelectionRowBottomSetter") fun setGetSelectionRowBottom(value: Float) { getSelectionRowBottom = value }
        abstract var getSelectionRowBottom: Float
        abstract val verticalFreezeScroll: Float
        abstract fun freezePaneHeight(): Float
        @JvmName("rangeSetter") fun setRange(value: GRange<Any>?) { range = value }
        abstract var range: GRange<Any>?
        @JvmName("isMainCsbSetter") fun setMainCsb(value: Boolean) { isMainCsb = value }
        abstract var isMainCsb: Boolean
        abstract val verticalScroll: Float
        abstract fun getRowHeight(row: Int): Float
        abstract fun paneZeroHeight(): Float
        abstract val freezedRows: Int?
        abstract fun divideFactor(scrollValue: Float): Float
    }
}
