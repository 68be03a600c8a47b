/*
 * Works out on which sides a second box, whose fields carry the acsb prefix, stops short of the
 * box it is compared with, and returns those sides as codes. The caller passes both boxes' row and
 * column ranges and pixel bounds through a ComputeDiffInput. computeDiff compares the ranges to
 * decide whether a side's gap is measured, then uses the pixel bounds to get its size. The result
 * is the shared output list, cleared and refilled on every call.
 */
package com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase

class ComputeDiffUseCase {

    companion object {

        const val BOTTOM_RECT = 0
        const val TOP_RECT = 1
        const val RIGHT_RECT = 2
        const val LEFT_RECT = 3
    }

    /**
     * Reused across calls: each computeDiff clears it, so a list kept from an earlier call changes
     * too.
     */
    val output: ArrayList<Int> = ArrayList<Int>()

    fun computeDiff(input: ComputeDiffInput): ArrayList<Int> {

        output.clear()

        // A gap is measured only when the acsb range starts or ends inside the other range, and is
        // 0 otherwise. For example, top 100, ht 200, acsbTop 150 and acsbHt 50 with acsbEndRow <
        // endRow give diffBottom 100 + 200 - 200 = 100.
        val diffTop: Float = if (input.acsbStartRow > input.startRow) {
            input.acsbTop - input.top
        } else {
            0f
        }
        val diffBottom: Float = if (input.acsbEndRow < input.endRow) {
            input.top + input.ht - (input.acsbTop + input.acsbHt)
        } else {
            0f
        }
        val diffLeft: Float =
            if (input.acsbStartCol > input.startCol) {
                input.acsbLeft - input.left
            } else {
                0f
            }
        val diffRight: Float =
            if (input.acsbEndCol < input.endCol) {
                input.left + input.wdt - (input.acsbLeft + input.acsbWdt)
            } else {
                0f
            }

        // Each condition reduces to that side's gap being positive, so sides are added
        // independently in the order bottom, top, right, left; a zero or negative gap adds
        // nothing.
        if (diffBottom > 0f && diffTop <= 0f || (diffTop > 0f && diffBottom > 0f)) {
            output.add(BOTTOM_RECT)
        }
        if (diffTop > 0f && diffBottom <= 0f || (diffTop > 0f && diffBottom > 0f)) {
            output.add(TOP_RECT)
        }
        if (diffLeft <= 0f && diffRight > 0f || (diffLeft > 0 && diffRight > 0)) {
            output.add(RIGHT_RECT)
        }

        if (diffLeft > 0f && diffRight <= 0f || diffLeft > 0 && diffRight > 0) {
            output.add(LEFT_RECT)
        }

        return output
    }

    abstract class ComputeDiffInput {

        abstract var startRow: Int

        abstract var acsbStartRow: Int

        abstract var startCol: Int

        abstract var acsbStartCol: Int

        abstract var endRow: Int

        abstract var acsbEndRow: Int

        abstract var endCol: Int

        abstract var acsbEndCol: Int

        abstract var left: Float

        abstract var top: Float

        abstract var wdt: Float

        abstract var ht: Float

        abstract var acsbLeft: Float

        abstract var acsbTop: Float

        abstract var acsbWdt: Float

        abstract var acsbHt: Float
    }
}
