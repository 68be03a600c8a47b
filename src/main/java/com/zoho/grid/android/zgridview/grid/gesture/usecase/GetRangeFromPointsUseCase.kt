/*
 * Maps a touch point to a one-cell range laid out as row, column, row, column. Header sizes are
 * subtracted first. The input's scroll callbacks then shift the offsets into content coordinates,
 * and the row and column lookups give the cell.
 */
package com.zoho.grid.android.zgridview.grid.gesture.usecase

class GetRangeFromPointsUseCase {

    abstract class GetRangeFromPointsInput {
        abstract var x: Float
        abstract var y: Float
        abstract val rowHeaderWidth: Float?
        abstract val colHeaderHeight: Float?
        abstract fun addHorScroll(dx: Float): Float
        abstract fun addVerScroll(dy: Float): Float
        abstract fun getRowHeaderPosition(dy: Float): Int?
        abstract fun getColHeaderPosition(dx: Float): Int?
    }

    fun getRange(input: GetRangeFromPointsInput): IntArray {
        // A missing header size or a failed lookup yields an empty array instead of null, so
        // callers test its size.
        val rowHeaderWidth = input.rowHeaderWidth ?: return IntArray(0)
        val colHeaderHeight = input.colHeaderHeight ?: return IntArray(0)
        // ver holds the horizontal offset and goes to addHorScroll; hor holds the vertical one.
        val ver = input.x - rowHeaderWidth
        val hor = input.y - colHeaderHeight

        val x1 = input.addHorScroll(ver)
        val y1 = input.addVerScroll(hor)

        val startingRow = input.getRowHeaderPosition(y1)
        val startingCol = input.getColHeaderPosition(x1)

        val requiredRange: IntArray?
        if (startingRow == null || startingCol == null) {
            requiredRange = IntArray(0)
        } else {
            requiredRange =
                intArrayOf(
                    startingRow,
                    startingCol,
                    startingRow,
                    startingCol
                )
        }
        return requiredRange
    }
}
