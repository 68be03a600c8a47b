/*
 * Returns Pair(horizontal step between line points, pixels per data unit) for a chart of the given
 * size.
 */
package com.zoho.grid.android.zgridview.grid.drawcomponent.usecase

class LineChartBoundsUseCase {

    abstract class LineChartBoundsInput {
        abstract var width: Float
        abstract var height: Float
        abstract var datasize: Int
        abstract var max: Float
        abstract var min: Float
    }

    fun getLineChartBounds(input : LineChartBoundsInput) : Pair<Float, Float> {
        // The points sit on both edges, so n points leave n - 1 gaps: width 90 with 10 points
        // gives 10. A single point gets the whole width.
        val xElementWidth = if (input.datasize - 1 != 0) input.width / (input.datasize - 1) else input.width
        // A zero range falls back to dividing by max, and to the full height when max is also 0.
        val yElementHeight = if (input.max - input.min != 0f) {
            input.height / (input.max - input.min)
        } else {
            if (input.max != 0f) input.height / (input.max) else input.height
        }

        return Pair(xElementWidth, yElementHeight)
    }

}
