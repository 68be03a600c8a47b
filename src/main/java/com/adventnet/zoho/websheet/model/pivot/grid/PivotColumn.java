/*
 * One column of a pivot grid, holding its index and its owning grid; PivotGrid.getColumn creates
 * it so that its index equals its slot in the grid's column list, and the setters are
 * package-private so only code in this package can change either.
 */
package com.adventnet.zoho.websheet.model.pivot.grid;

import java.util.logging.Logger;

public class PivotColumn
{
    public static Logger logger = Logger.getLogger (PivotColumn.class.getName ());
    private int columnIndex;
    private PivotGrid pivotgrid;
    
    public PivotColumn (PivotGrid pivotgrid, int columnIndex)
    {
        this.columnIndex = columnIndex;
        this.pivotgrid = pivotgrid;
    }
    
    public int getColumnIndex()
    {
        return columnIndex;
    }
    
    void setColumnIndex (int columnIndex)
    {
        this.columnIndex = columnIndex;
    }
    
    public PivotGrid getPivotGrid()
    {
        return pivotgrid;
    }
    
    void setPivotGrid (PivotGrid pivotgrid)
    {
        this.pivotgrid = pivotgrid;
    }
}
