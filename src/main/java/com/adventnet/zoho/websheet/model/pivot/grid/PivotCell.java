/*
 * A single cell of a pivot grid, tied to the row and column objects that created it. It holds text
 * content and an optional grid position, and reads its row and column numbers live from those
 * owners instead of storing them.
 */
package com.adventnet.zoho.websheet.model.pivot.grid;

import com.adventnet.zoho.websheet.model.pivot.PivotTargetGrid;

import java.util.logging.Logger;

public class PivotCell
{
    public static final Logger LOGGER = Logger.getLogger (PivotCell.class.getName ());

    private String content;
    private PivotTargetGrid.Grid gridPos;
    private PivotRow pivotRow;
    private PivotColumn pivotColumn;

    public PivotCell (PivotRow pivotRow, PivotColumn pivotColumn)
    {
        this.pivotRow = pivotRow;
        this.pivotColumn = pivotColumn;
    }

    public void setContent (String value)
    {
        this.content = value;
    }

    public void setValue (String value, PivotTargetGrid.Grid gridPos)
    {
        this.content = value;
        this.gridPos =gridPos;
    }

    public String getContent ()
    {
        return content;
    }

    /**
     * Returns null unless both content and position are set; setContent alone leaves any earlier
     * position in place.
     */
    public String getGridPos()
    {
        if (content == null || gridPos == null) {
            return null;
        }
        return gridPos.toString ();
    }

    public int getRowIndex ()
    {
        return pivotRow.getRowIndex ();
    }
    
    public int getColumnIndex ()
    {
        return pivotColumn.getColumnIndex ();
    }

}
