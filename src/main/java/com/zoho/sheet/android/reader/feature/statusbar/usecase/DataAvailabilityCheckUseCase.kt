/*
 * Decides whether the active selection counts as holding data. It returns false when there is no
 * range, when isOnStop is false, or when a whole column, row or sheet is selected. A selection
 * that exactly matches the merged cell at its top-left corner counts as having data. Otherwise the
 * input is asked about the full rectangle.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.di.ViewModelScope
import javax.inject.Inject

@ViewModelScope
class DataAvailabilityCheckUseCase @Inject constructor() {

    fun checkDataPresence(input:DataAvailabilityUseCaseInput):Boolean{
        val activeRange = input.activeRange()
        var isDataAvailable = false
        val range = activeRange ?: return isDataAvailable
        if (!input.isOnStop || input.isCol() || input.isRow() || input.isSheet()) {
            isDataAvailable = false
            return isDataAvailable
        }
        val mrangeByCellIndex = input.getMergeRange(range.startRow, range.startCol)
        // Comparing with the merged range at the top-left cell means a merged cell is treated as
        // data-bearing without scanning it.
        if (mrangeByCellIndex != null && mrangeByCellIndex.isEquals(activeRange as Range<Any>)) {
            isDataAvailable = true
            return isDataAvailable
        }
        isDataAvailable = input.isDataPresent(range.startRow,
                                range.startCol,
                                range.endRow,
                                range.endCol)

        return isDataAvailable
    }

    abstract class DataAvailabilityUseCaseInput {
        abstract fun activeRange(): Range<*>?
        abstract var isOnStop : Boolean
        abstract fun isCol(): Boolean
        abstract fun isRow(): Boolean
        abstract fun isSheet(): Boolean
        abstract fun getMergeRange(row: Int, column: Int): Range<Any>?
        abstract fun isDataPresent(startRow: Int, startCol: Int, endRow: Int, endCol: Int): Boolean
    }
}
