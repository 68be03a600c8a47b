/*
 * Clamps a vertical scroll value between minVerticalScroll and maxVerScroll minus rowHeaderHeight,
 * then floors it at zero. For example, 600 with max 500 and header height 50 gives 450.
 */
package com.zoho.grid.android.zgridview.grid.gesture.usecase

class ComputeVerticalScrollUseCase {

    abstract class ComputeVerticalScrollInput {
        abstract var verticalScrollValue: Float
        abstract var minVerticalScroll: Float
        abstract var maxVerScroll: Float
        abstract var rowHeaderHeight: Float
    }

    fun getVerticalScroll(input: ComputeVerticalScrollInput): Float {
        var verticalScrollValue = input.verticalScrollValue
        if (verticalScrollValue < input.minVerticalScroll) {
            verticalScrollValue = input.minVerticalScroll
        } else {
            val rowHeaderHeight = input.rowHeaderHeight
            // The upper clamp applies only when maxVerScroll exceeds the header height. A smaller
            // maxVerScroll resets the value to the minimum, and an equal one leaves it unclamped.
            if (input.maxVerScroll > rowHeaderHeight && verticalScrollValue > input.maxVerScroll - rowHeaderHeight) {
                verticalScrollValue = input.maxVerScroll - rowHeaderHeight
            } else if (input.maxVerScroll < rowHeaderHeight) {
                verticalScrollValue = input.minVerticalScroll
            }
        }
        return if (verticalScrollValue < 0) {
            0f
        } else {
            verticalScrollValue
        }
    }
}
