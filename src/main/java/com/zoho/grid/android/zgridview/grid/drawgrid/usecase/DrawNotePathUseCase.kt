/*
 * Computes the points for a note marker path at a cell's top-right corner. It nudges the corner
 * 0.7 px inward, then reaches 7 px times density to the left and downward, using one reused output
 * object.
 */
package com.zoho.grid.android.zgridview.grid.drawgrid.usecase

class DrawNotePathUseCase {

    var output = DrawNotePathOutput()

    abstract class DrawNotePathInput {
        abstract var rp: Float
        abstract var tp: Float
        abstract val deviceDensity: Float
    }

    class DrawNotePathOutput {
        var rp = 0f
        var tp = 0f
        var startX = 0f
        var stopY = 0f
    }

    fun drawNotePath(input: DrawNotePathInput): DrawNotePathOutput {

        val diffRight = 0.7f
        val diffTop = 0.7f

        output.rp = input.rp - diffRight
        output.tp = input.tp + diffTop

        val cmtSize = 7 * input.deviceDensity
        var v1 = 7 * input.deviceDensity
        if (cmtSize > v1) {
            v1 = cmtSize
        }
        // Example: rp 100, tp 20 and density 2 give rp 99.3, tp 20.7, startX 85.3 and stopY 34.7.
        output.startX = output.rp - v1
        output.stopY = output.tp + v1

        return output
    }


}
