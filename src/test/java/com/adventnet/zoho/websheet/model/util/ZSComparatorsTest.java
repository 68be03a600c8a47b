/*
 * Checks two cell-content comparators: one sorts raw typed text by what each entry would be read
 * as, and the other compares Values without regard to case, reading numeric text as a number.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ZSComparatorsTest {

    @Test
    public void typedTextSortsNumbersThenTextThenBooleans() {
        List<String> typed = Arrays.asList("b", "TRUE", "10", "A", "9", "50%");
        // Each string is read as a US-locale entry, so 50% is 0.5 and sorts before 9 and 10;
        // numbers come ahead of text, and the boolean comes last.
        typed.sort(new ZSComparators.StringValueComparator(Locale.US));
        assertEquals(Arrays.asList("50%", "9", "10", "A", "b", "TRUE"), typed);
    }

    @Test
    public void caseInsensitiveComparatorReadsNumericText() {
        ZSComparators.ValueComparator comparator = new ZSComparators.ValueComparator(false, true, Locale.US);
        assertEquals(0, comparator.compare(Value.getInstance(Cell.Type.STRING, "abc"), Value.getInstance(Cell.Type.STRING, "ABC")));
        // Text 9 is read as the number 9, so it sorts below 10 instead of after it as text.
        assertTrue(comparator.compare(Value.getInstance(Cell.Type.STRING, "9"), Value.getInstance(Cell.Type.FLOAT, 10)) < 0);
    }
}
