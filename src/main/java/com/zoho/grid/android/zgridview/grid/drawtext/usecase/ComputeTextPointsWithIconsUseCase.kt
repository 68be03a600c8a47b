/*
 * Narrows the text area to leave room for icons. Each flag is independent, and their reductions
 * add up in the shared output.
 */
package com.zoho.grid.android.zgridview.grid.drawtext.usecase

class ComputeTextPointsWithIconsUseCase {

    abstract class ComputeTextPointsWithIconsInput {
        abstract var leftPoint: Float
        abstract var rightPoint: Float
        abstract var textSize: Float
        abstract var hasPickList: Boolean
        abstract var isFilterApplied: Boolean
        abstract var isIconSetApplied: Boolean
        abstract var deviceDensity: Float
    }

    class ComputeTextPointsWithIconsOutput {
        var leftPoint = 0.0f
        var rightPoint = 0.0f
    }

    var output = ComputeTextPointsWithIconsOutput()

    fun computeTextPointsWithIcons(
        input: ComputeTextPointsWithIconsInput
    ): ComputeTextPointsWithIconsOutput {
        output.leftPoint = input.leftPoint
        output.rightPoint = input.rightPoint
        if (input.hasPickList) {
            // Density-scaled widths are truncated to whole units. At density 2.5 the pick list
            // takes 40 and the filter takes 37 (from 37.5) plus 10, so a right edge of 200 ends at
            // 113.
            output.rightPoint -= (16f * input.deviceDensity).toInt()
        }
        if (input.isFilterApplied) {
            output.rightPoint = output.rightPoint - (15f * input.deviceDensity).toInt() - 10f
        }
        if (input.isIconSetApplied) {
            output.leftPoint += input.textSize + 10f
        }
        return output
    }
}
