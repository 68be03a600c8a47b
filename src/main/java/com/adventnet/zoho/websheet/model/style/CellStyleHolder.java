package com.adventnet.zoho.websheet.model.style;

/**
 * One cell style that a conditional format gives a cell, with whether it came from the format's
 * theme (rather than from a style the rule names).
 */
public class CellStyleHolder {

    private final CellStyle cellStyle;
    private final boolean isThemeStyle;

    public CellStyleHolder(CellStyle cellStyle, boolean isThemeStyle) {
        this.cellStyle = cellStyle;
        this.isThemeStyle = isThemeStyle;
    }

    public CellStyle getCellStyle() {
        return cellStyle;
    }

    public boolean isThemeStyle() {
        return isThemeStyle;
    }
}
