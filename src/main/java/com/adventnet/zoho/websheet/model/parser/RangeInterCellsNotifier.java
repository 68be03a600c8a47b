/*
 * Reads one sheet through the range parser, but treats rows in visibleRowsAry as already handled:
 * they are skipped whole, as are rows past endRow, and parsing stops once endRow is passed. Every
 * other row is read by the superclass with visibility checks off. Within those rows, a cell
 * reaches the superclass only if its position code is 0 or 35 and it spans enough rows to reach
 * the first entry of visibleRowsAry. Covered cells and all other cells are skipped, and only the
 * column index is advanced for them.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.util.Utility;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.util.XmlPullUtil;

/** Range parser that passes to the listener only cells spanning rows into the given range */
public class RangeInterCellsNotifier extends ODSRangeParser
{
    /**
     * Must be non-empty and sorted ascending: entry 0 is read directly, and Arrays.binarySearch
     * needs the sort.
     */
    int[] visibleRowsAry;
    int endRow;
    
    public RangeInterCellsNotifier(ODSEventListener listener, int startRow,
            int startCol, int endRow, int endCol, String activeSheetName, int[] visibleRowsAry) throws XmlPullParserException{

        // Row and column counts of the range; rows 2 to 5, for example, give 4.
        super(listener, activeSheetName, startRow, startCol, endRow, endCol, endRow - startRow + 1, endCol - startCol + 1, true);
        this.endRow = endRow;
        this.visibleRowsAry = visibleRowsAry;
    }

    @Override
    void processCellNode() throws IOException, XmlPullParserException, Exception {
        // After a cell placed at position 40, the rest of the row is skipped without advancing
        // colIndex.
        if(colPos == 40){
             XmlPullUtil.skipSubTree(xpp);//SKIPPING-OK
             return;
        }
        
        // the column index is advanced here unless the cell was handed to the super class
        boolean isColIndexToUpdate = false;
        int attrColumnRepeat = Utility.masknull(getAttribute(aNoColsRepeated), 1);
        colPos = getCellPosition(attrColumnRepeat);
        
        switch (colPos) {
            case 0:
            case 35 : {
                int localrowcount = Utility.masknull(this.getAttribute(aNoRowsSpanned), 1);
                // A cell in row 3 that spans 2 rows, with first visible row 4, gives 3 + 2 >= 5,
                // so it is passed on.
                if(isRowSpannedOverRange(this.rowIndex, this.endRow, localrowcount)){
                    super.processCellNode();
                } else {                
                    isColIndexToUpdate = true;
                   XmlPullUtil.skipSubTree(xpp);//SKIPPING-OK
                }
                break;
            }
            case 30 : {
                isColIndexToUpdate = true;
                XmlPullUtil.skipSubTree(xpp);//SKIPPING-OK
                break;
            }
            case 40 : {
                isColIndexToUpdate = true;
                XmlPullUtil.skipSubTree(xpp);//SKIPPING-OK
                break;
            }
            default : {
                isColIndexToUpdate = true;
                break;
            }
        }
        if(isColIndexToUpdate){
            colIndex = colIndex + attrColumnRepeat;
        }
    }
    

    @Override
     void processCoveredCellNode() throws IOException, XmlPullParserException{
         if(this.colPos == 40){
                 XmlPullUtil.skipSubTree(xpp);//SKIPPING-OK
                 return;
         }
         int attrColumnRepeat = Utility.masknull(getAttribute(aNoColsRepeated), 1);
         XmlPullUtil.skipSubTree(xpp);//SKIPPING-OK
         this.colIndex = this.colIndex + attrColumnRepeat;
    }
    
        /**
         * Whether a cell spanning rowSpanned rows from the given row reaches past the first visible row.
         * @param row
         * @param maxrow
         * @param rowSpanned
         * @return 
         */
    private boolean isRowSpannedOverRange(final int row, final int maxrow, final int rowSpanned) {
        // A cell that spans only one row never qualifies, whatever its row.
        return rowSpanned > 1 && row + rowSpanned >= (this.visibleRowsAry[0] + 1);
    }

    @Override
    void processTableRowNode() throws IOException, XmlPullParserException, Exception {
        // With visibleRowsAry {5,7,8} and endRow 10: row 3 is read, row 5 skipped, row 6 read, row
        // 7 skipped, row 11 skipped.
        if (rowIndex >= visibleRowsAry[0] && (rowIndex <= visibleRowsAry[0] || rowIndex > endRow || Arrays.binarySearch(visibleRowsAry, rowIndex) >= 0)) {
            colIndex = 0;
            colPos = -1;
            final int attrRowRepeat = Utility.masknull(getAttribute(aNoRowsRepeated), 1);
            rowIndex = rowIndex + attrRowRepeat;
            XmlPullUtil.skipSubTree(xpp);//SKIPPING-OK

            // Once the repeat count carries rowIndex past endRow, no later row can qualify, so
            // parsing stops.
            if(rowIndex > endRow){
            	 this.stop();
            }
            
        } else {
            checkVisibility = false;
            super.processTableRowNode();
        }
    }
}
