/*
 * Adapts a CustomSelectionBox into the input that CalcHeightAndMarginTopUseCase reads. Grid
 * height, header heights, zoom and row top and height are read from the box's gridViewController
 * on each access, so they always reflect the grid's current state. The row span, scroll offsets,
 * freeze values and rect bounds are plain fields that the caller must set before running the use
 * case.
 */
package com.zoho.grid.android.zgridview.grid.selection

import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.CalcHeightAndMarginTopUseCase

class CustomSelectionBoxCalcHeightAndMarginTopInput(private val box: CustomSelectionBox) : CalcHeightAndMarginTopUseCase.CalcHeightAndMarginTopInput() {

    override val customSelectionType: Int
        get() = box.selectionType

    override var drawHeaders: Boolean = true

    override val gridHeight: Float
        get() = box.gridViewController.gridHeight

    override var yRectMax: Float = 0f

    override var verticalScroll: Float = 0f

    override var yRect: Float = 0f

    override val rowHeaderHeight: Float
        get() = box.gridViewController.rowHeaderHeight

    override val zoom: Float
        get() = box.gridViewController.zoom

    override var startRow: Int = 0

    override var endRow: Int = 0

    override val colHeaderHeight: Float
        get() = box.gridViewController.colHeaderHeight

    /**
     * Stays at zero until the caller assigns it, so no frozen rows are counted unless it is set.
     */
    override var freezedRows: Int = 0

    override var verticalFreezeScroll: Float = 0f

    override var freezedListRowHt: Float = 0f


    override fun getRowTop(row: Int): Float {
        return box.gridViewController.getRowTop(row)
    }

    override fun getRowHeight(row: Int): Float {
        return box.gridViewController.getRowHeight(row)
    }
}
