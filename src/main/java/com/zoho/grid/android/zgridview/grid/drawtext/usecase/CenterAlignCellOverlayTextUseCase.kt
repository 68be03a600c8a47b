/*
 * Computes where to start drawing overlay text so it is horizontally centered on a given point and
 * sits at the top, middle or bottom of a vertical span, returning x and y in one reused output
 * object.
 */
package com.zoho.grid.android.zgridview.grid.drawtext.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class CenterAlignCellOverlayTextUseCase {

    abstract class CenterAlignCellOverlayTextInput{

        abstract var topPoint:Float
        abstract var bottomPoint:Float
        abstract var align:String
        abstract var textSize:Float
        abstract var centerPoint:Float
        abstract var firstHalfTextWidth:Float
    }

    class CenterAlignCellOverlayTextOutput{
        var startX = 0f
        var startY = 0f
    }

    var output = CenterAlignCellOverlayTextOutput()

    fun centerAlignCellOverlayText(input: CenterAlignCellOverlayTextInput):CenterAlignCellOverlayTextOutput{
        // Any other align value leaves the y start at 0.
        var startY_value = 0f
        when {
            input.align == ZGridConstants.TOP_CENTER_ALIGN ->  {
                startY_value = input.topPoint + input.textSize
            }
            input.align == ZGridConstants.CENTER_ALIGN -> {
                startY_value = (input.topPoint + input.bottomPoint) / 2 + (input.textSize)/2
            }
            input.align == ZGridConstants.BOTTOM_CENTER_ALIGN -> {
                // If the span is shorter than the text, y is pushed below bottom by the shortfall:
                // top 0, bottom 8 and text size 10 give 8 + 2 = 10.
                startY_value = if((input.bottomPoint - input.topPoint) < input.textSize) {
                    input.bottomPoint + (input.textSize - (input.bottomPoint - input.topPoint))
                } else {
                    input.bottomPoint
                }
            }
        }
        output.startX = input.centerPoint - input.firstHalfTextWidth
        output.startY = startY_value
        return output
    }

}
