/*
 * Turns an alignment constant and the lp, rp, tp and bp bounds into the start point for drawing a
 * header label. Horizontally the text starts at lp, at the midpoint minus half of textWidth, or at
 * rp minus textWidth. Vertically it starts at tp plus textSize, at the midpoint plus half of
 * textSize, or at bp. The shared output is reset to -1 on each call, so an align that matches no
 * branch leaves startY at -1.
 */
package com.zoho.grid.android.zgridview.grid.headers.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class ComputeHeaderLabelDrawDigitUseCase {

    var output = ComputeHeaderLabelDrawDigitOutput()

    fun computeHeaderLabelOrigin(input: ComputeHeaderLabelDrawDigitInput): ComputeHeaderLabelDrawDigitOutput {

        // Resetting the origin
        output.startX = -1f
        output.startY = -1f


        // Adjusting the Label Placement
        if (input.align == ZGridConstants.CENTER_ALIGN) {
            // For example, lp=0, rp=100 and textWidth=40 give startX=30. tp=0, bp=20 and
            // textSize=10 give startY=15, which sits half the text size below the vertical
            // midpoint.
            output.startX = ((input.lp + input.rp) / 2) - (input.textWidth / 2)
            output.startY = ((input.tp + input.bp) / 2) + (input.textSize / 2)
        } else if (input.align == ZGridConstants.TOP_LEFT_ALIGN) {
            output.startX = input.lp
            output.startY = input.tp + input.textSize
        } else if (input.align == ZGridConstants.CENTER_LEFT_ALIGN) {
            output.startX = input.lp
            output.startY = ((input.tp + input.bp) / 2) + (input.textSize / 2)
        } else if (input.align == ZGridConstants.BOTTOM_LEFT_ALIGN) {
            output.startX = input.lp
            // When clipping applies and the text is taller than the span from tp to bp, the label
            // is pinned to tp plus textSize so it does not rise above tp. For example, tp=0, bp=8
            // and textSize=12 give startY=12 instead of 8.
            if (input.clipRect && (input.tp + input.textSize) > input.bp) {
                output.startY = input.tp + input.textSize
            } else {
                output.startY = input.bp
            }
        } else if (input.align == ZGridConstants.TOP_CENTER_ALIGN) {
            output.startX = ((input.lp + input.rp) / 2) - (input.textWidth / 2)
            output.startY = input.tp + input.textSize
        } else if (input.align == ZGridConstants.BOTTOM_CENTER_ALIGN) {
            output.startX = ((input.lp + input.rp) / 2) - (input.textWidth / 2)
            if (input.clipRect && (input.tp + input.textSize) > input.bp) {
                output.startY = input.tp + input.textSize
            } else {
                output.startY = input.bp
            }
        } else if (input.align == ZGridConstants.TOP_RIGHT_ALIGN) {
            output.startX = input.rp - input.textWidth
            output.startY = input.tp + input.textSize
        } else if (input.align == ZGridConstants.CENTER_RIGHT_ALIGN) {
            output.startX = input.rp - input.textWidth
            output.startY = ((input.tp + input.bp) / 2) + (input.textSize / 2)
        } else if (input.align == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
            output.startX = input.rp - input.textWidth
            if (input.clipRect && (input.tp + input.textSize) > input.bp) {
                output.startY = input.tp + input.textSize
            } else {
                output.startY = input.bp
            }
        }

        // Stops text from starting left of lp, so a wide centred or right-aligned label is shifted
        // to lp. For example, lp=10, rp=50 and textWidth=60 centred give startX=0, which is raised
        // to 10. An empty align skips this step, so both values stay at -1.
        if (input.align.isNotEmpty() && output.startX < input.lp) {
            output.startX = input.lp
        }

        return output
    }

    class ComputeHeaderLabelDrawDigitOutput {

        var startX: Float = -1f
        var startY: Float = -1f

    }

    abstract class ComputeHeaderLabelDrawDigitInput {

        abstract var align: String
        abstract var lp: Float
        abstract var rp: Float
        abstract var tp: Float
        abstract var bp: Float
        abstract var clipRect: Boolean
        abstract var textWidth: Float
        abstract var textSize: Float

    }

}
