package com.adventnet.zoho.websheet.model.ext;

import com.adventnet.zoho.websheet.model.ZArrayI;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the items of a function argument: every position of a range or array, row by row, or the
 * argument itself when it is a single value.
 */
public class NonScalarObjectIterator implements Iterator<Object> {

    private final Object object;
    private final ZArrayI array;
    private final int size;
    private int position;

    public NonScalarObjectIterator(Object object) {
        this.object = object;
        this.array = object instanceof ZArrayI ? (ZArrayI) object : null;
        this.size = array != null ? array.getRowSize() * array.getColSize() : 1;
    }

    /** The number of items: rows times columns of a range or array, 1 for a single value. */
    public int size() {
        return size;
    }

    @Override
    public boolean hasNext() {
        return position < size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int index = position++;
        if (array == null) {
            return object;
        }
        int cols = array.getColSize();
        return array.getValue(index / cols, index % cols);
    }
}
