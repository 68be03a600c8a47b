/*
 * One row of a pivot grid, holding its cells in a list indexed by column number with null gaps;
 * cells are created on demand in the same way the grid creates rows.
 */
package com.adventnet.zoho.websheet.model.pivot.grid;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class PivotRow
{
    public static final Logger LOGGER = Logger.getLogger (PivotRow.class.getName ());
    
    PivotGrid pivotgrid;
    List<PivotCell> pivotCells;
    private int rowIndex;
    
    public PivotGrid getPivotGrid ()
    {
        return pivotgrid;
    }
    
    public void setPivotGrid (PivotGrid pivotgrid)
    {
        this.pivotgrid = pivotgrid;
    }
    
    /**
     * The given list is used as is, so its slots must already line up with column indexes.
     */
    public PivotRow (PivotGrid pivotgrid, int rowindex, List<PivotCell> pivotCells)
    {
        setPivotGrid (pivotgrid);
        this.pivotCells = pivotCells;
        this.rowIndex = rowindex;
    }
    
    public PivotRow (PivotGrid pivotgrid, int rowIndex)
    {
        setPivotGrid (pivotgrid);
        this.rowIndex = rowIndex;
        this.pivotCells = new ArrayList<PivotCell> ();
    }
    
    public PivotRow ()
    {
        this.pivotCells = new ArrayList<PivotCell> ();
    }
    
    public int getRowIndex ()
    {
        return rowIndex;
    }
    
    public void setRowIndex (int rowIndex)
    {
        this.rowIndex = rowIndex;
    }
    
    synchronized PivotCell getCell (int index)
    {
        // The column is fetched first so it exists in the grid even when the cell is already
        // stored; its index always equals the requested index.
        PivotColumn column = pivotgrid.getColumn(index);
        PivotCell cell;
        // addCell pads using the cell's column index, which is index here, so the new cell lands
        // in slot index: with 1 cell stored, getCell(3) pads slots 1 and 2 with null.
        if(index >= pivotCells.size ()){
            cell = new PivotCell (this, column);
            addCell(cell);
        }
        else {
            cell = pivotCells.get(index);
        }
        // Fills a slot left null by earlier padding.
        if(cell == null){
            cell = new PivotCell (this, column);
            pivotCells.set (index, cell);
        }
        return cell;
    }
    
    void addCell (PivotCell cell)
    {
        int size = pivotCells.size ();
        int index = cell.getColumnIndex ();
        while (size<index)
        {
            pivotCells.add (null);
            size = size+1;
        }
        pivotCells.add (cell);
    }

}
