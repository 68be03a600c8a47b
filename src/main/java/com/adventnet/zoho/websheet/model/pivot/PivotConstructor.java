/*
 * Lays out a pivot table's labels and values on a PivotGrid at fixed sheet coordinates, and builds
 * a descriptive title for it. The start coordinates held in the fields decide where each populate
 * method writes. Page field names go down one column, row field names go across one row, and
 * formatted data values fill a block from the data-field start cell. populateGridData ends by
 * recording the block's bottom-right cell through setGridEndCellInfo. pivotComponent and pivotGrid
 * start as null and both header methods dereference them, so they must be set before those calls.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.CalendarValue;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.pivot.grid.PivotGrid;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.zoho.sheet.util.I18nMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public class PivotConstructor {

        PivotComponent pivotComponent = null;
        Workbook workbook = null;
        PivotGrid pivotGrid = null;
        public static final Logger LOGGER = Logger.getLogger(PivotConstructor.class.getName());
        /**
         * Sheet coordinates of the layout. The populate methods read the start positions, while
         * the end positions are only written, through setGridEndCellInfo and the data-field end
         * setters.
         */
        private int pivotStartRow;
        private int pivotStartCol;
        private int pageFilterStartRow;
        private int dfStartRow;
        private int dfStartCol;
        private int gridStartRow;
        private int gridStartCol;
        private int gridEndRow;
        private int gridEndCol;
        private int dfEndRow;
        private int dfEndCol;
        private int pageFilterStartCol;
        private String rowTotalLabel;
        private String colTotalLabel;
        private int colSize;
        private int rowSize;
		/**
		 * Row that populateRowGroupHeader writes the row field names into.
		 */
		private int initRow;
		/**
		 * When zero, populateGridData ignores its argument and sizes the grid from rowGridList and
		 * colGridList instead.
		 */
		private int dataSize;
		private int pageSize;
		ArrayList<Object[]> dataGridList;
		/**
		 * Header entries per level. Only their sizes are read here, summed to place the grid end
		 * when dataSize is zero.
		 */
		ArrayList<LinkedList<Object[]>> colGridList;
		ArrayList<LinkedList<Object[]>> rowGridList;

        public int getPivotStartRow() {
                return pivotStartRow;
        }
        public int getPivotStartCol() {
                return pivotStartCol;
        }
        public void setGridEndCellInfo(int rowIndex, int colIndex) {
                this.gridEndRow = rowIndex;
                this.gridEndCol = colIndex;
        }

        public void setDataFieldEndRow(int rowIndex) {
                this.dfEndRow = rowIndex;
        }
        public void setDataFieldEndCol(int colIndex) {
                this.dfEndCol = colIndex;
        }
        
        public void getFieldsSize() {
        }
        
        private I18nMessage i18nMsg;
        /**
         * Builds a title from the first data field, the first row field and, when present, the
         * first column field. The data and row lists must each hold at least one field, or get(0)
         * throws.
         */
        public String getPivotTitle(){
            
            PivotField pivotField = pivotComponent.getDataList().get(0);
            String dataField = pivotField.getSourceFieldName();
            PivotField lastRowField = pivotComponent.getRowList().get(0);
            String rowField = lastRowField.getSourceFieldName();
            // A row field grouped by period is titled by its localized period label instead of its
            // source name when messages are available; period types without a case keep the source name.
            if(lastRowField.getPeriodType()!=null && i18nMsg!=null){
                CalendarValue.PeriodType periodType = lastRowField.getPeriodType();
                switch (periodType) {
                    case YEAR:
                        rowField = i18nMsg.getMsg("Pivot.Submenu.Year");
                        break;
                    case MONTH:
                        rowField = i18nMsg.getMsg("Pivot.Submenu.Month");
                        break;
                    case DAY_OF_WEEK:
                        rowField = i18nMsg.getMsg("Pivot.Submenu.Day.Week");
                        break;
                    case QUARTERBYYEAR:
                        rowField = i18nMsg.getMsg("Pivot.Submenu.Quarter.Year");
                        break;
                    case MONTHBYYEAR:
                        rowField = i18nMsg.getMsg("Pivot.Submenu.Month.Year");
                        break;
                  default:
                      break;
              }
            }
            
            // With top/bottom display on, the row field leads: count 10, FROM_TOP, row Region and
            // data Sales give "Top 10 Region by Sales", and a null mode gives plain "Region by
            // Sales".
            PivotDisplayInfo displayInfo = lastRowField.getPivotLevel().getPivotDisplayInfo();
            String title;
            if(displayInfo.isEnabled()){
                int count = displayInfo.getMemberCount();
                PivotDisplayInfo.DisplayMemberMode mode = displayInfo.getDisplayMemberMode();
                title = rowField+" by "+dataField;
                if(mode==PivotDisplayInfo.DisplayMemberMode.FROM_TOP){
                    title = "Top "+count+" "+ title;
                }else if(mode==PivotDisplayInfo.DisplayMemberMode.FROM_BOTTOM){
                    title = "Bottom "+count+" "+ title;
                }
            }else{
                
                // With display off, the data field leads, e.g. "Sales by Region and Quarter", or
                // "Sales by Region" when there are no column fields.
                String colField = null;
                if(pivotComponent.getColumnList().size()>0){
                    PivotField colPivotField = pivotComponent.getColumnList().get(0);
                    colField = colPivotField.getSourceFieldName();
                }
                if(colField!=null){
                    title = dataField+" by "+rowField+" and "+colField;
                }else{
                    title = dataField+" by "+rowField;
                }
            }
            
            return title;
        }
         
        /**
         * Writes one formatted value per cell, row by row from the data-field start cell, then
         * records where the block ends. Each dataList entry is one grid row, and each of its
         * elements is a list holding the raw value at index 0 and its Pattern at index 1.
         */
        public void populateGridData( ArrayList<Object[]> dataList ) {
                // Example for zero dataSize: row lists of sizes 3 and 2 and one column list of
                // size 4 put the end at (dfStartRow + 5, dfStartCol + 4).
                if (dataSize == 0) {
                        int gridRowCount = 0;
                        int gridColCount = 0;
                        if (rowGridList != null) {
                                for (LinkedList<Object[]> rowGrid : rowGridList) {
                                        gridRowCount += rowGrid.size();
                                }
                        }
                        if (colGridList != null) {
                                for (LinkedList<Object[]> colGrid : colGridList) {
                                        gridColCount += colGrid.size();
                                }
                        }
                        setGridEndCellInfo(dfStartRow + gridRowCount, dfStartCol + gridColCount);
                        return;
                }
                // With no rows, the end stays on the start row and spans colSize columns to the
                // right.
                if (dataList.size() == 0) {
                        setGridEndCellInfo(dfStartRow, dfStartCol + colSize);
                        return;
                }
                
                int curCol = dfStartCol;
                int curRow = dfStartRow;
                
                
                for (int i = 0; i < dataList.size(); i++) {
                        curCol = dfStartCol;
                        Object[] data = dataList.get(i);
                        for (Object cellData : data) {
                                com.adventnet.zoho.websheet.model.pivot.grid.PivotCell pivotCell = pivotGrid.getPivotCell(curRow, curCol);
                                ArrayList<Object> dataAttrs = (ArrayList<Object>) cellData;
                                Object value = dataAttrs.get(0);
                                Pattern pattern = (Pattern) dataAttrs.get(1);
                                String displayVal = "";
                                // An empty-string value stays blank; anything else is read as a
                                // number and rendered through its pattern.
                                if (!value.equals("")) {
                                        Value val = Value.getInstance(Cell.Type.FLOAT, value);
                                        displayVal = pattern.formatValue(workbook, val).getContent();
                                }
                                pivotCell.setValue(displayVal, PivotTargetGrid.Grid.GRIDROW);
                                curCol++;
                        }
                        curRow++;
                }
                // After the loop, curRow and curCol sit one past the last row and one past the
                // last row's final column. For example, start (5,2) with two rows of three values
                // leaves (7,5), so the end becomes (6,4). curCol stays at dfStartCol only when the
                // last row is empty, and then colSize supplies the width: colSize 4 gives an end
                // column of dfStartCol + 4.
                if (curCol <= dfStartCol) {
                        Object[] lastArray = dataList.get(dataList.size() - 1);
                        int gridCol = lastArray.length == 0 ? colSize : lastArray.length;
                        curCol = dfStartCol + gridCol + 1;
                }
                curRow -= 1;
                curCol -= 1;
                setGridEndCellInfo(curRow, curCol);
        }

        /**
         * Writes each page field's source name down pivotStartCol, one row per field from
         * pageFilterStartRow.
         */
        public void populatePageGroupHeader() {
                
                int curRow = pageFilterStartRow;
                List<PivotField> pageList = pivotComponent.getPageList();
                
                for (PivotField pageField : pageList) {
                        String groupName = pageField.getSourceFieldName();
                        pivotGrid.getPivotCell(curRow, pivotStartCol).setValue(groupName, PivotTargetGrid.Grid.COLGROUPHEADER);
                        curRow++;
                }
                
        }

        /**
         * Writes each row field's source name across initRow, one column per field from
         * gridStartCol.
         */
        public void populateRowGroupHeader() {

                int curCol = gridStartCol;
                List<PivotField> rowList = pivotComponent.getRowList();
                for (PivotField rowField : rowList) {
                        String groupName = rowField.getSourceFieldName();
                        pivotGrid.getPivotCell(initRow, curCol).setValue(groupName, PivotTargetGrid.Grid.ROWGROUPHEADER);
                        curCol++;
                }
        }
}
