/*
 * Pads a visible pixel rectangle by a margin of a third of the header sizes and clamps its top and
 * left at zero. It then converts the rectangle into pane-grid start and end indices, using floor
 * for starts and ceil for ends. The four calcPane results, with the same names as the values
 * CachePaneBoundaryUseCase clamps, are written into one output object that is reused and returned
 * on each call.
 */
package com.zoho.grid.android.zgridview.grid.panearea.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants
import kotlin.math.ceil
import kotlin.math.floor

class ComputeCachePointsUseCase {

    var output = ComputeCachePointsOutput()

    fun computeCachePoints(input: ComputeCachePointsInput): ComputeCachePointsOutput {
        val paneSize = ZGridConstants.PANESIZE * input.scaleValue

        //Cache margin added around the visible points

        val margin = if (input.allowingCache()) Pair((input.rowHeaderHeight.toInt() / 3), (input.columnHeaderWidth.toInt() / 3)) else Pair(0, 0)

        // The top and left edges are clamped at 0, because subtracting the margin can make them
        // negative.
        val topPoint = if (input.topPoint - margin.first > 0) input.topPoint - margin.first else 0f //Top point
        val bottomPoint = input.bottomPoint + margin.first //Bottom point
        val leftPoint = if (input.leftPoint - margin.second > 0) input.leftPoint - margin.second else 0f  //Left point
        val rightPoint = input.rightPoint + margin.second  //Right point

        // Example with a pane size of 256: a top of 300 gives floor(1.17) = 1, and a bottom of 700
        // gives ceil(2.73) = 3.
        val stRow = floor(topPoint / paneSize).toInt()   //Pane start position
        val endRow = ceil(bottomPoint / paneSize).toInt()  //Pane end position
        val stColumn = floor(leftPoint / paneSize).toInt() //Pane start position
        val endColumn = ceil(rightPoint / paneSize).toInt() //Pane end position

        // This overwrites the shared output, and callers holding the previous return value see the
        // new numbers.
        output.calcPaneStRow = stRow
        output.calcPaneEndRow = endRow
        output.calcPaneStCol = stColumn
        output.calcPaneEndCol = endColumn
        return output
    }

    class ComputeCachePointsOutput() {
        var calcPaneStRow = 0
        var calcPaneEndRow = 0
        var calcPaneStCol = 0
        var calcPaneEndCol = 0
    }

    abstract class ComputeCachePointsInput {
        abstract var topPoint: Float
        abstract var leftPoint: Float
        abstract var bottomPoint: Float
        abstract var rightPoint: Float

        abstract val scaleValue: Float

        abstract val rowHeaderHeight: Float

        abstract val columnHeaderWidth: Float

        /**
         * false turns off the margin, so the visible edges are used unchanged.
         */
        abstract fun allowingCache(): Boolean
    }
}
