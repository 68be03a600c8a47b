/*
 * Adapts a CustomSelectionBox into the input that CalcWidthAndMarginLeftUseCase reads. Grid width,
 * header widths, zoom and column left and width come from the box's gridViewController on each
 * access, so they are never stale. The column span, scroll offsets, freeze values and rect bounds
 * are plain fields that the caller fills in before running the use case.
 */
package com.zoho.grid.android.zgridview.grid.selection

import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.CalcWidthAndMarginLeftUseCase

class CustomSelectionBoxCalcWidthAndMarginInput(private val box: CustomSelectionBox) : CalcWidthAndMarginLeftUseCase.CalcWidthAndMarginLeftInput() {

    override val gridWidth: Float
        get() = box.gridViewController.gridWidth

    override var xRectMax: Float = 0f

    override var horizontalScroll: Float = 0f

    override var xRect: Float = 0f

    override val columnHeaderWidth: Float
        get() = box.gridViewController.columnHeaderWidth

    override val zoom: Float
        get() = box.gridViewController.zoom

    override var startCol: Int = 0

    override var endCol: Int = 0

    /**
     * Defaults to zero, so frozen columns are left out unless the caller sets this before the
     * calculation.
     */
    override var freezedColumns: Int = 0

    override var horizontalFreezeScroll: Float = 0f

    override var freezedListColumnsWt: Float = 0f

    override val rowHeaderWidth: Float
        get() = box.gridViewController.rowHeaderWidth

    override val customSelectionType: Int
        get() = box.selectionType

    override var drawHeaders: Boolean = true

    override fun getColumnLeft(col: Int): Float {
        return box.gridViewController.getColumnLeft(col)
    }

    override fun getColumnWidth(col: Int): Float {
        return box.gridViewController.getColumnWidth(col)
    }
}
