/*
 * Computes auto-scroll steps while a drag is held near a grid edge. A pointer within 100 units of
 * the bottom or right edge scrolls forward, and a pointer within 100 units past the headers plus
 * frozen panes scrolls backward. A nonzero velocity in the input is kept as it is; a zero one
 * starts at half the tracker speed, with a minimum of 20. Every call overwrites and returns the
 * same output object.
 */
package com.zoho.grid.android.zgridview.view.usecase

import kotlin.math.abs

class CalcDragVelocityUseCase {

    abstract class CalcDragVelocityInput {
        abstract var scrollActive: Boolean
        abstract var y: Float
        abstract var x: Float
        abstract var yVelocity: Int
        abstract var xVelocity: Int
        abstract var dragType: Int
        abstract var isLongPress: Boolean
        abstract var mVelocityTrackeryVelocity: Float
        abstract var mVelocityTrackerxVelocity: Float
        abstract var gridHeight: Float
        abstract var colHeaderHeight: Float
        abstract var gridWidth: Float
        abstract var rowHeaderWidth: Float
        abstract val freezedListColumnsWt: Float
        abstract val freezedListRowHt: Float
    }

    class CalcDragVelocityOutput {
        var scrollActive = false
        var xVelocity = 0
        var yVelocity = 0
        var diffY = 0
        var diffX = 0
    }

    /**
     * The same instance is returned from every call, so a caller must read its fields before
     * calling again.
     */
    val output = CalcDragVelocityOutput()

    fun calcVelocityOnDrag(input: CalcDragVelocityInput): CalcDragVelocityOutput {
        // Cleared first so that an axis outside both edge zones ends with no movement, even when
        // scrollActive comes in true.
        output.diffX = 0
        output.diffY = 0
        var scrollActive = input.scrollActive
        var yVelocity = input.yVelocity
        var xVelocity = input.xVelocity
        var index: Int
        val dragThreshHold = 100f
        val maxVelocity = 20
        // Example: gridHeight 1000 and y 950 is past 900, so it scrolls down; a tracker speed of
        // -30 gives 30/2 = 15, which is raised to 20, while 100 gives 50.
        if (input.y > input.gridHeight - dragThreshHold) {
            if (yVelocity == 0) {
                yVelocity = if (abs(input.mVelocityTrackeryVelocity).toInt() / 2 < maxVelocity)
                    maxVelocity
                else abs(input.mVelocityTrackeryVelocity).toInt() / 2
            }
            index = yVelocity
            scrollActive = true
        } else if (input.y < input.colHeaderHeight + input.freezedListRowHt + dragThreshHold && input.y > input.freezedListRowHt + input.colHeaderHeight) {
            if (yVelocity == 0) {
                yVelocity = if (abs(input.mVelocityTrackeryVelocity).toInt() / 2 < maxVelocity)
                    maxVelocity
                else abs(input.mVelocityTrackeryVelocity).toInt() / 2
            }
            // A negative step moves toward the top; the stored velocity itself stays positive.
            index = -yVelocity
            scrollActive = true
        } else {
            index = 0
        }
        val index1: Int
        if (input.x > input.gridWidth - dragThreshHold) {
            if (xVelocity == 0) {
                xVelocity = if (abs(input.mVelocityTrackerxVelocity).toInt() / 2 < maxVelocity)
                    maxVelocity
                else abs(input.mVelocityTrackerxVelocity).toInt() / 2
            }
            index1 = xVelocity
            scrollActive = true
        } else if (input.x < input.rowHeaderWidth + input.freezedListColumnsWt + dragThreshHold && input.x > input.rowHeaderWidth + input.freezedListColumnsWt) {
            if (xVelocity == 0) {
                xVelocity = if (abs(input.mVelocityTrackerxVelocity).toInt() / 2 < maxVelocity)
                    maxVelocity
                else abs(input.mVelocityTrackerxVelocity).toInt() / 2
            }
            index1 = -xVelocity
            scrollActive = true
        } else {
            index1 = 0
        }

        // If scrollActive came in true but no zone was hit, both indexes are 0, so the diffs stay
        // 0.
        if (scrollActive) {
            val dY: Int
            val dX: Int
            // On a long press, dragType 1 locks movement to vertical, 2 to horizontal, and any
            // other value moves both axes; without a long press both axes always move.
            if (input.isLongPress) {
                if (input.dragType == 1) {
                    dY = index
                    dX = 0
                } else if (input.dragType == 2) {
                    dX = index1
                    dY = 0
                } else {
                    dY = index
                    dX = index1
                }
            } else {
                dY = index
                dX = index1
            }
            output.diffX = dX
            output.diffY = dY
        }

        output.scrollActive = scrollActive
        output.yVelocity = yVelocity
        output.xVelocity = xVelocity

        return output
    }


}
