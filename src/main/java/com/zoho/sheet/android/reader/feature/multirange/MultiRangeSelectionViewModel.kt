/*
 * Holds the workbook and the multi-selection switch flag that MultiRangeSelectionView reads.
 */
package com.zoho.sheet.android.reader.feature.multirange

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class MultiRangeSelectionViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var workbook: Workbook

    /**
     * Starts off; nothing in this class changes it.
     */
    var multiSelectionSwitchState : Boolean = false
}
