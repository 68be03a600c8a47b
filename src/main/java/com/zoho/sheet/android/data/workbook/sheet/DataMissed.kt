/*
 * Tracks which cells of a sheet have their data loaded, keeping one BitSet per row in rowMap where
 * a set bit at a column index means that cell is available and a clear or absent bit means it is
 * missing. Callers set maxRows and maxCols first, because many methods clip or reject indices
 * against them. Loading code marks ranges available or faulty. Structural edits shift row keys or
 * column bits to follow inserted and deleted rows and columns. The query methods answer per cell,
 * per range, or with one of the three companion availability codes.
 */
package com.zoho.sheet.android.data.workbook.sheet

import com.zoho.sheet.android.data.workbook.range.Range
import java.util.Arrays
import java.util.BitSet
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.pow
import org.json.JSONArray
import com.zoho.sheet.android.data.workbook.range.getStartRow
import com.zoho.sheet.android.data.workbook.range.getEndRow
import com.zoho.sheet.android.data.workbook.range.type.ole.getStartRow
import com.zoho.sheet.android.data.workbook.range.type.ole.getEndRow

class DataMissed {

    /**
     * Codes returned by both getDataAvailability overloads; internally -1 means no cell has been
     * seen yet, and the first cell checked replaces it with a code.
     */
    companion object {
        val NOT_AVAILABLE = 0
        val AVAILABLE = 1
        val PARTIALLY_AVAILABLE = 2
    }

    /**
     * JvmName keeps this explicit setter from clashing on the JVM with the setter generated for
     * the maxRows property, so both setMaxRows(v) and maxRows = v work from Kotlin.
     */
    @JvmName("maxRowsSetter") fun setMaxRows(value: Int) { maxRows = value }
    var  maxRows = 0
    /**
     * Renamed on the JVM for the same reason as the maxRows setter.
     */
    @JvmName("maxColsSetter") fun setMaxCols(value: Int) { maxCols = value }
    var  maxCols = 0
    /**
     * Renamed on the JVM so it does not clash with the property's generated getter.
     */
    @JvmName("rowMapGetter") fun getRowMap() = rowMap
    /**
     * Maps a row index to its column bitmap; the queries treat a row with no entry as wholly
     * missing. ConcurrentHashMap rejects null values, which is why the stores below use !!.
     */
    var  rowMap = ConcurrentHashMap<Int, BitSet?>()

    /**
     * Gives every row in the range a fresh empty bitmap, replacing any existing entry, so those
     * rows read as entirely missing until marked available. maxCols is only a capacity hint to
     * BitSet and does not bound the bits.
     */
    fun init(formatRange: Range<Any>) {

        for (row in formatRange.getStartRow()..formatRange.getEndRow()) {
            val bitSet = BitSet(maxCols)
            rowMap.put(row, bitSet)
        }
    }

    /**
     * Each element of colDataArr is a [column, count] pair, and the same column runs are marked on
     * rowRepeat consecutive rows starting at row. Example: row 4, rowRepeat 2 and [[2,3]] set
     * columns 2, 3 and 4 on rows 4 and 5. A row missing from the map gets a new bitmap, which is
     * stored back after its runs are applied.
     */
    fun setAvailable(row: Int, rowRepeat: Int, colDataArr: JSONArray) {
        if (row < 0 || row >= maxRows) return
        if (rowRepeat < 1) throw Exception("Minimal Size Repeat")
        for (rowCount in row until rowRepeat + row) {
            var bitSet: BitSet?
            bitSet = if (rowMap.containsKey(rowCount)) rowMap[rowCount] else BitSet(maxCols)
            for (i in 0 until colDataArr.length()) {
                val colData = colDataArr.getJSONArray(i)
                val size = colData.getInt(1)
                val col = colData.getInt(0)
                if (size < 1) throw Exception("Minimal Size Repeat")
                if (col < 0 || col >= maxCols) return
                // Assigning an Int here resolves to BitSet.set(from, to), so this sets bits col
                // through col + size - 1, not a single bit.
                if (bitSet != null) bitSet[col] = col + size
            }
            rowMap[rowCount] = bitSet!!
        }
    }

    /**
     * Both ends are inclusive: (0, 1, 2, 3) sets columns 1 to 3 on rows 0 to 2. The loop ends at
     * the first row at or past maxRows, and columns are not checked against maxCols.
     */
    fun setAvailable(startRow: Int, startcol: Int, endrow: Int, endcol: Int) {
        for (row in startRow..endrow) {
            if (row >= maxRows) break
            var bitSet: BitSet?
            bitSet = if (rowMap.containsKey(row)) rowMap.get(row) else BitSet(maxCols)
            if (bitSet != null) {
                bitSet.set(startcol, endcol + 1)
            }
            rowMap.put(row, bitSet!!)
        }

    }
    /**
     * Clears columns startCol through endCol inclusive. A row with no entry still gets an empty
     * bitmap, so it becomes present but wholly missing. Rows are not checked against maxRows.
     */
    fun setFaulty(startRow: Int, startCol: Int, endRow: Int, endCol: Int) {
        for (row in startRow..endRow) {
            var bitSet: BitSet?
            bitSet = if (rowMap.containsKey(row)) rowMap.get(row) else BitSet(maxCols)
            bitSet?.clear(startCol, endCol + 1)
            rowMap[row] = bitSet!!
        }
    }

    /**
     * Returns true unless the row and column are in range, the row has an entry and its bit is
     * set, so unknown rows and out-of-range cells count as faulty.
     */
    fun isCellFaulty(row: Int, col: Int): Boolean {
        if (row < 0 || row >= maxRows) return true
        if (rowMap.containsKey(row)) {
            if (rowMap[row] != null) {
                val bitSet = rowMap[row]
                if (bitSet != null) {
                    if (col >= 0 && col < maxCols) {
                        if (bitSet[col]) return false
                    }
                }
            }
        }
        return true
    }

    /**
     * All-or-nothing check: returns false for an inverted range, any row or column outside the
     * limits, a row without an entry, or any clear bit. It returns true only when every cell in
     * the inclusive rectangle is set.
     */
    fun isDataAvailable(strow: Int, stcol: Int, endrow: Int, endcol: Int): Boolean {

        if (strow > endrow || stcol > endcol) {
            return false
        }
        for (row in strow..endrow) {
            if (row < 0) return false
            else if (row >= maxRows) return false
            if (rowMap.containsKey(row)) {
                val bitSet = rowMap.get(row)
                if (bitSet != null) {
                    if (stcol <= endcol) {
                        for (col in stcol..endcol) {
                            if (col < 0) return false
                            else if (col >= maxCols) return false
                            if (!bitSet.get(col)) {
                                return false
                            }
                        }
                    }
                }
            } else {
                return false
            }
        }
        return true
    }

    /**
     * Packs the row's availability bits into one integer per 8-column block, covering the blocks
     * that hold stcol through endcol. A row without an entry yields zeros. Example: stcol 3 and
     * endcol 12 cover blocks 0 and 1, so the result describes columns 0 to 15.
     */
    fun getMissedArray(row: Int, strow: Int, stcol: Int, endrow: Int, endcol: Int): JSONArray {
        val arr = JSONArray()
        var value = 0
        val sByte = stcol / 8
        val eByte = endcol / 8

        for (byte in sByte..eByte) {
            value = 0
            if (rowMap.containsKey(row)) {
                value += convertBitSetToInteger(rowMap.get(row), byte * 8, (byte + 1) * 8 - 1)
            }
            arr.put(value)
        }
        return arr
    }


    /**
     * Reads bits startbit through endbit with the most significant first: the bit at offset b
     * within its block adds 2^(7 - b). Example: columns 0 and 7 set in block 0 give 128 + 1 = 129,
     * and columns 8 and 9 in block 1 give 128 + 64 = 192.
     */
    private fun convertBitSetToInteger(bitSet: BitSet?, startbit: Int, endbit: Int): Int {
        var value = 0
        for (bit in startbit..endbit) {
            if (bitSet != null && bitSet.get(bit)) {
                value += 2.0.pow((8 - bit % 8).toDouble() - 1).toInt()
            }
        }
        return value
    }

    /**
     * Moves every row entry at or after row down by count, walking keys from highest to lowest so
     * a moved entry never lands on a key that has not moved yet. Entries pushed to maxRows or
     * beyond are dropped, and the inserted rows get empty bitmaps so they read as missing.
     * Example: keys {1, 5}, an insert at 3 with count 2 leaves {1, 3, 4, 7}.
     */
    fun insertRowFaulty(row: Int, count: Int) {
        if (row < 0 || row >= maxRows) return
        val rowMapSet = ArrayList(rowMap.keys)
        rowMapSet.sort()
        for (i in rowMapSet.size - 1 downTo 0) {
            if (rowMapSet[i] >= row) {
                val calRow = rowMapSet[i] + count
                if (calRow < maxRows) {
                    val tempBitSet = rowMap.get(rowMapSet[i])
                    rowMap[calRow] = tempBitSet!!
                }
                // The removal runs even when the entry was dropped, so the old key never keeps a
                // stale bitmap.
                rowMap.remove(rowMapSet[i])
            }
        }
        for (rowCount in 0 until count) {
            rowMap[row + rowCount] = BitSet(maxCols)
        }
    }

    /**
     * Drops the entries of the deleted rows, then pulls every later entry up by count. Keys are
     * walked in ascending order, so each target key has already been vacated. Example: keys {2,
     * 6}, a delete at 3 with count 2 leaves {2, 4}.
     */
    fun deleteRowFaulty(row: Int, count: Int) {
        if (row < 0 || row >= maxRows) return;
        for (rowCount in 0 until count) {
            if (rowMap.containsKey(row + rowCount)) {
                rowMap.remove(row + rowCount)
            }
        }
        val rowMapSet = ArrayList(rowMap.keys)
        rowMapSet.sort()
        val size = rowMapSet.size
        for (i in 0 until size) {
            if (rowMapSet[i] >= row + count) {
                val calRow = rowMapSet[i] - count
                val tempBitSet = rowMap.get(rowMapSet[i])
                rowMap[calRow] = tempBitSet!!
                rowMap.remove(rowMapSet[i])
            }
        }
    }

    /**
     * In every row, shifts the set bits at or after col right by count. The highest bit goes first
     * so a later step never clears a moved bit. Bits pushed to maxCols or beyond are lost, and the
     * inserted columns stay clear, which means missing. Example: bits {1, 5}, an insert at 2 with
     * count 3 gives {1, 8}.
     */
    fun insertColumnFaulty(col: Int, count: Int) {
        if (col < 0 || col >= maxCols) return
        val rowBit = ArrayList(rowMap.keys)
        val bSize = rowBit.size
        for (k in 0 until bSize) {
            var bitSet = rowMap[rowBit[k]]
            if (bitSet != null) {
                // shift the set columns at or after col to the right by count
                val cols = ArrayList<Int>()
                // The set bits are collected before shifting, because changing bits while walking
                // nextSetBit would revisit moved bits.
                var c = bitSet.nextSetBit(0)
                while (c != -1) {
                    cols.add(c)
                    c = bitSet.nextSetBit(c + 1)
                }
                for (i in cols.size - 1 downTo 0) {
                    if (cols[i] < col) continue
                    val calCol = cols[i] + count
                    if (calCol < maxCols) {
                        bitSet[calCol] = true
                    }
                    bitSet.clear(cols[i])
                }
            } else {
                bitSet = BitSet(maxCols)
            }
            rowMap.put(rowBit[k], bitSet)
        }
    }
    /**
     * Clears the deleted columns in every row, then moves each bit at or after col + count left by
     * count. The order is ascending, so each target lies below every bit still waiting. Example:
     * bits {1, 5}, a delete at 2 with count 2 gives {1, 3}.
     */
    fun deleteColumnFaulty(col: Int, count: Int) {
        if (col < 0 || col >= maxCols) return

        val rowBit = ArrayList<Int>(rowMap.keys)

        val bSize = rowBit.size
        for (k in 0 until bSize) {
            var bitSet = rowMap[rowBit[k]]
            if (bitSet != null) {
                for (j in 0 until count) {
                    bitSet.clear(col + j)
                }
                val cols = java.util.ArrayList<Int>()
                var c = bitSet.nextSetBit(0)
                while (c != -1) {
                    cols.add(c)
                    c = bitSet.nextSetBit(c + 1)
                }
                val size = cols.size
                for (j in 0 until size) {
                    if (cols[j] < col + count) continue
                    bitSet.set(cols[j] - count)
                    bitSet.clear(cols[j])
                }
                rowMap.put(rowBit[k], bitSet)
            }
        }
    }

    /**
     * Lists the row keys and then the bitmaps as two separate arrays, each in the map's iteration
     * order, which is not sorted.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(Arrays.toString(rowMap.keys.toTypedArray())).append(" ")
        sb.append(Arrays.toString(rowMap.values.toTypedArray()))
        return sb.toString()
    }

    /**
     * Folds every cell of the inclusive rectangle through getAvailability. The result is AVAILABLE
     * when all cells are set, NOT_AVAILABLE when none are, and PARTIALLY_AVAILABLE otherwise. An
     * inverted range gives NOT_AVAILABLE, and rows without an entry and negative columns count as
     * missing.
     */
    fun getDataAvailability(strow: Int, stcol: Int, endrow: Int, endcol: Int): Int {
        if (strow > endrow || stcol > endcol) {
            return getAvailability(-1, false)
        }
        var availability = -1;
        for (row in strow..endrow) {
            if (rowMap.containsKey(row)) {
                val bitSet = rowMap.get(row)
                if (bitSet != null) {
                    if (stcol <= endcol) {
                        for (col in stcol..endcol) {
                            if (col < 0) availability = getAvailability(availability, false);
                            else {
                                if (!bitSet.get(col)) {
                                    availability = getAvailability(availability, false);
                                } else {
                                    availability = getAvailability(availability, true);
                                }
                            }
                        }
                    }
                }
            } else {
                availability = getAvailability(availability, false);
            }
        }
        return availability;
    }


    /**
     * Folds cells the same way, but hidden rows and columns count as available so they never make
     * a visible range look incomplete. A null sheet makes every in-range row count as available.
     * Rows and columns outside the limits are skipped instead of counted as missing.
     */
    fun getDataAvailability(sheet: Sheet?, strow: Int, stcol: Int, endrow: Int, endcol: Int): Int {
        if (strow > endrow || stcol > endcol) {
            return getAvailability(-1, false)
        }
        var availability = -1;
        for (row in strow..endrow) {
            if (row < 0 || row >= maxRows) continue;
            if (sheet == null || sheet.isRowHidden(row)) {
                availability = getAvailability(availability, true);
            } else {
                if (rowMap.containsKey(row)) {
                    val bitSet = rowMap.get(row)
                    if (bitSet != null) {
                        if (stcol <= endcol) {
                            for (col in stcol..endcol) {
                                if (col < 0 || col >= maxCols) continue
                                else {
                                    if (sheet == null || sheet.isColumnHidden(col)) {
                                        availability = getAvailability(availability, true);
                                    } else {
                                        if (!bitSet.get(col)) {
                                            availability = getAvailability(availability, false);
                                        } else {
                                            availability = getAvailability(availability, true);
                                        }
                                    }

                                }
                            }
                        }
                    }
                } else {
                    availability = getAvailability(availability, false);
                }
            }
        }
        // This is reached when every row or column was skipped; -1 becomes NOT_AVAILABLE so
        // callers only ever see the three codes.
        if(availability == -1) availability = getAvailability(availability, false)

        return availability
    }

    /**
     * A small state machine: -1 moves to AVAILABLE or NOT_AVAILABLE on the first cell, a cell that
     * disagrees moves either one to PARTIALLY_AVAILABLE, and PARTIALLY_AVAILABLE never changes.
     * Example: set, set, clear gives AVAILABLE, AVAILABLE, PARTIALLY_AVAILABLE.
     */
    private fun getAvailability(availability: Int, isDataPresent: Boolean): Int {
        var newAvailability = availability;
        when (availability) {
            AVAILABLE -> {
                if (!isDataPresent) {
                    newAvailability = PARTIALLY_AVAILABLE;
                }
            }
            NOT_AVAILABLE -> {
                if (isDataPresent) {
                    newAvailability = PARTIALLY_AVAILABLE;
                } else {
                    newAvailability = NOT_AVAILABLE;
                }
            }
            -1 -> {
                if (!isDataPresent) {
                    newAvailability = NOT_AVAILABLE;
                } else {
                    newAvailability = AVAILABLE;
                }
            }
            else -> newAvailability = availability

        }
        return newAvailability
    }
}
