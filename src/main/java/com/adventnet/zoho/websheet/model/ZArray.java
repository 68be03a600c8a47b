package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.util.CellUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A flat list of values viewed as an array of rowSize rows and colSize columns.
 */
public class ZArray implements ZArrayI {

    private List array;
    private int rowSize;
    private int colSize;

    /**
     * ZArray which represents a virtual array of specific colSize &amp; rowSize.
     * @param array virtual array
     * @param rowSize Row length of the array
     * @param colSize Column size for each row
     */
    public ZArray(List array, int rowSize, int colSize) {
        this.array = array;
        this.rowSize = rowSize;
        this.colSize = colSize;
    }

    @Override
    public int getRowSize() {
        return this.rowSize;
    }

    @Override
    public int getColSize() {
        return this.colSize;
    }

    /**
     *
     * @return total size of the array ie product of rowSize &amp; colSize.
     */
    @Override
    public int getSize() {
        return getColSize() * getRowSize();
    }

    /**
     *
     * @return list of objects.
     */
    public List getArray() {
        return array;
    }

    @Override
    public boolean isBound(int row, int col) {
        return getRowSize() > row && getColSize() > col;
    }

    @Override
    public Object getValue(int row, int col) {
        // Cells past the declared size give a VALUE error object instead of throwing.
        if (!isBound(row, col)) {
            return Value.getInstance(Cell.Type.ERROR, new Throwable(CellUtil.getErrorString(Cell.Error.VALUE)));
        }
        // Row-major layout. For example, with colSize 3, row 1 col 2 is index 5.
        int index = (row * colSize) + col;
        // The list may be shorter than rowSize*colSize. Cells past its end read as null rather
        // than an error.
        if (index >= array.size()) {
            return null;
        }
        return array.get(index);
    }

    @Override
    public void addArrayValues(Stack stack) {
        // Pushed row by row, so the last cell ends on top of the stack.
        for (int i = 0; i < getRowSize(); i++) {
            for (int j = 0; j < getColSize(); j++) {
                Object value = getValue(i, j);
                stack.push(value);
            }
        }
    }

    /**
     *
     * @return sub array of cells starting from start row &amp; start col to end row , end col
     */
    public ZArray getSubArray(int sRow, int sCol, int eRow, int eCol) {
        List list = new ArrayList();
        int rSize = (eRow - sRow) + 1;
        int cSize = (eCol - sCol) + 1;
        // Copies rows sRow..eRow and columns sCol..eCol inclusive. For example, (1,0,2,1) gives a
        // 2x2 array. Indexes go straight to the list, so a cell past its end throws.
        for (int i = 0; i <= eRow; i++) {
            if (i < sRow) {
                continue;
            }
            for (int j = 0; j <= eCol; j++) {
                if (j < sCol) {
                    continue;
                }
                list.add(array.get((colSize * i) + j));
            }
        }
        return new ZArray(list, rSize, cSize);
    }

    @Override
    public int hashCode() {
        // Equal arrays share sizes and list, so their hashes match. Any zero dimension gives 0.
        return (array.hashCode() + 7) * rowSize * colSize;
    }

    @Override
    public boolean equals(Object otherArray) {
        if (otherArray instanceof ZArray) {
            ZArray zarray = (ZArray) otherArray;
            if (getRowSize() != zarray.getRowSize()) {
                return false;
            }
            if (getColSize() != zarray.getColSize()) {
                return false;
            }
            return getArray().equals(zarray.getArray());
        }
        return false;
    }

    @Override
    public String toString() {
        return "rowSize  : " + rowSize + "   colSize : " + colSize + "   array : " + array;
    }
}
