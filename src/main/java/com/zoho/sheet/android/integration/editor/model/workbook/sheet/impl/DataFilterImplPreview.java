/*
 * Holds a sheet's data-filter state: the filter range, rows and columns reported as filtered, a
 * data string, and a saved top per row hidden by the filter. Setters store what they are given.
 * applyRowFilter and removeFilterFromRow maintain filteredRowTops, which isRowFiltered and
 * isRowVisible then read. isRowVisible decides each row from the range, its first row and which
 * filtered arrays are set.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.sheet.impl;

import android.util.SparseIntArray;

import com.zoho.sheet.android.integration.editor.model.utility.VisiblePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.DataFilterPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

public class DataFilterImplPreview implements DataFilterPreview {

    RangePreview filterRange;
    VisiblePreview rowFilterVisibilityInstance;
    String appliedFilterData;
    int[] filterAppliedColumns;
    int maxSize = 65536;
    int[][] filteredRows = null;
    /**
     * Saved top offset per filtered row, keyed by row index.
     */
    SparseIntArray filteredRowTops;

    public DataFilterImplPreview(){
        filteredRowTops = new SparseIntArray();
    }

    @Override
    public void setFilteredRange(int[] range) {
        // Reads the array as start row, start column, end row, end column, the order isRowVisible
        // passes to RangeImplPreview; it needs at least four entries.
        this.filterRange = new RangeImplPreview(range[0], range[1], range[2], range[3]);
    }

    @Override
    public RangePreview getFilteredRange() {
        return this.filterRange;
    }

    @Override
    public void setFilteredRows(int[][] filteredRowTops) {
        if (filteredRowTops != null) {
            this.filteredRows = filteredRowTops;
        } else {
            this.filteredRows = null;
        }
    }

    @Override
    public void setFilteredColumns(int[] hiddenColumns) {
        if (hiddenColumns != null) {
            this.filterAppliedColumns = hiddenColumns;
        } else {
            this.filterAppliedColumns = null;
        }
    }

    @Override
    public void updateFilterDetails(int[] range) {
        setFilteredRange(range);
    }

    @Override
    public void setFilterDetails(int[] range, int[][] filteredRows, int[] filteredColumns) {
    }

    @Override
    public boolean isCrtiteriaAppliedHeader(int col) {
        // Linear scan over the applied columns; with none set the answer is false.
        if (filterAppliedColumns != null) {
            for (int i = 0; i < filterAppliedColumns.length; i++) {
                if (filterAppliedColumns[i] == col) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasFilterApplied() {
        return filterAppliedColumns != null && filterAppliedColumns.length > 0;
    }

    @Override
    public void setAppliedFilterData(String data) {
        this.appliedFilterData = data;
    }

    @Override
    public String getAppliedFilterData() {
        return this.appliedFilterData;
    }

    @Override
    public int[][] getFilteredRows() {
        return this.filteredRows;
    }

    /**
     * A row stored with top 0 reads the same as an absent one, so it counts as not filtered.
     */
    @Override
    public boolean isRowFiltered(int row) {
        return filteredRowTops.get(row) > 0; //returns 0 if there is no value for the index.
    }

    @Override
    public boolean isFilterHeader(int selectedRow, int selectedCol) {
        // True only on the first row of the filter range within its columns; false while no range
        // is set.
        return filterRange != null && filterRange.getStartRow() == selectedRow && filterRange.containsColumn(selectedCol);
    }

    private void applyFilter() {
    }

    /* set the filteredTop in a different array */
    @Override
    public void applyRowFilter(int index, int top) {
        filteredRowTops.put(index, top);
    }

    @Override
    public int removeFilterFromRow(int index) {
        // Read before deleting; an index that was never filtered returns 0.
        int value = filteredRowTops.get(index);
        filteredRowTops.delete(index);
        ZSLoggerPreview.LOGD("DATAFILTER", " show row index = " + index + " with value = " + value);
        return value;
    }

    /**
     * Both branches read filterRange, so it has to be set before filtered rows or columns are.
     */
    @Override
    public boolean isRowVisible(int index) {
        // With filtered rows known, a row is visible when it has no saved top, is not the range's
        // first row and lies within the range's rows; without them, the same range test applies
        // while at least one filtered column is set.
        if(filteredRows != null){
            if( ! isRowFiltered(index) && ! (index == filterRange.getStartRow())
                    && filterRange.isIntersect(new RangeImplPreview(index, filterRange.getStartCol(), index, filterRange.getEndCol()))){
                return true;
            }
        } else if (filteredRows == null && filterAppliedColumns != null && filterAppliedColumns.length > 0
                && ( ! (index == filterRange.getStartRow()))
                && filterRange.isIntersect(new RangeImplPreview(index, filterRange.getStartCol(), index, filterRange.getEndCol()))){
            return true;
        }

        return false;
    }

    @Override
    public VisiblePreview getRowFilterVisibleInstance() {
        return null;
    }

    @Override
    public void removeFilter(int show, int end) {

    }

    private void clearFilter() {

    }

    private void removeFilter() {

    }
}
