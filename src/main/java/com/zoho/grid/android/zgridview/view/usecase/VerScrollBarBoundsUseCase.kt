/*
 * Sizes the vertical scroll bar at 56 density units. It places the bar 8 units from the left edge
 * in RTL or from the right edge otherwise, and writes both values into one reused output object.
 */
package com.zoho.grid.android.zgridview.view.usecase

class VerScrollBarBoundsUseCase {

    abstract class VerScrollBarBoundsInput {
        abstract fun deviceDensity(): Float
        abstract val isRtl: Boolean
        abstract fun sheetLayoutWidth(): Float
    }

    class VerScrollBarBoundsOutput {
        @JvmName("verticalScrollBarHtWtGetter") fun getVerticalScrollBarHtWt(): Int = verticalScrollBarHtWt
        var verticalScrollBarHtWt = 0
        @JvmName("verticalScrollBarXPosGetter") fun getVerticalScrollBarXPos(): Float = verticalScrollBarXPos
        var verticalScrollBarXPos = 0f
    }

    val output = VerScrollBarBoundsOutput()

    fun getVerPos(input: VerScrollBarBoundsInput): VerScrollBarBoundsOutput {
        val verticalScrollBarHtWt = (56 * input.deviceDensity()).toInt()
        // Example with density 2: the size is 112. In LTR with sheetLayoutWidth 1000, x is 1000 -
        // (112 + 16) = 872; in RTL it is 16. The right-side offset is truncated to an int before
        // subtracting.
        val verticalScrollBarXPos = (if (input.isRtl) 8 * input.deviceDensity()
        else (input.sheetLayoutWidth() - (verticalScrollBarHtWt +
                8 * input.deviceDensity()).toInt()).toFloat())
        output.verticalScrollBarHtWt = verticalScrollBarHtWt
        output.verticalScrollBarXPos = verticalScrollBarXPos
        return output
    }

}
