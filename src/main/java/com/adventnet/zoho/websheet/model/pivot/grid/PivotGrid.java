/*
 * A sparse, lazily grown table of pivot rows and columns. Rows and columns are created on first
 * request and kept in lists whose slot number equals their index, with null filling any gaps.
 * Cells live in each row, and asking for a cell through getCell, getPivotCell or setCellValue
 * creates the row, the column and the cell as needed.
 */
package com.adventnet.zoho.websheet.model.pivot.grid;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class PivotGrid
{
    public static final Logger LOGGER = Logger.getLogger (PivotGrid.class.getName ());
    
    private String pivotName;
    private List<PivotRow> pivotRows = new ArrayList<PivotRow> ();
    private List<PivotColumn> pivotColumns = new ArrayList<PivotColumn> ();

    /**
     * Live list; slots skipped by padding may be null.
     */
    public List<PivotRow> getPivotRows ()
    {
        return pivotRows;
    }
    
    public List<PivotColumn> getPivotColumns()
    {
        return pivotColumns;
    }

    public PivotCell getPivotCell (int rowIndex,int columnIndex){
        PivotRow row =getRow(rowIndex);
        return row.getCell(columnIndex);
    }

    public void setCellValue (int rowIndex, int columnIndex, String value)
    {
        getCell (rowIndex, columnIndex).setContent (value);
    }
    
    public PivotCell getCell (int rowindex, int columnIndex)
    {
        PivotRow row = getRow (rowindex);
        return row.getCell (columnIndex);
    }

    /**
     * Synchronized on the grid so two callers cannot both pad and append for the same index.
     */
    public synchronized PivotRow getRow (int index){
        // addRow appends at exactly the row's index: with 2 rows stored, getRow(5) adds nulls at
        // 2, 3 and 4, then the row at 5.
        if(index >= pivotRows.size ()){
            PivotRow row = new PivotRow (this, index);
            addRow(row);
        }
        PivotRow row = pivotRows.get (index);
        // A slot left null by earlier padding is filled here, so a later getRow(3) still gets a
        // row whose index matches its slot.
        if(row == null){
            row = new PivotRow (this, index);
            pivotRows.set (index, row);
        }
        return row;
    }
    
    private void addRow (PivotRow row)
    {
        int size = pivotRows.size ();
        int index = row.getRowIndex ();
        while (size<index)
        {
            pivotRows.add (null);
            size = size + 1;
        }
        pivotRows.add (row);
    }

    
    /**
     * Same lazy scheme as getRow; it is also reached from PivotRow.getCell while that row's lock
     * is held, so the row lock is taken before the grid lock.
     */
    public synchronized PivotColumn getColumn (int index){
        if(index >= pivotColumns.size ()){
            PivotColumn column = new PivotColumn (this, index);
            addColumn(column);
            return column;
        }
        PivotColumn column = pivotColumns.get(index);
        if(column == null){
            column = new PivotColumn (this, index);
            pivotColumns.set (index, column);
        }
        return column;
    }
    
    private void addColumn (PivotColumn column)
    {
        int size = pivotColumns.size ();
        int index = column.getColumnIndex ();
        while(size<index)
        {
            pivotColumns.add (null);
            size = size+1;
        }
        pivotColumns.add(column);
    }

}
