/*
 * Static helpers that sit between sheet data and the grid view. They convert ranges to and from
 * flat int arrays, compute the lowest scroll offset allowed by frozen rows and columns, and build
 * sparkline values. The two scroll methods classify the freeze state through getFreezedPane, then
 * ask GridMetaData for the edge of the row or column at the freeze count.
 * getSparklineCellSourceRange maps one destination cell to a one-row or one-column slice of its
 * source range. getSparklineData reads such a slice into a value list plus vertical axis bounds.
 */
package com.zoho.sheet.android.reader.feature.grid.helper

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.type.SparklineData
import com.zoho.sheet.android.data.workbook.range.validator.RangeValidatorImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import kotlin.jvm.JvmStatic

class GridViewHelper {
    companion object {

        /**
         * Packs the range in the order startRow, startCol, endRow, endCol, which is the order
         * getRangeFromArray reads back. For example, rows 2..5 and cols 1..3 give [2, 1, 5, 3],
         * and a null range gives an empty array.
         */
        @JvmStatic
        fun getRangeArray(range: Range<*>?): IntArray {
            return range?.let { intArrayOf(it.startRow, it.startCol, it.endRow, it.endCol) }
                ?: intArrayOf()
        }


        /**
         * An empty array maps back to null, which round-trips the null case of getRangeArray. Any
         * non-empty array must hold at least four elements, or indexing throws.
         */
        @JvmStatic
        fun getRangeFromArray(rangeArray: IntArray): Range<*>? {
            return if (rangeArray.isNotEmpty()) RangeImpl<Any>(
                rangeArray[0],
                rangeArray[1],
                rangeArray[2],
                rangeArray[3]
            )
            else null
        }


        /**
         * Only a column freeze raises the minimum. With freezeColumns = 2, horizontal scroll
         * cannot go below getColLeft(2); an unfrozen sheet or a rows-only freeze allows 0.
         */
        @JvmStatic
        fun getMinHorizontalScroll(sheet: Sheet, gridMetaData: GridMetaData): Float {
            return when (getFreezedPane(sheet)) {
                0 -> 0f
                ZSheetConstants.ROW_FREEZED -> 0f
                ZSheetConstants.COLUMN_FREEZED -> gridMetaData.getColLeft(sheet.freezeColumns)
                ZSheetConstants.ROW_COLUMN_FREEZED -> gridMetaData.getColLeft(sheet.freezeColumns)
                else -> 0f
            }
        }

        /**
         * Mirrors the horizontal rule on rows. With freezeRows = 3 the minimum is getRowTop(3),
         * and a columns-only freeze leaves it at 0.
         */
        @JvmStatic
        fun getMinVerticalScroll(sheet: Sheet, gridMetaData: GridMetaData): Float {
            return when (getFreezedPane(sheet)) {
                0 -> 0f
                ZSheetConstants.ROW_FREEZED -> gridMetaData.getRowTop(sheet.freezeRows)
                ZSheetConstants.COLUMN_FREEZED -> 0f
                ZSheetConstants.ROW_COLUMN_FREEZED -> gridMetaData.getRowTop(sheet.freezeRows)
                else -> 0f
            }
        }

        /**
         * The both-frozen case is tested first, so it takes priority over the single-axis cases. A
         * null sheet, or zero freeze counts on both axes, yields 0.
         */
        @JvmStatic
        fun getFreezedPane(sheet: Sheet?):Int {
            sheet?.let {
                return when {
                    it.freezeColumns != 0 && it.freezeRows != 0 -> {
                        ZSheetConstants.ROW_COLUMN_FREEZED
                    }
                    it.freezeRows != 0 -> {
                        ZSheetConstants.ROW_FREEZED
                    }
                    it.freezeColumns != 0 -> {
                        ZSheetConstants.COLUMN_FREEZED
                    }
                    else -> 0
                }
            } ?: run {
                return 0
            }
        }

        /**
         * Returns the cell values, then the maximum, then the minimum. The list can mix Float
         * values, Int 0 and "" placeholders, depending on the emptyCell setting.
         */
        @JvmStatic
        fun getSparklineData(
            workbook: Workbook,
            srcRange: WRange<Any>,
            sheet: Sheet,
            sparklineData: SparklineData,
            resourceId: String,
            activeSheetId: String,
            sheetList: List<SheetProperties>
        ): Triple<ArrayList<Any>, Float, Float> {
            val hidden: Boolean = sparklineData.isHidden
            val emptyCell:String? = sparklineData.emptyCell
            val sparklineDataRange = ArrayList<Any>()
            val rangeValidator = RangeValidatorImpl(
                activeSheetId,
                sheetList,
                srcRange.toString(),
                workbook.maxPermittedRows,
                workbook.maxPermittedCols
            )
            // When the source range fails validation, the list stays empty and both computed
            // bounds come out as 0.
            if (rangeValidator.isValidRange()) {
                val isCellDataAvailable =
                    (sheet.isCellDataAvailable(
                        srcRange.startRow,
                        srcRange.startCol,
                        srcRange.endRow,
                        srcRange.endCol
                    ))
                // Accepts an optional sign, digits and an optional decimal point followed by at
                // least one digit, such as "42", "-3.5" or ".5". It rejects "5.", "1e3" and
                // "1,000".
                val regex = "^[+-]?\\d*\\.?\\d+$".toRegex()
                if (isCellDataAvailable) {
                    // A range spanning several rows, or a single cell, is walked down startCol, so
                    // a multi-row, multi-column range reads only its first column. Only a one-row
                    // range spanning several columns takes the horizontal branch.
                    if (srcRange.endRow - srcRange.startRow > 0 || srcRange.isSingleCell) {
                        var row = srcRange.startRow
                        // Stops as soon as the source column is hidden, unless hidden cells are included
                        while (row <= srcRange.endRow && (hidden || !sheet.isColumnHidden(srcRange.startCol))) {
                            val cellContent = sheet.getCellContent(row, srcRange.startCol)
                            // Numeric text becomes a Float. For anything else, emptyCell "zero"
                            // adds an Int 0, "skip" adds nothing, and any other setting adds "" as
                            // a gap placeholder.
                            if (cellContent?.actualValue != null && cellContent.actualValue!!.matches(
                                    regex
                                )
                            )
                                sparklineDataRange.add(
                                    cellContent.actualValue!!.toFloat()
                                ) else if (emptyCell == "zero") {
                                sparklineDataRange.add(0)
                            } else if (emptyCell == "skip") {
                                //No Implementation
                            } else sparklineDataRange.add("")
                            // When hidden cells are included, every row is visited. Otherwise
                            // getNextVisibleRow jumps over hidden rows, and the loop ends once the
                            // row passes endRow.
                            if (hidden) row++
                            else row = sheet.getNextVisibleRow(row)
                        }
                    } else if (srcRange.endCol - srcRange.startCol > 0) {
                        var col = srcRange.startCol
                        // Stops as soon as the source row is hidden, unless hidden cells are included
                        while (col <= srcRange.endCol && (hidden || !sheet.isRowHidden(srcRange.startRow))) {
                            val cellContent = sheet.getCellContent(srcRange.startRow, col)
                            if (cellContent != null && cellContent.actualValue != null && cellContent.actualValue!!.matches(
                                    regex
                                )
                            )
                                sparklineDataRange.add(
                                    cellContent.actualValue!!.toFloat()
                                ) else if (emptyCell == "zero") {
                                sparklineDataRange.add(0)
                            } else if (emptyCell == "skip") {
                                //No Implementation
                            } else sparklineDataRange.add("")
                            // Column counterpart of the row stepping: include every column when
                            // hidden cells count, otherwise jump to the next visible column.
                            if (hidden) col++
                            else col = sheet.getNextVisibleColumn(col)
                        }
                    }
                }
                // Reversal happens after collection, so placeholders keep their positions relative
                // to the numbers.
                if (sparklineData.isReverse) sparklineDataRange.reverse()
            }
            // Only Float entries feed the bounds, so Int 0 and "" entries are ignored. Fewer than
            // two numbers give 0 for both bounds. For example, [3.0, "", 7.5] gives min 3.0 and
            // max 7.5, while [4.0] gives 0 and 0.
            val cellValuesList = sparklineDataRange.mapNotNull { it as? Float }
            val maxVal: Float
            val minValue: Float =
                if (cellValuesList.size > 1) (cellValuesList.minOrNull() ?: 0f)

                else 0f
            maxVal = if (cellValuesList.size >1) (cellValuesList.maxOrNull() ?: 0f)
            else 0f
            // An axis set to "same" or "custom" uses the bound stored on sparklineData instead of
            // the computed one.
            return kotlin.Triple(
                sparklineDataRange,
                (if (sparklineData.verticalAxisMaximum == "same" || sparklineData.verticalAxisMaximum == "custom")
                    sparklineData.maxValue
                else
                    maxVal),
                (if (sparklineData.verticalAxisMinimum == "same" || sparklineData.verticalAxisMinimum == "custom")
                    sparklineData.minValue
                else
                    minValue)
            )
        }

        /**
         * destinationRange, sourceRange and orientation are parallel lists matched by index. The
         * first destination range containing (row, col) decides the result.
         */
        @JvmStatic
        fun getSparklineCellSourceRange(
            sparkline: SparklineData,
            row: Int,
            col: Int
        ): WRange<Any>? {
            // Stays null when no destination range contains the cell, when the source list has no
            // entry at that index, or when the orientation is missing. In each of these cases null
            // is returned.
            var cellSourceRange: WRange<*>? = null
            sparkline.destinationRange?.let {
                for ((index, range) in it.withIndex()) {
                    if (range!!.isIntersect(RangeImpl(row, col, row, col))) {
                        sparkline.sourceRange?.let { sourceRangeList ->
                            if (sourceRangeList.size > index) {
                                // Source entries at a matched index, and their sheetId, are
                                // assumed non-null.
                                val sourceRange = sourceRangeList[index]!!
                                val destinationRange = range
                                cellSourceRange = sparkline.orientation?.get(index)?.let {
                                    if (it == "HORIZONTAL") {
                                        // diff is the cell's offset inside the destination: the
                                        // column offset if the cell sits in the destination's
                                        // first row, otherwise the row offset. For example,
                                        // destination rows 4..6 in col 2 with cell (6, 2) gives
                                        // diff 2, so source rows 10..12 and cols 0..5 yield row 12
                                        // across cols 0..5.
                                        val diff =
                                            if (row - destinationRange.startRow == 0) col - destinationRange.startCol else row - destinationRange.startRow
                                        WRangeImpl<Any>(
                                            sourceRange.sheetId!!,
                                            sourceRange.startRow + diff,
                                            sourceRange.startCol,
                                            sourceRange.startRow + diff,
                                            sourceRange.endCol
                                        )
                                    } else {
                                        // Here diff selects a source column spanning all source
                                        // rows. For example, destination row 3, cols 5..8, with
                                        // cell (3, 7) gives diff 2, so source cols 1..4 yield
                                        // column 3.
                                        val diff =
                                            if (row - destinationRange.startRow == 0) col - destinationRange.startCol else row - destinationRange.startRow
                                        WRangeImpl<Any>(
                                            sourceRange.sheetId!!,
                                            sourceRange.startRow,
                                            sourceRange.startCol + diff,
                                            sourceRange.endRow,
                                            sourceRange.startCol + diff
                                        )
                                    }

                                }

                            }
                        }
                        // Only the first destination range containing the cell is considered
                        return cellSourceRange as? WRange<Any>?
                    }
                }
            }
            return cellSourceRange as? WRange<Any>?

        }

    }
}
