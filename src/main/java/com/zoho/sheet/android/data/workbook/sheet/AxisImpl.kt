/*
 * Stores the positions of total entries along one axis in a two-level table. top holds offsets
 * relative to the start of each pack (absolute in pack 0) and header the absolute position at each
 * pack boundary; getPosition adds the two and getDimension subtracts neighbouring positions. Each
 * mutator first writes some entries as absolute positions, then rebases them against header so the
 * relative form holds again. getHeaderPosition walks the pack boundaries, then the slots of one
 * pack, to map a position back to an index.
 */
package com.zoho.sheet.android.data.workbook.sheet

import kotlin.math.sqrt

// Positions are kept in packs of packSize entries; header holds the running offset at the end of each pack.
class AxisImpl(private val total: Int, private val defaultValue: Int) : Axis {

    /**
     * Widens every entry by value, so index i moves by i * value: headers take the full i * value
     * and in-pack offsets only slot * value, since the header carries the rest. With packSize 4
     * and value 2, index 6 gains 8 in header[0] and 4 in top[1][2], 12 in all. Each assignment
     * adds on top of earlier ones.
     */
    override var value: Int = 0
        set(value) {
            field = value
            for (i in 1..total) {
                if (i % packSize == 0) {
                    header[i / packSize - 1] += (i * value).toFloat()
                } else {
                    top[i / packSize][i % packSize] += (i % packSize * value).toFloat()
                }
            }
        }

    /**
     * Set once in init from predictArrayDimensions; size * packSize is never below total.
     */
    private var packSize: Int
    private var size: Int
    /**
     * setTop swaps the offset table without touching header, so the caller must supply offsets
     * that match it.
     */
    @JvmName("topSetter") fun setTop(value: Array<FloatArray>) { top = value }
    @JvmName("topGetter") fun getTop(): Array<FloatArray> = top
    private var top: Array<FloatArray>
    private var header: FloatArray

    /**
     * The arrays start at zero, so every index below total reads width 0 until setDimension or
     * insert writes it; only indices beyond the table get defaultValue.
     */
    init {
        val (sizeArray, packSizeArray) = predictArrayDimensions(total)
        packSize = packSizeArray
        size = sizeArray
        top = Array(sizeArray) { FloatArray(packSizeArray) }
        header = FloatArray(size)
        header[0] = 0F
        top[0][0] = header[0]
    }

    override fun getPosition(index: Int): Int {
        if (index / packSize == 0) {
            return top[index / packSize][index % packSize].toInt()
        } else if (index / packSize == size && index % packSize == 0) {
            return header[(index / packSize) - 1].toInt()
        } else if (index > total) {
            return header[size - 1].toInt() + (index - total) * defaultValue
        } else {
            return (header[(index / packSize) - 1] + top[index / packSize][index % packSize]).toInt()
        }
    }

    override fun getDimension(index: Int): Int {
        return getPosition(index + 1) - getPosition(index)
    }

    /**
     * Gives each index from index to index + item - 1 the width dimension by writing the next
     * position as its predecessor plus dimension; a pack's first slot stays 0 and its header takes
     * the absolute value. Later positions are not moved, so a run set from low to high, as
     * ColumnImpl.addValue does, lays out the whole axis. With packSize 4, setDimension(2, 3, 10)
     * sets top[0][3] = top[0][2] + 10, header[0] = top[0][3] + 10, top[1][1] = 10.
     */
    override fun setDimension(index: Int, item: Int, dimension: Float) {
        for (i in index + 1..index + item) {
            if (i < total) {
                val subIndex = i / packSize
                val subAxisPos = i % packSize
                if (subAxisPos == 0) {
                    top[subIndex][subAxisPos] = 0F
                    if (subIndex == 1) {
                        header[subIndex - 1] = top[subIndex - 1][packSize - 1] + dimension
                    } else if (subIndex > 1) {
                        header[subIndex - 1] = header[subIndex - 2] + top[subIndex - 1][packSize - 1] + dimension
                    }
                } else {
                    top[subIndex][subAxisPos] = top[subIndex][subAxisPos - 1] + dimension
                }
            }
        }

        // The loop skips i == total, so the closing position is written here.
        if (index + item == total) {
            header[total / packSize - 1] = getPosition(total - 1) + dimension
        }
    }

    /**
     * Moves entries from index onward up by item slots and item * dimension, and gives each new
     * slot width dimension; entries pushed past total are dropped.
     */
    override fun insert(index: Int, item: Int, dimension: Float) {
        val value = item * dimension
        if (item == 1 && index == total - 1) {
            header[total / packSize - 1] = getPosition(index) + dimension
        } else {
            val lastIndex = index + item
            if (lastIndex != total) {
                // The closing position is the old position of total - item, which lands on total,
                // plus the inserted width.
                header[total / packSize - 1] = getPosition(total - item) + value
            }

            val lastIndexPos = total - 1
            // Runs downward because each write reads getPosition(i - item), a lower index not yet
            // overwritten; results stay absolute until the rebase loop.
            for (i in lastIndexPos downTo lastIndex + 1) {
                top[i / packSize][i % packSize] = getPosition(i-item) + value
            }

            var increasePos = getPosition(index).toFloat()
            for (i in index + 1..minOf(lastIndex, total - 1)) {
                top[i / packSize][i % packSize] = increasePos + dimension
                increasePos = top[i / packSize][i % packSize]
            }

            // Rebase: at each pack start the absolute value becomes that pack's header, then every
            // entry loses its pack's header, so slot 0 ends at 0. A pack starting at or before
            // index keeps its header, which still holds since nothing before index moved.
            for (i in index + 1 until total) {
                if (i % packSize == 0 && (i / packSize) - 1 >= 0) {
                    header[i / packSize - 1] = top[i / packSize][0]
                }

                if (i / packSize - 1 >= 0)
                    top[i / packSize][i % packSize] -= header[i / packSize - 1]
            }

            if (index + item == total) {
                header[total / packSize - 1] = getPosition(total - 1) + dimension
            }
        }
    }

    /**
     * decreasePos is the summed width of the removed indices; later entries move back item slots
     * and by that amount, the item slots freed at the end get defaultValue, then all are rebased
     * as in insert.
     */
    override fun delete(index: Int, item: Int) {
        var decreasePos = 0
        for (i in index until index + item) {
            decreasePos += getDimension(i)
        }

        for (i in index until total) {
            // Ascending order matters: each write reads getPosition(i + item), a higher index not
            // yet rewritten, and the freed tail slots build on the entry just written.
            top[i / packSize][i % packSize] = if (i + item <= total) (getPosition(i + item) - decreasePos).toFloat()
                else top[(i - 1) / packSize][(i - 1) % packSize] + defaultValue
        }

        for (i in index until total) {
            if (i / packSize != 0) {
                if (i % packSize == 0 && i > 0) {
                    if (top[i / packSize][i % packSize] != 0f) {
                        header[i / packSize - 1] = top[i / packSize][0]
                    }
                }

                top[i / packSize][i % packSize] -= header[i / packSize - 1]
            }
        }

        header[total / packSize - 1] = getPosition(total - 1) + defaultValue.toFloat()
    }

    /**
     * decreasePos is the net change, the sum of dimension minus each old width, so it is positive
     * when entries grow. Entries after the range in the same pack are shifted in absolute form,
     * headers from that pack on gain the change, the range is rewritten, and the shifted entries
     * are rebased last. With packSize 4, resizing indices 5 and 6 from 10 to 20 gives 20;
     * threshold 8 starts a pack, so only header[1] onward gain 20, and positions 6 and 7 become
     * pos(5) + 20 and pos(5) + 40.
     */
    override fun resize(index: Int, item : Int, dimension: Float) {
        var decreasePos = 0
        for (i in index until index + item) {
            decreasePos += (dimension.toInt() - getDimension(i))
        }
        val threshold = index + item + 1
        var nextThreshold = 0
        if (threshold % packSize != 0) {
            nextThreshold = threshold + (packSize - threshold % packSize)
            for (i in threshold until if (nextThreshold >= total) total else nextThreshold) {
                top[i / packSize][i % packSize] = getPosition(i) + decreasePos.toFloat()
            }
        }

        // When index + item lands on the final boundary its pack number equals size, so only the
        // last header is raised.
        for (i in (if ((index + item) / packSize == size) size - 1 else (index + item) / packSize) until size) {
            header[i] += decreasePos.toFloat()
        }
        var previousPos = 0
        previousPos = getPosition(index)
        for (i in index + 1..index + item) {
            if (i >= total)
                break
            // A pack start takes its absolute value in header; other slots store previous +
            // dimension minus their pack's header.
            if (i % packSize == 0 && i != 0) {
                header[i / packSize - 1] = (previousPos + dimension.toInt()).toFloat()
                previousPos = header[i / packSize - 1].toInt()
            } else {
                top[i / packSize][i % packSize] = previousPos + dimension.toInt() - (if (i / packSize != 0) header.get(i / packSize - 1).toInt() else 0).toFloat()
                previousPos = getPosition(i)
            }
        }

        // Rebased only now because the loop above may have rewritten this pack's header when the
        // range crossed its start.
        for (i in threshold until if (nextThreshold >= total) total else nextThreshold) {
            top[i / packSize][i % packSize] -= (if ((index + item) / packSize != 0) header.get((index + item) / packSize - 1).toInt() else 0).toFloat()
        }
    }

    /**
     * With packSize 4 and all widths 10, value 57 picks pack 1 (40 to 80), then index 5 (50 to
     * 60).
     */
    override fun getHeaderPosition(value: Float): Int {
        return tailArraySearch(value, headerArraySearch(value))
    }

    private fun headerArraySearch(value: Float): Int {
        var result = -1
        for (i in 0..size - 2) {

            if ((value >= this.getPosition(i * packSize) && value < this.getPosition((i + 1) * packSize)) ||
                value < this.getPosition(i * packSize)){
                result = i
                break
            }

        }
        // A value not caught by any earlier pack falls into the last pack.
        return if (result == -1) size - 1 else result
    }

    private fun tailArraySearch(value: Float, headerVal: Int): Int {
        val pos = headerVal * packSize
        var result = -1
        // Only the first packSize - 1 slots are tested; a value past them falls back to the pack's
        // last index.
        for (i in 0..packSize - 2) {
            val index = pos + i

            if (value >= this.getPosition(index) &&
                value < this.getPosition(index + 1)
            ) {
                result = index
                break
            } else if (value < this.getPosition(index)) {
                result = i
                break
            }

        }
        return if (result == -1) pos + packSize - 1 else result
    }

    /**
     * Returns (pack count, packSize), both near sqrt(maxLimit) with a product that covers it,
     * which keeps each scan in getHeaderPosition to about sqrt(maxLimit) steps. 16 gives 4 by 4;
     * 14 is nearer 16 than 9, so 4 by 4; 10 is nearer 9, so packSize 3 and ceil(10 / 3) = 4 packs.
     * A tie picks the larger square.
     */
    override fun predictArrayDimensions(maxLimit: Int) : Pair<Int, Int>{
        val size: Int
        val packSize: Int
        val sqrtValue = sqrt(maxLimit.toDouble()).toInt()
        val isInt = sqrtValue * sqrtValue == maxLimit
        if (isInt) {
            size = sqrtValue
            packSize = sqrtValue
        } else {
            val nextInt = (sqrtValue + 1) * (sqrtValue + 1)
            val closePackSize = maxLimit / sqrtValue + if (maxLimit % sqrtValue == 0) 0 else 1
            val diffInt = nextInt - maxLimit
            val diffClosePackSize = maxLimit - sqrtValue * sqrtValue
            if (diffInt <= diffClosePackSize) {
                val nextValue = sqrtValue + 1
                size = nextValue
                packSize = nextValue
            } else {
                packSize = sqrtValue
                size = closePackSize
            }
        }
        return Pair(size, packSize)

    }
}
