/*
 * Turns a border width string into a pixel stroke width. A "pt" value is divided by 0.75 and
 * multiplied by density, and an "in" value is first converted at 72pt per inch. Any other or null
 * value gives 1.5, and the result is never below 1. For example, "1pt" at density 2 gives about
 * 2.67.
 */
package com.zoho.grid.android.zgridview.grid.drawcomponent.usecase

class BorderThicknessUseCase {

    fun borderThickness(input: BorderThicknessInput): Float {
        var strokeWd: Float
        // "pt" is checked before "in". toFloat throws NumberFormatException if the remaining text
        // is not a number. densityDpi is never read.
        if (input.value != null && input.value!!.contains("pt")) {
            strokeWd = input.value!!.replace("pt", "").toFloat()
            strokeWd /= 0.75f
            strokeWd *= input.density
        } else if (input.value != null && input.value!!.contains("in")) {
            val mulfac = input.value!!.replace("in", "").toFloat()
            // An inch is 72pt, then scaled as the pt path does.
            strokeWd = mulfac * 72f / 0.75f * input.density
        } else {
            strokeWd = 1.5f
        }
        // never thinner than 1
        if (strokeWd < 1)
            strokeWd = 1f
        return strokeWd
    }

    abstract class BorderThicknessInput {
        abstract var density :Float
        abstract var densityDpi :Int
        abstract var value :String?
    }
}
