/*
 * Finds the block of non-empty cells around a seed cell, or takes a given range, and reads its
 * leading rows as a tree of column headers. getTableRange grows a one-cell range by repeated
 * passes of visitAroundOnce until a pass changes nothing, and caches the result. getColumnsTree
 * first ensures that range and decides from the ColumnDetectionType whether headers exist, then
 * builds the tree with detectChildren, one header row per tree level. getFlattenedColumnHeaders
 * turns the tree into slash-joined header paths. A Workbook is passed on each call because the
 * detector holds only a sheet name and indices.
 */
package com.adventnet.zoho.websheet.model.analyse;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class TableDetecter {

   /**
    * Sheet name plus one row and column index; used only as the seed, and turned into a
    * single-cell range before growing.
    */
   private static class DataCell {
      private final String asn;
      private final int rowIndex;
      private final int columnIndex;

      public DataCell(final String asn, final int rowIndex, final int columnIndex) {
         this.asn = asn;
         this.rowIndex = rowIndex;
         this.columnIndex = columnIndex;
      }

      public String getAsn() {
         return asn;
      }

      public int getRowIndex() {
         return rowIndex;
      }

      public int getColumnIndex() {
         return columnIndex;
      }

      /**
       * Converts the data cell to DataRange
       * @return
       */
      public DataRange toDataRange() {
         // Start and end are the same row and column, so the range covers exactly one cell.
         return new DataRange(asn, rowIndex, columnIndex, rowIndex, columnIndex);
      }
   }

   /**
    * A node in the columns tree.
    * The root node won't have a name and the last level nodes won't have any children in the tree.
    */
   public static class Column {
      private final String header;
      private final List<Column> children;

      private Column(final String header) {
         this.header = header;
         children = new LinkedList<>();
      }

      public String getHeader() {
         return header;
      }

      private void addChildren(final Collection<Column> children) {
         this.children.addAll(children);
      }

      /**
       * Returns a copy, so callers can't alter the tree; children are added only through the
       * private addChildren during detection.
       */
      public ImmutableList<Column> getChildren() {
         return ImmutableList.copyOf(children);
      }
   }

   /**
    * The starting data cell to begin with detecting the table range and the columns tree
    */
   private DataCell seedCell;

   /**
    * The maximum depth upto which the column detection algorithm should go.
    */
   private final int maxHeaderDepth;

   /**
    * The predicate with which a cell will be tested to be considered as header
    */
   private final Predicate<ReadOnlyCell> headerCellPredicate;

   /**
    * How the presence of header rows in the table range is decided
    */
   private final ColumnDetectionType columnDetectionType;

   /**
    * The range where the function must detect the table to be present
    */
   private DataRange tableRange;

   /**
    * The columns tree that is detected if the columns are expected.
    * If the columns were not specified to present, then this will be null
    */
   private Column columnsTree;

   /**
    * Seed form: tableRange stays null until getTableRange grows it from the seed.
    */
   private TableDetecter(final DataCell seedCell, final int maxHeaderDepth, final Predicate<ReadOnlyCell> headerCellPredicate, final ColumnDetectionType columnDetectionType) {
      this.seedCell = seedCell;
      this.maxHeaderDepth = maxHeaderDepth;
      this.headerCellPredicate = headerCellPredicate;
      this.columnDetectionType = columnDetectionType;
   }

   /**
    * Range form: seedCell stays null, so getTableRange returns the given range as is, and
    * detectTableRange, which needs the seed, is never reached.
    */
   private TableDetecter(final DataRange tableRange, final int maxHeaderDepth, final Predicate<ReadOnlyCell> headerCellPredicate, final ColumnDetectionType columnDetectionType) {
      this.tableRange = tableRange;
      this.maxHeaderDepth = maxHeaderDepth;
      this.headerCellPredicate = headerCellPredicate;
      this.columnDetectionType = columnDetectionType;
   }

   public static TableDetecter getInstance(final String associatedSheetName, final int startRow, final int startCol, final int maxHeaderDepth, final Predicate<ReadOnlyCell> headerCellPredicate, final ColumnDetectionType columnDetectionType) {
      final DataCell seedCell = new DataCell(associatedSheetName, startRow, startCol);
      return new TableDetecter(seedCell, maxHeaderDepth, headerCellPredicate, columnDetectionType);
   }

   public static TableDetecter getInstance(final DataRange tableRange, final int maxHeaderDepth, final Predicate<ReadOnlyCell> headerCellPredicate, final ColumnDetectionType columnDetectionType) {
      return new TableDetecter(tableRange, maxHeaderDepth, headerCellPredicate, columnDetectionType);
   }

   /**
    * Gets the entire table range detected for the seed range
    * @return
    */
   public DataRange getTableRange(final Workbook workbook) {
      // Computed once per instance; later calls reuse the cached range even if the sheet has
      // changed since.
      if (tableRange == null) {
         tableRange = detectTableRange(workbook);
      }
      return tableRange;
   }

   /**
    * Expands the range around the seed cell until no further adjacent non-empty cell is found.
    * @param workbook
    * @return
    */
   private DataRange detectTableRange(final Workbook workbook) {
      final DataRange seedRange = seedCell.toDataRange();
      DataRange nextRange = seedRange;
      // When a pass finds no non-empty neighbour it returns the very range it was given, so the
      // equals test holds and the loop stops; any growth yields a new range and another pass.
      while (true) {
         final DataRange temp = visitAroundOnce(workbook, nextRange);
         if (nextRange.equals(temp)) {
            break;
         }
         nextRange = temp;
      }

      return nextRange;
   }

   /**
    * One pass in four directions, each starting from the result of the previous one, so columns
    * gained to the right or left widen the span scanned when looking down and up.
    */
   private static DataRange visitAroundOnce(final Workbook workbook, DataRange dataRange) {
      final String asn = dataRange.getAssociatedSheetName();
      final Sheet sheet = workbook.getSheetByAssociatedName(asn);

      {//right
         DataRange newRange = dataRange;
         // Probes the column just past the current end for each row, and the 255 bound stops
         // growth at that column index. Because newRange is reassigned inside the loop, rows
         // checked after a hit probe the column after the new end.
         for (int row = newRange.getStartRowIndex(); row <= newRange.getEndRowIndex() && newRange.getEndColIndex() < 255; row++) {
            final ReadOnlyCell readOnlyCell = RangeIterator.getReadOnlyCellAtSheet(sheet, row, newRange.getEndColIndex() + 1/*next column*/, false);
            if (!isValueEmpty(readOnlyCell)) {
               // A cell repeated across columns extends the range to its last repeat: a hit at
               // column 4 repeated 3 times gives end column 4 + 3 - 1 = 6.
               final int endColIndex = readOnlyCell.getColIndex() + readOnlyCell.getColsRepeated() - 1;
               newRange = new DataRange(newRange.getAssociatedSheetName(),
                                           newRange.getStartRowIndex(),
                                           newRange.getStartColIndex(),
                                           newRange.getEndRowIndex(),
                                           endColIndex);
            }
            // Skips the rows covered by a repeated cell; with rowsRepeated 1 this adds nothing and
            // the loop's own increment moves one row.
            row += readOnlyCell.getRowsRepeated() - 1;
         }
         dataRange = newRange;
      }

      {//left
         DataRange newRange = dataRange;
         for (int row = newRange.getStartRowIndex(); row <= newRange.getEndRowIndex() && newRange.getStartColIndex() > 0; row++) {
            final ReadOnlyCell readOnlyCell = RangeIterator.getReadOnlyCellAtSheet(sheet, row, newRange.getStartColIndex() - 1/*previous column*/, false);
            if (!isValueEmpty(readOnlyCell)) {
               // The hit cell's reported column index becomes the new start column.
               final int startColIndex = readOnlyCell.getColIndex();
               newRange = new DataRange(newRange.getAssociatedSheetName(),
                                           newRange.getStartRowIndex(),
                                           startColIndex,
                                           newRange.getEndRowIndex(),
                                           newRange.getEndColIndex());
            }
            row += readOnlyCell.getRowsRepeated() - 1;
         }
         dataRange = newRange;
      }

      {//down
         DataRange newRange = dataRange;
         // Scans one column beyond each side as well, so diagonal neighbours also extend the
         // range. Only the end row changes here, and the next pass then widens the columns. Row
         // growth stops at index 65535.
         for (int col = Math.max(0, newRange.getStartColIndex() - 1); col <= Math.min(255, newRange.getEndColIndex() + 1) && newRange.getEndRowIndex() < 65535; col++) {
            final ReadOnlyCell readOnlyCell = RangeIterator.getReadOnlyCellAtSheet(sheet, newRange.getEndRowIndex() + 1/*next row*/, col, false);
            if (!isValueEmpty(readOnlyCell)) {
               // A cell repeated down rows pushes the end to its last repeat: row 10 repeated 4
               // times gives end row 10 + 4 - 1 = 13.
               final int endRowIndex = readOnlyCell.getRowIndex() + readOnlyCell.getRowsRepeated() - 1;
               newRange = new DataRange(newRange.getAssociatedSheetName(),
                                           newRange.getStartRowIndex(),
                                           newRange.getStartColIndex(),
                                           endRowIndex,
                                           newRange.getEndColIndex());
            }
            // Skips the columns already covered by a repeated cell.
            col += readOnlyCell.getColsRepeated() - 1;
         }
         dataRange = newRange;
      }

      {//up
         DataRange newRange = dataRange;
         // Mirror of the downward scan, applied to the row above the start and stopping at row 0.
         for (int col = Math.max(0, newRange.getStartColIndex() - 1); col <= Math.min(255, newRange.getEndColIndex() + 1) && newRange.getStartRowIndex() > 0; col++) {
            final ReadOnlyCell readOnlyCell = RangeIterator.getReadOnlyCellAtSheet(sheet, newRange.getStartRowIndex() - 1/*previous row*/, col, false);
            if (!isValueEmpty(readOnlyCell)) {
               final int startRowIndex = readOnlyCell.getRowIndex();
               newRange = new DataRange(newRange.getAssociatedSheetName(),
                                           startRowIndex,
                                           newRange.getStartColIndex(),
                                           newRange.getEndRowIndex(),
                                           newRange.getEndColIndex());
            }
            col += readOnlyCell.getColsRepeated() - 1;
         }
         dataRange = newRange;
      }
      return dataRange;
   }

   /**
    * Builds the header tree once and caches it. When the range is judged to have no headers, an
    * empty root is returned without being cached, so the check runs again on the next call.
    */
   public Column getColumnsTree(final Workbook workbook) {
      if (columnsTree == null) {
         // Called for its side effect of filling tableRange, which everything below reads
         // directly.
         getTableRange(workbook);
         final Column root = new Column(null);
         // In AUTO mode headers are absent when the first row has no cell passing
         // headerCellPredicate. Otherwise headers are absent only for
         // TABLE_RANGE_DOESNT_HAVE_HEADERS, so TABLE_RANGE_HAS_HEADERS always builds the tree.
         if (columnDetectionType == ColumnDetectionType.AUTO ?
                    !detectIfTableRangeHasHeadersForAutoHeadersDetection(workbook, tableRange, headerCellPredicate) :
                    ColumnDetectionType.TABLE_RANGE_DOESNT_HAVE_HEADERS.equals(columnDetectionType) ) {
            return root;
         } else {
            // Caps header rows so at least one row remains below them, but never goes below 1: a
            // 3-row range with maxHeaderDepth 5 gives min(5, 2) = 2, and a 1-row range gives
            // max(1, 0) = 1.
            final int maxDepth = Math.max(1, Math.min(maxHeaderDepth, tableRange.getRowSize() - 1));
            final Sheet associatedSheet = workbook.getSheetByAssociatedName(tableRange.getAssociatedSheetName());
            final List<Column> children = detectChildren(associatedSheet, tableRange.getStartRowIndex(), tableRange.getStartColIndex(), tableRange.getEndColIndex(), maxDepth);
            root.addChildren(children);
         }
         columnsTree = root;
      }
      return columnsTree;
   }

   /**
    * The whole range is passed, but only its first row is scanned, and the first cell passing the
    * predicate ends the scan.
    */
   private boolean detectIfTableRangeHasHeadersForAutoHeadersDetection(final Workbook workbook, final DataRange firstRow, Predicate<ReadOnlyCell> headerCellPredicate) {
      if (firstRow.getRowSize() == 1) {//a single-row range is treated as having no headers
         return false;
      }
      final RangeIterator rangeIterator = new RangeIterator(workbook.getSheetByAssociatedName(firstRow.getAssociatedSheetName()),
                                                               firstRow.getStartRowIndex(),      firstRow.getStartColIndex(),
                                                               firstRow.getStartRowIndex(),      firstRow.getEndColIndex(),
                                                               RangeIterator.IterationStartPositionEnum.TOP_LEFT,
                                                               true,
                                                               false, false, false, false);
      while(rangeIterator.hasNext()) {
         if (headerCellPredicate.test(rangeIterator.next())) {
            return true;
         }
      }
      return false;
   }

   /**
    * Reads the header row at startRowIndex across startColIndex..endColIndex and returns its
    * columns left to right. Each non-empty cell opens a group that spans up to the column before
    * the next non-empty cell. While depth remains, the row below is read within that span to give
    * the group's children.
    */
   private static List<Column> detectChildren(final Sheet sheet, final int startRowIndex, final int startColIndex, final int endColIndex, final int depth) {
      final SortedMap<Integer, Column> children = new TreeMap<>();

      for (int i = startColIndex; i <= endColIndex; i++) {
         final ReadOnlyCell readOnlyCell = sheet.getReadOnlyCell(startRowIndex, i);
         if (isValueEmpty(readOnlyCell)) {
            // Only an empty cell at the very start of the span gets an unnamed placeholder; later
            // empty cells are left out, which makes them part of the group to their left. So the
            // first key is always startColIndex.
            if (children.isEmpty()) {
               final Column column = new Column(null);
               children.put(i, column);
            }
         } else {
            final Column column = getColumnFromHeaderCell(readOnlyCell);
            children.put(i, column);
         }
      }

      if (isSplitIntoUnits(children, endColIndex)) {//every column has its own entry, so each one is a column unit
         // Even with depth left, a row with a header in every column ends the descent here, so
         // those columns become leaves.
         return new ArrayList<>(children.values());
      } else if (depth == 1) {//if depth is 1, all the columns should have a unit at their top most.
         // At the last allowed level, gaps are filled with unnamed columns so that each column
         // index yields its own leaf.
         splitIntoUnits(children, endColIndex);
         return new ArrayList<>(children.values());
      } else {
         for (final Map.Entry<Integer, Column> entry : children.entrySet()) {
            final Column column = entry.getValue();
            final int currColIndex = entry.getKey();
            // Example: keys 0 and 2 with endColIndex 3 give spans 0..1 and 2..3, each read again
            // one row lower with one less depth.
            final SortedMap<Integer, Column> tailMap = children.tailMap(currColIndex + 1);
            final int nextStartIndex = tailMap.isEmpty() ? endColIndex : tailMap.firstKey() - 1;
            column.addChildren(detectChildren(sheet, startRowIndex + 1, currColIndex, nextStartIndex, depth - 1));
         }
      }
      return new ArrayList<>(children.values());
   }

   /**
    * returns true when all the indexes from the first to last exist in the map. If not, then it is considered that
    * the map is not properly split.
    * @param map
    * @param lastIndex
    * @return
    */
   private static boolean isSplitIntoUnits(final SortedMap<Integer, Column> map, final int lastIndex) {
      // Example: keys {0, 1, 3} with lastIndex 3 fail at index 2. The map is never empty here,
      // because the first column of a span always adds an entry.
      return IntStream.range(map.firstKey(), lastIndex + 1).allMatch(index -> map.containsKey(index));
   }

   private static void splitIntoUnits(final SortedMap<Integer, Column> map, final int lastIndex) {
      // putIfAbsent keeps the existing headers and only fills the gaps between the first key and
      // lastIndex.
      IntStream.range(map.firstKey(), lastIndex+1).forEach(index -> map.putIfAbsent(index, new Column(null)));
   }

   private static Column getColumnFromHeaderCell(final ReadOnlyCell readOnlyCell) {
      final Cell cell = readOnlyCell == null ? null : readOnlyCell.getCell();
      final Value value = cell == null ? null : cell.getValue();
      if (value != null && !Value.EMPTY_VALUE.equals(value)) {
         // The header text is the cell value rendered with the workbook's function locale.
         final String stringValue = value.getValueString(readOnlyCell.getSheet().getWorkbook().getFunctionLocale());
         return new Column(stringValue);
      } else {
         return new Column(null);
      }
   }

   /**
    * Returns one path per leaf, in tree order, and the root itself adds no prefix; with no headers
    * detected the list is empty.
    */
   public List<String> getFlattenedColumnHeaders(final Workbook workbook) {
      final Column columnsTree = getColumnsTree(workbook);
      final List<String> result = new LinkedList<>();
      for (final Column child: columnsTree.getChildren()) {
         result.addAll(getFlattenedColumnHeader(child));
      }
      return result;
   }

   /**
    * Builds the children's paths first, then prefixes them with this column's escaped header and a
    * slash: parent "Q1" over "Jan" and "Feb" gives "Q1/Jan" and "Q1/Feb".
    */
   private static List<String> getFlattenedColumnHeader(final Column column) {
      List<String> result = new LinkedList<>();
      for (final Column child: column.getChildren()) {
         result.addAll(getFlattenedColumnHeader(child));
      }
      if (column.getChildren().isEmpty()) {//final level
         // A slash inside a header is doubled, so "a/b" becomes "a//b" and isn't read as a level
         // separator; an unnamed leaf gives an empty string.
         result.add(column.getHeader() != null ? column.getHeader().replace("/", "//") : "");
      } else {
         // An unnamed parent leaves a bare leading slash, as in "/Jan".
         final String prefix = (column.getHeader() != null ? column.getHeader().replace("/", "//") : "") + "/";
         result = result.stream().map(i -> prefix + i).collect(Collectors.toList());
      }
      return result;
   }

   /**
    * A cell counts as empty when the cell object or its value is missing, or when the value equals
    * Value.EMPTY_VALUE.
    */
   private static boolean isValueEmpty(final ReadOnlyCell readOnlyCell) {
      return readOnlyCell == null ||
                readOnlyCell.getCell() == null ||
                readOnlyCell.getCell().getValue() == null ||
                readOnlyCell.getCell().getValue().equals(Value.EMPTY_VALUE);
   }

   public enum ColumnDetectionType {
      TABLE_RANGE_HAS_HEADERS,
      TABLE_RANGE_DOESNT_HAVE_HEADERS,
      AUTO
   }
}
