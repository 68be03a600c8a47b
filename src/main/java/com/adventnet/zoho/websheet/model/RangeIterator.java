package com.adventnet.zoho.websheet.model;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the cells of a rectangle of a sheet from one of its corners, row by row, and hands out a
 * ReadOnlyCell per block of identical cells (a cell with its row and column repeats, cut to the
 * rectangle), or one per position when repeats are to be taken apart. Empty positions come out
 * only when blanks are included; hidden and filtered rows only when asked for.
 */
public class RangeIterator implements Iterator<ReadOnlyCell>
{
    public enum IterationStartPositionEnum
    {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM
    }

    private final Sheet sheet;
    private final int startRow, startCol, endRow, endCol;
    private final boolean rowsDown, colsRight;
    private final boolean isBlankIncluded;
    private final boolean isRepeatRedundant;
    private final boolean isHiddenIncluded;
    private final boolean isSelectiveIncluded;

    private int row, col;
    private int rowsInBlock;
    private ReadOnlyCell next;

    public RangeIterator(Range range, IterationStartPositionEnum startPos, boolean isBlankIncluded, boolean isRepeatRedundant,
                         boolean isColumnHeaderIncluded, boolean isHiddenIncluded, boolean isSelectiveIncluded)
    {
        this(range.getSheet(), range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex(),
             startPos, isBlankIncluded, isRepeatRedundant, isColumnHeaderIncluded, isHiddenIncluded, isSelectiveIncluded);
    }

    public RangeIterator(Sheet sheet, int startRow, int startCol, int endRow, int endCol, IterationStartPositionEnum startPos,
                         boolean isBlankIncluded, boolean isRepeatRedundant, boolean isColumnHeaderIncluded, boolean isHiddenIncluded,
                         boolean isSelectiveIncluded)
    {
        this.sheet = sheet;
        this.startRow = Math.min(startRow, endRow);
        this.endRow = Math.max(startRow, endRow);
        this.startCol = Math.min(startCol, endCol);
        this.endCol = Math.max(startCol, endCol);
        this.rowsDown = startPos != IterationStartPositionEnum.BOTTOM_LEFT && startPos != IterationStartPositionEnum.BOTTOM_RIGHT
                && startPos != IterationStartPositionEnum.BOTTOM;
        this.colsRight = startPos != IterationStartPositionEnum.TOP_RIGHT && startPos != IterationStartPositionEnum.BOTTOM_RIGHT;
        this.isBlankIncluded = isBlankIncluded;
        // going backwards a block is only known at its first index, so each position comes alone
        this.isRepeatRedundant = isRepeatRedundant || !rowsDown || !colsRight;
        this.isHiddenIncluded = isHiddenIncluded;
        this.isSelectiveIncluded = isSelectiveIncluded;
        this.row = rowsDown ? this.startRow : this.endRow;
        this.col = colsRight ? this.startCol : this.endCol;
        this.rowsInBlock = -1;
        this.next = sheet == null ? null : findNext();
    }

    @Override
    public boolean hasNext()
    {
        return next != null;
    }

    @Override
    public ReadOnlyCell next()
    {
        if (next == null)
        {
            throw new NoSuchElementException();
        }
        ReadOnlyCell toRet = next;
        next = findNext();
        return toRet;
    }

    private boolean rowInRange(int r)
    {
        return r >= startRow && r <= endRow;
    }

    private boolean isRowShown(ReadOnlyRow ror)
    {
        Row r = ror.getRow();
        if (r == null)
        {
            return true;
        }
        String visibility = r.getVisibility();
        if ("filter".equals(visibility))
        {
            return isSelectiveIncluded || isHiddenIncluded;
        }
        return isHiddenIncluded || "visible".equals(visibility);
    }

    private ReadOnlyCell findNext()
    {
        while (rowInRange(row))
        {
            ReadOnlyRow ror = sheet.getReadOnlyRow(row);
            int rowsLeft = rowsDown ? Math.min(Math.max(ror.getRowsRepeated(), 1), endRow - row + 1) : 1;
            if (isRepeatRedundant)
            {
                rowsLeft = 1;
            }
            rowsInBlock = rowsLeft;
            if (isRowShown(ror))
            {
                while (col >= startCol && col <= endCol)
                {
                    ReadOnlyCell roc = sheet.getReadOnlyCell(row, col);
                    int colsLeft = colsRight ? Math.min(Math.max(roc.getColsRepeated(), 1), endCol - col + 1) : 1;
                    if (isRepeatRedundant)
                    {
                        colsLeft = 1;
                    }
                    int c = col;
                    col += colsRight ? colsLeft : -1;
                    Cell cell = roc.getCell();
                    if (cell != null || isBlankIncluded)
                    {
                        return new ReadOnlyCell(sheet, cell, row, c, rowsInBlock, colsLeft);
                    }
                }
            }
            row += rowsDown ? rowsInBlock : -1;
            col = colsRight ? startCol : endCol;
        }
        return null;
    }

    /**
     * The cell view at a position of the sheet; with isRepeatRedundant the repeats read 1.
     */
    public static ReadOnlyCell getReadOnlyCellAtSheet(Sheet sheet, int rowIndex, int colIndex, boolean isRepeatRedundant)
    {
        ReadOnlyCell roc = sheet.getReadOnlyCell(rowIndex, colIndex);
        if (isRepeatRedundant)
        {
            return new ReadOnlyCell(sheet, roc.getCell(), rowIndex, colIndex, 1, 1);
        }
        return roc;
    }

    /**
     * The row view at an index of the sheet, or null for a negative index.
     */
    public static ReadOnlyRow getReadOnlyRowAtSheet(Sheet sheet, int rowIndex)
    {
        return rowIndex < 0 ? null : sheet.getReadOnlyRow(rowIndex);
    }

    public static ReadOnlyColumnHeader getReadOnlyColumnHeaderAtSheet(Sheet sheet, int colIndex)
    {
        return colIndex < 0 ? null : sheet.getReadOnlyColumnHeader(colIndex);
    }

    /**
     * True when the row holds no content between the two columns (inclusive).
     */
    public static boolean isRowEmpty(Row row, int startCol, int endCol)
    {
        if (row == null)
        {
            return true;
        }
        int size = row.getCells().size();
        for (int c = startCol; c <= endCol && c < size; c++)
        {
            Cell cell = row.getCells().get(c);
            if (cell != null && !cell.isEmpty())
            {
                return false;
            }
        }
        return true;
    }
}
