/*
 * Keeps a sheet's cell contents in run-length form. A TreeMap maps the first row of each block of
 * identical rows to a Header, and each Header heads a circular doubly linked ring of Cells whose
 * repeat counts are column spans. Reads take the floor entry for the row, then walk the ring
 * adding up repeats until the column falls inside a cell. Writes first call updateRowHeaders so
 * the target rows get a header of their own, then splice one new cell into that ring. Row inserts
 * and deletes rebuild headerList as a new map with shifted keys, while column inserts and deletes
 * edit every header's ring in place.
 */
package com.zoho.sheet.android.data.workbook.sheet.data

import java.util.TreeMap

/**
 * Starts as one header at row 0 spanning maxRows rows, with one blank cell spanning maxCols
 * columns. The two limits bound getData and set the width of that first cell.
 */
class IndexedDataImpl(private var maxRows: Int, private var maxCols: Int) : Data {

    private val TAG = "IndexedDataImpl"
    /**
     * Key is the first row of a block and the value covers vRepeat rows from there, so the block
     * holding row r is floorEntry(r). Blocks are expected to follow one another with no gaps.
     * insertRow and deleteRow replace this map with a new one.
     */
    var headerList: TreeMap<Int, Header>

    init {
        headerList = TreeMap()
        val rHead = Cell()
        val rowHeader = Header()
        // The cell and header are linked to each other, making a ring of one cell whose next and
        // prev both point back to the header.
        fillEmptyCell(rHead, rowHeader)
        fillEmptyHead(rowHeader, rHead, maxRows)
        headerList[0] = rowHeader
    }

    /**
     * Makes the cell the only member of the header's ring, spanning the full maxCols width with a
     * fresh empty content.
     */
    private fun fillEmptyCell(
        rHead: Cell,
        rowHeader: Header
    ) {
        rHead.repeat = maxCols
        rHead.next = rowHeader
        rHead.prev = rowHeader
        rHead.data = CellContentImpl()
    }

    /**
     * Up and down are cleared, so a new header starts with no vertical links.
     */
    private fun fillEmptyHead(rHead: Header, cellHeader: Cell, vRepeat: Int) {
        rHead.vRepeat = vRepeat
        rHead.next = cellHeader
        rHead.prev = cellHeader
        rHead.up = null
        rHead.down = null
    }


    /**
     * Gives a blank block of vRepeat rows: one full-width empty cell ringed to its header.
     */
    private fun createNewHeader(vRepeat: Int): Header {
        val header = Header()
        val cellHead = Cell()
        fillEmptyCell(cellHead, header)
        header.next = cellHead
        header.prev = cellHead
        header.vRepeat = vRepeat
        return header
    }

    /**
     * Links are left unset; the caller must splice the cell into a ring.
     */
    private fun createNewCell(columnRepeatCount: Int, cellContent: CellContent?): Cell {
        val newCell = Cell()
        newCell.repeat = columnRepeatCount
        newCell.data = cellContent
        return newCell
    }

    /**
     * Copies the ring's cell spans into a new header. Each new cell takes the same content
     * reference as the source cell, so the two headers share content objects. vRepeat is not
     * copied, so callers set it right after.
     */
    private fun clone(header: Header): Header {
        var traversal: Node? = header.next
        val format = Header()
        var newHead: Node? = Cell()
        format.next = newHead
        newHead!!.prev = format
        while (traversal != header) {
            (newHead as Cell).data = (traversal as Cell).data
            newHead.repeat = traversal.repeat
            // When the last source cell is reached, the new ring is closed back to the new header;
            // otherwise the next empty cell is chained on.
            if (traversal.next == header) {
                newHead.next = format
                format.prev = newHead
            } else {
                val newHead2 = Cell()
                newHead.next = newHead2
                newHead2.prev = newHead
                newHead = newHead2
            }
            traversal = traversal.next
        }
        return format
    }

    /**
     * Rebuilds copyTo's ring from copyTo onward with the same spans as copyFrom. Each new content
     * keeps only the style name, so values are not carried over. Any cells copyTo already held are
     * dropped from its next chain.
     */
    private fun copyCellStyle(copyFrom: Header, copyTo: Header): Header {
        var prev_new: Node? = copyTo
        var curr_old: Node? = copyFrom.next
        val head = prev_new
        while (curr_old != copyFrom) {
            val cell_new = Cell()
            val cellContent = CellContentImpl()
            if ((curr_old as Cell).data != null) cellContent.setCellStyle(curr_old.data?.styleName)
            cell_new.data = cellContent
            cell_new.repeat = curr_old.repeat
            cell_new.prev = prev_new
            cell_new.next = null
            prev_new?.next = cell_new
            curr_old = curr_old?.next
            prev_new = prev_new?.next
        }
        // Closes the ring so the last new cell's next is copyTo again.
        prev_new?.next = head
        return copyTo
    }

    /**
     * Like copyCellStyle, but it builds a new header with the given vRepeat and copies only spans
     * and style names from the template.
     */
    private fun createNewHeaderFromStructure(template: Header, vRepeat: Int): Header {
        val newHeader = Header()
        newHeader.vRepeat = vRepeat
        val head = newHeader
        var new_old: Cell? = null
        var prev_node: Node? = head
        var curr_template: Node? = template.next
        while (curr_template != template) {
            val newh = Cell()
            new_old = newh
            val newData = CellContentImpl()
            newData.setCellStyle((curr_template as Cell).data?.styleName)
            newh.repeat = curr_template.repeat
            newh.data = newData
            newh.prev = prev_node
            newh.prev?.next = newh
            prev_node = newh
            curr_template = curr_template.next
        }
        new_old?.next = head
        return newHeader
    }

    /**
     * Makes rows row..row+rowRepeatCount-1 map to exactly one header and returns that header, or
     * null when no block starts at or before row. Blocks cut by the range are shrunk or split, and
     * whole blocks inside it are removed.
     */
    private fun updateRowHeaders(row: Int, rowRepeatCount: Int): Header? {
        var entry_L = headerList.floorEntry(row)
        var entry_RL: Map.Entry<Int, Header>? = null
        // Last row of the range; for row 3 and count 2 it is 4.
        val row_LE = row + rowRepeatCount - 1

        entry_RL = headerList.floorEntry(row_LE)

        if (entry_L != null && entry_RL != null) {
            var temp_row_L = entry_L.key
            val vRepeat = entry_L.value.vRepeat
            var ef: Header? = null
            // Same block on both ends. For a block at 0 with vRepeat 10, row 3 and count 2, the
            // last branch leaves 0 with 3 rows, puts f at 3 with 2 rows and a clone at 5 with
            // 10-3-2 = 5 rows.
            if (entry_L.value == entry_RL.value) {
                val f = createNewHeaderFromStructure(entry_L.value, rowRepeatCount)
                // The range is exactly this block, so the existing header is reused and f is
                // dropped.
                if (temp_row_L == row && row_LE == temp_row_L + vRepeat - 1) {
                    ef = entry_L.value
                } else if (temp_row_L == row) {
                    entry_L.value.vRepeat -= rowRepeatCount
                    headerList[row + rowRepeatCount] = entry_L.value
                    headerList[row] = f
                    ef = f
                } else if (temp_row_L + vRepeat - 1 == row_LE) {
                    entry_L.value.vRepeat = vRepeat - rowRepeatCount
                    headerList[row] = f
                    ef = f
                } else {
                    entry_L.value.vRepeat = row - temp_row_L
                    val entry_data = clone(entry_L.value)
                    entry_data.vRepeat = vRepeat - entry_L.value.vRepeat - rowRepeatCount
                    headerList[row + rowRepeatCount] = entry_data
                    headerList[row] = f
                    ef = f
                }
            } else {
                // The range crosses blocks. gea is a blank header of rowRepeatCount rows that
                // later takes its styles from the left block.
                var temp_row_RL = entry_RL?.key
                val gea = createNewHeader(rowRepeatCount)

                // Covers from the left block's start to the right block's end. Keys are removed by
                // walking floorKey down from the right block until the left key is reached, and
                // then the left key itself.
                if (temp_row_RL != null && row == temp_row_L && row_LE == temp_row_RL + entry_RL.value.vRepeat - 1) {//Inflate RH and Copy to GEA
                    while (temp_row_RL != null && temp_row_RL != temp_row_L) {
                        headerList.remove(temp_row_RL)
                        temp_row_RL = headerList.floorKey(temp_row_RL)
                    }
                    headerList.remove(row)
                    ef = copyCellStyle(entry_L.value, gea)
                    headerList[row] = ef
                } else if (row == temp_row_L) {//Deflate RH to GEA and s[upadate Row header of RH]
                    while (temp_row_RL != null && temp_row_RL != temp_row_L) {
                        headerList.remove(temp_row_RL)
                        temp_row_RL = headerList.floorKey(temp_row_RL)
                    }
                    ef = copyCellStyle(entry_L.value, gea)
                    headerList[row] = ef
                    entry_RL.value.vRepeat -= row_LE - entry_RL.key + 1
                    headerList[row_LE + 1] = entry_RL.value
                } else if (row_LE == entry_RL.key + entry_RL.value.vRepeat - 1) {//Inflate LH to GEA,
                    entry_L.value.vRepeat = row - temp_row_L
                    var temp_row_GEA: Int? = headerList.ceilingKey(row)
                    if (temp_row_RL != null) {
                        while (temp_row_GEA != null && temp_row_GEA != temp_row_RL) {
                            headerList.remove(temp_row_GEA)
                            temp_row_GEA = headerList.ceilingKey(temp_row_GEA)
                        }
                        headerList.remove(temp_row_RL)
                    }
                    ef = copyCellStyle(entry_L.value, gea)
                    headerList[row] = ef
                } else {
                    entry_L.value.vRepeat = row - temp_row_L
                    var temp_row_GEA: Int? = headerList.ceilingKey(row)
                    if (temp_row_RL != null) {
                        while (temp_row_GEA != null && temp_row_GEA != temp_row_RL) {
                            headerList.remove(temp_row_GEA)
                            temp_row_GEA = headerList.ceilingKey(temp_row_GEA)
                        }
                        headerList.remove(temp_row_RL)
                        entry_RL.value.vRepeat -= row + rowRepeatCount - 1 - temp_row_RL + 1
                    }
                    headerList[row_LE + 1] = entry_RL.value
                    ef = copyCellStyle(entry_L.value, gea)
                    headerList[row] = ef
                }
            }
            return ef
        } else {
            return null
        }
    }

    /**
     * Throws when row is outside 0..maxRows-1 or col is outside 0..maxCols-1. Otherwise it returns
     * the content of the cell whose span covers col, or null if no cell does.
     */
    @Throws(Exception::class)
    override fun getData(row: Int, col: Int): CellContent? {
        if (row < 0 || row >= maxRows) {
            throw Exception("Row Out Of Bound :::: $row")
        }
        if (col < 0 || col >= maxCols) {
            throw Exception("Column Out Of Bound :::: $col")
        }

        val entry = headerList.floorEntry(row)
        if (entry != null) {
            val head = entry.value
            if (head != null) {
                var traversal = head.next
                var temp = 0
                while (traversal != head) {
                    // temp is the first column of the current cell. For spans 3 and 5, col 4 skips
                    // the first cell (0..2) and matches the second (3..7).
                    if (col >= temp && col <= temp + (traversal as Cell).repeat - 1) {
                        return traversal.data
                    }
                    temp += (traversal as Cell).repeat
                    traversal = traversal.next
                }
            }
        }
        return null
    }

    /**
     * Inserts count blank rows at row by building a new map: keys before the block holding row are
     * copied as they are, and later keys are shifted down by count. The total row count grows by
     * count; nothing is trimmed at maxRows.
     */
    override fun insertRow(row: Int, count: Int): Boolean {
        val copy = TreeMap<Int, Header>()
        val inserted = createNewHeader(count)
        val entryPos = headerList.floorEntry(row)
        if (entryPos != null) {
            val cutoff = entryPos.key
            val repeatCount = entryPos.value.vRepeat //repeatCount of cutoff
            val iterator = headerList.keys.iterator()
            while (iterator.hasNext()) {
                val row = iterator.next()
                // The break also uses up the cutoff key from the iterator, so the loop further
                // down resumes at the key after it.
                if (row == cutoff) break
                copy[row] = headerList[row]!!
            }
            // row is the block's first row, so the whole block moves down under cutoff+count.
            if (cutoff == row) {
                copy[cutoff + count] = entryPos.value
            } else {
                // Splits the block. For a block at 0 with 10 rows, inserting 2 at row 4 gives 0
                // with 4 rows, the new block at 4 with 2 rows and a clone at 6 with 6 rows.
                entryPos.value.vRepeat = row - cutoff
                copy[cutoff] = entryPos.value
                val oldHeader = clone(entryPos.value)
                oldHeader.vRepeat = repeatCount - entryPos.value.vRepeat
                copy[row + count] = oldHeader
            }
            copy[row] = inserted

            while (iterator.hasNext()) {
                val rows = iterator.next()
                copy[rows + count] = headerList[rows]!!
            }
            // The new rows take styles from the row above: the previous block when row starts a
            // block, otherwise the block being split. When the block starts at key 0 no style is
            // copied and the rows stay blank.
            if (entryPos.key != 0) {
                if (entryPos.key as Int == row) {
                    val header = headerList.floorEntry(row - 1)
                    if (header != null) {
                        copyCellStyle(header.value, inserted)
                    }
                } else {
                    copyCellStyle(entryPos.value, inserted)
                }
            }
            headerList = copy
            return true
        }
        return true
    }

    /**
     * Removes rows row..row+count-1 and moves later blocks up by count. A blank block of count
     * rows is added at the end so the total row count stays the same.
     */
    override fun deleteRow(row: Int, count: Int): Boolean {
        var row = row
        var cutOff_1: Map.Entry<Int, Header>? = null
        val rows = TreeMap<Int, Header>()
        cutOff_1 = headerList.floorEntry(row)
        val row_LE = row + count - 1
        var cutOff_2: Map.Entry<Int, Header>? = null
        cutOff_2 = headerList.floorEntry(row_LE)
        if (cutOff_1 != null && cutOff_2 != null) {
            var cutoff_1 = cutOff_1.key
            val repeatCount1 = cutOff_1.value.vRepeat
            val iterator = headerList.keys.iterator()
            // Copies every block before the first affected one into the new map. The loop stops
            // with temp at cutoff_1.
            var temp = iterator.next()
            while (temp < cutoff_1) {
                rows[temp] = headerList[temp]!!
                temp = iterator.next()
            }
            // The range crosses blocks. Keys strictly between the two floor keys are dropped. The
            // four branches match those in updateRowHeaders, but the range is removed instead of
            // replaced.
            if (cutOff_1.value != cutOff_2.value) {
                val cutoff = cutOff_2.key
                temp = iterator.next()
                while (cutoff_1 + 1 <= temp && cutoff > temp) {
                    iterator.remove()
                    headerList.remove(temp)
                    temp = iterator.next()
                }
                // In each branch, row is reassigned to the first key whose block survives whole
                // and must be shifted up by count in the copy step below.
                if (row == cutoff_1 && row_LE == cutOff_2.key + cutOff_2.value.vRepeat - 1) {
                    headerList.remove(cutoff_1)
                    headerList.remove(cutoff)
                    row = row_LE + 1
                } else if (row == cutoff_1) {
                    headerList.remove(cutoff_1)
                    val rowHeader_f = cutOff_2.value// rowHeader-F
                    // Keeps only the right block's rows after row_LE, under a temporary key of
                    // row_LE+1 that becomes row after the shift.
                    rowHeader_f.vRepeat -= row_LE - cutoff + 1
                    headerList.remove(cutoff)
                    headerList.put(row_LE + 1, rowHeader_f)
                    row = row_LE + 1
                } else if (row_LE == cutOff_2.key + cutOff_2.value.vRepeat - 1) {
                    val rowHeader_l = cutOff_1.value// rowHeader-L
                    rowHeader_l.vRepeat = row - cutoff_1
                    rows[cutoff_1] = rowHeader_l
                    headerList.remove(cutoff)
                    row = cutoff + cutOff_2.value.vRepeat
                } else {
                    val rowHeader_l = cutOff_1.value// rowHeader-L
                    rowHeader_l.vRepeat = row - cutoff_1
                    rows[cutoff_1] = rowHeader_l
                    val rowHeader_f = cutOff_2.value// rowHeader-F
                    rowHeader_f.vRepeat -= row + count - cutoff
                    headerList.remove(cutoff)
                    headerList[row_LE + 1] = rowHeader_f
                    row = row_LE + 1
                }
            } else {
                // The range sits in one block, which is removed if it is fully covered and
                // otherwise shortened by count. For a block at 0 with 10 rows, deleting 2 at row 3
                // keeps 8 rows at 0.
                if (row == cutoff_1 && row_LE == cutoff_1 + repeatCount1 - 1) {
                    headerList.remove(cutoff_1)
                } else {
                    val rowHeader = headerList[cutoff_1]!!
                    rowHeader.vRepeat = repeatCount1 - count
                    rows[cutoff_1] = rowHeader
                }
                row = cutOff_1.key + repeatCount1
            }
            //Now we need  copy  remaining rows
            val itert = headerList.keys.iterator()
            var trav2: Int
            // Finds the key equal to row and copies it and every later key into the new map with
            // count subtracted. When no key equals row, nothing is shifted.
            while (itert.hasNext()) {
                trav2 = itert.next()
                if (trav2 != row) continue
                val lastKey = headerList.lastKey()
                while (lastKey == null || trav2 != lastKey) {
                    rows[trav2 - count] = headerList[trav2]!!
                    trav2 = itert.next()
                }
                rows[lastKey - count] = headerList[lastKey]!!
            }
            headerList = rows
            // After deleting 2 rows from the 10-row block in the example above, the last key is 0
            // with 8 rows, so the blank 2-row block goes in at 8 and the rows again total 10.
            if (headerList.isEmpty()) {
                headerList[0] = createNewHeader(count)
                return true
            }
            val last_row = headerList.lastKey() as Int
            val lastEntryKey = last_row + headerList.floorEntry(last_row).value.vRepeat
            headerList[lastEntryKey] = createNewHeader(count)
            return true
        }
        return true
    }

    /**
     * Each header gets its own blank cell count columns wide, so no cell is shared between rows.
     */
    override fun insertCol(col: Int, count: Int) {
        for ((key, value) in headerList) {
            insertCell(value, col, createNewCell(count, CellContentImpl()))
        }
    }

    /**
     * Splices cell in at column col of this header's ring. Cells after it are pushed right, and
     * the end of the row is trimmed by cell.repeat so the row keeps the same width. If no cell
     * covers col, the ring is left unchanged.
     */
    private fun insertCell(header: Header, col: Int, cell: Cell) {
        var temp_wid = 0
        var temp: Node? = header.next
        while (temp != header) {
            val repeat = (temp as Cell).repeat
            if (col < temp_wid || col >= temp_wid + repeat) {
                temp_wid += repeat
                temp = temp.next
                continue
            }
            // col is at a cell boundary, so the new cell goes in just before the cell that starts
            // there.
            if (col == temp_wid) {
                cell.prev = temp.prev
                cell.next = temp
                temp.prev?.next = cell
                temp.prev = cell
            } else {
                // Splits the covering cell. It keeps col - start columns, and forRepeat takes the
                // rest and shares its content. For one 10-wide cell, inserting 2 at col 4 gives
                // spans 4, 2 and 6.
                temp.repeat = col - temp_wid
                val forRepeat = createNewCell(temp.repeat, temp.data!!)
                // Cell for the remaining repeat of the split cell
                forRepeat.repeat = repeat - forRepeat.repeat
                forRepeat.next = temp.next
                temp.next?.prev = forRepeat
                forRepeat.prev = cell
                temp.next = cell
                cell.prev = temp
                cell.next = forRepeat
            }
            // The new cell takes its style from the cell on its left. At column 0 there is none,
            // so it stays blank.
            if (col != 0) {
                val node = cell.prev as Cell
                cell.data?.setCellStyle(node.data?.styleName)
            }
            // Moves temp to the last cell of the ring, where trimming starts.
            while (temp?.next != header) {
                temp_wid += (temp as Cell).repeat
                temp = temp.next
            }
            // The cells at the end of the row lose the inserted width, and any they lose whole are
            // dropped, so the row's column total stays the same.
            var excess = cell.repeat
            while (excess > 0 && temp != header) {
                val last = temp as Cell
                if (last.repeat > excess) {
                    last.repeat -= excess
                    excess = 0
                } else {
                    excess -= last.repeat
                    last.prev?.next = last.next
                    last.next?.prev = last.prev
                    temp = last.prev
                }
            }
            break
        }
    }

    /**
     * Every header is edited in place.
     */
    override fun deleteCol(col: Int, count: Int) {
        for ((_, value) in headerList) {
            deleteCell(value, col, count)
        }
    }

    /**
     * Removes columns col..col+count-1 from this header's ring. temp2 and col_wid mark the cell
     * holding col. first is the cell whose span reaches col+count, with temp_wid as its start.
     */
    private fun deleteCell(header: Header, col: Int, count: Int) {
        var first: Node? = null
        var temp2: Node = header
        var temp_wid = 0
        var col_wid = -1
        var temp: Node? = header.next
        while (true) {
            if (temp == header) {
                first = header
                temp_wid = -1
                break
            }
            val repeat = (temp as Cell).repeat
            if (col >= temp_wid && col < temp_wid + repeat) {
                col_wid = temp_wid
                temp2 = temp
            }
            // The end boundary matches when col+count equals a cell's end. When it falls exactly
            // between two cells, the earlier cell is taken because it is checked first.
            if (col + count >= temp_wid && col + count <= temp_wid + repeat) {
                first = temp
                break
            }
            temp_wid += repeat
            temp = temp.next
        }
        if (col_wid != -1) {
            // Start and end fall in the same cell: the cell is unlinked if it is covered exactly,
            // otherwise its span shrinks by count.
            if (col_wid == temp_wid) {
                if (col_wid == col && col + count == col_wid + (temp2 as Cell).repeat) {
                    temp2.prev?.next = temp2.next
                    temp2.next?.prev = temp2.prev
                } else {
                    (temp2 as Cell).repeat -= count
                }
            } else {
                // Start and end fall in different cells. For spans 4 and 6, deleting 4 from col 2
                // goes to the last branch: the first cell keeps 2, the second keeps 4+6-6 = 4, and
                // the two are linked together.
                if (col_wid == col && col + count == temp_wid + (first as Cell).repeat) {
                    temp2.prev?.next = first.next
                    first.next?.prev = temp2.prev
                } else if (col_wid == col) {
                    (first as Cell).repeat = (temp_wid + first.repeat - (col + count))
                    temp2.prev?.next = first
                    first.prev = temp2.prev
                } else if (col + count == temp_wid + (first as Cell).repeat) {
                    (temp2 as Cell).repeat = col - col_wid
                    temp2.next = first.next
                    first.next?.prev = temp2
                } else {
                    (temp2 as Cell).repeat = col - col_wid
                    first.repeat = temp_wid + first.repeat - (col + count)
                    temp2.next = first
                    first.prev = temp2
                }
            }
        }
        // Adds a blank cell count wide at the end when the ring's total width is now below
        // maxCols. In the example above the total is 6, so 4 blank columns are appended and the
        // width is back to 10.
        val disposable: Node = createNewCell(count, CellContentImpl())
        var traversal = header.next
        temp_wid = 0
        while (traversal!!.next != header) {
            val repeat = (traversal as Cell).repeat
            traversal = traversal.next
            temp_wid += repeat
        }
        // temp_wid holds every span except the last cell's, so adding that span gives the row's
        // full width.
        if (traversal.next == header && traversal != header && temp_wid + ((traversal) as Cell).repeat < maxCols) {
            traversal.next = disposable
            disposable.prev = traversal
            disposable.next = header
        }
    }

    /**
     * Writes data into columns col..col+count-1 of rows row..row+rowRepeat-1 as one new cell. The
     * row range first gets its own header from updateRowHeaders. data must be non-null because of
     * the !! below. Every path returns null.
     */
    override fun setData(row: Int, rowRepeat: Int, col: Int, count: Int, data: CellContent?): CellContent? {
        // When no block is found, rHead is null and the scan below stops at once, so nothing is
        // written.
        val rHead = updateRowHeaders(row, rowRepeat)
        var first: Node? = rHead?.next
        var temp: Node? = first
        var temp2: Node? = temp
        var temp_wid = 0
        var col_wid = -1
        // The same scan as deleteCell: temp2 and col_wid find the cell holding col, and first and
        // temp_wid find the cell holding col+count.
        while (true) {
            if (temp == rHead) {
                temp_wid = -1
                break
            }
            val repeat = (temp as Cell).repeat
            if (col >= temp_wid && col < temp_wid + repeat) {
                col_wid = temp_wid
                temp2 = temp
            }
            if (col + count >= temp_wid && col + count <= temp_wid + repeat) {
                first = temp
                break
            }
            temp_wid += repeat
            temp = temp.next
        }
        val disposable = createNewCell(count, data!!)
        if (col_wid != -1) {
            // The range sits in one cell. If it covers the whole cell, only the content is
            // replaced and disposable is never linked.
            if (col_wid == temp_wid) {//same node
                if (col == col_wid && col + count == col_wid + (temp2 as Cell).repeat) {
                    temp2.data = disposable.data
                } else if (col == col_wid) {
                    (temp2 as Cell).repeat -= count
                    temp2!!.prev?.next = disposable
                    disposable.prev = temp2!!.prev
                    disposable.next = temp2
                    temp2!!.prev = disposable
                } else {
                    // The range ends at the cell's end, so disposable goes in after the cell and
                    // the cell shrinks by count.
                    if (col + count - 1 == col_wid + (temp2 as Cell).repeat - 1) {
                        disposable.prev = temp2
                        disposable.next = temp2.next
                        temp2.next?.prev = disposable
                        temp2.repeat -= count
                        temp2.next = disposable
                    } else {
                        // The range is inside the cell. For a 10-wide cell, writing 2 at col 3
                        // gives a left part of 3, the new 2-wide cell, and FCell with 10-5 = 5,
                        // which shares the old content.
                        val temp3 = col + count
                        val remaining = col_wid + temp2.repeat - temp3
                        temp2.repeat = col - col_wid
                        val followup = disposable
                        val FCell = createNewCell(remaining, temp2.data!!)
                        FCell.next = temp2.next
                        temp2.next?.prev = FCell
                        FCell.prev = followup
                        temp2.next = followup
                        disposable.prev = temp2
                        disposable.next = FCell
                    }
                }
            } else {//Diff Node
                var temp3: Int
                // The range spans cells. disposable replaces everything from temp2 to first when
                // both edges line up. Otherwise the cut edge cells are trimmed to what lies
                // outside the range and disposable is linked between them.
                if (col == col_wid && col + count == temp_wid + (first as Cell).repeat) {
                    temp2?.prev?.next = disposable
                    disposable.prev = temp2?.prev
                    disposable.next = first.next
                    first.next?.prev = disposable
                    return null
                } else if (col == col_wid) {
                    disposable.next = first
                    disposable.prev = temp2?.prev
                    temp2?.prev?.next = disposable
                    (first as Cell).repeat = temp_wid + first.repeat - (col + count)
                    first.prev = disposable
                } else if (col + count == temp_wid + (first as Cell).repeat) {
                    disposable.next = (first).next
                    (first).next?.prev = disposable
                    temp2?.next = disposable
                    disposable.prev = temp2
                    (temp2 as Cell).repeat = col - col_wid
                } else {
                    temp3 = count + col
                    (temp2 as Cell).repeat = col - col_wid
                    first.repeat = temp_wid + first.repeat - temp3
                    disposable.prev = temp2
                    disposable.next = first
                    temp2.next = disposable
                    first.prev = disposable
                }
            }
        }
        return null
    }

    /**
     * Returns the span of the cell covering col in the block holding row. For spans 3 and 5, col 6
     * gives 5. If no cell covers col, the last span seen is returned.
     */
    override fun getColumnRepeat(row: Int, col: Int): Int {
        var tempRow: Int? = null

        var header: Header? = null
        var traversal: Node?
        var temp_wid: Int
        var columnRepeat = 1
        try {
            // The !! throws when no block starts at or before row, and the catch turns that into a
            // result of 1.
            tempRow = headerList.floorEntry(row)!!.key
            if (tempRow == null) return columnRepeat
            header = headerList.floorEntry(row)!!.value

            traversal = headerList.floorEntry(row)!!.value.next
            temp_wid = 0

            while (traversal != header) {
                columnRepeat = (traversal as Cell).repeat
                if (col >= temp_wid && col < temp_wid + columnRepeat) {
                    return columnRepeat
                }
                temp_wid += columnRepeat
                traversal = traversal.next
            }
        } catch (e: NullPointerException) {
            return columnRepeat
        }

        return columnRepeat
    }

    /**
     * Returns the size of the whole block holding row, not the rows left after row. For a block at
     * 0 with 10 rows, row 7 gives 10. If no block holds row, it returns 1.
     */
    override fun getRowRepeat(row: Int): Int {
        try {
            val entry = headerList.floorEntry(row)
            if (entry != null && entry.value != null) {
                return entry.value.vRepeat
            }
        } catch (e: NullPointerException) {
            return 1
        }

        return 1
    }

    private fun print() {
        val iterator = headerList.keys.iterator()

        while (iterator.hasNext()) {
            val rows = iterator.next()
            val entry = headerList.floorEntry(rows).value

        }
    }

    /**
     * Builds one "<start,repeat, data> " piece per cell, with start being the cell's first column.
     */
    private fun printCells(header: Header?) {
        var traversal = header?.next
        var temp = 0

        while (traversal != header) {
            val builder = StringBuilder("<").append(temp).append(",")
            val cell = traversal as Cell
            builder.append(cell.repeat).append(", ").append(cell.data).append("> ")
            temp += cell.repeat
            traversal = traversal.next
        }

    }
}
