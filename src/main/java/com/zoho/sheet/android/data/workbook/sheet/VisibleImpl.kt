/*
 * Keeps one visible-or-hidden flag per index in an array of BitSet blocks of bitSetSize bits each,
 * and every flag starts visible. Each method splits an index into a block (index / bitSetSize) and
 * an offset within it (index % bitSetSize). Searches scan forward or backward for the next flag of
 * the wanted state. Insert and delete shift flags across block boundaries and set the opened
 * positions visible. Capacity is fixed at construction and never grows, so an index past the last
 * block throws.
 */
package com.zoho.sheet.android.data.workbook.sheet

import java.util.BitSet

class VisibleImpl(max: Int) : Visible {
    /**
     * The rounding in init tests max % 8 directly, so this value and that literal go together.
     */
    var bitSetSize = 8
    /**
     * Every slot is filled by initialize before any other method runs, and the !! accesses rely on
     * that.
     */
    var visibilityBitSet: Array<BitSet?>

    init {
        // One BitSet per block of bitSetSize entries, rounding up for a partial block
        var size = max / bitSetSize
        // For max = 20, 20 / 8 = 2 with remainder 4, so there are 3 blocks covering 24 positions.
        // For max = 16 there are 2 blocks, and for max = 0 there are none, so any lookup then
        // throws.
        if (max != 0 && max % 8 != 0) {
            size++
        }
        visibilityBitSet = arrayOfNulls(size)
        initialize()
    }

    private fun initialize() {
        for (i in visibilityBitSet.indices) {
            visibilityBitSet[i] = BitSet()
            // Sets bits 0 to 7, so the padding positions past max are also visible.
            visibilityBitSet[i]?.set(0, bitSetSize)
        }
    }

    override fun isVisible(index: Int): Boolean {
        return visibilityBitSet[index / bitSetSize]!!.get(index % bitSetSize)
    }

    /**
     * Starts at index + 1, searches the first block from that offset and later blocks from bit 0,
     * and returns -1 if nothing is found. For example, index 5 begins at block 0, offset 6; if
     * bits 6 and 7 are clear and block 1's first set bit is 2, the result is 1 * 8 + 2 = 10.
     * Padding positions count as visible, so the result can be at or past max.
     */
    override fun nextVisible(index: Int): Int {
        var index = index
        index += 1
        val width  = visibilityBitSet.size
        val initIndex = index/ bitSetSize
        for (i in initIndex until width) {
            if(i==initIndex) {
                // length() is the highest set bit plus one, so a length not greater than the
                // offset means no visible flag remains in this block.
                if(visibilityBitSet[i]!!.length()>index%bitSetSize) {
                    val nextIndex = visibilityBitSet[i]!!.nextSetBit(index % bitSetSize)
                    if(nextIndex!=-1) {
                        return i * bitSetSize + visibilityBitSet[i]!!.nextSetBit(index % bitSetSize)
                    }
                }
            } else {
                val nextIndex = visibilityBitSet[i]!!.nextSetBit(0)
                if(nextIndex!=-1) {
                    return i * bitSetSize + visibilityBitSet[i]!!.nextSetBit(0)
                }
            }
        }
        return -1
    }

    override fun nextNonVisible(index: Int): Int {
        // The scan runs through the padding positions too, which are returned only if they were
        // hidden.
        val totalSize = visibilityBitSet.size * bitSetSize
        for (i in index +1 until totalSize) {
            if (!visibilityBitSet[i / bitSetSize]!!.get(i % bitSetSize)) {
                return i
            }
        }

        return -1
    }

    override fun prevVisible(index: Int): Int {
        // An index of 0 or less gives an empty range, so the result is -1.
        for (i in index - 1 downTo 0) {
            if (visibilityBitSet[i / bitSetSize]!!.get(i % bitSetSize)) {
                return i
            }
        }

        return -1
    }

    override fun prevNonVisible(index: Int): Int {
        for (i in index - 1 downTo 0) {
            if (!visibilityBitSet[i / bitSetSize]!!.get(i % bitSetSize)) {
                return i
            }
        }
        return -1
    }

    override fun insert(index: Int, count: Int) {
        var index = index
        val totalSize = visibilityBitSet.size * bitSetSize - 1
        if (totalSize >= index + count) {
            // Copies each flag from count positions lower, working from the top down so no source
            // is overwritten before it is read. Flipping only when the two differ amounts to a
            // copy. For 24 positions, insert(3, 2) makes positions 23 down to 5 take the flags of
            // 21 down to 3, and the old flags of 22 and 23 are lost.
            for (i in totalSize downTo index + count) {
                if (visibilityBitSet[i / bitSetSize]!!.get(i % bitSetSize) != visibilityBitSet[(i - count) / bitSetSize]!!.get((i - count) % bitSetSize)) {
                    visibilityBitSet[i / bitSetSize]!!.flip(i % bitSetSize)
                }
            }
        }
        // The inserted range [index, index + count) is always set visible, whatever the shifted
        // flags were.
        val end = index + count
        while (index < end) {
            visibilityBitSet[index / bitSetSize]!!.set(index % bitSetSize)
            index++
        }
    }

    override fun delete(index: Int, count: Int) {
        val limit = visibilityBitSet.size * bitSetSize - count
        // Copies each flag from count positions higher, moving upward. For 24 positions, delete(2,
        // 3) makes positions 2 to 20 take the flags of 5 to 23.
        for (i in index until limit) {
            if (visibilityBitSet[i / bitSetSize]!!.get(i % bitSetSize) != visibilityBitSet[(i + count) / bitSetSize]!!.get((i + count) % bitSetSize)) {
                visibilityBitSet[i / bitSetSize]!!.flip(i % bitSetSize)
            }
        }
        // The last count positions were vacated by the shift and are refilled as visible.
        for (i in visibilityBitSet.size * bitSetSize - count until visibilityBitSet.size * bitSetSize) {
            visibilityBitSet[i / bitSetSize]!!.set(i % bitSetSize)
        }
    }

    override fun hide(index: Int, count: Int) {
        // Clears [index, index + count); a count of 0 or less changes nothing.
        for (i in index until count + index) {
            visibilityBitSet[i / bitSetSize]!!.clear(i % bitSetSize)
        }
    }

    override fun show(index: Int, count: Int) {
        for (i in index until count + index) {
            visibilityBitSet[i / bitSetSize]!!.set(i % bitSetSize)
        }
    }

    override fun getVisibleCount(start: Int, end: Int): Int {
        var visibleCount = 0
        // Both ends are inclusive, and start > end gives 0.
        for (i in start..end) {
            if (isVisible(i)) visibleCount++
        }
        return visibleCount
    }
}
