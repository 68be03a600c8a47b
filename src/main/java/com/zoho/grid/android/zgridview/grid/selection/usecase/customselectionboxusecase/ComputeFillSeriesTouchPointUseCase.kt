/*
 * Maps a touch point to one of four handle circles, one on the middle of each side of a box, and
 * returns that side's code, or DEFAULT when no circle is hit. Each circle is hit-tested as a
 * square of half-side TOUCH_MAX around its given coordinates, with strict bounds. The tests run
 * top, right, bottom, left, so where squares overlap the first match wins.
 */
package com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase

import com.zoho.grid.android.zgridview.utils.GridViewHolder

class ComputeFillSeriesTouchPointUseCase {

    companion object {

        const val MID_TOP = 0
        const val RIGHT_MID = 1
        const val MID_BOTTOM = 2
        const val LEFT_MID = 3
        const val DEFAULT = -1
    }

    fun computeFillSeriesTouchPoint(input: ComputeFillSeriesTouchPointInput): Int {

        // extra touch area around the circles, scaled by device density
        val TOUCH_ADDITION =
            (15 * GridViewHolder.getInstance().deviceDensity).toInt()
        // For example, density 2 and radius 10 give 30 + 10 = 40, so a touch less than 40 pixels
        // from a circle's point on both axes counts. toInt truncates the scaled addition: density
        // 1.5 gives 22, not 22.5.
        val TOUCH_MAX = input.innerCircleRadius + TOUCH_ADDITION

        if (input.eventX > input.middleTopCircleLeft - TOUCH_MAX && input.eventX < input.middleTopCircleLeft + TOUCH_MAX && input.eventY > input.middleTopCircleTop - TOUCH_MAX && input.eventY < input.middleTopCircleTop + TOUCH_MAX) {
            return MID_TOP
        } else if (input.eventX > input.middleRightCircleLeft - TOUCH_MAX && input.eventX < input.middleRightCircleLeft + TOUCH_MAX && input.eventY > input.middleRightCircleTop - TOUCH_MAX && input.eventY < input.middleRightCircleTop + TOUCH_MAX) {
            return RIGHT_MID
        } else if (input.eventX > input.middleBottomCircleLeft - TOUCH_MAX && input.eventX < input.middleBottomCircleLeft + TOUCH_MAX && input.eventY > input.middleBottomCircleTop - TOUCH_MAX && input.eventY < input.middleBottomCircleTop + TOUCH_MAX) {
            return MID_BOTTOM
        } else if (input.eventX > input.middleLeftCircleLeft - TOUCH_MAX && input.eventX < input.middleLeftCircleLeft + TOUCH_MAX && input.eventY > input.middleLeftCircleTop - TOUCH_MAX && input.eventY < input.middleLeftCircleTop + TOUCH_MAX) {
            return LEFT_MID
        }

        return DEFAULT
    }

    abstract class ComputeFillSeriesTouchPointInput {

        abstract var eventX: Float

        abstract var eventY: Float

        abstract var middleTopCircleLeft: Float

        abstract var middleLeftCircleLeft: Float

        abstract var middleRightCircleLeft: Float

        abstract var middleBottomCircleLeft: Float

        abstract var middleTopCircleTop: Float

        abstract var middleLeftCircleTop: Float

        abstract var middleRightCircleTop: Float

        abstract var middleBottomCircleTop: Float

        abstract var innerCircleRadius: Int
    }

}
