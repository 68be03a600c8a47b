/*
 * Writes values into one sheet cell, fixed at construction by sheet, row and column, and carries
 * the pivot grid element it belongs to. The cell is looked up again on every write, and toString
 * prints row:col:gridElement.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.util.ActionUtil;

import java.util.logging.Logger;

public class PivotCell {

    public static  Logger logger = Logger.getLogger(PivotCell.class.getName());
    Sheet sheet;
    int row;
    int col;
    PivotTargetGrid.Grid gridElement;

    public PivotCell(Sheet sheet, int r, int c, PivotTargetGrid.Grid ge) {
        this.sheet = sheet;
        row = r;
        col = c;
        gridElement = ge;
    }

    /**
     * Applies the pattern to the cell first, then stores the value.
     */
    public void setValue(Object val, Pattern pattern) {
        Cell cell = sheet.getCell(row, col);
        cell.setPattern(pattern);
        ActionUtil.setCellValue(cell, val);
    }

    public void setValue(String val) {
        ActionUtil.setCellValue(sheet.getCell(row, col), val);
    }

    @Override
    public String toString() {
        return row + ":" + col + ":" + gridElement;
    }

}
