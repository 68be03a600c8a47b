/*
 * Computes the vertical scroll needed to bring a selection's top side into view, in the scrollable
 * pane or the frozen-row pane. scrollToRowSelectionBox subtracts the pane's scroll from the
 * selection's top edge and adds the start row's height. When the sum exceeds the pane height or
 * drops below 0, it passes the overflow or the offset through divideFactor. The input supplies
 * every measurement, so the result depends only on what the input returns at call time.
 */
package com.zoho.grid.android.zgridview.grid.controller.usecase

import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.utils.ZGridConstants

class ScrollToRowUseCase {

    class ScrollToRowOutput {
        var toScrollVer = 0F
        var toScrollVerFreeze = 0F
    }

    /**
     * Every call returns this same output object, with both fields overwritten.
     */
    val output = ScrollToRowOutput()

    /**
     * to check if the scrolling needs to be triggered,
     * returns the [ScrollToRowOutput]
     * */
    fun scrollToRowSelectionBox(input: ScrollToRowInput): ScrollToRowOutput {
        var toScrollVer = 0F
        var toScrollVerFreeze = 0F
        val range = input.range
        // selection types 2 and 4 of the main selection box are not scrolled
        if (range != null &&
            !(input.isMainCsb && (input.getSelectionType == ZGridConstants.COLUMN_HEADER ||
                    input.getSelectionType == ZGridConstants.SHEET_SELECT))
        ) {
            val selRowHeight: Float = input.getRowHeight(input.range!!.startRow)
            // Rows from freezedRows onward use the main pane; otherwise, including when
            // freezedRows is null, control reaches the frozen branch.
            if (input.freezedRows != null && range.startRow >= (input.freezedRows!!)) {
                val scrollValue = (input.getSelectionRowTop - input.verticalScroll)

                // Example: top 600, verticalScroll 100 and height 30 give 530; with
                // paneZeroHeight() 500, divideFactor gets 30. If the sum were -10, the bare offset
                // -40 would be passed instead.
                toScrollVer = if (input.paneZeroHeight() < (scrollValue + selRowHeight)) {
                    val scrollVal = (scrollValue + selRowHeight - input.paneZeroHeight())
                    input.divideFactor(scrollVal)
                } else if ((scrollValue + selRowHeight) < 0) {
                    input.divideFactor(scrollValue)
                } else 0F
                // Returning early leaves toScrollVerFreeze at 0.
                output.toScrollVer = toScrollVer
                output.toScrollVerFreeze = toScrollVerFreeze
                return output
            }

            // In the frozen branch, the offset is taken against verticalFreezeScroll and the limit
            // comes from freezePaneHeight().
            val scroll = input.getSelectionRowTop - input.verticalFreezeScroll
            toScrollVerFreeze = if (input.freezePaneHeight() < (scroll + selRowHeight)) {
                val scrollVal = (scroll + selRowHeight - input.freezePaneHeight())
                input.divideFactor(scrollVal)
            } else if ((scroll + selRowHeight) < 0) {
                input.divideFactor(scroll)
            } else 0F

        }
        output.toScrollVer = toScrollVer
        output.toScrollVerFreeze = toScrollVerFreeze
        return output
    }

    abstract class ScrollToRowInput {
        @JvmName("rangeSetter") fun setRange(value: GRange<Any>?) { range = value }
        abstract var range: GRange<Any>?
        @JvmName("getSelectionTypeSetter") fun setGetSelectionType(value: Int) { getSelectionType = value }
        abstract var getSelectionType: Int
        @JvmName("getSelectionRowTopSetter") fun setGetSelectionRowTop(value: Float) { getSelectionRowTop = value }
        abstract var getSelectionRowTop: Float
        abstract val verticalFreezeScroll: Float
        abstract fun freezePaneHeight(): Float
        @JvmName("isMainCsbSetter") fun setMainCsb(value: Boolean) { isMainCsb = value }
        abstract var isMainCsb: Boolean
        abstract fun divideFactor(scrollValue: Float): Float
        abstract fun getRowHeight(row: Int): Float
        abstract fun paneZeroHeight(): Float
        abstract val freezedRows: Int?
        abstract val verticalScroll: Float
    }

}
