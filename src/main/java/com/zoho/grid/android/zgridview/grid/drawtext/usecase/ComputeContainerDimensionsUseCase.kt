/*
 * Computes the width and height of the box that encloses a rectangle rotated by degree. In
 * multiline mode the width is added on top of the incoming xOld, and the returned xOld is that
 * value advanced by the line's break height; all results come back in one reused output object.
 */
package com.zoho.grid.android.zgridview.grid.drawtext.usecase

class ComputeContainerDimensionsUseCase {

    abstract class ComputeContainerDimensionsInput{

        abstract var rectHt:Int
        abstract var degree:Double
        abstract var rectWt:Int
        abstract var xOld:Double
        abstract var bigHeight:Double
        abstract var isMultiline:Boolean
        abstract var intent:Float
    }

    class ComputeContainerDimensionsOutput{
        var width = 0.0
        var height = 0.0
        var xOld = 0.0

    }


    var output = ComputeContainerDimensionsOutput()

    fun computeContainerDimensions(input: ComputeContainerDimensionsInput):ComputeContainerDimensionsOutput{
        output.xOld = input.xOld
        if(input.isMultiline){
            // cos(180 - (90 + d)) equals sin d, so this is |rectHt * sin d|.
            val lineBreakHeight = Math.abs(input.rectHt.toDouble() * Math.cos(Math.toRadians(180 - (90 + input.degree))))
            val atCross = Math.abs(input.rectHt * Math.cos(Math.toRadians(90 - (180 - (Math.abs(input.degree) + 90)))))
            val intentWidth = Math.abs(atCross / Math.tan(Math.toRadians(input.degree)))
            val remainigSideWidth =  Math.abs(Math.cos(Math.toRadians(input.degree)) *  input.rectWt)
            val bigHeight1 = Math.abs(remainigSideWidth + intentWidth)
            output.height = Math.abs(Math.tan(Math.toRadians(input.degree)) * bigHeight1)
            output.width = input.xOld + lineBreakHeight + remainigSideWidth + intentWidth
            output.xOld += lineBreakHeight
        }
        else{
            // Same |rectHt * sin d| as the multiline break height; e.g. at 45 degrees with height
            // 10 and width 20 this is 7.07, intent 7.07 and side 14.14, giving width 21.21 and
            // height 21.21.
            val bigWidth1 = Math.abs(input.rectHt * Math.cos(Math.toRadians(180 - (90 + input.degree))))
            val atCross = Math.abs(input.rectHt / Math.tan(Math.toRadians(input.degree)))
            val intentWidth = Math.abs(Math.cos(Math.toRadians(input.degree)) *  atCross)
            val remainingSideWidth = Math .abs(Math.cos(Math.toRadians(input.degree)) *  input.rectWt)
            output.height = Math.abs(Math.tan(Math.toRadians(input.degree)) * (intentWidth + remainingSideWidth))
            output.width = bigWidth1 + remainingSideWidth
        }

       return output
    }
}
