/*
 * Declares the model of one sheet used by the editor. It covers sheet properties (name, position,
 * tab colour, zoom, gridlines, hidden flag) and row and column headers with their insert, delete,
 * hide, show, resize and freeze calls. It also covers cell content and styles, plus range managers
 * for merges, conditional formats, checkboxes, data validation, protection, pivots, forms and
 * array formulas. Images, charts, filtering and viewport boundaries are handled alongside. Several
 * init methods read JSON arrays and declare JSONException, and setCellContents declares Exception,
 * so callers must handle those.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.sheet;

import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.ActiveInfoPreview;
import com.zoho.sheet.android.integration.editor.model.utility.ConditionalStyleHolderPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.DataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ChartDataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ImagePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangeManagerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.AppliedCondStyleNamePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.ArrayFormulaPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.CheckBoxPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.ConditionalFormatPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.DataValidationPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.ProtectPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.CellStylePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.iconSet.IconSetStyleInfoPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.iconSet.IconSetStylePreview;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface SheetPreview {
    void setName(String name);
    String getName();
    void rename(String name);
    void setSheetProtected(boolean isProtected);
    String getAssociatedName();
    /**
     * Row headers come back as a RowPreview, which extends HeaderPreview; columns have their own
     * ColumnPreview through getColObject.
     */
    RowPreview getRowObject();
    Object getStyleName();
    void setStyleName(String styleName);
    void setStyle(CellStylePreview cellStylePreview, int startRow, int startCol, int endRow, int endCol);
    float getColumnWidth(int column);
    float getRowHeight(int row);
    float getRowTop(int row);
    int getPosition();
    int getPrevVisibleRow(int row);
    int getFreezeRows();
    int getFreezeColumns();
    boolean isMergeCell(int row, int column);
    RangePreview getMergeCell(int row, int column);
    /**
     * Cached and last-updated viewports are two separate slots of the same type, each with its own
     * setter and getter.
     */
    void setCachedViewportBoundaries(CachedViewportBoundariesPreview bounds);
    void setLastUpdatedViewport(CachedViewportBoundariesPreview bounds);
    CachedViewportBoundariesPreview getLastUpdatedViewport();
    boolean isProtectedCell(int row, int column);
    int getNextVisibleColumn(int column);
    int getPrevVisibleColumn(int column);
    boolean isCellContentHidden(int row,int col);
    boolean isDataAvailable(int startRow, int startCol, int endRow, int endCol);
    int getRowHeaderPosition(float pos);
    int getColHeaderPosition(float position);
    List<ConditionalStyleHolderPreview> getAppliedConditionalCellStyles(int row,int col);
    /**
     * Like getCFMissedAry and getMissedAry, this rectangle query takes a start and end row and
     * column and answers with a JSONArray.
     */
    JSONArray getHiddenArray(int startRow, int startCol, int endRow, int endCol);
    boolean isFaulty(int row, int col);
    RangePreview<DataValidationPreview> getDataValidationRange(int row, int col);
    boolean hasForm();
    String getTabcolor();
    void setTabcolor(String tabColor);
    boolean hasDataValidationRange();
    void removeFilter();
    /**
     * Overloaded by getExtendedRange(RangePreview), which takes the same rectangle as one range
     * object.
     */
    RangePreview getExtendedRange(int startRow, int startCol, int endRow, int endCol);
    void shiftCellsUp(RangePreview range);
    void shiftCellsDown(RangePreview range);
    void shiftCellsLeft(RangePreview range);
    void shiftCellsRight(RangePreview range);
    CellContentPreview getCellContent(int row, int column);
    DataPreview getDataObject();
    CachedViewportBoundariesPreview getCachedViewportBoundaries();
    boolean isRowHidden(int row);
    boolean isColumnHidden(int column);
    boolean hasCheckbox(int row,int column);
    void removeCheckbox(RangePreview<CheckBoxPreview> range);
    void addCheckBox(RangePreview<CheckBoxPreview> range);
    void initCheckboxRanges(JSONArray checkboxRanges) throws JSONException;
    /**
     * The flag is a boxed Boolean here and in setRangeFaulty, unlike the primitive booleans used
     * elsewhere.
     */
    void setCellFaulty(int row,int col,Boolean isFaulty);
    void setRangeFaulty(RangePreview range,Boolean isFaulty);
    boolean hasColumnStyle(int column);
    void setMissedRange(int startRow, int startCol, int endRow, int endCol);
    void getForm();
    void removeForm();
    void updateFormRange(RangePreview range);
    RangeManagerPreview getFormRangesManager();
    RangePreview getExtendedRange(RangePreview range);
    ActiveInfoPreview getActiveInfo();
    void setActiveInfo(ActiveInfoPreview activeInfo);
    void setActiveCell(RangePreview range);

    void deleteImage(int index);

    void deleteButton(String buttonName);

    void setViewportBoundaries(ViewportBoundariesPreview bounds);
    ViewportBoundariesPreview getViewportBoundaries();

    List<ConditionalStyleHolderPreview> getAppliedColorScaleStyle(int row, int col);

    IconSetStylePreview getIconSetCellStyle(int row,int column);

    /**
     * Column structure calls take a column index, a count of visible columns and, except for
     * deletion, a width value.
     */
    void deleteColumn(int columnIndex, int visibleColCount);

    void insertColumn(int columnIndex, int visibleColCount, float coldim);

    void resizeColumn(int columnIndex, int visibleColCount, float coldim);

    void setColumnDimension(int columnIndex, int visibleColCount, float coldim);

    void showColumn(int columnIndex, int visibleColCount, float coldim);

    /**
     * Persisted positions are read as a list and changed one pair at a time, from an old position
     * to a new one.
     */
    List<Integer> getPersistedPosition();

    void setPersistPosition(int oldPosition, int newPosition);

    int getNextHiddenRow(int prevVisisbleRow);

    /**
     * Hiding takes a first index and a count, not an end index, here and in hideRow.
     */
    void hideColumn(int initialHiddenColumn, int hiddenColumnCount);

    void setPosition(int sheetPosition);

    void addSelection(RangePreview range);

    /**
     * Sets frozen rows and columns at once, whereas setRowsFreezed and setColsFreezed set them one
     * at a time.
     */
    void freeze(int row, int column);

    /**
     * Conditional format ranges are added through addConditionalFormatRange and removed here;
     * initConditionalformatRanges also loads them in bulk from JSON.
     */
    void removeConditionalFormatRange(RangePreview<ConditionalFormatPreview> range);

    int getNextVisibleRow(int row);

    int getNextHiddenCol(int visibleColumn);

    float getColumnLeft(int column);

    boolean isRangeContainsIconSetCellStyle(RangePreview range);

    void addIconSetRange(RangePreview<IconSetStyleInfoPreview> range);

    void removeDataValidationRange(RangePreview<DataValidationPreview> range);

    boolean hasAppliedConditionalFormat(int row, int column);

    boolean hasConditionalFormats(int row, int column);

    boolean isRangeContainsConditionalFormat(RangePreview range);

    void mergeCell(int startRow, int startColumn, int endRow, int endColumn, boolean isMergeAcross);

    void removeMergeCell(int startRow, int startColumn, int endRow, int endColumn);

    void splitCell(int startRow, int startColumn, int endRow, int endColumn);

    /**
     * Rectangle counterpart of getMissedAry; getCF further down hands out the CFMissedDataPreview
     * object itself.
     */
    JSONArray getCFMissedAry(int startRow, int startCol, int endRow, int endCol);

    List<ConditionalStyleHolderPreview> getAppliedIconSetStyle(int row, int column);

    /**
     * Row structure calls mirror the column ones: an index, a row count and, for insert, resize,
     * dimension and show, a height value.
     */
    void deleteRow(int rowIndex, int hiddenRowCount);

    void insertRow(int rowIndex, int visibleRowCount, float rowDimension);

    void resizeRow(int rowIndex, int visibleRowCount, float rowDimension);

    void setRowDimension(int rowIndex, int visibleCount, float rowDimension);

    void showRow(int rowIndex, int visibleRowCount, float rowDimension);

    void hideRow(int initiallyHiddenRow, int hiddenRowCount);

    void syncColLevelStyles(int addedColumn, int min, String stylename);


    /**
     * Images can be inserted, modified or replaced; modifyImage and replaceImage return an
     * ImagePreview, and deleteImage removes one by index.
     */
    void insertImage(ImagePreview imagePreview);

    List<ImagePreview> getImages();

    ImagePreview modifyImage(ImagePreview imager);

    ImagePreview replaceImage(ImagePreview toReplace);

    void setGridlineVisible(boolean isGridLineVisible);

    boolean isGridlineVisible();

    boolean isHidden();

    void setIsHidden(boolean isSheetHidden);

    void addDataValidationRange(RangePreview<DataValidationPreview> range);

    void initConditionalformatRanges(JSONArray conditionalFormatRanges) throws JSONException;

    void initAppliedConditionalStyles(JSONArray appliedConditionalStyles) throws JSONException;

    void addProtectedRange(RangePreview<ProtectPreview> range);

    void initProtectedRanges();

    void initImageRangeManager(List<ImagePreview> images);

    void addPivotRange(RangePreview range);

    void removePivotRange(RangePreview range);

    boolean isRangeContainsCheckBox(RangePreview range);

    void addAppliedCondStyle(RangePreview<AppliedCondStyleNamePreview> range);

    List<ChartDataPreview> getChartList();

    List<ImagePreview> getImageList();

    void removeProtectedRange(RangePreview<ProtectPreview> range);

    /**
     * Chart calls take their details as a JSONObject. Insert, modify, move and resize return the
     * affected ChartDataPreview, while deleteChart returns a String.
     */
    ChartDataPreview insertChartData(JSONObject chartData);

    List setChartMeta(JSONObject chartData);

    String[] editChartDetails(JSONObject jsonObject, boolean apply);

    ChartDataPreview modifyChartDetails(JSONObject jsonObject);

    String deleteChart(JSONObject jsonObject);

    /**
     * Used-cell and used-format-cell extents are tracked as two separate row and column pairs,
     * each with matching getters.
     */
    void setMaxUsedCell(int row,int column);

    void setMaxUsedCellFormat(int row,int column);

    int getMaxUsedRow();

    int getMaxUsedCol();

    int getMaxUsedFormatRow();

    int getMaxUsedFormatCol();


    /**
     * The protected-range and data validation managers are typed by element, while the pivot,
     * merge, conditional format and checkbox managers below are raw.
     */
    RangeManagerPreview<ProtectPreview> getProtectedRanges();

    boolean isProtectedRange(RangePreview range);

    RangeManagerPreview getPivotRanges();

    RangeManagerPreview getMergeAcrossRangeManager();

    RangeManagerPreview getMergedRangeManager();

    RangeManagerPreview getConditionalFormatRangeManager();

    RangeManagerPreview getCheckBoxRanges();

    RangeManagerPreview<DataValidationPreview> getDataValidatedRanges();

    List<CellStylePreview> getAppliedCFStyle(int row, int column);

    ColumnPreview getColObject();

    String getColStyle(int column);

    /**
     * Array formula ranges are added here and removed through removeArrayFormualCells, and can be
     * looked up by cell or by containing range.
     */
    void addArrayFormulaCells(RangePreview<ArrayFormulaPreview> range);

    ChartDataPreview moveChart(JSONObject jsonObject);

    ChartDataPreview resizeChart(JSONObject jsonObject);

    void removeArrayFormualCells(RangePreview<ArrayFormulaPreview> range);

    void addConditionalFormatRange(RangePreview<ConditionalFormatPreview> range);

    void setZoom(float zoomFactor);

    /**
     * Column-level styles load from JSON, then change through addColStyle, syncColLevelStyles and
     * removeColLevelStyle.
     */
    void initColLevelStyles(JSONArray colLevelStyle) throws JSONException;

    void addColStyle(int startIndex, int endIndex, String syncStyleName);

    CFMissedDataPreview getCF();

    float getZoom();

    void addForm();

    boolean isArrayFormulaCells(int row, int column);

    RangeManagerPreview<ArrayFormulaPreview> getArrayFormulas();

    void removeColLevelStyle(int column, int lastUpdatedColumn, String existingStyleName);

    RangePreview getArrayFormulaCells(int row, int column);

    boolean containsArrayFormula(RangePreview rangePreview);

    /**
     * setFilter, resetFilter and updateFilter change filter state on the sheet, while this getter
     * exposes the DataFilterPreview itself.
     */
    DataFilterPreview getDataFilter();

    void setFilter(int[][] filteredRows, int[] criteriaRange);

    void resetFilter();

    /**
     * Takes the applied flag together with the criteria range, filtered rows and filtered columns
     * in one call.
     */
    void updateFilter(boolean appliedFilter, int[] criteria_range, int[][] filtered_rows, int[] filteredColumns);

    void setColsFreezed(int freezeColumns);

    void setRowsFreezed(int freezeRows);

    /**
     * Both demo calls take a selected start row and column.
     */
    void setDemoHideRowsAndColumns(int selstartrow, int selstartcol);

    void setDemoShowRowsandColumns(int selstartrow, int selstartcol);

    JSONArray getMissedAry(int startRow, int startColumn, int endRow, int endColumn);

    boolean containsImage(RangePreview rangePreview);

    boolean containsMerge(RangePreview rangePreview);

    /**
     * Fills cells from a keys array, a data object and extra data, and may throw any Exception.
     */
    void setCellContents(JSONArray keys, JSONObject data, JSONArray additionalData)  throws Exception;
}
