/*
 * Collects what a grid pane needs to draw its headers: label text areas, header line coordinates,
 * and bit sets of the rows and columns already computed. Each label becomes a CellInfoPreview and
 * is sorted into the row list or the column list by a type code. Line endpoints are appended to
 * flat lists in groups of four. The getters return the live lists, and clearAll empties them for
 * reuse.
 */
package com.zoho.sheet.android.integration.editor.view.grid.helper;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

public class PaneInfoPreview {

    private ArrayList textRowLabelArray = new ArrayList(); //rows texts
    private ArrayList textColLabelArray = new ArrayList();//col text
    private ArrayList<Float> rowHeaderLineArray = new ArrayList<>();
    private ArrayList<Float> colHeaderLineArray = new ArrayList<>();
    private HashMap<Integer, BitSet> renderedCells;
    private BitSet renderedRows;
    private BitSet renderedCols;
    HashMap bgColorMap;

    /**
     * These reassignments replace the lists built at declaration. The BitSet sizes are only
     * starting capacities, so higher row or column indexes still work.
     */
    public PaneInfoPreview() {
        textRowLabelArray = new ArrayList();
        textColLabelArray = new ArrayList();
        rowHeaderLineArray = new ArrayList<>();
        colHeaderLineArray = new ArrayList<>();
        renderedCells = new HashMap<Integer, BitSet>();
        renderedRows = new BitSet(65536);
        renderedCols = new BitSet(256);
        bgColorMap = new HashMap();
    }

    public ArrayList getTextRowLabelArray() {
        return textRowLabelArray;
    }

    public ArrayList getTextColLabelArray() {
        return textColLabelArray;
    }
    public ArrayList<Float> getRowHeaderLineArray() {
        return rowHeaderLineArray;
    }

    public ArrayList<Float> getColHeaderLineArray() {
        return colHeaderLineArray;
    }

    public void addTextArea(float left, float top, float width, float height, float startX, float startY, String text, Paint paint, boolean clipRect, int type){
        CellInfoPreview cellInfo = new CellInfoPreview(left,top,width,height);
        cellInfo.setStartX(startX);
        cellInfo.setStartY(startY);
        cellInfo.setText(text);
        cellInfo.setPaint(paint);
        cellInfo.setClipRect(clipRect);
        // Type 1 files the label as a row label and type 2 as a column label; any other value
        // builds the object and discards it.
        if(type == 1)
            textRowLabelArray.add(cellInfo);
        else if(type == 2)
            textColLabelArray.add(cellInfo);

    }

    public void addRowHeaderLinePoint(float startX, float startY, float stopX, float stopY){

        // The stored order is startX, stopX, startY, stopY, which differs from the argument order;
        // for example (0, 10, 50, 10) is stored as 0, 50, 10, 10, and readers must take groups of
        // four in this order.
        rowHeaderLineArray.add(startX);
        rowHeaderLineArray.add(stopX);
        rowHeaderLineArray.add(startY);
        rowHeaderLineArray.add(stopY);
    }

    public void addColHeaderLinePoint(float startX, float startY, float stopX, float stopY) {

        colHeaderLineArray.add(startX);
        colHeaderLineArray.add(stopX);
        colHeaderLineArray.add(startY);
        colHeaderLineArray.add(stopY);

    }

    public void setComputedRows(int row) {
        renderedRows.set(row);
    }
    public boolean getComputedRows(int row) {
        return renderedRows.get(row);
    }
    public void resetComputedRows() {
        // Reset swaps in a new set, while clearAll clears the current one in place.
        renderedRows = new BitSet(65536);
    }

    public void setComputedCols(int col) {
        renderedCols.set(col);
    }
    public boolean getComputedCols(int col) {
        return renderedCols.get(col);
    }
    public void resetComputedCols() {
        renderedCols = new BitSet(256);
    }

    /**
     * renderedCells and bgColorMap are left as they are.
     */
    public void clearAll() {
        textRowLabelArray.clear();
        textColLabelArray.clear();
        rowHeaderLineArray.clear();
        colHeaderLineArray.clear();
        renderedRows.clear();
        renderedCols.clear();
    }

}
