/*
 * Int codes telling whether a tap hit a cell, a header, or the sheet.
 */
package com.zoho.sheet.android.reader.feature.selection.constants

interface TapType {
    companion object {
        const val CELL_SELECT = 0
        const val ROW_HEADER = 1
        const val COLUMN_HEADER = 2
        const val SHEET_SELECT = 4
    }
}
