/*
 * Places a filter icon inside a cell rectangle given by its left, right, top and bottom points.
 * The icon starts at 15 × deviceDensity pixels and shrinks when the cell cannot also fit the
 * padding. It sits at the cell's right edge, with its vertical position chosen by align. The
 * results are clamped to the cell and written into one output object that is reused across calls.
 */
package com.zoho.grid.android.zgridview.grid.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class FilterImgBoundsUseCase {
    val output: FilterImgBoundsOutput = FilterImgBoundsOutput()

    fun getFilterImgBounds(input: FilterImgBoundsInput): FilterImgBoundsOutput {
        // At density 2 the icon is 30 px; toInt truncates fractional sizes.
        var iconSize = (input.deviceDensity * 15f).toInt()
        val startX: Float
        val startY: Float
        val rightPointY: Float
        var bottomPointY: Float
        val endY: Float

        bottomPointY = input.bottomPoint

        // To adjust start points
        if (input.rightPoint - input.leftPoint > iconSize + input.horizontalTextPadding) {
            rightPointY = input.rightPoint - input.horizontalTextPadding
        } else {
            iconSize =
                (input.rightPoint - input.leftPoint).toInt() - 10
            rightPointY = input.rightPoint
        }
        // The vertical check can override the width-based size, so a short cell sets the final
        // iconSize even after a horizontal shrink.
        if (bottomPointY - input.topPoint > iconSize + input.verticalTextPadding) {
            bottomPointY = bottomPointY - input.verticalTextPadding
        } else {
            iconSize = (bottomPointY - input.topPoint).toInt() - 10
        }

        // For top alignments, the icon's top sits at topPoint and endY includes the full vertical
        // padding.
        if (input.align == ZGridConstants.TOP_RIGHT_ALIGN ||
            input.align == ZGridConstants.TOP_CENTER_ALIGN ||
            input.align == ZGridConstants.TOP_LEFT_ALIGN
        ) {
            startX = rightPointY - iconSize
            startY = input.topPoint
            endY = iconSize + startY + input.verticalTextPadding
        } else if (input.align == ZGridConstants.CENTER_LEFT_ALIGN ||
            input.align == ZGridConstants.CENTER_RIGHT_ALIGN ||
            input.align == ZGridConstants.CENTER_ALIGN
        ) {
            // For centre alignments, the icon is centred between topPoint and the padded bottom.
            // iconSize / 2 is integer division, so odd sizes round down.
            startY = (input.topPoint + bottomPointY) / 2f - iconSize / 2
            endY = iconSize + startY + input.verticalTextPadding / 2f
            startX = rightPointY - iconSize
        } else {
            // Any other align value, including null, puts the icon in the bottom-right corner.
            startX = rightPointY - iconSize
            startY = bottomPointY - iconSize
            endY = iconSize + startY + input.verticalTextPadding
        }

        // Keep the icon inside the cell bounds
        output.startX = if (startX < input.leftPoint) input.leftPoint else startX
        output.startY = if (startY < input.topPoint) input.topPoint else startY
        output.rightPointY = if (rightPointY > input.rightPoint) input.rightPoint else rightPointY
        // endY is capped at the padded bottom, not at input.bottomPoint.
        output.bottomPointY = if (endY > bottomPointY) bottomPointY else endY
        output.imgSize = iconSize
        return output
    }

    class FilterImgBoundsOutput {
        var startX = 0f
        var startY = 0f
        var rightPointY = 0f
        var bottomPointY = 0f
        var imgSize = 0
    }

    abstract class FilterImgBoundsInput {
        abstract var leftPoint: Float
        abstract var rightPoint: Float
        abstract var align: String?
        abstract var topPoint: Float
        abstract var bottomPoint: Float
        abstract var verticalTextPadding: Float
        abstract var horizontalTextPadding: Float
        abstract var deviceDensity: Float
    }
}
