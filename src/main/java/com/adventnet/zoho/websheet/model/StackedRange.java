/*
 * Joins a list of ZArrayI arrays into one logical array by stacking them top to bottom (VERTICAL)
 * or side by side (HORIZONTAL). Sizes are combined as a sum along the stacking axis and a maximum
 * across it. getValue walks the parts in list order, subtracting each part's extent until the
 * index lands inside one. Cells that fall in padding beside a shorter or narrower part read as
 * Value.EMPTY_VALUE, and indices past the combined bounds yield an error value built from
 * Cell.Error.VALUE.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class StackedRange implements ZArrayI {
    
    /**
     * Parts in stacking order; the constructor stores the caller's list without copying it, so
     * later changes to that list change this array.
     */
    protected final List<ZArrayI> ranges;
    private final StackDirection stackDirection;
    
    public StackedRange(List<ZArrayI> ranges, StackDirection stackDirection) {
        this.ranges = ranges;
        this.stackDirection = stackDirection;
    }
    
    @Override
    public int getRowSize() {
        switch (stackDirection) {
        case VERTICAL:
            // Vertical: part heights add up and the width is the widest part; max().getAsInt()
            // needs at least one part or it throws NoSuchElementException.
            return ranges.stream().mapToInt(r -> r.getRowSize()).sum();
        case HORIZONTAL:
            return ranges.stream().mapToInt(r -> r.getRowSize()).max().getAsInt();
        }
        return 0;
    }
    
    @Override
    public int getColSize() {
        switch (stackDirection) {
        case VERTICAL:
            return ranges.stream().mapToInt(r -> r.getColSize()).max().getAsInt();
        case HORIZONTAL:
            return ranges.stream().mapToInt(r -> r.getColSize()).sum();
        }
        return 0;
    }
    
    @Override
    public int getSize() {
        // Counts the padding cells too, e.g. parts of 2x1 and 3x4 stacked vertically give 5x4 =
        // 20.
        return getRowSize() * getColSize();
    }
    
    @Override
    public boolean isBound(int row, int col) {
        // Only upper bounds are compared here; no check is made on the sign of row or col.
        return getRowSize() > row && getColSize() > col;
    }
    
    @Override
    public Object getValue(int row, int col) {
        if (isBound(row, col)) {
            switch (stackDirection) {
            case VERTICAL:
                // Example: heights 2 and 3, row 3: 3 < 2 fails so row becomes 1, then 1 < 3
                // matches the second part and its (1, col) is returned, or EMPTY_VALUE if col is
                // past that part's width.
                for (int i = 0; i < ranges.size(); i++) {
                    ZArrayI range = ranges.get(i);
                    int rows = range.getRowSize();
                    if (row < rows) {
                        int cols = range.getColSize();
                        if (col < cols) {
                            return range.getValue(row, col);
                        }
                        else {
                            return Value.EMPTY_VALUE;
                        }
                    }
                    else {
                        row-=rows;
                    }
                    if(row<0) {
                        break;
                    }
                }
                break;
            case HORIZONTAL:
                // Same walk as the vertical case with rows and columns swapped: col is reduced by
                // each part's width until it fits one.
                for (ZArrayI range : ranges) {
                    int cols = range.getColSize();
                    if (col < cols) {
                        int rows = range.getRowSize();
                        if (row < rows) {
                            return range.getValue(row, col);
                        }
                        else {
                            return Value.EMPTY_VALUE;
                        }
                    }
                    else {
                        col-=cols;
                    }
                    if(col<0) {
                        break;
                    }
                }
            }
        }
        // Reached for out-of-bounds indices or if no part matched.
        return Value.getInstance(Cell.Type.ERROR, new Throwable(CellUtil.getErrorString(Cell.Error.VALUE)));
    }
    
    /**
     * Recurses through nested StackedRange parts; parts that are neither Range nor StackedRange
     * never match.
     */
    public boolean isMember(Sheet sheet, int row, int col) {
        for (ZArrayI ar : ranges) {
            if (ar instanceof Range) {
                Range range=(Range)ar;
                if (range.isMember(sheet, row, col)) {
                    return true;
                }
            }
            else if (ar instanceof StackedRange) {
                StackedRange range=(StackedRange)ar;
                if (range.isMember(sheet, row, col)) {
                    return true;
                }
            }
        }
        return false;
    }
        
    public List<ZArrayI> getRanges() {
        // Returns a copy so callers cannot alter this object's parts through it.
        return ImmutableList.copyOf(ranges);
    }
    public StackDirection getStackDirection() {
        return stackDirection;
    }
    @Override
    public void addArrayValues(Stack stk) {
        // Pushes row by row, left to right, including padding cells as EMPTY_VALUE.
        for (int i = 0; i < getRowSize(); i++) {
            for (int j = 0; j < getColSize(); j++) {
                stk.push(getValue(i, j));
            }
        }
    }
    
    /**
     * Builds, per part, the list of row offsets covered; for a Range, a sheet row with a repeat
     * count covers several offsets at once, capped at the rows left in the range.
     */
    private static List<List<Integer>> getRedundantRows(List<ZArrayI> ranges) {
        List<List<Integer>> list = new ArrayList<List<Integer>>();
        for (ZArrayI array : ranges) {
            List<Integer> rowsHandled = new ArrayList<Integer>();
            if (array instanceof Range) {
                Range range = (Range) array;
                int row = range.getStartRowIndex();
                Sheet sheet = range.getSheet();
                for (int i = 0; i < array.getRowSize(); i++) {
                    ReadOnlyRow rowElement = com.adventnet.zoho.websheet.model.RangeIterator.getReadOnlyRowAtSheet(sheet,row + i);
                    Row rowImpl = rowElement.getRow();
                    if (rowImpl == null) {
                        rowsHandled.add(i);
                    }
                    else {
                        rowImpl.getRowIndex();
                        int rowsToRepeat = rowElement.getRowsRepeated();
                        int rowsAllowedToRepeat = array.getRowSize() - i;
                        // Example: range of 5 rows, row object at offset 1 repeated 10 times:
                        // min(10, 4) = 4, so offsets 1 to 4 are added.
                        int rowsActuallyRepeated = Math.min(rowsToRepeat, rowsAllowedToRepeat);
                        int exclusiveEnd = rowsActuallyRepeated + i;
                        for (; i < exclusiveEnd; i++) {
                            rowsHandled.add(i);
                        }
                        // Undoes the inner loop's overshoot so the outer loop's i++ lands on the
                        // first offset not yet handled.
                        i--;
                    }
                }
            }
            else {
                for (int i = 0; i < array.getRowSize(); i++) {
                    rowsHandled.add(i);
                }
            }
            list.add(rowsHandled);
        }
        return list;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Summing ignores part order while equals compares lists in order; equal objects still get
        // equal hashes, which is all the contract needs.
        for (ZArrayI array : ranges) {
            result += array.hashCode();
        }
        result = prime * result + ((stackDirection == null) ? 0 : stackDirection.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        StackedRange other = (StackedRange) obj;
        if (ranges == null) {
            if (other.ranges != null) {
                return false;
            }
        }
        else if (!ranges.equals(other.ranges)) {
            return false;
        }
        if (stackDirection != other.stackDirection) {
            return false;
        }
        return true;
    }

    public static enum StackDirection {
        VERTICAL, HORIZONTAL;
    }
    
    @Override
    public String toString() {
        return ranges.toString()+" "+stackDirection;
    }
}
