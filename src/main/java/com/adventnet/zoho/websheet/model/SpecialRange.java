/*
 * Holds a list of ranges with a time value that starts at 0 and is set from outside. Ranges can be
 * merged on construction and by mergeRanges, cut by removeRanges, and written out as one
 * space-separated address string.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.RangeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpecialRange {

    private long time;
    private List<Range> ranges = new ArrayList<>();

    /**
     * The given list is kept as is, replacing the field's initial empty list; with flag true it is
     * then replaced by the merged list from RangeUtil.
     */
    public SpecialRange(List<Range> ranges, final boolean flag) {
        time = 0;
        this.ranges = ranges;
        if (flag) {
            mergeSpecialRanges();
        }
    }

    /**
     * Each range becomes sheet.TopLeft:ColRow. When columns run 0 to 255 the end column comes from
     * getColumnReference(1023), and when rows run 0 to 65535 the end row comes from
     * getRowReferenceForFormula(1048575); otherwise the bottom-right cell's own references are
     * used.
     */
    public String getXmlRangeAddresses() {
        Iterator<Range> specialRangesIterator = ranges.iterator();
        String result = "";
        while (specialRangesIterator.hasNext()) {
            Range range = specialRangesIterator.next();
            boolean entireRow = (range.getStartRowIndex() == 0 && range.getEndRowIndex() == 65535);
            boolean entireColumns = (range.getStartColIndex() == 0 && range.getEndColIndex() == 255);
            result += CellUtil.getSheetNameEnclosed(range.getSheet().getName()) + "." + range.getTopLeft().getReference() + ":" + (entireColumns ? CellUtil.getColumnReference(1023) : range.getBottomRight().getColReference()) + (entireRow ? CellUtil.getRowReferenceForFormula(1048575) : range.getBottomRight().getRowReference()) + " ";
        }
        // Drops the trailing space. An empty list yields an empty string.
        return result.isEmpty() ? result : result.substring(0, result.length() - 1);
    }

    /**
     * Final, so the call from the constructor cannot reach a subclass override.
     */
    public final void mergeSpecialRanges() {
        ranges = RangeUtil.mergeRanges(ranges);
    }

    public boolean removeRanges(final DataRange dataRangeToRemove, final boolean partialRemove) {
        Iterator<Range> conditionalRangeIter = ranges.iterator();
        boolean removed = false;
        while (conditionalRangeIter.hasNext()) {
            // The first overlap is enough to know splitting is needed, so the whole list is
            // re-split only once; when nothing overlaps the list is left as it is.
            DataRange intersection = RangeUtil.intersection(conditionalRangeIter.next().toDataRange(), dataRangeToRemove);
            if (intersection != null) {
                removed = true;
                break;
            }
        }
        if (removed) {
            ranges = Sheet.splitRanges(ranges, dataRangeToRemove);
        }
        return removed;
    }

    public void mergeRanges(final Range range) {
        // Merges into the current list in place instead of replacing it.
        RangeUtil.mergeAndAddRangeToList(range, ranges);
    }

    public List<Range> getRanges() {
        return ranges;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(final long time) {
        this.time = time;
    }
}
