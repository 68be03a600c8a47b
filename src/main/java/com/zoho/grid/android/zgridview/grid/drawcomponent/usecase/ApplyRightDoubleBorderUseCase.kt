/*
 * Computes the vertical extent of the right double border. Each end is pulled in by 4 when a
 * neighbouring horizontal border exists there and then eased back by half the stroke width;
 * otherwise it stays at the cell's own top or bottom. The output object is reused across calls.
 */
package com.zoho.grid.android.zgridview.grid.drawcomponent.usecase

import com.zoho.grid.android.zgridview.property.BorderStyle

class ApplyRightDoubleBorderUseCase {
    var output: ApplyRightDoubleBorderOutput = ApplyRightDoubleBorderOutput()

    fun applyRightDoubleBorder(input: ApplyRightDoubleBorderInput): ApplyRightDoubleBorderOutput {
        output.tp = input.topPoint + 4
        output.bp = input.bottomPoint - 4
        // For example, with bottomPoint 50, strokeWt 2 and a bottom border present, bp becomes 46
        // + 1 = 47. With neither bottom border present, it stays at 50.
        if (input.borderPropertiesBottom == null && input.rightCellBottomBorder == null) {
            output.bp = input.bottomPoint
        } else {
            output.bp = output.bp + (input.strokeWt / 2)
        }

        if (input.borderPropertiesTop == null && input.rightCellTopBorder == null) {
            output.tp = input.topPoint
        } else {
            output.tp = output.tp - (input.strokeWt / 2)
        }
        return output
    }

    abstract class ApplyRightDoubleBorderInput {
        abstract var topPoint: Float
        abstract var bottomPoint: Float
        abstract var strokeWt: Float

        abstract var borderPropertiesTop: BorderStyle?
        abstract var borderPropertiesBottom: BorderStyle?

        abstract var rightCellBottomBorder: BorderStyle?
        abstract var rightCellTopBorder: BorderStyle?
    }

    class ApplyRightDoubleBorderOutput {
        var tp = 0f
        var bp = 0f
    }
}
