/*
 * Computes the box for a marker drawn above a selection in right-to-left layout, plus a flag that
 * tells the caller which drawing case applies. Each call overwrites the one shared output object,
 * so a caller must read the result before the next call.
 */
package com.zoho.grid.android.zgridview.grid.drawgrid.usecase

class ComputeUpSelectionBoxForRtlUseCase {

    var output = ComputeSelectionBoxForRtlOutput()

    abstract class ComputeSelectionBoxForRtlInput {
        abstract var wt: Float
        abstract var ht: Float
        abstract var upWidth: Int
        abstract var upHeight: Int
        abstract var mLeft: Float
        abstract var mTop: Float
        abstract var actualWt: Float
        abstract var colHeaderHt: Float
        abstract var rowHeaderWt: Float
        abstract var upPadding: Float
    }

    class ComputeSelectionBoxForRtlOutput {
        var left = 0F
        var right = 0F
        var top = 0F
        var bottom = 0F
        var flag = -1
    }


    fun computeSelectionBoxForRtl(input: ComputeSelectionBoxForRtlInput): ComputeSelectionBoxForRtlOutput {
        output.flag = -1

        output.top = input.mTop - input.upHeight
        // Example: mLeft 100, actualWt 80, upWidth 10 and upPadding 2 give right 166 and left 180,
        // so left is the larger x here.
        output.right = input.mLeft + input.actualWt - input.upWidth - (input.upPadding * 2)
        output.bottom = input.mTop
        output.left = output.right + input.upWidth + (input.upPadding * 2)
        // If column is not actually selected we won't show period
        if (input.mTop == input.colHeaderHt && input.ht < 5) {
            output.flag = 0// Don't show up period
        } else if (input.wt < 5 || input.ht < 5) {
            output.flag = 1
        } else {

            output.flag = 2

            // Both branches apply only when wt differs from actualWt and the box starts at the row
            // header edge. A selection no wider than the marker gets a fixed-width box starting at
            // mLeft. Wider ones get a box whose far edge is mLeft + wt.
            if (input.actualWt != input.wt && input.wt <= input.upWidth + input.upPadding * 2 && input.rowHeaderWt == input.mLeft) {
                output.left = input.mLeft + input.upWidth + input.upPadding * 2
                output.right = input.mLeft
            } else if (input.actualWt != input.wt && input.rowHeaderWt == input.mLeft) {
                output.left = input.mLeft + input.wt
                output.right = output.left - input.upWidth - (input.upPadding * 2)
            }
        }

        return output
    }

}
