/*
 * Computes the width, left margin and row-header paint mode of a custom selection box, mirroring
 * the vertical calculation along columns. HEADER_SELECTION and type 4 selections span the full
 * grid width. Other types are clipped to the visible area, using one of three cases based on how
 * the start and end columns sit against the frozen columns. Column positions are scaled by
 * divideFactor with zoom and scaled back with multiplyFactor before the row header width is added.
 * Each call resets and returns the single shared output object.
 */
package com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase

import com.zoho.grid.android.zgridview.utils.GridViewUtils

class CalcWidthAndMarginLeftUseCase {

    var output: CalcWidthAndMarginLeftOutput = CalcWidthAndMarginLeftOutput()

    /**
     * Clears the shared output so no values from the previous call remain; rowHeaderPaint returns
     * to -1.
     */
    private fun reset() {
        output.wt = 0.0f
        output.mLeft = 0.0f
        output.rowHeaderPaint = -1
    }

    fun calcWidthAndMargin(input: CalcWidthAndMarginLeftInput): CalcWidthAndMarginLeftOutput {
        reset()

        // Full-width case: margin 0 and width gridWidth. Type 4 paints as HEADER_CELL_SELECTION;
        // otherwise drawHeaders chooses between HEADER_SELECTION and TEMP_HEADER_SELECTION.
        if (input.customSelectionType == 4
            || input.customSelectionType == HEADER_SELECTION
        ) {
            output.mLeft = 0.0f
            output.wt = input.gridWidth

            output.rowHeaderPaint = when (input.customSelectionType) {
                4 -> HEADER_CELL_SELECTION
                else -> when (input.drawHeaders) {
                    true -> HEADER_SELECTION
                    else -> TEMP_HEADER_SELECTION
                }
            }
        } else {
            output.rowHeaderPaint = when (input.drawHeaders) {
                true -> HEADER_CELL_SELECTION
                else -> TEMP_HEADER_SELECTION
            }

            // Defaults are the selection's own width and its left edge offset by horizontal
            // scroll. These are used unchanged when no column case below matches.
            output.wt = input.xRectMax
            var mLeft = input.xRect - input.horizontalScroll
            // Used below as the width limit for selections among the scrolling columns.
            val colHeaderWid = GridViewUtils.divideFactor(input.columnHeaderWidth, input.zoom)

            if ((input.startCol < input.freezedColumns)
                && (input.endCol < input.freezedColumns)
            ) {
                mLeft = input.xRect - input.horizontalFreezeScroll

                val horizontalFreezeScroll = input.horizontalFreezeScroll
                val glasspaneWidth = GridViewUtils.divideFactor(input.freezedListColumnsWt, input.zoom)

                // Only one of three outcomes applies here. A start scrolled past the pane's left
                // edge is cut and pinned at 0. Otherwise an end past the pane's right edge is
                // trimmed; for example, xRect 40, scroll 0, xRectMax 80 and pane 100 give width
                // 60. Otherwise the box is only shifted by the freeze scroll.
                if ((input.xRect) < horizontalFreezeScroll) {
                    output.wt = (input.xRectMax) - (horizontalFreezeScroll - (input.xRect))
                    if (output.wt < 1) {
                        output.wt = 1.0f
                    } else if (output.wt > glasspaneWidth) {
                        output.wt = glasspaneWidth
                    }
                    mLeft = 0.0f
                } else if ((input.xRect) - horizontalFreezeScroll + (input.xRectMax) > glasspaneWidth) {
                    val offSet = input.xRect - horizontalFreezeScroll + input.xRectMax - glasspaneWidth
                    output.wt = input.xRectMax - offSet
                    if (output.wt < 1) {
                        output.wt = 1.0f
                        mLeft = glasspaneWidth
                    } else if (output.wt > glasspaneWidth) {
                        output.wt = glasspaneWidth
                    }
                } else {
                    mLeft = (input.xRect) - horizontalFreezeScroll
                }

                // getColumnLeft(freezedColumns) is the frozen/scrolling boundary. A selection
                // starting at or right of it is pushed right by the frozen pane width.
                if (input.freezedColumns > 0 && input.xRect >= input.getColumnLeft(input.freezedColumns)) {
                    mLeft += GridViewUtils.divideFactor(input.freezedListColumnsWt, input.zoom)
                }

            } else if ((input.startCol < input.freezedColumns)
                && (input.endCol >= input.freezedColumns)) {
                // Selection crosses the freeze line. Only non-frozen column widths are summed,
                // then scroll past the boundary is subtracted. For example, 50 with
                // horizontalScroll 120 against a boundary of 100 leaves 30, floored at 0 and
                // capped at colHeaderWid.
                var wid = 0.0f
                var i = input.startCol
                while (i <= input.endCol) {
                    wid += when {
                        i >= input.freezedColumns -> input.getColumnWidth(i)
                        else -> 0.0f
                    }
                    i++
                }

                val temp = input.horizontalScroll - input.getColumnLeft(input.freezedColumns)
                when {
                    temp > 0 -> {
                        wid -= temp
                        if (wid < 0) wid = 0.0f
                    }
                }

                if(wid > GridViewUtils.divideFactor(input.columnHeaderWidth, input.zoom)) {
                    wid = GridViewUtils.divideFactor(input.columnHeaderWidth, input.zoom)
                }

                val glasspaneWidth = GridViewUtils.divideFactor(input.freezedListColumnsWt, input.zoom)
                // Width still visible in the frozen area right of the selection start
                var freezeWt = 0.0f
                // When the start lies right of the frozen-scroll origin, the left edge is its
                // offset, capped at the pane width, and the frozen part counts only the pane width
                // remaining. Otherwise the whole pane counts and the left edge is 0.
                if ((input.xRect) - input.horizontalFreezeScroll > 0) {
                    mLeft = (input.xRect) - input.horizontalFreezeScroll
                    val offset = glasspaneWidth - mLeft
                    when {
                        offset < 0 -> freezeWt = 0.0f
                        else -> freezeWt = offset
                    }
                    if (mLeft > GridViewUtils.divideFactor(input.freezedListColumnsWt, input.zoom)) {
                        mLeft = GridViewUtils.divideFactor(input.freezedListColumnsWt, input.zoom)
                    }
                } else {
                    freezeWt = GridViewUtils.divideFactor(input.freezedListColumnsWt, input.zoom)
                    mLeft = 0.0f
                }
                output.wt = wid + freezeWt
            } else if ((input.startCol >= input.freezedColumns)
                && (input.endCol >= input.freezedColumns)
            ) {
                // Selection lies entirely in the scrolling columns. A start hidden left of the
                // viewport is cut, kept within 1 to colHeaderWid, and pinned at 0. Otherwise an
                // end past colHeaderWid is trimmed, and if nothing remains the box becomes 1 wide
                // at the right edge.
                if ((input.xRect) < input.horizontalScroll) {
                    output.wt = (input.xRectMax) - ((input.horizontalScroll) - (input.xRect))
                    if (output.wt < 1) {
                        output.wt = 1.0f
                    }
                    if (output.wt > colHeaderWid) {
                        output.wt = colHeaderWid
                    }
                    mLeft = 0.0f
                } else if ((input.xRect) - (input.horizontalScroll) + (input.xRectMax) > colHeaderWid) {
                    val offSet = (input.xRect) - (input.horizontalScroll) + (input.xRectMax) - (colHeaderWid)
                    output.wt = (input.xRectMax) - offSet
                    if (output.wt < 1) {
                        output.wt = 1.0f
                        mLeft = colHeaderWid
                    }
                }

                if (input.freezedColumns > 0 && input.xRect >= input.getColumnLeft(input.freezedColumns)) {
                    mLeft += GridViewUtils.divideFactor(input.freezedListColumnsWt, input.zoom)
                }
            }

            // Both results are converted back from scaled units with zoom.
            output.wt = GridViewUtils.multiplyFactor(output.wt, input.zoom)
            output.mLeft = GridViewUtils.multiplyFactor(mLeft, input.zoom)
        }
        // Added in every case, so the margin is counted from the left of the row header.
        output.mLeft += input.rowHeaderWidth
        return output
    }

    class CalcWidthAndMarginLeftOutput {
        var wt = 0.0f
        var mLeft = 0.0f
        /**
         * After reset this is -1; every call then sets it to one of the companion constants.
         */
        var rowHeaderPaint: Int = -1
    }

    abstract class CalcWidthAndMarginLeftInput {
        abstract val customSelectionType: Int
        abstract val gridWidth: Float
        abstract val rowHeaderWidth: Float
        abstract var drawHeaders: Boolean
        abstract var xRect: Float
        abstract var xRectMax: Float
        abstract var horizontalFreezeScroll: Float
        abstract val columnHeaderWidth: Float
        abstract var startCol: Int
        abstract var endCol: Int
        abstract var freezedColumns: Int
        abstract var freezedListColumnsWt: Float
        abstract var horizontalScroll: Float
        abstract fun getColumnWidth(column: Int): Float
        abstract fun getColumnLeft(column: Int): Float
        abstract val zoom: Float
    }

    companion object {
        const val HEADER_CELL_SELECTION = 0
        const val HEADER_SELECTION = 1
        const val TEMP_HEADER_SELECTION = 2
    }
}
