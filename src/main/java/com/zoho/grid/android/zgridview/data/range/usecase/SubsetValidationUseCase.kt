/*
 * Tests whether the g-prefixed range lies fully inside the plain range, with shared edges allowed.
 */
package com.zoho.grid.android.zgridview.data.range.usecase

class SubsetValidationUseCase {

    fun isSubset(subsetValidationInput: SubsetValidationInput): Boolean {
        // Example: rows 0 to 9 contain rows 2 to 9, since an equal edge passes the check. Bounds
        // are compared as given.
        return subsetValidationInput.startRow <= subsetValidationInput.gStartRow
                && subsetValidationInput.startCol <= subsetValidationInput.gStartCol
                && subsetValidationInput.gEndRow <= subsetValidationInput.endRow
                && subsetValidationInput.gEndCol <= subsetValidationInput.endCol
    }

    abstract class SubsetValidationInput {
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
