/*
 * Works out the square box of a pivot-filter image, which is always placed against the right edge
 * of the cell and positioned vertically by the alignment string. Its size starts at 15 density
 * units truncated to an Int. It shrinks to the cell dimension minus 10 when the cell is too narrow
 * or too short for the size plus padding. The box is then clamped to the cell and written into one
 * output object that every call reuses.
 */
package com.zoho.grid.android.zgridview.grid.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class PivotFilterImgBoundsUseCase {
    val output = PivotFilterImgBoundsOutput()

    class PivotFilterImgBoundsOutput {
        var startX: Float = 0f
        var startY: Float = 0f
        var bottomPointY: Float = 0f
        var rightPointY: Float = 0f
    }

    abstract class PivotFilterImgBoundsInput {
        abstract var leftPoint: Float
        abstract var topPoint: Float
        abstract var rightPoint: Float
        abstract var bottomPoint: Float
        abstract var align: String
        abstract var verticalTextPadding: Float
        abstract var horizontalTextPadding: Float
        abstract var deviceDensity: Float
    }

    fun getPivotFilterBounds(input: PivotFilterImgBoundsInput): PivotFilterImgBoundsOutput {
        var imgSize = (15 * input.deviceDensity).toInt()
        var topPointY = input.topPoint
        var bottomPointY = input.bottomPoint

        var leftPointX = input.leftPoint
        val rightPointX = if ((input.rightPoint - input.leftPoint) > imgSize + input.horizontalTextPadding) {
            input.rightPoint - input.horizontalTextPadding
        } else {
            // The height check below uses this reduced size.
            imgSize = ((input.rightPoint - input.leftPoint).toInt() - 10)
            input.rightPoint
        }

        bottomPointY = if (bottomPointY - input.topPoint > imgSize + input.verticalTextPadding) {
            input.bottomPoint - input.verticalTextPadding
        } else {
            // Example: density 2 gives a size of 30. With top 0, bottom 20 and padding 4, 20 is
            // not above 34, so the size becomes 10 and the bottom stays at 20.
            imgSize = ((bottomPointY - input.topPoint).toInt() - 10)
            bottomPointY
        }
        // padded bottom limit of the image
        val maxBottomY = bottomPointY

        if (input.align == ZGridConstants.TOP_RIGHT_ALIGN || input.align == ZGridConstants.TOP_CENTER_ALIGN || input.align == ZGridConstants.TOP_LEFT_ALIGN) {
            leftPointX = rightPointX - imgSize
            topPointY = input.topPoint
            bottomPointY = topPointY + imgSize + input.verticalTextPadding
        } else if (input.align == ZGridConstants.CENTER_LEFT_ALIGN || input.align == ZGridConstants.CENTER_RIGHT_ALIGN || input.align == ZGridConstants.CENTER_ALIGN) {
            // imgSize / 2 is integer division, so an odd size of 45 has its half rounded down to
            // 22.
            topPointY = (input.topPoint + bottomPointY) / 2 - imgSize / 2
            leftPointX = rightPointX - imgSize
            bottomPointY = topPointY + imgSize + input.verticalTextPadding / 2
        } else {
            // Bottom alignments and any unknown align string land here.
            topPointY = bottomPointY - imgSize
            leftPointX = rightPointX - imgSize
            bottomPointY = topPointY + imgSize + input.verticalTextPadding
        }

        // These clamps keep the box inside the padded bottom and the cell's left and top edges.
        if (bottomPointY > maxBottomY) bottomPointY = maxBottomY
        if (leftPointX < input.leftPoint) leftPointX = input.leftPoint
        if (topPointY < input.topPoint) topPointY = input.topPoint

        val rightPointY = if (rightPointX > input.rightPoint) input.rightPoint else rightPointX

        output.bottomPointY = bottomPointY
        output.startX = leftPointX
        output.startY = topPointY
        output.rightPointY = rightPointY

        return output
    }
}
