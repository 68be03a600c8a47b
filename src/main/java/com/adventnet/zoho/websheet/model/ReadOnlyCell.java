package com.adventnet.zoho.websheet.model;

/**
 * A read view of one cell position: the cell stored there (or the repeated cell covering it, or
 * null when the position is empty) with how many rows below and columns to the right share it.
 */
public class ReadOnlyCell
{
    private final Sheet sheet;
    private final Cell cell;
    private final int rowIndex;
    private final int colIndex;
    private final int rowsRepeated;
    private final int colsRepeated;

    public ReadOnlyCell(Sheet sheet, Cell cell, int rowIndex, int colIndex, int rowsRepeated, int colsRepeated)
    {
        this.sheet = sheet;
        this.cell = cell;
        this.rowIndex = rowIndex;
        this.colIndex = colIndex;
        this.rowsRepeated = rowsRepeated;
        this.colsRepeated = colsRepeated;
    }

    public Sheet getSheet()
    {
        return sheet;
    }

    public Cell getCell()
    {
        return cell;
    }

    public int getRowIndex()
    {
        return rowIndex;
    }

    public int getColIndex()
    {
        return colIndex;
    }

    public int getRowsRepeated()
    {
        return rowsRepeated;
    }

    public int getColsRepeated()
    {
        return colsRepeated;
    }

    @Override
    public String toString()
    {
        return "ReadOnlyCell{" + rowIndex + "," + colIndex + " x" + rowsRepeated + "/" + colsRepeated + ", " + cell + '}';
    }
}
