package com.adventnet.zoho.websheet.model;

/**
 * A column position of a sheet. Cells and column headers refer to their column through it, so
 * shifting columns (insert or delete) only changes the index kept here.
 */
public class Column
{
    private Sheet sheet;
    private int columnIndex;

    public Column(Sheet sheet, int columnIndex)
    {
        this.sheet = sheet;
        this.columnIndex = columnIndex;
    }

    public Sheet getSheet()
    {
        return sheet;
    }

    public void setSheet(Sheet sheet)
    {
        this.sheet = sheet;
    }

    public int getColumnIndex()
    {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex)
    {
        this.columnIndex = columnIndex;
    }

    /** A column at the same place of the same sheet. */
    @Override
    public Column clone()
    {
        return new Column(sheet, columnIndex);
    }

    @Override
    public String toString()
    {
        return "Column{" + columnIndex + '}';
    }
}
