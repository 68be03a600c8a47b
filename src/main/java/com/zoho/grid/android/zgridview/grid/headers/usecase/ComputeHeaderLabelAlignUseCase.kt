/*
 * Picks the alignment constant and the clip flag for a header label by comparing textWidth with rp
 * minus lp, and textSize with bp minus tp. One output object is reused and overwritten on every
 * call, so callers must read it before calling again.
 */
package com.zoho.grid.android.zgridview.grid.headers.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class ComputeHeaderLabelAlignUseCase {

    var output = ComputeHeaderLabelAlignOutput()

    fun computeHeaderTextAlign(input: ComputeHeaderLabelAlignInput): ComputeHeaderLabelAlignOutput {

        output.align = ZGridConstants.CENTER_ALIGN
        output.clipRect = false

        // Width is checked first, so if both checks fail the result is CENTER_LEFT_ALIGN with
        // clipping. For example, lp=0, rp=40 and textWidth=50 give clipRect true.
        if (input.rp - input.lp < input.textWidth) {
            output.clipRect = true
            output.align = ZGridConstants.CENTER_LEFT_ALIGN
        } else if (input.bp - input.tp < input.textSize) {
            output.clipRect = true
            output.align = ZGridConstants.TOP_CENTER_ALIGN
        }

        return output
    }

    class ComputeHeaderLabelAlignOutput {

        var align: String = ZGridConstants.CENTER_ALIGN
        var clipRect: Boolean = false

    }

    abstract class ComputeHeaderLabelAlignInput {

        abstract var lp: Float
        abstract var rp: Float
        abstract var tp: Float
        abstract var bp: Float
        abstract var textWidth: Float
        abstract var textSize: Float

    }

}
