/*
 * Works out the vertical span of a pick-list image, whose size is deviceDensity times 16 truncated
 * to an Int. The image is placed at the top, middle or bottom of the cell according to the
 * alignment string. Results go into one output object that every call reuses.
 */
package com.zoho.grid.android.zgridview.grid.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class PickListImgBoundsUseCase {

    val output = PickListBoundsOutput()

    class PickListBoundsOutput {
        var topPoint: Float = 0f
        var bottomPoint: Float = 0f
        var imgSize: Int = 0
    }

    abstract class PickListBoundsInput {
        abstract var topPoint: Float
        abstract var bottomPoint: Float
        abstract var align: String
        abstract var verticalTextPadding: Float
        abstract val deviceDensity: Float
    }

    fun getPickListBounds(input: PickListBoundsInput): PickListBoundsOutput {
        val sizepicklist = (input.deviceDensity * 16).toInt()
        var topPointY: Float = input.topPoint
        val bottomPointY: Float
        if (input.align == ZGridConstants.CENTER_LEFT_ALIGN || input.align == ZGridConstants.CENTER_RIGHT_ALIGN || input.align == ZGridConstants.CENTER_ALIGN) {
            // sizepicklist / 2 is integer division. With density 2, top 0, bottom 100 and padding
            // 8, the size is 32, the top is 34 and the bottom is 34 + 32 + 4 = 70.
            topPointY = (topPointY + input.bottomPoint) / 2 - sizepicklist / 2
            bottomPointY = sizepicklist + topPointY + input.verticalTextPadding / 2
        } else if (input.align == ZGridConstants.BOTTOM_LEFT_ALIGN || input.align == ZGridConstants.BOTTOM_CENTER_ALIGN || input.align == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
            // In this case the bottom works back to input.bottomPoint: with the same numbers, 60 +
            // 32 + 8 = 100.
            topPointY = input.bottomPoint - sizepicklist - input.verticalTextPadding
            bottomPointY = sizepicklist + topPointY + input.verticalTextPadding
        } else {
            bottomPointY = sizepicklist + topPointY + input.verticalTextPadding
        }

        output.topPoint = topPointY
        output.bottomPoint = bottomPointY
        output.imgSize = sizepicklist
        return output
    }
}
