package com.adventnet.zoho.websheet.model.xlsxaparser_;

/** Where a drawing anchor starts or ends: a cell (column, row from 0) and the offset in it (EMU). */
class XLSXMarker {

    private Long col;
    private Long colOff;
    private Long row;
    private Long rowOff;

    void setCol(Long col) {
        this.col = col;
    }

    void setColOff(Long colOff) {
        this.colOff = colOff;
    }

    void setRow(Long row) {
        this.row = row;
    }

    void setRowOff(Long rowOff) {
        this.rowOff = rowOff;
    }

    long getCol() {
        return col == null ? 0 : col;
    }

    long getColOff() {
        return colOff == null ? 0 : colOff;
    }

    long getRow() {
        return row == null ? 0 : row;
    }

    long getRowOff() {
        return rowOff == null ? 0 : rowOff;
    }

    @Override
    public String toString() {
        return "col:" + col + " colOff:" + colOff + " row:" + row + " rowOff:" + rowOff;
    }
}
