package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.ContentValidation;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.Protection;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.ext.IntegralSet;
import com.adventnet.zoho.websheet.model.ext.LinearIntegralRange;
import com.adventnet.zoho.websheet.model.ext.TreeBasedIntegralSet;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.ColumnStyle;
import com.adventnet.zoho.websheet.model.style.ParagraphStyle;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.style.TextStyle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Operations on rectangles of a sheet: intersections and merges of ranges, visible (unhidden,
 * unfiltered) rows, clearing, and setting styles, borders and number formats over a rectangle of
 * cells, of column headers or of rows. Row and column indices are inclusive.
 */
public final class RangeUtil
{
    public static final Logger LOGGER = Logger.getLogger(RangeUtil.class.getName());

    private RangeUtil()
    {
    }

    /** The edges of a rectangular reference. */
    public enum RangeEdge
    {
        TOP, BOTTOM, LEFT, RIGHT
    }

    /** The direction a row or column of cells runs in. */
    public enum Orientation
    {
        HORIZONTAL, VERTICAL
    }

    /** The rectangle of a range without its sheet, as a value (equal rectangles are equal). */
    public static class SheetRange
    {
        private final int startRowIndex, startColIndex, endRowIndex, endColIndex;

        public SheetRange(int startRowIndex, int startColIndex, int endRowIndex, int endColIndex)
        {
            this.startRowIndex = startRowIndex;
            this.startColIndex = startColIndex;
            this.endRowIndex = endRowIndex;
            this.endColIndex = endColIndex;
        }

        public static SheetRange fromDataRange(DataRange range)
        {
            return new SheetRange(range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex());
        }

        public int getStartRowIndex()
        {
            return startRowIndex;
        }

        public int getStartColIndex()
        {
            return startColIndex;
        }

        public int getEndRowIndex()
        {
            return endRowIndex;
        }

        public int getEndColIndex()
        {
            return endColIndex;
        }

        public Range toRange(Sheet sheet)
        {
            return new Range(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex);
        }

        @Override
        public boolean equals(Object o)
        {
            if (!(o instanceof SheetRange))
            {
                return false;
            }
            SheetRange r = (SheetRange) o;
            return startRowIndex == r.startRowIndex && startColIndex == r.startColIndex && endRowIndex == r.endRowIndex
                    && endColIndex == r.endColIndex;
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(startRowIndex, startColIndex, endRowIndex, endColIndex);
        }

        @Override
        public String toString()
        {
            return "[" + startRowIndex + "," + startColIndex + ":" + endRowIndex + "," + endColIndex + "]";
        }
    }

    /** The position of a cell, as a value. */
    public static class SheetCell
    {
        private final int rowIndex, colIndex;

        public SheetCell(int rowIndex, int colIndex)
        {
            this.rowIndex = rowIndex;
            this.colIndex = colIndex;
        }

        public static SheetCell fromCell(Cell cell)
        {
            return new SheetCell(cell.getRowIndex(), cell.getColumnIndex());
        }

        public int getRowIndex()
        {
            return rowIndex;
        }

        public int getColIndex()
        {
            return colIndex;
        }

        @Override
        public boolean equals(Object o)
        {
            return o instanceof SheetCell && ((SheetCell) o).rowIndex == rowIndex && ((SheetCell) o).colIndex == colIndex;
        }

        @Override
        public int hashCode()
        {
            return 31 * rowIndex + colIndex;
        }
    }

    /**
     * Cells (or rectangles) of one sheet gathered into as few rectangles as possible: runs of
     * neighbouring cells in a row become one rectangle, and rectangles of the same columns in
     * following rows are joined.
     */
    public static class MergeCells
    {
        private final Sheet sheet;
        private final List<SheetRange> ranges = new ArrayList<>();

        public MergeCells(Collection<Cell> cells)
        {
            Sheet s = null;
            for (Cell cell : cells)
            {
                if (s == null && cell.getRow() != null)
                {
                    s = cell.getRow().getSheet();
                }
                ranges.add(new SheetRange(cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(),
                                          cell.getColumnIndex() + Math.max(cell.getColsRepeated(), 1) - 1));
            }
            this.sheet = s;
        }

        public MergeCells(Sheet sheet, Collection<SheetRange> sheetRanges)
        {
            this.sheet = sheet;
            this.ranges.addAll(sheetRanges);
        }

        public List<Range> toRanges()
        {
            List<Range> result = new ArrayList<>();
            for (SheetRange r : merge(ranges))
            {
                result.add(r.toRange(sheet));
            }
            return result;
        }

        private static List<SheetRange> merge(List<SheetRange> input)
        {
            List<SheetRange> sorted = new ArrayList<>(input);
            sorted.sort(Comparator.comparingInt(SheetRange::getStartRowIndex).thenComparingInt(SheetRange::getStartColIndex));
            // runs in a row
            List<SheetRange> runs = new ArrayList<>();
            for (SheetRange r : sorted)
            {
                SheetRange last = runs.isEmpty() ? null : runs.get(runs.size() - 1);
                if (last != null && last.startRowIndex == r.startRowIndex && last.endRowIndex == r.endRowIndex
                        && r.startColIndex <= last.endColIndex + 1)
                {
                    runs.set(runs.size() - 1, new SheetRange(last.startRowIndex, last.startColIndex, last.endRowIndex,
                                                             Math.max(last.endColIndex, r.endColIndex)));
                }
                else
                {
                    runs.add(r);
                }
            }
            // same columns in following rows
            List<SheetRange> result = new ArrayList<>();
            for (SheetRange r : runs)
            {
                boolean joined = false;
                for (int i = 0; i < result.size(); i++)
                {
                    SheetRange m = result.get(i);
                    if (m.startColIndex == r.startColIndex && m.endColIndex == r.endColIndex && m.endRowIndex + 1 == r.startRowIndex)
                    {
                        result.set(i, new SheetRange(m.startRowIndex, m.startColIndex, r.endRowIndex, m.endColIndex));
                        joined = true;
                        break;
                    }
                }
                if (!joined)
                {
                    result.add(r);
                }
            }
            return result;
        }
    }

    // ---- rectangles ----

    /** The common part of two ranges of the same sheet, or null when they don't meet. */
    public static DataRange intersection(DataRange first, DataRange second)
    {
        if (first == null || second == null || !Objects.equals(first.getAssociatedSheetName(), second.getAssociatedSheetName()))
        {
            return null;
        }
        int sr = Math.max(first.getStartRowIndex(), second.getStartRowIndex());
        int sc = Math.max(first.getStartColIndex(), second.getStartColIndex());
        int er = Math.min(first.getEndRowIndex(), second.getEndRowIndex());
        int ec = Math.min(first.getEndColIndex(), second.getEndColIndex());
        if (sr > er || sc > ec)
        {
            return null;
        }
        return new DataRange(first.getAssociatedSheetName(), sr, sc, er, ec);
    }

    /** True when the first range holds the whole of the second. */
    public static boolean isContainsRange(DataRange outer, DataRange inner)
    {
        return outer.getStartRowIndex() <= inner.getStartRowIndex() && outer.getStartColIndex() <= inner.getStartColIndex()
                && outer.getEndRowIndex() >= inner.getEndRowIndex() && outer.getEndColIndex() >= inner.getEndColIndex();
    }

    /** True when the cell lies in the rectangle of the same sheet. */
    public static boolean isCellInsideRange(String rangeAsn, int startRow, int startCol, int endRow, int endCol, String cellAsn,
                                            int row, int col)
    {
        return Objects.equals(rangeAsn, cellAsn) && row >= startRow && row <= endRow && col >= startCol && col <= endCol;
    }

    /**
     * Cuts the hole out of every range of the list: each range meeting it is replaced by the up to
     * four pieces around the common part (above, below, left and right of it).
     */
    public static List<DataRange> breakRanges(List<DataRange> ranges, DataRange hole)
    {
        List<DataRange> result = new ArrayList<>();
        for (DataRange r : ranges)
        {
            DataRange common = intersection(r, hole);
            if (common == null)
            {
                result.add(r);
                continue;
            }
            String asn = r.getAssociatedSheetName();
            if (r.getStartRowIndex() < common.getStartRowIndex())
            {
                result.add(new DataRange(asn, r.getStartRowIndex(), r.getStartColIndex(), common.getStartRowIndex() - 1, r.getEndColIndex()));
            }
            if (common.getEndRowIndex() < r.getEndRowIndex())
            {
                result.add(new DataRange(asn, common.getEndRowIndex() + 1, r.getStartColIndex(), r.getEndRowIndex(), r.getEndColIndex()));
            }
            if (r.getStartColIndex() < common.getStartColIndex())
            {
                result.add(new DataRange(asn, common.getStartRowIndex(), r.getStartColIndex(), common.getEndRowIndex(), common.getStartColIndex() - 1));
            }
            if (common.getEndColIndex() < r.getEndColIndex())
            {
                result.add(new DataRange(asn, common.getStartRowIndex(), common.getEndColIndex() + 1, common.getEndRowIndex(), r.getEndColIndex()));
            }
        }
        return result;
    }

    /** The ranges without overlaps, joined where they line up. */
    public static List<DataRange> splitAndMergeDataRanges(List<DataRange> ranges)
    {
        List<DataRange> disjoint = new ArrayList<>();
        for (DataRange r : ranges)
        {
            disjoint = breakRanges(disjoint, r);
            disjoint.add(r);
        }
        List<DataRange> result = new ArrayList<>();
        java.util.Map<String, List<SheetRange>> bySheet = new java.util.LinkedHashMap<>();
        for (DataRange r : disjoint)
        {
            bySheet.computeIfAbsent(r.getAssociatedSheetName(), k -> new ArrayList<>()).add(SheetRange.fromDataRange(r));
        }
        for (java.util.Map.Entry<String, List<SheetRange>> e : bySheet.entrySet())
        {
            for (SheetRange r : MergeCells.merge(e.getValue()))
            {
                result.add(new DataRange(e.getKey(), r.startRowIndex, r.startColIndex, r.endRowIndex, r.endColIndex));
            }
        }
        return result;
    }

    /** The ranges (all of one sheet) joined where one holds another or they line up. */
    public static List<Range> mergeRanges(List<Range> ranges)
    {
        if (ranges == null || ranges.size() < 2)
        {
            return ranges;
        }
        List<Range> result = new ArrayList<>();
        for (Range r : ranges)
        {
            mergeAndAddRangeToList(r, result);
        }
        return result;
    }

    /**
     * Adds the range to the list, joining it with a range of the list that holds it, that it holds
     * or that it continues (same rows side by side, or same columns one above the other).
     */
    public static void mergeAndAddRangeToList(Range range, List<Range> list)
    {
        Range current = range;
        boolean changed = true;
        while (changed)
        {
            changed = false;
            for (int i = 0; i < list.size(); i++)
            {
                Range other = list.get(i);
                if (other.getSheet() != current.getSheet())
                {
                    continue;
                }
                Range joined = join(other, current);
                if (joined != null)
                {
                    list.remove(i);
                    current = joined;
                    changed = true;
                    break;
                }
            }
        }
        list.add(current);
    }

    private static Range join(Range a, Range b)
    {
        DataRange da = a.toDataRange(), db = b.toDataRange();
        if (isContainsRange(da, db))
        {
            return a;
        }
        if (isContainsRange(db, da))
        {
            return b;
        }
        boolean sameRows = da.getStartRowIndex() == db.getStartRowIndex() && da.getEndRowIndex() == db.getEndRowIndex();
        boolean sameCols = da.getStartColIndex() == db.getStartColIndex() && da.getEndColIndex() == db.getEndColIndex();
        if (sameRows && Math.max(da.getStartColIndex(), db.getStartColIndex()) <= Math.min(da.getEndColIndex(), db.getEndColIndex()) + 1)
        {
            return new Range(a.getSheet(), da.getStartRowIndex(), Math.min(da.getStartColIndex(), db.getStartColIndex()), da.getEndRowIndex(),
                             Math.max(da.getEndColIndex(), db.getEndColIndex()));
        }
        if (sameCols && Math.max(da.getStartRowIndex(), db.getStartRowIndex()) <= Math.min(da.getEndRowIndex(), db.getEndRowIndex()) + 1)
        {
            return new Range(a.getSheet(), Math.min(da.getStartRowIndex(), db.getStartRowIndex()), da.getStartColIndex(),
                             Math.max(da.getEndRowIndex(), db.getEndRowIndex()), da.getEndColIndex());
        }
        return null;
    }

    /** The column count of rectangles put side by side (all of the same height): their widths added. */
    public static int getColSizeOfRectangularRanges(List<Range> ranges)
    {
        int size = 0;
        for (Range r : ranges)
        {
            size += r.getEndColIndex() - r.getStartColIndex() + 1;
        }
        return size;
    }

    /** The visible row count of rectangles put one below the other: their visible rows added. */
    public static int getVisibleRowSizeOfRectangularRanges(Sheet sheet, List<Range> ranges)
    {
        VisibleRows visibleRows = VisibleRows.forSheet(sheet);
        int size = 0;
        for (Range r : ranges)
        {
            size += getVisibleRowCount(r.getSheet(), r.getStartRowIndex(), r.getEndRowIndex(), r.getSheet() == sheet ? visibleRows : null);
        }
        return size;
    }

    // ---- visible rows and columns ----

    private static boolean isRowVisible(Row row)
    {
        return row == null || row.getVisibility() == null || "visible".equals(row.getVisibility());
    }

    /** The rows of the sheet that are neither hidden nor filtered out, between the two (inclusive). */
    public static IntegralSet getVisibleRows(Sheet sheet, int startRow, int endRow)
    {
        IntegralSet set = new TreeBasedIntegralSet();
        for (int row = startRow; row <= endRow; )
        {
            ReadOnlyRow ror = sheet.getReadOnlyRow(row);
            int count = Math.min(Math.max(ror.getRowsRepeated(), 1), endRow - row + 1);
            if (isRowVisible(ror.getRow()))
            {
                set.add(row, count);
            }
            row += count;
        }
        return set;
    }

    /** The columns of the sheet that are not hidden, between the two (inclusive). */
    public static IntegralSet getVisibleCols(Sheet sheet, int startCol, int endCol)
    {
        IntegralSet set = new TreeBasedIntegralSet();
        for (int col = startCol; col <= endCol; )
        {
            com.adventnet.zoho.websheet.model.ReadOnlyColumnHeader roch = sheet.getReadOnlyColumnHeader(col);
            int count = Math.min(Math.max(roch.getColsRepeated(), 1), endCol - col + 1);
            ColumnHeader header = roch.getColumnHeader();
            if (header == null || "visible".equals(header.getVisibility()))
            {
                set.add(col, count);
            }
            col += count;
        }
        return set;
    }

    public static int getVisibleRowCount(Sheet sheet, int startRow, int endRow)
    {
        return getVisibleRowCount(sheet, startRow, endRow, null);
    }

    /** How many of the rows between the two (inclusive) are visible. */
    public static int getVisibleRowCount(Sheet sheet, int startRow, int endRow, VisibleRows visibleRows)
    {
        if (visibleRows != null)
        {
            return visibleRows.getVisibleRowCount(startRow, endRow);
        }
        return getVisibleRows(sheet, startRow, endRow).size();
    }

    public static int getNthVisibleRowIndex(Sheet sheet, int startRow, int n)
    {
        return getNthVisibleRowIndex(sheet, startRow, n, null);
    }

    /** The index of the n-th visible row counted from startRow (startRow itself is the first). */
    public static int getNthVisibleRowIndex(Sheet sheet, int startRow, int n, VisibleRows visibleRows)
    {
        if (visibleRows != null)
        {
            return visibleRows.getNthVisible(startRow, n);
        }
        int seen = 0;
        int row = startRow;
        for (; row < Utility.MAXNUMOFROWS; row++)
        {
            if (isRowVisible(sheet.getRowReadOnly(row) != null ? sheet.getRowReadOnly(row) : sheet.getReadOnlyRow(row).getRow()))
            {
                seen++;
                if (seen == n)
                {
                    return row;
                }
            }
        }
        return Utility.MAXNUMOFROWS - 1;
    }

    /** The index of the n-th row from startRow that a filter doesn't hide. */
    public static int getNthUnfilteredRowIndex(Sheet sheet, int startRow, int n)
    {
        int seen = 0;
        for (int row = startRow; row < Utility.MAXNUMOFROWS; row++)
        {
            Row r = sheet.getReadOnlyRow(row).getRow();
            if (r == null || !"filter".equals(r.getVisibility()))
            {
                seen++;
                if (seen == n)
                {
                    return row;
                }
            }
        }
        return Utility.MAXNUMOFROWS - 1;
    }

    /** The rectangle cut into runs of visible rows (all its columns each). */
    public static List<DataRange> getVisibleRowsRange(Sheet sheet, int startRow, int startCol, int endRow, int endCol, boolean isUnfilteredOnly)
    {
        List<DataRange> result = new ArrayList<>();
        int runStart = -1;
        for (int row = startRow; row <= endRow + 1; row++)
        {
            boolean visible = false;
            if (row <= endRow)
            {
                Row r = sheet.getReadOnlyRow(row).getRow();
                visible = isUnfilteredOnly ? r == null || !"filter".equals(r.getVisibility()) : isRowVisible(r);
            }
            if (visible && runStart < 0)
            {
                runStart = row;
            }
            else if (!visible && runStart >= 0)
            {
                result.add(new DataRange(sheet.getAssociatedName(), runStart, startCol, row - 1, endCol));
                runStart = -1;
            }
        }
        return result;
    }

    /** The visible cells of the rectangle as rectangles (visible rows by visible columns). */
    public static List<DataRange> getVisibleRanges(Sheet sheet, int startRow, int startCol, int endRow, int endCol)
    {
        List<DataRange> result = new ArrayList<>();
        for (DataRange rows : getVisibleRowsRange(sheet, startRow, startCol, endRow, endCol, false))
        {
            int runStart = -1;
            for (int col = startCol; col <= endCol + 1; col++)
            {
                boolean visible = false;
                if (col <= endCol)
                {
                    ColumnHeader header = sheet.getReadOnlyColumnHeader(col).getColumnHeader();
                    visible = header == null || "visible".equals(header.getVisibility());
                }
                if (visible && runStart < 0)
                {
                    runStart = col;
                }
                else if (!visible && runStart >= 0)
                {
                    result.add(new DataRange(sheet.getAssociatedName(), rows.getStartRowIndex(), runStart, rows.getEndRowIndex(), col - 1));
                    runStart = -1;
                }
            }
        }
        return result;
    }

    public static void hideRows(Sheet sheet, int startRow, int endRow)
    {
        setVisibility(sheet, startRow, endRow, "collapse");
    }

    public static void unHideRows(Sheet sheet, int startRow, int endRow)
    {
        setVisibility(sheet, startRow, endRow, "visible");
    }

    /** Sets the visibility ("visible", "collapse", "filter") of the rows. */
    public static void setVisibility(Sheet sheet, int startRow, int endRow, String visibility)
    {
        for (Row row : getRows(sheet, startRow, endRow, false))
        {
            row.setVisibility(visibility);
        }
    }

    public static void hideColumns(Sheet sheet, int startCol, int endCol)
    {
        for (ColumnHeader header : getColumnHeaders(sheet, startCol, endCol))
        {
            header.setVisibility("collapse", true);
        }
    }

    public static void unHideColumns(Sheet sheet, int startCol, int endCol)
    {
        for (ColumnHeader header : getColumnHeaders(sheet, startCol, endCol))
        {
            header.setVisibility("visible", true);
        }
    }

    /**
     * The rows from startRow to endRow, made so they can be changed; with isRepeatedAllowed a
     * block of identical rows comes once, else each row index gets its own row.
     */
    public static List<Row> getRows(Sheet sheet, int startRow, int endRow, boolean isRepeatedAllowed)
    {
        List<Row> rows = new ArrayList<>();
        sheet.getRow(startRow);
        if (endRow + 1 < Utility.MAXNUMOFROWS)
        {
            sheet.getRow(endRow + 1);
        }
        for (int row = startRow; row <= endRow; )
        {
            Row r = isRepeatedAllowed ? sheet.getReadOnlyRow(row).getRow() : sheet.getRow(row);
            if (r == null)
            {
                r = sheet.getRow(row);
            }
            rows.add(r);
            row += isRepeatedAllowed ? Math.max(r.getRowsRepeated() - (row - r.getRowIndex()), 1) : 1;
        }
        return rows;
    }

    /** The column headers from startCol to endCol, one for each column, made so they can be changed. */
    public static List<ColumnHeader> getColumnHeaders(Sheet sheet, int startCol, int endCol)
    {
        List<ColumnHeader> headers = new ArrayList<>();
        if (endCol + 1 < Utility.MAXNUMOFCOLS)
        {
            sheet.getColumnHeader(endCol + 1);
        }
        for (int col = startCol; col <= endCol; col++)
        {
            ColumnHeader header = sheet.getColumnHeader(col);
            header.setColsRepeated(1);
            headers.add(header);
        }
        return headers;
    }

    // ---- contents ----

    /** True when no cell of the rectangle holds a value or formula (with isValueOnly, other content is ignored). */
    public static boolean isBlankRange(Sheet sheet, int startRow, int startCol, int endRow, int endCol, boolean isValueOnly)
    {
        for (int row = startRow; row <= endRow; row++)
        {
            for (int col = startCol; col <= endCol; )
            {
                ReadOnlyCell roc = sheet.getReadOnlyCell(row, col);
                Cell cell = roc.getCell();
                if (cell != null)
                {
                    boolean blank = isValueOnly ? !cell.isFormula() && cell.getValue().getValue() == null : cell.isEmpty();
                    if (!blank)
                    {
                        return false;
                    }
                }
                col += Math.max(roc.getColsRepeated(), 1);
            }
        }
        return true;
    }

    /** The type most of the values of the ranges have ("float", "string", "date", ...), "string" when none. */
    public static String getDataType(List<Range> ranges)
    {
        java.util.Map<Cell.Type, Integer> counts = new java.util.EnumMap<>(Cell.Type.class);
        for (Range range : ranges)
        {
            for (int row = range.getStartRowIndex(); row <= range.getEndRowIndex(); row++)
            {
                for (int col = range.getStartColIndex(); col <= range.getEndColIndex(); col++)
                {
                    Cell cell = range.getSheet().getReadOnlyCell(row, col).getCell();
                    if (cell != null && cell.getValue().getValue() != null)
                    {
                        counts.merge(cell.getValue().getType(), 1, Integer::sum);
                    }
                }
            }
        }
        Cell.Type best = Cell.Type.STRING;
        int max = 0;
        for (java.util.Map.Entry<Cell.Type, Integer> e : counts.entrySet())
        {
            if (e.getValue() > max)
            {
                max = e.getValue();
                best = e.getKey();
            }
        }
        return best.name().toLowerCase(Locale.ENGLISH);
    }

    /** The nearest column from col, moving by step, whose cell in the row is blank (or, with isBlank false, filled). */
    public static int findColumnIndex(Sheet sheet, int row, int col, int step, boolean isNonBlank)
    {
        int c = col;
        while (c + step >= 0 && c + step < Utility.MAXNUMOFCOLS)
        {
            boolean blank = isBlankRange(sheet, row, c + step, row, c + step, true);
            if (isNonBlank == blank)
            {
                break;
            }
            c += step;
        }
        return c;
    }

    /**
     * The block of filled cells around the rectangle: it grows by a row or column on a side
     * while the line next to that side holds a value.
     */
    public static DataRange detectDataRange(Sheet sheet, int startRow, int startCol, int endRow, int endCol, boolean isSingleCellAllowed)
    {
        int sr = startRow, sc = startCol, er = endRow, ec = endCol;
        boolean grown = true;
        while (grown)
        {
            grown = false;
            if (sr > 0 && !isBlankRange(sheet, sr - 1, sc, sr - 1, ec, true)) { sr--; grown = true; }
            if (er < Utility.MAXNUMOFROWS - 1 && !isBlankRange(sheet, er + 1, sc, er + 1, ec, true)) { er++; grown = true; }
            if (sc > 0 && !isBlankRange(sheet, sr, sc - 1, er, sc - 1, true)) { sc--; grown = true; }
            if (ec < Utility.MAXNUMOFCOLS - 1 && !isBlankRange(sheet, sr, ec + 1, er, ec + 1, true)) { ec++; grown = true; }
        }
        if (!isSingleCellAllowed && sr == er && sc == ec && isBlankRange(sheet, sr, sc, er, ec, true))
        {
            return null;
        }
        return new DataRange(sheet.getAssociatedName(), sr, sc, er, ec);
    }

    private interface CellAction
    {
        void apply(Cell cell) throws Exception;
    }

    /** Runs the action on each cell of the rectangle that exists, after giving each position its own cell. */
    private static void forEachCell(Sheet sheet, int startRow, int startCol, int endRow, int endCol, boolean createCells, CellAction action)
    {
        for (Row row : getRows(sheet, startRow, endRow, false))
        {
            for (int col = startCol; col <= endCol; col++)
            {
                Cell cell = createCells ? sheet.getCell(row.getRowIndex(), col) : sheet.getCellReadOnly(row.getRowIndex(), col);
                if (cell == null)
                {
                    continue;
                }
                if (createCells || cell.getColsRepeated() > 1)
                {
                    cell = sheet.getCell(row.getRowIndex(), col);
                    if (col + 1 < Utility.MAXNUMOFCOLS)
                    {
                        sheet.getCell(row.getRowIndex(), col + 1);
                    }
                    ((CellImpl) cell).setColsRepeated(1);
                }
                try
                {
                    action.apply(cell);
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.WARNING, "Engine : range action failed on a cell", e);
                }
            }
        }
        sheet.setIsModified(true);
    }

    /** Empties values and formulas of the rectangle. */
    public static void clearContent(Sheet sheet, int startRow, int startCol, int endRow, int endCol)
    {
        forEachCell(sheet, startRow, startCol, endRow, endCol, false, cell -> cell.setValue(Value.EMPTY_VALUE));
    }

    /** Removes the comments of the rectangle. */
    public static void clearAnnotation(Sheet sheet, int startRow, int startCol, int endRow, int endCol)
    {
        forEachCell(sheet, startRow, startCol, endRow, endCol, false, cell -> cell.setAnnotation(null));
    }

    /** Removes the styles and number formats of the rectangle. */
    public static void clearStyle(Sheet sheet, int startRow, int startCol, int endRow, int endCol)
    {
        forEachCell(sheet, startRow, startCol, endRow, endCol, false, cell -> {
            ((CellImpl) cell).setStyleName(null, false);
            ((CellImpl) cell).setPattern(null, false, false);
        });
    }

    /** Empties the rectangle: values, formulas, comments, links, attachments, styles and validations. */
    public static void clearAll(Sheet sheet, int startRow, int startCol, int endRow, int endCol)
    {
        forEachCell(sheet, startRow, startCol, endRow, endCol, false, cell -> {
            cell.clearContent(true);
            cell.removeAllAttachments();
            ((CellImpl) cell).setStyleName(null, false);
            ((CellImpl) cell).setPattern(null, false, false);
            ((CellImpl) cell).setContentValidationName(null, false);
        });
    }

    /** Empties the source of a cut: contents, comments, links and attachments, keeping nothing. */
    public static void clearForCutPaste(Sheet sheet, int startRow, int startCol, int endRow, int endCol)
    {
        clearAll(sheet, startRow, startCol, endRow, endCol);
    }

    public static void setCellStyleNameAsNull(Sheet sheet, int startRow, int startCol, int endRow, int endCol)
    {
        forEachCell(sheet, startRow, startCol, endRow, endCol, false, cell -> ((CellImpl) cell).setStyleName(null, false));
    }

    public static void setCellStyleNameAsDefault(Sheet sheet, int startRow, int startCol, int endRow, int endCol)
    {
        forEachCell(sheet, startRow, startCol, endRow, endCol, true, cell -> ((CellImpl) cell).setStyleName("Default", false));
    }

    public static void setCHCellStyleNameAsDefault(Sheet sheet, int startCol, int endCol)
    {
        for (ColumnHeader header : getColumnHeaders(sheet, startCol, endCol))
        {
            header.setDefaultCellStyleName("Default");
        }
    }

    /** Sets the number format of each cell of the rectangle; returns those cells, whose shown text changes. */
    public static List<Cell> setPattern(Sheet sheet, int startRow, int startCol, int endRow, int endCol, Pattern pattern)
    {
        List<Cell> changed = new ArrayList<>();
        forEachCell(sheet, startRow, startCol, endRow, endCol, true, cell -> {
            ((CellImpl) cell).setPattern(pattern, false, false);
            changed.add(cell);
        });
        return changed;
    }

    /**
     * Sets the number format of the columns (what their cells show when they have none of their
     * own); returns the columns' existing cells, whose shown text may change.
     */
    public static List<Cell> setCHPattern(Sheet sheet, int startCol, int endCol, Pattern pattern)
    {
        for (ColumnHeader header : getColumnHeaders(sheet, startCol, endCol))
        {
            header.setPattern(pattern, true);
        }
        List<Cell> affected = new ArrayList<>();
        forEachCell(sheet, 0, startCol, sheet.getUsedRowIndex(), endCol, false, affected::add);
        return affected;
    }

    /** The number format the cells of the rectangle share, or null when they differ. */
    public static Pattern getRangePattern(Sheet sheet, int startRow, int startCol, int endRow, int endCol)
    {
        Pattern shared = null;
        boolean first = true;
        for (int row = startRow; row <= endRow; row++)
        {
            for (int col = startCol; col <= endCol; col++)
            {
                Cell cell = sheet.getReadOnlyCell(row, col).getCell();
                Pattern p = cell == null ? null : ((CellImpl) cell).getPattern(2);
                if (first)
                {
                    shared = p;
                    first = false;
                }
                else if (!Objects.equals(shared, p))
                {
                    return null;
                }
            }
        }
        return shared;
    }

    /** Gives the cells of the rectangle the validation. */
    public static void setContentValidationToCell(Sheet sheet, List<Range> ranges, ContentValidation validation)
    {
        String name = validation == null ? null : validation.getName();
        for (Range r : ranges)
        {
            forEachCell(sheet, r.getStartRowIndex(), r.getStartColIndex(), r.getEndRowIndex(), r.getEndColIndex(), true,
                        cell -> ((CellImpl) cell).setContentValidationName(name, false));
        }
    }

    // ---- styles ----

    /** Sets a bean property ("fontWeight", "borderTop", ...) of a cell, text or paragraph style. */
    private static void setStyleProperty(CellStyle style, String className, String propertyName, String value)
    {
        Object target = style;
        if ("TextStyle".equals(className))
        {
            if (style.getTextStyle() == null)
            {
                style.setTextStyle(new TextStyle());
            }
            target = style.getTextStyle();
        }
        else if ("ParagraphStyle".equals(className))
        {
            if (style.getParagraphStyle() == null)
            {
                style.setParagraphStyle(new ParagraphStyle());
            }
            target = style.getParagraphStyle();
        }
        invokeSetter(target, propertyName, value);
    }

    private static void invokeSetter(Object target, String propertyName, String value)
    {
        String setter = "set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
        try
        {
            Method method = target.getClass().getMethod(setter, String.class);
            method.invoke(target, value);
        }
        catch (ReflectiveOperationException e)
        {
            LOGGER.log(Level.WARNING, "Engine : no style property {0} on {1}", new Object[]{propertyName, target.getClass().getSimpleName()});
        }
    }

    /**
     * The workbook's style equal to the given one, or the given one added under a new name.
     */
    private static String registerCellStyle(Workbook workbook, CellStyle style)
    {
        for (CellStyle existing : workbook.getCellStyleMap().values())
        {
            if (existing.equals(style) && existing.getStyleName() != null && !existing.isDefaultStyle())
            {
                return existing.getStyleName();
            }
        }
        style.setStyleName("temp" + UUID.randomUUID());
        style.setDisplayName(null);
        style.setIsDefaultStyle(false);
        workbook.addCellStyle(style);
        return style.getStyleName();
    }

    private static CellStyle startStyle(Workbook workbook, CellStyle current)
    {
        CellStyle style = current != null ? current.clone() : new CellStyle();
        if (current != null && current.isDefaultStyle())
        {
            // a named style stays the parent of the changed one
            style = new CellStyle();
            style.setParenStyleName(current.getStyleName());
        }
        else if (current == null && workbook.getCellStyle("Default") != null)
        {
            style.setParenStyleName("Default");
        }
        return style;
    }

    public static void setCellStyleProperty(Sheet sheet, int startRow, int startCol, int endRow, int endCol, String className,
                                            String propertyName, String value)
    {
        setCellStyleProperty(sheet, startRow, startCol, endRow, endCol, Collections.singletonList(className),
                             Collections.singletonList(propertyName), Collections.singletonList(value));
    }

    /**
     * Sets style properties on every cell of the rectangle: each cell's style is copied, changed
     * and put in the workbook (cells whose styles end equal share one).
     */
    public static void setCellStyleProperty(Sheet sheet, int startRow, int startCol, int endRow, int endCol, List<String> classNames,
                                            List<String> propertyNames, List<String> values)
    {
        Workbook workbook = sheet.getWorkbook();
        java.util.Map<String, String> done = new java.util.HashMap<>();
        forEachCell(sheet, startRow, startCol, endRow, endCol, true, cell -> {
            String old = cell.getStyleName();
            String key = String.valueOf(old);
            String newName = done.get(key);
            if (newName == null)
            {
                CellStyle style = startStyle(workbook, ((CellImpl) cell).getCellStyleReadOnly());
                for (int i = 0; i < propertyNames.size(); i++)
                {
                    setStyleProperty(style, classNames.get(i), propertyNames.get(i), values.get(i));
                }
                newName = registerCellStyle(workbook, style);
                done.put(key, newName);
            }
            ((CellImpl) cell).setStyleName(newName, false);
        });
    }

    /** Sets style properties on the default cell style of the columns. */
    public static void setCHCellStyleProperty(Sheet sheet, int startCol, int endCol, List<String> classNames, List<String> propertyNames,
                                              List<String> values)
    {
        Workbook workbook = sheet.getWorkbook();
        for (ColumnHeader header : getColumnHeaders(sheet, startCol, endCol))
        {
            CellStyle style = startStyle(workbook, header.getCellStyleReadOnly());
            for (int i = 0; i < propertyNames.size(); i++)
            {
                setStyleProperty(style, classNames.get(i), propertyNames.get(i), values.get(i));
            }
            header.setDefaultCellStyleName(registerCellStyle(workbook, style));
        }
    }

    /** Sets column style properties ("columnWidth", ...) on the columns. */
    public static void setColumnStyleProperty(Sheet sheet, int startCol, int endCol, List<String> propertyNames, List<String> values)
    {
        Workbook workbook = sheet.getWorkbook();
        for (ColumnHeader header : getColumnHeaders(sheet, startCol, endCol))
        {
            ColumnStyle style = header.getColumnStyleReadOnly().clone();
            style.setStyleProperty(propertyNames, values);
            style.setStyleName("temp" + UUID.randomUUID());
            workbook.addColumnStyle(style);
            header.setStyleName(style.getStyleName(), true);
        }
    }

    /** Sets row style properties ("rowHeight", ...) on the rows. */
    public static void setRowStyleProperty(Sheet sheet, int startRow, int endRow, List<String> propertyNames, List<String> values)
    {
        for (Row row : getRows(sheet, startRow, endRow, false))
        {
            RowStyle style = row.getRowStyle();
            for (int i = 0; i < propertyNames.size(); i++)
            {
                invokeSetter(style, propertyNames.get(i), values.get(i));
            }
            row.setRowStyle(style);
        }
    }

    /** True for a border value that draws nothing. */
    public static boolean isBorderNone(String border)
    {
        return border == null || border.trim().isEmpty() || "none".equalsIgnoreCase(border.trim()) || border.trim().startsWith("0in");
    }

    /**
     * Sets borders on the rectangle: 13 its left edge, 14 its right edge, 16 its top edge, 17 its
     * bottom edge, 25 and 36 every side of every cell.
     */
    public static void setRangeBorder(Sheet sheet, int startRow, int startCol, int endRow, int endCol, int borderPosition, String borderValue)
    {
        switch (borderPosition)
        {
            case 13:
                setCellStyleProperty(sheet, startRow, startCol, endRow, startCol, "CellStyle", "borderLeft", borderValue);
                break;
            case 14:
                setCellStyleProperty(sheet, startRow, endCol, endRow, endCol, "CellStyle", "borderRight", borderValue);
                break;
            case 16:
                setCellStyleProperty(sheet, startRow, startCol, startRow, endCol, "CellStyle", "borderTop", borderValue);
                break;
            case 17:
                setCellStyleProperty(sheet, endRow, startCol, endRow, endCol, "CellStyle", "borderBottom", borderValue);
                break;
            case 25:
            case 36:
                setCellStyleProperty(sheet, startRow, startCol, endRow, endCol, java.util.Arrays.asList("CellStyle", "CellStyle", "CellStyle", "CellStyle", "CellStyle"),
                                     java.util.Arrays.asList("border", "borderTop", "borderBottom", "borderLeft", "borderRight"),
                                     java.util.Arrays.asList(isBorderNone(borderValue) ? null : borderValue, null, null, null, null));
                break;
            default:
                LOGGER.log(Level.INFO, "Engine : border position {0} not known", borderPosition);
        }
    }

    /** The distinct non-null cells of the rectangle, in row order. */
    static Set<Cell> getCells(Sheet sheet, int startRow, int startCol, int endRow, int endCol)
    {
        Set<Cell> cells = new LinkedHashSet<>();
        for (int row = startRow; row <= endRow; row++)
        {
            for (int col = startCol; col <= endCol; col++)
            {
                Cell cell = sheet.getCellReadOnly(row, col);
                if (cell != null)
                {
                    cells.add(cell);
                }
            }
        }
        return cells;
    }

    /**
     * The cell references that make up a range reference, in order (a nested range gives its own
     * ends).
     */
    public static List<ASTVarNode> getAsVarNodesList(ASTRangeNode rangeNode) {
        List<ASTVarNode> nodes = new ArrayList<>();
        addVarNodes(rangeNode, nodes);
        return nodes;
    }

    private static void addVarNodes(Node node, List<ASTVarNode> nodes) {
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            Node child = node.jjtGetChild(i);
            if (child instanceof ASTVarNode) {
                nodes.add((ASTVarNode) child);
            } else {
                addVarNodes(child, nodes);
            }
        }
    }

    /**
     * The edges of a range reference seen from a formula at baseRow/baseCol: the smallest and
     * largest row and column its ends refer to.
     */
    public static int getVarTopRowIndex(ASTRangeNode rangeNode, int baseRow) throws EvaluationException {
        return rowEdge(rangeNode, baseRow, true);
    }

    public static int getVarBottomRowIndex(ASTRangeNode rangeNode, int baseRow) throws EvaluationException {
        return rowEdge(rangeNode, baseRow, false);
    }

    public static int getVarLeftColIndex(ASTRangeNode rangeNode, int baseCol) throws EvaluationException {
        return colEdge(rangeNode, baseCol, true);
    }

    public static int getVarRightColIndex(ASTRangeNode rangeNode, int baseCol) throws EvaluationException {
        return colEdge(rangeNode, baseCol, false);
    }

    private static int rowEdge(ASTRangeNode rangeNode, int baseRow, boolean min) throws EvaluationException {
        int edge = min ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        for (ASTVarNode node : getAsVarNodesList(rangeNode)) {
            int row = node.getVarRowIndex(baseRow);
            edge = min ? Math.min(edge, row) : Math.max(edge, row);
        }
        return edge;
    }

    private static int colEdge(ASTRangeNode rangeNode, int baseCol, boolean min) throws EvaluationException {
        int edge = min ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        for (ASTVarNode node : getAsVarNodesList(rangeNode)) {
            int col = node.getVarColIndex(baseCol);
            edge = min ? Math.min(edge, col) : Math.max(edge, col);
        }
        return edge;
    }

    /**
     * Moves one edge of a range reference seen from a formula at base: the top edge down by n
     * rows, the bottom edge up by n, the left edge right by n, the right edge left by n (a
     * negative n moves it the other way). The end that forms the edge is changed in place.
     */
    public static void shrinkTopBy(ASTRangeNode rangeNode, int baseRow, int n) throws EvaluationException {
        ASTVarNode end = edgeNode(rangeNode, baseRow, true, true);
        end.setRowValue(end.getRowValue() + n);
    }

    public static void shrinkBottomBy(ASTRangeNode rangeNode, int baseRow, int n) throws EvaluationException {
        ASTVarNode end = edgeNode(rangeNode, baseRow, true, false);
        end.setRowValue(end.getRowValue() - n);
    }

    public static void shrinkLeftBy(ASTRangeNode rangeNode, int baseCol, int n) throws EvaluationException {
        ASTVarNode end = edgeNode(rangeNode, baseCol, false, true);
        end.setColValue(end.getColValue() + n);
    }

    public static void shrinkRightBy(ASTRangeNode rangeNode, int baseCol, int n) throws EvaluationException {
        ASTVarNode end = edgeNode(rangeNode, baseCol, false, false);
        end.setColValue(end.getColValue() - n);
    }

    private static ASTVarNode edgeNode(ASTRangeNode rangeNode, int base, boolean rows, boolean min) throws EvaluationException {
        ASTVarNode edge = null;
        int edgeIndex = 0;
        for (ASTVarNode node : getAsVarNodesList(rangeNode)) {
            int index = rows ? node.getVarRowIndex(base) : node.getVarColIndex(base);
            if (edge == null || (min ? index < edgeIndex : index > edgeIndex)) {
                edge = node;
                edgeIndex = index;
            }
        }
        return edge;
    }
    /** Whether a range protection that does not let the user edit covers part of the range. */
    public static boolean isRangeHasLockedRange(Sheet sheet, DataRange range, String userId, int action) {
        for (Map.Entry<Protection, List<Range>> entry : sheet.getProtectionRangeMap().entrySet()) {
            if (entry.getKey().isAuthorized(userId, true)) {
                continue;
            }
            for (Range locked : entry.getValue()) {
                if (intersection(locked.toDataRange(), range) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Protects the rectangle with the permissions of the map (ranges of equal permissions share one protection). */
    public static void protectRange(Sheet sheet, int startRow, int startCol, int endRow, int endCol, EnumMap permissionMap) {
        Protection protection = new Protection(permissionMap);
        sheet.getProtectionRangeMap().computeIfAbsent(protection, key -> new ArrayList<>()).add(new Range(sheet, startRow, startCol, endRow, endCol));
    }

    /**
     * Clears the cells a merge covers, keeping the cells that stay visible: the first column of
     * each row (t 151, merge across), the first row of each column (t 150), else the first cell.
     */
    public static void clearForMerge(Sheet sheet, int startRow, int startCol, int endRow, int endCol, int t, boolean skipCellLockControl) {
        if (t == 151) {
            if (startCol < endCol) {
                clearContent(sheet, startRow, startCol + 1, endRow, endCol);
            }
        } else if (t == 150) {
            if (startRow < endRow) {
                clearContent(sheet, startRow + 1, startCol, endRow, endCol);
            }
        } else {
            if (startCol < endCol) {
                clearContent(sheet, startRow, startCol + 1, startRow, endCol);
            }
            if (startRow < endRow) {
                clearContent(sheet, startRow + 1, startCol, endRow, endCol);
            }
        }
    }

    /** Makes the cells checkboxes: a cell without a boolean value becomes FALSE. The rectangle as a list. */
    public static List<Range> addCheckboxValue(Sheet sheet, int startRow, int startCol, int endRow, int endCol) {
        Value unchecked = Value.getInstance(Cell.Type.BOOLEAN, false);
        for (int row = startRow; row <= endRow; row++) {
            for (int col = startCol; col <= endCol; col++) {
                Cell cell = sheet.getCellReadOnly(row, col);
                if (cell == null || cell.getValue() == null || cell.getValue().getType() != Cell.Type.BOOLEAN) {
                    sheet.getCell(row, col).setValue(unchecked);
                }
            }
        }
        List<Range> ranges = new ArrayList<>();
        ranges.add(new Range(sheet, startRow, startCol, endRow, endCol));
        return ranges;
    }

    /** The parts of the sheet's checkbox ranges inside the rectangle. */
    public static List<Range> getCheckboxRanges(Sheet sheet, int startRow, int startCol, int endRow, int endCol) {
        DataRange area = new DataRange(sheet.getAssociatedName(), startRow, startCol, endRow, endCol);
        List<Range> ranges = new ArrayList<>();
        for (Range checkbox : sheet.getCheckboxRangeList()) {
            DataRange common = intersection(checkbox.toDataRange(), area);
            if (common != null) {
                ranges.add(new Range(sheet, common.getStartRowIndex(), common.getStartColIndex(), common.getEndRowIndex(), common.getEndColIndex()));
            }
        }
        return ranges;
    }

    /** The runs of rows between startRow and endRow that one repeated row stands for, in order (a row of its own is a run of one). */
    public static List<LinearIntegralRange> getRepeatedRowRanges(Sheet sheet, int startRow, int endRow) {
        List<LinearIntegralRange> runs = new ArrayList<>();
        for (int row = startRow; row <= endRow; ) {
            ReadOnlyRow readOnlyRow = RangeIterator.getReadOnlyRowAtSheet(sheet, row);
            int repeated = readOnlyRow == null ? 1 : Math.max(1, readOnlyRow.getRowsRepeated());
            int end = Math.min(endRow, row + repeated - 1);
            runs.add(new LinearIntegralRange(row, end));
            row = end + 1;
        }
        return runs;
    }

    private static boolean isInside(Range range, int row, int col) {
        return row >= range.getStartRowIndex() && row <= range.getEndRowIndex() && col >= range.getStartColIndex() && col <= range.getEndColIndex();
    }

    private static boolean isOnSheetOf(ASTVarNode var, Cell target, Range range) throws EvaluationException {
        return var.isSheetRelative() || var.getVarSheet(target.getRow().getSheet()) == range.getSheet();
    }

    /**
     * Whether a cell reference of the formula, seen from the target cell, is relative and points
     * outside the range, or absolute and points inside it.
     */
    public static boolean isTreeContainsRelRefsOutsideOrAbsRefsInsideRange(Node node, Cell target, Range range) throws EvaluationException {
        if (node instanceof ASTVarNode) {
            ASTVarNode var = (ASTVarNode) node;
            boolean inside = isOnSheetOf(var, target, range) && isInside(range, var.getVarRowIndex(target.getRowIndex()), var.getVarColIndex(target.getColumnIndex()));
            boolean relative = var.isRowRelative() || var.isColRelative();
            return relative != inside;
        }
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            if (isTreeContainsRelRefsOutsideOrAbsRefsInsideRange(node.jjtGetChild(i), target, range)) {
                return true;
            }
        }
        return false;
    }

    /** How many ends of the range reference, seen from the target cell, lie outside the range. */
    public static int numNodesOutsideRange(ASTRangeNode rangeNode, Cell target, Range range) throws EvaluationException {
        int count = 0;
        for (ASTVarNode var : getAsVarNodesList(rangeNode)) {
            if (!isOnSheetOf(var, target, range) || !isInside(range, var.getVarRowIndex(target.getRowIndex()), var.getVarColIndex(target.getColumnIndex()))) {
                count++;
            }
        }
        return count;
    }

    /**
     * The edges of the range reference, seen from the target cell, that lie wholly inside the
     * range: its top or bottom row within the range's rows while its columns are within the
     * range's columns, likewise its left or right column.
     */
    public static Set<RangeEdge> getContainingEdges(ASTRangeNode rangeNode, Cell target, Range range) throws EvaluationException {
        Set<RangeEdge> edges = EnumSet.noneOf(RangeEdge.class);
        for (ASTVarNode var : getAsVarNodesList(rangeNode)) {
            if (!isOnSheetOf(var, target, range)) {
                return edges;
            }
        }
        int top = getVarTopRowIndex(rangeNode, target.getRowIndex());
        int bottom = getVarBottomRowIndex(rangeNode, target.getRowIndex());
        int left = getVarLeftColIndex(rangeNode, target.getColumnIndex());
        int right = getVarRightColIndex(rangeNode, target.getColumnIndex());
        boolean colsInside = left >= range.getStartColIndex() && right <= range.getEndColIndex();
        boolean rowsInside = top >= range.getStartRowIndex() && bottom <= range.getEndRowIndex();
        if (colsInside && top >= range.getStartRowIndex() && top <= range.getEndRowIndex()) {
            edges.add(RangeEdge.TOP);
        }
        if (colsInside && bottom >= range.getStartRowIndex() && bottom <= range.getEndRowIndex()) {
            edges.add(RangeEdge.BOTTOM);
        }
        if (rowsInside && left >= range.getStartColIndex() && left <= range.getEndColIndex()) {
            edges.add(RangeEdge.LEFT);
        }
        if (rowsInside && right >= range.getStartColIndex() && right <= range.getEndColIndex()) {
            edges.add(RangeEdge.RIGHT);
        }
        return edges;
    }

    /**
     * The range the reference gives from the cell, stretched by n rows (VERTICAL) or n columns
     * (HORIZONTAL): the sources of n more cells that follow the first one.
     */
    public static Range getRange(ASTRangeNode rangeNode, Cell cell, Orientation orientation, int n) throws EvaluationException {
        Sheet sheet = cell.getRow().getSheet();
        List<ASTVarNode> ends = getAsVarNodesList(rangeNode);
        Sheet refSheet = ends.isEmpty() || ends.get(0).isSheetRelative() ? sheet : ends.get(0).getVarSheet(sheet);
        int top = getVarTopRowIndex(rangeNode, cell.getRowIndex());
        int bottom = getVarBottomRowIndex(rangeNode, cell.getRowIndex());
        int left = getVarLeftColIndex(rangeNode, cell.getColumnIndex());
        int right = getVarRightColIndex(rangeNode, cell.getColumnIndex());
        if (orientation == Orientation.VERTICAL) {
            bottom += n;
        } else {
            right += n;
        }
        return new Range(refSheet, top, left, bottom, right);
    }
}
