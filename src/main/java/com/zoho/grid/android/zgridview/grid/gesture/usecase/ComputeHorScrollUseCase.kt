/*
 * Clamps a horizontal scroll value to the range from minHorizontalScroll to maxHorScroll minus
 * columnHeaderWidth, then floors it at zero. For example, 950 with min 0, max 1000 and header
 * width 100 gives 900.
 */
package com.zoho.grid.android.zgridview.grid.gesture.usecase

class ComputeHorScrollUseCase {

    abstract class ComputeHorScrollScrollInput {
        abstract var horizontalScrollValue: Float
        abstract var minHorizontalScroll: Float
        abstract var maxHorScroll: Float
        abstract var columnHeaderWidth: Float
    }

    fun getHorScroll(input: ComputeHorScrollScrollInput): Float {
        var horizontalScrollValue = input.horizontalScrollValue
        if (horizontalScrollValue < input.minHorizontalScroll) {
            horizontalScrollValue = input.minHorizontalScroll
        } else if (horizontalScrollValue > input.maxHorScroll - input.columnHeaderWidth) {
            horizontalScrollValue = input.maxHorScroll - input.columnHeaderWidth
        }
        // The final floor turns any negative result, including one from a negative minimum, into
        // 0.
        return if (horizontalScrollValue < 0) {
            0f
        } else {
            horizontalScrollValue
        }
    }
}
