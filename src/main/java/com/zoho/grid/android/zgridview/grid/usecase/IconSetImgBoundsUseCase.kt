/*
 * Works out where an icon-set image is drawn inside a cell box. The box is shrunk by the text
 * paddings, the alignment string picks the icon's top-left corner, and that corner is then held at
 * or beyond the padded top-left. The caller fills an IconSetImgBoundsInput subclass and calls
 * getIconSetBounds. That call writes into the one output object held by the instance, so each call
 * overwrites and returns the same object.
 */
package com.zoho.grid.android.zgridview.grid.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class IconSetImgBoundsUseCase {
    val output = IconSetImgBoundsOutput()

    fun getIconSetBounds(input: IconSetImgBoundsInput): IconSetImgBoundsOutput {
        val leftPoint = input.leftPoint; val topPoint = input.topPoint
        var startX = leftPoint + input.horizontalTextPadding
        var startY = topPoint + input.verticalTextPadding
        var rightPoint = input.rightPoint - input.horizontalTextPadding
        var bottomPoint = input.bottomPoint - input.verticalTextPadding

        // When the padded height can't fit the icon plus one padding, the bottom padding is given
        // back. For example, top 0, bottom 30, padding 5 and icon 24 give 25 - 5 = 20, which is
        // below 29, so the bottom goes back to 30.
        if (bottomPoint - startY < (input.iconHeight + input.verticalTextPadding)) bottomPoint += input.verticalTextPadding
        if (rightPoint - startX < (input.iconWidth + input.horizontalTextPadding)) rightPoint += input.horizontalTextPadding

        // padded top-left corner, used as the lower limit of the icon position
        val minX = startX
        val minY = startY

        if (input.align == ZGridConstants.CENTER_ALIGN) {
            // Centres the icon in the padded box: startX 5, rightPoint 95 and iconWidth 20 give 50
            // - 10 = 40.
            startX = (startX + rightPoint) / 2 - (input.iconWidth / 2)
            startY = (startY + bottomPoint) / 2 - (input.iconHeight / 2)
        } else if (input.align == ZGridConstants.CENTER_LEFT_ALIGN) {
            startY = (startY + bottomPoint) / 2 - (input.iconHeight / 2)
        } else if (input.align == ZGridConstants.BOTTOM_LEFT_ALIGN) {
            startY = bottomPoint - input.iconHeight
        } else if (input.align == ZGridConstants.TOP_CENTER_ALIGN) {
            startX = (startX + rightPoint) / 2 - (input.iconWidth / 2)
        } else if (input.align == ZGridConstants.BOTTOM_CENTER_ALIGN) {
            startX = (startX + rightPoint) / 2 - (input.iconWidth / 2)
            startY = bottomPoint - input.iconHeight
        } else if (input.align == ZGridConstants.TOP_RIGHT_ALIGN) {
            startX = rightPoint - input.iconWidth
        } else if (input.align == ZGridConstants.CENTER_RIGHT_ALIGN) {
            startX = rightPoint - input.iconWidth
            startY = (startY + bottomPoint) / 2 - (input.iconHeight / 2)
        } else if (input.align == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
            startX = rightPoint - input.iconWidth
            startY = bottomPoint - input.iconHeight
        } else if (input.align != ZGridConstants.TOP_LEFT_ALIGN) {
            // An align string that matches none of the cases falls to 0,0, and the clamps below
            // raise that to the padded corner whenever the corner is positive.
            startX = 0f
            startY = 0f
        }

        // the icon keeps its aligned x position only when the cell content is hidden
        if (startX < minX || !input.isCellContentHidden) startX = minX
        // Y is only clamped upward, so a bottom-aligned icon taller than the padded box starts at
        // the padded top.
        if (startY < minY) startY = minY

        output.startX = startX
        output.startY = startY
        output.bottomPoint = bottomPoint
        output.rightPoint = rightPoint
        return output
    }

    class IconSetImgBoundsOutput {
        var startX = 0f
        var startY = 0f
        var bottomPoint = 0f
        var rightPoint = 0f
    }

    abstract class IconSetImgBoundsInput {
        abstract var iconHeight: Float
        abstract var iconWidth: Float
        abstract var leftPoint: Float
        abstract var topPoint: Float
        abstract var rightPoint: Float
        abstract var bottomPoint: Float
        abstract var align: String
        abstract var verticalTextPadding: Float
        abstract var horizontalTextPadding: Float
        abstract var isCellContentHidden: Boolean
    }
}
