/*
 * Widens the box that text may spill into, by the given paddings, when the text is wider or taller
 * than the box. computeMergePoints first copies the input edges into the shared output, so every
 * call starts fresh, and it returns that same object.
 */
package com.zoho.grid.android.zgridview.grid.drawtext.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class ComputeTextMergePointsUseCase {

    abstract class ComputeTextMergePointsInput {
        abstract var textAlign: String
        abstract var bottomPoint: Float
        abstract var textWidthSize: Float
        abstract var topPoint: Float
        abstract var txtSize: Float
        abstract var rightPoint: Float
        abstract var leftPoint: Float
        abstract var horizontalTextPadding: Float
        abstract var verticalTextPadding: Float
    }

    class ComputeTextMergePointsOutput {
        var leftPoint = 0.0f
        var rightPoint = 0.0f
        var bottomPoint = 0.0f
    }

    var output = ComputeTextMergePointsOutput()

    fun computeMergePoints(
        inputText: ComputeTextMergePointsInput
    ): ComputeTextMergePointsOutput {

        val boxWidth= inputText.rightPoint - inputText.leftPoint
        output.bottomPoint = inputText.bottomPoint
        output.leftPoint = inputText.leftPoint
        output.rightPoint = inputText.rightPoint

        // Centre alignments grow both sides. Other alignments grow only the side away from the
        // anchored edge, matched by a case-insensitive "left" (checked first) or "right" in the
        // string. A string containing neither is left unchanged.
        if (inputText.textWidthSize > boxWidth) {

            when (inputText.textAlign) {

                ZGridConstants.CENTER_ALIGN, ZGridConstants.TOP_CENTER_ALIGN, ZGridConstants.BOTTOM_CENTER_ALIGN -> {
                    // For example, leftPoint 0, rightPoint 50, textWidthSize 80 and padding 4 give
                    // edges -4 and 54.
                    output.leftPoint -= inputText.horizontalTextPadding
                    output.rightPoint += inputText.horizontalTextPadding
                }

                else -> {

                    when {
                        inputText.textAlign.contains("left", true) -> {
                            output.rightPoint += inputText.horizontalTextPadding
                        }
                        inputText.textAlign.contains("right", true) -> {
                            output.leftPoint -= inputText.horizontalTextPadding
                        }
                    }
                }
            }
        }

        // Height uses the input bottom, because bottomPoint has not been changed yet at this
        // point.
        val boxHeight = output.bottomPoint - inputText.topPoint

        if (inputText.txtSize > boxHeight) {
            output.bottomPoint += (inputText.verticalTextPadding)
        }
        return output
    }
}
