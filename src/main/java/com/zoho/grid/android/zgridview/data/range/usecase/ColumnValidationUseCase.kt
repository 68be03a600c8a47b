/*
 * Tells whether a range covers whole columns, meaning its rows run from 0 to rowCount minus 1, in
 * either order.
 */
package com.zoho.grid.android.zgridview.data.range.usecase

class ColumnValidationUseCase {
    fun isCol(columnValidationInput: ColumnValidationInput): Boolean {
        val minRow = if (columnValidationInput.startRow > columnValidationInput.endRow) {
            columnValidationInput.endRow
        } else {
            columnValidationInput.startRow
        }
        val maxRow = if (columnValidationInput.endRow > columnValidationInput.startRow) {
            columnValidationInput.endRow
        } else {
            columnValidationInput.startRow
        }
        // Example: rows 9 to 0 with a rowCount of 10 give a min of 0 and a max of 9, so the result
        // is true. Rows 1 to 9 give false.
        if (minRow == 0) {
            if (maxRow == columnValidationInput.rowCount - 1) {
                return true
            }
        }
        return false
    }

    abstract class ColumnValidationInput {
        abstract var startRow: Int
        abstract var endRow: Int
        abstract var rowCount: Int
    }
}
