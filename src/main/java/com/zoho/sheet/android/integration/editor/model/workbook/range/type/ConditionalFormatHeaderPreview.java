/*
 * Keeps one row's per-column flags in a set of fixed-width bit groups. It can set, clear or read a
 * single column's flag, and it can check that every column in a span is flagged.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.range.type;

import java.util.BitSet;

class ConditionalFormatHeaderPreview {

    private int no_of_bits;
    private BitSet[] cfmissed_faulty_bitSet;

    public ConditionalFormatHeaderPreview(int size) {
        this.no_of_bits = size;
        // Creates 256 / size groups, so a size of 8 gives 32 groups covering columns 0 to 255. The
        // size must be positive.
        cfmissed_faulty_bitSet = new BitSet[256 / no_of_bits];
        for (int j = 0; j < cfmissed_faulty_bitSet.length; j++) {
            cfmissed_faulty_bitSet[j] = new BitSet(no_of_bits);
        }
    }

    public void setCFMissedFaultySingle(int col, boolean flag) {
        if (flag) {
            // Column 19 with size 8 maps to group 2, bit 3.
            cfmissed_faulty_bitSet[col / no_of_bits].set(col % no_of_bits);
        } else {
            cfmissed_faulty_bitSet[col / no_of_bits].clear(col % no_of_bits);
        }
    }

    public boolean getMissedFaultySingle(int col) {
        return cfmissed_faulty_bitSet[col / no_of_bits].get(col % no_of_bits);
    }

    /**
     * Returns true only if every column in the span is set. An empty span, where start comes after
     * end, returns true.
     */
    public boolean checkRangeForFaulty(int start_col, int end_col) {
        for (int i = start_col; i <= end_col; i++) {
            if (!getMissedFaultySingle(i))
                return false;
        }
        return true;
    }

    public BitSet returnCFBitset(int pos) {
        return cfmissed_faulty_bitSet[pos];
    }
}
