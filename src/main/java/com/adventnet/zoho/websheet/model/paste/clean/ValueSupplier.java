package com.adventnet.zoho.websheet.model.paste.clean;

import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;

/**
 * Gives the value that fills an empty cell of a column, read when the filling reaches rowIndex
 * (the rows from startRowIndex down to it). Value.EMPTY_VALUE means there is nothing to fill with.
 */
interface ValueSupplier {

    Value getValueAtTheEndOf(Workbook workbook, String associatedName, int startRowIndex, int rowIndex, int columnIndex);
}
