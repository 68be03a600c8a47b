/*
 * Models one spreadsheet sheet in memory: row and column header geometry, cell contents, merges,
 * filters, column-level styles, conditional styling, images and charts. Most state sits in
 * delegated objects: a row model, a column model, an indexed data store, a merge model and a set
 * of range managers, each keeping rectangles tagged with a property such as a checkbox, a
 * validation rule or an image. Inserting or deleting rows or columns is passed to the header
 * models, the data store, the merge model and every range manager so their coordinates stay in
 * step, while shifting cells touches only three managers. Conditional styles, checkboxes, column
 * styles and charts are loaded from JSON arrays and objects whose layouts the init and chart
 * methods decode. Charts live in a plain list, are matched by id when edited, and are rebuilt
 * through one shared parser that also takes the end row and end column derived from position and
 * size.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.sheet.impl;

import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.ActiveInfoImplPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.ActiveInfoPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.utility.ConditionalStyleHolderPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.DataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.dll.IndexedDataImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ButtonPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ChartDataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ImagePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.impl.ChartDataImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangeManagerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeManagerImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.AppliedCondStyleNamePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.ArrayFormulaPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.CheckBoxPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.ConditionalFormatPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.DataValidationPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.ProtectPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.CFMissedDataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.CachedViewportBoundariesPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.ColumnPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.DataFilterPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.MergeRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.RowPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPropertiesPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.ViewportBoundariesPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.CellStylePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.iconSet.IconSetStyleInfoPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.iconSet.IconSetStylePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.iconSet.IconSetWrapperPreview;
import com.zoho.sheet.android.integration.utils.IDGeneratorPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every collaborator is created in the constructor. The init methods replace a manager or map with
 * a fresh one rather than clearing it, so earlier entries vanish on reload.
 */
public class SheetImplPreview implements SheetPreview {
    
    private WorkbookPreview workbook;
    
    private RowPreview row;
    private ColumnPreview column;
    
    /**
     * Highest row and column reached by formatted cells. setMaxUsedCellFormat only ever raises
     * them, so they start at 0 and never shrink.
     */
    private int usedRowFormat = 0;
    private int usedColFormat = 0;
    
    /**
     * Cell store built with the workbook and the sheet id. It also tracks missing or faulty cells,
     * which getMissedAry, isFaulty and isDataAvailable read.
     */
    private DataPreview data;
    
    private RangeManagerPreview mergedRangeManger;
    private RangeManagerPreview mergeAcrossRangeManager; 
    
    /**
     * The range managers from here on each hold rectangles tagged with a property. insertRow,
     * deleteRow, insertColumn and deleteColumn pass every structural change to each of them, so
     * their rectangles stay aligned with the cells they describe.
     */
    private RangeManagerPreview<ArrayFormulaPreview> arrayFormulasManager;
    /**
     * Holds only the conditional format rectangles. The styles actually applied to cells live in
     * appliedCondStyleManager and iconSetRangeManager.
     */
    private RangeManagerPreview<ConditionalFormatPreview> condformatRangesManager;

    private RangeManagerPreview<ProtectPreview> protectedRangesManager;
    private RangeManagerPreview pivotRangeManager;
    private RangeManagerPreview formRangeManager;
    private RangeManagerPreview<DataValidationPreview> dataValidatedRangesManager;
    private RangeManagerPreview<AppliedCondStyleNamePreview> appliedCondStyleManager;
    private RangeManagerPreview<IconSetStyleInfoPreview> iconSetRangeManager;
    private RangeManagerPreview<CheckBoxPreview> checkBoxRangeManager;
    /**
     * Maps a column index to a mapped style name for whole-column styles. Keys are renumbered by
     * shiftColLevelStyles whenever columns are inserted or deleted.
     */
    private HashMap<Integer, String> colStyleList;
    
    /**
     * Merge model that the structural edits keep in step. getMergedRangeManager and
     * getMergeAcrossRangeManager return its two managers.
     */
    private MergeRangePreview merge;
    
    /**
     * Stays null until updateFilter is called with enable true, and returns to null in
     * removeFilter. Callers of getDataFilter must be ready for null.
     */
    private DataFilterPreview dataFilter;
    
    /**
     * The viewport objects are only stored and swapped through their getters and setters; nothing
     * else in this class reads them.
     */
    ViewportBoundariesPreview viewportBoundaries;
    CachedViewportBoundariesPreview cachedViewportBoundaries,lastUpdatedViewport;
    
    private boolean isVisited, isFilterAvailable;
    
    /**
     * Highest used row and column. setMaxUsedCell raises them and nothing here lowers them.
     */
    private int usedRow=0, usedCol=0;
    
    /**
     * Holds name, id, zoom, style name, tab colour and position; the matching accessors delegate
     * to it.
     */
    private SheetPropertiesPreview sheetProperties;
    
    /**
     * Tracks missing conditional format data. It is rebuilt from condformatRangesManager's range
     * list after each structural change, and setMissedRange marks it faulty alongside the data
     * store.
     */
    CFMissedDataPreview condFormMissedData;
    private boolean isHidden;
    /**
     * Null until setPersistPosition stores a two-element list of [row, column].
     */
    List<Integer> persistedPositions;
    
    /**
     * Z-order counter for charts added by setChartMeta and insertChartData. Starting at -1 makes
     * the first chart's z-index 0.
     */
    private int lastAssignedZIndex = -1;
    
    /**
     * Images and buttons, each wrapped in a range whose property is the ImagePreview itself.
     */
    RangeManagerPreview<ImagePreview> imageRangeManager;
    
    private boolean gridlineVisible;
    /**
     * Charts in insertion order. Edits that rebuild a chart remove the old one and append the new
     * one, so an edited chart moves to the end.
     */
    List<ChartDataPreview> chartList;
    
    private ActiveInfoPreview activeInfo;
    
    /**
     * sheetProperties must be assigned before the data store is created, because getAssociatedName
     * reads the sheet id from it to key the store.
     */
    public SheetImplPreview(WorkbookPreview workbook, SheetPropertiesPreview properties) {
        this.workbook = workbook;
        this.sheetProperties = properties;
        row = new RowImplPreview();
        column = new ColumnImplPreview();
        data = new IndexedDataImplPreview(workbook,getAssociatedName());
        
        mergedRangeManger = new RangeManagerImplPreview();
        mergeAcrossRangeManager = new RangeManagerImplPreview();
        

        arrayFormulasManager = new RangeManagerImplPreview<>();
        condformatRangesManager = new RangeManagerImplPreview<>();
        protectedRangesManager = new RangeManagerImplPreview<>();
        pivotRangeManager = new RangeManagerImplPreview<>();
        formRangeManager = new RangeManagerImplPreview<>();
        dataValidatedRangesManager = new RangeManagerImplPreview<>();
        appliedCondStyleManager = new RangeManagerImplPreview<>();
        iconSetRangeManager = new RangeManagerImplPreview<>();
        checkBoxRangeManager = new RangeManagerImplPreview<>();
        colStyleList = new HashMap<>();
        merge = new MergeRangeImplPreview();
        
        activeInfo = new ActiveInfoImplPreview();
        
        viewportBoundaries = new ViewportBoundariesPreview();
        cachedViewportBoundaries = new CachedViewportBoundariesPreview();
        lastUpdatedViewport = new CachedViewportBoundariesPreview();
        
        condFormMissedData = new CFMissedDataPreview();

        imageRangeManager = new RangeManagerImplPreview<>();
        
        chartList = new ArrayList<>();
        
        // Gives a new sheet an active range at row 0, column 0 before any selection is made.
        RangeImplPreview<SelectionPropsPreview> initalActiveRange = new RangeImplPreview<>(0,0,0,0);
        activeInfo.setActiveCellRange(initalActiveRange,0,0);
    }
    
    @Override
    public boolean isRowHidden(int dimension){
        return row.isHidden(dimension);
    }
    
    @Override
    public boolean isColumnHidden(int dimension){
        return column.isHidden(dimension);
    }

    @Override
    public JSONArray getHiddenArray(int startRow, int startCol, int endRow, int endCol) {
        // Returns [rowArray, colArray] with one 0 per block of eight headers the range touches.
        // For rows 10 to 20, blocks 10/8=1 through 20/8=2 give two zeros, while rows 0 to 20 give
        // three. Hidden state is not consulted, so every entry is 0.
        JSONArray startArray = new JSONArray();
        JSONArray rowArray = new JSONArray();
        JSONArray colArray = new JSONArray();
        int row, col;
        row = startRow/8;
        while (row<=endRow/8) {
            rowArray.put(0);
            row++;
        }
        col = startCol/8;
        while (col<=endCol/8) {
            colArray.put(0);
            col++;
        }
        startArray.put(rowArray);
        startArray.put(colArray);
        return startArray;
    }

    @Override
    public void setName(String name) {
        sheetProperties.setSheetName(name);
    }

    @Override
    public String getName() {
        return sheetProperties.getSheetName();
    }


    @Override
    public String getAssociatedName() {
        return sheetProperties.getSheetId();
    }
    
    @Override
    public boolean isHidden() {
        return isHidden;
    }

    @Override
    public void setIsHidden(boolean isHidden) {
        this.isHidden=isHidden;
    }
    
    @Override
    public void setZoom(float dimension) {
        sheetProperties.setZoomFactor(dimension);
    }

    @Override
    public float getZoom() {
        return sheetProperties.getZoomFactor();
    }


    @Override
    public void setSheetProtected(boolean shouldProtect) {
    }

    @Override
    public void addForm() {
        
    }

    @Override
    public void removeForm() {
        
    }
    
    @Override
    public void getForm() {
        
    }

    @Override
    public void initProtectedRanges() {
        
    }
    
    @Override
    public boolean hasForm() {
        // True once updateFormRange has added at least one range.
        if(formRangeManager != null && formRangeManager.getRangeList().size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void updateFormRange(RangePreview rangePreview) {
        formRangeManager.addRange(rangePreview);
    }
    
    @Override
    public Object getStyleName() {
        return sheetProperties.getStyleName();
    }

    @Override
    public void setStyleName(String styleName) {
        sheetProperties.setStyleName(styleName);
    }

    @Override
    public void setFilter(int[][] ascendingPositions, int[] descendingPositions) {
        dataFilter.setFilteredRows(ascendingPositions);
        dataFilter.setFilteredColumns(descendingPositions);
        if(ascendingPositions!=null){
            for(int i =0; i<ascendingPositions.length;i++){
                // The first row's current height goes to applyRowFilter before hideRow changes it.
                // resetFilter later resizes the block with the value removeFilterFromRow returns
                // for that row.
                dataFilter.applyRowFilter(ascendingPositions[i][0], (int) row.getDimension(ascendingPositions[i][0]));
                hideRow(ascendingPositions[i][0],ascendingPositions[i][1]);
            }
        }
    }

    @Override
    public DataFilterPreview getDataFilter() {
        return dataFilter;
    }

    @Override
    public void updateFilter(boolean enable, int[] newFilterPositions, int[][] ascPositions, int[] descPositions) {
        // Enabling creates the filter on first use, updates its positions, and always runs
        // resetFilter before setFilter hides the new rows, so rows hidden by a previous filter do
        // not stay hidden. Disabling drops the filter through removeFilter.
        if(enable) {
            if (dataFilter==null){
                dataFilter = new DataFilterImplPreview();
            }
            dataFilter.updateFilterDetails(newFilterPositions);
            if (ascPositions != null) {
                resetFilter();
                setFilter(ascPositions, descPositions);
            } else {
                resetFilter();
            }
        } else {
            removeFilter();
        }
    }
    private  boolean isfilteredRowChanged(int[][] ascPositions){
        int[][] filterdRow=null;
        filterdRow = getDataFilter().getFilteredRows();
        if(filterdRow!=null&&filterdRow.length>0){
            if(ascPositions.length>0&&ascPositions.length==filterdRow.length){
                for(int i=0;i<ascPositions.length;i++) {
                    if (ascPositions[i][0] == filterdRow[i][0] && (ascPositions[i][0] + ascPositions[i][1]) == (filterdRow[i][0] + filterdRow[i][1]) && i == filterdRow.length - 1) {
                        return false;
                    }
                }
            }
        }
        
        return true;
    }

    @Override
    public void resetFilter() {
        if(dataFilter!=null){
            // The filtered rows are read before the arrays are cleared, so the loop still knows
            // which blocks to restore after the filter has forgotten them.
            int [][] filterdRow = dataFilter.getFilteredRows();
            dataFilter.setFilteredRows((int[][])null);
            dataFilter.setFilteredColumns(null);
            if(filterdRow!=null){
                for(int i=0;i<filterdRow.length;i++){
                    // Each [startRow, count] block is resized with the height stored for its first
                    // row, then shown with showRow and a dimension of 1.
                    row.resize(filterdRow[i][0], filterdRow[i][1], dataFilter.removeFilterFromRow(filterdRow[i][0]));
                    showRow(filterdRow[i][0], filterdRow[i][1], 1);
                }
            }
        }
    }

    @Override
    public void removeFilter() {
        // Rows hidden by the filter are shown again before the filter object is dropped. With no
        // filter this does nothing.
        if(dataFilter!=null){
            resetFilter();
            dataFilter = null;
        }
    }

    @Override
    public void addArrayFormulaCells(RangePreview<ArrayFormulaPreview> cellStructuredRange) {
        arrayFormulasManager.addRange(cellStructuredRange);
    }

    @Override
    public void removeArrayFormualCells(RangePreview<ArrayFormulaPreview> cellStructuredRange) {
        arrayFormulasManager.removeRange(cellStructuredRange);
    }

    @Override
    public boolean isArrayFormulaCells(int row, int col) {
        // True when some array formula range contains the cell, tested by the null check on
        // getParentRange.
        if (getArrayFormulaCells(row,col) == null){
            return false;
        }else{
            return true;
        }
    }
    
    @Override
    public RangePreview getArrayFormulaCells(int row, int col) {
        return arrayFormulasManager.getParentRange(row, col);
    }

    @Override
    public boolean isProtectedCell(int row, int col) {
        // True when the cell lies inside any protected range.
        if (protectedRangesManager.getParentRange(row, col) != null){
            return true;
        }
        return false;
    }

    @Override
    public boolean isProtectedRange(RangePreview cellStructuredRange) {
        // True if the range overlaps any protected range, even partly.
        return protectedRangesManager.isIntersects(cellStructuredRange);
    }
    
    @Override
    public RangeManagerPreview<ProtectPreview> getProtectedRanges() {
        return protectedRangesManager;
    }
    
    @Override
    public void addProtectedRange(RangePreview<ProtectPreview> range) {
        protectedRangesManager.addRange(range);
    }
    
    @Override
    public void removeProtectedRange(RangePreview<ProtectPreview> period) {
        // Uses removeIntersectingRange, while the pivot, array formula, validation and conditional
        // format removals use removeRange.
        protectedRangesManager.removeIntersectingRange(period);
    }
    
    @Override
    public void addPivotRange(RangePreview cellStructuredRange) {
        pivotRangeManager.addRange(cellStructuredRange);
    }
    
    @Override
    public void removePivotRange(RangePreview cellStructuredRange) {
        pivotRangeManager.removeRange(cellStructuredRange);
    }
 
    @Override
    public void initConditionalformatRanges(JSONArray cfRanges) throws JSONException {
        // Replaces the manager, so earlier conditional format ranges are dropped. Each entry is
        // [startRow, startCol, endRow, endCol], and each range is registered with
        // condFormMissedData before it is added.
        condformatRangesManager = new RangeManagerImplPreview<>();
        JSONArray cordinates;
        RangePreview range;
        
        for (int index = 0; index < cfRanges.length(); index++) {
            cordinates = cfRanges.getJSONArray(index);
            range = new RangeImplPreview<>(cordinates.getInt(0),cordinates.getInt(1),cordinates.getInt(2),cordinates.getInt(3));
            condFormMissedData.init(range);
            addConditionalFormatRange(range);
        }
    }

    @Override
    public void addConditionalFormatRange(RangePreview cellStructuredRange) {
        condformatRangesManager.addRange(cellStructuredRange);
    }

    @Override
    public void removeConditionalFormatRange(RangePreview cellStructuredRange) {
        condformatRangesManager.removeRange(cellStructuredRange);
    }

    @Override
    public boolean hasConditionalFormats(int row, int col) {
        // True when the cell lies in a conditional format rectangle, whether or not any style is
        // applied there.
        if(condformatRangesManager.getParentRange(row, col) != null){
            return true;
        }else {
            return false;
        }
    }


    @Override
    public void addDataValidationRange(RangePreview<DataValidationPreview> rangeValid) {
        dataValidatedRangesManager.addRange(rangeValid);
    }
    
    @Override
    public void removeDataValidationRange(RangePreview<DataValidationPreview> rangeValid) {
        dataValidatedRangesManager.removeRange(rangeValid);
    }
    
    @Override
    public RangePreview<DataValidationPreview> getDataValidationRange(int row, int col) {
        // Returns the first validation range containing the cell, or null if none does. With
        // overlapping ranges, which one is first depends on the manager's getRange.
        if(dataValidatedRangesManager.getRange(row, col).size()>0){
            return dataValidatedRangesManager.getRange(row, col).get(0);
        }
        return null;
    }
    
    @Override
    public boolean hasDataValidationRange() {
        // True while the validation manager's master list holds any entry.
        if(dataValidatedRangesManager.getSizeOfMasterList() != 0) {
            return true;
        }
        return false;
    }
    
    @Override
    public int getMaxUsedRow() {
        
        return usedRow;
    }
    
    @Override
    public int getMaxUsedCol() {
        return usedCol;
    }
    
    @Override
    public int getMaxUsedFormatRow(){
        return usedRowFormat;
    }
    
    @Override
    public int getMaxUsedFormatCol(){
        return usedColFormat;
    }
    
    @Override
    public void freeze(int rows, int cols) {
        // A row count of 65536 or more becomes 4, and so does a column count of 256 or more.
        // Smaller values, including 0, pass through unchanged. setRowsFreezed and setColsFreezed
        // apply counts without this check.
        if (rows >= 65536){
            rows = 4;
        }
        
        if (cols >= 256){
            cols = 4;
        }
        
        row.setFreeze(rows);
        column.setFreeze(cols);
    }
    
    @Override
    public void setRowDimension(int index, int count, float dimension) {
        row.setHeader(index, count, dimension);
    }

    @Override
    public void setColumnDimension(int index, int count, float dimension) {
        column.setHeader(index, count, dimension);
    }

    @Override
    public void insertRow(int index, int count, float dimension) {
        // Every model that stores row coordinates is shifted here. condFormMissedData goes last
        // because it is rebuilt from condformatRangesManager's range list, which must already be
        // shifted. Column-level styles are left alone because they hold no row index.
        row.insert(index, count, dimension);
        data.insertRow(index,count);
        merge.insertMergeRow(index,count);
        condformatRangesManager.insertRow(index,count);
        appliedCondStyleManager.insertRow(index, count);
        iconSetRangeManager.insertRow(index, count);
        pivotRangeManager.insertRow(index, count);
        arrayFormulasManager.insertRow(index, count);
        checkBoxRangeManager.insertRow(index, count);
        protectedRangesManager.insertRow(index, count);
        dataValidatedRangesManager.insertRow(index, count);
        formRangeManager.insertRow(index, count);
        imageRangeManager.insertRow(index, count);
        condFormMissedData.insertRow(condformatRangesManager.getRangeList());
        
        
    }

    @Override
    public void deleteRow(int index, int count) {
        // Same fan-out and ordering as insertRow. Any new model that stores row coordinates must
        // be added to both methods, or its ranges drift away from the cells.
        row.delete(index, count);
        data.deleteRow(index,count);
        merge.deleteMergeRow(index,count);
        condformatRangesManager.deleteRow(index,count);
        appliedCondStyleManager.deleteRow(index, count);
        iconSetRangeManager.deleteRow(index, count);
        pivotRangeManager.deleteRow(index, count);
        arrayFormulasManager.deleteRow(index, count);
        checkBoxRangeManager.deleteRow(index, count);
        protectedRangesManager.deleteRow(index, count);
        dataValidatedRangesManager.deleteRow(index, count);
        formRangeManager.deleteRow(index, count);
        imageRangeManager.deleteRow(index, count);
        condFormMissedData.deleteRow(condformatRangesManager.getRangeList());
        
    }

    @Override
    public void insertColumn(int index, int count, float dimension) {
        column.insert(index,count,dimension);
        // Column styles are renumbered right after the header model and before the range managers,
        // so getColStyle matches the new column numbering.
        shiftColLevelStyles(index, count);
        data.insertCol(index,count);
        merge.insertMergeCol(index,count);
        condformatRangesManager.insertCol(index,count);
        appliedCondStyleManager.insertCol(index, count);
        iconSetRangeManager.insertCol(index, count);
        pivotRangeManager.insertCol(index, count);
        arrayFormulasManager.insertCol(index, count);
        checkBoxRangeManager.insertCol(index, count);
        protectedRangesManager.insertCol(index, count);
        dataValidatedRangesManager.insertCol(index, count);
        formRangeManager.insertCol(index, count);
        imageRangeManager.insertCol(index, count);
        condFormMissedData.insertColumn(condformatRangesManager.getRangeList());

    }

    private void shiftColLevelStyles(int index, int count) {
        // Builds a new map. Keys below index stay, keys at or above index move by count, and moved
        // keys that land outside 0 to 256 are dropped. Inserting 10 columns at 250 moves a style
        // at 250 to 260, which is dropped, while a style at 249 stays. A negative count makes the
        // same method serve deletion.
        HashMap<Integer, String> tempColStyle = new HashMap<>();
        for (Map.Entry<Integer, String> entry: colStyleList.entrySet()) {
            if (entry.getKey() >= index) {
                if (entry.getKey() + count >= 0 && entry.getKey() + count <= 256) {
                    tempColStyle.put(entry.getKey() + count, entry.getValue());
                }
            } else {
                tempColStyle.put(entry.getKey(),entry.getValue());
            }
        }
        
        // The map is replaced instead of edited in place, so a moved key cannot overwrite an entry
        // the loop has not visited yet.
        colStyleList = tempColStyle;
    }

    @Override
    public void deleteColumn(int index, int count) {
        column.delete(index,count);
        // Styles inside the deleted block are removed first, then everything from index+count on
        // moves left by count. Deleting 2 columns at 3 with styles at 2, 5 and 7 moves 5 to 3 and
        // 7 to 5 and leaves 2 alone; a style at 3 or 4 would be removed.
        for(int i=index;i<index+count;i++){
            colStyleList.remove(i);
        }
        shiftColLevelStyles(index+count, -count);
        data.deleteCol(index, count);
        merge.deleteMergeCol(index,count);
        condformatRangesManager.deleteCol(index,count);
        appliedCondStyleManager.deleteCol(index, count);
        iconSetRangeManager.deleteCol(index, count);
        pivotRangeManager.deleteCol(index, count);
        arrayFormulasManager.deleteCol(index, count);
        checkBoxRangeManager.deleteCol(index, count);
        protectedRangesManager.deleteCol(index, count);
        dataValidatedRangesManager.deleteCol(index, count);
        formRangeManager.deleteCol(index, count);
        imageRangeManager.deleteCol(index, count);
        condFormMissedData.deleteColumn(condformatRangesManager.getRangeList());
        
    }

    @Override
    public void resizeRow(int rowindex, int reclength, float dimension) {
        // Resizes one row at a time and skips hidden rows, so a hidden row stays hidden instead of
        // taking the new height. resizeColumn resizes the whole block at once, hidden columns
        // included.
        for(int i = rowindex; i < rowindex + reclength; i++){
            if(!isRowHidden(i)){
                row.resize(i, 1, dimension);
            }
        }
    }
    
    @Override
    public int getFreezeRows() {
        // A negative freeze count from the row model is reported as 0.
        return row.getFreezeCount() < 0 ? 0 : row.getFreezeCount();
    }
    
    @Override
    public int getFreezeColumns() {
        return column.getFreezeCount() < 0 ? 0 : column.getFreezeCount();
    }

    @Override
    public void resizeColumn(int colindex, int listlength, float dimension) {
        column.resize(colindex, listlength, dimension);
    }

    @Override
    public void hideRow(int index, int count) {
        // Trims count so the block ends at row 65536: hiding 10 rows from 65530 hides 6.
        if((index+count)>65536){
            count = 65536 - index;
        }
        row.hide(index, count);
    }

    @Override
    public void showRow(int index, int count, float dimension) {
        row.show(index, count, dimension);
    }

    @Override
    public void hideColumn(int index, int count) {
        // Same trim at 256 columns: hiding 10 columns from 250 hides 6.
        if((index+count)>256){
            count = 256 - index;
        }
        column.hide(index, count);
    }

    @Override
    public void showColumn(int index, int count, float dimension) {
        column.show(index, count, dimension);
    }

    @Override
    public void mergeCell(int startRow, int startCol, int endRow, int endCol, boolean isMergeAcross) {
        // Any failure while building or adding the merge is printed and swallowed, so the caller
        // cannot tell whether the merge was recorded.
        try {
            RangePreview rangePreview = new RangeImplPreview(startRow, startCol, endRow, endCol);
            merge.addMergeCell(rangePreview,isMergeAcross);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void removeMergeCell(int startRow, int startCol, int endRow, int endCol){
        // Has the same effect as splitCell: both build the rectangle and ask the merge model to
        // remove that merge.
        RangePreview rangePreview = new RangeImplPreview(startRow,startCol,endRow,endCol);
        merge.removeMergeCell(rangePreview);

    }
    @Override
    public void splitCell(int startRow, int startCol, int endRow, int endCol){
        RangePreview rangePreview = new RangeImplPreview(startRow,startCol,endRow,endCol);
        merge.removeMergeCell(rangePreview);
    }

    @Override
    public float getRowHeight(int index) {
        // Clamps index into 0 to 65535 before asking the row model. An index of 70000 returns the
        // height of row 65535, and -3 returns row 0.
        if(index >= 65536){
            index = 65535;
        }
        
        if(index < 0){
            index = 0;
        }
        
        return row.getDimension(index);
    }
    
    @Override
    public float getRowTop(int index) {
        // Same clamp as getRowHeight, applied before reading the row's top offset.
        if(index >= 65536){
            index = 65535;
        }
        
        if(index < 0){
            index = 0;
        }
        
        return row.getTop(index);
    }

    @Override
    public float getColumnWidth(int index) {
        // Clamps into 0 to 255 in the same way, so 300 reads column 255.
        if(index>=256){
            index = 255;
        }
        
        if(index < 0){
            index = 0;
        }
        
        return column.getDimension(index);
    }
    
    @Override
    public float getColumnLeft(int index){
        // Same clamp as getColumnWidth, applied before reading the column's left offset.
        if(index>=256){
            index = 255;
        }
        
        if(index < 0){
            index = 0;
        }
        
        return column.getLeft(index);
    }

    @Override
    public int getRowHeaderPosition(float topPosition) {
        // Maps a vertical position to the row found there. The chart methods use it to turn top
        // plus height into a chart's end row.
        return row.getHeaderPosition(topPosition);
    }

    @Override
    public int getColHeaderPosition(float leftPosition) {
        // The horizontal counterpart, used for chart start and end columns.
        return column.getHeaderPosition(leftPosition);
    }

    @Override
    public void setCellContents(JSONArray posAry, JSONObject cellsJSON, JSONArray ranges) throws Exception {
        // Each posAry entry is [row, col, key], where key names an array in cellsJSON holding that
        // cell's content. A missing key throws JSONException out of the method, leaving earlier
        // entries already stored.
        ZSLoggerPreview.LOGD("setCellContents", "sheetImpl CRASH<<<<< ---------- "+posAry+" "+cellsJSON);
        for(int i = 0; i<posAry.length(); i++){
            JSONArray imp = posAry.getJSONArray(i);
            data.setData(imp.getInt(0),imp.getInt(1),cellsJSON.getJSONArray(imp.getString(2)));
            
        }

    }


    @Override
    public void setStyle(CellStylePreview style, int startrow, int startCol, int endrow, int endCol) {
    }

    @Override
    public void addColStyle(int col, int jLength, String styleName) {
        // Sets styleName on jLength consecutive columns from col, overwriting earlier styles. A
        // jLength of 0 or less changes nothing.
        for (int index = col; index<col+jLength; index++) {
            colStyleList.put(index,styleName);
        }
    }
    
    @Override
    public String getColStyle(int col) {
        // Null when the column has no column-level style.
        return colStyleList.get(col);
    }

    @Override
    public void initAppliedConditionalStyles(JSONArray appliedCondStyles) throws JSONException {

        // Each entry is [startRow, startCol, endRow, endCol, refs], where refs is an array of
        // objects keyed by the text of 74, 140 or 212. The first pass records which keys occur as
        // codes 1, 2 and 3. removeOldStyle then clears the stored kinds the codes select, and the
        // second pass applies each ref.
        JSONArray cordinates;
        RangePreview<AppliedCondStyleNamePreview> range;
        AppliedCondStyleNamePreview condStyle;
        IconSetStyleInfoPreview iconStyleInfo;
        for (int index = 0; index < appliedCondStyles.length(); index++) {
            cordinates = appliedCondStyles.getJSONArray(index);
            range = new RangeImplPreview<>(cordinates.getInt(0),cordinates.getInt(1),cordinates.getInt(2),cordinates.getInt(3));
            JSONArray refArray = cordinates.getJSONArray(4);
            // One AppliedCondStyleNamePreview and one IconSetStyleInfoPreview are shared by all
            // refs of an entry, so several styles of the same kind accumulate in a single
            // property.
            condStyle = new AppliedCondStyleNamePreview();
            iconStyleInfo = new IconSetStyleInfoPreview();
            JSONObject refObj;
            List<Integer> typeList = new ArrayList<>();
            
            for(int i=0;i<refArray.length();i++){
                
                refObj = refArray.getJSONObject(i);
                // typeList holds each code at most once, in the order its key is first met across
                // the refs.
                if(refObj.has(Integer.toString(74)) && !typeList.contains(1)){
                    typeList.add(1);
                }
                if(refObj.has(Integer.toString(140)) && !typeList.contains(2)){
                    typeList.add(2);
                }
                if(refObj.has(Integer.toString(212)) && !typeList.contains(3)){
                    typeList.add(3);
                }
            }
            
            removeOldStyle(typeList,range);
            
             // A ref keyed 74 adds the workbook's mapped style name, and a ref keyed 140 adds a
             // colour scale from the strings at 0 and 1 and the boolean at 2. Both re-register the
             // range with the shared property. The checks form an else-if chain, so a ref holding
             // several keys is applied only for the first that matches.
             for(int i = 0; i < refArray.length(); i++) {
                 refObj = refArray.getJSONObject(i);
                if (refObj.has(Integer.toString(74))) {
                    String condStyleName = refObj.getString(Integer.toString(74));
                    condStyle.addConditionalStyle(workbook.getMappedStyleName(condStyleName));
                    range.setProperty(condStyle);
                    addAppliedCondStyle(range);
                } else if (refObj.has(Integer.toString(140))) {
                    JSONArray colorScale = refObj.getJSONArray(Integer.toString(140));
                    condStyle.addColorScale(colorScale.getString(0),colorScale.getString(1),colorScale.getBoolean(2));
                    range.setProperty(condStyle);
                    addAppliedCondStyle(range);
                } else if (refObj.has(Integer.toString(212))) {
                    JSONArray iconStylelist = refObj.getJSONArray(Integer.toString(212));
                    // The icon style name is looked up by the string at index 1, an underscore and
                    // the integer at index 0. The booleans at index 3 and 2 go to addIconSetStyle
                    // in that order.
                    String iconStyleName = IconSetWrapperPreview.getIconStyle(iconStylelist.getString(1)+"_"+iconStylelist.getInt(0));
                    iconStyleInfo.addIconSetStyle(iconStyleName,iconStylelist.getBoolean(3),iconStylelist.getBoolean(2));
                    
                    // Each icon set ref adds a fresh range with the entry's coordinates, all of
                    // them pointing at the shared iconStyleInfo.
                    RangePreview<IconSetStyleInfoPreview> iconRange = new RangeImplPreview<>(cordinates.getInt(0),cordinates.getInt(1),cordinates.getInt(2),cordinates.getInt(3));
                    iconRange.setProperty(iconStyleInfo);
                    addIconSetRange(iconRange);
                    
                    ZSLoggerPreview.LOGD("ICONSET", "iconSetRange "+iconRange+"  "+iconStyleName+"  "+iconStylelist.getString(1)+"_"+iconStylelist.getInt(0));
                }
            }
            // An empty refs array clears the rectangle: stored applied styles and icon sets that
            // equal or intersect it are removed.
            if(refArray.length() == 0){
                if(appliedCondStyleManager.getRangeList().size() > 0){
                    for(int i =0; i<appliedCondStyleManager.getRangeList().size(); i++){
                        RangePreview<AppliedCondStyleNamePreview> localrangePreview = appliedCondStyleManager.getRangeList().get(i);
                        if(localrangePreview.isEquals(range)){
                            appliedCondStyleManager.removeRange(range);
                        }else if(localrangePreview.isIntersect(range)){
                            appliedCondStyleManager.removeIntersectingRange(range);
                        }
                    }
                }
                if(iconSetRangeManager.getRangeList().size()>0){
                    for(int i = 0;i<iconSetRangeManager.getRangeList().size();i++){
                        RangePreview<IconSetStyleInfoPreview> localRangePreview = iconSetRangeManager.getRangeList().get(i);
                        if(localRangePreview.isEquals(range)){
                            // A property-less range with the same coordinates is built for the
                            // removal call instead of passing the stored range.
                            localRangePreview = new RangeImplPreview(range.getStartRow(),range.getStartCol(),range.getEndRow(),range.getEndCol());
                            iconSetRangeManager.removeRange(localRangePreview);
                        }else if(localRangePreview.isIntersect(range)){
                            localRangePreview = new RangeImplPreview(range.getStartRow(),range.getStartCol(),range.getEndRow(),range.getEndCol());
                            iconSetRangeManager.removeIntersectingRange(localRangePreview);
                        }
                    }
                }
            }
            List<RangePreview<AppliedCondStyleNamePreview>> ranges = new ArrayList<>();
        }
        
    }
    
    
    private void removeOldStyle(List<Integer> typeList, RangePreview range){
        
        // Codes 1, 2 and 3 stand for refs keyed 74, 140 and 212. Traced case by case: {1}, {2} and
        // {1,2,3} remove both icon sets and applied conditional styles, {1,2} removes only icon
        // sets, and {1,3}, {2,3} and {3} remove only applied conditional styles. An empty list
        // removes nothing.
        if(typeList.contains(1)){
            if(typeList.contains(2) && !typeList.contains(3)){
                removeIconSets(range);
            }else if(!typeList.contains(2) && typeList.contains(3)){
                removeColorScale(range);
            }else{
                removeIconSets(range);
                removeColorScale(range);
            }
        }
        else if(typeList.contains(2)){
            if(typeList.contains(1) && !typeList.contains(3)){
                removeIconSets(range);
            }else if(!typeList.contains(1) && typeList.contains(3)){
                removeCondFormat(range);
            }else{
                removeIconSets(range);
                removeCondFormat(range);
            }
        }else if(typeList.contains(3)){
            if(typeList.contains(1) && !typeList.contains(2)){
                removeColorScale(range);
            }else if(!typeList.contains(1) && typeList.contains(2)){
                removeCondFormat(range);
            }else{
                removeCondFormat(range);
                removeColorScale(range);
            }
        }
    }

    @Override
    public void addIconSetRange(RangePreview<IconSetStyleInfoPreview> iconSetRange) {
        iconSetRangeManager.addRange(iconSetRange);
    }
    
    @Override
    public boolean isRangeContainsIconSetCellStyle(RangePreview range){
        return iconSetRangeManager.isIntersects(range);
    }
    
    
    @Override
    public List<ConditionalStyleHolderPreview> getAppliedIconSetStyle(int row, int col) {
        
        // Uses the icon set range that contains the cell, and returns null when there is none.
        RangePreview<IconSetStyleInfoPreview> range = iconSetRangeManager.getParentRange(row, col);
        
        if (range != null) {
            IconSetStyleInfoPreview iconSetStyleInfo = range.getProperty();
            return iconSetStyleInfo.getIconStylelist();
        } else {
            return null;
        }
    }
    
    
    @Override
    public IconSetStylePreview getIconSetCellStyle(int row, int col){

        // Returns the style of the first holder that is an icon set with a non-null icon style.
        // Null holders are skipped, and a cell without icon sets yields null.
        List<ConditionalStyleHolderPreview> data = getAppliedIconSetStyle(row, col);
        
        if (data != null) {
          for (ConditionalStyleHolderPreview holder : data) {
              if (holder != null) {
                  if (holder.isIconSetStyle()) {
                      if (holder.getIconStyle() != null) {
                          return getStyleObj(holder.getIconStyle(),holder.isDefaultIconSize());
                      }
                  }
              }
          }
        }
        
        return null;
    }
    
    @Override
    public CFMissedDataPreview getCF(){
        return condFormMissedData;
    }
    
    private IconSetStylePreview getStyleObj(String iconStyle, boolean isDefault){
        // Searches the icon set styles from SpreadsheetHolderPreview by icon name, one by one. The
        // match gets its default-size flag set before it is returned; no match, or a null list,
        // gives null.
        ArrayList<IconSetStylePreview> iconSets = SpreadsheetHolderPreview.getInstance().getIconSetStyleHolder().getIconSetStyles();
        int i=0;
        while(iconSets!=null&&i<iconSets.size()){
            if(iconSets.get(i).getIconName().equals(iconStyle)){
                IconSetStylePreview iconSetStyle = iconSets.get(i);
                iconSetStyle.setIsDefaultIconSize(isDefault);
                return iconSetStyle;
            }
            i++;
        }
        return null;
    }

    @Override
    public void addAppliedCondStyle(RangePreview<AppliedCondStyleNamePreview> range) {
        appliedCondStyleManager.addRange(range);
    }

    @Override
    public boolean hasAppliedConditionalFormat(int row, int col) {
        // True only if the range containing the cell has a property with a non-empty style list,
        // so a range whose styles were all removed counts as none.
        RangePreview<AppliedCondStyleNamePreview> range = appliedCondStyleManager.getParentRange(row, col);
        if(range != null){
            AppliedCondStyleNamePreview condStyle = range.getProperty();
            if(condStyle != null && condStyle.getStylelist().size()>0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasColumnStyle(int col) {
        return colStyleList.containsKey(col);
    }

    @Override
    public List<ConditionalStyleHolderPreview> getAppliedConditionalCellStyles(int row, int col) {
        
        // Returns the containing range's style list. The result is null when there is no range, no
        // property, or a null or empty list, so callers test for null rather than for emptiness.
        RangePreview<AppliedCondStyleNamePreview> range = appliedCondStyleManager.getParentRange(row, col);
        if(range != null){
            AppliedCondStyleNamePreview condStyle = range.getProperty();
            if(condStyle != null && condStyle.getStylelist() != null && condStyle.getStylelist().size()>0) {
                return condStyle.getStylelist();
            }
        } 
        return null;
    }
    
    @Override
    public List<ConditionalStyleHolderPreview> getAppliedColorScaleStyle(int row, int col) {
        
        // Keeps only the colour scale holders. The result is null when the cell has no applied
        // styles at all, and an empty list when it has styles but no colour scale.
        List<ConditionalStyleHolderPreview> data = getAppliedConditionalCellStyles(row, col);
        
        if (data != null) {
            List<ConditionalStyleHolderPreview> temp = new ArrayList<>();
            for (ConditionalStyleHolderPreview holder : data) {
                if (holder != null) {
                    if (holder.isColorScaleStyle()) {
                        temp.add(holder);
                    }
                }
            }
            
            return temp;
        }
        
        return null;
    }

    
    @Override
    public List<CellStylePreview> getAppliedCFStyle(int row, int col) {

        // Turns each conditional-style holder into the workbook's CellStylePreview through its
        // mapped style name. The null-versus-empty rule is the same as in
        // getAppliedColorScaleStyle.
        List<ConditionalStyleHolderPreview> data = getAppliedConditionalCellStyles(row, col);
        
        if (data != null) {
            List<CellStylePreview> temp = new ArrayList<>();
            for (ConditionalStyleHolderPreview holder : data) {
                if (holder != null) {
                    if (holder.isConditionalStyle()) {
                        temp.add(workbook.getCellStyle(holder.getMappedstylename()));
                    }
                }
            }
            
            return temp;
        }
        
        return null;
    }
   

    @Override
    public RangeManagerPreview getConditionalFormatRangeManager() {
        return condformatRangesManager;
    }

    @Override
    public CellContentPreview getCellContent(int row, int column) {
        // Any exception from the data store is logged and becomes a null result, so null covers a
        // failed lookup as well as whatever null data.getData itself returns.
        CellContentPreview cellContent = null;
        try {
            cellContent = data.getData(row, column);
        } catch (Exception e) {
            ZSLoggerPreview.LOGD("getCellContenet", "getCellContenet Exception >>  " + e.getMessage());
        }
        return cellContent;
    }


    @Override
    public boolean isMergeCell(int startrow, int startcol) {
        return merge.isMergeCell(startrow,startcol);
    }

    @Override
    public RangePreview getMergeCell(int startrow, int startcol) {
        return merge.getMergeCell(startrow,startcol);
    }

    @Override
    public RangePreview getExtendedRange(int startrow, int startcol, int endrow, int endcol) {
        RangePreview  range = new RangeImplPreview(startrow,startcol,endrow,endcol);
        return merge.getExtendedRange(range);
    }
    
    @Override
    public RangePreview getExtendedRange(RangePreview range) {
        return merge.getExtendedRange(range);
    }

    @Override
    public JSONArray getMissedAry(int extRowStart, int extColStart, int extRowEnd, int extColEnd) {
        
        // Builds one inner array per row from extRowStart to extRowEnd inclusive, in row order.
        // Each is produced by the data store for that row within the whole rectangle, so rows 5 to
        // 7 give three inner arrays. getCFMissedAry builds the same shape from condFormMissedData.
        JSONArray finalArr = new JSONArray();
        for(int i=extRowStart;i<=extRowEnd;i++){
            JSONArray missedAry = data.getMissedFaultyRanged(i,extRowStart,extColStart,extRowEnd,extColEnd); 
            finalArr.put(missedAry);
        }
        return finalArr;
    }

    @Override
    public JSONArray getCFMissedAry(int extRowStart, int extColStart, int extRowEnd, int extColEnd) {
        JSONArray finalArr = new JSONArray();
        for(int i=extRowStart;i<=extRowEnd;i++){
            JSONArray missedAry = condFormMissedData.getCfMissed(i,extRowStart,extColStart,extRowEnd,extColEnd); 
            finalArr.put(missedAry);
        }
        return finalArr;
    }
    
    @Override
    public void setMissedRange(int startRow, int startCol, int endRow, int endCol) {
        // Marks the rectangle faulty in both the cell data and the conditional format tracker.
        // setRangeFaulty, by contrast, picks one of the two.
        RangePreview range = new RangeImplPreview(startRow,startCol,endRow,endCol);
        data.makeRangeFaulty(range.getStartRow(),range.getStartCol(),range.getEndRow(),range.getEndCol());
        condFormMissedData.makeRangeFaulty(range.getStartRow(),range.getStartCol(),range.getEndRow(),range.getEndCol());
    }

    @Override
    public DataPreview getDataObject() {
        return data;
    }

    @Override
    public boolean containsMerge(RangePreview range) {
        // Checks both of the merge model's managers, so a merge-across range counts as a merge
        // here too.
        return getMergedRangeManager().isIntersects(range)||getMergeAcrossRangeManager().isIntersects(range);
    }
    
    @Override
    public ActiveInfoPreview getActiveInfo(){
        return activeInfo;
    }
    
    @Override
    public void setActiveInfo(ActiveInfoPreview activeInfo){
        this.activeInfo = activeInfo;
    }


    @Override
    public void setMaxUsedCell(int lastrow, int lastcol) {
        // Keeps the larger of the stored and given value on each axis, so smaller arguments never
        // lower the extent. After calls with (10, 3) and then (4, 8), usedRow is 10 and usedCol is
        // 8.
        this.usedCol = usedCol >= lastcol ? usedCol : lastcol;
        this.usedRow = usedRow >= lastrow ? usedRow : lastrow;
    }
    
    @Override
    public void setMaxUsedCellFormat(int lastrow, int lastcol) {
        this.usedColFormat = usedColFormat >= lastcol ? usedColFormat : lastcol;
        this.usedRowFormat = usedRowFormat >= lastrow ? usedRowFormat : lastrow;
    }
    
    
    @Override
    public void setDemoHideRowsAndColumns(int row, int col) {
        // The second argument is the number of rows to hide starting at row; no column is touched.
        hideRow(row, col);
    }
    @Override
    public void setDemoShowRowsandColumns(int row, int col) {
        // Shows that many rows starting at row, with a dimension of 1.
        showRow(row, col,1);
    }
    
    @Override
    public void setActiveCell(RangePreview activeCell){
        ZSLoggerPreview.LOGD(SheetImplPreview.class.getSimpleName(),"setActiveCell: "+activeCell);
        // The active cell is placed at the range's top-left corner.
        activeInfo.setActiveCellRange(activeCell,activeCell.getStartRow(),activeCell.getStartCol());
    }
    
    @Override
    public void addSelection(RangePreview activeCell){
        // Each call takes a new id from IDGeneratorPreview for the selection and passes an empty
        // string as the third argument.
        Integer rowGroupId = IDGeneratorPreview.get();
        activeInfo.addSelection(activeCell, rowGroupId, "");
        ZSLoggerPreview.LOGD(SheetImplPreview.class.getSimpleName(),"addSelection: "+"adding active selection "+rowGroupId+"  "+activeCell);
    }
    
    @Override
    public void setPersistPosition(int row, int column){
        // A new two-element list replaces any earlier one: index 0 holds the row and index 1 the
        // column.
        this.persistedPositions=new ArrayList<>();
        this.persistedPositions.add(row);
        this.persistedPositions.add(column);
    }
    
    @Override
    public void setRowsFreezed(int rows){
        // Unlike freeze, no cap is applied to the count.
        row.setFreeze(rows);
    }
    
    @Override
    public void setColsFreezed(int cols){
        column.setFreeze(cols);
    }

    @Override
    public RangeManagerPreview<ArrayFormulaPreview> getArrayFormulas() {
        return arrayFormulasManager;
    }
    
    @Override
    public RangeManagerPreview<DataValidationPreview> getDataValidatedRanges() {
        return dataValidatedRangesManager;
    }

    @Override
    public RangeManagerPreview getPivotRanges() {
        return pivotRangeManager;
    }
    
    @Override
    public void initCheckboxRanges(JSONArray checkboxRanges) throws JSONException {
        // Replaces the manager, so earlier checkboxes are dropped. Entries are [startRow,
        // startCol, endRow, endCol], and the ranges carry no property.
        this.checkBoxRangeManager=new RangeManagerImplPreview<>();
        for(int i=0;i<checkboxRanges.length();i++){
            JSONArray indRange = checkboxRanges.getJSONArray(i);
            RangePreview range = new RangeImplPreview(indRange.getInt(0),indRange.getInt(1),indRange.getInt(2),indRange.getInt(3));
            addCheckBox(range);
        }
    }
    
    @Override
    public void addCheckBox(RangePreview<CheckBoxPreview> rangePreview) {
        ZSLoggerPreview.LOGD("SheetImpl", "addCheckBox: "+rangePreview);
        checkBoxRangeManager.addRange(rangePreview);
    }

    @Override
    public boolean hasCheckbox(int row, int col) {
        // True when any checkbox range contains the cell.
        RangePreview<CheckBoxPreview> rangePreview = checkBoxRangeManager.getParentRange(row,col);
        if(rangePreview==null){
            return false;
        }
        return true;
    }
    
    @Override
    public void removeCheckbox(RangePreview<CheckBoxPreview> rangePreview){
        // Removes through removeIntersectingRange, matching removeProtectedRange.
        checkBoxRangeManager.removeIntersectingRange(rangePreview);
    }
    
    @Override
    public RangeManagerPreview getFormRangesManager() {
        return formRangeManager;
    }
    
    @Override
    public RangeManagerPreview getMergedRangeManager() {
        return merge.getMergedRangeManager();
    }

    @Override
    public RangeManagerPreview getMergeAcrossRangeManager() {
        return merge.getMergeAcrossRangeManager();
    }

    @Override
    public RangeManagerPreview getCheckBoxRanges() {
        return checkBoxRangeManager;
    }

    @Override
    public void removeColLevelStyle(int col, int jLength, String styleName) {
        // Clears the column style for each of the jLength columns, whatever name it held.
        for (int index = col; index<col+jLength; index++) {
            colStyleList.remove(index);
        }
    }
    
    @Override
    public void syncColLevelStyles(int col, int jLength, String styleName) {
        // Behaves like addColStyle: each column in the block gets styleName.
        for (int index = col; index<col+jLength; index++) {
            colStyleList.put(index,styleName);
        }
    }
    @Override
    public void initColLevelStyles(JSONArray colLevleStyles) throws JSONException {
        // Starts from an empty map. Each entry [col, count, name] stores the workbook's mapped
        // form of name on count columns from col.
        colStyleList = new HashMap<>();
        JSONArray cordinates;
        for (int index = 0; index < colLevleStyles.length(); index++) {
            cordinates = colLevleStyles.getJSONArray(index);
            addColStyle(cordinates.getInt(0),cordinates.getInt(1),workbook.getMappedStyleName(cordinates.getString(2)));
        }
    }

    @Override
    public void setRangeFaulty(RangePreview ran, Boolean isCF) {
        if(!isCF){
            // End row and end column are capped at 65535 and 255 before marking, while the start
            // is passed unchanged. isCF is unboxed, so a null Boolean throws NullPointerException.
            data.setRangeFaulty(ran.getStartRow(), ran.getStartCol(),ran.getEndRow()<65536 ? ran.getEndRow():65535,ran.getEndCol()<256 ? ran.getEndCol():255);
        }else{
            condFormMissedData.setRangeFaulty(ran.getStartRow(), ran.getStartCol(),ran.getEndRow()<65536 ? ran.getEndRow():65535,ran.getEndCol()<256 ? ran.getEndCol():255);
        }
    }

    @Override
    public void setCellFaulty(int row, int col, Boolean isCF) {
        // Chooses between the data store and the conditional format tracker just as setRangeFaulty
        // does; isCF must not be null.
        if(!isCF){
            data.setCellFaulty(row,col);
        }else{
            condFormMissedData.setCellFaulty(row,col);
        }
    }
    
    @Override
    public void shiftCellsRight(RangePreview rangePreview) {
        // Only conditional format, data validation and checkbox ranges follow a cell shift.
        // Merges, images, protected ranges and the other managers keep their coordinates.
        condformatRangesManager.shiftCellsRight(rangePreview);
        dataValidatedRangesManager.shiftCellsRight(rangePreview);
        checkBoxRangeManager.shiftCellsRight(rangePreview);
    }

    @Override
    public void shiftCellsDown(RangePreview rangePreview) {
        condformatRangesManager.shiftCellsDown(rangePreview);
        dataValidatedRangesManager.shiftCellsDown(rangePreview);
        checkBoxRangeManager.shiftCellsDown(rangePreview);
    }

    @Override
    public void shiftCellsLeft(RangePreview rangePreview) {
        condformatRangesManager.shiftCellsLeft(rangePreview);
        dataValidatedRangesManager.shiftCellsLeft(rangePreview);
        checkBoxRangeManager.shiftCellsLeft(rangePreview);
    }

    @Override
    public void shiftCellsUp(RangePreview rangePreview) {
        condformatRangesManager.shiftCellsUp(rangePreview);
        dataValidatedRangesManager.shiftCellsUp(rangePreview);
        checkBoxRangeManager.shiftCellsUp(rangePreview);
    }


    @Override
    public void rename(String sheetname){
        // Does the same as setName.
        this.sheetProperties.setSheetName(sheetname);
    }

    @Override
    public void setTabcolor(String tabcolor) {
        sheetProperties.setTabcolor(tabcolor);
    }

    @Override
    public String getTabcolor() {
        return null;
    }

    @Override
    public void setPosition(int position) {
        sheetProperties.setPosition(position);
    }

    @Override
    public int getPosition() {
        return sheetProperties.getPosition();
    }
    
    @Override
    public boolean isFaulty(int row, int col) {
        // Reads only the cell data store, not the conditional format tracker.
        return data.isCellFaulty(row, col);
    }

    @Override
    public ViewportBoundariesPreview getViewportBoundaries() {
        return viewportBoundaries;
    }

    @Override
    public CachedViewportBoundariesPreview getCachedViewportBoundaries() {
        return cachedViewportBoundaries;
    }

    @Override
    public CachedViewportBoundariesPreview getLastUpdatedViewport() {
        return lastUpdatedViewport;
    }
    
    @Override
    public void setViewportBoundaries(ViewportBoundariesPreview boundaries) {
        this.viewportBoundaries = boundaries;
    }

    @Override
    public void setCachedViewportBoundaries(CachedViewportBoundariesPreview boundaries) {
        this.cachedViewportBoundaries = boundaries;
    }

    @Override
    public void setLastUpdatedViewport(CachedViewportBoundariesPreview boundaries) {
        this.lastUpdatedViewport = boundaries;
    }

    @Override
    public List<Integer> getPersistedPosition() {
        return this.persistedPositions;
    }

    @Override
    public boolean isRangeContainsConditionalFormat(RangePreview cellStructuredRange) {
        // True when the range overlaps any conditional format rectangle.
        return condformatRangesManager.isIntersects(cellStructuredRange);
    }
    
    @Override
    public void setGridlineVisible(boolean gridlineVisible) {
       this.gridlineVisible=gridlineVisible;
    }
    
    @Override
    public boolean isGridlineVisible() {
        return gridlineVisible;
    }

    @Override
    public boolean isRangeContainsCheckBox(RangePreview range) {
        return checkBoxRangeManager.isIntersects(range);
    }

    /**
     * Checks whether any applied colour scale or icon set style hides the text of the cell.
     */
    @Override
    public boolean isCellContentHidden(int row, int col) {
        
        boolean isColorScalehidden = false;
        
        // Colour scales are read from the applied conditional styles, and any one with hidden text
        // is enough.
        List<ConditionalStyleHolderPreview> data = getAppliedConditionalCellStyles(row, col);
        
        if (data != null) {
            for (ConditionalStyleHolderPreview holder : data) {
                if (holder != null) {
                    if (holder.isColorScaleStyle()) {
                        if (holder.isTextHidden()) {
                            isColorScalehidden = true;
                        }
                    }
                }
            }
        }
        
        boolean isIconSetHidden = false;
        
        // Icon sets are looked up separately because they live in iconSetRangeManager, not with
        // the colour scales in appliedCondStyleManager.
        List<ConditionalStyleHolderPreview> iconData = getAppliedIconSetStyle(row, col);
        
        if (iconData != null) {
            for (ConditionalStyleHolderPreview holder : iconData) {
                if (holder != null) {
                    if (holder.isIconSetStyle()) {
                        if (holder.isHideCellContent()) {
                            isIconSetHidden = true;
                        }
                    }
                }
            }
        }
        
        if (isColorScalehidden == false && isIconSetHidden == false) {
            return false;
        } else {
            return true;
        }
       
    }

    @Override
    public int getNextVisibleRow(int index) {
        return row.nextVisibleHeader(index);
    }

    @Override
    public int getNextVisibleColumn(int index) {
        return column.nextVisibleHeader(index);
    }
    
    @Override
    public int getNextHiddenRow(int index) {
        return row.nextHiddenHeader(index);
    }

    @Override
    public int getNextHiddenCol(int index) {
        return column.nextHiddenHeader(index);
    }
    
    @Override
    public int getPrevVisibleColumn(int index) {
        return column.prevVisibleHeader(index);
    }

    @Override
    public int getPrevVisibleRow(int index) {
        return row.prevVisibleHeader(index);
    }
    
    @Override
    public RowPreview getRowObject(){
        return row;
    }
    
    @Override
    public ColumnPreview getColObject(){
        return column;
    }
    
    private void removeCondFormat(RangePreview range){
        // When the argument passes isSubset or isEquals against a stored range, the argument range
        // itself is removed. When the two only intersect, their intersection is removed instead.
        for(int i = 0; i<appliedCondStyleManager.getRangeList().size();i++){
            RangePreview<AppliedCondStyleNamePreview> localRangePreview = appliedCondStyleManager.getRangeList().get(i);
            if (range.isSubset(localRangePreview) || range.isEquals(localRangePreview)) {
                appliedCondStyleManager.removeRange(range);
            } else if (range.isIntersect(localRangePreview)) {
                RangePreview<AppliedCondStyleNamePreview> intersectionRange = range.getIntersectionRange(localRangePreview);
                appliedCondStyleManager.removeIntersectingRange(intersectionRange);
            }
        }
        
    }
    
    private void removeColorScale(RangePreview range){
        // Colour scales are stored in appliedCondStyleManager with the other conditional styles,
        // so this removes the same ranges as removeCondFormat.
        removeCondFormat(range);
    }
    
    private void removeIconSets(RangePreview range){
        // Follows removeCondFormat, except that an intersection is removed with removeRange rather
        // than removeIntersectingRange.
        for(int i = 0;i<iconSetRangeManager.getRangeList().size();i++){
            RangePreview<IconSetStyleInfoPreview> localRangePreview = iconSetRangeManager.getRangeList().get(i);
            if(range.isSubset(localRangePreview) || range.isEquals(localRangePreview)){
                iconSetRangeManager.removeRange(range);
            }else if(range.isIntersect(localRangePreview)){
                localRangePreview = range.getIntersectionRange(localRangePreview);
                iconSetRangeManager.removeRange(localRangePreview);
            }
        }
    }
    
    @Override
    public boolean containsImage(RangePreview rangePreview) {
        return imageRangeManager.isIntersects(rangePreview);
    }
    
    @Override
    public void initImageRangeManager(List<ImagePreview> imageList) {
        // Replaces the manager. Each image is registered as a one-cell range at its start row and
        // column, whereas insertImage registers the full extent from start to end.
        imageRangeManager = new RangeManagerImplPreview<>();
        for (ImagePreview image: imageList) {
            RangePreview<ImagePreview> encapRange = new RangeImplPreview<>(image.getStartRow(),image.getStartCol(),image.getStartRow(),image.getStartCol());
            encapRange.setProperty(image);
            imageRangeManager.addRange(encapRange);
        }
    }
    
    @Override
    public void insertImage(ImagePreview image) {
        RangePreview<ImagePreview> encapRange = new RangeImplPreview<>(image.getStartRow(),image.getStartCol(),image.getEndRow(),image.getEndCol());
        encapRange.setProperty(image);
        imageRangeManager.addRange(encapRange);
    }
    
    @Override
    public void deleteImage(int imageId) {
        // Removes the first range whose image has imageId and then stops, so the loop does not
        // continue over the list it just changed. An unknown id changes nothing.
        for (RangePreview<ImagePreview> encapRange:imageRangeManager.getRangeList()) {
            if (encapRange.getProperty().getId() == imageId) {
                imageRangeManager.removeRange(encapRange);
                break;
            }
        }
    }
    
    @Override
    public void deleteButton(String buttonId) {
        for (RangePreview<ImagePreview> encapRange:imageRangeManager.getRangeList()) {
            // The subtype test runs first, so only subtype 2 entries are cast to ButtonPreview and
            // other images are skipped before the cast.
            if (encapRange.getProperty().getSubtype() == 2 &&
                    ((ButtonPreview)encapRange.getProperty()).getButtonId().equals(buttonId)) {
                imageRangeManager.removeRange(encapRange);
                break;
            }
        }
    }
    
    @Override
    public ImagePreview modifyImage(ImagePreview image) {
        // A stored entry matches when the subtypes agree and either both are subtype 0 with the
        // same id or both are subtype 2 with the same button id; entries of any other subtype
        // never match. The matching range's bounds and property are overwritten in place, and the
        // previous ImagePreview is returned, or null when nothing matched.
        for (RangePreview<ImagePreview> rang:imageRangeManager.getRangeList()) {
            ImagePreview imagePreview = rang.getProperty();
            if (imagePreview.getSubtype() == image.getSubtype() &&
                    (((
                    image.getSubtype() == 0 && 
                        imagePreview.getId() == image.getId()
                    ) || (
                            image.getSubtype() == 2 && 
                               ((ButtonPreview)imagePreview).getButtonId().equals(((ButtonPreview)image).getButtonId())
                            ))
                    )) {
                if (image.getSubtype()==2) {
                    ZSLoggerPreview.LOGD(SheetImplPreview.class.getSimpleName(), "modifyImage button modified "+((ButtonPreview)image).getButtonId());
                }
                ImagePreview old = rang.getProperty();
                rang.setStartRow(image.getStartRow());
                rang.setStartCol(image.getStartCol());
                rang.setEndRow(image.getEndRow());
                rang.setEndCol(image.getEndCol());
                rang.setProperty(image);
                return old;
            }
        }
        return null;
    }
    
    @Override
    public ImagePreview replaceImage(ImagePreview image) {
        // Same matching and in-place update as modifyImage, without the log line for buttons.
        for (RangePreview<ImagePreview> rang:imageRangeManager.getRangeList()) {
            ImagePreview imagePreview = rang.getProperty();
            if (imagePreview.getSubtype() == image.getSubtype() &&
                    (((
                    image.getSubtype() == 0 && 
                        imagePreview.getId() == image.getId()
                    ) || (
                            image.getSubtype() == 2 &&
                               ((ButtonPreview)imagePreview).getButtonId().equals(((ButtonPreview)image).getButtonId())
                            ))
                    )) {
                ImagePreview old = rang.getProperty();
                rang.setStartRow(image.getStartRow());
                rang.setStartCol(image.getStartCol());
                rang.setEndRow(image.getEndRow());
                rang.setEndCol(image.getEndCol());
                rang.setProperty(image);
                return old;
            }
        }
        return null;
    }

    
    @Override
    public List<ImagePreview> getImages() {
        List<ImagePreview> imagePreviewList = new ArrayList<>();
        // Collects each range's ImagePreview in the manager's list order; getImageList builds the
        // same list.
        for (RangePreview rangePreview: imageRangeManager.getRangeList()) {
            imagePreviewList.add((ImagePreview) rangePreview.getProperty());
        }
        return imagePreviewList;
    }

    @Override
    public List setChartMeta(JSONObject chartMetaInfo) {
        ZSLoggerPreview.LOGD("chartMetaInfo", "setChartMeta" + getAssociatedName() + "\n\t" + chartMetaInfo);
        JSONArray chartArray = new JSONArray();
        if (chartMetaInfo.has(Integer.toString(142))) {
            try {
                chartArray = (JSONArray) chartMetaInfo.get(Integer.toString(142));
                for (int i = 0; i < chartArray.length(); i++) {
                    JSONObject data = chartArray.getJSONObject(i);
                    if (data.has("id") && data.has("sr") && data.has("sc") && data.has("left") && data.has("top") && data.has("ht") && data.has("wd")) {
                        int endrow = getRowHeaderPosition(
                                (float) (data.getDouble("top") + data.getDouble("ht")));
                        int endcol = getColHeaderPosition(
                                (float) (data.getDouble("left") + data.getDouble("wd")));
                        ZSLoggerPreview.LOGD("chartMetaInfo", "chartId " + data.getString("id") + "\n\t" + data.getInt("sr") + "\n\t" + data.getInt("sc"));
                        ChartDataPreview chartData = parseChartData(data, endrow, endcol);
                        // Z-indexes follow load order: the first chart gets 0, the next 1, and the
                        // counter keeps rising across calls.
                        lastAssignedZIndex = lastAssignedZIndex+1;
                        chartData.setZIndex(lastAssignedZIndex);
                        chartList.add(chartData);
                    }
                }

            } catch (JSONException e) {
                // A JSON error ends the loop, but charts added before it stay in the list.
                e.printStackTrace();
            }

        }
        return chartList;
    }

    @Override
    public ChartDataPreview modifyChartDetails(JSONObject chartMetaInfo) {
        // When all seven keys are present, the chart is rebuilt from chartMetaInfo, charts with
        // the same id are removed, and the new one is appended. Otherwise an empty
        // ChartDataImplPreview is returned and the list is unchanged. No z-index is assigned here.
        ZSLoggerPreview.LOGD("chartMetaInfo", "modifyChartDetails" + chartMetaInfo);
        List<ChartDataPreview> r = chartList;
        ChartDataPreview data = new ChartDataImplPreview();
        if (chartMetaInfo.has("id") && chartMetaInfo.has("sr") && chartMetaInfo.has("sc") && chartMetaInfo.has("left") && chartMetaInfo.has("top") && chartMetaInfo.has("ht") && chartMetaInfo.has("wd")){
            try {
                int endrow = getRowHeaderPosition(
                        (float) (chartMetaInfo.getDouble("top") + chartMetaInfo.getDouble("ht")));
                int endcol = getColHeaderPosition(
                        (float) (chartMetaInfo.getDouble("left") + chartMetaInfo.getDouble("wd")));
                data = parseChartData(chartMetaInfo, endrow, endcol);
                for (int i = 0; i < chartList.size(); i++) {
                    if (chartList.get(i).getChartId().equals(chartMetaInfo.get("id"))) {
                        r.remove(this.data);
                        chartList.remove(i);
                    }
                }
                chartList.add(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return data;
    }

    @Override
    public String[] editChartDetails(JSONObject chartMetaInfo, boolean update) {
        // Finds the chart whose id matches and applies one edit. With subAction, the code chooses
        // which part of the chart value changes, and result becomes [subAction, id]. Without it,
        // the chart is rebuilt from chartMetaInfo, taking missing position keys from the stored
        // chart, and result becomes ["0", id]. If nothing matches, result is a two-element array
        // of nulls.
        String[] result = new String[2];
        ChartDataPreview chart = new ChartDataImplPreview();
        int endrow = 0;
        int endcol = 0;
        List<ChartDataPreview> r = chartList;
        for (int i = 0; i < chartList.size(); i++) {
            try {
                if (chartList.get(i).getChartId().equals(chartMetaInfo.getString("id"))) {
                    if (chartMetaInfo.has("subAction")) {
                        int subAction = 0;
                        subAction = chartMetaInfo.getInt("subAction");
                        switch (subAction) {
                            case 101:
                                result = new String[2];
                                if (chartMetaInfo.has("value")) {
                                    // Writes value into the chart's data object under legendPos.
                                    chartList.get(i).getChartData().put("legendPos",
                                            chartMetaInfo.getInt("value"));
                                    result[0] = String.valueOf(subAction);
                                    result[1] = chartMetaInfo.getString("id");
                                }
                                break;
                            case 141:
                            case 142:
                            case 143:
                            case 144:
                            case 146:
                                result = new String[2];
                                if (chartMetaInfo.has("value")) {
                                    // With isYAxis, a true flag treats value as an array of y-axis
                                    // objects set by index, and false treats it as one x-axis
                                    // object. Without isYAxis nothing changes, but result is still
                                    // filled.
                                    if (chartMetaInfo.has("isYAxis")) {
                                        chartList.get(i).setTypeOfAxis(chartMetaInfo.getBoolean("isYAxis"));
                                        if (chartMetaInfo.getBoolean("isYAxis")) {
                                            JSONArray jArr = chartMetaInfo.getJSONArray("value");
                                            for (int k = 0; k < jArr.length(); k++) {
                                                chartList.get(i).setYaxis(jArr.getJSONObject(k), k);
                                            }
                                        } else {
                                            JSONObject xAxisData = chartMetaInfo.getJSONObject("value");
                                            chartList.get(i).setXaxis(xAxisData);
                                        }
                                    }
                                    result[0] = String.valueOf(subAction);
                                    result[1] = chartMetaInfo.getString("id");
                                }
                                break;
                            case 102:
                                result = new String[2];
                                if (chartMetaInfo.has("value")) {
                                    // Stores value as the lf string in the chart's data object.
                                    chartList.get(i).getChartData().put("lf", chartMetaInfo.getString("value"));
                                    result[0] = String.valueOf(subAction);
                                    result[1] = chartMetaInfo.getString("id");
                                }
                                break;

                            case 103:
                            case 149:
                            case 150:
                            case 104:
                            case 116:
                            case 118:
                            case 124:
                            case 126:
                            case 130:
                            case 131:
                            case 132:
                            case 134:
                            case 135:
                            case 136:
                            case 140://yaxis
                                result = new String[2];
                                if (chartMetaInfo.has("value")) {
                                    // value is an array of y-axis objects, and the one at index k
                                    // becomes y-axis k.
                                    JSONArray jArr = chartMetaInfo.getJSONArray("value");
                                    for (int k = 0; k < jArr.length(); k++) {
                                        chartList.get(i).setYaxis(jArr.getJSONObject(k), k);
                                    }
                                    result[0] = String.valueOf(subAction);
                                    result[1] = chartMetaInfo.getString("id");
                                }
                                break;

                            case 105:
                            case 147:
                                result = new String[2];
                                if (chartMetaInfo.has("value")) {
                                    // Sets the animation from the value object.
                                    chartList.get(i).setAnimation(chartMetaInfo.getJSONObject("value"));
                                    result[0] = String.valueOf(subAction);
                                    result[1] = chartMetaInfo.getString("id");
                                }
                                break;

                            case 106:
                                result = new String[2];
                                if (chartMetaInfo.has("value")) {
                                    // Sets the tooltip but leaves result as nulls, unlike the
                                    // other cases.
                                    chartList.get(i).setTooltip(chartMetaInfo.getJSONObject("value"));
                                }
                                break;
                            case 137:
                            case 138:
                            case 148:
                            case 107:
                                // Acts only when update is true. The chart is replaced by one
                                // parsed from value, with its end row and column derived from
                                // value's top, ht, left and wd. value must carry all four, or
                                // getDouble throws JSONException and the method returns the result
                                // it has so far. The new chart goes to the end of the list.
                                if (!update) {
                                    break;
                                }
                                result = new String[2];
                                if (chartMetaInfo.has("value")) {
                                    JSONObject chartValue = chartMetaInfo.getJSONObject("value");
                                    endrow = getRowHeaderPosition(
                                            (float) (chartValue.getDouble("top") + chartValue.getDouble("ht")));
                                    endcol = getColHeaderPosition(
                                            (float) (chartValue.getDouble("left") + chartValue.getDouble("wd")));
                                    r.remove(chartList.get(i));
                                    chart = parseChartData(chartValue, endrow, endcol);
                                    r.add(chart);
                                    chartList = r;
                                    result[0] = String.valueOf(subAction);
                                    result[1] = chartMetaInfo.getString("id");
                                }

                                break;
                            case 108:
                            case 114:
                            case 109:
                                result = new String[2];
                                if (chartMetaInfo.has("value")) {
                                    JSONObject chartConfig = chartMetaInfo.getJSONObject("value");
                                    // The chart style is replaced by the value object.
                                    chartList.get(i).setChartStyle(chartConfig);
                                    result[0] = String.valueOf(subAction);
                                    result[1] = chartMetaInfo.getString("id");
                                }
                                break;

                            case 115:
                            case 117:
                            case 127:
                            case 139:
                            case 129:
                                result = new String[2];
                                if (chartMetaInfo.has("value")) {
                                    JSONObject xAxisData = chartMetaInfo.getJSONObject("value");
                                    // value is one x-axis object.
                                    chartList.get(i).setXaxis(xAxisData);
                                    result[0] = String.valueOf(subAction);
                                    result[1] = chartMetaInfo.getString("id");
                                }
                                break;
                            case 119:
                                // title
                            case 122:
                                result = new String[2];
                                if (chartMetaInfo.has("value")) {
                                    JSONObject title = chartMetaInfo.getJSONObject("value");
                                    // Sets the title object from value.
                                    chartList.get(i).setTitle(title);
                                    result[0] = String.valueOf(subAction);
                                    result[1] = chartMetaInfo.getString("id");
                                }
                                break;
                            case 120:
                                // subtitle
                            case 123:
                                result = new String[2];
                                if (chartMetaInfo.has("value")) {
                                    JSONObject subtitle = chartMetaInfo.getJSONObject("value");
                                    // Sets the subtitle object from value.
                                    chartList.get(i).setSubtitle(subtitle);
                                    result[0] = String.valueOf(subAction);
                                    result[1] = chartMetaInfo.getString("id");
                                }
                                break;
                            case 125:
                                // legend
                                result = new String[2];
                                if (chartMetaInfo.has("value")) {
                                    // The legend is stored both on the chart and under legend in
                                    // its chart options.
                                    chartList.get(i).setLegend(chartMetaInfo.getJSONObject("value"));
                                    chartList.get(i).getChartOptions().put("legend", chartMetaInfo.getJSONObject("value"));
                                    result[0] = String.valueOf(subAction);
                                    result[1] = chartMetaInfo.getString("id");
                                }
                                break;
                            case 145:
                                result = new String[2];
                                // Changes nothing and only reports [145, id].
                                result[0] = String.valueOf(subAction);
                                result[1] = chartMetaInfo.getString("id");
                                break;
                            default:
                                // Unknown codes leave both the chart and result unchanged.
                                break;
                        }
                    } else {
                        // The end row and column use the new top, ht, left and wd where given and
                        // the stored values otherwise, so moving a chart without resizing it keeps
                        // its size.
                        endrow = getRowHeaderPosition(
                                (float) ((chartMetaInfo.has("top") ? chartMetaInfo.getDouble("top") : chartList.get(i).getTop()) + ((chartMetaInfo.has("ht") ? chartMetaInfo.getDouble("ht") : chartList.get(i).getHeight()))));
                        endcol = getColHeaderPosition(
                                (float) ((chartMetaInfo.has("left") ? chartMetaInfo.getDouble("left") : chartList.get(i).getLeft()) + ((chartMetaInfo.has("wd") ? chartMetaInfo.getDouble("wd") : chartList.get(i).getWidth()))));
                        // Missing keys are written into chartMetaInfo from the stored chart so
                        // that parseChartData can rebuild a complete chart. The caller's object is
                        // therefore changed by this call.
                        if (!chartMetaInfo.has("left")) {
                            chartMetaInfo.put("left", chartList.get(i).getLeft());
                        }
                        if (!chartMetaInfo.has("top")) {
                            chartMetaInfo.put("top", chartList.get(i).getTop());
                        }
                        if (!chartMetaInfo.has("ht")) {
                            chartMetaInfo.put("ht", chartList.get(i).getHeight());
                        }
                        if (!chartMetaInfo.has("wd")) {
                            chartMetaInfo.put("wd", chartList.get(i).getWidth());
                        }
                        if (!chartMetaInfo.has("sr")) {
                            chartMetaInfo.put("sr", chartList.get(i).getStartRow());
                        }
                        if (!chartMetaInfo.has("sc")) {
                            chartMetaInfo.put("sc", chartList.get(i).getStartCol());
                        }
                        if (!chartMetaInfo.has("srd")) {
                            chartMetaInfo.put("srd", chartList.get(i).getRowDifference());
                        }
                        if (!chartMetaInfo.has("scd")) {
                            chartMetaInfo.put("scd", chartList.get(i).getColDifference());
                        }


                        // r refers to the same list as chartList, so the old chart is removed from
                        // chartList itself and the rebuilt one is appended there, ending up last.
                        r.remove(chartList.get(i));
                        chart = parseChartData(chartMetaInfo, endrow, endcol);

                        r.add(chart);

                        chartList = r;

                        result = new String[2];
                        result[0] = String.valueOf(0);
                        result[1] = chartMetaInfo.getString("id");
                    }


                }
            } catch (JSONException e) {
                // malformed edit details stop the update
                return result;
            }
        }
        return result;
    }

    @Override
    public ChartDataPreview insertChartData(JSONObject data) {
        // Works like one item of setChartMeta: it needs all seven keys, assigns the next z-index
        // and appends the chart. If keys are missing, an empty ChartDataImplPreview is returned
        // and nothing is added.
        ChartDataPreview chartData =new ChartDataImplPreview();
        if (data.has("id")) {

            try {
                if (data.has("id") && data.has("sr") && data.has("sc") && data.has("left") && data.has("top") && data.has("ht") && data.has("wd")) {
                    int endrow = getRowHeaderPosition(
                            (float) (data.getDouble("top") + data.getDouble("ht")));
                    int endcol = getColHeaderPosition(
                            (float) (data.getDouble("left") + data.getDouble("wd")));
                    chartData =parseChartData(data, endrow, endcol);
                    lastAssignedZIndex = lastAssignedZIndex+1;
                    chartData.setZIndex(lastAssignedZIndex);
                    this.chartList.add(chartData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return chartData;
    }

    @Override
    public String deleteChart(JSONObject chartMetaInfo) {
        ZSLoggerPreview.LOGD("chartMetaInfo", "deleteChart" + chartMetaInfo);
        // Returns the id read from chartMetaInfo even when no chart had it, and removes charts
        // carrying that id. If reading the id fails, the error is printed and null is returned.
        String id = null;
        try {
            id = (String) chartMetaInfo.get("id");
            for (int i = 0; i < chartList.size(); i++) {
                if (chartList.get(i).getChartId().equals(chartMetaInfo.get("id"))) {
                    chartList.remove(i);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return id;
    }

    @Override
    public ChartDataPreview resizeChart(JSONObject chartResize) {
        ZSLoggerPreview.LOGD("chartMetaInfo", "resizechartDetails" + chartResize);
        // Updates the matching chart in place and returns it. All seven keys must be present for
        // any field to change; otherwise the matched chart comes back untouched. When no chart has
        // the id, the result is an empty ChartDataImplPreview that is not in the list.
        ChartDataPreview data=new ChartDataImplPreview();
        for (int i = 0; i < chartList.size(); i++) {
            try {
                if (chartList.get(i).getChartId().equals(chartResize.get("id"))) {
                    if (chartResize.has("id") && chartResize.has("sr") && chartResize.has("sc") && chartResize.has("left") && chartResize.has("top") && chartResize.has("ht") && chartResize.has("wd")) {
                        int endrow = getRowHeaderPosition(
                                (float) (chartResize.getDouble("top") + chartResize.getDouble("ht")));
                        int endcol = getColHeaderPosition(
                                (float) (chartResize.getDouble("left") + chartResize.getDouble("wd")));
                        if(chartResize.has("left")) {
                            // left and top go through Integer.parseInt on their text, so they must
                            // be whole numbers such as 120. A text such as 120.5 makes parseInt
                            // throw NumberFormatException, which the JSONException handler does
                            // not catch.
                            int left= Integer.parseInt(chartResize.get("left").toString());
                            chartList.get(i).setLeft(left);
                        }
                        if(chartResize.has("top")) {
                            int top= Integer.parseInt(chartResize.get("top").toString());
                            chartList.get(i).setTop(top);
                        }
                        if(chartResize.has("ht")) {
                            float ht = Float.parseFloat(chartResize.get("ht").toString());
                            chartList.get(i).setHeight(ht);
                        }
                        if(chartResize.has("wd")) {
                            float wd =  Float.parseFloat(chartResize.get("wd").toString());
                            chartList.get(i).setWidth(wd);
                        }
                        if(chartResize.has("srd")) {
                            float srd = Float.parseFloat(chartResize.get("srd").toString());
                            chartList.get(i).setRowDifference(srd);
                        }
                        if(chartResize.has("scd")) {
                            float scd =   Float.parseFloat(chartResize.get("scd").toString());
                            chartList.get(i).setColDifference(scd);
                        }
                        if(chartResize.has("sr")) {
                            int sr =   Integer.parseInt(chartResize.get("sr").toString());
                            chartList.get(i).setStartRow(sr);
                        }
                        if(chartResize.has("sc")) {
                            int sc =   Integer.parseInt(chartResize.get("sc").toString());
                            chartList.get(i).setStartCol(sc);
                        }
                        chartList.get(i).setEndRow(endrow);
                        chartList.get(i).setEndCol(endcol);
                    }

                    data= chartList.get(i);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    public ChartDataPreview moveChart(JSONObject chartResize) {
        // Moves without resizing: the new end row and column come from the new top and left plus
        // the stored height and width. A chart 200 high moved to top 50 ends at
        // getRowHeaderPosition(250). The call needs id, sr, sc, top and left; without them, or
        // when no id matches, an empty ChartDataImplPreview is returned.
        ChartDataPreview insertedImage=new ChartDataImplPreview();
        try {
            for (int i = 0; i < chartList.size(); i++) {
                if (chartResize.has("id") && chartResize.has("sr") && chartResize.has("sc") && chartResize.has("top") && chartResize.has("left")) {
                    if (chartList.get(i).getChartId().equals(chartResize.getString("id"))) {
                        int endrow = getRowHeaderPosition(
                                (float) (chartResize.getDouble("top") + chartList.get(i).getHeight()));
                        int endcol = getColHeaderPosition(
                                (float) (chartResize.getDouble("left") + chartList.get(i).getWidth()));
                        if(chartResize.has("left")) {
                            int left= Integer.parseInt(chartResize.get("left").toString());
                            chartList.get(i).setLeft(left);
                        }
                        if(chartResize.has("top")) {
                            int top= Integer.parseInt(chartResize.get("top").toString());
                            chartList.get(i).setTop(top);
                        }
                        if(chartResize.has("srd")) {
                            float srd = Float.parseFloat(chartResize.get("srd").toString());
                            chartList.get(i).setRowDifference(srd);
                        }
                        if(chartResize.has("scd")) {
                            float scd =   Float.parseFloat(chartResize.get("scd").toString());
                            chartList.get(i).setColDifference(scd);
                        }
                        if(chartResize.has("sr")) {
                            int sr =   Integer.parseInt(chartResize.get("sr").toString());
                            chartList.get(i).setStartRow(sr);
                        }
                        if(chartResize.has("sc")) {
                            int sc =   Integer.parseInt(chartResize.get("sc").toString());
                            chartList.get(i).setStartCol(sc);
                        }

                        chartList.get(i).setEndRow(endrow);
                        chartList.get(i).setEndCol(endcol);
                        insertedImage= chartList.get(i);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return insertedImage;
    }

    @Override
    public List<ChartDataPreview> getChartList() {
        return this.chartList;
    }
    
    private ChartDataPreview parseChartData(JSONObject data, int endrow, int endcol) {
        // Builds a new chart from the JSON, setting each field only when its key is present. The
        // caller supplies endrow and endcol, already derived from position and size.
        ChartDataPreview chartData = new ChartDataImplPreview();
        try {
            chartData.setChartId((String)data.get("id"));
            if(data.has("left")) {
                int left= Integer.parseInt(data.get("left").toString());
                chartData.setLeft(left);
            }
            if(data.has("top")) {
                int top= Integer.parseInt(data.get("top").toString());
                chartData.setTop(top);
            }
            if(data.has("ht")) {
                float ht = Float.parseFloat(data.get("ht").toString());
                chartData.setHeight(ht);
            }
            if(data.has("wd")) {
                float wd =  Float.parseFloat(data.get("wd").toString());
                chartData.setWidth(wd);
            }
            if(data.has("srd")) {
                float srd = Float.parseFloat(data.get("srd").toString());
                chartData.setRowDifference(srd);
            }
            if(data.has("scd")) {
                float scd =   Float.parseFloat(data.get("scd").toString());
                chartData.setColDifference(scd);
            }
            // left and top must be set before sr and sc, because an sr or sc of -1 is replaced by
            // the row or column at the chart's stored top or left. With top 300 and sr -1, the
            // start row becomes getRowHeaderPosition(300).
            if(data.has("sr")) {
                int sr =   Integer.parseInt(data.get("sr").toString());
                if(sr == -1 && chartData.getTop() != -1 ){
                    sr = getRowHeaderPosition(chartData.getTop());
                }

                chartData.setStartRow(sr);

            }
            if(data.has("sc")) {
                int sc =   Integer.parseInt(data.get("sc").toString());
                if(sc == -1 && chartData.getLeft() != -1){
                    sc = getColHeaderPosition(chartData.getLeft());
                }

                chartData.setStartCol(sc);
            }
            if(data.has("dataRange")) {
                String dataRange =   (String)data.get("dataRange");
                chartData.setDataRange(dataRange);
            }

            if(data.has("ts")) {
                String thousandSeparator =   (String)data.get("ts");
                chartData.setThousandSeparator(thousandSeparator);
            }

            if(data.has("ds")) {
                String decimalSeparator =   (String)data.get("ds");
                chartData.setDecimalSeparator(decimalSeparator);
            }

            if(data.has("zoomType")) {
                String zoomType =   (String)data.get("zoomType");
                chartData.setZoomtype(zoomType);
            }
            // Title, subtitle, legend, x axis, y axes and chart style are copied out of the co
            // options object, with the y axes set by their index in the array.
            if	(data.has("co")) {
                chartData.setChartOptions(data.getJSONObject("co"));
                if (data.getJSONObject("co").has("title")) {
                    chartData.setTitle(data.getJSONObject("co").getJSONObject("title"));
                }
                if (data.getJSONObject("co").has("subtitle")) {
                    chartData.setSubtitle(data.getJSONObject("co").getJSONObject("subtitle"));
                }

                if (data.getJSONObject("co").has("legend")) {
                    chartData.setLegend(data.getJSONObject("co").getJSONObject("legend"));
                }
                if (data.getJSONObject("co").has("xAxis")) {
                    chartData.setXaxis(data.getJSONObject("co").getJSONObject("xAxis"));
                }
                if (data.getJSONObject("co").has("yAxis")) {
                    JSONArray yAxis = data.getJSONObject("co").getJSONArray("yAxis");
                    for (int k = 0; k < yAxis.length(); k++) {
                        chartData.setYaxis(yAxis.getJSONObject(k), k);
                    }
                }
                if (data.getJSONObject("co").has("chart")) {
                    chartData.setChartStyle(data.getJSONObject("co").getJSONObject("chart"));
                }

            }
            // The whole input object is kept as the chart's data; editChartDetails later writes
            // legendPos and lf into it.
            chartData.setChartData(data);
            // "co" is read again only when present, so a chart without it still gets its end row
            // and end column.
            if (data.has("co")) {
                chartData.setChartOptions(data.getJSONObject("co"));
            }
            chartData.setEndRow(endrow);
            chartData.setEndCol(endcol);
        } catch (JSONException e) {
            // A JSON error leaves a partly filled chart, and that chart is still returned.
            e.printStackTrace();
        }
        return chartData;
    }

    @Override
    public List<ImagePreview> getImageList() {
        List<ImagePreview> imagePreviewList = new ArrayList<>();
        for (RangePreview rangePreview: imageRangeManager.getRangeList()) {
            imagePreviewList.add((ImagePreview) rangePreview.getProperty());
        }
        return imagePreviewList;
    }

    @Override
    public boolean containsArrayFormula(RangePreview rangePreview) {
        // True when the range overlaps any array formula range.
        return arrayFormulasManager.isIntersects(rangePreview);
    }
    
    @Override
    public boolean isDataAvailable(int startRow, int startCol, int endRow, int endCol) {
        // Reports the data store's missed-range status for the rectangle, and false only when
        // there is no data store.
        if (data != null) {
           return data.getMissedRangedStatus(startRow, startCol, endRow, endCol);
        }
        
        return false;
    }

}
