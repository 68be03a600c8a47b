/*
 * Returns Pair(column width after padding, half the rectangle height) for a win/loss chart.
 */
package com.zoho.grid.android.zgridview.grid.drawcomponent.usecase

class WinLossBoundsUseCase {

    abstract class WinLossBoundsInput {
        abstract var leftPoint: Float
        abstract var rightPoint: Float
        abstract var datasize: Int
        abstract var topPoint: Float
        abstract var bottomPoint: Float
        abstract var padding: Float
    }

    fun getWinLossBounds(input: WinLossBoundsInput) : Pair<Float, Float> {
        val widthVal = input.rightPoint - input.leftPoint
        val heightVal = input.bottomPoint - input.topPoint
        // Padding is taken off once per point, as in the column chart: width 50, padding 1 and 5
        // points give (50 - 5) / 5 = 9.
        val xElementWidth = ((widthVal - (input.padding * input.datasize)) / input.datasize)
        val yElementHeight = heightVal / 2
        return Pair(xElementWidth, yElementHeight)
    }

}
