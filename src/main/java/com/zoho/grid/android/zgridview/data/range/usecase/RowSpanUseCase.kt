/*
 * Returns the difference of the absolute values of startRow and endRow. For example, rows 8 to 3
 * give 5, not a row count of 6.
 */
package com.zoho.grid.android.zgridview.data.range.usecase

class RowSpanUseCase {
    fun getRowSpanValue(rowSpanInput: RowSpanInput): Int {
        return Math.abs(Math.abs(rowSpanInput.startRow) - Math.abs(rowSpanInput.endRow))
    }

    abstract class RowSpanInput {
        abstract var startRow: Int
        abstract var endRow: Int
    }
}
