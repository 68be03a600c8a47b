/*
 * Computes the centre of a rectangle and the side of a square image scaled by zoom and device
 * density, returned in one reused output object.
 */
package com.zoho.grid.android.zgridview.grid.drawgrid.usecase

class DrawImageUseCase {

    var output = DrawImageOutput()

    abstract class DrawImageInput {
        abstract var zoomVal: Float
        abstract var lp: Float
        abstract var tp: Float
        abstract var rp: Float
        abstract var bp: Float
        abstract val deviceDensity: Float
    }

    class DrawImageOutput {
        var imgSize = 0
        var scaleVal = 0f
        var cX = 0
        var cY = 0
    }

    fun drawImage(input: DrawImageInput): DrawImageOutput {
        val imgMinWtHt = 16
        output.cX = ((input.lp + input.rp) / 2).toInt()
        output.cY = ((input.tp + input.bp) / 2).toInt()
        // Example: zoomVal 1.5 and density 2 give 48; any fraction is truncated.
        output.imgSize = (imgMinWtHt * input.zoomVal * input.deviceDensity).toInt()
        // imgSize already includes zoom, so the bitmap is drawn unscaled.
        output.scaleVal = 1.0f
        return output
    }

}
