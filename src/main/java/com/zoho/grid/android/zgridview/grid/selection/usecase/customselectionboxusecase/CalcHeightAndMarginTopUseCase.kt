/*
 * Computes the height, top margin and column-header paint mode of a custom selection box.
 * TEMP_HEADER_SELECTION and type 4 selections span the full grid height. Every other type is
 * clipped to the visible area, using one of three cases based on where the start and end rows fall
 * relative to the frozen rows. Row positions are scaled by divideFactor with zoom, clipped, and
 * then scaled back with multiplyFactor before the column header height is added to the margin.
 * Each call resets and returns the single shared output object.
 */
package com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase

import com.zoho.grid.android.zgridview.utils.GridViewUtils

class CalcHeightAndMarginTopUseCase {

    var output: CalcHeightAndMarginTopOutput = CalcHeightAndMarginTopOutput()

    /**
     * Restores defaults so that the shared output carries nothing over from the previous call;
     * colHeaderPaint returns to -1.
     */
    private fun reset() {
        output.ht = 0.0f
        output.mTop = 0.0f
        output.colHeaderPaint = -1
    }

    fun calcHeightAndMarginTop(input: CalcHeightAndMarginTopInput): CalcHeightAndMarginTopOutput {
        reset()

        // Full-height case: margin 0 and height gridHeight. Type 4 paints as
        // HEADER_CELL_SELECTION; otherwise drawHeaders chooses between HEADER_SELECTION and
        // TEMP_HEADER_SELECTION.
        if (input.customSelectionType == TEMP_HEADER_SELECTION
            || input.customSelectionType == 4
        ) {
            output.mTop = 0.0f
            output.ht = input.gridHeight
            output.colHeaderPaint = when (input.customSelectionType) {
                4 -> HEADER_CELL_SELECTION
                else -> when (input.drawHeaders) {
                    true -> HEADER_SELECTION
                    else -> TEMP_HEADER_SELECTION
                }
            }
        } else {
            output.colHeaderPaint = when (input.drawHeaders) {
                true -> HEADER_CELL_SELECTION
                else -> TEMP_HEADER_SELECTION
            }

            // Defaults are the selection's own height and its top offset by vertical scroll. The
            // row cases below clip both values, and if no case matches, these defaults are used
            // unchanged.
            output.ht = input.yRectMax
            var mTop = input.yRect - input.verticalScroll
            // Used below as the height limit for selections among the scrolling rows.
            val rowHeaderWid = GridViewUtils.divideFactor(input.rowHeaderHeight, input.zoom)
            // Selection lies entirely in the frozen rows, so it is measured against the
            // frozen-area scroll and limited to the frozen pane height glasspaneHeight.
            if ((input.startRow < input.freezedRows)
                && (input.endRow < input.freezedRows)
            ) {
                mTop = input.yRect - input.verticalFreezeScroll
                val glasspaneHeight =
                    GridViewUtils.divideFactor(input.freezedListRowHt, input.zoom)
                val horizontalFreezeScroll = input.verticalFreezeScroll
                // The top is scrolled above the pane, so the hidden part is cut off. For example,
                // yRect 10, yRectMax 50 and scroll 30 give ht 30, which is then kept within 1 to
                // glasspaneHeight, and the top is pinned at 0.
                if ((input.yRect) < horizontalFreezeScroll) {
                    output.ht = (input.yRectMax) - (horizontalFreezeScroll - (input.yRect))
                    if (output.ht < 1) {
                        output.ht = 1.0f
                    } else if (output.ht > glasspaneHeight) {
                        output.ht = glasspaneHeight
                    }
                    mTop = 0.0f
                }

                // The bottom runs past the pane, so the overflow is trimmed. For example, yRect
                // 40, scroll 0, yRectMax 80 and pane 100 give offSet 20 and ht 60. If nothing
                // remains visible, the box becomes 1 high at the pane's bottom edge.
                if ((input.yRect) - horizontalFreezeScroll + (input.yRectMax) > glasspaneHeight) {
                    val offSet =
                        input.yRect - horizontalFreezeScroll + input.yRectMax - glasspaneHeight
                    output.ht = input.yRectMax - offSet
                    when {
                        output.ht < 1 -> {
                            output.ht = 1.0f
                            mTop = glasspaneHeight
                        }
                        output.ht > glasspaneHeight -> output.ht = glasspaneHeight
                    }
                }

                // getRowTop(freezedRows) is the frozen/scrolling boundary. A selection starting at
                // or below it is pushed down by the frozen pane height.
                if (input.freezedRows > 0 && input.yRect >= input.getRowTop(input.freezedRows)) {
                    mTop += GridViewUtils.divideFactor(input.freezedListRowHt, input.zoom)
                }
            } else if ((input.startRow < input.freezedRows)
                && (input.endRow >= input.freezedRows)
            ) {
                // Selection crosses the freeze line. Only non-frozen row heights are summed, for
                // example 20 + 30 = 50. Scroll past the boundary is then subtracted:
                // verticalScroll 120 against a boundary of 100 removes 20, leaving 30. The result
                // is floored at 0 and capped at rowHeaderWid.
                var wid = 0.0f
                var j = input.startRow
                while (j <= input.endRow) {
                    wid += if (j >= input.freezedRows) {
                        input.getRowHeight(j)
                    } else {
                        0.0f
                    }
                    j++
                }
                val temp = input.verticalScroll - input.getRowTop(input.freezedRows)
                if (temp > 0) {
                    wid -= temp
                    if (wid < 0) {
                        wid = 0.0f
                    }
                }
                if (wid > GridViewUtils.divideFactor(input.rowHeaderHeight, input.zoom)) {
                    wid = GridViewUtils.divideFactor(input.rowHeaderHeight, input.zoom)
                }
                val glasspaneHeight =
                    GridViewUtils.divideFactor(input.freezedListRowHt, input.zoom)
                // Height still visible in the frozen area below the selection start
                var freezeHt = 0.0f
                // When the start lies below the frozen-scroll origin, the top is its offset,
                // capped at the pane height, and the frozen part counts only the pane height left
                // beneath it. Otherwise the whole pane counts and the top is 0.
                if (input.yRect - input.verticalFreezeScroll > 0) {
                    mTop = input.yRect - input.verticalFreezeScroll
                    val offset = glasspaneHeight - mTop
                    when {
                        offset < 0 -> freezeHt = 0.0f
                        else -> freezeHt = offset
                    }
                    if (mTop > GridViewUtils.divideFactor(input.freezedListRowHt, input.zoom)) {
                        mTop = GridViewUtils.divideFactor(input.freezedListRowHt, input.zoom)
                    }
                } else {
                    freezeHt = GridViewUtils.divideFactor(input.freezedListRowHt, input.zoom)
                    mTop = 0.0f
                }
                // Visible scrolling part plus visible frozen part.
                output.ht = wid + freezeHt

            } else if ((input.startRow >= input.freezedRows)
                && (input.endRow >= input.freezedRows)
            ) {
                // Selection lies entirely in the scrolling rows. It gets the same top and bottom
                // clipping as the frozen case, but against verticalScroll and rowHeaderWid.
                if ((input.yRect) < input.verticalScroll) {
                    output.ht = (input.yRectMax) - ((input.verticalScroll) - (input.yRect))
                    when {
                        output.ht < 1 -> output.ht = 1.0f
                        output.ht > rowHeaderWid -> output.ht = rowHeaderWid
                    }
                    mTop = 0.0f
                } else {
                    mTop = (input.yRect) - (input.verticalScroll)
                }
                if ((input.yRect) - (input.verticalScroll) + (input.yRectMax) > rowHeaderWid) {
                    val offSet =
                        (input.yRect) - (input.verticalScroll) + (input.yRectMax) - (rowHeaderWid)
                    output.ht = (input.yRectMax) - offSet
                    // If nothing remains visible, the box becomes 1 high at the bottom edge; a
                    // remainder larger than rowHeaderWid is capped.
                    when {
                        (input.yRectMax) - offSet < 0 -> {
                            output.ht = 1.0f
                            mTop = rowHeaderWid
                        }
                    }
                    when {
                        (input.yRectMax) - offSet > rowHeaderWid -> output.ht = rowHeaderWid
                    }
                }

                if (input.freezedRows > 0 && input.yRect >= input.getRowTop(input.freezedRows)) {
                    mTop += GridViewUtils.divideFactor(input.freezedListRowHt, input.zoom)
                }
            }
            // Clipping happened in scaled units, so both results are converted back with zoom.
            output.ht = GridViewUtils.multiplyFactor(output.ht, input.zoom)
            output.mTop = GridViewUtils.multiplyFactor(mTop, input.zoom)
        }

        // Applied in every case, including the full-height one, so the margin is counted from
        // above the column header.
        output.mTop += input.colHeaderHeight
        return output
    }

    class CalcHeightAndMarginTopOutput {
        var ht = 0.0f
        var mTop = 0.0f
        /**
         * After reset this is -1; every call then sets it to one of the companion constants.
         */
        var colHeaderPaint: Int = -1
    }

    abstract class CalcHeightAndMarginTopInput {
        abstract val customSelectionType: Int
        abstract val gridHeight: Float
        abstract val colHeaderHeight: Float
        abstract var drawHeaders: Boolean
        abstract var yRect: Float
        abstract var yRectMax: Float
        abstract var verticalScroll: Float
        abstract val rowHeaderHeight: Float
        abstract var startRow: Int
        abstract var endRow: Int
        abstract var freezedRows: Int
        abstract var verticalFreezeScroll: Float
        abstract var freezedListRowHt: Float
        abstract fun getRowTop(rowIndex: Int): Float
        abstract fun getRowHeight(rowIndex: Int): Float
        abstract val zoom: Float
    }

    companion object {
        const val HEADER_CELL_SELECTION = 0
        const val HEADER_SELECTION = 1
        const val TEMP_HEADER_SELECTION = 2
    }
}
