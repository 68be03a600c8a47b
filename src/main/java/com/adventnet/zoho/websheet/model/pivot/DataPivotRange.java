/*
 * A Range for pivot source data that also keeps its own copies of the corner indexes, which only
 * the index-based constructor fills. getRowHeaders writes the range's sizes and corners to the
 * logger at info level.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;

import java.util.logging.Logger;

public class DataPivotRange extends Range {

    private static Logger logger = Logger.getLogger(DataPivotRange.class.getName());
    private Sheet sheet;
    private int startRowIndex;
    private int startColIndex;
    private int endRowIndex;
    private int endColIndex;

    public DataPivotRange(Sheet sheet, Cell sCell, Cell eCell) {
        super(sheet, sCell, eCell);
    }

    /**
     * The corner indexes are passed to Range and also kept in this class's own fields.
     */
    public DataPivotRange(Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex) {
        super(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex);
        this.startRowIndex = startRowIndex;
        this.startColIndex = startColIndex;
        this.endRowIndex = endRowIndex;
        this.endColIndex = endColIndex;

    }

    /**
     * Produces no value; it only logs the column count, row count, total size and the four corner
     * indexes.
     */
    public void getRowHeaders() {
        logger.info("getColSize: "+getColSize());
        logger.info("getRowSize: "+getRowSize());
        logger.info("getSize : "+ getSize());
        logger.info("getStartColIndex: "+getStartColIndex());
        logger.info("getEndColIndex: "+getEndColIndex());
        logger.info("getStartRowIndex: "+getStartRowIndex());
        logger.info("getEndRowIndex: "+getEndRowIndex());
    }

    public Range getByIndex(int colIndex) {
        Range range = new Range(sheet, startRowIndex, colIndex, endRowIndex, colIndex);
       return null;
    }
    
}
