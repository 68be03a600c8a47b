/*
 * A selection of rows and columns inside a DataRange, with indexes counted from the range's
 * top-left cell. The class itself is immutable: it copies the sets it is given and hands out
 * copies. Builder is the mutable side, exposing its own sets for callers to fill before build
 * checks them and makes the final copy.
 */
package com.adventnet.zoho.websheet.model.query.manipulate;

import com.adventnet.zoho.websheet.model.ext.IntegralSet;
import com.adventnet.zoho.websheet.model.ext.LinearIntegralRange;
import com.adventnet.zoho.websheet.model.ext.TreeBasedIntegralSet;
import com.adventnet.zoho.websheet.model.util.DataRange;

public class RangeResultSet {

    private final DataRange envelopingRange;
    private final IntegralSet selectedRows;
    private final IntegralSet selectedColumns;

    /**
     * Every selected index must fall inside the range, or construction throws
     * IllegalArgumentException.
     */
    private RangeResultSet(DataRange dataRange, TreeBasedIntegralSet selectedRows, TreeBasedIntegralSet selectedColumns) {
        if (!isValid(dataRange, selectedRows, selectedColumns)) {
            throw new IllegalArgumentException("dataRange: " + dataRange
                    + "  selectedRows: " + selectedRows + "  selectedColumns: " + selectedColumns);
        }

        this.envelopingRange = dataRange;
        this.selectedRows = new TreeBasedIntegralSet(selectedRows);
        this.selectedColumns = new TreeBasedIntegralSet(selectedColumns);
    }

    private static boolean isValid(DataRange dataRange, IntegralSet selectedRows, IntegralSet selectedColumns) {
        // Empty sets pass; otherwise the largest index must be below the size: with 4 rows, row 3
        // is allowed and row 4 is not.
        return (selectedRows.isEmpty() || selectedRows.getMax().getAsInt() < dataRange.getRowSize())
                && (selectedColumns.isEmpty() || selectedColumns.getMax().getAsInt() < dataRange.getColSize());
    }

    public DataRange getEnvelopingRange() {
        return envelopingRange;
    }

    public IntegralSet getSelectedRows() {
        // Returns a copy, so callers may change it without affecting this result; the cast holds
        // because the constructor stores TreeBasedIntegralSet copies.
        return new TreeBasedIntegralSet((TreeBasedIntegralSet) selectedRows);
    }

    public IntegralSet getSelectedColumns() {
        return new TreeBasedIntegralSet((TreeBasedIntegralSet) selectedColumns);
    }

    public static class Builder {

        private DataRange range;
        private final TreeBasedIntegralSet selectedRows;
        private final TreeBasedIntegralSet selectedColumns;

        /**
         * The sets are kept, not copied, so changes made through the getters or by the caller
         * reach the next build.
         */
        public Builder(final DataRange range, final TreeBasedIntegralSet selectedRows,
                final TreeBasedIntegralSet selectedColumns) {
            this.range = range;
            this.selectedRows = selectedRows;
            this.selectedColumns = selectedColumns;
        }

        /**
         * Return a <code>Builder</code> whose selected rows & columns correspond to the entire <code>DataRange</code>.
         * @param dataRange
         * @return newly created <code>Builder</code> instance
         */
        public static Builder allOf(final DataRange dataRange) {
            final TreeBasedIntegralSet selectedRows = new TreeBasedIntegralSet();
            // Indexes are relative and inclusive: a 5-row range selects 0 to 4.
            selectedRows.add(new LinearIntegralRange(0, dataRange.getRowSize() -1));
            final TreeBasedIntegralSet selectedColumns = new TreeBasedIntegralSet();
            selectedColumns.add(new LinearIntegralRange(0, dataRange.getColSize() - 1));
            return new Builder(dataRange, selectedRows, selectedColumns);
        }

        public DataRange getRange() {
            return range;
        }

        public void setRange(DataRange dataRange) {
            this.range = dataRange;
        }

        /**
         * The live set, not a copy; GroupBy adds rows to it directly.
         */
        public IntegralSet getSelectedRows() {
            return selectedRows;
        }

        public IntegralSet getSelectedColumns() {
            return selectedColumns;
        }

        /**
         * Validates and copies, so the builder can be changed and built again without altering
         * earlier results.
         */
        public RangeResultSet build() {
            return new RangeResultSet(range, selectedRows, selectedColumns);
        }

    }
}
