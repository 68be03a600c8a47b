/*
 * Computes where the two lines of a double bottom border start and end so they meet the borders
 * around the cell. All four ends begin at the cell's leftPoint or rightPoint. The first when moves
 * the left ends (tlp, blp) by 4 and the second moves the right ends (trp, brp) by 4, with each
 * direction mirrored when isRtl is set. flag records which case matched. The same output object is
 * returned on every call, so its values must be read before the next call.
 */
package com.zoho.grid.android.zgridview.grid.drawcomponent.usecase

import com.zoho.grid.android.zgridview.property.BorderStyle

class ApplyBottomDoubleBorderUseCase {

    var output: ApplyBottomDoubleBorderOutput = ApplyBottomDoubleBorderOutput()

    fun applyBottomDoubleBorder(input: ApplyBottomDoubleBorderInput): ApplyBottomDoubleBorderOutput {
        // Every field is reset first so nothing from the previous cell leaks into this one.
        output.flag = -1
        output.tlp = input.leftPoint
        output.blp = input.leftPoint
        output.trp = input.rightPoint
        output.brp = input.rightPoint

        // Only the first matching branch runs, so the order matters: with all three left borders
        // present the first branch wins, not CASE 4. For example, with leftPoint 100 and not RTL,
        // tlp and blp both become 104.
        when {
            (input.leftCellBottomBorder != null && input.bottomCellLeftBorder != null && input.borderPropertiesLeft != null) -> {
                output.tlp = if (input.isRtl) (output.tlp - 4) else (output.tlp + 4)
                output.blp = output.tlp
            }
            (input.leftCellBottomBorder != null && input.bottomCellLeftBorder != null) -> {
                output.blp = if (input.isRtl) (output.blp - 4) else (output.blp + 4)
            }

            (input.leftCellBottomBorder != null && input.borderPropertiesLeft != null) -> {
                output.tlp = if (input.isRtl) (output.tlp - 4) else (output.tlp + 4)
            }

            //CASE 4
            (input.bottomCellLeftBorder != null && input.borderPropertiesLeft != null) -> {
                output.tlp = if (input.isRtl) (output.tlp - 4) else (output.tlp + 4)
                output.blp = if (input.isRtl) (output.blp - 4) else (output.blp + 4)
                output.flag = 0
            }

            (input.leftCellBottomBorder == null && input.bottomCellLeftBorder == null && input.borderPropertiesLeft != null) -> {
                output.tlp = if (input.isRtl) (output.tlp - 4) else (output.tlp + 4)
                output.blp = if (input.isRtl) (output.blp + 4) else (output.blp - 4)
                output.flag = 1
            }

            (input.leftCellBottomBorder == null && input.bottomCellLeftBorder != null && input.borderPropertiesLeft == null) -> {
                output.tlp = if (input.isRtl) (output.tlp + 4) else (output.tlp - 4)
                output.blp = if (input.isRtl) (output.blp - 4) else (output.blp + 4)
                output.flag = 2
            }
        }

        when {
            (input.borderPropertiesRight != null && input.rightCellBottomBorder != null && input.bottomCellRightBorder != null) -> {
                output.trp = if (input.isRtl) (output.trp + 4) else (output.trp - 4)
                output.brp = output.trp

            }
            (input.borderPropertiesRight != null && input.rightCellBottomBorder != null && input.bottomCellRightBorder == null) -> {
                output.trp = if (input.isRtl) (output.trp + 4) else (output.trp - 4)
            }
            (input.borderPropertiesRight != null && input.rightCellBottomBorder == null && input.bottomCellRightBorder != null) -> {
                output.trp = if (input.isRtl) (output.trp + 4) else (output.trp - 4)
                output.brp = if (input.isRtl) (output.brp + 4) else (output.brp - 4)
                output.flag = 3
            }
            (input.borderPropertiesRight == null && input.rightCellBottomBorder != null && input.bottomCellRightBorder != null) -> {
                output.brp = if (input.isRtl) (output.brp + 4) else (output.brp - 4)
            }
            (input.borderPropertiesRight == null && input.rightCellBottomBorder == null && input.bottomCellRightBorder != null) -> {
                output.trp = if (input.isRtl) (output.trp - 4) else (output.trp + 4)
                output.brp = if (input.isRtl) (output.brp + 4) else (output.brp - 4)
                output.flag = 4
            }
            (input.borderPropertiesRight != null && input.rightCellBottomBorder == null && input.bottomCellRightBorder == null) -> {
                output.brp = if (input.isRtl) (output.brp - 4) else (output.brp + 4)
                output.trp = if (input.isRtl) (output.trp + 4) else (output.trp - 4)
                output.flag = 5
            }
        }

        return output
    }

    /**
     * Callers supply a concrete object. strokeWt and bottomPoint are not read by
     * applyBottomDoubleBorder.
     */
    abstract class ApplyBottomDoubleBorderInput {
        abstract var strokeWt: Float
        abstract var leftPoint: Float
        abstract var rightPoint: Float
        abstract var bottomPoint: Float
        abstract var borderPropertiesLeft: BorderStyle?
        abstract var borderPropertiesRight: BorderStyle?

        abstract var leftCellBottomBorder: BorderStyle?
        abstract var bottomCellLeftBorder: BorderStyle?
        abstract var rightCellBottomBorder: BorderStyle?
        abstract var bottomCellRightBorder: BorderStyle?

        abstract var isRtl :Boolean
    }

    class ApplyBottomDoubleBorderOutput {
        var tlp = 0f
        var blp = 0f
        var trp = 0f
        var brp = 0f
        var flag = -1
    }
}
