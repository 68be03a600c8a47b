/*
 * Splits a selection of sheet rows into groups keyed by the values in chosen columns. execute
 * walks the enveloping range in the blocks returned by RangeUtil.getRepeatedRowRanges, reads the
 * chosen cells of each block's first row into a key, and adds the selected rows of that block to
 * the group for that key. The result maps each distinct key to a RangeResultSet over the same
 * range and selected columns. execute may run only once, and getResult only after it.
 */
package com.adventnet.zoho.websheet.model.query.manipulate;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.IntegralSet;
import com.adventnet.zoho.websheet.model.ext.LinearIntegralRange;
import com.adventnet.zoho.websheet.model.ext.TreeBasedIntegralSet;
import com.adventnet.zoho.websheet.model.util.RangeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GroupBy {

    private Map<HardResultSet.Row<Object>, RangeResultSet> groupedResultSet;
    private final RangeResultSet source;
    private final IntegralSet byColumns;
    private final boolean isConvertToLowerCase;
    private boolean isComplete;

    public GroupBy(final RangeResultSet source, final IntegralSet byColumns, final boolean isConvertToLowerCase) {
        this.source = source;

        // Column indexes are relative to the range's first column, so all must be below its column
        // count; an argument that is not a TreeBasedIntegralSet fails the cast below.
        if (byColumns.isEmpty()
                || byColumns.getMax().getAsInt() >= source.getEnvelopingRange().getColSize()) {

            throw new IllegalArgumentException("byColumns: " + byColumns);
        }
        this.byColumns = new TreeBasedIntegralSet((TreeBasedIntegralSet) byColumns);
        this.isConvertToLowerCase = isConvertToLowerCase;
        isComplete = false;
    }

    public void execute(final Workbook workbook) {
        if (isComplete) {
            throw new IllegalStateException();
        }
        final Sheet sheet = workbook.getSheetByAssociatedName(source.getEnvelopingRange().getAssociatedSheetName());
        final IntegralSet filterRows = source.getSelectedRows();

        // Block bounds come back as sheet rows and are shifted to be relative to the range,
        // matching the selected-row indexes: with the range starting at row 10, a block of rows 12
        // to 15 becomes 2 to 5.
        final List<LinearIntegralRange> normalized = RangeUtil
                .getRepeatedRowRanges(sheet, source.getEnvelopingRange().getStartRowIndex(),
                        source.getEnvelopingRange().getEndRowIndex())
                .stream()
                .map(r -> new LinearIntegralRange(r.getStartInt() - source.getEnvelopingRange().getStartRowIndex(),
                        r.getEndInt() - source.getEnvelopingRange().getStartRowIndex()))
                .collect(Collectors.toList());

        final Map<HardResultSet.Row<Object>, RangeResultSet.Builder> intermediateGroup = new HashMap<>();
        for (final LinearIntegralRange linearRange : normalized) {
            // Keeps only the rows of this block that the source selected; for block 2 to 5 the
            // bound passed is 6. A block with no selected rows still creates its key below, giving
            // a group with no rows.
            final IntegralSet branchSelectRows = filterRows.subSet(linearRange.getStartInt(), linearRange.getEndInt() + 1);

            // Only the block's first row is read; its sheet row is the range start plus the block
            // start, 12 in the example above.
            HardResultSet.Row<Object> key = filter(sheet,
                    source.getEnvelopingRange().getStartRowIndex() + linearRange.getStartInt(),
                    source.getEnvelopingRange().getStartColIndex(),
                    byColumns, isConvertToLowerCase);

            // Blocks whose keys are equal share one builder, so their rows merge into one group.
            RangeResultSet.Builder builder = intermediateGroup.computeIfAbsent(key,
                    k -> new RangeResultSet.Builder(source.getEnvelopingRange(), new TreeBasedIntegralSet(),
                            (TreeBasedIntegralSet) source.getSelectedColumns()));
            builder.getSelectedRows().addAll(branchSelectRows);
        }
        // Each builder is built once here, and building validates and copies its sets.
        groupedResultSet = intermediateGroup.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, (e) -> e.getValue().build()));
        isComplete = true;
    }

    public Map<HardResultSet.Row<Object>, RangeResultSet> getResult() {
        if (!isComplete) {
            throw new IllegalStateException();
        }
        return groupedResultSet;
    }

    /**
     * Builds the key for one sheet row: column offsets become sheet columns and are read in
     * ascending order. Empty cells give Value.EMPTY_VALUE, and when requested, strings are
     * lowercased in the workbook's function locale so that "North" and "north" give equal keys.
     */
    private static HardResultSet.Row<Object> filter(final Sheet sheet, final int row, final int startCol,
            final IntegralSet byColumns, final boolean isConvertToLowerCase) {

        final List<Object> list = new ArrayList<>(byColumns.size());
        byColumns.toSet().stream().mapToInt(n -> startCol + n)
                .sorted()
                .forEach(column -> {
                    Object value;
                    Cell cell = sheet.getReadOnlyCell(row, column).getCell();
                    if (cell == null) {
                        value = Value.EMPTY_VALUE;
                    } else {
                        value = cell.getValueObject();
                        if (isConvertToLowerCase && value instanceof String) {
                            value = ((String) value).toLowerCase(sheet.getWorkbook().getFunctionLocale());
                        }
                    }
                    list.add(value);
                });
        return new HardResultSet.Row<>(list);
    }
}
