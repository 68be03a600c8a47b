/*
 * Decides what a pointer event at (eventX, eventY) grabs: the top circle, the bottom circle, or,
 * for a matching mouse source, the inside of the box. Each call resets the shared output and then
 * fills it, returning the same instance every time. A circle hit uses a square of the radius plus
 * a fixed margin of 30 around that circle's point. The top circle is tested first.
 */
package com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase

import androidx.core.view.InputDeviceCompat
import com.zoho.grid.android.zgridview.constants.Point

class ComputeSelectionRangeUseCase {

    /**
     * Reused between calls, so a reference kept by a caller is overwritten by the next
     * computeSelectionRange.
     */
    var output = ComputeSelectionRangeOutput()

    fun computeSelectionRange(input: ComputeSelectionRangeInput): ComputeSelectionRangeOutput {
        reset()
        if (input.eventX > input.tcLeft - input.circleRadius - 30 && input.eventX < input.tcLeft + input.circleRadius + 30 && input.eventY > input.tcTop - input.circleRadius - 30 && input.eventY < input.tcTop + input.circleRadius + 30) {
            // Grabbing the top circle reports the end cell as curRow and curCol, the corner
            // opposite the grabbed circle. The bottom circle below reports the start cell.
            output.curRow = input.endRow
            output.curCol = input.endCol
            output.isTopCircle = true
            output.touchPoint = Point.LEFT_TOP
        } else if (input.eventX > input.bcLeft - input.circleRadius - 30 && input.eventX < input.bcLeft + input.circleRadius + 30 && input.eventY > input.bcTop - input.circleRadius - 30 && input.eventY < input.bcTop + input.circleRadius + 30) {
            output.curRow = input.startRow
            output.curCol = input.startCol
            output.isTopCircle = false
            output.touchPoint = Point.RIGHT_BOTTOM
        } else if (input.eventSource != null) {
            // Matches only when eventSource equals this combined flag value exactly, not when it
            // merely contains these bits.
            val mouseScrollHorizontalEvent: Int =
                InputDeviceCompat.SOURCE_MOUSE or InputDeviceCompat.SOURCE_CLASS_POINTER
            if (input.eventSource == null) {
                return output
            } else if (input.eventSource!! == mouseScrollHorizontalEvent) {
                // The inside test shrinks the box by circleRadius on each side, so a point near a
                // circle does not count as inside.
                if (input.eventX > input.tcLeft + input.circleRadius && input.eventY > input.tcTop + input.circleRadius && input.eventX < input.bcLeft - input.circleRadius && input.eventY < input.bcTop - input.circleRadius) {

                    output.curRow = input.startRow
                    output.curCol = input.startCol
                    output.isMousePointerInsideSelectionBox = true
                    output.touchPoint = Point.RIGHT_BOTTOM
                }
            }
        }
        return output
    }

    private fun reset() {
        output.curRow = 0
        output.curCol = 0
        output.isTopCircle = false
        // -1 marks that nothing was hit. It stays when no branch matches, including when
        // eventSource is null.
        output.touchPoint = -1
        output.isMousePointerInsideSelectionBox = false
    }

    class ComputeSelectionRangeOutput {

        var curRow: Int = 0
        var curCol: Int = 0
        var isTopCircle: Boolean = false
        var touchPoint: Int = -1
        var isMousePointerInsideSelectionBox: Boolean = false
    }

    abstract class ComputeSelectionRangeInput {

        abstract var eventX: Float
        abstract var eventY: Float
        abstract var startRow: Int
        abstract var startCol: Int
        abstract var endRow: Int
        abstract var endCol: Int
        abstract var tcLeft: Float
        abstract var tcTop: Float
        abstract var bcLeft: Float
        abstract var bcTop: Float
        abstract var circleRadius: Float
        abstract var eventSource: Int?
    }
}
