/*
 * Checks CyclicIterator, which steps over the cells of several ranges from a chosen start, forward
 * or backward, and wraps round until every cell has been visited once. Ranges are added first,
 * then the direction and start are set, and then next() is called until it returns false.
 */
package com.adventnet.zoho.websheet.model.actions.findAndReplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Find walks the cells of its ranges through CyclicIterator, wrapping from the start cell. */
public class CyclicIteratorTest {

    /**
     * Drains the iterator and writes each position as three digits: range, row, column. "010" is
     * range 0, row 1, column 0, which reads back only because every index here is below ten.
     */
    private static String walk(CyclicIterator it) {
        StringBuilder sb = new StringBuilder();
        while (it.next()) {
            sb.append(it.getRangeIndex()).append(it.getRowIndex()).append(it.getColIndex()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void forwardFromAStartCellWrapsThroughEveryCellOnce() {
        CyclicIterator it = new CyclicIterator();
        it.add(1, 1);   // 2 x 2 cells
        it.add(0);      // 1 cell
        it.setStartingCoordinate(0, 1, 0);
        // From range 0, row 1, the walk goes 010 and 011, moves to range 1's only cell 100, then
        // wraps to range 0's first row for 000 and 001: five cells, each once.
        assertEquals("010 011 100 000 001", walk(it));
        assertTrue(it.isRestarted());
    }

    @Test
    public void backwardWalksInReverseOrder() {
        CyclicIterator it = new CyclicIterator();
        it.add(0, 2);
        it.setClockWise(false);
        it.setStartingCoordinate(0, 0, 1);
        // Going backward from column 1 gives 001, then 000, then a wrap to the row's last cell
        // 002. After that, next() stays false.
        assertEquals("001 000 002", walk(it));
        assertFalse(it.next());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aStartOutsideTheRangesIsRefused() {
        CyclicIterator it = new CyclicIterator();
        it.add(0, 0);
        // add(0, 0) makes a range of only row 0, column 0, so a start at row 1 lies outside it and
        // is refused.
        it.setStartingCoordinate(0, 1, 0);
    }
}
