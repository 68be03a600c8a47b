package com.adventnet.zoho.websheet.model.image;

import net.sf.json.JSONObject;

/**
 * An image in a cell's area: its file name, the sheet, its size, the cell its top-left corner
 * stands in (row and column from 0) with the offset from that cell's corner, and its stacking order.
 */
public class ImageBasic implements ImageObject {

    private final String name;
    private final String sheetName;
    private final double height;
    private final double width;
    private final int row;
    private final int column;
    private final double rowDiff;
    private final double columnDiff;
    private int zIndex;

    public ImageBasic(String name, String sheetName, double height, double width, int row, int column, double rowDiff, double columnDiff) {
        this.name = name;
        this.sheetName = sheetName;
        this.height = height;
        this.width = width;
        this.row = row;
        this.column = column;
        this.rowDiff = rowDiff;
        this.columnDiff = columnDiff;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public JSONObject writeImageJsonObject(int id) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        json.put("sheetName", sheetName);
        json.put("height", height);
        json.put("width", width);
        json.put("row", row);
        json.put("column", column);
        json.put("rowDiff", rowDiff);
        json.put("columnDiff", columnDiff);
        json.put("zIndex", zIndex);
        return json;
    }

    @Override
    public ImageBasic clone() {
        ImageBasic copy = new ImageBasic(name, sheetName, height, width, row, column, rowDiff, columnDiff);
        copy.zIndex = zIndex;
        return copy;
    }
}
