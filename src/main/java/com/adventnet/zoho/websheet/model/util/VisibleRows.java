/*
 * Records which rows of a sheet are visible as an integer set, built once by scanning the sheet in
 * repeated-row blocks, and answers which row is the n-th visible one from a point and how many
 * visible rows a span holds.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.ext.IntegralSet;
import com.adventnet.zoho.websheet.model.ext.LinearIntegralRange;
import com.adventnet.zoho.websheet.model.ext.TreeBasedIntegralSet;

import java.util.List;
import java.util.OptionalInt;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class VisibleRows {
    private static final Logger LOGGER = Logger.getLogger(VisibleRows.class.getName());
    private final IntegralSet visibleRows;
    private VisibleRows(IntegralSet visibleRows) {
        this.visibleRows = visibleRows;
    }
    public static VisibleRows forSheet(Sheet sheet) {
        IntegralSet visibleRows = new TreeBasedIntegralSet();
        for(int row = 0; row < Utility.MAXNUMOFROWS; ) {
            ReadOnlyRow ror = RangeIterator.getReadOnlyRowAtSheet(sheet, row);
            Row rowobj = ror.getRow();
            // A null row, or one with no visibility or "visible", counts as visible; the whole
            // repeated block is added at once before the scan jumps past it.
            if(rowobj == null || rowobj.getVisibility() == null || "visible".equals(rowobj.getVisibility())) {
                visibleRows.add(row, ror.getRowsRepeated());
            }
            row = row + (ror.getRowsRepeated() - 1) + 1;
        }

        return new VisibleRows(visibleRows);
    }
    /**
     * Counts visible rows from startRow onward, 1-based, in start order. Example: visible ranges
     * 5..7 and 10..19, startRow 5, number 5: the first range reaches 3, the second would reach 13,
     * so the answer is 10 + 2 - 1 = 11. A number past the last visible row gives the last visible
     * row.
     */
    public int getNthVisible(int startRow, int number) {
        List<LinearIntegralRange> ranges = visibleRows.subSet(startRow, Utility.MAXNUMOFROWS).toLinearIntegralRangeSet().stream()
            .sorted((range1, range2) -> {
                return Integer.compare(range1.getStartInt(), range2.getStartInt());
            }).collect(Collectors.toList());
        int prev = 0;
        for(int i = 0; i < ranges.size(); i++) {
            LinearIntegralRange range = ranges.get(i);
            int currentEnd = prev + range.size();
            if(currentEnd == number) return range.getEndInt();
            if(currentEnd < number) {
                prev = currentEnd;
            } else if(currentEnd > number){
                int diff = number - prev;
                return range.getStartInt() + diff - 1; // The intervals are inclusive
            }
        }
        return ranges.get(ranges.size()-1).getEndInt();
    }
    public OptionalInt getNthVisibleNewImpl(int currentRow, int number) {
        try
        {
            // The cast holds because forSheet, the only way to build an instance, uses
            // TreeBasedIntegralSet; an IndexOutOfBoundsException from plus becomes an empty
            // result.
            int result = TreeBasedIntegralSet.plus((TreeBasedIntegralSet) visibleRows, currentRow, number);
            return OptionalInt.of(result);
        }
        catch(IndexOutOfBoundsException e)
        {
            return OptionalInt.empty();
        }
    }
    public int getVisibleRowCount(int startRow, int endRow) {
        return visibleRows.subSet(startRow, endRow+1).size();
    }
}
