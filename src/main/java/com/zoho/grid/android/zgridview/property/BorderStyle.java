package com.zoho.grid.android.zgridview.property;

/**
 * One side of a cell's border as the grid draws it: width ("dimension"), line style and colour,
 * all as the document states them. Read by the border drawing, implemented by the document side.
 */
public interface BorderStyle {
    String getDimension();

    String getStyle();

    String getColor();
}
