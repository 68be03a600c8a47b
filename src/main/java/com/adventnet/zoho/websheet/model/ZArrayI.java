package com.adventnet.zoho.websheet.model;

import java.util.Stack;

/**
 * A two-dimensional block of values a formula works on: a range of cells, an array constant or
 * ranges stacked together. Positions count from 0 at the block's top left.
 */
public interface ZArrayI {

    int getRowSize();

    int getColSize();

    /** The number of positions, rows times columns. */
    int getSize();

    /** Whether the position lies inside the block. */
    boolean isBound(int row, int col);

    Object getValue(int row, int col);

    /** Pushes every value onto the stack, row by row. */
    void addArrayValues(Stack stack);
}
