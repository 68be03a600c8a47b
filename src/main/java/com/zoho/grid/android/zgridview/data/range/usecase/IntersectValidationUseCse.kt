/*
 * Tests whether two ranges overlap. The result is true when each range starts no later than the
 * other ends, in both rows and columns.
 */
package com.zoho.grid.android.zgridview.data.range.usecase

class IntersectValidationUseCse {

    fun isIntersect(intersectValidationInput: IntersectValidationInput): Boolean {
        // Touching edges count as overlap: rows 0 to 3 and rows 3 to 6 intersect. Bounds are
        // compared as given, so each start should not be after its end.
        return intersectValidationInput.gStartRow <= intersectValidationInput.endRow
                && intersectValidationInput.gStartCol <= intersectValidationInput.endCol
                && intersectValidationInput.gEndCol >= intersectValidationInput.startCol
                && intersectValidationInput.gEndRow >= intersectValidationInput.startRow
    }

    abstract class IntersectValidationInput {
        abstract var gStartRow: Int
        abstract var gStartCol: Int
        abstract var gEndRow: Int
        abstract var gEndCol: Int
        abstract var endRow: Int
        abstract var endCol: Int
        abstract var startRow: Int
        abstract var startCol: Int
    }
}
