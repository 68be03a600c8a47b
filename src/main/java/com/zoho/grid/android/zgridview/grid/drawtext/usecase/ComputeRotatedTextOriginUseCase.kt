/*
 * Finds the drawing origin for rotated text in a rectangle and writes it into one reused output
 * object.
 */
package com.zoho.grid.android.zgridview.grid.drawtext.usecase

import kotlin.math.cos
import kotlin.math.sin

class ComputeRotatedTextOriginUseCase {

    abstract class ComputeRotatedTextOriginInput {
        abstract var degree: Double
        abstract var rectHt: Int
        abstract var left: Int
        abstract var bottom: Int
        abstract var top: Int
    }

    class ComputeRotatedTextOriginOutput {
        var originX = 0f
        var originY = 0f
    }

    var output = ComputeRotatedTextOriginOutput()

    fun computeRotatedTextOrigin(input: ComputeRotatedTextOriginInput): ComputeRotatedTextOriginOutput {
        // Since 180 - (90 + degree) equals 90 - degree, degree -30 moves originX right of left by
        // |rectHt·cos 120°| = rectHt/2 and keeps originY at bottom. Degree 0 or more keeps originX
        // at left and moves originY below top; for example, degree 60 adds rectHt·sin 30° =
        // rectHt/2.
        if(input.degree < 0) {
            output.originX = input.left + kotlin.math.abs(input.rectHt * cos(Math.toRadians(180 - (90 + input.degree)))).toFloat()
            output.originY = input.bottom.toFloat()
        }
        else {
            output.originX = input.left.toFloat()
            output.originY = input.top + kotlin.math.abs(input.rectHt * sin(Math.toRadians(180 - (90 + input.degree)))).toFloat()
        }
        return output
    }
}
