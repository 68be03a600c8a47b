package com.adventnet.zoho.websheet.model;

/**
 * A read view of one column position: the column header stored there (or the repeated header
 * covering it, or null) with how many columns from this index on share it.
 */
public class ReadOnlyColumnHeader
{
    private final Sheet sheet;
    private final ColumnHeader columnHeader;
    private final int colIndex;
    private final int colsRepeated;

    public ReadOnlyColumnHeader(Sheet sheet, ColumnHeader columnHeader, int colIndex, int colsRepeated)
    {
        this.sheet = sheet;
        this.columnHeader = columnHeader;
        this.colIndex = colIndex;
        this.colsRepeated = colsRepeated;
    }

    public Sheet getSheet()
    {
        return sheet;
    }

    public ColumnHeader getColumnHeader()
    {
        return columnHeader;
    }

    public int getColIndex()
    {
        return colIndex;
    }

    public int getColsRepeated()
    {
        return colsRepeated;
    }
}
