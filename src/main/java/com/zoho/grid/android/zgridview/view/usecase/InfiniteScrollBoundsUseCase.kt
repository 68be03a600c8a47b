package com.zoho.grid.android.zgridview.view.usecase

class InfiniteScrollBoundsUseCase {

    abstract class InfiniteScrollBoundsInput {
        abstract var xVal: Int
        abstract var yVal: Int
        abstract fun zoom(): Float
        abstract val scalingRatio: Float
    }

    class InfiniteScrollBoundsOutput {
        var x = 0f
        var y = 0f
    }

    val output = InfiniteScrollBoundsOutput()

    /**
     * Scales the given x and y values down by the zoom to scaling ratio when zoomed out,
     * so that values from the zoomed canvas are given in sheet size.
     */
    fun getInfiniteScrollBounds(input: InfiniteScrollBoundsInput): InfiniteScrollBoundsOutput {
        var x = input.xVal
        var y = input.yVal
        // At zoom 1 or above the values pass through. For example, zoom 0.5 and ratio 2 turn 100
        // into 75; the result is truncated toward zero.
        if (input.zoom() < 1) {
            x = (x - (input.zoom() / input.scalingRatio) * x).toInt()
            y = (y - (input.zoom() / input.scalingRatio) * y).toInt()
        }
        output.x = x.toFloat()
        output.y = y.toFloat()
        return output
    }

}
