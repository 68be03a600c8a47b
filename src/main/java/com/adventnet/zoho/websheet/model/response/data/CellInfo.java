package com.adventnet.zoho.websheet.model.response.data;

/**
 * A cell position handed out by IterateArea, with the view port part it was found in.
 */
public class CellInfo {

    private final int row;
    private final int col;
    private final ViewPortStatus status;

    public CellInfo(int row, int col, ViewPortStatus status) {
        this.row = row;
        this.col = col;
        this.status = status;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public ViewPortStatus getCVP() {
        return status;
    }
}
