/*
 * Lays out a pivot table on a target sheet and describes its parts for styling. populatePivotModel
 * writes the page field names, the data tuples and the row field names into cells, works out the
 * grid's end cell from what was written, sizes the columns, centres the header rows and returns
 * the covered range. definePivotElements then turns the same grid and data-field coordinates into
 * the named ranges that a template styles. It reads pivotElement, which populatePivotModel (or
 * clone) creates, so it must run afterwards. The coordinate fields are shared state across all of
 * these steps.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.theme.ThemeContainer;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.zoho.sheet.util.I18nMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PivotTargetGrid implements Cloneable {

    private I18nMessage i18nMsg;
    private PivotTableElements pivotElement;

    /**
     * Passed to every PivotCell this class creates, to tag which part of the table the cell
     * belongs to.
     */
    public enum Grid {
        COLGROUPHEADER, ROWGROUPHEADER, COLHEADER, ROWHEADER, SUBTOTALROWHEADER, GRIDROW, TOTALROWHEADER, TOTALCOLHEADER, FUNCTIONHEADER
    }
    private int gridStartRow;
    private int gridStartCol;
    private int gridEndRow;
    private int gridEndCol;

    /**
     * Bounds of the data-field block; the setters store the end values, and definePivotElements
     * builds the data range and the row and column subheading ranges from them.
     */
    private int dfEndRow;
    private int dfEndCol;
    private int dfStartRow;
    private int dfStartCol;
    private int pageFilterStartRow;
    private int pageFilterStartCol;

    /**
     * Row on which populateRowGroupHeader writes the row field names, one per column from
     * gridStartCol.
     */
    private int initRow;
    /**
     * When dataSize is 0, the sizes of these inner lists are summed to count rows, and colGridList
     * is summed the same way to count columns.
     */
    ArrayList<LinkedList<Object[]>> rowGridList;
    /**
     * Each tuple becomes one sheet row; each of its elements is a two-item list holding the cell
     * value and then its Pattern.
     */
    ArrayList<Object[]> dataGridList;
    ArrayList<LinkedList<Object[]>> colGridList;
    PivotComponent pivotComponent = null;
    Sheet targetSheet;
    private int pivotStartRow;
    private int pivotStartCol;
    private String rowTotalLabel;
    private String colTotalLabel;
    private int rowSize;
    private int colSize;
    private int pageSize;
    private int dataSize;

    public static Logger logger = Logger.getLogger(PivotTargetGrid.class.getName());

    public PivotTargetGrid() {

    }

    public PivotTargetGrid( Sheet targetSheet, int startRow, int startCol) {
        this.targetSheet = targetSheet;
        this.pivotStartRow = startRow;
        this.pivotStartCol = startCol;

    }

    public int getPivotStartRow() {
        return this.pivotStartRow;
    }

    public int getPivotStartCol() {
        return this.pivotStartCol;
    }

    public void setGridEndCellInfo(int maxRow, int maxCol) {
        gridEndRow = maxRow;
        gridEndCol = maxCol;
    }

    public void setDataFieldEndRow(int endRow) {
        this.dfEndRow = endRow;
    }

    public void setDataFieldEndCol(int endCol) {
        this.dfEndCol = endCol;
    }

    /**
     * Order matters: the grid data step sets gridEndRow and gridEndCol, which the column width,
     * centring and returned range all read. The returned range spans from the pivot start cell to
     * that end cell.
     */
    public PivotCellRange populatePivotModel() throws Exception {
        this.pivotElement = new PivotTableElements();
        long startTime = System.nanoTime();
        populatePageGroupHeader();
        populateGridData(dataGridList);
        populateRowGroupHeader();
        long wholeTime = System.nanoTime() - startTime;
        renderTemplate();
        ActionUtil.setOptimalColumnWidth(targetSheet, gridStartCol, gridEndCol, true);
        alignCenter();
        PivotCellRange pivotCellRange = new PivotCellRange(targetSheet, pivotStartRow, pivotStartCol, gridEndRow, gridEndCol);
        logger.log(Level.INFO, "==== PivotTargetGrid =======" + pivotCellRange); // No I18N
        return pivotCellRange;
    }

    /**
     * Writes each page field's source name down the pivot start column, one row per field from
     * pageFilterStartRow.
     */
    public void populatePageGroupHeader() {
        int startRow = pageFilterStartRow;
        for(PivotField field : pivotComponent.getPageList()) {
            String sourceFieldName = field.getSourceFieldName();
            getPivotCell(targetSheet, startRow, pivotStartCol, Grid.COLGROUPHEADER)
                                                                .setValue(sourceFieldName);
            startRow++;
            
        }
    }

    public void populateRowGroupHeader() {
        int currentCol = gridStartCol;
        for(PivotField field : pivotComponent.getRowList()) {
            String sourceFieldName = field.getSourceFieldName();
            getPivotCell(targetSheet, initRow, currentCol, Grid.ROWGROUPHEADER)
                                                                .setValue(sourceFieldName);
            currentCol++;
        }
    }

    public void populateGridData(ArrayList<Object[]> dataGridList) {
        logger.log(Level.INFO, "=== populateGridData ===");
        logger.info("dataSize: "+dataSize); // No I18N
        // With no data fields, nothing is written and only the end cell is computed. Example:
        // dfStartRow 5, three row entries and a row grand total give end row 5 + 3 = 8, and 7
        // without the total. A count of 0 never adds a total row or column.
        if(dataSize == 0) {
            logger.log(Level.INFO, "=== rowSize ===" +rowSize + " rowGridList:: " + (rowGridList != null ? rowGridList.size() : 0)); // No I18N
            int rowCount = 0;
            if (rowGridList != null) {
                for (LinkedList rowList : this.rowGridList) {
                    rowCount = rowCount + rowList.size();
                }
            }
            int colCount = 0;
            if (colGridList != null) {
                for (LinkedList colList : this.colGridList) {
                    colCount = colCount + colList.size();
                }
            }
            // A required grand total takes one extra row or column
            int endRow = (rowCount != 0 && pivotComponent.isRowGrandTotalRequired()) ? dfStartRow : dfStartRow - 1;
            int endCol = (colCount != 0 && pivotComponent.isColGrandTotalRequired()) ? dfStartCol : dfStartCol - 1;
            setGridEndCellInfo(endRow + rowCount, endCol + colCount);
            return;
        }
        // Data fields but no tuples: the grid ends on the first data row, colSize columns right of
        // dfStartCol.
        if(dataGridList.size() == 0) {
            setGridEndCellInfo(dfStartRow, dfStartCol + colSize);
            return;
        }
        int currentCol = dfStartCol;
        int currentRow = dfStartRow;
        PivotCell pivotCell;
        // After this loop currentRow is one past the last row written. currentCol is one past the
        // last cell of the final tuple only, so the end column follows that tuple's length.
        for(int i = 0 ;i < dataGridList.size(); i++) {
            Object[] tuple = dataGridList.get(i);
            currentCol = dfStartCol;
            //Write tuple to the sheet from dfStartCol
            for(int index = 0; index < tuple.length; index++){
                ArrayList tmpList = (ArrayList) tuple[index];
                Object cellValue = tmpList.get(0);
                Pattern pattern = (Pattern) tmpList.get(1);
                pivotCell = getPivotCell(targetSheet, currentRow,
                        currentCol, Grid.ROWHEADER);
                pivotCell.setValue(cellValue,pattern);
                currentCol = currentCol + 1;
            }
            currentRow = currentRow + 1;
        }
        // The last tuple was empty, so colSize stands in for its width. Example: dfStartCol 3,
        // colSize 4 gives currentCol 3 + 4 + 1 = 8 and end column 7.
        if(currentCol <= dfStartCol){
            int colLen = 0;
            Object[] tuple = dataGridList.get(dataGridList.size()-1);
            if(tuple.length == 0){
                colLen = colSize;
            } else{
                colLen = tuple.length;
            }
            currentCol = dfStartCol + colLen + 1;
        }
        // Example: dfStartRow 4, dfStartCol 2 and three tuples of five cells leave currentRow 7
        // and currentCol 7, so the end cell is (6, 6).
        setGridEndCellInfo(currentRow - 1, currentCol - 1);//Both counters point one past the last written cell

    }

    public PivotCell getPivotCell(Sheet ws, int row, int col, Grid gridPart) {
        return new PivotCell(ws, row, col, gridPart);
    }

    /**
     * Needs pivotElement to exist and the end cell set, so call it after populatePivotModel. The
     * first header cell ends two rows above the data start and one column left of it.
     */
    public PivotTableElements definePivotElements() {
        //wholeTable
        this.pivotElement.wholeTable = new PivotRange(targetSheet, gridStartRow, gridStartCol, gridEndRow, gridEndCol);
        //firstHeaderCell
        this.pivotElement.firstHeaderCell = new PivotRange(targetSheet, gridStartRow, gridStartCol, dfStartRow-2, dfStartCol-1);
        // Filter labels sit in the start column and their values in the next one. Both run from
        // pageFilterStartRow down to two rows above the grid start.
        if(pageSize > 0) {
            this.pivotElement.reportFilterLabels = new PivotRange(targetSheet, pageFilterStartRow, gridStartCol, gridStartRow-2, gridStartCol);
            this.pivotElement.reportFilterValues = new PivotRange(targetSheet, pageFilterStartRow, gridStartCol + 1, gridStartRow-2, gridStartCol + 1);
        }

        this.pivotElement.rowSubHeadingList = new ArrayList<PivotRange>(rowSize);
        this.pivotElement.columnSubHeadingList = new ArrayList<PivotRange>(colSize);
        this.pivotElement.dataRange = new PivotRange(targetSheet, dfStartRow, dfStartCol, dfEndRow, dfEndCol);
        //rowSubHeadingList
        int startCol = gridStartCol;
        PivotRange pivotRange;
        // One subheading range per row field: a single column spanning every data row, moving
        // right from gridStartCol.
        for(int i = 0; i < rowSize; i++){
            pivotRange = new PivotRange(targetSheet, dfStartRow, startCol, dfEndRow, startCol);
            this.pivotElement.rowSubHeadingList.add(pivotRange);
            startCol++;
        }
        //firstColumn
        this.pivotElement.firstColumn = new PivotRange(targetSheet, gridStartRow, gridStartCol, gridEndRow, dfStartCol -1);
        //columnSubHeadingList
        int startRow = gridStartRow + 1;
        // One subheading range per column field: a single row across the data columns, moving down
        // from the row below gridStartRow.
        for(int i = 0; i < colSize; i++){
            pivotRange = new PivotRange(targetSheet, startRow, dfStartCol, startRow, dfEndCol);
            this.pivotElement.columnSubHeadingList.add(pivotRange);
            startRow++;
        }
        //columnSubHeading
        this.pivotElement.columnSubHeading = new PivotRange(targetSheet, gridStartRow + 1, dfStartCol, dfStartRow - 1, gridEndCol - 1);
        //headerRow
        this.pivotElement.headerRow = new PivotRange(targetSheet, gridStartRow, gridStartCol, dfStartRow - 1, gridEndCol);

        if(pivotComponent.isRowGrandTotalRequired()) {
            // With a dummy row field, the grand total takes the last dataSize rows. For example,
            // gridEndRow 20 and dataSize 3 give rows 18 to 20. Otherwise it takes only the last
            // row.
            if (pivotComponent.isRowContainDummy()) {
                this.pivotElement.grandTotalRow = new PivotRange(targetSheet, gridEndRow - dataSize + 1, gridStartCol, gridEndRow, gridEndCol);
            } else {
                this.pivotElement.grandTotalRow = new PivotRange(targetSheet, gridEndRow, gridStartCol, gridEndRow, gridEndCol);
            }
        }
        if(pivotComponent.isColGrandTotalRequired()) {
            this.pivotElement.grandTotalColumn = new PivotRange(targetSheet, gridStartRow, gridEndCol, gridEndRow, gridEndCol);
        }
        return this.pivotElement;
    }

    public void renderTemplate() {
        targetSheet.getWorkbook().getWorkBookTheme();
        if(pivotComponent.getColorConstant() > 0) {
            ThemeContainer.Name colorName = ThemeContainer.Name.C_SCHEME1;
            int colorConstant = pivotComponent.getColorConstant();
            // Color constants 1 to 6 select the matching scheme. Any other positive value keeps
            // scheme 1, and 0 or below skips the lookup.
            switch (colorConstant) {
                case 1 : colorName = ThemeContainer.Name.C_SCHEME1;
                         break;
                case 2 : colorName = ThemeContainer.Name.C_SCHEME2;
                         break;
                case 3 : colorName = ThemeContainer.Name.C_SCHEME3;
                         break;
                case 4 : colorName = ThemeContainer.Name.C_SCHEME4;
                         break;
                case 5 : colorName = ThemeContainer.Name.C_SCHEME5;
                         break;
                case 6 : colorName = ThemeContainer.Name.C_SCHEME6;
                         break;
            }
            ThemeContainer.getTheme(colorName);
        }
    }

    /**
     * Centres the header rows, from the grid start row to the row above the data, across every
     * grid column.
     */
    public void alignCenter() {
        ActionUtil.setRangeHalign(targetSheet, gridStartRow, gridStartCol, dfStartRow - 1, gridEndCol, "center"); // No I18N
    }

    /**
     * super.clone copies the fields shallowly, so the grid lists are shared with this object. The
     * sheet, the component and the elements are rebound to the given workbook. Any failure is
     * logged and null is returned.
     */
    public PivotTargetGrid clone(Workbook wb, PivotComponent pivot) {
        try {
            PivotTargetGrid targetGrid = (PivotTargetGrid) super.clone();
            targetGrid.pivotComponent = pivot;
            // The sheet is found in the new workbook by its associated name, so both workbooks
            // must use the same name for it.
            targetGrid.targetSheet = wb.getSheetByAssociatedName(targetSheet.getAssociatedName());
            if(pivotElement != null) {
                targetGrid.pivotElement = pivotElement.clone(wb);
            }
            return targetGrid;
        } catch (Exception e) {
            logger.log(Level.WARNING, "Error in cloning {0}", e);
            return null;
        }
    }

    public void getFieldsSize() {
    }

}
