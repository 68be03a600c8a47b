/*
 * Places a container rectangle of width containerWdt and height containerHt inside the input
 * bounds according to an alignment string. computeRectPoints clears the shared output, sets left
 * and right from the horizontal part of the alignment, then top and bottom from the vertical part.
 * It returns that same object, so each call overwrites the previous result.
 */
package com.zoho.grid.android.zgridview.grid.drawtext.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class ComputeRectPointsUseCase {

    abstract class ComputeRectPointsInput {
        abstract var textAlign: String
        abstract var leftPoint: Float
        abstract var indent: Int
        abstract var indentWidth: Float
        abstract var rightPoint: Float
        abstract var topPoint: Float
        abstract var containerWdt: Double
        abstract var containerHt: Double
        abstract var bottomPoint: Float
    }

    class ComputeRectPointsOutput {
        var containerLeft: Double = 0.0
        var containerTop = 0.0
        var containerRight = 0.0
        var containerBottom = 0.0
    }

    var output = ComputeRectPointsOutput()

    fun computeRectPoints(input: ComputeRectPointsInput): ComputeRectPointsOutput {
        reset()
        // Left alignments pin the left edge and right alignments pin the right edge; any other
        // string, even an unrecognised one, centres the container between leftPoint and
        // rightPoint.
        when (input.textAlign) {
            ZGridConstants.TOP_LEFT_ALIGN, ZGridConstants.CENTER_LEFT_ALIGN, ZGridConstants.BOTTOM_LEFT_ALIGN -> {
                output.containerLeft = input.leftPoint.toDouble()
                // Only a positive indent matters; indentWidth is applied once, not once per indent
                // level.
                if (input.indent > 0) {
                    output.containerLeft += input.indentWidth
                }
                output.containerRight = output.containerLeft + input.containerWdt
            }
            ZGridConstants.TOP_RIGHT_ALIGN, ZGridConstants.CENTER_RIGHT_ALIGN, ZGridConstants.BOTTOM_RIGHT_ALIGN -> {
                output.containerRight = input.rightPoint.toDouble()
                if (input.indent > 0) {
                    output.containerRight -= input.indentWidth
                }
                output.containerLeft = output.containerRight - input.containerWdt
            }
            else -> {
                // For example, leftPoint 10, rightPoint 110 and containerWdt 40 give a centre of
                // 60, so left is 40 and right is 80.
                output.containerLeft = (input.rightPoint + input.leftPoint) / 2f - input.containerWdt / 2
                output.containerRight = (input.rightPoint + input.leftPoint) / 2f + input.containerWdt / 2
            }
        }

        // Centre alignments centre vertically and top alignments pin the top edge; every other
        // string pins the bottom edge.
        when (input.textAlign) {
            ZGridConstants.CENTER_LEFT_ALIGN, ZGridConstants.CENTER_ALIGN, ZGridConstants.CENTER_RIGHT_ALIGN -> {
                output.containerTop = (input.bottomPoint + input.topPoint) / 2f - input.containerHt / 2
                output.containerBottom = (input.bottomPoint + input.topPoint) / 2f + input.containerHt / 2
            }
            ZGridConstants.TOP_LEFT_ALIGN, ZGridConstants.TOP_CENTER_ALIGN, ZGridConstants.TOP_RIGHT_ALIGN -> {
                output.containerTop = input.topPoint.toDouble()
                output.containerBottom = input.topPoint + input.containerHt
            }
            else -> {
                output.containerTop = input.bottomPoint - input.containerHt
                output.containerBottom = input.bottomPoint.toDouble()
            }
        }
        return output
    }

    /**
     * Clears the shared output so no edge from an earlier call survives.
     */
    private fun reset() {
        output.containerTop = 0.0
        output.containerBottom = 0.0
        output.containerLeft = 0.0
        output.containerRight = 0.0
    }
}
