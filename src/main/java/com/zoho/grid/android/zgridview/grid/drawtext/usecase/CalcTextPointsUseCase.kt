/*
 * Shrinks a rectangle by horizontal and vertical text padding, applying each padding only when
 * that side is long enough, and returns the edges in one reused output object.
 */
package com.zoho.grid.android.zgridview.grid.drawtext.usecase

class CalcTextPointsUseCase {

    abstract class CalcTextPointsInput{

        abstract var leftPoint:Float
        abstract var rightPoint:Float
        abstract var topPoint:Float
        abstract var bottomPoint:Float
        abstract var verticalTextPadding:Float
        abstract var horizontalTextPadding:Float
    }


    class CalcTextPointsOutput{
        var lp = 0f
        var rp = 0f
        var tp = 0f
        var bp = 0f
    }

    var output = CalcTextPointsOutput()

    fun calcTextPoints(input:CalcTextPointsInput):CalcTextPointsOutput{
        output.rp = input.rightPoint
        output.lp = input.leftPoint
        output.tp = input.topPoint
        output.bp = input.bottomPoint
        // Padding is applied only if the width exceeds twice the padding, so left never passes
        // right; e.g. left 0, right 10, padding 6: 10 > 12 fails and the edges stay at 0 and 10.
        if(input.rightPoint - input.leftPoint > 2*input.horizontalTextPadding){
            output.rp = input.rightPoint - input.horizontalTextPadding
            output.lp = input.leftPoint + input.horizontalTextPadding
        }

        if(input.bottomPoint - input.topPoint > 2*input.verticalTextPadding){
            output.tp = input.topPoint + input.verticalTextPadding
            output.bp = input.bottomPoint-input.verticalTextPadding
        }
        return output
    }
}
