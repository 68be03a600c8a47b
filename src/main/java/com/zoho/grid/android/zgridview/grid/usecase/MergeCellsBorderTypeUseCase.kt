/*
 * Classifies a cell against a merged range by comparing its row with merRowSt + merRowCount and
 * its column with merColSt + merColCount.
 */
package com.zoho.grid.android.zgridview.grid.usecase

class MergeCellsBorderTypeUseCase {

    companion object {
        const val BOTTOM_BORDER = 0
        const val RIGHT_BORDER = 1
        const val BOTTOM_RIGHT_BORDER = 2
    }

    abstract class MergeCellsBorderTypeInput {
        abstract var row: Int
        abstract var col: Int
        abstract var merRowCount: Int
        abstract var merColCount: Int
        abstract var merRowSt: Int
        abstract var merColSt: Int
    }

    fun getBorderType(input: MergeCellsBorderTypeInput): Int {
        return when {
            // With merRowSt 2 and merRowCount 3, row 5 with a column that doesn't match gives
            // BOTTOM_BORDER. Matching both, or neither, gives BOTTOM_RIGHT_BORDER.
            input.row == input.merRowSt + input.merRowCount && input.col != input.merColSt + input.merColCount -> BOTTOM_BORDER
            input.row != input.merRowSt + input.merRowCount && input.col == input.merColSt + input.merColCount -> RIGHT_BORDER
            else -> BOTTOM_RIGHT_BORDER
        }
    }
}
