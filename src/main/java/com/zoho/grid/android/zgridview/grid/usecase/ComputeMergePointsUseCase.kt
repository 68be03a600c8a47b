/*
 * Computes the on-screen rectangle of a merged cell range from positions the caller provides. Each
 * position goes through multiplyFactor and is then offset by the current scroll. The range is a
 * start row and column plus counts, and the far edges come from the row and column at start +
 * count. The output object is a shared field that reset zeroes at the start of each call, so an
 * earlier result is overwritten.
 */
package com.zoho.grid.android.zgridview.grid.usecase

import com.zoho.grid.android.zgridview.utils.multiplyFactor

class ComputeMergePointsUseCase {

    var output = ComputeMergePointsOutput()

    private fun reset() {
        output.apply {
            topPoint = 0f
            bottomPoint = 0f
            leftPoint = 0f
            rightPoint = 0f
        }
    }

    fun computeMergePoints(
        input: ComputeMergePointsInput
    ): ComputeMergePointsOutput {
        reset()
        // If either count is negative, all four points stay at zero from reset.
        if (input.merRowCount >= 0 && input.merColCount >= 0) {
            output.topPoint = multiplyFactor(input.getRowTop(input.merRowSt)) - input.scrollTop
            // The bottom is the top of the last row plus that row's height; for example, merRowSt
            // 2 with merRowCount 1 gives the bottom edge of row 3.
            output.bottomPoint = (multiplyFactor(
                input.getRowTop(input.merRowSt + input.merRowCount)
            ) + multiplyFactor(input.getRowHeight(input.merRowSt + input.merRowCount))) -
                    input.scrollTop
            // Handling leftPoint according to RTL
            if (input.isRtl) {
                // In RTL, x is measured back from scrollRight, so leftPoint is scrollRight minus
                // the far edge (left plus width) of the last column in the range.
                output.leftPoint = input.scrollRight - (
                        multiplyFactor(input.getColLeft(input.merColSt + input.merColCount)) +
                                multiplyFactor(input.getColWidth(input.merColSt + input.merColCount))
                        )
                // rightPoint adds the span from the start column's left edge to the left edge of
                // the column just after the range.
                output.rightPoint =
                    output.leftPoint + (
                            multiplyFactor(input.getColLeft(input.merColSt + input.merColCount + 1)) -
                                    multiplyFactor(input.getColLeft(input.merColSt))
                            )
            } else {
                // In LTR, the left edge of the start column and the right edge (left plus width)
                // of the last column are both shifted by scrollLeft.
                output.leftPoint = multiplyFactor(input.getColLeft(input.merColSt)) - input.scrollLeft
                output.rightPoint =
                    multiplyFactor(input.getColLeft(input.merColSt + input.merColCount)) +
                            multiplyFactor(input.getColWidth(input.merColSt + input.merColCount)) -
                            input.scrollLeft
            }
        }

        return output
    }

    abstract class ComputeMergePointsInput {
        abstract fun getColLeft(colPos: Int): Float
        abstract fun getColWidth(colPos: Int): Float
        abstract fun getRowTop(rowPos: Int): Float
        abstract fun getRowHeight(rowPos: Int): Float
        abstract val isRtl: Boolean
        abstract var scrollTop: Float
        abstract var scrollRight: Float
        abstract var scrollLeft: Float
        abstract var merRowCount: Int
        abstract var merColCount: Int
        abstract var merColSt: Int
        abstract var merRowSt: Int
    }

    class ComputeMergePointsOutput {
        var topPoint = 0f
        var bottomPoint = 0f
        var leftPoint = 0f
        var rightPoint = 0f
    }
}
