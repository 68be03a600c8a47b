package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * It represents a data pivot table in a sheet or a range whose content can change according to the underlying data, layout and arrangement.
 * 
 */
public class DataPivotTable {
    
    /**
     * Static and shared by every table instance.
     */
    private static Logger logger = Logger.getLogger(DataPivotTable.class.getName());

    /**
     * Name of the pivot table. It is displayed as an index entry if a table index is included.
     */
    private String dataPivotName;
    
    /**
     * It represents a sheet.
     */
    private Sheet sheet;
    
    
    /**
     * Application-specific information for this data pivot table, stored as string data.
     */
    private String applicationData = null;
    
    /**
     * It refers to the range which consists of the cells at the sheet containing data pivot table.
     */
    private Range targetRangeAddress = null;
    /**
     * Null by default. No method here creates or fills it.
     */
    private List<Cell> buttons = null;

    /**
     * Functions associated with this data pivot table
     */
    public enum Function {
        /**
         * Aggregations a data field can use: SUM, COUNT and AVERAGE.
         */
        SUM,
        COUNT,
        AVERAGE
    }

    /**
     * Represents how the data pivot table field can be displayed inside a table
     */
    public enum DataPivotFieldOrientation {
        HIDDEN,
        COLUMN,
        ROW,
        PAGE,
        DATA
    }
    
    /**
     * Specifies the different kinds of layout modes for a single DataPivotField
     */
    public enum DataPivotLayoutMode {
        TABULAR_LAYOUT,
        OUTLINE_SUBTOTALS_TOP,
        OUTLINE_SUBTOTALS_BOTTOM
    }
    
    /**
     * It refers to the source column range.
     */
    private Range sourceCellRange = null;
    
    /**
     * List of row heading index form the parent header row
     */
    private List<DataPivotXColInfo> dataPivotFieldRowList = new ArrayList();

    /**
     * List of column heading index form the parent header row
     */
    private List<DataPivotXColInfo> dataPivotFieldColumnList = new ArrayList();

    /**
     * List of data heading index form the parent header row
     */
    private List<DataPivotXColInfo> dataPivotFieldDataList = new ArrayList();   

    /**
     * Null until setDataPivotTableName is called.
     */
    public String getDataPivotTableName() {
        return dataPivotName;
    }

    public void setDataPivotTableName(String dataPivotName) {
        this.dataPivotName = dataPivotName;
    }

    public Sheet getSheet() {
        return sheet;
    }

    /**
     * Nothing here requires this sheet to be the sheet of sourceCellRange.
     */
    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }
    /**
     * Null until setSourceCellRange is called.
     */
    public Range getSourceCellRange() {
        return sourceCellRange;
    }

    public void setSourceCellRange(Range sourceCellRange) {
        this.sourceCellRange = sourceCellRange;
    }

    /**
     * These getters return the live lists, which start empty with each table. Callers that add to
     * them change this table's field layout.
     */
    public List getDataPivotFiledRowList() {
        return this.dataPivotFieldRowList;
    }

    public List<DataPivotXColInfo> getDataPivotFiledColumnList() {
        return this.dataPivotFieldColumnList;
    }

    public List<DataPivotXColInfo> getDataPivotFiledDataList() {
        return this.dataPivotFieldDataList;
    }
    
}
