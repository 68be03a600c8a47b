/*
 * Walks the rows of a sheet between a start and an end row index, either downward from the top or
 * upward from the bottom, and hands out ReadOnlyRow views. It keeps two cursors: storedReadOnlyRow
 * covers a whole repeated block clipped to the range, and nextReadOnlyRow steps one row index at a
 * time inside that block, moving the block cursor on when the block runs out. The constructor
 * fixes the range and primes both cursors. Each nextReadOnlyRow call returns the current cursor
 * and advances it, so it gives null once the range is used up.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.util.Utility;

// consuming a readonlyrow as such without modification is advised
public class RowIterator {

    /**
     * TOP makes the walk go toward higher row indexes, and BOTTOM makes it go from the end index
     * toward lower ones.
     */
    public enum IterationStartPositionEnum {
        TOP, BOTTOM
    }
    Sheet rowSheet;
    private int startRowIndex;
    private int endRowIndex;
    private boolean isIncrPositive, skipHiddenRows;
    /**
     * When true, callers get one view per row index instead of one view per repeated block.
     */
    private boolean isRepeatRedundant;
    private ReadOnlyRow storedReadOnlyRow, nextReadOnlyRow;

    /**
     * Returns the current cursor and then advances it, so the constructor must have primed both
     * cursors before the first call.
     */
    public ReadOnlyRow nextReadOnlyRow() {
        ReadOnlyRow toRet;
        if (isRepeatRedundant) {
            toRet = nextReadOnlyRow;
            updateNextReadOnlyRow();
        } else {
            toRet = storedReadOnlyRow;
            updateStoredReadOnlyRow();
        }
        return toRet;
    }

    private void updateStoredReadOnlyRow() {
        // In block mode nextReadOnlyRow keeps its constructor value and is never null, so only the
        // stored cursor decides when the walk ends here.
        if (storedReadOnlyRow == null || nextReadOnlyRow == null) {
            storedReadOnlyRow = null;
        } else {
            // Going down, the step skips the whole block; for example, a block at 5 repeated 3
            // leads to 8. Going up, it moves to the row just above, and getStoredReadOnlyRowAt
            // widens that back to its block start.
            int startIndex = (storedReadOnlyRow.getRowIndex() + (isIncrPositive ? storedReadOnlyRow.getRowsRepeated() : -1));
            if (skipHiddenRows) {
                startIndex = computeNextVisibleRowIndex(startIndex);
            }
            if (startIndex >= startRowIndex && startIndex <= endRowIndex) {
                storedReadOnlyRow = getStoredReadOnlyRowAt(startIndex);
            } else {
                storedReadOnlyRow = null;
            }
        }
    }

    private void updateNextReadOnlyRow() {
        if (nextReadOnlyRow == null || storedReadOnlyRow == null) {
            nextReadOnlyRow = null;
        } else {
            int startIndex = (nextReadOnlyRow.getRowIndex() + (isIncrPositive ? 1 : -1));
            // Forward, a repeat of 1 means the last index of the block has been handed out.
            // Backward, reaching the block's first index means the same.
            if ((isIncrPositive && nextReadOnlyRow.getRowsRepeated() == 1) ||
                (!isIncrPositive && storedReadOnlyRow.getRowIndex() == nextReadOnlyRow.getRowIndex())) { // this condition used when negative iteration is being done on rows.
                if (skipHiddenRows) {
                    startIndex = computeNextVisibleRowIndex(startIndex);
                }
                updateStoredReadOnlyRow();
                nextReadOnlyRow = storedReadOnlyRow != null ? new ReadOnlyRow(storedReadOnlyRow.getSheet(), storedReadOnlyRow.getRow(),
                                                                              startIndex, isIncrPositive ? storedReadOnlyRow.getRowsRepeated() : 1) : null;
            } else {
                // This stays inside the current block. Forward, (5,3) becomes (6,2) and then
                // (7,1). Backward, the count grows by one for each step up.
                nextReadOnlyRow = new ReadOnlyRow(storedReadOnlyRow.getSheet(), storedReadOnlyRow.getRow(), startIndex, nextReadOnlyRow.getRowsRepeated() + (isIncrPositive ? -1 : 1));
            }
        }
    }

    private ReadOnlyRow getStoredReadOnlyRowAt(int indexRequested) {
        ReadOnlyRow ro = getReadOnlyRowAtSheet(rowSheet, indexRequested);
        int startIndex, repCount = ro.getRowsRepeated();
        if (isIncrPositive) {
            startIndex = indexRequested;
            // This clips the block so it does not pass endRowIndex. With endRowIndex 10 and a
            // block at 8 repeated 5, the count becomes 3.
            repCount = Math.min(repCount, endRowIndex - ro.getRowIndex() + 1);
        } else {
            startIndex = getORowIndexForNegativeIncr(indexRequested);
            // For example, a request at 7 inside a block starting at 5 gives a view at 5 with
            // count 3.
            repCount = indexRequested - startIndex + 1;
        }
        if (repCount != ro.getRowsRepeated()) {
            ro = new ReadOnlyRow(ro.getSheet(), ro.getRow(), startIndex, repCount);
        }
        return ro;
    }

    /**
     * Finds the first index of the block that holds indexRequested, used when walking upward.
     */
    private int getORowIndexForNegativeIncr(int indexRequested) {
        Row toRet = rowSheet.getRowReadOnly(indexRequested);
        if (toRet == null) {
            Row BRow = null;
            int maxRId = Math.min(indexRequested - 1, rowSheet.getRows().size() - 1);
            for (int i = maxRId; i >= startRowIndex; i--) {
                BRow = rowSheet.getRowReadOnly(i);
                if (BRow != null) {
                    break;
                }
            }
            if (BRow != null) {
                // For example, a row at 2 repeated 3 covers indexes 2 to 4, so a request at 4
                // gives 2. A request at 6 lies in the empty gap after it, so it gives 5.
                if (BRow.getRowsRepeated() > indexRequested - BRow.getRowIndex()) {
                    return BRow.getRowIndex();
                } else {
                    return BRow.getRowIndex() + BRow.getRowsRepeated();
                }
            } else {
                // With no stored row above, the empty stretch is taken to begin at startRowIndex, or
                // at the end of the row list when past it, but never before startRowIndex.
                return indexRequested < rowSheet.getRows().size() ? startRowIndex : Math.max(startRowIndex, rowSheet.getRows().size());
            }
        } else {
            return toRet.getRowIndex();
        }
    }

    private int computeNextVisibleRowIndex(int indexRequested) {
        if (indexRequested >= startRowIndex && indexRequested <= endRowIndex) {
            ReadOnlyRow RO = rowSheet.getReadOnlyRow(indexRequested);
            // Only a non-null row marked other than visible is skipped, so empty indexes count as
            // visible. The index returned can lie outside the range, and updateStoredReadOnlyRow
            // checks for that.
            while (RO.getRow() != null && RO.getRow().getVisibility() != null && !"visible".equals(RO.getRow().getVisibility())) {
                indexRequested += isIncrPositive ? RO.getRowsRepeated() : -1;
                RO = rowSheet.getReadOnlyRow(indexRequested);
            }
        }
        return indexRequested;
    }

    public RowIterator(Sheet uSheet, int startCol, int endRowIndex, IterationStartPositionEnum startPosition, boolean skipHiddenRows, boolean isUsedRowIndexIncluded, boolean repeatRedundantiterations) {
        this.rowSheet = uSheet;
        this.startRowIndex = startCol;

        // When the flag is set, the sheet's used row index replaces the endRowIndex argument as
        // the bound.
        this.endRowIndex = isUsedRowIndexIncluded ? uSheet.getUsedRowIndex() : endRowIndex;
        this.isIncrPositive = startPosition == IterationStartPositionEnum.TOP;
        this.skipHiddenRows = skipHiddenRows;

        int initialIteration = (isIncrPositive ? startCol : endRowIndex);
        isRepeatRedundant = repeatRedundantiterations;
        storedReadOnlyRow = getStoredReadOnlyRowAt(initialIteration);

        Sheet initialSheet;
        Row initialRow;
        int initialRowIndex, initialRepCount = 0;

        initialSheet = storedReadOnlyRow.getSheet();
        initialRow = storedReadOnlyRow.getRow();
        initialRowIndex = isIncrPositive ? startCol : endRowIndex;
        // Walking upward, the step cursor starts with count 1 and grows as it moves up.
        initialRepCount = isIncrPositive ? storedReadOnlyRow.getRowsRepeated() : 1;
        nextReadOnlyRow = new ReadOnlyRow(initialSheet, initialRow, initialRowIndex, initialRepCount);

    }

    /**
     * When the sheet has no row object at the index, the view spans the empty stretch up to the
     * next stored row. For example, empty slots 4 to 6 before a row at 7 give a repeat of 3. Past
     * the last stored row the stretch reaches Utility.MAXNUMOFROWS.
     */
    public static ReadOnlyRow getReadOnlyRowAtSheet(Sheet usheet, int rowIndex) {
        ReadOnlyRow ro = usheet.getReadOnlyRow(rowIndex);
        if (ro.getRow() == null) {
            int i = ro.getRowIndex();
            // find the next stored row to bound the empty stretch
            for (i++; i < usheet.getRows().size(); i++) {
                if (usheet.getRows().get(i) != null) {
                    break;
                }
            }
            ro = new ReadOnlyRow(usheet, ro.getRow(), rowIndex, (i >= usheet.getRows().size() ? Utility.MAXNUMOFROWS : i) - rowIndex);
        }
        return ro;
    }
}
