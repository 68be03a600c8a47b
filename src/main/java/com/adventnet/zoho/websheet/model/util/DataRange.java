package com.adventnet.zoho.websheet.model.util;

import java.util.Objects;

import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;

/**
 * A rectangular block of cells on one sheet, named by the sheet's associated name and its first
 * and last row and column (all inclusive). Unlike a Range it holds no sheet object, so it can be
 * kept across actions and sent in responses.
 */
public class DataRange {

    /** The last row and column index of a sheet (Utility.MAXNUMOFROWS - 1 and Utility.MAXNUMOFCOLS - 1). */
    private static final int LAST_ROW_INDEX = 65535;
    private static final int LAST_COL_INDEX = 255;

    private String associatedSheetName;
    private int startRowIndex;
    private int startColIndex;
    private int endRowIndex;
    private int endColIndex;

    public DataRange(String associatedSheetName, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex) {
        this.associatedSheetName = associatedSheetName;
        this.startRowIndex = startRowIndex;
        this.startColIndex = startColIndex;
        this.endRowIndex = endRowIndex;
        this.endColIndex = endColIndex;
    }

    public String getAssociatedSheetName() {
        return associatedSheetName;
    }

    public int getStartRowIndex() {
        return startRowIndex;
    }

    public int getStartColIndex() {
        return startColIndex;
    }

    public int getEndRowIndex() {
        return endRowIndex;
    }

    public int getEndColIndex() {
        return endColIndex;
    }

    public void setStartRowIndex(int startRowIndex) {
        this.startRowIndex = startRowIndex;
    }

    public void setStartColIndex(int startColIndex) {
        this.startColIndex = startColIndex;
    }

    public void setEndRowIndex(int endRowIndex) {
        this.endRowIndex = endRowIndex;
    }

    public void setEndColIndex(int endColIndex) {
        this.endColIndex = endColIndex;
    }

    public int getRowSize() {
        return endRowIndex - startRowIndex + 1;
    }

    public int getColSize() {
        return endColIndex - startColIndex + 1;
    }

    /** Whether the block spans every column of its rows. */
    public boolean isEntireRow() {
        return startColIndex == 0 && endColIndex >= LAST_COL_INDEX;
    }

    /** The number of cells in the block. */
    public int getSize() {
        return getRowSize() * getColSize();
    }

    /** Whether the block spans every row of its columns. */
    public boolean isEntireColumn() {
        return startRowIndex == 0 && endRowIndex >= LAST_ROW_INDEX;
    }

    /** Whether the other block lies on the same sheet and shares at least one cell with this one. */
    public boolean isInRange(DataRange other) {
        return other != null && Objects.equals(associatedSheetName, other.associatedSheetName)
                && startRowIndex <= other.endRowIndex && other.startRowIndex <= endRowIndex
                && startColIndex <= other.endColIndex && other.startColIndex <= endColIndex;
    }

    /** The block as a Range on its sheet of the given workbook, or null when the workbook has no such sheet. */
    public Range toRange(Workbook workbook) {
        Sheet sheet = workbook.getSheetByAssociatedName(associatedSheetName);
        return sheet == null ? null : new Range(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DataRange)) {
            return false;
        }
        DataRange that = (DataRange) obj;
        return startRowIndex == that.startRowIndex && startColIndex == that.startColIndex
                && endRowIndex == that.endRowIndex && endColIndex == that.endColIndex
                && Objects.equals(associatedSheetName, that.associatedSheetName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(associatedSheetName, startRowIndex, startColIndex, endRowIndex, endColIndex);
    }

    @Override
    public String toString() {
        return associatedSheetName + "[" + startRowIndex + "," + startColIndex + ":" + endRowIndex + "," + endColIndex + "]";
    }
}
