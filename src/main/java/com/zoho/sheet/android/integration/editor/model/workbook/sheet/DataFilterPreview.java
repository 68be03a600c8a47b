/*
 * Declares the filter state a sheet exposes: whether a filter is applied, a filtered range set
 * from an index array, and applied filter data kept as a JSON string. It also covers filtered rows
 * as a two-dimensional int array, header and criteria checks per cell or column, and per-row
 * filtered and visible queries.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.sheet;

import com.zoho.sheet.android.integration.editor.model.utility.VisiblePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;

public interface DataFilterPreview {

    public boolean hasFilterApplied();

    public void applyRowFilter(int startRow, int endRow);
    public RangePreview getFilteredRange();
    public void setFilteredRange(int[] indexes);

    public String getAppliedFilterData();
    public void setAppliedFilterData(String jsonStr);

    public void setFilteredRows(int[][] filteredRows);
    public void setFilteredColumns(int[] width);
    public boolean isCrtiteriaAppliedHeader(int column);
    public int[][] getFilteredRows();
    public boolean isFilterHeader(int row,int col);
    public boolean isRowFiltered(int row);
    public VisiblePreview getRowFilterVisibleInstance();
    /**
     * Takes criteria, filtered rows and filtered ranges together, whereas updateFilterDetails
     * takes criteria alone.
     */
    public void setFilterDetails(int[] criteria, int[][] filteredRows, int[] filteredRanges);
    public void updateFilterDetails(int[] criteria);
    public int removeFilterFromRow(int rowIndex);
    public void removeFilter(int currentRow,int currentCol);
    public boolean isRowVisible(int rowIndex);
}
