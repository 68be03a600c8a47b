/*
 * Turns touch positions on the sheet grid into a selection range, for plain cell taps, row or
 * column header taps, and drags of a selection box's handles. getRange starts a gesture: it
 * records an active cell, picks an anchor (fixedX, fixedY) from the tapped handle and the current
 * box range, and builds the range from the anchor to the touch. modify is then called for each
 * later move and reuses that anchor and handle. The header handlers can move the anchor and clamp
 * the moving edge, and mergeHiddenRangeHandler turns the two corners into rows and columns and
 * widens the result over merged cells. setFixedRange must run before a drag of handles 1, 3, 5 or
 * 7.
 */
package com.zoho.sheet.android.reader.feature.selection

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.utils.ZSLogger

class RangePredictor(var tapType: Int, var considerMerge: Boolean) {
    /**
     * Active cell position in sheet coordinates; trimActiveCoords moves it back to the anchor
     * corner whenever it falls outside the current selection.
     */
    var actX: Float = 0.toFloat()
    var actY: Float = 0.toFloat()
    /**
     * Anchor corner of the selection, the end that stays put while the other follows the finger;
     * both the fixed-coordinate prediction and the header handlers write it.
     */
    var fixedX: Float = 0.toFloat()
    var fixedY: Float = 0.toFloat()
    /**
     * Index of the handle being dragged: -1 is a plain tap, 0 and 4 are the corner handles, and 1,
     * 3, 5, 7 are edge handles that move only one axis. The prediction and merge steps can flip it
     * between 0 and 4, 1 and 5, or 3 and 7.
     */
    var point: Int = 0
    /**
     * Range the drag started from; the edge-handle branches dereference it with !!, so it must be
     * set through setFixedRange first.
     */
    var fixedRange: Range<SelectionProps>? = null
    /**
     * Starts as the constructor flag and is overwritten by setFixedRange with whether the fixed
     * range touches any merged cell.
     */
    var containsMerge = considerMerge
    /**
     * True when the merged cells met by the fixed range line up with it on the header axis;
     * together with containsMerge it selects the merge-aware snapping branches.
     */
    var headerOverlapsMerge = false

    init {
        this.point = -1
    }

    /**
     * Starts a gesture. Without a box range the active cell comes from the tap itself; with one it
     * keeps its earlier value. Returns the anchored range, widened over merges for taps and corner
     * handles.
     */
    fun getRange(workbook: Workbook, sheet: Sheet?, absX: Float, absY: Float, point: Int, csbRange: Range<*>?): Range<SelectionProps>? {
        this.point = point
        if (csbRange == null) {
            val idx = predictActiveCellIdx(sheet, absX, absY, tapType)
            setActiveCoords(idx[0], idx[1])
        }
        // predictFixedX can flip this.point between 0 and 4, so predictFixedY must run after it
        // and read this.point, not the argument.
        val fx = predictFixedX(sheet, absX, tapType, this.point, csbRange)
        val fy = predictFixedY(sheet, absY, tapType, this.point, csbRange)
        persistFixedCoords(fx, fy)
        // Runs after the anchor is stored so the active cell is checked against the new selection
        // bounds.
        trimActiveCoords(fixedX, fixedY, absX, absY)
        ZSLogger.LOGD(TAG, "getRange $fixedX $fixedY $absX $absY $actX $actY")

        // These handlers may overwrite fixedX and fixedY, and the merge step below reads the
        // properties afterwards, so the order must stay.
        val fsx = fsColHeaderSELHandlerX(workbook, sheet, absX, csbRange, tapType,
                this.point, fixedX)
        val fsy = fsRowHeaderSELHandlerY(workbook, sheet, absY, csbRange, tapType, this.point,
                fixedY)

        // Gets the point argument as passed in, not this.point that prediction may have flipped;
        // with no box the handle is not re-evaluated here.
        val mergedRange: Range<*>?
        mergedRange = mergeHiddenRangeHandler(workbook, sheet, null, point,
                fixedX, fixedY, fsx, fsy)

        return mergedRange as Range<SelectionProps>?
    }

    /**
     * Handles each move after getRange: the anchor is not predicted again, only the moving side is
     * recomputed. The handle chosen by the merge step is written back to the box.
     */
    fun modify(workbook: Workbook, sheet: Sheet?, csbBox: CustomSelectionBox,
               absX: Float, absY: Float, csbRange: Range<*>?): Range<SelectionProps>? {
        trimActiveCoords(fixedX, fixedY, absX, absY)
        val fsx = fsColHeaderSELHandlerX(workbook, sheet, absX, csbRange, tapType,
                this.point, fixedX)
        val fsy = fsRowHeaderSELHandlerY(workbook, sheet, absY, csbRange, tapType, this.point,
                fixedY)
        val mergedRange: Range<*>?
        mergedRange = mergeHiddenRangeHandler(workbook, sheet, csbBox, point,
                fixedX, fixedY, fsx, fsy)
        // point here is the property, so the box receives any handle change made by
        // mergeHiddenRangeHandler.
        csbBox.touchPoint = point
        return mergedRange as Range<SelectionProps>?
    }

    /**
     * Returns a pair for setActiveCoords. For a plain cell tap it holds the left edge of the
     * tapped column and the top of the tapped row, for example the left of column 3 and the top of
     * row 7 for a tap inside C8.
     */
    private fun predictActiveCellIdx(sheet: Sheet?, absX: Float, absY: Float, tapType: Int): FloatArray {
        val idx = FloatArray(2)
        if (tapType == ZSheetConstants.ROW_HEADER) {
            val rowIndex = sheet!!.getRowHeaderPosition(absX)
            idx[0] = rowIndex.toFloat()
            idx[1] = sheet.viewportBoundaries.startCol.toFloat()
            return idx
        } else if (tapType == ZSheetConstants.COLUMN_HEADER) {
            val startRow = sheet!!.viewportBoundaries.startRow
            val colIndex = sheet.getColHeaderPosition(absY)
            idx[0] = startRow.toFloat()
            idx[1] = colIndex.toFloat()
            return idx
        }
        // Cell tap: row comes from the vertical position, column from the horizontal one.
        val rowIndex = sheet!!.getRowHeaderPosition(absY)
        val colIndex = sheet.getColHeaderPosition(absX)
        idx[0] = sheet.getColumnLeft(colIndex)
        idx[1] = sheet.getRowTop(rowIndex)
        return idx
    }

    /**
     * A row header tap anchors at column 0 so the selection spans whole rows. With a box range the
     * anchor is the column edge opposite the dragged handle; with no box or sheet the touch itself
     * becomes the anchor.
     */
    fun predictFixedX(sheet: Sheet?, absX: Float, tapType: Int, point: Int,
                      csbRange: Range<*>?): Float {
        if (tapType == ZSheetConstants.ROW_HEADER) {
            return sheet!!.getColumnLeft(0)
        } else if (csbRange != null && sheet != null) {
            when (point) {
                // Example: box columns 2..5, handle 0, finger reaches column 7. Since 7 > 5 the
                // handle becomes 4 and the anchor is the left of column 5, so dragging past the
                // far edge turns the selection around.
                0 -> {
                    val col = sheet.getColHeaderPosition(absX)
                    if (col > csbRange.endCol) {
                        this.point = 4
                    }
                    return sheet.getColumnLeft(csbRange.endCol)
                }
                // Handles 1 and 3 keep the start column fixed, as do 4 and 5; handle 7 keeps the
                // end column.
                1, 3 -> return sheet.getColumnLeft(csbRange.startCol)
                4 -> {
                    val col2 = sheet.getColHeaderPosition(absX)
                    if (col2 < csbRange.startCol) {
                        this.point = 0
                    }
                    return sheet.getColumnLeft(csbRange.startCol)
                }
                5 -> return sheet.getColumnLeft(csbRange.startCol)
                7 -> return sheet.getColumnLeft(csbRange.endCol)
            }
            return absX
        } else {
            return absX
        }
    }

    /**
     * Same scheme on the row axis: a column header tap anchors at row 0, handle 1 anchors at the
     * end row, and handles 3, 5, 7 and 4 anchor at the start row.
     */
    fun predictFixedY(sheet: Sheet?, absY: Float, tapType: Int, point: Int,
                      csbRange: Range<*>?): Float {
        if (tapType == ZSheetConstants.COLUMN_HEADER) {
            return sheet!!.getRowTop(0)
        } else if (csbRange != null && sheet != null) {
            when (point) {
                0 -> {
                    val row = sheet.getRowHeaderPosition(absY)
                    if (row > csbRange.endRow)
                        this.point = 4

                    return sheet.getRowTop(csbRange.endRow)
                }
                1 -> return sheet.getRowTop(csbRange.endRow)
                3, 5, 7 -> return sheet.getRowTop(csbRange.startRow)
                4 -> {
                    val row = sheet.getRowHeaderPosition(absY)
                    if (row < csbRange.startRow)
                        this.point = 0
                    return sheet.getRowTop(csbRange.startRow)
                }
            }
            return absY
        } else {
            return absY
        }
    }

    /**
     * Swaps the bounds where needed, then resets each active coordinate to the lower bound if it
     * lies outside them. Example: anchor x 100, touch x 40, actX 120 gives bounds 40..100; 120 is
     * outside, so actX becomes 40.
     */
    private fun trimActiveCoords(x0In: Float, y0In: Float, xIn: Float, yIn: Float) {
        var x0 = x0In
        var y0 = y0In
        var x = xIn
        var y = yIn
        // order the bounds so that x0 <= x and y0 <= y
        if (x0 > x) {
            // Swap without a temporary: x + x0 is computed with the old values, also() then sets x
            // to the old x0, and subtracting x0 leaves the old x in x0.
            x0 = x + x0 - x0.also { x = it }
        }
        if (y0 > y) {
            y0 = y + y0 - y0.also { y = it }
        }
        actX = if (actX < x0 || actX > x) x0 else actX
        actY = if (actY < y0 || actY > y) y0 else actY
    }

    /**
     * Returns the x coordinate of the moving side. Row header taps reach the last permitted
     * column; handles 3 and 7 move only the column edge, snapped around the fixed range; handles 1
     * and 5 keep the fixed range's end column. Other handles return the touch unchanged.
     */
    private fun fsColHeaderSELHandlerX(workbook: Workbook, sheet: Sheet?, absXIn: Float, csbRange: Range<*>?,
                                       tapType: Int, point: Int, fixedX: Float): Float {
        var absX = absXIn
        // A negative x, left of the grid, is treated as the first visible column.
        if (absX < 0) {
            if (sheet != null) {
                absX = sheet.getColumnLeft(sheet.viewportBoundaries.startCol)
            }
        }
        if (sheet != null) {
            var colPosition: Int = sheet.getColHeaderPosition(absX)

            if (tapType == ZSheetConstants.ROW_HEADER)
                return sheet.getColumnLeft(workbook.maxPermittedCols - 1)
            // Handle 3 keeps the fixed range's start column as anchor, so the moving column must
            // end at or past its end column.
            if (point == 3) {
                this.fixedX = sheet.getColumnLeft(fixedRange!!.startCol)
                // Merge-aware snapping steps by the fixed range's colSpan. Example: a touch beyond
                // the box end column is moved to endCol + 1 + colSpan; a touch at or before the
                // box start moves the anchor to the fixed end column and the edge to startCol -
                // (colSpan + 1).
                if (containsMerge && headerOverlapsMerge && fixedRange != null && csbRange != null) {
                    if (colPosition <= fixedRange!!.endCol && colPosition >= fixedRange!!.startCol) {
                        colPosition = fixedRange!!.endCol
                    } else if (colPosition > csbRange.endCol) {
                        colPosition = csbRange.endCol + 1 + fixedRange!!.colSpan
                    } else if (colPosition < csbRange.endCol - fixedRange!!.colSpan) {
                        if (colPosition > csbRange.startCol) {
                            colPosition = csbRange.endCol - (fixedRange!!.colSpan + 1)
                        } else {
                            this.fixedX = sheet.getColumnLeft(fixedRange!!.endCol)
                            colPosition = csbRange.startCol - (fixedRange!!.colSpan + 1)
                        }
                    } else if (colPosition < csbRange.startCol) {
                        colPosition = csbRange.startCol
                    } else {
                        colPosition = csbRange.endCol
                    }
                } else {
                    // Without merges only a touch strictly inside the fixed columns is snapped.
                    // Example: fixed columns 2..4 and a touch in column 3 give column 4, so the
                    // selection cannot shrink below the fixed range.
                    if (fixedRange != null
                            && colPosition <= fixedRange!!.endCol && colPosition > fixedRange!!.startCol) {
                        colPosition = fixedRange!!.endCol
                    }
                }
                // Snapping can step past the sheet, so the column is clamped to the last permitted
                // one.
                if (colPosition >= workbook.maxPermittedCols) {
                    return sheet.getColumnLeft(workbook.maxPermittedCols - 1)
                }
                return sheet.getColumnLeft(colPosition)
            }
            // Mirror of handle 3: the end column is the anchor, snapping goes toward the start,
            // and the clamp is at column 0.
            if (point == 7) {
                this.fixedX = sheet.getColumnLeft(fixedRange!!.endCol)
                if (containsMerge && headerOverlapsMerge && fixedRange != null && csbRange != null) {
                    if (colPosition >= fixedRange!!.startCol && colPosition <= fixedRange!!.endCol) {
                        colPosition = fixedRange!!.startCol
                    } else if (colPosition < csbRange.startCol) {
                        colPosition = csbRange.startCol - (fixedRange!!.colSpan + 1)
                    } else if (colPosition > csbRange.startCol + fixedRange!!.colSpan) {
                        if (colPosition > csbRange.endCol) {
                            this.fixedX = sheet.getColumnLeft(fixedRange!!.startCol)
                            colPosition = csbRange.endCol + 1 + fixedRange!!.colSpan
                        } else {
                            colPosition = csbRange.startCol + 1 + fixedRange!!.colSpan
                        }
                    } else {
                        colPosition = csbRange.startCol
                    }
                } else {
                    if (fixedRange != null
                            && colPosition > fixedRange!!.startCol && colPosition < fixedRange!!.endCol) {
                        colPosition = fixedRange!!.startCol
                    }
                }
                if (colPosition < 0) {
                    return sheet.getColumnLeft(0)
                }
                return sheet.getColumnLeft(colPosition)

            }
            // Handles 1 and 5 move rows only, so the column side stays at the fixed range's end
            // column.
            if (point == 1 || point == 5) {
                ZSLogger.LOGD(TAG, "fsColHeaderSELHandlerX " + sheet.getColHeaderPosition(this.fixedX) + " " + fixedRange)
                return sheet.getColumnLeft(this.fixedRange!!.endCol)
            }

        }
        return absX
    }

    /**
     * Row counterpart of the column handler. Column header taps reach the last permitted row;
     * handles 1 and 5 move the row edge with the same snapping; handles 3 and 7 keep the fixed
     * range's rows.
     */
    private fun fsRowHeaderSELHandlerY(workbook: Workbook, sheet: Sheet?, absYIn: Float, csbRange: Range<*>?,
                                       tapType: Int, point: Int, fixedY: Float): Float {
        var absY = absYIn
        if (sheet != null) {
            if (absY < 0) {
                absY = sheet.getRowTop(sheet.viewportBoundaries.startRow)
            }
            var rowPosition: Int = sheet.getRowHeaderPosition(absY)

            // Row of the anchor, used to pick the fixed range's opposite row for handles 3 and 7.
            val fixedRowIdx = sheet.getRowHeaderPosition(fixedY)

            if (tapType == ZSheetConstants.COLUMN_HEADER)
                return sheet.getRowTop(workbook.maxPermittedRows - 1)
            // Example: fixed rows 4..9 with the anchor in row 4 returns the top of row 9; an
            // anchor in any other row returns the top of row 4.
            if ((point == 7 || point == 3) && fixedRange != null)
                return sheet.getRowTop(if (fixedRowIdx == fixedRange!!.startRow) fixedRange!!.endRow else fixedRange!!.startRow)
            // Handle 1 anchors at the fixed range's end row, and the moving edge goes up from
            // there.
            if (fixedRange != null && point == 1) {
                this.fixedY = sheet.getRowTop(fixedRange!!.endRow)
                if (containsMerge && headerOverlapsMerge && csbRange != null) {
                    if (rowPosition > fixedRange!!.startRow && rowPosition < fixedRange!!.endRow) {
                        rowPosition = fixedRange!!.startRow
                    } else if (rowPosition < csbRange.startRow) {
                        // Above the box, the row is pushed further up by the fixed range's
                        // rowSpan.
                        rowPosition -= fixedRange!!.rowSpan
                    } else if (rowPosition > csbRange.startRow + fixedRange!!.rowSpan) {
                        if (rowPosition < csbRange.endRow) {
                            rowPosition = csbRange.startRow + fixedRange!!.rowSpan + 1
                        } else {
                            this.fixedY = sheet.getRowTop(fixedRange!!.startRow)
                            rowPosition = csbRange.endRow + fixedRange!!.rowSpan + 1
                        }
                    } else {
                        rowPosition = csbRange.startRow
                    }
                } else {
                    // Without merges, any row inside the fixed range, ends included, snaps to its
                    // start row.
                    if (rowPosition >= fixedRange!!.startRow && rowPosition <= fixedRange!!.endRow) {
                        rowPosition = fixedRange!!.startRow
                    }
                }

                if (rowPosition < 0) {
                    return sheet.getRowTop(0)
                }
                return sheet.getRowTop(rowPosition)
            }
            // Handle 5 anchors at the fixed start row and moves downward; a row inside the fixed
            // range snaps to its end row, and the result is clamped to the last permitted row.
            if (fixedRange != null && point == 5) {
                this.fixedY = sheet.getRowTop(fixedRange!!.startRow)
                if (containsMerge && headerOverlapsMerge && csbRange != null) {
                    if (rowPosition <= fixedRange!!.endRow && rowPosition >= fixedRange!!.startRow) {
                        rowPosition = fixedRange!!.endRow
                    } else if (rowPosition > csbRange.endRow) {
                        rowPosition += fixedRange!!.rowSpan
                    } else if (rowPosition < csbRange.endRow - fixedRange!!.rowSpan) {
                        if (rowPosition > csbRange.startRow) {
                            rowPosition = csbRange.endRow - (fixedRange!!.rowSpan + 1)
                        } else {
                            this.fixedY = sheet.getRowTop(fixedRange!!.endRow)
                            rowPosition = csbRange.startRow - (fixedRange!!.rowSpan + 1)
                        }
                    } else {
                        rowPosition = csbRange.endRow
                    }
                } else {
                    if (rowPosition <= fixedRange!!.endRow && rowPosition >= fixedRange!!.startRow) {
                        rowPosition = fixedRange!!.endRow
                    }
                }

                if (rowPosition >= workbook.maxPermittedRows) {
                    return sheet.getRowTop(workbook.maxPermittedRows - 1)
                }
                return sheet.getRowTop(rowPosition)
            }
        }
        return absY
    }

    private fun mergeHiddenRangeHandler(workbook: Workbook, sheet: Sheet?, csbBox: CustomSelectionBox?,
                                        point: Int, fixedX: Float, fixedY: Float, x: Float, y: Float): Range<*>? {
        var startRow = sheet!!.getRowHeaderPosition(fixedY)
        var startCol = sheet.getColHeaderPosition(fixedX)
        var endRow = sheet.getRowHeaderPosition(y)
        var endCol = sheet.getColHeaderPosition(x)

        // update the touched handle according to the drag direction
        if (csbBox != null && (csbBox.selectionBoxType == "Selection" || csbBox.selectionBoxType == "FormulaSelection")) {
            // Corner handles: 4 when the moving corner is at or below and right of the anchor on
            // both axes, otherwise 0.
            if (startRow <= endRow && startCol <= endCol) {
                this.point = 4
            } else {
                this.point = 0
            }
        } else if (csbBox != null && csbBox.selectionBoxType == "fill_series") {
            // Fill-series boxes move along one axis. Handle 1 or 5 follows the row direction and 3
            // or 7 the column direction; any other handle first becomes 1 or 5, and the column
            // check then leaves it alone.
            if (startRow > endRow) {
                if (this.point != 7 && this.point != 3) {
                    this.point = 1
                }
            } else {
                if (this.point != 7 && this.point != 3) {
                    this.point = 5
                }
            }
            if (startCol > endCol) {
                if (this.point != 1 && this.point != 5) {
                    this.point = 7
                }
            } else {
                if (this.point != 1 && this.point != 5) {
                    this.point = 3
                }
            }

        }
        // Ordering rows and columns lets anchor and touch lie in any direction.
        if (startRow > endRow) {
            val tempRow = endRow
            endRow = startRow
            startRow = tempRow
        }
        if (startCol > endCol) {
            val tempCol = endCol
            endCol = startCol
            startCol = tempCol
        }
        // The widening below is gated by the point argument, not by the handle just chosen above.
        var mergedRange: Range<Any>? = RangeImpl(startRow, startCol, endRow, endCol)
        // extend the range over the merged cells it partially covers
        if ((tapType == ZSheetConstants.CELL_SELECT || tapType == ZSheetConstants.ROW_HEADER || tapType == ZSheetConstants.COLUMN_HEADER)
                && (point == 0 || point == 4 || point == -1))
            // Merge widening only applies to taps and corner handles; edge handles keep the plain
            // range.
            if (tapType == ZSheetConstants.CELL_SELECT) {
                // When the sheet returns no extended range, the plain range is returned.
                val range = sheet.getExtendedRange(startRow, startCol, endRow, endCol) ?: return mergedRange
                mergedRange = range
            } else if (tapType == ZSheetConstants.ROW_HEADER) {
                // Row header taps are widened over merged ranges first, then over merge-across
                // ranges, each pass starting from the previous result.
                val range = getRowExtendedRange(workbook, sheet, mergedRange, sheet.mergedRangeManager?.getRangeList())
                mergedRange = range ?: mergedRange
                // If this pass gives null, the result of the merged-range pass is returned.
                val extendedRange = getRowExtendedRange(workbook, sheet, mergedRange, sheet.getMergeAcrossRangeManager().getRangeList())
                        ?: return mergedRange
                mergedRange = extendedRange
            } else {
                val range = getColExtendedRange(workbook, sheet, mergedRange, sheet.mergedRangeManager?.getRangeList())
                mergedRange = range ?: mergedRange
                val extendedRange = getColExtendedRange(workbook, sheet, mergedRange, sheet.getMergeAcrossRangeManager().getRangeList())
                        ?: return mergedRange
                mergedRange = extendedRange
            }
        return mergedRange
    }

    /**
     * Grows the range over every listed range it partly overlaps, only while GridUtils.isRow
     * accepts it. A null list returns the input range.
     */
    private fun getRowExtendedRange(workbook: Workbook, sheet: Sheet, mergedRange: Range<Any>?,
                                    ranges: List<Range<Any>>?): Range<Any>? {
        var mergedRangeInternal: Range<Any>? = mergedRange
        var extendedRanges: Iterator<Range<Any>>? = ranges?.iterator()

        while (extendedRanges != null && extendedRanges.hasNext()) {
            val extendedRange = extendedRanges.next()

            if (mergedRangeInternal != null && mergedRangeInternal.isNonSubsetIntersects(extendedRange) && GridUtils.isRow(sheet, mergedRangeInternal, workbook.maxPermittedCols)) {
                (mergedRangeInternal as? Range<Any>)?.union(extendedRange)
                // After a union the scan restarts from the first listed range, because the grown
                // range may now overlap ranges already passed.
                extendedRanges = ranges?.iterator()
            }
        }
        return mergedRangeInternal
    }

    /**
     * Column counterpart of getRowExtendedRange, checked with GridUtils.isCol against the
     * permitted row count.
     */
    private fun getColExtendedRange(workbook: Workbook, sheet: Sheet, mergedRange: Range<Any>?, ranges: List<Range<Any>>?): Range<Any>? {
        var mergedRangeInternal: Range<Any>? = mergedRange
        var extendedRanges: Iterator<Range<Any>>? = ranges?.iterator()
        while (extendedRanges != null && extendedRanges.hasNext()) {
            val extendedRange = extendedRanges.next()
            if (mergedRangeInternal != null && mergedRangeInternal.isNonSubsetIntersects(extendedRange) && GridUtils.isCol(sheet, mergedRangeInternal, workbook.maxPermittedRows)) {
                (mergedRangeInternal as? Range<Any>)?.union(extendedRange)
                extendedRanges = ranges?.iterator()
            }
        }
        return mergedRangeInternal
    }

    private fun persistFixedCoords(x: Float, y: Float) {
        this.fixedX = x
        this.fixedY = y
    }


    private fun setActiveCoords(x: Float, y: Float) {
        this.actX = x
        this.actY = y
    }

    /**
     * Range of the active cell alone, widened to the merged area containing it.
     */
    fun getActiveCellRange(sheet: Sheet): Range<SelectionProps>? {
        return mergeActiveCell(sheet, point, actX, actY, actX, actY) as Range<SelectionProps>?
    }

    /**
     * Called with the same coordinates for both corners, so the starting range is one cell.
     */
    private fun mergeActiveCell(sheet: Sheet, point: Int, x0: Float, y0: Float, x: Float, y: Float): Range<*>? {
        var startRow = sheet.getRowHeaderPosition(y0)
        var startCol = sheet.getColHeaderPosition(x0)
        var endRow = sheet.getRowHeaderPosition(y)
        var endCol = sheet.getColHeaderPosition(x)
        if (startRow > endRow) {
            val tempRow = endRow
            endRow = startRow
            startRow = tempRow
        }
        if (startCol > endCol) {
            val tempCol = endCol
            endCol = startCol
            startCol = tempCol
        }
        var mergedRange: Range<Any>? = RangeImpl(startRow, startCol, endRow, endCol)
        if ((tapType == ZSheetConstants.CELL_SELECT || tapType == ZSheetConstants.COLUMN_HEADER || tapType == ZSheetConstants.ROW_HEADER)
                && (point == 0 || point == 4 || point == -1)) {
            val range = sheet.getExtendedRange(mergedRange!!.startRow, mergedRange.startCol, mergedRange.endRow,
                    mergedRange.endCol)
            // When widening changes the range, actX and actY are moved to the left and top of the
            // starting cell before the widened range is taken.
            if (mergedRange != range) {
                actX = sheet.getColumnLeft(mergedRange.startCol)
                actY = sheet.getRowTop(mergedRange.startRow)
                if (range != null) {
                    mergedRange = range
                }
            }
        }
        return mergedRange
    }

    /**
     * Stores the range the drag starts from and sets the merge flags that gate the snapping
     * branches. When the range touches no merge, headerOverlapsMerge keeps its earlier value.
     */
    fun setFixedRange(sheet: Sheet, fixedRange: Range<SelectionProps>) {
        this.fixedRange = fixedRange
        containsMerge = sheet.containsMerge(fixedRange as Range<Any>)
        if (containsMerge) {
            val orderedRange = fixedRange.orderedRange as Range<SelectionProps>
            // Merged ranges intersecting the ordered form of the fixed range.
            val rangeList = sheet.mergedRangeManager!!.getIntersectedRanges(orderedRange as Range<Any>) as ArrayList<Range<*>>
            if (tapType == ZSheetConstants.ROW_HEADER || tapType == ZSheetConstants.COLUMN_HEADER) {
                // Each pass overwrites headerOverlapsMerge, so only the last intersecting merge
                // decides it; an empty list leaves it unchanged.
                for (i in rangeList) {
                    if (tapType == ZSheetConstants.ROW_HEADER) {
                        // Row header: true only when the merge covers exactly the same rows as the
                        // fixed range.
                        headerOverlapsMerge = orderedRange.startRow == i.startRow
                                && orderedRange.endRow == i.endRow
                    } else if (tapType == ZSheetConstants.COLUMN_HEADER) {
                        headerOverlapsMerge = orderedRange.startCol == i.startCol
                                && orderedRange.endCol == i.endCol
                    }
                }
            } else {
                // For cell selections any merge counts, so the merge-aware snapping is always
                // used.
                headerOverlapsMerge = true
            }
        }
        ZSLogger.LOGD("FillSeriesImpl", "setFixedRange " + this.fixedRange)
    }

    /**
     * Turns a screen length into sheet units by removing device density and zoom. Example: 300 at
     * density 3 and zoom 2 gives 50.
     */
    fun divideFactor(sheet: Sheet, value: Float): Float {
        return value / SpreadsheetHolder.getInstance().deviceDensity / sheet.zoom
    }

    companion object {
        /**
         * Log tag used by getRange and the column handler.
         */
        private val TAG = "RangeSelectionImpl"

    }
}
