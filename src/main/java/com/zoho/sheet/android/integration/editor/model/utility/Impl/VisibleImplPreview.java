package com.zoho.sheet.android.integration.editor.model.utility.Impl;

import com.zoho.sheet.android.integration.editor.model.utility.VisiblePreview;

import java.util.BitSet;

public class VisibleImplPreview implements VisiblePreview {

    BitSet[] visibilityBitSet;

    int bitSetSize = 8;

    /* the visibility state of each position is kept as one bit; positions are grouped
      into bitsets of bitSetSize bits, so position p lives in visibilityBitSet[p / bitSetSize]
      at bit p % bitSetSize.
     */

    public VisibleImplPreview(int count) {
        // The division rounds up. A count of 20 gives 3 bitsets, which hold positions 0..23, so
        // every position below count is in bounds.
        visibilityBitSet = new BitSet[(count + bitSetSize - 1) / bitSetSize];
        // Every position starts out visible.
        initialize();
    }

    void initialize() {
        for (int i = 0; i < visibilityBitSet.length; i++) {
            visibilityBitSet[i] = new BitSet();
            //setting 1 for all available index
            visibilityBitSet[i].set(0, bitSetSize);
        }
    }

    /**
     * returns whether the given position is visible
     *
     * @param pos position of the row
     */
    @Override
    public boolean isVisible(int pos) {
        //from the position we can find the bitset object that carries the flag
        return visibilityBitSet[pos / bitSetSize].get(pos % bitSetSize);
    }

    @Override
    public int nextVisible(int pos) {

        int nextIndex = pos + 1;

        //this is for getting the next visible row id/column id. we have the row position and we are looking for
        //the next visible row position/column position starting from the next index
        int fromRow = nextIndex / bitSetSize;

        //fromRow is now the row number of the bit set left we start to looking from
        for (int row = fromRow; row < visibilityBitSet.length; row++) {

            //checking if the from row and current row ( fromRow==row) are same.
            // So we check if the nextIndex position is there on the current bitset width
            if (row == fromRow) {
                //if it is a valid position we will try checking the bitset for the next visible row
                if (visibilityBitSet[row].length() > nextIndex % bitSetSize && visibilityBitSet[row].nextSetBit(nextIndex % bitSetSize) != -1) {
                    //if the nextIndex from current row is not -1,
                    // we are ready with the positon, we have the row no and col no
                    return (row * bitSetSize) + visibilityBitSet[row].nextSetBit(nextIndex % bitSetSize);
                }
            } else {
                //if the from row is some rows before the current bitset, we will check for next bitset if the bitset from current row is empty
                //moving to next col from the starting point
                if (visibilityBitSet[row].nextSetBit(0) != -1)
                    return (row * bitSetSize) + visibilityBitSet[row].nextSetBit(0);
            }
        }
        // -1 means there is no visible position after pos.
        return -1;
    }


    @Override
    public int nextNthVisible(int index, int n) {
        int to = index + 1;
        int row = to / bitSetSize;
        int fromRow = index / bitSetSize;
        // This branch runs when index+1 falls in the next bitset. Whole bitsets with fewer than n
        // visible bits are skipped by subtracting their cardinality. For example, index 7 starts
        // the search at bitset 1.
        if (fromRow != row) {
            //logic to find and check for the nth next row if the visible state is n rows
            //from the given row
            for (int count = row; count < visibilityBitSet.length; count++) {
                if (visibilityBitSet[count].cardinality() >= n) {
                    for (int i = 0; i < bitSetSize; i++) {
                        if (visibilityBitSet[count].get(i)) {
                            n = n - 1;
                            if (n == 0)
                                return (count * bitSetSize) + i;

                        }
                    }
                } else {
                    //we can minus with cardinality as we know it is less than the n when controlling here,
                    // so that we take from remaining bitset rows
                    n = n - visibilityBitSet[count].cardinality();

                }
            }
        } else {
            //if row same, we will get the rowNo of the bitset from the pos which we have,
            for (int i = to; i < visibilityBitSet.length * bitSetSize; i++) {
                if (visibilityBitSet[i / bitSetSize].get(i % bitSetSize)) {
                    n = n - 1;
                    if (n == 0)
                        return i;

                }
            }
        }
        return -1;
    }

    @Override
    public int nextNonVisible(int pos) {

        int nextIndex = pos + 1;

        for (int i = nextIndex; i < visibilityBitSet.length * bitSetSize; i++)

            //move one by one while we find the next positions cell state is visible at that position. if it is visible move one by one.
            // once we reach a non visible rows we can return the index
            if (!visibilityBitSet[i / bitSetSize].get(i % bitSetSize))
                return i;

        return -1;
    }

    @Override
    public int nextNthNonVisible(int pos, int n) {
        int nextIndex = pos + 1;
        int skiptimes = n, nextnonvisibleAt = -1;
        for (int i = nextIndex; i < visibilityBitSet.length * bitSetSize; i++) {
            if (!visibilityBitSet[i / bitSetSize].get(i % bitSetSize)) {
                skiptimes = skiptimes - 1;
                nextnonvisibleAt = i;
            }
            if (skiptimes == 0)
                return nextnonvisibleAt;
        }
        return -1;
    }

    @Override
    public int prevVisible(int pos) {

        int nextIndex = pos - 1;

        //till we reach 0 from the next index, we are checking for the cells which is visible
        for (int i = nextIndex; i >= 0; i--) {
            //if we are getting a visible position, return the current position
            if (visibilityBitSet[i / bitSetSize].get(i % bitSetSize))
                return i;
        }
        return -1;
    }


    @Override
    public int prevNthVisible(int pos, int n) {
        int nextIndex = pos - 1;
        int skiptimes = n, nextvisibleAt = -1;
        for (int i = nextIndex; i >= 0; i--) {
            if (visibilityBitSet[i / bitSetSize].get(i % bitSetSize)) {
                skiptimes = skiptimes - 1;
                nextvisibleAt = i;
            }
            if (skiptimes == 0)
                return nextvisibleAt;
        }
        return -1;
    }

    @Override
    public int prevNonVisible(int pos) {

        int nextIndex = pos - 1;

        for (int i = nextIndex; i >= 0; i--) {
            //if we are getting a non visible position, return the current position
            if (!visibilityBitSet[i / bitSetSize].get(i % bitSetSize))
                return i;
        }
        return -1;
    }

    @Override
    public int prevNthNonVisible(int pos, int n) {
        int nextIndex = pos - 1;
        int skiptimes = n;
        int nextnonvisibleAt = -1;
        for (int i = nextIndex; i >= 0; i--) {
            if (!visibilityBitSet[i / bitSetSize].get(i % bitSetSize)) {
                skiptimes = skiptimes - 1;
                nextnonvisibleAt = i;
            }
            if (skiptimes == 0)
                return nextnonvisibleAt;

        }
        return -1;
    }

    @Override
    public void insert(int pos, int count) {

        // Positions are moved from the end downward so each source bit is read before it is
        // overwritten. Bits pushed past the end are dropped.
        int from = (visibilityBitSet.length * bitSetSize) - 1;
        //we are moving position of non visible rows to the right, with the given count. if the given position is 0 , let's say 5 count.
        // we are moving every states of the non visible rows to right after 5 cells and we want the given positions to be visible
        while (from >= pos + count) {
            //before moving, does current position's visible value is same as the value at the position after the count.
            if (visibilityBitSet[from / bitSetSize].get(from % bitSetSize) != visibilityBitSet[(from - count) / bitSetSize].get((from - count) % bitSetSize))
                //if they are not same, we are flipping the value to make it to get moved to right
                //this will make the non available cells to the right and making other cells as true.
                visibilityBitSet[from / bitSetSize].flip(from % bitSetSize);
            from = from - 1;
        }

        // after shifting we are setting true in all the cell values starting from given pos
        for (int i = pos; i < pos + count; i++) {
            visibilityBitSet[i / bitSetSize].set(i % bitSetSize);
        }
    }

    @Override
    public void delete(int pos, int count) {

        // Positions are moved upward so each source bit, count positions ahead, is read before it
        // changes.
        int from = pos;

        //if the given position is 0 , let's say count 5. we are moving every states of the rows after the deleted ones to the left by 5 cells
        while (from < (visibilityBitSet.length * bitSetSize) - count) {
            //before moving, does current position's visible value is same as the value at position which is going to move
            if (visibilityBitSet[from / bitSetSize].get(from % bitSetSize) != visibilityBitSet[((from + count)) / bitSetSize].get(((from + count)) % bitSetSize)) {
                //if they are not same, we are flipping the value to make it move to left
                visibilityBitSet[from / bitSetSize].flip(from % bitSetSize);
            }
            from = from + 1;
        }

        // after shifting we are setting true in all the cell values starting from (visibilityBitSet.length*bitSetSize)-count position till the end
        for (int i = (visibilityBitSet.length * bitSetSize) - count; i < (visibilityBitSet.length * bitSetSize); i++) {
            visibilityBitSet[i / bitSetSize].set(i % bitSetSize);
        }
    }

    @Override
    public void hide(int pos, int count) {
        //setting false from pos to selected count.
        for (int i = pos; i < pos + count; i++)
            visibilityBitSet[i / bitSetSize].clear(i % bitSetSize);
    }

    @Override
    public void show(int pos, int count) {

        for (int i = pos; i < pos + count; i++) {
            //setting true from pos to selected count
            visibilityBitSet[i / bitSetSize].set(i % bitSetSize);
        }
    }

    @Override
    public int getVisibleCount(int start, int end) {
        int n = 0;
        // This counts the visible positions from start to end.
        for (int i = start; i <= end; i++)
            if (isVisible(i)) n++;
        return n;
    }

    @Override
    public int convertBitsetToInteger(int i) {
        int n = 0;
        BitSet bitSet = visibilityBitSet[i];
        for (int k = 0; k < bitSet.length(); k++) {
            // A hidden bit adds 1 << (bitSetSize - k - 1), so position 0 has the highest weight.
            // If only position 1 is hidden, the result is 64. Only bits below length() are read.
            n = n + (bitSet.get(k) ? 0 : 1 << (bitSetSize - k - 1));
        }
        // Positions at or above length() are hidden. With no visible bit, length() is 0, so every
        // position counts as hidden and the result is 255.
        if (bitSet.length() < bitSetSize) {
            for (int m = bitSet.length(); m < bitSetSize; m++) {
                n = n + (1 << (bitSetSize - m - 1));
            }
        }
        return n;
    }

}
