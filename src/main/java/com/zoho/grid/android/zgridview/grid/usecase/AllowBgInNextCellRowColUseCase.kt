/*
 * Decides for one cell whether its neighbour below and its neighbour to the right both have a
 * background colour and are not hidden. The caller supplies row, col and the lookups through an
 * Input subclass. The same output object is rewritten and returned on every call.
 */
package com.zoho.grid.android.zgridview.grid.usecase

class AllowBgInNextCellRowColUseCase {

    var output = AllowBgInNextCellRowColOutput()

    fun allowBgInNextCellRowCol(
        input: AllowBgInNextCellRowColInput,
    ): AllowBgInNextCellRowColOutput {
        // The last-row check comes first, so row + 1 is never looked up past the end: with 10
        // rows, row 9 gives false at once.
        output.isNextRowCellHasBg = input.row != input.getRowCount() - 1 && input.cellContainsBgColor(input.row + 1, input.col) && !input.isRowHidden(input.row + 1)
        output.isNextColCellHasBg = input.col != input.getColCount() - 1 && input.cellContainsBgColor(input.row, input.col + 1) && !input.isColumnHidden(input.col + 1)
        return output
    }

    abstract class AllowBgInNextCellRowColInput {
        abstract fun getRowCount(): Int
        abstract fun getColCount(): Int
        abstract var row: Int
        abstract var col: Int
        abstract fun isRowHidden(row: Int): Boolean
        abstract fun isColumnHidden(column: Int): Boolean
        abstract fun cellContainsBgColor(row: Int, col: Int): Boolean
    }

    class AllowBgInNextCellRowColOutput {
        var isNextRowCellHasBg = false
        var isNextColCellHasBg = false
    }
}
