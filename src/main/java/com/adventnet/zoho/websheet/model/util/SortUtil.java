package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.paste.pasteblock.Block;
import com.adventnet.zoho.websheet.model.paste.pasteblock.PasteCell;
import com.adventnet.zoho.websheet.model.paste.pastetype.PasteForSort;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts the rows of a block of cells by key columns. The rows are those of the given ranges
 * (the visible parts of one block, all over the same columns); each moves whole, with what a sort
 * moves with a cell.
 */
public class SortUtil {

    /**
     * Sorts the rows below the first headerRowCount rows by the keys (absolute column indexes),
     * each ascending or descending, text compared case-sensitively when the key or caseSensitive
     * says so; empty keys go last. indexMap, when given, gets the old row index of each row in
     * its new order. isSkipHidden: the ranges hold the visible rows only, so hidden rows stay.
     */
    public static void sort(Sheet sheet, List<DataRange> dataRanges, List<Boolean> ascendingIndexes, List<Integer> indexes, List<Boolean> caseSensitiveIndexes,
            boolean isSkipHidden, int headerRowCount, boolean caseSensitive, List<Object> indexMap) {
        if (dataRanges == null || dataRanges.isEmpty()) {
            return;
        }
        int startCol = dataRanges.get(0).getStartColIndex();
        int endCol = dataRanges.get(0).getEndColIndex();
        List<Integer> rows = new ArrayList<>();
        for (DataRange range : dataRanges) {
            for (int row = range.getStartRowIndex(); row <= range.getEndRowIndex(); row++) {
                rows.add(row);
            }
        }
        List<Integer> sortRows = new ArrayList<>(rows.subList(Math.min(headerRowCount, rows.size()), rows.size()));
        List<Integer> order = new ArrayList<>(sortRows);
        order.sort((r1, r2) -> {
            for (int k = 0; k < indexes.size(); k++) {
                Value v1 = getValue(sheet, r1, indexes.get(k));
                Value v2 = getValue(sheet, r2, indexes.get(k));
                boolean empty1 = v1.getValue() == null;
                boolean empty2 = v2.getValue() == null;
                if (empty1 || empty2) {
                    if (empty1 != empty2) {
                        return empty1 ? 1 : -1;
                    }
                    continue;
                }
                boolean isCaseSensitive = caseSensitive || (caseSensitiveIndexes != null && k < caseSensitiveIndexes.size() && caseSensitiveIndexes.get(k));
                int result = !isCaseSensitive && v1.getValue() instanceof String && v2.getValue() instanceof String
                        ? ((String) v1.getValue()).compareToIgnoreCase((String) v2.getValue()) : v1.compareTo(v2);
                if (result != 0) {
                    return ascendingIndexes.get(k) ? result : -result;
                }
            }
            return 0;
        });
        if (indexMap != null) {
            indexMap.addAll(order);
        }
        if (order.equals(sortRows)) {
            return;
        }
        // The moved cells are read from copies, since their places are written over.
        List<List<ReadOnlyCell>> sources = new ArrayList<>();
        for (int row : order) {
            List<ReadOnlyCell> cells = new ArrayList<>();
            for (int col = startCol; col <= endCol; col++) {
                Cell cell = sheet.getCellReadOnly(row, col);
                cells.add(new ReadOnlyCell(sheet, cell == null ? null : cell.clone(), row, col, 1, 1));
            }
            sources.add(cells);
        }
        Block.initializeStyleBorderCompositeStyleMap(sheet.getWorkbook());
        try {
            for (int i = 0; i < order.size(); i++) {
                int destRow = sortRows.get(i);
                if (order.get(i) == destRow) {
                    continue;
                }
                for (int col = startCol; col <= endCol; col++) {
                    ReadOnlyCell source = sources.get(i).get(col - startCol);
                    Cell dest = sheet.getCell(destRow, col);
                    if (source.getCell() == null) {
                        dest.clearContent(true);
                    } else {
                        new PasteForSort(new PasteCell(source, dest)).paste();
                    }
                }
            }
        } finally {
            Block.flushStyleBorderCompositeStyleMap();
        }
    }

    private static Value getValue(Sheet sheet, int row, int col) {
        Cell cell = sheet.getCellReadOnly(row, col);
        return cell == null || cell.getValue() == null ? Value.EMPTY_VALUE : cell.getValue();
    }
}
