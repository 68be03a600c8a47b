/*
 * Holds the inputs for ComputeDiffUseCase: two row and column spans, each with its own top,
 * height, left and width. One set carries the acsb prefix and the other has none. Nothing is read
 * from a grid here, and every value stays zero until the caller assigns it.
 */
package com.zoho.grid.android.zgridview.grid.selection

import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.ComputeDiffUseCase

class CustomSelectionBoxComputeDiffInput() : ComputeDiffUseCase.ComputeDiffInput() {

    override var acsbStartRow: Int = 0
    override var acsbStartCol: Int = 0
    override var acsbEndRow: Int = 0
    override var acsbEndCol: Int = 0
    override var startRow: Int = 0
    override var startCol: Int = 0
    override var endRow: Int = 0
    override var endCol: Int = 0
    override var acsbTop: Float = 0f
    override var top: Float = 0f
    override var ht: Float = 0f
    override var acsbHt: Float = 0f
    override var acsbLeft: Float = 0f
    override var left: Float = 0f
    override var wdt: Float = 0f
    override var acsbWdt: Float = 0f

}
