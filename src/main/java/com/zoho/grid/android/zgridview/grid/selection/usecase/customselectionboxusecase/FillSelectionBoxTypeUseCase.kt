package com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase

/**
 * Defines what type selection box should be drawn inside the grid for fill series
 * */
class FillSelectionBoxTypeUseCase {

    /**
     * Any other value, including null, counts as a fill selection. Matching is exact and
     * case-sensitive.
     */
    fun isFillSelection(input: FillSelectionBoxTypeInput): Boolean {
        return !(input.selectionBoxType == "UserPresenceEditSelection"
                || input.selectionBoxType == "UserPresenceSelection"
                || input.selectionBoxType == "CopyPaste"
                || input.selectionBoxType == "ActiveCellSelection"
                )
    }

    abstract class FillSelectionBoxTypeInput {

        abstract var selectionBoxType: String?
    }
}
