/*
 * Walks a DataRange from the top left with RangeIterator and records a block for each empty cell
 * it meets, using the cell's repeat counts to give the block its size. execute replaces the result
 * list each time, and getResult returns null before the first run.
 */
package com.adventnet.zoho.websheet.model.action;

import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.EmptyCellPredicates;
import com.adventnet.zoho.websheet.model.util.RangeUtil;

import java.util.Collection;
import java.util.LinkedList;

public class EmptyCellsInRange
{
    private final DataRange dataRange;
    private Collection<RangeUtil.SheetRange> result;

    public EmptyCellsInRange(DataRange dataRange)
    {
        this.dataRange = dataRange;
    }

    public void execute(Workbook workbook)
    {
        this.result = new LinkedList<RangeUtil.SheetRange>();
        // The DataRange is resolved against the workbook passed in, so the same instance can be
        // run on different workbooks.
        Range range = dataRange.toRange(workbook);
        RangeIterator rangeIterator = new RangeIterator(range, RangeIterator.IterationStartPositionEnum.TOP_LEFT, false, false, false, false, false);
        while (rangeIterator.hasNext())
        {
            ReadOnlyCell cell = rangeIterator.next();
            if (isEmpty(cell))
            {
                int startRowIndex = cell.getRowIndex();
                int startColIndex = cell.getColIndex();
                // Example: an empty cell at row 4, column 2 repeated over 3 rows and 1 column
                // gives rows 4 to 6 and columns 2 to 2.
                int endRowIndex = startRowIndex + cell.getRowsRepeated() - 1;
                int endColIndex = startColIndex + cell.getColsRepeated() - 1;
                RangeUtil.SheetRange emptyRangeInfo = new RangeUtil.SheetRange(startRowIndex, startColIndex, endRowIndex, endColIndex);
                result.add(emptyRangeInfo);
            }

        }
    }

    public Collection<RangeUtil.SheetRange> getResult()
    {
        return result;
    }

    private static boolean isEmpty(ReadOnlyCell cell)
    {
        // A missing underlying cell counts as empty, as does one that matches
        // EMPTY_CELL_PREDICATE1.
        return cell.getCell() == null || EmptyCellPredicates.EMPTY_CELL_PREDICATE1.test(cell.getCell());
    }
}
