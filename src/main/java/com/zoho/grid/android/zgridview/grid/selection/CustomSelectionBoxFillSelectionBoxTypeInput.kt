/*
 * Supplies FillSelectionBoxTypeUseCase with one box type string set by the caller. It is empty by
 * default and may be null.
 */
package com.zoho.grid.android.zgridview.grid.selection

import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.FillSelectionBoxTypeUseCase

class CustomSelectionBoxFillSelectionBoxTypeInput() : FillSelectionBoxTypeUseCase.FillSelectionBoxTypeInput() {
    override var selectionBoxType: String? = ""
}
