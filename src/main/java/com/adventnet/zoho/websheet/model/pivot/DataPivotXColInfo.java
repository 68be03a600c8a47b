/*
 * Describes one source column of a pivot and, when it is built, scans that column to group rows by
 * distinct cell content. The field range's top-left value is taken as the header, and the rows
 * below it, down to the range's end row, are read from the sheet at colIndex. Each distinct
 * content string gets a DataPivotUniqueContentDetails in uniqueContentMap listing its rows, and
 * uniqueContentList receives those strings ordered by their cell Value. The constructor logs the
 * outcome at info level; the other members are accessors.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class DataPivotXColInfo {

    public static Logger logger = Logger.getLogger(DataPivotXColInfo.class.getName());
    public Sheet sheet = null;
    public Object columnHeader = null;
    public String usedHiererchy = null;
    public DataPivotTable.Function function = null;
    private boolean showEmpty;
    private Range fieldRange = null;
    private List<DataPivotDisplayInfo> pivotDisplayInfo = null;
    private List<DataPivotSortInfo> pivotSortInfo = null;
    private List<DataPivotLayoutInfo> pivotLayoutInfo = null;
    private Map<String, DataPivotUniqueContentDetails> uniqueContentMap = new HashMap<String, DataPivotUniqueContentDetails>();
    private List<String> uniqueContentList = new ArrayList<String>();
    /**
     * The sheet column that is actually scanned, which is set apart from the column of fieldRange.
     */
    private int colIndex;

    DataPivotTable.DataPivotFieldOrientation orientation;
    

    /**
     * fieldRange must be non-null because it is read at once; any exception from the scan reaches
     * the caller.
     */
    public DataPivotXColInfo(Sheet sheet, Range fieldRange, int colIndex) throws Exception {
        this.sheet = sheet;
        this.fieldRange = fieldRange;
        this.columnHeader = this.fieldRange.getValue(0, 0);
        this.colIndex = colIndex;
        setUniqueValuesContentMap();
        logger.info("SheetName:: "+this.sheet.getName());
        logger.info("getCellRangeAddress:: "+this.fieldRange.getCellRangeAddress());
        logger.info("StartRowIndex:: "+this.fieldRange.getStartRowIndex() + " ::StartColIndex: "+this.fieldRange.getStartColIndex());
        logger.info("columnHeader:: "+this.columnHeader);
        logger.info("colIndex:: "+this.colIndex);
        logger.info("valueContentMap:: "+uniqueContentMap);
        logger.info("valueContentMap.size:: "+uniqueContentMap.size());
        logger.info("uniqueContentList:: "+uniqueContentList);
        logger.info("uniqueContentList.size:: "+uniqueContentList.size());
        logger.info("*********************");
        for(String uvalue:uniqueContentList){
            logger.info("uvalue: "+uvalue);
            DataPivotUniqueContentDetails dpUniqueContentDetails = uniqueContentMap.get(uvalue);
            if(dpUniqueContentDetails != null){
                logger.info("uniqueValueCount:: "+dpUniqueContentDetails.getRowIndexList());
                logger.info("rowIndexList:: "+dpUniqueContentDetails.getUniqueValueCount());
            }
            
        }
    }

    /**
     * @return the fieldRange
     */
    public Range getFieldRange() {
        return fieldRange;
    }

    /**
     * @param fieldRange the fieldRange to set
     */
    public void setFieldRange(Range fieldRange) {
        this.fieldRange = fieldRange;
    }

    /**
     * @return the function
     */
    public DataPivotTable.Function getFunction() {
        return function;
    }

    /**
     * @param function the function to set
     */
    public void setFunction(DataPivotTable.Function function) {
        this.function = function;
    }

    public Map<String, DataPivotUniqueContentDetails> getUniqueContentMap() {
        return uniqueContentMap;
    }

    public Map<String, DataPivotUniqueContentDetails> setUniqueValuesContentMap() {
        // The first row of the range is the header, so the scan starts one row below it.
        int startRowIndex = this.fieldRange.getStartRowIndex() + 1;
        int endRowIndex = this.fieldRange.getEndRowIndex();
        Sheet sheet = this.fieldRange.getSheet();
        int v;
        List<String> uniqueValueList = new ArrayList<String>();
        ReadOnlyCell rdCell;
        // Groups contents by their cell Value, so the final ordering comes from Value rather than
        // from the text.
        Map<Value, List<String>> map = new HashMap<Value, List<String>>();
        
        for (v = startRowIndex; v <= endRowIndex; v++) {
            // A position with no Cell object, or with null content, counts as the empty string
            // with EMPTY_VALUE, so all blanks fall into a single group.
            String content = "";
            Value value = Value.EMPTY_VALUE;
            rdCell = sheet.getReadOnlyCell(v, this.colIndex);
            Cell cell = rdCell.getCell();
            if (cell != null) {
                value = cell.getValue();
                content = cell.getContent();
            }
            if(content == null){
                content = "";
            }
            content.toLowerCase();
            // Duplicates are matched by exact string, using a linear search of the local list.
            if (uniqueValueList.contains(content)) {
                DataPivotUniqueContentDetails duplicateContent = uniqueContentMap.get(content);
                duplicateContent.addRowIndexList(v);
            } else {
                // The first occurrence of a content is filed under its Value; contents whose
                // Values are equal share one bucket and keep the order they were first seen in.
                List<String> sameValueContents = map.get(value);
                if (sameValueContents == null) {
                    sameValueContents = new ArrayList<String>();
                    map.put(value, sameValueContents);
                }
                sameValueContents.add(content);
                DataPivotUniqueContentDetails uniqueContentDetail = new DataPivotUniqueContentDetails(this.fieldRange, content, value);
                uniqueContentDetail.addRowIndexList(v);
                uniqueValueList.add(content);
                uniqueContentMap.put(content, uniqueContentDetail);
                
            }
            // record the rows covered by a repeated cell, then skip them
            int lastRepeatedRow = Math.min(v + rdCell.getRowsRepeated() - 1, endRowIndex);
            // Example: a cell at row 10 repeated 4 times with endRowIndex 12 gives lastRepeatedRow
            // = min(13, 12) = 12, so rows 11 and 12 are added.
            for (int r = v + 1; r <= lastRepeatedRow; r++) {
                uniqueContentMap.get(content).addRowIndexList(r);
            }
            // The jump uses the full repeat count rather than the clamped one; in the example v
            // becomes 13 and then 14 after the loop increment, which ends the loop.
            v += (rdCell.getRowsRepeated() - 1);
        }
        
        
        // Arrays.sort on these keys relies on Value's natural ordering.
        Value[] list = map.keySet().toArray(new Value[0]);
       logger.info("valueArray length : "+list.length);
        Arrays.sort(list);
        String data = null;
        // Contents are appended to the existing uniqueContentList without clearing it, so a second
        // call adds its entries again.
        for (Value val: list) {
            for (String sameValueContent: map.get(val)) {
                logger.info("data: "+data);
                data = sameValueContent;
                uniqueContentList.add(data);
            }
        }
        
        // Returns the field's own map instance, the same one that getUniqueContentMap returns.
        return uniqueContentMap;
    }

    public List<String> getUniqueContentList() {
        return uniqueContentList;
    }

    public void setUniqueContentList(List<String> uniqueContentList) {
        this.uniqueContentList = uniqueContentList;
    }

    public void setOrientation(DataPivotTable.DataPivotFieldOrientation or) {
    }

    public DataPivotTable.DataPivotFieldOrientation getOrientation() {
        return this.orientation;
    }

    public int getColIndex() {
        return colIndex;
    }

    public void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }

}
