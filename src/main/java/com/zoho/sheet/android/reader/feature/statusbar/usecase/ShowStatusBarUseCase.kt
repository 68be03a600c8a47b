/*
 * Decides whether the status bar is shown, reading selection and mode state through the abstract
 * ShowStatusBarUseCaseInput that callers implement.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.di.ViewModelScope
import javax.inject.Inject

@ViewModelScope
class ShowStatusBarUseCase @Inject constructor() {

    /**
     * Supplies the state that shouldShowStatusBar reads; its setters are not called by this class.
     */
    abstract class ShowStatusBarUseCaseInput {
        abstract fun activeRange(): Range<SelectionProps>?
        abstract fun isMultiSelectionMode(): Boolean
        abstract fun setMultiSelectionMode(boolean: Boolean)
        abstract fun isEditable(): Boolean
        abstract fun isFindMode(): Boolean
        abstract fun setFindMode(boolean: Boolean)
    }

    fun shouldShowStatusBar(input: ShowStatusBarUseCaseInput): Boolean {
        // Shown only for a non-null selection that spans several cells or is in multi-selection
        // mode, on an editable sheet, outside find mode. A single cell without multi-selection
        // hides the bar.
        return (input.activeRange() != null
                && (input.activeRange()?.isSingleCell == false || input.isMultiSelectionMode())
                && input.isEditable()
                && !input.isFindMode())
    }
}
