/*
 * Implements HeaderPreview as a plain holder of links, vRepeat and metaList, plus per-row flags
 * split across an array of fixed-size BitSet blocks. The row-flag methods map a row number to a
 * block and a bit, getBitset hands out deep copies, and setBitset installs an array as given.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.data.dll.impl;

import com.zoho.sheet.android.integration.editor.model.workbook.data.dll.HeaderPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.dll.NodePreview;

import java.util.BitSet;

public class HeaderImplPreview implements HeaderPreview
{
    private NodePreview next,prev;
    private HeaderPreview down,up;
    private int vRepeat;
    private int metaList[];
    private BitSet missed_faulty_bitset[] = null;
    int no_of_bits;

    public HeaderImplPreview (int no_of_bits)
    {
        this.no_of_bits = no_of_bits;
        // Allocates 256/no_of_bits blocks of no_of_bits bits each; with 32 that is 8 blocks
        // covering rows 0 to 255. no_of_bits must be positive.
        missed_faulty_bitset = new BitSet[256/no_of_bits];
        for (int i = 0; i < missed_faulty_bitset.length; i++) {
            missed_faulty_bitset[i] = new BitSet(no_of_bits);
        }
    }

    public NodePreview next()
    {
        return next;
    }

    public NodePreview prev()
    {
        return prev;
    }

    public HeaderPreview down()
    {
        return down;
    }

    public HeaderPreview up()
    {
        return up;
    }

    public int vRepeat()
    {
        return vRepeat;
    }

    public int[] metaList()
    {
        return metaList;
    }

    public void setNext(NodePreview node)
    {
        this.next = node;
    }

    public void setPrev(NodePreview node)
    {
        this.prev = node;
    }

    public void setDown(HeaderPreview headerNode)
    {
        this.down = headerNode;
    }

    public void setUp(HeaderPreview headerNode)
    {
        this.up = headerNode;
    }

    public void setVRepeat(int value)
    {
        this.vRepeat = value;
    }

    public void setMetaList(int[] value)
    {
        this.metaList = value;
    }

    public boolean getMissedFaultySingle(int row)
    {
        // The block is row/no_of_bits and the bit is row%no_of_bits; with 32 bits, row 70 reads
        // block 2, bit 6.
        return missed_faulty_bitset[row/no_of_bits].get(row%no_of_bits);
    }

    public void setMissedFaultySingle(int row, boolean value)
    {
        if(value)
            missed_faulty_bitset[row/no_of_bits].set(row%no_of_bits);
        else
            missed_faulty_bitset[row/no_of_bits].clear(row%no_of_bits);
    }

    public boolean checkRangeForFaulty(int rowBegin, int rowEnd)
    {
        // The range is inclusive; returns true only if every row's flag is set, and also true when
        // rowBegin exceeds rowEnd.
        for(int i=rowBegin;i<=rowEnd;i++)
        {
            if(!getMissedFaultySingle(i))
                return false;
        }

        return true;
    }

    public BitSet returnBitset(int block)
    {
        // Returns the live block, so changes made through it alter this node's flags.
        return missed_faulty_bitset[block];
    }

    public String toString()
    {
        return ""+vRepeat;
    }

    public void setBitset(BitSet[] missed_faulty_bitset)
    {
        this.missed_faulty_bitset = missed_faulty_bitset;
    }

    public BitSet[] getBitset()
    {
        // Copies each block so callers cannot change this node's flags through the result.
        BitSet[] clone = new BitSet[missed_faulty_bitset.length];

        for(int i=0; i < missed_faulty_bitset.length; i++)
            clone[i] = (BitSet) missed_faulty_bitset[i].clone();

        return clone;
    }
}
