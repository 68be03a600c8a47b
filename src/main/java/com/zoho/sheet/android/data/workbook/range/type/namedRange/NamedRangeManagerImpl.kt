/*
 * Keeps a workbook's named expressions in a map keyed by name, and keeps the absolute row and
 * column bounds of their ranges in step with edits to the active sheet: row and column inserts and
 * deletes, cell shifts, sheet renames and sheet deletes. Each edit method takes the
 * position-ordered list from getNamedExpList and walks every range of every expression. For each
 * range it records the range's previous text with genRangeStringWithSheetName before changing any
 * bound. It changes only bounds that are not relative, and only when the range's sheet is
 * workbook.activeSheetId. It then passes the range and that previous text to genNamedExpWithRange.
 * The shared state is expMap, which holds the expressions, and generatedExp, which holds the last
 * regenerated text.
 */
package com.zoho.sheet.android.data.workbook.range.type.namedRange

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import java.util.TreeMap

/**
 * The workbook passed in is read only for its activeSheetId, which decides which ranges a row,
 * column or shift edit may change.
 */
class NamedRangeManagerImpl(wb: Workbook) : NamedRangeManager {

    private val TAG = javaClass.simpleName

    /**
     * Compared with each range's parent sheet id in every structural edit, so changing it between
     * calls changes which ranges get adjusted.
     */
    var workbook : Workbook = wb

    /**
     * Holds only the text returned by the most recent genNamedExpWithRange call. Every range
     * visited overwrites it, so after a bulk edit it reflects the last range processed.
     */
    var generatedExp : String? = ""

    /**
     * Keyed by expressionName, so two expressions with the same name cannot both be stored. It has
     * no defined order; ordered access goes through getNamedExpList, which sorts by
     * expressionPostion.
     */
    var expMap : HashMap<String, NamedExpression>? = HashMap()

    /**
     * Puts the expression under its name. An existing entry with the same name is replaced, and no
     * check is made on its position or ranges.
     */
    override fun addRangeOrExp(namedExpression: NamedExpression) {
        expMap?.put(namedExpression.expressionName, namedExpression)
        var rangeListIter = namedExpression.expRangesList?.iterator()
        while(rangeListIter != null && rangeListIter.hasNext()){
            rangeListIter.next()
        }
    }

    /**
     * Removes the entry by name only, so any expression object registered under that name is
     * dropped.
     */
    override fun removeRangeOrExp(namedExpression: NamedExpression, currentRange: Range<SelectionProps>) {
        expMap?.remove(namedExpression.expressionName)
    }

    /**
     * Moves absolute row bounds down by count when rows are inserted at currRowIdx. Relative
     * bounds are left for the formula layer and become null here, so they are never compared or
     * changed.
     */
    override fun insertRow(currRowIdx: Int, count: Int, currentRange: Range<SelectionProps>) {
        var expList = getNamedExpList() ?: return
        displayAllNR(expList, currentRange)
        for(namedExp in expList){
            var rangeListIter = namedExp?.expRangesList?.iterator()
            while(rangeListIter!=null && rangeListIter.hasNext()){
                var range = rangeListIter.next()

                var preString = range.genRangeStringWithSheetName(currentRange)
                var parentSheetId = range.getNamedRange(currentRange)?.sheetId
                // Ranges on other sheets keep their bounds, but they still reach
                // genNamedExpWithRange below.
                if(parentSheetId == workbook.activeSheetId) {
                    // A relative start row is turned into null, so the branch below can only fire
                    // for an absolute start.
                    var startRow =
                        if (!range.isStartRowRelative) range.startRow else null
                    var endRow =
                        if (!range.isEndRowRelative) range.endRow else null

                    // Insert at or above the start moves the whole range. For example, rows 5..10
                    // with an insert at 3 and count 2 become 7..12.
                    if (startRow != null && currRowIdx <= startRow!!) {
                        if (!range.isStartRowRelative) {
                            range.startRow = range.startRow?.plus(count)
                        }
                        if (!range.isEndRowRelative) {
                            range.endRow = range.endRow?.plus(count)
                        }
                    } else if (endRow != null && currRowIdx <= endRow!!) {
                        if (!range.isEndRowRelative) {
                            range.endRow = range.endRow?.plus(count)
                        }
                    }
                }
                // Runs after the bounds change so the expression text is rebuilt from the new
                // bounds. It is given the text captured before the change.
                generatedExp = namedExp?.genNamedExpWithRange(range, preString)
            }
        }
        displayAllNR(expList, currentRange)
    }

    /**
     * Adjusts absolute row bounds when count rows starting at currRowIdx are deleted. The deletion
     * may lie wholly above the range, overlap its start, swallow it, or start inside it. When the
     * whole range is deleted, the bounds are left alone and isNamedRange is cleared instead.
     */
    override fun deleteRow(currRowIdx: Int, count: Int, currentRange: Range<SelectionProps>) {
        var expList = getNamedExpList() ?: return
        displayAllNR(expList, currentRange)
        for(namedExp in expList){
            var rangeListIter = namedExp?.expRangesList?.iterator()
            while(rangeListIter!=null && rangeListIter.hasNext()){
                var range = rangeListIter.next()

                // Captured before any bound changes, so genNamedExpWithRange gets the range's old
                // text alongside its new bounds.
                var preString = range.genRangeStringWithSheetName(currentRange)
                var parentSheetId = range.getNamedRange(currentRange)?.sheetId
                // Returning from this block skips the remaining adjustments for the current range
                run loop@ {
                    if(parentSheetId == workbook.activeSheetId) {
                        var startRow =
                            if (!range.isStartRowRelative) range.startRow else null
                        var endRow =
                            if (!range.isEndRowRelative) range.endRow else null

                        // Deletion starts at or above the range's first row. Because startRow is
                        // non-null here, the start row is known to be absolute.
                        if (startRow != null && currRowIdx <= startRow!!) {
                            // Deletion ends above the range, so both bounds move up by count. For
                            // example, rows 5..10 with a delete at 2 and count 3 (2+3 = 5 ≤ 5)
                            // become 2..7.
                            if (currRowIdx + count <= startRow!!) {
                                if (!range.isStartRowRelative) {
                                    range.startRow = startRow - count
                                }
                                if (!range.isEndRowRelative) {
                                    range.endRow = endRow?.minus(count)
                                }
                            } else if (endRow != null && currRowIdx + count > endRow!!) {
                                // startRow being non-null means the start row is absolute, so this
                                // test holds and the expression is always marked as no longer a
                                // named range in this case.
                                if (!range.isStartRowRelative || !range.isEndRowRelative ||
                                    !range.isStartColRelative || !range.isEndColRelative
                                ) {
                                    namedExp?.isNamedRange = false
                                }
                                if (range.isStartColRelative && range.isEndColRelative) {
                                    if (!range.isStartRowRelative && range.isEndRowRelative) {
                                        namedExp?.isNamedRange = false
                                    }
                                }
                                // Leaves the bounds untouched. generatedExp is still recomputed
                                // after the run block, because the return only leaves that block.
                                return@loop
                            } else if (range.isStartColRelative && range.isEndColRelative) {
                                // With both columns relative, an absolute start paired with a
                                // relative end drops the named-range status and keeps the bounds.
                                if (!range.isStartRowRelative && range.isEndRowRelative) {
                                    namedExp?.isNamedRange = false
                                    return@loop
                                } else {
                                    if (!range.isStartRowRelative) {
                                        range.startRow = currRowIdx
                                    }
                                    if (!range.isEndRowRelative) {
                                        range.endRow = endRow?.minus(count)
                                    }
                                }
                            } else {
                                // Same overlap handling when the columns are not both relative.
                                // The start lands on currRowIdx and the end shrinks by count.
                                if (!range.isStartRowRelative) {
                                    range.startRow = currRowIdx
                                }
                                if (!range.isEndRowRelative) {
                                    range.endRow = endRow?.minus(count)
                                }
                            }
                        } else if (startRow != null && endRow != null && currRowIdx > startRow && currRowIdx <= endRow) {
                            // This branch handles a deletion that begins strictly inside the
                            // range. If it runs past the end, the range is cut just above the
                            // deletion. For example, rows 5..10 with a delete at 8 and count 5
                            // become 5..7.
                            if (endRow < currRowIdx + count) {
                                if (!range.isEndRowRelative) {
                                    range.endRow = currRowIdx - 1
                                }
                            } else if (range.isStartColRelative && range.isEndColRelative &&
                                range.isStartRowRelative && !range.isEndRowRelative
                            ) {
                                namedExp?.isNamedRange = false
                            } else {
                                if (!range.isEndRowRelative) {
                                    // Deletion lies wholly inside the range, so only the end
                                    // moves. For example, rows 5..10 with a delete at 7 and count
                                    // 2 become 5..8.
                                    range.endRow = endRow - count
                                }
                            }
                        } else if (startRow != null && currRowIdx + count <= startRow!!) {
                            // Moves both bounds up by count when the deletion ends at or before
                            // the range's start row.
                            if (!range.isStartRowRelative) {
                                range.startRow = startRow - count
                            }
                            if (!range.isEndRowRelative) {
                                range.endRow = endRow?.minus(count)
                            }
                        }
                    }
                }
                // Runs for every range, including ranges on other sheets and ranges whose
                // processing returned early above.
                generatedExp = namedExp?.genNamedExpWithRange(range, preString)
            }
        }
        displayAllNR(expList, currentRange)
    }

    /**
     * Column counterpart of insertRow. It applies the same start-or-inside rules to startCol and
     * endCol, and only to absolute bounds on the active sheet.
     */
    override fun insertCol(currColIdx: Int, count: Int, currentRange: Range<SelectionProps>) {
        var expList = getNamedExpList() ?: return
        displayAllNR(expList, currentRange)
        for(namedExp in expList){
            var rangeListIter = namedExp?.expRangesList?.iterator()
            while(rangeListIter!=null && rangeListIter.hasNext()){
                var range = rangeListIter.next()

                var preString = range.genRangeStringWithSheetName(currentRange)
                var parentSheetId = range.getNamedRange(currentRange)?.sheetId
                if(parentSheetId == workbook.activeSheetId) {
                    var startCol = if (!range.isStartColRelative) range.startCol else null
                    var endCol = if (!range.isEndColRelative) range.endCol else null

                    // For example, columns 4..8 with an insert at 2 and count 3 become 7..11. An
                    // insert at 6 with count 3 gives 4..11.
                    if (startCol != null && currColIdx <= startCol!!) {
                        if (!range.isStartColRelative) {
                            range.startCol = range.startCol?.plus(count)
                        }
                        if (!range.isEndColRelative) {
                            range.endCol = range.endCol?.plus(count)
                        }
                    } else if (endCol != null && currColIdx <= endCol!!) {
                        if (!range.isEndColRelative) {
                            range.endCol = range.endCol?.plus(count)
                        }
                    }
                }
                generatedExp = namedExp?.genNamedExpWithRange(range, preString)
            }
        }
        displayAllNR(expList, currentRange)
    }
    /**
     * Column counterpart of deleteRow. It has the same cases: deletion wholly before the range,
     * overlapping its start, covering it entirely, or starting inside it. The row and column
     * relativity tests are swapped to match.
     */
    override fun deleteCol(currColIdx: Int, count: Int, currentRange: Range<SelectionProps>) {
        var expList = getNamedExpList() ?: return
        displayAllNR(expList, currentRange)
        for(namedExp in expList){
            var rangeListIter = namedExp?.expRangesList?.iterator()
            while(rangeListIter!=null && rangeListIter.hasNext()){
                var range = rangeListIter.next()

                var preString = range.genRangeStringWithSheetName(currentRange)
                var parentSheetId = range.getNamedRange(currentRange)?.sheetId
                // Returning from this block skips the remaining adjustments for the current range
                run loop@{
                    if(parentSheetId == workbook.activeSheetId) {
                        var startCol = if (!range.isStartColRelative) range.startCol else null
                        var endCol = if (!range.isEndColRelative) range.endCol else null

                        if (startCol != null && currColIdx <= startCol!!) {
                            // For example, columns 6..9 with a delete at 2 and count 3 (5 ≤ 6)
                            // become 3..6.
                            if (currColIdx + count <= startCol!!) {
                                if (!range.isStartColRelative) {
                                    range.startCol = startCol - count
                                }
                                if (!range.isEndColRelative) {
                                    range.endCol = endCol?.minus(count)
                                }
                            } else if (endCol != null && currColIdx + count > endCol!!) {
                                // Columns 6..9 with a delete at 5 and count 6 (11 > 9) remove the
                                // whole range. An absolute start column guarantees the flag is
                                // cleared here.
                                if (!range.isStartRowRelative || !range.isEndRowRelative ||
                                    !range.isStartColRelative || !range.isEndColRelative
                                ) {
                                    namedExp?.isNamedRange = false
                                }
                                if (range.isStartRowRelative && range.isEndRowRelative) {
                                    if (!range.isStartColRelative && range.isEndColRelative) {
                                        namedExp?.isNamedRange = false
                                    }
                                }
                                return@loop
                            } else if (range.isStartRowRelative && range.isEndRowRelative) {
                                if (!range.isStartColRelative && range.isEndColRelative) {
                                    namedExp?.isNamedRange = false
                                    return@loop
                                } else {
                                    if (!range.isStartColRelative) {
                                        range.startCol = currColIdx
                                    }
                                    if (!range.isEndColRelative) {
                                        range.endCol = endCol?.minus(count)
                                    }
                                }
                            } else {
                                if (!range.isStartColRelative) {
                                    range.startCol = currColIdx
                                }
                                if (!range.isEndColRelative) {
                                    range.endCol = endCol?.minus(count)
                                }
                            }
                        } else if (startCol != null && endCol != null && currColIdx > startCol && currColIdx <= endCol) {
                            // For example, columns 6..9 with a delete at 8 and count 5 cut the
                            // range to 6..7.
                            if (endCol < currColIdx + count) {
                                if (!range.isEndColRelative) {
                                    range.endCol = currColIdx - 1
                                }
                            } else if (range.isStartRowRelative && range.isEndRowRelative &&
                                !range.isStartColRelative && range.isEndColRelative
                            ) {
                                namedExp?.isNamedRange = false
                            } else {
                                if (!range.isEndColRelative) {
                                    // For example, columns 6..9 with a delete at 7 and count 2
                                    // become 6..7.
                                    range.endCol = endCol - count
                                }
                            }
                        } else if (startCol != null && currColIdx + count <= startCol!!) {
                            if (!range.isStartColRelative) {
                                range.startCol = startCol - count
                            }
                            if (!range.isEndColRelative) {
                                range.endCol = endCol?.minus(count)
                            }
                        }
                    }
                }

                // Regenerates the text for every range, whatever branch was taken above.
                generatedExp = namedExp?.genNamedExpWithRange(range, preString)
            }
        }
        displayAllNR(expList, currentRange)
    }

    /**
     * Handles cells inserted by shifting a selection downward. A range moves only if all four of
     * its bounds are absolute and both its start and end columns lie within the selection's
     * columns. The shift amount is the selection's height, endRow - startRow + 1.
     */
    override fun shiftCellsDown(selectedRange: Range<SelectionProps>, currentRange: Range<SelectionProps>) {
        var expList = getNamedExpList() ?: return

        for(namedExp in expList){
            var rangeListIter = namedExp?.expRangesList?.iterator()
            while(rangeListIter!=null && rangeListIter.hasNext()){
                var range = rangeListIter.next()
                var preString = range.genRangeStringWithSheetName(currentRange)
                var parentSheetId = range.getNamedRange(currentRange)?.sheetId

                if(parentSheetId == workbook.activeSheetId) {
                    var startRow =
                        if (!range.isStartRowRelative) range.startRow else null
                    var endRow =
                        if (!range.isEndRowRelative) range.endRow else null
                    var startCol =
                        if (!range.isStartColRelative) range.startCol else null
                    var endCol =
                        if (!range.isEndColRelative) range.endCol else null
                    // Any relative bound makes its variable null, which skips the whole range,
                    // including regeneration.
                    if (startRow != null && endRow != null &&
                        endCol != null && startCol != null
                    ) {
                        // A range that sticks out past either side of the selection's columns is
                        // not moved.
                        var isStartColIntersects = selectedRange.containsColumn(startCol)
                        var isEndColIntersects = selectedRange.containsColumn(endCol)

                        if (isStartColIntersects && isEndColIntersects) {
                            // For example, with range rows 5..10, a selection of rows 3..4 (height
                            // 2) moves it to 7..12. A selection of rows 7..8 only extends the end
                            // to 12. A selection starting below row 10 changes nothing.
                            if (selectedRange.startRow <= endRow) {
                                if (selectedRange.startRow <= startRow) {
                                    range.startRow = startRow +
                                        ((selectedRange.endRow - selectedRange.startRow) + 1)

                                    range.endRow = endRow +
                                        ((selectedRange.endRow - selectedRange.startRow) + 1)

                                } else if (selectedRange.startRow > startRow) {
                                    range.endRow = endRow +
                                        ((selectedRange.endRow - selectedRange.startRow) + 1)
                                }
                            }
                        }
                        // Unlike shiftCellsRight, regeneration happens only for ranges with all
                        // four bounds absolute.
                        generatedExp = namedExp?.genNamedExpWithRange(range, preString)
                    }
                }

            }
        }
    }

    /**
     * Horizontal counterpart of shiftCellsDown. It needs all four bounds absolute and both of the
     * range's rows inside the selection's rows, and it shifts by the selection's width, endCol -
     * startCol + 1.
     */
    override fun shiftCellsRight(selectedRange: Range<SelectionProps>, currentRange: Range<SelectionProps>) {
        var expList = getNamedExpList() ?: return
        for(namedExp in expList){
            var rangeListIter = namedExp?.expRangesList?.iterator()
            while(rangeListIter!=null && rangeListIter.hasNext()){
                var range = rangeListIter.next()

                var preString = range.genRangeStringWithSheetName(currentRange)
                var parentSheetId = range.getNamedRange(currentRange)?.sheetId
                if(parentSheetId == workbook.activeSheetId) {
                    var startRow =
                        if (!range.isStartRowRelative) range.startRow else null
                    var endRow =
                        if (!range.isEndRowRelative) range.endRow else null
                    var startCol =
                        if (!range.isStartColRelative) range.startCol else null
                    var endCol =
                        if (!range.isEndColRelative) range.endCol else null

                    if (startRow != null && endRow != null &&
                        endCol != null && startCol != null
                    ) {
                        var isStartRowIntersects = selectedRange.containsRow(startRow)
                        var isEndRowIntersects = selectedRange.containsRow(endRow)

                        if (isStartRowIntersects && isEndRowIntersects) {
                            // For example, with range columns 5..10, a selection of columns 2..4
                            // (width 3) moves it to 8..13. A selection of columns 7..9 extends
                            // only the end to 13.
                            if (selectedRange.startCol <= endCol) {
                                if (selectedRange.startCol <= startCol) {
                                    range.startCol = startCol +
                                        ((selectedRange.endCol - selectedRange.startCol) + 1)

                                    range.endCol = endCol +
                                        ((selectedRange.endCol - selectedRange.startCol) + 1)

                                } else if (selectedRange.startCol > startCol) {
                                    range.endCol = endCol +
                                        ((selectedRange.endCol - selectedRange.startCol) + 1)
                                }
                            }
                        }

                    }

                }
                // Called for every range on every path, including relative and off-sheet ranges.
                generatedExp = namedExp?.genNamedExpWithRange(range, preString)
            }
        }
    }

    /**
     * Handles cells removed by shifting those to the right of the selection leftward. It needs all
     * four bounds absolute and both of the range's rows inside the selection's rows. The range
     * shrinks, moves left, or stops being a named range, depending on where the selected columns
     * fall.
     */
    override fun shiftCellsLeft(selectedRange: Range<SelectionProps>, currentRange: Range<SelectionProps>) {
        var expList = getNamedExpList() ?: return
        for(namedExp in expList){
            var rangeListIter = namedExp?.expRangesList?.iterator()
            while(rangeListIter!=null && rangeListIter.hasNext()){
                var range = rangeListIter.next()
                var preString = range.genRangeStringWithSheetName(currentRange)
                var parentSheetId = range.getNamedRange(currentRange)?.sheetId
                if(parentSheetId == workbook.activeSheetId) {
                    var startRow =
                            if (!range.isStartRowRelative) range.startRow else null
                    var endRow =
                            if (!range.isEndRowRelative) range.endRow else null
                    var startCol =
                            if (!range.isStartColRelative) range.startCol else null
                    var endCol =
                            if (!range.isEndColRelative) range.endCol else null

                    if (startRow != null && endRow != null &&
                            endCol != null && startCol != null
                    ) {
                        var isStartRowIntersects = selectedRange.containsRow(startRow)
                        var isEndRowIntersects = selectedRange.containsRow(endRow)

                        if (isStartRowIntersects && isEndRowIntersects) {
                            if (selectedRange.startCol <= endCol) {
                                if (selectedRange.startCol <= startCol) {
                                    // For example, a selection of columns 3..12 over range 5..10
                                    // covers every column, so only the named-range flag changes.
                                    if (selectedRange.endCol >= endCol) {
                                        //the selection covers the whole range, so it is no longer a named range
                                        namedExp?.isNamedRange = false
                                    } else if (selectedRange.endCol < endCol &&
                                            selectedRange.endCol > startCol) {
                                        //decrementing the range
                                        range.startCol = selectedRange.startCol
                                        // For example, a selection of columns 3..7 over range
                                        // 5..10 (width 5) gives 3..5: the start snaps to the
                                        // selection start and the end drops by 5.
                                        range.endCol = endCol -
                                                ((selectedRange.endCol - selectedRange.startCol) + 1)
                                    } else if (selectedRange.endCol <= startCol) {
                                        //decrementing the range
                                        range.startCol = startCol -
                                                ((selectedRange.endCol - selectedRange.startCol) + 1)
                                        // For example, a selection of columns 2..4 over range
                                        // 5..10 (width 3) moves the range to 2..7.
                                        range.endCol = endCol -
                                                ((selectedRange.endCol - selectedRange.startCol) + 1)
                                    }
                                } else if (selectedRange.startCol > startCol &&
                                        selectedRange.startCol <= endCol) {
                                    // Selection starts inside the range. For example, a selection
                                    // of 7..8 over range 5..10 gives 5..8, and a selection of
                                    // 7..12 cuts it to 5..6.
                                    if (selectedRange.endCol <= endCol) {
                                        //Decrement the endCol
                                        range.endCol = endCol -
                                                ((selectedRange.endCol - selectedRange.startCol) + 1)
                                    } else if (selectedRange.endCol > endCol) {
                                        //Decrement the endCol
                                        range.endCol = selectedRange.startCol - 1
                                    }
                                }
                            }
                        }

                    }
                }
                generatedExp = namedExp?.genNamedExpWithRange(range, preString)
            }
        }
    }

    /**
     * Vertical counterpart of shiftCellsLeft. It needs all four bounds absolute and both of the
     * range's columns inside the selection's columns, and it works on rows with the same cases.
     */
    override fun shiftCellsUp(selectedRange: Range<SelectionProps>, currentRange: Range<SelectionProps>) {
        var expList = getNamedExpList() ?: return

        for(namedExp in expList){
            var rangeListIter = namedExp?.expRangesList?.iterator()
            while(rangeListIter!=null && rangeListIter.hasNext()){
                var range = rangeListIter.next()
                var preString = range.genRangeStringWithSheetName(currentRange)

                var parentSheetId = range.getNamedRange(currentRange)?.sheetId

                if(parentSheetId == workbook.activeSheetId) {
                    var startRow =
                            if (!range.isStartRowRelative) range.startRow else null
                    var endRow =
                            if (!range.isEndRowRelative) range.endRow else null
                    var startCol =
                            if (!range.isStartColRelative) range.startCol else null
                    var endCol =
                            if (!range.isEndColRelative) range.endCol else null

                    if (startRow != null && endRow != null &&
                            endCol != null && startCol != null
                    ) {
                        var isStartColIntersects = selectedRange.containsColumn(startCol)
                        var isEndColIntersects = selectedRange.containsColumn(endCol)

                        if (isStartColIntersects && isEndColIntersects) {
                            if (selectedRange.startRow <= endRow) {
                                if (selectedRange.startRow <= startRow) {
                                    // For example, with range rows 5..10, a selection of rows
                                    // 4..10 drops the named-range flag.
                                    if (selectedRange.endRow >= endRow) {
                                        //the selection covers the whole range, so it is no longer a named range
                                        namedExp?.isNamedRange = false
                                    } else if (selectedRange.endRow < endRow && selectedRange.endRow > startRow) {
                                        //Decrementing the range
                                        range.startRow = selectedRange.startRow
                                        // For example, a selection of rows 3..7 (height 5) gives
                                        // 3..5.
                                        range.endRow = endRow - ((selectedRange.endRow - selectedRange.startRow) + 1)
                                    } else if (selectedRange.endRow <= startRow) {
                                        //Decrementing the range
                                        range.startRow = startRow - ((selectedRange.endRow - selectedRange.startRow) + 1)
                                        // For example, a selection of rows 2..4 (height 3) gives
                                        // 2..7.
                                        range.endRow = endRow - ((selectedRange.endRow - selectedRange.startRow) + 1)
                                    }
                                } else if (selectedRange.startRow > startRow &&
                                    selectedRange.startRow <= endRow) {
                                    // For example, a selection of rows 7..8 gives 5..8, and a
                                    // selection of rows 7..12 gives 5..6.
                                    if (selectedRange.endRow <= endRow) {
                                        //Decrement endRow
                                        range.endRow = endRow - ((selectedRange.endRow - selectedRange.startRow) + 1)
                                    } else if (selectedRange.endRow > endRow) {
                                        //Decrement endRow
                                        range.endRow = selectedRange.startRow - 1
                                    }
                                }
                            }
                        }

                    }
                }
                generatedExp = namedExp?.genNamedExpWithRange(range, preString)
            }
        }
    }


    /**
     * Returns the manager's own map rather than a copy, so callers that add or remove entries
     * change what every other method sees.
     */
    override fun getNamedExpMap() : HashMap<String, NamedExpression>? {
        return expMap
    }

    /**
     * Builds a new list ordered by expressionPostion on each call, and every structural edit walks
     * expressions in this order. An empty map gives an empty list.
     */
    override fun getNamedExpList(): MutableList<NamedExpression?>? {
        var expNavMap = TreeMap<Int?, NamedExpression?>()
        var expMapIter = expMap?.values?.iterator()
        while(expMapIter != null && expMapIter.hasNext()){
            var expression = expMapIter.next()
            // Two expressions with the same position collapse to one: the one iterated later
            // replaces the earlier. A null position makes TreeMap throw NullPointerException,
            // because natural ordering rejects null keys.
            expNavMap.put(expression?.expressionPostion, expression)
        }
        return expNavMap.values.toMutableList()

    }

    /**
     * Names come back in the map's unordered key order, unlike getNamedExpList, which is sorted by
     * position.
     */
    override fun getNamedExpNameList(): MutableList<String>? {
        return expMap?.keys?.toMutableList()
    }

    /**
     * For expressions still flagged as named ranges, clears the sheet id of every range on the
     * given sheet and regenerates with an empty previous text. The regenerated text is not kept in
     * generatedExp.
     */
    override fun changeSheetNameUponDeletion(sheetId: String?) {
        var nameExpList = getNamedExpList() ?: return
        for(namedExp in nameExpList){
            var rangeListIter = namedExp?.expRangesList?.iterator()
            while(rangeListIter!= null && rangeListIter.hasNext()){
                var range = rangeListIter.next()
                if(namedExp != null && namedExp.isNamedRange) {
                    if (range.sheetId == sheetId) {
                        range.sheetId = ""
                        namedExp.genNamedExpWithRange(range, "")
                    }
                }
            }

        }
    }

    private fun displayAllNR(expList: List<NamedExpression?>, currentRange: Range<SelectionProps>) {
        for(namedExp in expList){
            var rangeListIter = namedExp?.expRangesList?.iterator()
            while(rangeListIter != null && rangeListIter.hasNext()){
                rangeListIter.next()
            }
        }
    }

    /**
     * Returns true as soon as any range of any expression intersects range, and false when there
     * are no expressions or no hit.
     */
    override fun isIntersects(range: Range<SelectionProps>, currentRange: Range<SelectionProps>): Boolean {
        val expList = getNamedExpList() ?: return false
        for(namedExp in expList) {
            var rangeListIter = namedExp?.expRangesList?.iterator()
            while (rangeListIter != null && rangeListIter.hasNext()) {
                var namedRange = rangeListIter.next()
                if(namedRange.isIntersect(range)){
                    return true;
                }
            }
        }
        return false
    }

    /**
     * Renames the sheet reference on every range whose sheetId equals renamedSheetId. Every
     * range's text is regenerated, matched or not.
     */
    override fun renameSheet(renamedSheetId : String,
        newName: String,
        activeCellRange: Range<SelectionProps>
    ) {
        val expList = getNamedExpList() ?: return
        for(namedExp in expList){
            var rangeListIter = namedExp?.expRangesList?.iterator()
            while(rangeListIter!= null && rangeListIter.hasNext()){
                var range = rangeListIter.next()
                // Taken before onSheetRename so the regenerated text can be paired with the name
                // that was shown before.
                var previousString = range.genRangeStringWithSheetName(activeCellRange)
                if(range.sheetId == renamedSheetId) {
                    range.onSheetRename(newName)
                }
                generatedExp = namedExp?.genNamedExpWithRange(
                    range, previousString
                )
            }
        }
        displayAllNR(expList, activeCellRange)
    }

    /**
     * Points every range on the deleted sheet at "#REF!" and turns its expression into a plain
     * expression with setAsExpression. Each range's text is then regenerated against the text it
     * had before.
     */
    override fun onSheetDelete(deletedSheetId : String, activeCellRange: Range<SelectionProps>) {
        val expList = getNamedExpList() ?: return
        for(namedExp in expList){
            var rangeListIter = namedExp?.expRangesList?.iterator()
            while(rangeListIter!= null && rangeListIter.hasNext()){
                var range = rangeListIter.next()
                var previousString = range.genRangeStringWithSheetName(activeCellRange)
                // A range already set to "#REF!" is skipped, so a repeated delete does not process
                // it again.
                if(range.sheetId != "#REF!"
                    && range.sheetId == deletedSheetId){
                    range.onSheetRename("#REF!")
                    range.sheetId = "#REF!"
                    namedExp?.setAsExpression()
                }
                generatedExp = namedExp?.genNamedExpWithRange(
                    range, previousString
                )
            }
        }
        displayAllNR(expList, activeCellRange)
    }

    override fun updateAllNamedExpressions() {
        TODO("Update all the named expression in the list with respect to active_cell_range when onTap is called")
    }

    /**
     * Goes through getNamedExpList, so each call sorts the whole map again. It returns 0 when that
     * list is null.
     */
    override fun getNamedExpListSize() : Int{
        var nExpList = getNamedExpList()
        return nExpList?.size ?: 0
    }
}
