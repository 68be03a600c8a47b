/*
 * Tracks per-cell conditional-format flags with one header of 8-column bit groups for each row
 * from 0 to the range's end row. Callers set or clear flags over rectangles or single cells and
 * query whether a column span is fully flagged. They can also read one row's flags as a JSON array
 * holding one integer per 8-column group.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.range.type;

import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;

import java.util.BitSet;

import org.json.JSONArray;

public class ConditionalFormatPreview {

    ConditionalFormatHeaderPreview[] condFormatHeader;

    public ConditionalFormatPreview(RangePreview range) {
        // Rows are indexed from 0, so rows above the range's start row still get headers.
        this.condFormatHeader = new ConditionalFormatHeaderPreview[range.getEndRow() + 1];
        for (int b = 0; b < condFormatHeader.length; b++) {
            condFormatHeader[b] = new ConditionalFormatHeaderPreview(8);
        }
    }

    public void setCFData(int startRow, int startCol, int endRow, int endCol) {
        for (int i = startRow; i <= endRow; i++) {
            for (int j = startCol; j <= endCol; j++) {
                // Rows past the last header are skipped here. setRangeFaulty, makeRangeFaulty and
                // setCellFaulty do not check this, so their rows must be within the headers.
                if (i < condFormatHeader.length) {
                    condFormatHeader[i].setCFMissedFaultySingle(j, true);
                }
            }
        }
    }

    /**
     * For example, start_col 5 and end_col 20 cover groups 0 to 2 and give three integers. A row
     * index past the headers yields a 0 for each group.
     */
    public JSONArray getCFMissedFaultyRanged(int index, int start_row, int start_col, int end_row, int end_col) {
        ConditionalFormatHeaderPreview condFormatHeaderChild;
        if (index >= condFormatHeader.length) {
            condFormatHeaderChild = null;
        } else {
            condFormatHeaderChild = condFormatHeader[index];
        }
        JSONArray jsonArray = new JSONArray();
        for (int k = (start_col / 8); k <= (end_col / 8); k++) {
            if (condFormatHeaderChild == null) {
                jsonArray.put(0);
            } else {
                BitSet bitSet = condFormatHeaderChild.returnCFBitset(k);
                jsonArray.put(convertBitsetToInteger(bitSet));
            }
        }
        return jsonArray;
    }

    // Reads the bits most-significant first, so bit 0 is worth 128
    private int convertBitsetToInteger(BitSet bitSet) {
        int sum = 0;
        // bitSet.length() is one past the highest set bit, so an empty group gives 0, and a group
        // with bits 0 and 2 set gives 128 + 32 = 160.
        for (int i = 0; i < bitSet.length(); i++) {
            sum += bitSet.get(i) ? (int) Math.pow(2, (8 - i - 1)) : 0;
        }
        return sum;
    }

    /**
     * Clears the flags over the rectangle, while makeRangeFaulty below sets them.
     */
    public void setRangeFaulty(int start_row, int start_col, int end_row, int end_col) {
        for (int r = start_row; r <= end_row; r++) {
            ConditionalFormatHeaderPreview temp = condFormatHeader[r];

            for (int c = start_col; c <= end_col; c++) {
                temp.setCFMissedFaultySingle(c, false);
            }
        }
    }

    public void makeRangeFaulty(int start_row, int start_col, int end_row, int end_col) {
        for (int r = start_row; r <= end_row; r++) {
            ConditionalFormatHeaderPreview temp = condFormatHeader[r];
            for (int c = start_col; c <= end_col; c++) {
                temp.setCFMissedFaultySingle(c, true);
            }
        }
    }

    /**
     * Returns true only when the start row's header has every column from start_col to end_col
     * set. An end_row past the headers, or a start_row after end_row, gives false.
     */
    public boolean getMissedFaultyStatus(int start_row, int start_col, int end_row, int end_col) {
        if (start_row <= end_row) {
            ConditionalFormatHeaderPreview temp;
            if (end_row >= condFormatHeader.length) {
                temp = null;
            } else {
                temp = condFormatHeader[start_row];
            }
            if (temp == null)
                return false;
            return temp.checkRangeForFaulty(start_col, end_col);
        }
        return false;
    }

    public void setCellFaulty(int row, int col) {
        condFormatHeader[row].setCFMissedFaultySingle(col, false);
    }
}
