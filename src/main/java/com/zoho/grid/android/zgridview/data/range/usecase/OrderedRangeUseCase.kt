/*
 * Returns a new range whose starts are not after its ends. Each bound is floored at 0 and written
 * back into the input. Then the rows and the columns are each swapped when needed, and a
 * GridRangeImpl is built from the result.
 */
package com.zoho.grid.android.zgridview.data.range.usecase

import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.data.range.GridRangeImpl

class OrderedRangeUseCase {

    fun computeOrderedRange(orderedRangeInput: OrderedRangeInput): GRange<Any> {
        // These assignments modify the caller's input object, not a copy, so it keeps the floored
        // values.
        orderedRangeInput.startRow = if (orderedRangeInput.startRow < 0) 0 else orderedRangeInput.startRow
        orderedRangeInput.startCol = if (orderedRangeInput.startCol < 0) 0 else orderedRangeInput.startCol
        orderedRangeInput.endRow = if (orderedRangeInput.endRow < 0) 0 else orderedRangeInput.endRow
        orderedRangeInput.endCol = if (orderedRangeInput.endCol < 0) 0 else orderedRangeInput.endCol

        val newSrow: Int
        val newErow: Int
        // Example: rows 7 to 2 give 2 to 7. Equal values take the else branch, which gives the
        // same pair.
        if (orderedRangeInput.startRow < orderedRangeInput.endRow) {
            newSrow = orderedRangeInput.startRow
            newErow = orderedRangeInput.endRow
        } else {
            newSrow = orderedRangeInput.endRow
            newErow = orderedRangeInput.startRow
        }
        val newScol: Int
        val newEcol: Int
        // Example: columns -1 to 4 were floored to 0 to 4 and stay in that order.
        if (orderedRangeInput.startCol < orderedRangeInput.endCol) {
            newScol = orderedRangeInput.startCol
            newEcol = orderedRangeInput.endCol
        } else {
            newScol = orderedRangeInput.endCol
            newEcol = orderedRangeInput.startCol
        }
        return GridRangeImpl<Any>(newSrow, newScol, newErow, newEcol)
    }

    abstract class OrderedRangeInput {
        abstract var startRow: Int
        abstract var startCol: Int
        abstract var endRow: Int
        abstract var endCol: Int
    }
}
