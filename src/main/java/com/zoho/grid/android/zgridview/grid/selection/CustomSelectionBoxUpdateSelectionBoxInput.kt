/*
 * Feeds UpdateSelectionBoxUseCase a cell span (sr, sc, er and ec) that the caller sets. Row and
 * column positions, sizes and the grid's row and column counts are forwarded to the box's
 * gridViewController on each call. Results therefore follow the grid's current layout without
 * copying it here.
 */
package com.zoho.grid.android.zgridview.grid.selection

import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.UpdateSelectionBoxUseCase

class CustomSelectionBoxUpdateSelectionBoxInput(private val box: CustomSelectionBox) : UpdateSelectionBoxUseCase.UpdateSelectionBoxInput() {

    /**
     * Each span index defaults to 0 until the caller assigns it.
     */
    override var sr: Int = 0
    override var sc: Int = 0
    override var er: Int = 0
    override var ec: Int = 0

    override fun getRowTop(row: Int): Float {
        return box.gridViewController.getRowTop(row)
    }

    override fun getRowHeight(row: Int): Float {
       return box.gridViewController.getRowHeight(row)
    }

    override fun getColumnLeft(col: Int): Float {
        return box.gridViewController.getColumnLeft(col)
    }

    override fun getColumnWidth(col: Int): Float {
        return box.gridViewController.getColumnWidth(col)
    }

    override val rowCount: Int
        get() = box.gridViewController.rowCount

    override val colCount: Int
        get() = box.gridViewController.colCount

}
