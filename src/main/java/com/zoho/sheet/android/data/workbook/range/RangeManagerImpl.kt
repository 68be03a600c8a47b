/*
 * Keeps a list of rectangular row and column ranges, each with an optional property, and keeps
 * that list in step with sheet edits. Single ranges are added and removed, and lookups scan the
 * whole list for cells, intersections, subsets, supersets and enclosing ranges. Row and column
 * inserts and deletes change each stored range object in place. splitRange and the four shiftCells
 * methods build a new CopyOnWriteArrayList and assign it to the field, so a list fetched before
 * one of those calls goes stale. Because iteration over a CopyOnWriteArrayList walks a snapshot,
 * the loops can add or remove entries while they run without failing.
 */
package com.zoho.sheet.android.data.workbook.range

import java.util.concurrent.CopyOnWriteArrayList
import com.zoho.sheet.android.data.workbook.range.type.ole.getStartCol
import com.zoho.sheet.android.data.workbook.range.type.ole.getStartRow
import com.zoho.sheet.android.data.workbook.range.type.ole.getEndRow
import com.zoho.sheet.android.data.workbook.range.type.ole.getEndCol

/**
 * Each entry of rangeList is called a master range. Ranges may overlap, and nothing here keeps the
 * list sorted or free of duplicates.
 */
class RangeManagerImpl<T> : RangeManager<T> {

    private val TAG = "RangeManagerImpl"

    /**
     * The JvmName annotations rename the property accessors to rangeListValue. Without them the
     * getter would compile to getRangeList() and clash with the explicit getRangeList() declared
     * below.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    override var rangeList: CopyOnWriteArrayList<Range<T>> = CopyOnWriteArrayList()
        @JvmName("rangeListValue") get
        @JvmName("rangeListValue") set

    /**
     * Returns the list object the field holds right now, not a copy. After splitRange or a
     * shiftCells call replaces the field, a list taken earlier no longer reflects later changes.
     */
    override fun getRangeList(): List<Range<T>> = rangeList

    /**
     * Appends without checking for overlap or duplicates. Callers that need a clean list must
     * remove or split intersecting ranges first.
     */
    override fun addRange(range: Range<T>) {
        rangeList.add(range)
    }

    /**
     * Merge ranges and merge-across ranges are stored exactly like plain ranges. Nothing records
     * which method added an entry.
     */
    override fun addMergeRange(range: Range<T>) {
        addRange(range)
    }

    override fun addMergeAcrossRange(range: Range<T>) {
        addRange(range)
    }

    /**
     * Drops every master range that equals or intersects the given range, whole, without keeping
     * any uncovered part. The for loop walks a snapshot, so calling remove during the loop does
     * not throw.
     */
    override fun removeRange(range: Range<T>) {
        for (masterRange in rangeList) {
            if (range.isEquals(masterRange)||range.isIntersect(masterRange)) {
                rangeList.remove(masterRange)
            }
        }
    }

    /**
     * Unlike removeRange, this keeps the parts of each hit master that lie outside the given
     * range. They are re-added as single-column strips by the private splitRange overload.
     */
    override fun removeIntersectingRange(range: Range<T>) {
        for (masterRange in rangeList) {
            if (range.isEquals(masterRange)||range.isIntersect(masterRange)) {
                // The strips are appended to the live list before the master is removed. Because
                // the loop walks a snapshot, the new strips are not visited again in this same
                // loop.
                splitRange(range, masterRange)
                rangeList.remove(masterRange)
            }
        }
    }

    /**
     * Delegates to the one-argument splitRange, which cuts the given range out of every master
     * range and swaps the whole list.
     */
    override fun removeIntersectRange(range: Range<T>) {
        splitRange(range)
    }

    /**
     * Collects every master range covering the cell, in list order, into a new list. If no range
     * covers the cell, the list is empty, never null.
     */
    override fun getRange(row: Int, col: Int): MutableList<Range<T>> {
        val selectedRangeList: MutableList<Range<T>> = mutableListOf()
        for (range in rangeList) {
            if (range.containsRow(row) && range.containsColumn(col)) {
                selectedRangeList.add(range)
            }
        }
        return selectedRangeList
    }

    /**
     * Returns on the first covering range, so it stops early where getRange would walk the whole
     * list.
     */
    override fun isExists(row: Int, col: Int): Boolean {

        rangeList.forEach {
            if (it.containsRow(row) && it.containsColumn(col)) {
                return true
            }
        }
        return false
    }

    /**
     * Cuts range out of each intersecting master, leaving up to four pieces: upper, left, lower
     * and right. Example: master rows 1-10 cols 1-10 and range rows 4-6 cols 3-5 give upper rows
     * 1-3 cols 1-10, left rows 4-10 cols 1-2, lower rows 7-10 cols 3-10 and right rows 4-6 cols
     * 6-10. Together these cover exactly the master minus the range. Non-intersecting masters are
     * carried over unchanged, in their original order.
     */
    override fun splitRange(range: Range<T>) {
        val newMasterRangeList: CopyOnWriteArrayList<Range<T>> = CopyOnWriteArrayList()
        for (masterRange in rangeList) {
            if (range.isIntersect(masterRange)) {

                var targetRangeStartRow = masterRange.getStartRow()
                var targetRangeStartCol = masterRange.getStartCol()
                var targetRangeEndRow = masterRange.getEndRow()
                var targetRangeEndCol = masterRange.getEndCol()


                // The upper piece spans the master's full column width. The start row is then
                // moved down to the range's start row, so later pieces don't cover those rows
                // again.
                if (targetRangeStartRow < range.getStartRow()) {
                    val upperRange: Range<T> = RangeImpl(
                        targetRangeStartRow,
                        targetRangeStartCol,
                        range.getStartRow() - 1,
                        targetRangeEndCol
                    )
                    if (masterRange.getProperty() != null) {
                        upperRange.setProperty(masterRange.getProperty())
                    }
                    newMasterRangeList.add(upperRange)
                    targetRangeStartRow = range.getStartRow()
                }

                // The left piece runs from the adjusted start row to the master's end row. Moving
                // the start column afterwards keeps the lower and right pieces from overlapping
                // it.
                if (targetRangeStartCol < range.getStartCol()) {
                    val leftRange: Range<T> = RangeImpl(
                        targetRangeStartRow,
                        targetRangeStartCol,
                        targetRangeEndRow,
                        range.getStartCol() - 1
                    )
                    if (masterRange.getProperty() != null) {
                        leftRange.setProperty(masterRange.getProperty())
                    }
                    newMasterRangeList.add(leftRange)
                    targetRangeStartCol = range.getStartCol()
                }

                // The lower piece starts at the already adjusted start column, so it doesn't
                // repeat the left piece's columns. Pulling the end row up then limits the right
                // piece to the range's rows.
                if (targetRangeEndRow > range.getEndRow()) {
                    val lowerRange = RangeImpl<T>(
                        range.getEndRow() + 1,
                        targetRangeStartCol,
                        targetRangeEndRow,
                        targetRangeEndCol
                    )
                    if (masterRange.getProperty() != null) {
                        lowerRange.setProperty(masterRange.getProperty())
                    }
                    newMasterRangeList.add(lowerRange)
                    targetRangeEndRow = range.getEndRow()
                }

                // The right piece is limited to the rows left after the upper and lower cuts, so
                // it fills only the band beside the removed range.
                if (targetRangeEndCol > range.getEndCol()) {
                    val rightRange = RangeImpl<T>(
                        targetRangeStartRow,
                        range.getEndCol() + 1,
                        targetRangeEndRow,
                        targetRangeEndCol
                    )
                    if (masterRange.getProperty() != null) {
                        rightRange.setProperty(masterRange.getProperty())
                    }
                    newMasterRangeList.add(rightRange)
                }

            } else {
                // Masters that don't intersect range are kept as the same objects, not copies.
                newMasterRangeList.add(masterRange)
            }
        }
        // The field is replaced, not edited. A caller still holding the old list keeps seeing the
        // old ranges. Each piece takes the master's property when it has one.
        rangeList = newMasterRangeList
    }

    /**
     * Mutates each range in place. Ranges starting at or below the inserted row move down whole,
     * ranges straddling it only grow, and ranges above it are untouched. Example with row 5 and
     * count 2: rows 5-7 become 7-9, rows 3-8 become 3-10, and rows 1-4 stay as they are.
     */
    override fun insertRow(row: Int, count: Int) {
        rangeList.forEach {
            val targetRangeStartRow = it.getStartRow()
            val targetRangeEndRow = it.getEndRow()

            when {
                (row <= targetRangeStartRow) -> {
                    it.setStartRow(it.getStartRow() + count)
                    it.setEndRow(it.getEndRow() + count)
                }
                (row <= targetRangeEndRow) -> {
                    it.setEndRow(it.getEndRow() + count)
                }
            }
        }
    }

    /**
     * Deletes rows row through row + count - 1. Example with row 4 and count 3, so rows 4-6 go:
     * rows 5-6 are removed, rows 5-10 become 4-7, rows 8-12 become 5-9, rows 2-5 become 2-3, and
     * rows 2-10 become 2-7. Removal during the loop is allowed because the for loop walks a
     * snapshot of the list.
     */
    override fun deleteRow(row: Int, count: Int) {
        for (masterRange in rangeList) {
            val targetRangeStartRow = masterRange.getStartRow()
            val targetRangeEndRow = masterRange.getEndRow()

            if (row <= targetRangeStartRow && targetRangeStartRow < row + count) {
                //deleted rows cover the start of the range
                if (row + count > targetRangeEndRow) {
                    rangeList.remove(masterRange)
                } else {
                    // The start of the range was deleted, so the first surviving row moves up to
                    // the first deleted row. The end drops by the full count.
                    masterRange.setStartRow(row)
                    masterRange.setEndRow(targetRangeEndRow - count)
                }
                continue
            }
            // Reaching this test with start >= row means start is at or past row + count, so the
            // inner check holds and the range moves up. A range ending above row leaves the inner
            // check false and stays put.
            if (targetRangeStartRow >= row || targetRangeEndRow < row) {
                //deleted rows lie outside the range, only the ranges below them move up
                if (row + count <= targetRangeStartRow) {
                    masterRange.setStartRow(targetRangeStartRow - count)
                    masterRange.setEndRow(targetRangeEndRow - count)
                }
                continue
            }
            //deleted rows start inside the range
            if (targetRangeEndRow < row + count) {
                // The deleted block starts inside the range. If it runs past the end, the range is
                // cut just above row; otherwise the range shrinks by count.
                masterRange.setEndRow(row - 1)
            } else {
                masterRange.setEndRow(targetRangeEndRow - count)
            }
        }
    }

    /**
     * Works like insertRow on columns. Example with col 3 and count 2: cols 3-5 become 5-7, cols
     * 1-4 become 1-6, and cols 1-2 stay.
     */
    override fun insertCol(col: Int, count: Int) {
        rangeList.forEach {
            val targetRangeStartCol = it.getStartCol()
            val targetRangeEndCol = it.getEndCol()

            when {

                (col <= targetRangeStartCol) -> {
                    it.setStartCol(it.getStartCol() + count)
                    it.setEndCol(it.getEndCol() + count)
                }
                (col <= targetRangeEndCol) -> {
                    it.setEndCol(it.getEndCol() + count)
                }
            }
        }
    }

    /**
     * Works like deleteRow on columns, deleting col through col + count - 1. Example with col 4
     * and count 3: cols 5-6 are removed, cols 5-10 become 4-7, cols 8-12 become 5-9, cols 2-5
     * become 2-3, and cols 2-10 become 2-7.
     */
    override fun deleteCol(col: Int, count: Int) {
        for (masterRange in rangeList) {
            val targetRangeStartCol = masterRange.getStartCol()
            val targetRangeEndCol = masterRange.getEndCol()

            if (col <= targetRangeStartCol && targetRangeStartCol < col + count) {
                //deleted columns cover the start of the range
                if (targetRangeEndCol < col + count) {
                    rangeList.remove(masterRange)
                } else {
                    masterRange.setStartCol(col)
                    masterRange.setEndCol(targetRangeEndCol - count)
                }
                continue
            }
            if (targetRangeStartCol >= col || targetRangeEndCol < col) {
                //deleted columns lie outside the range, only the ranges right of them move left
                if (col + count <= targetRangeStartCol) {
                    masterRange.setStartCol(targetRangeStartCol - count)
                    masterRange.setEndCol(targetRangeEndCol - count)
                }
                continue
            }
            //deleted columns start inside the range
            if (targetRangeEndCol < col + count) {
                masterRange.setEndCol(col - 1)
            } else {
                masterRange.setEndCol(targetRangeEndCol - count)
            }
        }
    }

    /**
     * Each master is sorted by how the block's rows fall against its own rows. Rows of the master
     * outside the block stay in place as top and bottom pieces, and the band sharing the block's
     * rows goes through shiftRight at the block's start column. The pieces are new RangeImpl
     * objects built from coordinates only; no property is set on them here. The result replaces
     * the field.
     */
    override fun shiftCellsRight(range: Range<T>) {
        // getOrderedRange() must not return null here, for the block or for any master. The !!
        // operator turns a null into a NullPointerException.
        val rangeToBeSplitOriginal = range.getOrderedRange()!!
        val copyOnWriteArrayList = CopyOnWriteArrayList<Range<T>>()

        for (masterRange in rangeList) {

            // These tests ask whether the block's first and last rows fall inside this master. The
            // four branches below are chosen from the two answers.
            val isStartRowIntersects = masterRange.containsRow(rangeToBeSplitOriginal.getStartRow())
            val isEndRowIntersects = masterRange.containsRow(rangeToBeSplitOriginal.getEndRow())

            val mRange: Range<T> = masterRange.getOrderedRange()!!

            when {
                (isStartRowIntersects && isEndRowIntersects) -> {
                    // Top and bottom pieces are needed only when the block's rows differ from the
                    // master's. Example: master rows 2-8 and block rows 4-5 give top rows 2-3 and
                    // bottom rows 6-8 in the final else. Block rows 2-5 give only bottom rows 6-8.
                    if ((rangeToBeSplitOriginal.getStartRow() != mRange.getStartRow()) || (rangeToBeSplitOriginal.getEndRow() != mRange.getEndRow())) {
                        if (rangeToBeSplitOriginal.getStartRow() == mRange.getStartRow()) {
                            val bottomRange = RangeImpl<T>(
                                rangeToBeSplitOriginal.getEndRow() + 1,
                                mRange.getStartCol(),
                                mRange.getEndRow(),
                                mRange.getEndCol()
                            )
                            copyOnWriteArrayList.add(bottomRange)
                        } else if (rangeToBeSplitOriginal.getEndRow() == mRange.getEndRow()) {
                            val topRange = RangeImpl<T>(
                                mRange.getStartRow(),
                                mRange.getStartCol(),
                                rangeToBeSplitOriginal.getStartRow() - 1,
                                mRange.getEndCol()
                            )
                            copyOnWriteArrayList.add(topRange)
                        } else {
                            val topRange = RangeImpl<T>(
                                mRange.getStartRow(),
                                mRange.getStartCol(),
                                rangeToBeSplitOriginal.getStartRow() - 1,
                                mRange.getEndCol()
                            )
                            copyOnWriteArrayList.add(topRange)

                            val bottomRange = RangeImpl<T>(
                                rangeToBeSplitOriginal.getEndRow() + 1,
                                mRange.getStartCol(),
                                mRange.getEndRow(),
                                mRange.getEndCol()
                            )
                            copyOnWriteArrayList.add(bottomRange)

                        }
                    }
                    // The middle band covers the block's rows over the master's full width. Only
                    // this band moves or splits sideways.
                    val middleRangeToShift = RangeImpl<T>(
                        rangeToBeSplitOriginal.getStartRow(),
                        mRange.getStartCol(),
                        rangeToBeSplitOriginal.getEndRow(),
                        mRange.getEndCol()
                    )

                    // shiftRight moves the band right if it starts at or after the block's start
                    // column, splits it there if the column falls inside it, and otherwise returns
                    // it unchanged.
                    copyOnWriteArrayList.addAll(shiftRight(rangeToBeSplitOriginal.getStartCol(), rangeToBeSplitOriginal.getColSpan() + 1, middleRangeToShift))
                }

                (isStartRowIntersects) -> {
                    if (rangeToBeSplitOriginal.getStartRow() != mRange.getStartRow()) {
                        val topRange = RangeImpl<T>(
                            mRange.getStartRow(),
                            mRange.getStartCol(),
                            rangeToBeSplitOriginal.getStartRow() - 1,
                            mRange.getEndCol()
                        )
                        copyOnWriteArrayList.add(topRange)
                    }
                    val middleRangeToShift = RangeImpl<T>(
                        rangeToBeSplitOriginal.getStartRow(),
                        mRange.getStartCol(),
                        mRange.getEndRow(),
                        mRange.getEndCol()
                    )

                    copyOnWriteArrayList.addAll(shiftRight(rangeToBeSplitOriginal.getStartCol(), rangeToBeSplitOriginal.getColSpan() + 1, middleRangeToShift))
                }

                (isEndRowIntersects) -> {
                    if (rangeToBeSplitOriginal.getEndRow() != mRange.getEndRow()) {
                        val bottomRange = RangeImpl<T>(
                            rangeToBeSplitOriginal.getEndRow() + 1,
                            mRange.getStartCol(),
                            mRange.getEndRow(),
                            mRange.getEndCol()
                        )
                        copyOnWriteArrayList.add(bottomRange)
                    }
                    val middleRangeToShift = RangeImpl<T>(
                        mRange.getStartRow(),
                        mRange.getStartCol(),
                        rangeToBeSplitOriginal.getEndRow(),
                        mRange.getEndCol()
                    )

                    copyOnWriteArrayList.addAll(shiftRight(rangeToBeSplitOriginal.getStartCol(), rangeToBeSplitOriginal.getColSpan() + 1, middleRangeToShift))
                }

                (mRange.getStartRow() > rangeToBeSplitOriginal.getStartRow() && mRange.getEndRow() < rangeToBeSplitOriginal.getEndRow()) -> {
                    // The master lies strictly inside the block's rows, so the whole master goes
                    // to shiftRight with no top or bottom piece.
                    copyOnWriteArrayList.addAll( shiftRight(rangeToBeSplitOriginal.getStartCol(),rangeToBeSplitOriginal.getColSpan() + 1, mRange))
                }

                else -> copyOnWriteArrayList.add(mRange)

            }
        }
        // Masters whose rows miss the block entirely were added unchanged by the else branch.
        rangeList = copyOnWriteArrayList

        printAllRanges()
    }

    /**
     * Works like shiftCellsRight with rows and columns swapped. Columns of the master outside the
     * block stay as left and right pieces, and the column band over the master's full height goes
     * through shiftDown at the block's start row. Example: master rows 1-6 cols 1-8 and block cols
     * 3-4 give left cols 1-2, right cols 5-8 and a band rows 1-6 cols 3-4 to shift.
     */
    override fun shiftCellsDown(range: Range<T>) {
        val rangeToBeSplitOriginal = range.getOrderedRange()!!
        val copyOnWriteArrayList = CopyOnWriteArrayList<Range<T>>()
        for (masterRange in rangeList) {

            val isStartColInRange = masterRange.containsColumn(rangeToBeSplitOriginal.getStartCol())
            val isEndColInRange = masterRange.containsColumn(rangeToBeSplitOriginal.getEndCol())

            val mRange: Range<T> = masterRange.getOrderedRange()!!
            when {
                (isStartColInRange && isEndColInRange) -> {
                    // Side pieces are made only when the block's columns differ from the master's.
                    // If the start columns match, only the right piece remains; if the end columns
                    // match, only the left piece remains.
                    if ((rangeToBeSplitOriginal.getStartCol() != mRange.getStartCol()) || (rangeToBeSplitOriginal.getEndCol() != mRange.getEndCol())) {
                        if (rangeToBeSplitOriginal.getStartCol() == mRange.getStartCol()) {
                            val rightRange = RangeImpl<T>(
                                mRange.getStartRow(),
                                rangeToBeSplitOriginal.getEndCol() + 1,
                                mRange.getEndRow(),
                                mRange.getEndCol()
                            )
                            copyOnWriteArrayList.add(rightRange)
                        } else if (rangeToBeSplitOriginal.getEndCol() == mRange.getEndCol()) {
                            val leftRange = RangeImpl<T>(
                                mRange.getStartRow(),
                                mRange.getStartCol(),
                                mRange.getEndRow(),
                                rangeToBeSplitOriginal.getStartCol() - 1
                            )
                            copyOnWriteArrayList.add(leftRange)
                        } else {
                            val leftRange = RangeImpl<T>(
                                mRange.getStartRow(),
                                mRange.getStartCol(),
                                mRange.getEndRow(),
                                rangeToBeSplitOriginal.getStartCol() - 1
                            )
                            copyOnWriteArrayList.add(leftRange)
                            val rightRange = RangeImpl<T>(
                                mRange.getStartRow(),
                                rangeToBeSplitOriginal.getEndCol() + 1,
                                mRange.getEndRow(),
                                mRange.getEndCol()
                            )
                            copyOnWriteArrayList.add(rightRange)
                        }
                    }

                    // The band uses the block's columns but the master's full row extent, so a
                    // master reaching above the block's start row is split by shiftDown rather
                    // than moved whole.
                    val rangeToBeShift = RangeImpl<T>(
                        mRange.getStartRow(),
                        rangeToBeSplitOriginal.getStartCol(),
                        mRange.getEndRow(),
                        rangeToBeSplitOriginal.getEndCol()
                    )

                    copyOnWriteArrayList.addAll(
                       shiftDown(
                            rangeToBeSplitOriginal.getStartRow(),
                            rangeToBeSplitOriginal.getRowSpan() + 1,
                            rangeToBeShift
                        )
                    )
                }

                (isStartColInRange) -> {
                    // Only the block's start column lies in this master, so the master's columns
                    // from there to its end form the band. Anything left of the block stays put.
                    if (rangeToBeSplitOriginal.getStartCol() > mRange.getStartCol()) {
                        val leftRange = RangeImpl<T>(
                            mRange.getStartRow(),
                            mRange.getStartCol(),
                            mRange.getEndRow(),
                            rangeToBeSplitOriginal.getStartCol() - 1
                        )
                        copyOnWriteArrayList.add(leftRange)
                    }
                    val rangeToBeShift = RangeImpl<T>(
                        mRange.getStartRow(),
                        rangeToBeSplitOriginal.getStartCol(),
                        mRange.getEndRow(),
                        mRange.getEndCol()
                    )

                    copyOnWriteArrayList.addAll(
                         shiftDown(
                            rangeToBeSplitOriginal.getStartRow(),
                            rangeToBeSplitOriginal.getRowSpan() + 1,
                            rangeToBeShift
                        )
                    )
                }

                (isEndColInRange) -> {
                    // Only the block's end column lies in this master. The part right of the block
                    // stays put, and the band runs from the master's start column to the block's
                    // end column.
                    if (rangeToBeSplitOriginal.getEndCol() != mRange.getEndCol()) {
                        val rightRange = RangeImpl<T>(
                            mRange.getStartRow(),
                            rangeToBeSplitOriginal.getEndCol() + 1,
                            mRange.getEndRow(),
                            mRange.getEndCol()
                        )
                        copyOnWriteArrayList.add(rightRange)
                    }

                    val rangeToBeShift = RangeImpl<T>(
                        mRange.getStartRow(),
                        mRange.getStartCol(),
                        mRange.getEndRow(),
                        rangeToBeSplitOriginal.getEndCol()
                    )

                    copyOnWriteArrayList.addAll(
                         shiftDown(
                            rangeToBeSplitOriginal.getStartRow(),
                            rangeToBeSplitOriginal.getRowSpan() + 1,
                            rangeToBeShift
                        )
                    )
                }
                (mRange.getStartCol() > rangeToBeSplitOriginal.getStartCol() &&
                        mRange.getEndCol() < rangeToBeSplitOriginal.getEndCol()) -> {

                    // The master's columns lie strictly inside the block's columns, so the whole
                    // master is passed to shiftDown.
                    copyOnWriteArrayList.addAll(
                        shiftDown(
                            rangeToBeSplitOriginal.getStartRow(),
                            rangeToBeSplitOriginal.getRowSpan() + 1,
                            mRange
                        )
                    )
                }

                else -> copyOnWriteArrayList.add(mRange)

            }
        }
        // Replaces the field after every master has been handled, like shiftCellsRight.
        rangeList = copyOnWriteArrayList
        printAllRanges()
    }

    /**
     * Pulls cells left over a block and uses range as given, without getOrderedRange. Rows of the
     * master outside the block's rows stay in place, and the band sharing the block's rows goes
     * through shiftLeft, which may trim it, split it, move it or drop it.
     */
    override fun shiftCellsLeft(range: Range<T>) {
        val copyOnWriteArrayList = CopyOnWriteArrayList<Range<T>>()
        for (masterRange in rangeList) {

            val isStartRowIntersects = masterRange.containsRow(range.getStartRow())
            val isEndRowIntersects = masterRange.containsRow(range.getEndRow())

            val mRange = masterRange.getOrderedRange()!!

            // The block's rows lie within this master. Top and bottom pieces are made only when
            // the row extents differ.
            if (isStartRowIntersects && isEndRowIntersects) {
                if ((range.getStartRow() != mRange.getStartRow()) || (range.getEndRow() != mRange.getEndRow())) {
                    when {
                        (range.getStartRow() == mRange.getStartRow()) -> {
                            val bottomRange = RangeImpl<T>(
                                range.getEndRow() + 1,
                                mRange.getStartCol(),
                                mRange.getEndRow(),
                                mRange.getEndCol()
                            )
                            copyOnWriteArrayList.add(bottomRange)
                        }

                        (range.getEndRow() == mRange.getEndRow()) -> {
                            val topRange = RangeImpl<T>(
                                mRange.getStartRow(),
                                mRange.getStartCol(),
                                range.getStartRow() - 1,
                                mRange.getEndCol()
                            )
                            copyOnWriteArrayList.add(topRange)
                        }

                        else -> {
                            val topRange = RangeImpl<T>(
                                mRange.getStartRow(),
                                mRange.getStartCol(),
                                range.getStartRow() - 1,
                                mRange.getEndCol()
                            )
                            copyOnWriteArrayList.add(topRange)

                            val bottomRange = RangeImpl<T>(
                                range.getEndRow() + 1,
                                mRange.getStartCol(),
                                mRange.getEndRow(),
                                mRange.getEndCol()
                            )
                            copyOnWriteArrayList.add(bottomRange)
                        }
                    }
                }

                // The middle band covers the block's rows over the master's full width and is the
                // only part that moves left.
                val middleRangeToShift = RangeImpl<T>(
                    range.getStartRow(),
                    mRange.getStartCol(),
                    range.getEndRow(),
                    mRange.getEndCol()
                )

                copyOnWriteArrayList.addAll(shiftLeft(range.getStartCol(), range.getColSpan() + 1, middleRangeToShift))
            } else if (isStartRowIntersects) {
                // A top piece exists only when the master starts above the block. It is added
                // before the shifted pieces, matching the order of the other branches.
                var topRange:RangeImpl<T>? = null
                when {
                    (range.getStartRow() > mRange.getStartRow()) -> {
                        topRange = RangeImpl(
                            mRange.getStartRow(),
                            mRange.getStartCol(),
                            range.getStartRow() - 1,
                            mRange.getEndCol()
                        )
                    }

                }

                val middleRangeToShift =
                    RangeImpl<T>(
                        range.getStartRow(),
                        mRange.getStartCol(),
                        mRange.getEndRow(),
                        mRange.getEndCol()
                    )
                // The null check skips the top piece when the block starts on the master's first
                // row.
                topRange?.let{copyOnWriteArrayList.add(it) }

                copyOnWriteArrayList.addAll(shiftLeft(range.getStartCol(), range.getColSpan() + 1, middleRangeToShift))
            } else if (isEndRowIntersects) {
                when {
                    (range.getEndRow() < mRange.getEndRow()) -> {
                        val bottomRange = RangeImpl<T>(
                            range.getEndRow() + 1,
                            mRange.getStartCol(),
                            mRange.getEndRow(),
                            mRange.getEndCol()
                        )
                        copyOnWriteArrayList.add(bottomRange)
                    }

                }

                // Only the block's end row lies in this master, so the band runs from the master's
                // start row to the block's end row.
                val middleRangeToShift = RangeImpl<T>(
                    mRange.getStartRow(),
                    mRange.getStartCol(),
                    range.getEndRow(),
                    mRange.getEndCol()
                )

                copyOnWriteArrayList.addAll(shiftLeft(range.getStartCol(), range.getColSpan() + 1, middleRangeToShift))
            } else if (range.getStartRow() < mRange.getStartRow() && mRange.getEndRow() < range.getEndRow()) {
               // The master lies strictly inside the block's rows, so all of it goes through
               // shiftLeft.
               copyOnWriteArrayList.addAll(shiftLeft(range.getStartCol(), range.getColSpan() + 1, mRange))
            } else {
                // A master whose rows miss the block is carried over as the ordered range object.
                copyOnWriteArrayList.add(mRange)
            }

        }

        // As in the other shift methods, the field is swapped for the new list rather than edited.
        rangeList = copyOnWriteArrayList
        printAllRanges()
    }

    /**
     * Works like shiftCellsLeft with rows and columns swapped, and uses the ordered form of split.
     * Columns of the master outside the block remain as left and right pieces, and the column band
     * over the master's full height goes through shiftUp, which may trim it, split it, move it or
     * drop it.
     */
    override fun shiftCellsUp(split: Range<T>) {
        val rangeToBeSplitOriginal = split.getOrderedRange()!!
        val copyOnWriteArrayList = CopyOnWriteArrayList<Range<T>>()
        for (masterRange in rangeList) {

            val isStartColInRange = masterRange.containsColumn(rangeToBeSplitOriginal.getStartCol())
            val isEndColInRange = masterRange.containsColumn(rangeToBeSplitOriginal.getEndCol())

            val mRange = masterRange.getOrderedRange()!!

            when {
                (isStartColInRange && isEndColInRange) -> {
                    // Side pieces are made only when the block's columns differ from the master's,
                    // using the same three cases as shiftCellsDown.
                    if (rangeToBeSplitOriginal.getStartCol() != mRange.getStartCol() || (rangeToBeSplitOriginal.getEndCol() != mRange.getEndCol())) {
                        when {
                            (rangeToBeSplitOriginal.getStartCol() == mRange.getStartCol()) -> {
                                val rightRange = RangeImpl<T>(
                                    mRange.getStartRow(),
                                    rangeToBeSplitOriginal.getEndCol() + 1,
                                    mRange.getEndRow(),
                                    mRange.getEndCol()
                                )
                                copyOnWriteArrayList.add(rightRange)
                            }

                            (rangeToBeSplitOriginal.getEndCol() == mRange.getEndCol()) -> {
                                val leftRange = RangeImpl<T>(
                                    mRange.getStartRow(),
                                    mRange.getStartCol(),
                                    mRange.getEndRow(),
                                    rangeToBeSplitOriginal.getStartCol() - 1
                                )
                                copyOnWriteArrayList.add(leftRange)
                            }
                            else -> {
                                val leftRange = RangeImpl<T>(
                                    mRange.getStartRow(),
                                    mRange.getStartCol(),
                                    mRange.getEndRow(),
                                    rangeToBeSplitOriginal.getStartCol() - 1
                                )
                                copyOnWriteArrayList.add(leftRange)
                                val rightRange = RangeImpl<T>(
                                    mRange.getStartRow(),
                                    rangeToBeSplitOriginal.getEndCol() + 1,
                                    mRange.getEndRow(),
                                    mRange.getEndCol()
                                )
                                copyOnWriteArrayList.add(rightRange)
                            }
                        }
                    }

                    // The band takes the block's columns and the master's full rows. Example:
                    // master rows 1-10 cols 1-6 and block cols 2-3 give band rows 1-10 cols 2-3.
                    val rangeToBeShift = RangeImpl<T>(
                        mRange.getStartRow(),
                        rangeToBeSplitOriginal.getStartCol(),
                        mRange.getEndRow(),
                        rangeToBeSplitOriginal.getEndCol()
                    )
                    copyOnWriteArrayList.addAll(
                            shiftUp(
                            rangeToBeSplitOriginal.getStartRow(),
                            rangeToBeSplitOriginal.getRowSpan() + 1,
                            rangeToBeShift
                        )
                    )

                }

                (isStartColInRange) -> {
                    // Only the block's start column is inside this master, so the master's columns
                    // left of it stay untouched.
                    if (rangeToBeSplitOriginal.getStartCol() > mRange.getStartCol()) {
                        val leftRange = RangeImpl<T>(
                            mRange.getStartRow(),
                            mRange.getStartCol(),
                            mRange.getEndRow(),
                            rangeToBeSplitOriginal.getStartCol() - 1
                        )
                        copyOnWriteArrayList.add(leftRange)
                    }
                    val rangeToBeShift = RangeImpl<T>(
                        mRange.getStartRow(),
                        rangeToBeSplitOriginal.getStartCol(),
                        mRange.getEndRow(),
                        mRange.getEndCol()
                    )
                    copyOnWriteArrayList.addAll(
                            shiftUp(
                            rangeToBeSplitOriginal.getStartRow(),
                            rangeToBeSplitOriginal.getRowSpan() + 1,
                            rangeToBeShift
                        )
                    )
                }

                (isEndColInRange) -> {
                    // Only the block's end column is inside this master, so the master's columns
                    // right of it stay untouched.
                    if (rangeToBeSplitOriginal.getEndCol() != mRange.getEndCol()) {
                        val rightRange = RangeImpl<T>(
                            mRange.getStartRow(),
                            rangeToBeSplitOriginal.getEndCol() + 1,
                            mRange.getEndRow(),
                            mRange.getEndCol()
                        )
                        copyOnWriteArrayList.add(rightRange)
                    }
                    val rangeToBeShift = RangeImpl<T>(
                        mRange.getStartRow(),
                        mRange.getStartCol(),
                        mRange.getEndRow(),
                        rangeToBeSplitOriginal.getEndCol()
                    )
                    copyOnWriteArrayList.addAll(
                              shiftUp(
                            rangeToBeSplitOriginal.getStartRow(),
                            rangeToBeSplitOriginal.getRowSpan() + 1,
                            rangeToBeShift
                        )
                    )

                }

                (mRange.getStartCol() > rangeToBeSplitOriginal.getStartCol() &&
                        mRange.getEndCol() < rangeToBeSplitOriginal.getEndCol()) -> {

                    // The master's columns lie strictly inside the block's columns, so the whole
                    // master goes to shiftUp.
                    copyOnWriteArrayList.addAll(
                          shiftUp(
                            rangeToBeSplitOriginal.getStartRow(),
                            rangeToBeSplitOriginal.getRowSpan() + 1,
                            mRange
                        )
                    )
                }

                else -> copyOnWriteArrayList.add(mRange)

            }
        }

        // The new list holds the untouched masters, the side pieces and the results of shiftUp,
        // and replaces the field.
        rangeList = copyOnWriteArrayList
        printAllRanges()
    }

    /**
     * Clears the current list in place, so callers still holding this list object see it empty.
     * This differs from the shift methods, which swap the field.
     */
    override fun reset() {
        rangeList.clear()
    }

    /**
     * Returns true on the first master that intersects range. An empty list gives false.
     */
    override fun isIntersects(range: Range<T>): Boolean {
        for (masterRange in rangeList) {
            if (masterRange.isIntersect(range)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true on the first master for which range.isNonSubsetIntersects(master) holds. The
     * call is made on range, while getNonSubsetIntersectedRanges makes it on the master.
     */
    override fun isNonSubsetIntersects(range: Range<T>): Boolean {
        rangeList.forEach { masterRange ->
            if(range.isNonSubsetIntersects(masterRange)){
                return true
            }
        }
      return false
    }

    /**
     * Collects intersecting masters into a new list. The return type allows null, but this code
     * always returns a list, which may be empty.
     */
    override fun getIntersectedRanges(range: Range<T>): List<Range<T>>? {
        val intersectedMasterRangesList: MutableList<Range<T>> = mutableListOf()
        for (masterRange in rangeList) {
            if (masterRange.isIntersect(range)) {
                intersectedMasterRangesList.add(masterRange)
            }
        }
        return intersectedMasterRangesList
    }

    /**
     * Here isNonSubsetIntersects is called on each master with range as the argument, the reverse
     * of isNonSubsetIntersects above.
     */
    override fun getNonSubsetIntersectedRanges(range: Range<T>): List<Range<T>>? {
        val intersectedMasterRangesList: MutableList<Range<T>> = mutableListOf()
        for (masterRange in rangeList) {
            if (masterRange.isNonSubsetIntersects(range)) {
                intersectedMasterRangesList.add(masterRange)
            }
        }
        return intersectedMasterRangesList
    }

    /**
     * Keeps masters for which range.isSubset(master) holds. getSupersets below makes the same test
     * with the receiver and argument swapped.
     */
    override fun getSubsets(range: Range<T>): List<Range<T>> {
        val subsets: MutableList<Range<T>> = mutableListOf()
        for (masterRange in rangeList) {
            if (range.isSubset(masterRange)) {
                subsets.add(masterRange)
            }
        }
        return subsets
    }

    /**
     * Collects masters for which master.isSubset(range) holds, in list order. The result is never
     * null here.
     */
    override fun getSupersets(range: Range<T>): List<Range<T>>? {
        val supersets: MutableList<Range<T>> = mutableListOf()
        for (masterRange in rangeList) {
            if (masterRange.isSubset(range)) {
                supersets.add(masterRange)
            }
        }
        return supersets
    }

    /**
     * Grows range in place by union with each master it partly overlaps. The result may now
     * overlap masters that were already passed, so the scan starts again after every union. It
     * ends only after a full pass with no further growth, and returns the same range object it was
     * given.
     */
    override fun getExtendedRange(range: Range<T>): Range<T>? {
        var iterator = rangeList.iterator()
        while(iterator.hasNext()){
            val masterRange = iterator.next()
            if(range.isNonSubsetIntersects(masterRange)){
                // union mutates range itself, so the caller's object is changed too.
                range.union(masterRange)

                // resetting iterator because once we change extended range
                //we dont know which range we have merged with range so we need to get all range intersects with extendedrange
                //in next evaluation.
                iterator=rangeList.iterator()
            }
        }
        return range
    }

    /**
     * Scans from the last entry backwards, so the most recently added covering range wins when
     * ranges overlap.
     */
    override fun getParentRange(row: Int, col: Int): Range<T>? {
        try {
            var i =rangeList.size
            while (--i >= 0) {
                val masterRange: Range<T> = rangeList[i]
                if (masterRange.containsColumn(col) && masterRange.containsRow(row)) {
                    return masterRange
                }
            }
        } catch (ex: ArrayIndexOutOfBoundsException) {
            //the list may shrink while it is being walked
        }
        return null
    }

    /**
     * Scans from the end like getParentRange, but returns a new one-row range with the master's
     * columns. Example: row 7 in a master spanning rows 3-9 and cols 2-5 gives rows 7-7, cols 2-5.
     */
    override fun getMergeAcrossParentRange(row: Int, col: Int): Range<T>? {
        var i = rangeList.size
        while (--i >= 0) {
            val masterRange: Range<T> = rangeList[i]
            if (masterRange.containsColumn(col) && masterRange.containsRow(row)) {
                return RangeImpl(row,masterRange.getStartCol(),row,masterRange.getEndCol())
            }
        }
        return null
    }

    /**
     * Like getExtendedRange, but it acts only on partly overlapping masters that stick out past
     * range's columns on either side. It then calls range.getRowRange(master) and restarts the
     * scan, returning range itself.
     */
    override fun getExtendedRowRange(range: Range<T>): Range<T>? {
        var iterator = rangeList.iterator()
        while(iterator.hasNext()){
            val masterRange = iterator.next()
            if(range.isNonSubsetIntersects(masterRange)){
                // Masters that fit inside range's columns are skipped here, even when they partly
                // overlap in rows.
                if ((range.getEndCol() < masterRange.getEndCol()) || (range.getStartCol() > masterRange.getStartCol())) {
                    range.getRowRange(masterRange)

                    // resetting iterator because once we change extended range
                    //we dont know which range we have merged with range so we need to get all range intersects with extendedrange
                    //in next evaluation.
                    iterator=rangeList.iterator()
                }
            }
        }
        return range
    }
    private fun printAllRanges() {
        for (range in rangeList) {
            StringBuilder().append("<").append(range.toString()).append("> ")
        }
    }

    /**
     * Always returns null, with no column-wise counterpart to getExtendedRowRange.
     */
    override fun getExtendedColRange(range: Range<T>): Range<T>? {
        return null
    }

    /**
     * Counts entries in the current list, including overlapping ones.
     */
    override fun getSizeOfMasterList(): Int {
        return rangeList.size
    }

    /**
     * Always returns false, whatever the row and column.
     */
    override fun isNonBaseXists(row: Int, col: Int): Boolean {
        return false
    }

    /**
     * Copies the input into a WRangeImpl named by name, so the caller's range is not mutated. For
     * each master, the copy's end column is set to that master's end column while its start column
     * stays fixed. Example: target cols 2-3 and a master at cols 5-8 give a test range of cols
     * 2-8.
     */
    override fun isRowShiftIntersects(range: WRange<T>, name: String): Boolean {
        val targetRange: Range<T> = WRangeImpl(name, range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol())
        for (masterRange in rangeList) {

            //stretch the target range up to the master range's end column before checking for an intersection
            targetRange.setEndCol(masterRange.getEndCol())

            // The end column set for one master carries over until the next loop step resets it,
            // so each test uses only the current master's end.
            if (masterRange.isIntersect(targetRange)) {
                return true
            }
        }
        return false
    }

    /**
     * Row-wise twin of isRowShiftIntersects. The copy's end row is reset to each master's end row
     * before testing, and its start row stays fixed.
     */
    override fun isColShiftIntersects(range: WRange<T>, name: String): Boolean {
        val targetRange: Range<T> = WRangeImpl(name, range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol())
        for (masterRange in rangeList) {

            //stretch the target range up to the master range's end row before checking for an intersection
            targetRange.setEndRow(masterRange.getEndRow())

            if (masterRange.isIntersect(targetRange)) {
                return true
            }
        }
        return false
    }
    /**
     * The test copy widens toward each master's start column and keeps that widening for later
     * masters, so it can only grow while the loop runs.
     */
    override fun isInsertRowIntersects(range: WRange<T>, name: String): Boolean {
        val targetRange: Range<T> = WRangeImpl(name, range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol())
        for (masterRange in rangeList) {
            // As soon as a master starting on the same row as the input is met, this returns
            // false, even if a later master would intersect.
            if(masterRange.getStartRow() == range.getStartRow()){
                return false
            }
            // A master to the right stretches the end column to the master's end. A master to the
            // left pulls the start column back to the master's start. Example: copy cols 4-5 meets
            // master cols 1-3, becomes cols 1-5, and then intersects it.
            if (targetRange.getStartCol() < masterRange.getStartCol()) {
                //expand the right side for finding intersect or not
                targetRange.setEndCol(masterRange.getEndCol())
            } else if (targetRange.getStartCol() > masterRange.getStartCol()) {
                //expand the left side for finding intersect or not
                targetRange.setStartCol(masterRange.getStartCol())
            }

            if (masterRange.isIntersect(targetRange)) {
                return true
            }
        }
        return false
    }
    /**
     * Column-wise version of isInsertRowIntersects. It returns false on the first master starting
     * at the input's start column, and otherwise widens the test copy's rows and keeps the
     * widening across masters.
     */
    override fun isInsertColIntersects(range: WRange<T>, name: String): Boolean {
        val virtualRange: Range<T> = WRangeImpl(name, range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol())
        for (masterRange in rangeList) {
            if(masterRange.getStartCol() == range.getStartCol()){
                return false
            }
            // The bottom is stretched when the master starts lower. The top is pulled up only when
            // the copy starts below the master's end row; a copy starting inside the master's rows
            // is left as it is.
            if (virtualRange.getStartRow() < masterRange.getStartRow()) {
                //expand the bottom side for finding style intersect or not
                virtualRange.setEndRow(masterRange.getEndRow())
            } else if (virtualRange.getStartRow() > masterRange.getEndRow()) {
                //expand the top side for finding style intersect or not
                virtualRange.setStartRow(masterRange.getStartRow())
            }

            if (masterRange.isIntersect(virtualRange)) {
                return true
            }
        }
        return false
    }
    /**
     * Same widening as isInsertColIntersects, but with no early false for a shared start column.
     * Each master may stretch the copy's rows, and the first intersection returns true.
     */
    override fun isDelColIntersects(range: WRange<T>, name: String): Boolean {
        val targetRange: Range<T> = WRangeImpl(name, range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol())
        for (masterRange in rangeList) {

            // Example: copy rows 10-12 and master rows 2-5: since 10 > 5, the copy's start row
            // becomes 2, giving rows 2-12, which then meets the master if the columns also meet.
            if (targetRange.getStartRow() < masterRange.getStartRow()) {
                //expand the bottom side for finding intersect or not
                targetRange.setEndRow(masterRange.getEndRow())
            } else if (targetRange.getStartRow() > masterRange.getEndRow()) {
                //expand the top side for finding intersect or not
                targetRange.setStartRow(masterRange.getStartRow())
            }

            if (masterRange.isIntersect(targetRange)) {

                return true
            }
        }
        return false
    }


    /**
     * Row deletion counterpart of isDelColIntersects, widening the copy's columns toward each
     * master's start column. The widening carries over to later masters.
     */
    override fun isDelRowIntersects(range: WRange<T>, name: String): Boolean {

        val virtualRange: Range<T> = WRangeImpl(name, range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol())
        for (masterRange in rangeList) {
            if (virtualRange.getStartCol() < masterRange.getStartCol()) {
                //expand the right side for finding style intersect or not
                virtualRange.setEndCol(masterRange.getEndCol())
            } else if (virtualRange.getStartCol() > masterRange.getStartCol()) {
                //expand the left side for finding style intersect or not
                virtualRange.setStartCol(masterRange.getStartCol())
            }

            if (masterRange.isIntersect(virtualRange)) {
                return true
            }
        }
        return false
    }
    /**
     * Returns true on the first master that equals or intersects range. The size check only skips
     * the loop for an empty list, which would return false anyway.
     */
    override fun isListIntersects(range: Range<T>): Boolean {
        if(rangeList.size > 0){
            rangeList.forEach{
                range1 -> if((range1.isEquals(range) ||(range1.isIntersect(range)))){
                return true
               }
            }
        }

        return false
    }

    /* private helpers */

    private fun shiftRight(colidx: Int, count: Int, r: Range<T>): MutableList<Range<T>> {
        // Works on one range: it moves r right when colidx is at or left of r's start, splits r at
        // colidx when colidx falls inside it, and otherwise returns r unchanged. The move changes
        // r itself, while the split builds two new ranges. Example with colidx 3 and count 2: cols
        // 5-7 become 7-9, and cols 1-6 split into 1-2 and 5-8.
        val shiftRanges = mutableListOf<Range<T>>()
        if (colidx <= r.getStartCol()) {
            //shift
            r.setStartCol(r.getStartCol() + count)
            r.setEndCol(r.getEndCol() + count)
            shiftRanges.add(r)
        } else if (r.containsColumn(colidx)) {
            //split
            val leftRange = RangeImpl<T>(r.getStartRow(), r.getStartCol(), r.getEndRow(), colidx - 1)
            // The right piece starts at colidx + count, leaving a gap of count columns for the
            // inserted cells, and its end moves by the same count.
            val rightRange = RangeImpl<T>(r.getStartRow(), colidx + count, r.getEndRow(), r.getEndCol() + count)
            shiftRanges.add(leftRange)
            shiftRanges.add(rightRange)
        } else {
            //not split not shift
            shiftRanges.add(r)
        }
        return shiftRanges
    }

    /**
     * Vertical counterpart of shiftRight, but a moved range is a new object here, so r is not
     * mutated. Example with rowidx 4 and count 3: rows 5-6 become 8-9, and rows 2-6 split into 2-3
     * and 7-9.
     */
    private fun shiftDown( rowidx: Int, count: Int, r: Range<T>): MutableList<Range<T>> {
        val shiftRanges = mutableListOf<Range<T>>()
        // Rows strictly above rowidx fall through to the last branch and keep r as it is.
        if (rowidx <= r.getStartRow()) {
            //shift
            val shifted = RangeImpl<T>(r.getStartRow() + count, r.getStartCol(), r.getEndRow() + count, r.getEndCol())
            shiftRanges.add(shifted)
        } else if (r.containsRow(rowidx)) {
            //split
            val upperRange = RangeImpl<T>(r.getStartRow(), r.getStartCol(), rowidx - 1, r.getEndCol())
            val lowerRange = RangeImpl<T>(rowidx + count, r.getStartCol(), r.getEndRow() + count, r.getEndCol())
            shiftRanges.add(upperRange)
            shiftRanges.add(lowerRange)
        } else {
            //not split not shift
            shiftRanges.add(r)
        }
        return shiftRanges
    }

    /**
     * Removes columns from colidx and pulls later columns left by count. The inside test uses
     * colidx + count as the far edge. Example with colidx 3 and count 2: cols 1-10 give 1-2 and
     * 3-8, cols 1-4 give 1-2, cols 4-8 give 3-6, cols 6-9 give 4-7, and cols 3-5 give an empty
     * list.
     */
    private fun shiftLeft(colidx: Int, count: Int, r: Range<T>): MutableList<Range<T>> {
        val shiftRanges = mutableListOf<Range<T>>()
        // Both edges lie inside r, so the pieces left of colidx and right of the removed span are
        // kept. The right one is pulled back to start at colidx.
        if (r.containsColumn(colidx) && r.containsColumn(colidx + count)) {
            if (colidx == r.getStartCol() && (colidx + count) == r.getEndCol()) {
                //dissolve
                return shiftRanges
            } else if (colidx == r.getStartCol()) {
                // r starts exactly at colidx, so no left piece remains. Only the shortened right
                // part is kept.
                val rightRange = RangeImpl<T>(r.getStartRow(), colidx, r.getEndRow(), r.getEndCol() - count)
                shiftRanges.add(rightRange)
            } else if ((colidx + count) == r.getEndCol()) {
                val leftRange = RangeImpl<T>(r.getStartRow(), r.getStartCol(), r.getEndRow(), colidx - 1)
                shiftRanges.add(leftRange)
            } else {
                val leftRange = RangeImpl<T>(r.getStartRow(), r.getStartCol(), r.getEndRow(), colidx - 1)
                shiftRanges.add(leftRange)

                val rightRange = RangeImpl<T>(r.getStartRow(), colidx, r.getEndRow(), r.getEndCol() - count)
                shiftRanges.add(rightRange)
            }
        } else if (r.containsColumn(colidx)) {
            //trim right
            if (colidx == r.getStartCol()) {
                //dissolve
                return shiftRanges
            }
            // Only colidx lies inside r, so everything from colidx on is cut. When r starts at
            // colidx, nothing remains and the list is empty.
            val leftRange = RangeImpl<T>(r.getStartRow(), r.getStartCol(), r.getEndRow(), colidx - 1)
            shiftRanges.add(leftRange)
        } else if (r.containsColumn(colidx + count)) {
            //trim left
            if ((colidx + count) == r.getEndCol()) {
                //dissolve
                return shiftRanges
            }
            // Only the far edge lies inside r, so r's surviving part starts at colidx after the
            // pull-back. If the far edge equals r's end, nothing is kept.
            val rightRange = RangeImpl<T>(r.getStartRow(), colidx, r.getEndRow(), r.getEndCol() - count)
            shiftRanges.add(rightRange)
        } else if (colidx < r.getStartCol() && r.getEndCol() < colidx + count) {
            //dissolve
            return shiftRanges
        } else if (colidx < r.getStartCol()) {
            //shift
            val shifted = RangeImpl<T>(r.getStartRow(), r.getStartCol() - count, r.getEndRow(), r.getEndCol() - count)
            // r lies wholly right of colidx and misses both edges, so it keeps its width and moves
            // left by count.
            shiftRanges.add(shifted)
        } else {
            shiftRanges.add(r)
        }
        return shiftRanges
    }
    /**
     * Vertical counterpart of shiftLeft, with rowidx + count as the far edge. Example with rowidx
     * 3 and count 2: rows 1-10 give 1-2 and 3-8, rows 1-4 give 1-2, rows 4-8 give 3-6, rows 6-9
     * give 4-7, and rows 4-4 give an empty list.
     */
    private fun shiftUp(rowidx: Int, count: Int, r: Range<T>): MutableList<Range<T>> {
        val shiftRanges = mutableListOf<Range<T>>()
        if (r.containsRow(rowidx) && r.containsRow(rowidx + count)) {
            if (rowidx == r.getStartRow() && (rowidx + count) == r.getEndRow()) {
                //dissolve
                return shiftRanges
            } else if (rowidx == r.getStartRow()) {
                val lowerRange = RangeImpl<T>(rowidx, r.getStartCol(), r.getEndRow() - count, r.getEndCol())
                shiftRanges.add(lowerRange)
            } else if ((rowidx + count) == r.getEndRow()) {
                val upperRange = RangeImpl<T>(r.getStartRow(), r.getStartCol(), rowidx - 1, r.getEndCol())
                shiftRanges.add(upperRange)
            } else {
                val upperRange = RangeImpl<T>(r.getStartRow(), r.getStartCol(), rowidx - 1, r.getEndCol())
                shiftRanges.add(upperRange)

                val lowerRange = RangeImpl<T>(rowidx, r.getStartCol(), r.getEndRow() - count, r.getEndCol())
                shiftRanges.add(lowerRange)
            }
        } else if (r.containsRow(rowidx)) {
            //trim bottom
            if (rowidx == r.getStartRow()) {
                //dissolve
                return shiftRanges
            }
            val upperRange = RangeImpl<T>(r.getStartRow(), r.getStartCol(), rowidx - 1, r.getEndCol())
            shiftRanges.add(upperRange)
        } else if (r.containsRow(rowidx + count)) {
            //trim top
            if ((rowidx + count) == r.getEndRow()) {
                //dissolve
                return shiftRanges
            }
            val lowerRange = RangeImpl<T>(rowidx, r.getStartCol(), r.getEndRow() - count, r.getEndCol())
            shiftRanges.add(lowerRange)
        } else if (rowidx < r.getStartRow() && r.getEndRow() < rowidx + count) {
            //dissolve
            return shiftRanges
        } else if (rowidx < r.getStartRow()) {
            //shift
            val shifted = RangeImpl<T>(r.getStartRow() - count, r.getStartCol(), r.getEndRow() - count, r.getEndCol())
            shiftRanges.add(shifted)
        } else {
            shiftRanges.add(r)
        }
        return shiftRanges
    }

    /**
     * Breaks targetRange into one-column strips and appends them to the live list through
     * addRange. Strips clear of range are kept whole, and intersecting strips keep only the parts
     * above and below range's rows. Example: target rows 1-5 cols 2-3 and range rows 2-3 cols 3-4
     * give col 2 rows 1-5, col 3 rows 1-1 and col 3 rows 4-5. Each strip gets targetRange's
     * property when it has one.
     */
    private fun splitRange(range: Range<T>, targetRange: Range<T>) {
        val startRow = targetRange.getStartRow()
        val endRow = targetRange.getEndRow()
        val startCol = targetRange.getStartCol()
        val endCol = targetRange.getEndCol()

        // A wide target yields one range per column, so the list can grow by the target's full
        // column count in a single call.
        for (column in startCol..endCol) {
            val masterRange: Range<T> = RangeImpl(startRow, column, endRow, column)
            if (targetRange.getProperty() != null) {
                masterRange.setProperty(targetRange.getProperty())
            }
            // The whole-column strip is built before this test. When it misses range it is added
            // as it is; otherwise it serves only to compute the upper and lower parts.
            if (!range.isIntersect(masterRange)) {
                addRange(masterRange)
            } else {
                // Only rows are cut here, because each strip is one column wide and lies either
                // wholly inside or wholly outside range's columns.
                if (masterRange.getStartRow() < range.getStartRow()) {
                    val upperRange: Range<T> = RangeImpl(masterRange.getStartRow(), column, range.getStartRow() - 1, column)
                    if (targetRange.getProperty() != null) {
                        upperRange.setProperty(targetRange.getProperty())
                    }
                    addRange(upperRange)
                }

                if (masterRange.getEndRow() > range.getEndRow()) {
                    val lowerRange: Range<T> = RangeImpl(range.getEndRow() + 1, column, masterRange.getEndRow(), column)
                    if (targetRange.getProperty() != null) {
                        lowerRange.setProperty(targetRange.getProperty())
                    }
                    addRange(lowerRange)
                }
            }
        }
    }

}
