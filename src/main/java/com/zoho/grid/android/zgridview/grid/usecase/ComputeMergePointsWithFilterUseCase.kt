/*
 * Computes the screen rectangle of one cell, with index as its column and row as its row.
 * Positions go through multiplyFactor and are offset by the scroll values. reset zeroes the shared
 * output at the start of each call, and it stays zero when index is negative.
 */
package com.zoho.grid.android.zgridview.grid.usecase

import com.zoho.grid.android.zgridview.utils.multiplyFactor

class ComputeMergePointsWithFilterUseCase {

    var output = ComputeMergePointsWithFilterOutput()

    private fun reset() {
        output.apply {
            topPoint = 0f
            bottomPoint = 0f
            leftPoint = 0f
            rightPoint = 0f
        }
    }

    fun computeMergePointsWithFilter(
        input: ComputeMergePointsWithFilterInput
    ): ComputeMergePointsWithFilterOutput {
        reset()
        if (input.index >= 0) {

            output.topPoint = multiplyFactor(input.getRowTop(input.row)) - input.scrollTop
            // The bottom is derived from the top, so the cell is exactly one scaled row height
            // tall.
            output.bottomPoint = output.topPoint + multiplyFactor(input.getRowHeight(input.row))

            // Handling leftPoint according to RTL
            if (input.isRtl) {
                // In RTL, leftPoint is scrollRight minus the column's far edge (left plus width),
                // which mirrors the x axis.
                output.leftPoint = input.scrollRight -
                        (multiplyFactor(input.getColLeft(input.index)) +
                                multiplyFactor(input.getColWidth(input.index)))
            } else {
                output.leftPoint = multiplyFactor(input.getColLeft(input.index)) - input.scrollLeft
            }
            // The width is added after either branch, so rightPoint minus leftPoint always equals
            // the scaled column width.
            output.rightPoint = output.leftPoint + multiplyFactor(input.getColWidth(input.index))
        }
        return output
    }

    abstract class ComputeMergePointsWithFilterInput {
        abstract var index: Int
        abstract var row: Int
        abstract var scrollTop: Float
        abstract var scrollRight: Float
        abstract var scrollLeft: Float
        abstract fun getColLeft(col: Int): Float
        abstract fun getColWidth(col: Int): Float
        abstract fun getRowTop(row: Int): Float
        abstract fun getRowHeight(row: Int): Float
        abstract val isRtl: Boolean
    }

    class ComputeMergePointsWithFilterOutput {
        var topPoint = 0f
        var bottomPoint = 0f
        var leftPoint = 0f
        var rightPoint = 0f
    }
}
