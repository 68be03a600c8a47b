/*
 * Builds the smallest range that covers two ranges: one given by the plain bounds and one by the
 * g-prefixed bounds. Each bound is first floored at 0 and written back into the input. Then the
 * smaller starts and the larger ends go, in the order row start, column start, row end, column
 * end, into a new GridRangeImpl.
 */
package com.zoho.grid.android.zgridview.data.range.usecase

import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.data.range.GridRangeImpl

class ComputeUnionUseCase {

    fun union(computeUnionInput: ComputeUnionInput): GRange<Any> {
        // These writes change the caller's input object, so after the call it holds the floored
        // values.
        computeUnionInput.startRow = if (computeUnionInput.startRow < 0) 0 else computeUnionInput.startRow
        computeUnionInput.startCol = if (computeUnionInput.startCol < 0) 0 else computeUnionInput.startCol
        computeUnionInput.endRow = if (computeUnionInput.endRow < 0) 0 else computeUnionInput.endRow
        computeUnionInput.endCol = if (computeUnionInput.endCol < 0) 0 else computeUnionInput.endCol
        computeUnionInput.gStartRow = if (computeUnionInput.gStartRow < 0) 0 else computeUnionInput.gStartRow
        computeUnionInput.gStartCol = if (computeUnionInput.gStartCol < 0) 0 else computeUnionInput.gStartCol
        computeUnionInput.gEndRow = if (computeUnionInput.gEndRow < 0) 0 else computeUnionInput.gEndRow
        computeUnionInput.gEndCol = if (computeUnionInput.gEndCol < 0) 0 else computeUnionInput.gEndCol
        // Example: rows 2 to 5 and 4 to 8 give 2 to 8. A start of -3 has already become 0 here and
        // so wins the minimum.
        val newstartRow = if (computeUnionInput.gStartRow <= computeUnionInput.startRow) computeUnionInput.gStartRow else computeUnionInput.startRow
        val newstartCol = if (computeUnionInput.gStartCol <= computeUnionInput.startCol) computeUnionInput.gStartCol else computeUnionInput.startCol
        val newendRow = if (computeUnionInput.gEndRow >= computeUnionInput.endRow) computeUnionInput.gEndRow else computeUnionInput.endRow
        val newendCol = if (computeUnionInput.gEndCol >= computeUnionInput.endCol) computeUnionInput.gEndCol else computeUnionInput.endCol
        // Starts are compared only with starts and ends with ends, so a range whose start exceeds
        // its end is not reordered.
        return GridRangeImpl<Any>(newstartRow, newstartCol, newendRow, newendCol)
    }

    abstract class ComputeUnionInput {
        abstract var startRow: Int
        abstract var startCol: Int
        abstract var endRow: Int
        abstract var endCol: Int
        abstract var gStartRow: Int
        abstract var gStartCol: Int
        abstract var gEndRow: Int
        abstract var gEndCol: Int
    }
}
