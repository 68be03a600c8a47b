package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;

/**
 * Renders a block of a sheet as clipboard text. render walks the rows from startRow to endRow and
 * hands each run of equal cells to getReadOnlyCell; a row repeated in the sheet is rendered once
 * and then repeated through repeatLastRow. The subclass writes into builder.
 */
public abstract class ClipboardRenderer {

    protected Sheet sheet;
    protected int startRow;
    protected int startCol;
    protected int endRow;
    protected int endCol;
    protected StringBuilder builder = new StringBuilder();

    public ClipboardRenderer(Sheet sheet, int startRow, int startCol, int endRow, int endCol) {
        this.sheet = sheet;
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    public String render() {
        int rowIndex = startRow;
        while (rowIndex <= endRow) {
            ReadOnlyRow rRow = sheet.getReadOnlyRow(rowIndex);
            int rowsRepeated = Math.max(1, Math.min(rRow.getRowsRepeated(), endRow - rowIndex + 1));
            boolean reachesEnd = rowIndex + rowsRepeated - 1 >= endRow;
            renderRow(rRow.getRow(), rowIndex, rowsRepeated, reachesEnd && rowsRepeated == 1);
            for (int i = 1; i < rowsRepeated; i++) {
                if (reachesEnd && i == rowsRepeated - 1) {
                    // The range's last row is rendered again, so it ends as a last row does.
                    renderRow(rRow.getRow(), rowIndex, rowsRepeated - i, true);
                } else {
                    repeatLastRow(false);
                }
            }
            rowIndex += rowsRepeated;
        }
        return getString();
    }

    private void renderRow(Row row, int rowIndex, int rowsRepeated, boolean last) {
        startRow(row);
        int colIndex = startCol;
        while (colIndex <= endCol) {
            ReadOnlyCell rCell = sheet.getReadOnlyCell(rowIndex, colIndex);
            colIndex += Math.max(1, getReadOnlyCell(rCell, colIndex, rowsRepeated));
        }
        endRow(last);
    }

    public String getString() {
        return builder.toString();
    }

    public abstract void startRow(Row row);

    /**
     * Renders the run of cells that starts at col (countInCol rows share it) and returns how many
     * columns it covered.
     */
    protected abstract int getReadOnlyCell(ReadOnlyCell rcell, int col, int countInCol);

    public abstract void endRow(boolean last);

    public abstract void repeatLastRow(boolean last);

    public abstract void setHost(String host);
}
