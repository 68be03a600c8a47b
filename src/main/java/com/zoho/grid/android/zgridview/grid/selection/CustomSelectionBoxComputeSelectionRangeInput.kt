/*
 * Gathers the inputs for ComputeSelectionRangeUseCase: a touch event position, the left and top of
 * points named tc and bc, a radius and the current row and column span. Every field is set by the
 * caller.
 */
package com.zoho.grid.android.zgridview.grid.selection

import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.ComputeSelectionRangeUseCase

class CustomSelectionBoxComputeSelectionRangeInput() : ComputeSelectionRangeUseCase.ComputeSelectionRangeInput() {
    override var eventX: Float = 0f
    override var eventY: Float = 0f
    override var tcLeft: Float = 0f
    override var tcTop: Float = 0f
    override var bcLeft: Float = 0f
    override var bcTop: Float = 0f
    override var circleRadius: Float = 0f
    override var startCol: Int = 0
    override var endCol: Int = 0
    override var endRow: Int = 0
    override var startRow: Int = 0
    /**
     * This is nullable, so a caller can pass no source, but it starts at 0 rather than null.
     */
    override var eventSource: Int? = 0
}
