package com.zoho.grid.android.zgridview.grid.selection

import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.SelectionBoxFillColorUseCase

class CustomSelectionBoxSelectionBoxFillColorInput() : SelectionBoxFillColorUseCase.SelectionBoxFillColorInput() {
    /**
     * Starts empty rather than null. Any caller that needs a type must assign one before the use
     * case runs.
     */
    override var selectionBoxType: String? = ""
}
