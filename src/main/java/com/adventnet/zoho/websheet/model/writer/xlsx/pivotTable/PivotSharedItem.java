package com.adventnet.zoho.websheet.model.writer.xlsx.pivotTable;

import com.adventnet.zoho.websheet.model.Cell;

/**
 * One distinct value of a pivot source column in the pivot cache: its place among the column's
 * shared items (what cache records point at) and its value type.
 */
public class PivotSharedItem {

    private final int index;
    private final Cell.Type type;

    public PivotSharedItem(int index, Cell.Type type) {
        this.index = index;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public Cell.Type getType() {
        return type;
    }
}
