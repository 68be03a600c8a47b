/*
 * Turns a pane index into a header position for rows or columns. The index is clamped to the pane
 * count, scaled by PANESIZE, and passed to the input's header-position lookup, with a null answer
 * mapped to 0. getRow and getCol follow the same steps.
 */
package com.zoho.grid.android.zgridview.grid.controller.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class RowColConversionUseCase {
    /**
     * For conversion of row pane value to pixel
     * */
    fun getRow(input: RowConversionInput): Int {
        var paneValue = input.paneValue
        var isLessThanZero = false
        val rowCount = input.rowCount
        // Negative indices become pane 0. An index past the count becomes the last pane plus one
        // PANESIZE, so with rowCount 10 an index of 12 yields 9 * PANESIZE + PANESIZE = 10 *
        // PANESIZE, the same value an index of exactly 10 gives.
        if (paneValue < 0) {
            paneValue = 0
        } else if (paneValue > rowCount) {
            isLessThanZero = true
            paneValue = rowCount - 1
        }
        var newValue = paneValue * ZGridConstants.PANESIZE
        if (isLessThanZero) {
            newValue += ZGridConstants.PANESIZE
        }
        return input.getRowHeaderPosition(newValue) ?: 0
    }

    /**
     * For conversion of col pane value to pixel
     * */
    fun getCol(input: ColConversionInput): Int {
        var paneValue = input.paneValue
        var isLessThanZero = false
        val colCount = input.colCount
        // Same clamping as getRow, using colCount.
        if (paneValue < 0) {
            paneValue = 0
        } else if (paneValue > colCount) {
            isLessThanZero = true
            paneValue = colCount - 1
        }
        var newValue = paneValue * ZGridConstants.PANESIZE
        if (isLessThanZero) {
            newValue += ZGridConstants.PANESIZE
        }
        return input.getColHeaderPosition(newValue) ?: 0
    }

    abstract class RowConversionInput {
        abstract val rowCount: Int
        abstract fun getRowHeaderPosition(value: Int): Int?
        abstract var paneValue: Int
    }

    abstract class ColConversionInput {
        abstract val colCount: Int
        abstract fun getColHeaderPosition(value: Int): Int?
        abstract var paneValue: Int
    }

}
