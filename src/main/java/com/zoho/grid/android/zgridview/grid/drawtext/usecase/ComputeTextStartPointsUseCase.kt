/*
 * Computes where a line of text starts inside a box for nine alignment strings and writes startX
 * and startY into one reused output object. Horizontal placement is at the left edge, centred, or
 * at the right edge minus textWidth; left and right alignments shift inward by indentWidth when
 * indent is positive. Vertical placement puts startY textSize below the top, centred, or near the
 * bottom. For centred and clipped bottom cases, it falls back to a top-based position when the box
 * is too short.
 */
package com.zoho.grid.android.zgridview.grid.drawtext.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class ComputeTextStartPointsUseCase {

    abstract class ComputeTextStartPointsInput {
        abstract var align: String
        abstract var leftPoint: Float
        abstract var rightPoint: Float
        abstract var topPoint: Float
        abstract var bottomPoint: Float
        abstract var textWidth: Float
        abstract var textSize: Float
        abstract var defaultPadding: Float
        abstract var indent: Int
        abstract var indentWidth: Float
        abstract var clipRect: Boolean
    }

    class ComputeTextStartPointsOutput {
        var startX = 0.0f
        var startY = 0.0f
    }

    var output = ComputeTextStartPointsOutput()

    fun computeTextStartPoints(
        input: ComputeTextStartPointsInput
    ): ComputeTextStartPointsOutput {

        // Reset first, so an alignment matching none of the branches returns (0, 0) rather than a
        // stale point.
        output.startX = 0f
        output.startY = 0f

        if (input.align == ZGridConstants.CENTER_ALIGN) {
            val cenX = (input.leftPoint + input.rightPoint) / 2
            val cenY = (input.topPoint + input.bottomPoint) / 2
            // Centred alignments place startX half of textWidth left of the midpoint and ignore
            // indent.
            output.startX = cenX - input.textWidth / 2
            val boxHeight = input.bottomPoint - input.topPoint
            // If the box is taller than the text, startY is textSize/2 below the midpoint; for
            // example, top 0, bottom 30 and textSize 12 give 21. Otherwise startY becomes top +
            // textSize + defaultPadding, which lies at or past bottomPoint for non-negative
            // padding.
            if (boxHeight > input.textSize) {
                output.startY = cenY + input.textSize / 2
            } else {
                output.startY = input.topPoint + input.textSize + input.defaultPadding
            }
        } else if (input.align == ZGridConstants.TOP_LEFT_ALIGN) {
            output.startX = input.leftPoint
            // Top alignments place startY textSize below topPoint without checking the box height.
            output.startY = input.topPoint + input.textSize
            if (input.indent > 0) {
                output.startX += input.indentWidth
            }
        } else if (input.align == ZGridConstants.CENTER_LEFT_ALIGN) {
            output.startX = input.leftPoint
            val cenY = (input.topPoint + input.bottomPoint) / 2
            val boxHeight = input.bottomPoint - input.topPoint
            // Same vertical centring as CENTER_ALIGN.
            if (boxHeight > input.textSize) {
                output.startY = cenY + input.textSize / 2
            } else {
                output.startY = input.topPoint + input.textSize + input.defaultPadding
            }
            if (input.indent > 0) {
                output.startX += input.indentWidth
            }
        } else if (input.align == ZGridConstants.BOTTOM_LEFT_ALIGN) {
            output.startX = input.leftPoint
            output.startY = input.bottomPoint - input.textSize
            // With clipRect set and a box shorter than textSize, startY stays at top + textSize.
            // Otherwise it sits defaultPadding/2 above bottomPoint; for example, bottom 40 with
            // padding 6 gives 37.
            if (input.clipRect && input.topPoint + input.textSize > input.bottomPoint) {
                output.startY = input.topPoint + input.textSize
            } else {
                output.startY = input.bottomPoint - input.defaultPadding / 2
            }
            if (input.indent > 0) {
                output.startX += input.indentWidth
            }
        } else if (input.align == ZGridConstants.TOP_CENTER_ALIGN) {
            val cenX = (input.leftPoint + input.rightPoint) / 2
            output.startX = cenX - input.textWidth / 2
            output.startY = input.topPoint + input.textSize
        } else if (input.align == ZGridConstants.BOTTOM_CENTER_ALIGN) {
            val cenX = (input.leftPoint + input.rightPoint) / 2
            output.startX = cenX - input.textWidth / 2
            if (input.clipRect && input.topPoint + input.textSize > input.bottomPoint) {
                output.startY = input.topPoint + input.textSize
            } else {
                output.startY = input.bottomPoint - input.defaultPadding / 2
            }
        } else if (input.align == ZGridConstants.TOP_RIGHT_ALIGN) {
            // Right alignments end the text at rightPoint, so startX = rightPoint - textWidth (for
            // example, 100 - 30 = 70). A positive indent then moves it further left by
            // indentWidth.
            output.startX = input.rightPoint - input.textWidth
            output.startY = input.topPoint + input.textSize
            if (input.indent > 0) {
                output.startX -= input.indentWidth
            }
        } else if (input.align == ZGridConstants.CENTER_RIGHT_ALIGN) {
            val cenY = (input.topPoint + input.bottomPoint) / 2
            output.startX = input.rightPoint - input.textWidth
            val boxHeight = input.bottomPoint - input.topPoint
            if (boxHeight > input.textSize) {
                output.startY = cenY + input.textSize / 2
            } else {
                output.startY = input.topPoint + input.textSize + input.defaultPadding
            }
            if (input.indent > 0) {
                output.startX -= input.indentWidth
            }
        } else if (input.align == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
            output.startX = input.rightPoint - input.textWidth
            // Same clipRect fallback as the bottom-left case, applied before the indent shift.
            if (input.clipRect && input.topPoint + input.textSize > input.bottomPoint) {
                output.startY = input.topPoint + input.textSize
            } else {
                output.startY = input.bottomPoint - input.defaultPadding / 2
            }
            if (input.indent > 0) {
                output.startX -= input.indentWidth
            }
        }
        return output
    }
}
