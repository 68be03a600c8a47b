/*
 * Holds a pivot's source range plus three lists of column info for the row, column and data
 * fields. The lists start empty and the getters return the live instances, so callers fill them by
 * adding to the returned lists.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.Range;

import java.util.ArrayList;
import java.util.List;

public class DataPivotDescriptor {

    private Range sourceCellRangeAddress = null;
    private DataPivotFieldRange sourceCellRange = null;
    private List<DataPivotXColInfo> dataPivotFieldRowList = new ArrayList();
    private List<DataPivotXColInfo> dataPivotFieldColumnList = new ArrayList();
    private List<DataPivotXColInfo> dataPivotFieldDataList = new ArrayList();

    public Range getSourceCellRangeAddress() {
        return sourceCellRangeAddress;
    }

    public void setSourceCellRangeAddress(Range sourceCellRangeAddress) {
    }

    public DataPivotFieldRange getSourceCellRange() {
        return sourceCellRange;
    }

    /**
     * Sets the value that getSourceCellRange returns.
     */
    public void setDPFRange(DataPivotFieldRange sourceCellRange) {
        this.sourceCellRange = sourceCellRange;
    }

    /**
     * Returns a raw List that holds DataPivotXColInfo entries, like the other two list getters.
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
