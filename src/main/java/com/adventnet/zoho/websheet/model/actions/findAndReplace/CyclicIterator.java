/*
 * Walks the cells of a list of rectangular ranges one at a time, starting from a chosen coordinate
 * and wrapping around past the end, so that a full cycle with no skips visits each cell once.
 * Ranges are added first as inclusive row and column limits. setStartingCoordinate then places the
 * cursor, and setClockWise chooses row-major forward order or its exact reverse. next() copies the
 * pending cursor into current, which the getters read, and then moves the pending cursor on. A
 * counter checked against the total cell count ends the cycle, and escapeCurrentRow adds to that
 * counter when it skips cells.
 */
package com.adventnet.zoho.websheet.model.actions.findAndReplace;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

class CyclicIterator {

    /**
     * Each entry is {maxRowOffset, maxColOffset}, both inclusive, so {1, 2} is a block of 2 rows
     * by 3 columns, 6 cells in all.
     */
    private List<int[]> points = new ArrayList<>();
    /**
     * Sum of the cell counts of all ranges; next() returns false once iterationCount reaches it.
     */
    private int totalIteration;
    private boolean isClockWise = true;
    /**
     * Set when the cursor wraps from the last cell back to the first, or in reverse from the first
     * back to the last; the next call to next() then sets isRestarted.
     */
    private boolean isReachedEnd = false;
    private boolean isRestarted = false;
    private int iterationCount = 0;
    /**
     * Pending cursor {rangeIndex, rowOffset, colOffset} that the next call to next() returns.
     * current holds the cell last returned and stays null until the first call.
     */
    private int[] next = new int[]{0, 0, 0};
    private int[] current = null;
    /**
     * Starting coordinate; escapeCurrentRow uses it to tell whether the row being skipped is the
     * row the cycle began in.
     */
    private int[] original = next.clone();

    CyclicIterator() {
    }

    public void add(int colSize) {
        if (colSize < 0) {
            throw new IllegalArgumentException("[colSize] : [" + colSize + "]");
        }
        points.add(new int[]{0, colSize});
        // A single-row range with row limit 0, so it adds colSize + 1 cells: add(4) adds 5.
        totalIteration += (0 + 1) * (colSize + 1);
    }

    void add(int rowSize, int colSize) {
        if (rowSize < 0 || colSize < 0) {
            throw new IllegalArgumentException("[rowSize, colSize] : [" + rowSize + "," + colSize + "]");
        }
        points.add(new int[]{rowSize, colSize});
        totalIteration += (rowSize + 1) * (colSize + 1);
    }

    void setStartingCoordinate(int rangeIndex, int rowIndex, int colIndex) {
        if (rangeIndex < 0 || rowIndex < 0 || colIndex < 0) {
            throw new IllegalArgumentException("[rangeIndex, rowIndex, colIndex] : [" + rangeIndex + "," + rowIndex + "," + colIndex + "]");
        }
        // Accepts only an existing range with offsets inside its inclusive limits. A valid start
        // also clears the iteration counter but leaves the wrap flags for reset to clear.
        if (rangeIndex < points.size() && rowIndex <= points.get(rangeIndex)[0] && colIndex <= points.get(rangeIndex)[1]) {
            next = new int[]{rangeIndex, rowIndex, colIndex};
            original = next.clone();
            iterationCount = 0;
        } else {
            // The error message reports the requested range's limits, or the last range's limits
            // when the range index is out of bounds.
            int rIndex = points.size() - 1;
            int rLimit = points.get(rIndex)[0];
            int colLimit = points.get(rIndex)[1];
            if (rangeIndex < points.size()) {
                rLimit = points.get(rangeIndex)[0];
                colLimit = points.get(rangeIndex)[1];
            }
            throw new IllegalArgumentException("[rangeIndex, rowIndex, colIndex] :  [" + rangeIndex + "," + rowIndex + "," + colIndex + "] limit : [" + rIndex + "," + rLimit + "," + colLimit + "]");
        }
    }

    //restart the cursor
    void reset() {
        // Leaves the cursor where it is and only clears the counter and the wrap flags, so a fresh
        // full cycle begins at the pending position.
        iterationCount = 0;
        isReachedEnd = false;
        isRestarted = false;
    }

    void setClockWise(boolean isClockWise) {
        this.isClockWise = isClockWise;
    }

    boolean isRestarted() {
        return isRestarted;
    }

    boolean next() {
        // Returns false once as many cells as the ranges hold have been counted; each true return
        // counts one more.
        if (iterationCount >= totalIteration) {
            return false;
        }

        // The wrap was recorded on an earlier call, so the cell about to be returned comes after
        // the wrap.
        if (isReachedEnd) {
            isRestarted = true;
        }

        current = next.clone();
        int rIndex = next[0];
        int rowIndex = next[1];
        int colIndex = next[2];
        int rLimit = points.get(rIndex)[0];
        int colLimit = points.get(rIndex)[1];

        // Forward order moves by column, then row, then range, and wraps to {0, 0, 0}. With ranges
        // {1, 2} and {0, 4}, the cell {0, 1, 2} is followed by {1, 0, 0}, and {1, 0, 4} is
        // followed by {0, 0, 0}.
        if (isClockWise) {
            if (colIndex == colLimit) {
                next[2] = 0;
                if (rowIndex == rLimit) {
                    next[1] = 0;
                    if (rIndex == points.size() - 1) {
                        next[0] = 0;
                        isReachedEnd = true;
                    } else {
                        next[0]++;
                    }
                } else {
                    next[1]++;
                }
            } else {
                next[2]++;
            }
        } else {
            // Reverse order steps left, then to the last column of the row above, then to the last
            // cell of the previous range; from the first cell of range 0 it goes to the last cell
            // of the last range.
            if (colIndex == 0) {
                next[2] = colLimit;
                if (rowIndex == 0) {
                    next[1] = rLimit;
                    if (rIndex == 0) {
                        next[0] = points.size() - 1;
                        next[1] = points.get(next[0])[0];
                        next[2] = points.get(next[0])[1];
                        isReachedEnd = true;
                    } else {
                        next[0]--;
                        next[1] = points.get(next[0])[0];
                        next[2] = points.get(next[0])[1];
                    }
                } else {
                    next[1]--;
                }
            } else {
                next[2]--;
            }
        }
        iterationCount++;
        return true;
    }

    /**
     * Escapes the remaining cells of the currently iterating row and moves
     * the cursor to the next row.
     */
    void escapeCurrentRow() {
        // Needs an earlier call to next(); otherwise it throws NoSuchElementException.
        checkNull();
        // If the skipped row is the starting row and the cursor is at or past the starting column
        // (at or before it, in reverse), the cells of that row that come before the start in
        // walking order are also charged to the counter. The cycle therefore ends before coming
        // back to them; a clockwise start at column 3 charges 3 extra cells.
        if (current[0] == original[0] && current[1] == original[1]) {
            if (isClockWise) {
                if (original[2] <= current[2]) {
                    iterationCount += original[2];
                }
            } else {
                if (original[2] >= current[2]) {
                    iterationCount += (points.get(original[0])[1] - original[2]);
                }
            }
        }
        // Acts only when the pending cursor is still in the same row. It charges the cells from
        // the pending column to the end of the row, moves to the row's last column and lets next()
        // take that cell, so the cursor ends up on the next row. For example, with a limit of 4
        // and a current column of 1, next() adds 1 to the 2 charged cells, columns 2 to 4 are
        // passed over, and current becomes column 4. In reverse, the same happens toward column 0.
        if (current[0] == next[0] && current[1] == next[1]) {
            if (isClockWise) {
                iterationCount += points.get(next[0])[1] - next[2];
                next[2] = points.get(next[0])[1];
                next();
            } else {
                iterationCount += next[2];
                next[2] = 0;
                next();
            }
        }
    }

    /**
     * The getters read the cell last returned, not the pending one, and they throw before the
     * first next().
     */
    int getRangeIndex() {
        checkNull();
        return current[0];
    }

    int getRowIndex() {
        checkNull();
        return current[1];
    }

    int getColIndex() {
        checkNull();
        return current[2];
    }

    private void checkNull() {
        if (current == null) {
            throw new NoSuchElementException();
        }
    }

    public static void main(String[] args) {
    }

}
