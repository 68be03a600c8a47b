/*
 * Decides whether a computed function result still matches the current selection and should be
 * shown in the function bar.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.feature.statusbar.Function
import javax.inject.Inject

@ViewModelScope
class ShowFunctionBarResultUseCase @Inject constructor() {
    @Suppress("UNCHECKED_CAST")
    fun validateToShowResult(functionResult: Function?, activeRange: Range<SelectionProps>?): Boolean {
        // True only when the result exists, is not for an empty cell, and was computed for a range
        // equal to the active one, and that range covers more than one cell. A single cell has
        // equal start and end row and column.
        return !(functionResult == null || functionResult.isEmptyCell || functionResult.activeRange == null || activeRange == null) && activeRange.isEquals(functionResult.activeRange as Range<SelectionProps>) && (activeRange.startCol != activeRange.endCol || activeRange.startRow != activeRange.endRow)
    }
}
