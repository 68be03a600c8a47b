package com.adventnet.zoho.websheet.model;

/**
 * A read view of one row position: the row stored there (or the repeated row covering it, or
 * null) with how many rows from this index on share it.
 */
public class ReadOnlyRow
{
    private final Sheet sheet;
    private final Row row;
    private final int rowIndex;
    private final int rowsRepeated;

    public ReadOnlyRow(Sheet sheet, Row row, int rowIndex, int rowsRepeated)
    {
        this.sheet = sheet;
        this.row = row;
        this.rowIndex = rowIndex;
        this.rowsRepeated = rowsRepeated;
    }

    public Sheet getSheet()
    {
        return sheet;
    }

    public Row getRow()
    {
        return row;
    }

    public int getRowIndex()
    {
        return rowIndex;
    }

    public int getRowsRepeated()
    {
        return rowsRepeated;
    }
}
