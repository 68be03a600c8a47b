package com.adventnet.zoho.websheet.model.xlsxaparser_;

/** A point or an extent of a drawing, in EMU (x across, y down). */
class XLSXCoordinate {

    private final long x;
    private final long y;

    XLSXCoordinate(long x, long y) {
        this.x = x;
        this.y = y;
    }

    long getX() {
        return x;
    }

    long getY() {
        return y;
    }
}
