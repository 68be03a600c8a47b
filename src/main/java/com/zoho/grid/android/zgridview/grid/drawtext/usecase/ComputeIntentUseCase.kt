/*
 * Builds the start points of successive rotated text lines one call at a time, appending an x and
 * a y to shared lists on each call. Each x is a running horizontal offset (intent), grown by
 * bigHeight divided by the tangent of the angle, plus a shift that right-justifies or centers a
 * line of width rectWt inside bigWidth. Negative angles number lines from index 0 and add
 * bigHeight to y; other angles start at maxIndex and subtract it. The offset accumulates only if
 * the caller passes the returned intent back in as the next input.
 */
package com.zoho.grid.android.zgridview.grid.drawtext.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

import java.util.ArrayList

class ComputeIntentUseCase {

    /**
     * xPoint and yPoint are the lists the results are appended to; on the negative-angle path
     * yPoint must already hold an entry at index - 1 for any index above 0.
     */
    abstract class ComputeIntentInput{

        abstract var degree:Double
        abstract var index:Int
        abstract var align:String
        abstract var bigHeight:Double
        abstract var rectWt:Int
        abstract var bigWidth:Double
        abstract var maxIndex:Int
        abstract var intent:Float
        abstract var xPoint:ArrayList<Float>
        abstract var yPoint:ArrayList<Float>

    }


    class ComputeIntentOutput{

        var intent = 0f
        var xPoint = ArrayList<Float>()
        var yPoint = ArrayList<Float>()

    }

    var output = ComputeIntentOutput()

    fun computeIntent(input:ComputeIntentInput):ComputeIntentOutput{
        // The output takes the same list objects, not copies, so every add below also grows the
        // caller's lists.
        output.xPoint = input.xPoint
        output.yPoint = input.yPoint
        output.intent = input.intent
        if(input.degree < 0){
            // The first line, at index 0, restarts the offset at 0.
            if (input.index == 0){
                output.intent = 0f
            }
            else{
                // tan(180 - (90 + d)) equals tan(90 - d), so this adds |bigHeight / tan d|; e.g.
                // degree -45 and bigHeight 20 add 20.
                output.intent += Math.abs((Math.tan(Math.toRadians(180.0 - (90 + input.degree))) * (input.bigHeight))).toFloat()
            }
            when {
                // Left alignments place the line at the offset alone.
                input.align == ZGridConstants.TOP_LEFT_ALIGN -> {
                    output.xPoint.add(output.intent)
                    // Adds bigHeight to the y stored at index - 1, so index 2 with bigHeight 20,
                    // after y values 0 and 20, gets 40.
                    output.yPoint.add(if (input.index != 0) output.yPoint[input.index - 1] + input.bigHeight.toFloat() else 0f)
                }
                input.align == ZGridConstants.CENTER_LEFT_ALIGN -> {
                    output.xPoint.add(output.intent)
                    output.yPoint.add(if (input.index != 0) output.yPoint[input.index - 1] + input.bigHeight.toFloat() else 0f)
                }
                input.align == ZGridConstants.BOTTOM_LEFT_ALIGN -> {
                    output.xPoint.add(output.intent)
                    output.yPoint.add(if (input.index != 0) output.yPoint[input.index - 1] + input.bigHeight.toFloat() else 0f)
                }
                input.align == ZGridConstants.TOP_RIGHT_ALIGN -> {
                    // When the line fills the box (bigWidth truncated equals rectWt) no shift is
                    // added; otherwise the gap bigWidth - rectWt right-justifies it, e.g. bigWidth
                    // 100.6 and rectWt 80 shift by 20.6, while rectWt 100 gets no shift.
                    if (input.rectWt == input.bigWidth.toInt()) {
                        output.xPoint.add(output.intent)
                    } else {
                        output.xPoint.add(output.intent + (input.bigWidth.toFloat() - input.rectWt))
                    }
                    output.yPoint.add(if (input.index != 0) output.yPoint[input.index - 1] + input.bigHeight.toFloat() else 0f)
                }
                input.align == ZGridConstants.CENTER_RIGHT_ALIGN -> {
                    if (input.rectWt == input.bigWidth.toInt()) {
                        output.xPoint.add(output.intent)
                    } else {
                        output.xPoint.add(output.intent + (input.bigWidth.toFloat() - input.rectWt))
                    }
                    output.yPoint.add(if (input.index != 0) output.yPoint[input.index - 1] + input.bigHeight.toFloat() else 0f)
                }
                input.align == ZGridConstants.BOTTOM_RIGHT_ALIGN -> {
                    if (input.rectWt == input.bigWidth.toInt()) {
                        output.xPoint.add(output.intent)
                    } else {
                        output.xPoint.add(output.intent + (input.bigWidth.toFloat() - input.rectWt))
                    }
                    output.yPoint.add(if (input.index != 0) output.yPoint[input.index - 1] + input.bigHeight.toFloat() else 0f)
                }
                else -> {
                    if (input.rectWt == input.bigWidth.toInt()) {
                        output.xPoint.add(output.intent)
                    } else {
                        // Unmatched alignments are centered by half the gap; rectWt / 2 is integer
                        // division, so bigWidth 100 and rectWt 81 shift by 50 - 40 = 10.
                        output.xPoint.add(output.intent + (input.bigWidth / 2 - input.rectWt / 2).toFloat())
                    }
                    output.yPoint.add(if (input.index != 0) output.yPoint[input.index - 1] + input.bigHeight.toFloat() else 0f)
                }
            }
        }
        else{
            // Non-negative angles start at maxIndex: that call resets the offset to 0 and seeds y
            // with 0, and it must come before the others because later calls read the last stored
            // y.
            if (input.index == input.maxIndex){
                output.intent = 0f
            }
            else{
                output.intent += Math.abs((Math.tan(Math.toRadians(180.0 - (90 + input.degree))) * (input.bigHeight))).toFloat()
            }

            when {
                input.align == ZGridConstants.TOP_LEFT_ALIGN -> {
                    output.xPoint.add(output.intent)
                    // Subtracts bigHeight from the last stored y rather than the one at index - 1,
                    // so y runs 0, -20, -40 for bigHeight 20 in call order.
                    output.yPoint.add(if (input.index != input.maxIndex) output.yPoint[output.yPoint.size - 1] - input.bigHeight.toFloat() else 0f)
                }
                input.align == ZGridConstants.CENTER_LEFT_ALIGN -> {
                    output.xPoint.add(output.intent)
                    output.yPoint.add(if (input.index != input.maxIndex) output.yPoint[output.yPoint.size - 1] - input.bigHeight.toFloat() else 0f)
                }
                input.align == ZGridConstants.BOTTOM_LEFT_ALIGN -> {
                    output.xPoint.add(output.intent)
                    output.yPoint.add(if (input.index != input.maxIndex) output.yPoint[output.yPoint.size - 1] - input.bigHeight.toFloat() else 0f)
                }
                input.align == ZGridConstants.TOP_RIGHT_ALIGN -> {
                    if (input.rectWt == input.bigWidth.toInt()) {
                        output.xPoint.add(output.intent)
                    } else {
                        output.xPoint.add(output.intent + (input.bigWidth.toFloat() - input.rectWt))
                    }
                    output.yPoint.add(if (input.index != input.maxIndex) output.yPoint[output.yPoint.size - 1] - input.bigHeight.toFloat() else 0f)
                }
                input.align == ZGridConstants.CENTER_RIGHT_ALIGN -> {
                    if (input.rectWt == input.bigWidth.toInt()) {
                        output.xPoint.add(output.intent)
                    } else {
                        output.xPoint.add(output.intent + (input.bigWidth.toFloat() - input.rectWt))
                    }
                    output.yPoint.add(if (input.index != input.maxIndex) output.yPoint[output.yPoint.size - 1] - input.bigHeight.toFloat() else 0f)
                }
                input.align == ZGridConstants.BOTTOM_RIGHT_ALIGN -> {
                    if (input.rectWt == input.bigWidth.toInt()) {
                        output.xPoint.add(output.intent)
                    } else {
                        output.xPoint.add(output.intent + (input.bigWidth.toFloat() - input.rectWt))
                    }
                    output.yPoint.add(if (input.index != input.maxIndex) output.yPoint[output.yPoint.size - 1] - input.bigHeight.toFloat() else 0f)
                }
                else -> {
                    if (input.rectWt == input.bigWidth.toInt()) {
                        output.xPoint.add(output.intent)
                    } else {
                        // Same centering shift as above, including the integer halving of rectWt.
                        output.xPoint.add(output.intent + (input.bigWidth / 2 - input.rectWt / 2).toFloat())
                    }
                    output.yPoint.add(if (input.index != input.maxIndex) output.yPoint[output.yPoint.size - 1] - input.bigHeight.toFloat() else 0f)
                }
            }
        }
        return output
    }
}
