/*
 * Adds row-only calls to the header contract: toggling visibility over a row span and reading a
 * row's top.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.sheet;

public interface RowPreview extends HeaderPreview{

    void toggleVisibility(int startRow, int endRow);

    float getTop(int rowIndex);

}
