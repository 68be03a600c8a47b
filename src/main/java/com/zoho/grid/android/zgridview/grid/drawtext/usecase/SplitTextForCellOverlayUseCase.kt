/*
 * Widens a cell's horizontal text bounds by the padding, based on alignment. The three center
 * alignments grow both edges. An alignment containing "left" grows only the right edge, and one
 * containing "right" grows only the left edge. bottomPoint passes through unchanged. For example,
 * left 10, right 50, padding 4 and center alignment give 6 and 54.
 */
package com.zoho.grid.android.zgridview.grid.drawtext.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class SplitTextForCellOverlayUseCase {
    class SplitTextForCellOverlayOutput {
        var leftPoint = 0f
        var rightPoint = 0f
        var bottomPoint = 0f
    }

    abstract class SplitTextForCellOverlayInput {
        abstract var textAlign: String
        abstract var leftPoint: Float
        abstract var rightPoint: Float
        abstract var bottomPoint: Float
        abstract var horizontalTextPadding: Float
    }

    /**
     * One output object is reused and returned by every call, so a result the caller keeps is
     * overwritten by the next call.
     */
    var output = SplitTextForCellOverlayOutput()

    fun splitTextForCellOverlay(input: SplitTextForCellOverlayInput): SplitTextForCellOverlayOutput {
        output.leftPoint = input.leftPoint
        output.rightPoint = input.rightPoint
        output.bottomPoint = input.bottomPoint

        // Exact center matches are tested before the case-insensitive substring tests. Any
        // alignment matching none of them leaves the points unchanged.
        if (input.textAlign == ZGridConstants.CENTER_ALIGN ||
            input.textAlign == ZGridConstants.TOP_CENTER_ALIGN ||
            input.textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN
        ) {
            output.leftPoint -= input.horizontalTextPadding
            output.rightPoint += input.horizontalTextPadding
        } else if (input.textAlign.contains("left", true)) {
            output.rightPoint += input.horizontalTextPadding
        } else if (input.textAlign.contains("right", true)) {
            output.leftPoint -= input.horizontalTextPadding
        }

        return output
    }

}
