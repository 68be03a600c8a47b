/*
 * Chooses the label text and one of three paint codes for a row or column header. The text comes
 * from getRowHeaderText or getColHeaderText. The code starts as black and turns red for a row that
 * isFilteredRowVisible reports. Otherwise it turns white when the label falls in the inclusive
 * selection range of the matching header type, the box type is not "fill_series" and visibility is
 * View.VISIBLE. Any headerType other than ROW_HEADER is handled as a column.
 */
package com.zoho.grid.android.zgridview.grid.headers.usecase

import android.view.View
import com.zoho.grid.android.zgridview.utils.ZGridConstants

class ComputeHeaderLabelPaintUseCase {

    var output = ComputeHeaderLabelPaintOutput()

    fun getHeaderValAndPaint(input: ComputeHeaderLabelPaintInput): ComputeHeaderLabelPaintOutput {
        //Calculating Paint color for Header Label
        output.textPaint = HEADER_TEXT_PAINT_BLACK
        if (input.headerType == ZGridConstants.ROW_HEADER) {

            //Row Header Label Value
            output.labelVal = input.getRowHeaderText(input.label)

            //Calculating Paint color for Header
            if (input.isFilteredRowVisible(input.label)) {
                // The filter check comes before the selection check, so a row that meets both
                // conditions is painted red.
                output.textPaint = HEADER_TEXT_PAINT_RED
            } else if (input.selectionType == ZGridConstants.ROW_HEADER &&
                input.selectionBoxType != "fill_series" &&
                input.label >= input.startRow && input.label <= input.endRow &&
                input.visibility == View.VISIBLE
            ) {
                output.textPaint = HEADER_TEXT_PAINT_WHITE
            }
        } else {

            //Column Header Label Value
            output.labelVal = input.getColHeaderText(input.label)

            //Calculating Paint color for Header
            if (input.selectionType == ZGridConstants.COLUMN_HEADER &&
                input.selectionBoxType != "fill_series" &&
                input.label >= input.startCol && input.label <= input.endCol &&
                input.visibility == View.VISIBLE
            ) {
                // Columns have no filter check, so only the selection can change their code, and
                // both startCol and endCol count as inside the range.
                output.textPaint = HEADER_TEXT_PAINT_WHITE
            }
        }


        return output
    }

    class ComputeHeaderLabelPaintOutput {

        var textPaint: Int = HEADER_TEXT_PAINT_BLACK
        var labelVal: String = ""

    }

    abstract class ComputeHeaderLabelPaintInput {

        abstract var headerType: Int
        abstract var label: Int
        abstract var selectionType: Int
        abstract var selectionBoxType: String
        abstract var startRow: Int
        abstract var endRow: Int
        abstract var startCol: Int
        abstract var endCol: Int
        abstract var visibility: Int

        abstract fun getRowHeaderText(label: Int): String
        abstract fun getColHeaderText(label: Int): String
        abstract fun isFilteredRowVisible(row: Int): Boolean

    }

    companion object {
        /**
         * These are plain Int codes returned in textPaint, not Paint objects or colour values.
         */
        const val HEADER_TEXT_PAINT_BLACK = 0
        const val HEADER_TEXT_PAINT_WHITE = 1
        const val HEADER_TEXT_PAINT_RED = 2
    }

}
