/*
 * Declares a node that, besides its NodePreview links, links up and down to other headers, holds a
 * vRepeat count and an int metaList, and keeps per-row boolean flags grouped into BitSet blocks.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.data.dll;

import java.util.BitSet;

public interface HeaderPreview extends NodePreview
{
    public HeaderPreview down();
    public HeaderPreview up();
    public int      vRepeat();
    public int[]    metaList();

    public void setDown(HeaderPreview nodeImpl);
    public void setUp(HeaderPreview nodeImpl);
    public void setVRepeat(int val);
    public void setMetaList(int[] metaList);

    public boolean getMissedFaultySingle(int row);
    public void setMissedFaultySingle(int row, boolean value);
    public boolean checkRangeForFaulty(int startRow, int endRow);

    public BitSet returnBitset(int block);
    public void setBitset(BitSet[] bitset);
    public BitSet[] getBitset();
}
