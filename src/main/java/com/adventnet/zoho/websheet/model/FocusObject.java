/*
 * Immutable holder of a focused cell's row and column together with its left and bottom positions,
 * all fixed in the constructor.
 */
package com.adventnet.zoho.websheet.model;

public class FocusObject {
    private int rowIndex;
    private int colIndex;
    private int posLeft;
    private int posBottom;
    
    public FocusObject(int rowIndex, int colIndex, int posLeft, int posBottom) {
        this.rowIndex = rowIndex;
        this.colIndex = colIndex;
        this.posLeft = posLeft;
        this.posBottom = posBottom;
    }

    public int getRowIndex() {
        return rowIndex;
    }
    
    public int getColIndex() {
        return colIndex;
    }
    
    public int getPosLeft() {
        return posLeft;
    }
    
    public int getPosBottom() {
        return posBottom;
    }
    
    @Override
    public String toString() {
        return "###### FOCUS OBJECT -> rowIndex : " + rowIndex + ", colIndex : " + colIndex + ", posLeft : "
                + posLeft + ", posBottom : " + posBottom;
    }
}
