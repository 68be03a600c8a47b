package com.adventnet.zoho.websheet.model;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The values of a range, one per cell position (a repeated cell gives its value once for each
 * position it covers). An empty position gives null, when blanks are included.
 */
public class RangeValueIterator implements Iterator<Value>
{
    private final RangeIterator cells;
    private ReadOnlyCell current;
    private int left;

    public RangeValueIterator(Range range, RangeIterator.IterationStartPositionEnum startPos, boolean isBlankIncluded,
                              boolean isHiddenIncluded, boolean isSelectiveIncluded)
    {
        this.cells = new RangeIterator(range, startPos, isBlankIncluded, false, false, isHiddenIncluded, isSelectiveIncluded);
    }

    /** The values of the block startRow..endRow, startCol..endCol of the sheet. */
    public RangeValueIterator(Sheet sheet, int startRow, int startCol, int endRow, int endCol, RangeIterator.IterationStartPositionEnum startPos,
                              boolean isBlankIncluded, boolean isHiddenIncluded, boolean isSelectiveIncluded)
    {
        this.cells = new RangeIterator(sheet, startRow, startCol, endRow, endCol, startPos, isBlankIncluded, false, false, isHiddenIncluded, isSelectiveIncluded);
    }

    @Override
    public boolean hasNext()
    {
        return left > 0 || cells.hasNext();
    }

    @Override
    public Value next()
    {
        if (left == 0)
        {
            if (!cells.hasNext())
            {
                throw new NoSuchElementException();
            }
            current = cells.next();
            left = current.getRowsRepeated() * current.getColsRepeated();
        }
        left--;
        Cell cell = current.getCell();
        return cell == null ? null : cell.getValue();
    }
}
