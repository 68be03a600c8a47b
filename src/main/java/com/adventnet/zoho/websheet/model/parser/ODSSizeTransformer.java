/*
 * Computes, for each sheet in turn, the extent of its used area: the number of rows and columns up
 * to the last cell that holds a value or an annotation. The parser must call startSheet, then
 * startRow, updateCell for each cell and endRow for each row, then endSheet. Row and column
 * positions add up the repeat counts on rows and cells. At endSheet the sheet's two results are
 * appended to the row and column lists, one entry per sheet in that order. Every other callback
 * does nothing, except updateFrameList, which throws.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.ConditionalFormatEntry;
import com.adventnet.zoho.websheet.model.ConditionalStyle;
import com.adventnet.zoho.websheet.model.DVErrorMessage;
import com.adventnet.zoho.websheet.model.DVHelpMessage;
import com.adventnet.zoho.websheet.model.DataBar;
import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.Forms;
import com.adventnet.zoho.websheet.model.Frame;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.ColumnStyle;
import com.adventnet.zoho.websheet.model.style.FontFace;
import com.adventnet.zoho.websheet.model.style.GraphicStyle;
import com.adventnet.zoho.websheet.model.style.NumberStyle;
import com.adventnet.zoho.websheet.model.style.ParagraphStyle;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.style.TableStyle;
import com.adventnet.zoho.websheet.model.style.TextStyle;

import java.util.ArrayList;
import java.util.List;

public class ODSSizeTransformer implements ODSEventListener {

    /**
     * Rows passed so far in the current sheet, counting repeats: a row repeated 3 times that
     * starts at 2 leaves it at 5.
     */
    private int rowIndex;
    /**
     * Columns passed so far in the current row, counting repeats; reset at each row start.
     */
    private int colIndex;
    /**
     * Row count up to and including the last repeat group that held a used cell; stays 0 for a
     * sheet with no used cell.
     */
    private int usedRowIndex;
    /**
     * Highest column count reached by a used cell in any row of the current sheet; it is not reset
     * per row.
     */
    private int usedColIndex;
    /**
     * Stays true until the current row shows a cell with a value or an annotation, despite what
     * its name suggests.
     */
    private boolean isRowWithEmptyCell = true;
    /**
     * startSheet never clears these lists, so parsing again with the same instance appends after
     * the earlier results.
     */
    private List<Integer> usedRowIndexList = new ArrayList<>();
    private List<Integer> usedColIndexList = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so a caller's reference also sees sheets added
     * later.
     */
    public List<Integer> getUsedRowIndexList() {
        return usedRowIndexList;
    }

    public List<Integer> getUsedColIndexList() {
        return usedColIndexList;
    }

    @Override
    public void startSheet(Sheet sheet) {
        // Only the counters are reset here; the result lists keep the entries of earlier sheets.
        rowIndex = 0;
        colIndex = 0;
        usedRowIndex = 0;
        usedColIndex = 0;
    }

    @Override
    public void endSheet(Sheet sheet) {
        // The result is recorded only here, so a sheet with no endSheet call adds nothing to the
        // lists.
        usedRowIndexList.add(usedRowIndex);
        usedColIndexList.add(usedColIndex);
    }

    @Override
    public void startRow(Row row) {
        colIndex = 0;
        isRowWithEmptyCell = true;
    }

    @Override
    public void endRow(Row row) {
        // The whole repeat group counts as used. A used row repeated 3 times that starts at 2
        // moves usedRowIndex to 5, even if later rows are empty.
        rowIndex = rowIndex + row.getRowsRepeated();
        if(!isRowWithEmptyCell && (usedRowIndex < rowIndex)) {
            usedRowIndex = rowIndex;
        }
    }

    @Override
    public void updateCell(Cell cell) {
        // Advancing before the test makes a used cell mark the end of its repeat group. An empty
        // cell repeated 2 times followed by a used cell gives colIndex 3, so usedColIndex becomes
        // 3. cell.getValue() is dereferenced, so it must not be null.
        colIndex = colIndex + cell.getColsRepeated();
        if ((cell.getValue().getValue() != null) || (cell.getAnnotation() != null)) {
            isRowWithEmptyCell = false;
            if(usedColIndex < colIndex) {
                usedColIndex = colIndex;
            }
        }
    }

    @Override
    public void updateFrameList(Frame frame) {
        // Calling this fails with UnsupportedOperationException, so a parser that reports frames
        // cannot drive this listener.
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public void constructWorkbook(String WorkspaceId) {     
    }

    @Override
    public void startConditionalFormats() {
    }   

    @Override
    public void startConditionalFormat(String name, String ranges) throws SheetEngineException {
    }

    public void updateConditionalFormats(String evalValue, ConditionalStyle fstyle) {
    }   

    @Override
    public void updateCondition(String applyStyleName, String condition, String expression) {
    }

    public void updateConditionStyle(String _isrc,String styleName, String formatRange, String baseCellAddress, String applycelll) {
    }

    @Override
    public void publishDefaultColumnWidth(String attrVal) {
    }

    @Override
    public void updateContentValidation(String applyStyleName, String msg, String title, boolean ignoreBlankCells, String condition, DVHelpMessage pdvhm, DVErrorMessage pdvem) {
    }

    @Override
    public void updateNamedExpression(String name, String expression, String cellBaseAddress, boolean inValue) {
    }
    
    @Override
    public void putCellExpressionNameEntry(String expName, Cell cell) {
    }

    @Override
    public void putExpressionNameExpressionEntry(String expName, String expression) {
    }
    
    @Override
    public void updateMapStyle(String StyleName, String styleFamily, String tempStyleParent, Object objContext) {
    }

    @Override
    public void updateProtectedRange(String protectedRangeName, String rangeName, String passwordHash, String hashFunction, String autoHashFunctionTrue, String iterateCount, String saltVal) {
    }

    @Override
    public void updateRowStyle(RowStyle style) {
    }

    @Override
    public void updateTextStyle(TextStyle style) {
    }

    @Override
    public void updateParagraphStyle(ParagraphStyle style) {
    }

    @Override
    public void updateTableStyle(TableStyle style) {
    }

    @Override
    public void updateColumnStyle(ColumnStyle style) {
    }

    @Override
    public void updateNumberStyle(NumberStyle style) {
    }

    @Override
    public void updateCellStyle(CellStyle style) {
    }

    @Override
    public void updateGraphicStyle(GraphicStyle style) {
    }

    @Override
    public void updateFontFace(FontFace fontFace) {
    }

    @Override
    public void updateSparkline(String selectedRanges, String type, String color, String dataRange, String startCellString) {
    }

    @Override
    public void updateSparklineProperties(String minAxisType, String maxAxisType, boolean showMarkers, String highPoint, String lowPoint, String firstPoint, String lastPoint, String negativePoint, String markers, String lineColor, String axisColor, boolean rtl, String minValue, String maxValue, boolean isEmpty) {
    }

    @Override
    public void updateSparklinesGroup() {
    }

    @Override
    public void updateColumnHeader(ColumnHeader header) {
    }

    @Override
    public void endWorkbook() {
    }

    @Override
    public void updateDerivedPatternCells(Cell cell) {
    }

    @Override
    public void updateAutoArrayParentCells(Cell cell, int rw, int cl) {
    }

    @Override
    public void updateArrayParentCells(Cell cell, int rw, int cl) {
    }

    @Override
    public void updateMergeCells(Cell cell, int rw, int cl) {
    }

    @Override
    public void updateFilterRange(FilterRange filterRange) {
    }

    @Override
    public void updateForms(Forms form) {
    }

    @Override
    public void updateFormRange(String formName, String formRangeaddr) {
    }

    @Override
    public void updateCommentRange(String type, String commentName, String comment) {
    }

    @Override
    public void updateCheckboxRange(String status, String applyCell) {
    }

    @Override
    public void createAndSetExpressionForReferredCells() {
    }

    @Override
    public void updateDataBar(DataBar.Direction direction, DataBar.Type minType, String minValue, String minColor, 
                                DataBar.Type maxType, String maxValue, String maxColor,  DataBar.Axis axis, 
                                String axisColor,boolean showValue, boolean gradient) 
    {
    }

    @Override
    public void updateDataBarEntry(ConditionalFormatEntry.Entry_Type type, String color) 
    {
    }

    @Override
    public void updateColorScale(boolean isPercent, boolean reverse) 
    {
    }

    @Override
    public void updateColorScaleEntry(ConditionalFormatEntry.Entry_Type type, String value, String color) 
    {
    }

    @Override
    public void updateIconSet(String iconsetName, boolean percent, boolean reverse, boolean onlyIcon, boolean showValue) 
    {
    }

    @Override
    public void updateIconSetEntry(ConditionalFormatEntry.Entry_Type type, String value, String condition, Integer index, String iconSetName) 
    {
    }

    @Override
    public void updatePivotTable(PivotTable pivot) 
    {
    }

    @Override
    public void updateDummyCellRepeated(int cols)
    {
    }
}
