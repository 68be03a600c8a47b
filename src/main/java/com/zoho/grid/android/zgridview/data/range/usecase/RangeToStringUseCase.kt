/*
 * Formats a range as a start reference, a colon, then an end reference. Each reference is the
 * string GridViewUtils.getColumnReference returns for the column, followed by the row number plus
 * one.
 */
package com.zoho.grid.android.zgridview.data.range.usecase

import com.zoho.grid.android.zgridview.utils.GridViewUtils

class RangeToStringUseCase {

    fun toString(rangeToStringInput: RangeToStringInput): String {
        // Rows are stored from 0, so row 0 prints as 1. The bounds are used as given, without
        // reordering.
        return GridViewUtils.getColumnReference(rangeToStringInput.startCol) +
                (rangeToStringInput.startRow + 1).toString() +
                ':' + GridViewUtils.getColumnReference(rangeToStringInput.endCol) +
                (rangeToStringInput.endRow + 1).toString()
    }

    abstract class RangeToStringInput {
        abstract var startCol: Int
        abstract var startRow: Int
        abstract var endCol: Int
        abstract var endRow: Int
    }
}
