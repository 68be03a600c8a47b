/*
 * Tells whether a range covers whole rows, meaning its columns run from 0 to colCount minus 1, in
 * either order.
 */
package com.zoho.grid.android.zgridview.data.range.usecase

class RowValidationUseCase {
    fun isRow(rowValidationInput: RowValidationInput): Boolean {
        val minCol = if (rowValidationInput.startCol > rowValidationInput.endCol) {
            rowValidationInput.endCol
        } else {
            rowValidationInput.startCol
        }
        val maxCol = if (rowValidationInput.endCol > rowValidationInput.startCol) {
            rowValidationInput.endCol
        } else {
            rowValidationInput.startCol
        }
        // Example: columns 0 to 25 with a colCount of 26 give true. With a colCount of 30 the
        // result is false.
        if (minCol == 0) {
            if (maxCol == rowValidationInput.colCount - 1) {
                return true
            }
        }
        return false
    }

    abstract class RowValidationInput {
        abstract var startCol: Int
        abstract var endCol: Int
        abstract var colCount: Int
    }
}
