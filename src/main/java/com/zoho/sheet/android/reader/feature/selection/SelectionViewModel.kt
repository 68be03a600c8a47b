/*
 * Exposes the workbook's active sheet to selection code through an injected Workbook.
 */
package com.zoho.sheet.android.reader.feature.selection

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class SelectionViewModel @Inject constructor() : ZSBaseViewModel() {


    @Inject lateinit var workbook: Workbook



    /**
     * Read again on every access, so it follows changes to activeSheet. Reading it before
     * injection throws UninitializedPropertyAccessException.
     */
    val sheet: Sheet? get() {
        return workbook.activeSheet
    }

}
