/*
 * Picks one of two color codes for the inside of the selection box from its type string.
 */
package com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase

class SelectionBoxFillColorUseCase {

    companion object {
        const val WHITE = 0
        const val SELECTION_BOX_INSIDE_COLOR = 1
    }

    fun getSelectionFillColor(input: SelectionBoxFillColorInput): Int {
        // The match is case-sensitive; a null or any other type gets SELECTION_BOX_INSIDE_COLOR.
        return if (input.selectionBoxType.equals("cell_edit")) {
            WHITE
        } else {
            SELECTION_BOX_INSIDE_COLOR
        }
    }

    abstract class SelectionBoxFillColorInput {

        abstract var selectionBoxType: String?
    }
}
