/*
 * Turns a pointer move into scroll deltas, reducing them when zoomed out, and returns one reused
 * output object.
 */
package com.zoho.grid.android.zgridview.view.usecase

class ComputeScrollUseCase {
    abstract class ComputeScrollInput {
        abstract var x: Int
        abstract var y: Int
        abstract var oldX: Int
        abstract var oldY: Int
        abstract var zoom: Float
        abstract val scalingRatio: Float
    }

    class ComputeScrollOutput {
        var diffY = 0f
        var diffX = 0f
    }

    val output = ComputeScrollOutput()

    /* Sets diffX and diffY of the output from the touch movement, scaled down when zoomed out */
    fun computeScrollDuringTouch(input: ComputeScrollInput): ComputeScrollOutput {
        // The delta is old minus new, so it is positive when the finger moves left or up.
        var diffX = (input.oldX - input.x).toFloat()
        var diffY = (input.oldY - input.y).toFloat()
        // Each delta is multiplied by 1 - zoom/scalingRatio; with zoom 0.5 and ratio 1, a move of
        // 40 becomes 20.
        if (input.zoom < 1) {
            diffY -= input.zoom / input.scalingRatio * diffY
            diffX -= input.zoom / input.scalingRatio * diffX
        }
        output.diffY = diffY
        output.diffX = diffX
        return output
    }

}
