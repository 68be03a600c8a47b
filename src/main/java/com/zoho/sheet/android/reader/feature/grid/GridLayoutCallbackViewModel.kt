/*
 * Exposes the injected workbook's active sheet and its active cell and range. They are computed on
 * every read, so they follow sheet switches, and each is null when there is no active sheet or
 * info.
 */
package com.zoho.sheet.android.reader.feature.grid

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
open class GridLayoutCallbackViewModel @Inject constructor() : ZSBaseViewModel() {

    /**
     * Must be injected before any property below is read; reading a lateinit property earlier
     * throws.
     */
    @Inject
    lateinit var workbook : Workbook

    val sheet: Sheet? get() {
        return workbook.activeSheet
    }

    val activeCellRange: Range<SelectionProps>? get() {
        return workbook.activeSheet?.activeInfo?.activeCellRange
    }

    val activeRange: Range<SelectionProps>? get() {
        return workbook.activeSheet?.activeInfo?.activeRange
    }
}
