/*
 * Runs EmptyCellsInRange and adds up the area of each empty block it reports; the count stays 0
 * until execute is called.
 */
package com.adventnet.zoho.websheet.model.action;

import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.RangeUtil;

import java.util.Collection;

/**
 * Counts the empty cells of a DataRange from the empty ranges found by EmptyCellsInRange.
 */

public class CountEmptyCellsInRange
{
    private int result;
    private final EmptyCellsInRange emptyCellsInRange;

    public CountEmptyCellsInRange(DataRange dataRange)
    {
        emptyCellsInRange = new EmptyCellsInRange(dataRange);
    }

    public void execute(Workbook workbook)
    {
        emptyCellsInRange.execute(workbook);
        int countEmpyCells = 0;
        Collection<RangeUtil.SheetRange> emptyRangeInfos = emptyCellsInRange.getResult();
        for (RangeUtil.SheetRange range : emptyRangeInfos)
        {
            // Each block adds its rows times its columns; for example, rows 3 to 5 and columns 0
            // to 1 add 3*2=6.
            countEmpyCells += (range.getEndRowIndex() - range.getStartRowIndex() + 1) * (range.getEndColIndex() - range.getStartColIndex() + 1);
        }
        result = countEmpyCells;
    }

    public int getEmptyCellsCount()
    {
        return result;
    }
}
