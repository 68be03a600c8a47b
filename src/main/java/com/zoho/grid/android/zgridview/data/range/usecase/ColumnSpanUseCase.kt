/*
 * Returns the difference of the absolute values of startCol and endCol. For example, columns 5 to
 * 2 give 3, not a cell count of 4.
 */
package com.zoho.grid.android.zgridview.data.range.usecase

class ColumnSpanUseCase {
    fun getColumnSpan(columnSpanInput: ColumnSpanInput): Int {
        return Math.abs(Math.abs(columnSpanInput.startCol) - Math.abs(columnSpanInput.endCol))
    }

    abstract class ColumnSpanInput {
        abstract var startCol: Int
        abstract var endCol: Int
    }
}
