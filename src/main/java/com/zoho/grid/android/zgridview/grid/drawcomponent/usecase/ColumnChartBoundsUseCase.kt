/*
 * Turns a cell's pixel rectangle and a data range into sizes for a column chart: the width of each
 * column after padding, pixels per data unit, the y of the baseline, and an offset for ranges that
 * start above zero. Each call overwrites and returns the single shared `output` object, so a
 * result kept from an earlier call changes too.
 */
package com.zoho.grid.android.zgridview.grid.drawcomponent.usecase

class ColumnChartBoundsUseCase {

    abstract class ColumnChartBoundsInput {
        abstract var leftPoint: Float
        abstract var rightPoint: Float
        abstract var datasize: Int
        abstract var topPoint: Float
        abstract var bottomPoint: Float
        abstract var max: Float
        abstract var min: Float
        abstract var padding: Float
    }

    class ColumnChartBoundsOutput {
        var x: Float = 0f
        var topY: Float = 0f
        var yHeight: Float = 0f
        var xWidth: Float = 0f
        var positiveMinDiff: Float = 0f
    }

    val output = ColumnChartBoundsOutput()

    fun getColumnChartBounds(input: ColumnChartBoundsInput) : ColumnChartBoundsOutput {
        val widthVal = input.rightPoint - input.leftPoint
        val heightVal = input.bottomPoint - input.topPoint
        // Padding is taken off once per data point before dividing, so width 100, padding 2 and
        // datasize 10 give (100 - 20) / 10 = 8.
        val elementWidth = ((widthVal - (input.padding * input.datasize)) / input.datasize)

        val yElementHeight: Float
        val topY: Float
        val positiveMinDiff: Float
        // When every value is equal the range is zero, so the scale uses max instead, and the full
        // height when max is zero as well.
        if (input.max - input.min != 0f) {
            yElementHeight = heightVal / (input.max - input.min)
        } else {
            yElementHeight = if (input.max != 0f) heightVal / (input.max) else heightVal
        }
        val xPos = input.leftPoint
        // If min is positive the baseline is the bottom of the rectangle. Otherwise it moves up by
        // |min| scaled: top 0, height 100, min -5, max 5 give a scale of 10 and topY = 0 + (100 -
        // 50) = 50.
        if (input.min > 0) {
            topY = input.topPoint + heightVal
        } else {
            topY = (input.topPoint + (heightVal - (-input.min * yElementHeight)))
        }
        // The pixel length from zero up to a positive min: min 20 at scale 2 gives 40. It is 0
        // when min is zero or negative.
        positiveMinDiff = if (input.min > 0) {
            (input.min * yElementHeight)
        } else {
            0f
        }

        output.x = xPos
        output.xWidth = elementWidth
        output.yHeight = yElementHeight
        output.positiveMinDiff = positiveMinDiff
        output.topY = topY

        return output
    }
}
