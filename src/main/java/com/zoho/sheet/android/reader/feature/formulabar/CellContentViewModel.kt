package com.zoho.sheet.android.reader.feature.formulabar

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import javax.inject.Inject

/**
 * View model of the read-only formula bar (CellContentView): it hands the view the workbook whose
 * active cell the bar shows.
 */
@ViewModelScope
class CellContentViewModel @Inject constructor() : ZSBaseViewModel() {
    @Inject
    lateinit var workbook: Workbook
}
