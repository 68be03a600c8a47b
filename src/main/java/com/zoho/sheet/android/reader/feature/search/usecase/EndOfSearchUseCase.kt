/*
 * Decides whether a find-next or find-previous step has moved past a given end cell on the active
 * sheet, using one EndOfSearchUseCaseInput that holds the current cell, the end cell, the
 * direction and both sheet ids.
 */
package com.zoho.sheet.android.reader.feature.search.usecase

import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class EndOfSearchUseCase @Inject constructor() {

    fun isEndOfSearch(input: EndOfSearchUseCaseInput): Boolean {
        // True only when sheetId equals activeSheetId and (actRow, actCol) is strictly beyond
        // (row, col) in the search direction on at least one axis and not behind it on the other.
        // For isNext with row 5, col 3: actRow 6, actCol 3 gives true; actRow 6, actCol 2 gives
        // false; actRow 5, actCol 3 gives false.
        return (input.isNext && (input.actRow > input.row && input.actCol > input.col //greater than End
                || input.actRow > input.row && input.col == input.actCol ||
                input.actCol > input.col && input.row == input.actRow
                ) ||
                !input.isNext &&(
                input.actRow < input.row && input.actCol < input.col ||
                        input.actRow < input.row && input.col == input.actCol ||
                        input.actCol < input.col && input.row == input.actRow)) && input.sheetId == input.activeSheetId;
    }


    abstract class EndOfSearchUseCaseInput{
        abstract  var sheetId: String?
        abstract  var actRow: Int
        abstract  var actCol: Int
        abstract  var isNext: Boolean
        abstract var activeSheetId: String?
        abstract var row: Int;
        abstract var col: Int;
    }
}
