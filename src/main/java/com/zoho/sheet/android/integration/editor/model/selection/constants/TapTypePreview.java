/*
 * Integer codes for tap targets: cell, row header, column header, sheet.
 */
package com.zoho.sheet.android.integration.editor.model.selection.constants;

public interface TapTypePreview {
    int CELL_SELECT = 0, ROW_HEADER = 1, COLUMN_HEADER = 2, SHEET_SELECT = 4;
}
