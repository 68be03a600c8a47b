/*
 * Classifies a cell (row, col) into one of the pane constants by comparing it with the last frozen
 * row and column. PANE_0 is the default, covering a missing freeze count, no freeze and the
 * unfrozen region. The freeze counts become last frozen indices by subtracting 1. Example:
 * freezedRows 3 under ROW_FREEZED makes rows 0 to 2 PANE_1.
 */
package com.zoho.grid.android.zgridview.grid.panearea.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class ComputePaneAreaUseCase {

    fun getPaneArea(input: ComputePaneAreaInput): String {

        var pane = ZGridConstants.PANE_0

        // If either count is null, no freeze check runs and the cell stays in PANE_0.
        if (input.freezedRows != null && input.freezedColumns != null) {

            val freezedRows = input.freezedRows!! - 1
            val freezedColumns = input.freezedColumns!! - 1

            if (input.freezedPane == ZGridConstants.ROW_FREEZED && input.row <= freezedRows) {
                pane = ZGridConstants.PANE_1
            } else if (input.freezedPane == ZGridConstants.COLUMN_FREEZED && input.col <= freezedColumns) {
                pane = ZGridConstants.PANE_1
            } else if (input.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                // The frozen corner is PANE_1, frozen columns below it are PANE_3 and frozen rows
                // to its right are PANE_2. Cells outside both frozen bands keep PANE_0.
                if (input.row <= freezedRows && input.col <= freezedColumns) {
                    pane = ZGridConstants.PANE_1
                } else if (input.row > freezedRows && input.col <= freezedColumns) {
                    pane = ZGridConstants.PANE_3
                } else if (input.row <= freezedRows && input.col > freezedColumns) {
                    pane = ZGridConstants.PANE_2
                }
            }

        }
        return pane
    }

    abstract class ComputePaneAreaInput {
        abstract var row: Int
        abstract var col: Int
        abstract val freezedRows: Int?
        abstract val freezedColumns: Int?
        abstract val freezedPane: Int?
    }

}
