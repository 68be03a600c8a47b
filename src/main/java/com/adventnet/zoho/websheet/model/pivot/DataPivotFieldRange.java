package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.Sheet;

/** The source cells of a data pivot's field, as the descriptor of a data pivot keeps them. */
public class DataPivotFieldRange extends PivotCellRange {

    public DataPivotFieldRange(Sheet sheet, int startRow, int startCol, int endRow, int endCol) {
        super(sheet, startRow, startCol, endRow, endCol);
    }
}
