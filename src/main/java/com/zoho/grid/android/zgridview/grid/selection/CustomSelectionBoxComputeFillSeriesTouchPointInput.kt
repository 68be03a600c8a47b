/*
 * Carries a touch position to ComputeFillSeriesTouchPointUseCase, along with the left and top of
 * four middle circles (top, bottom, left and right) and an inner radius. Every value is a plain
 * field set by the caller, and none is derived here.
 */
package com.zoho.grid.android.zgridview.grid.selection

import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.ComputeFillSeriesTouchPointUseCase

class CustomSelectionBoxComputeFillSeriesTouchPointInput() : ComputeFillSeriesTouchPointUseCase.ComputeFillSeriesTouchPointInput() {
    override var eventX: Float =0f
    override var eventY: Float =0f
    override var middleTopCircleLeft: Float =0f
    override var middleTopCircleTop: Float =0f
    override var middleBottomCircleLeft: Float =0f
    override var middleBottomCircleTop: Float =0f
    override var middleLeftCircleLeft: Float =0f
    override var middleLeftCircleTop: Float =0f
    override var middleRightCircleLeft: Float =0f
    override var middleRightCircleTop: Float =0f
    /**
     * Unlike the Float coordinates, this is an Int, so only whole-number radii can be passed.
     */
    override var innerCircleRadius: Int =0
}
