/*
 * Turns a fling gesture into scroll velocities and the start point of the fling, unless the
 * selection box was touched. Each call resets the shared output first. It then fixes the sign of
 * the horizontal velocity and zeroes any axis whose travel is under 100. The caller reads
 * allowfling to decide whether to start the fling.
 */
package com.zoho.grid.android.zgridview.view.usecase

import kotlin.math.abs

class FlingActionUseCase {

    abstract class FlingActionInput {
        abstract var e1x: Float
        abstract var e2x: Float
        abstract var velocityX: Float
        abstract var e1y: Float
        abstract var e2y: Float
        abstract var velocityY: Float
        abstract var selectionBoxTouched: Boolean
    }

    class FlingActionOutput {
        var isScrolling = false
        var isFling = false

        var allowfling = false

        /*  Horizontal and Vertical Velocity values*/
        var velocityX = 0.0f
        var velocityY = 0.0f

        /*Co-ordinates of initial touch */
        var mLastTouchX = 0.0f
        var mLastTouchY = 0.0f
    }

    val output = FlingActionOutput()

    /**
     * Needed because the output object is reused; without it a touch on the selection box would
     * return the last fling's values.
     */
    private fun reset() {
        output.allowfling = false
        output.velocityY = 0.0f
        output.velocityX = 0.0f
        output.mLastTouchY = 0.0f
        output.mLastTouchX = 0.0f
        output.isScrolling = false
        output.isFling = false
    }

    /* Perform action after fling*/
    fun onFlingAction(input: FlingActionInput): FlingActionOutput {
        reset()
        var velocityX = input.velocityX
        val velocityY = input.velocityY
        // Forces velocityX to be negative for a leftward move and positive otherwise. velocityY
        // keeps the sign it came with.
        if (input.e2x - input.e1x < 0) {
            if (velocityX > 0)
                velocityX = -velocityX
        } else {
            velocityX = abs(velocityX)
        }
        val threhold = 100f
        // When the selection box was touched, the output keeps its reset values: all flags false
        // and all numbers zero.
        if (!input.selectionBoxTouched) {
            output.isFling = true
            output.isScrolling = true
            if (velocityX != 0f || velocityY != 0f) {
                output.mLastTouchX = input.e1x
                // Example: e1y 10 and e2y 60 travel only 50, so the vertical velocity becomes 0
                // whatever velocityY was. allowfling is still set even if both axes end at 0.
                val diffY = if (abs(input.e2y - input.e1y) < threhold)
                    0f
                else velocityY
                val diffX = if (abs(input.e2x - input.e1x) < threhold)
                    0f
                else velocityX
                output.mLastTouchY = input.e1y
                output.velocityX = diffX
                output.velocityY = diffY
                output.allowfling = true
            }
        }
        return output
    }

}
