/*
 * Computes horizontal extents used to place an icon set beside text rotated by degree. The text
 * width is first widened according to alignment, then three projections are derived from the
 * rotation and returned in one reused output object.
 */
package com.zoho.grid.android.zgridview.grid.drawtext.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class ComputeIconSetDimensionsUseCase {

    abstract class ComputeIconSetDimensionsInput{

        abstract var textRectHt:Int
        abstract var align:String
        abstract var rightPoint:Float
        abstract var leftPoint:Float
        abstract var textSize:Float
        abstract var textRectWt:Int
        abstract var degree:Double
    }

    class ComputeIconSetDimensionsOutput{
        var widthCenter = 0.0
        var widthEnd = 0.0
        var widthStart = 0.0
    }

    var output = ComputeIconSetDimensionsOutput()

    fun computeIconSetDimensions(input: ComputeIconSetDimensionsInput):ComputeIconSetDimensionsOutput{
        val textRectHt1 = input.textRectHt
        // Left alignments add textSize + 10 to the text width; center ones take half the text
        // width (integer division) plus half the span plus textSize + 10, e.g. width 41, span 100
        // and size 12 give 20 + 50 + 12 + 10 = 92; anything else uses the full span.
        val textRectWt1 = when {
            input.align == ZGridConstants.TOP_LEFT_ALIGN -> {
                (input.textSize) + 10 + input.textRectWt
            }
            input.align == ZGridConstants.CENTER_LEFT_ALIGN -> {
                (input.textSize) + 10 +  input.textRectWt
            }
            input.align == ZGridConstants.BOTTOM_LEFT_ALIGN -> {
                ((input.textSize) + 10 + input.textRectWt)
            }
            input.align == ZGridConstants.TOP_CENTER_ALIGN -> {
                (input.textRectWt / 2) + ((input.rightPoint - input.leftPoint) / 2) + input.textSize + 10
            }
            input.align == ZGridConstants.CENTER_ALIGN -> {
                (input.textRectWt / 2) + ((input.rightPoint - input.leftPoint) / 2) + input.textSize + 10
            }
            input.align == ZGridConstants.BOTTOM_CENTER_ALIGN -> {
                (input.textRectWt / 2) + ((input.rightPoint - input.leftPoint) / 2) + input.textSize + 10
            }
            else -> {
                (input.rightPoint - input.leftPoint)
            }
        }
        output.widthStart = Math .abs(Math.cos(Math.toRadians(180 - (90 + input.degree))) * textRectHt1)
        // Together with the next line this gives |ht / tan d| * |cos d|; at 60 degrees with height
        // 10, widthStart is 8.66 and widthEnd is 5.77 * 0.5 = 2.89.
        output.widthEnd = Math.abs(textRectHt1 / Math.tan(Math.toRadians(input.degree)))
        output.widthEnd = Math.abs(Math.cos(Math.toRadians(input.degree)) * output.widthEnd)
        output.widthCenter = Math.abs(Math.cos(Math.toRadians(input.degree)) * (textRectWt1))
        return output
    }

}
