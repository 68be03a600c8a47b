/*
 * Converts between the search-scope menu option ids and the numeric traversal mode codes, in both
 * directions, through one input that holds a single id.
 */
package com.zoho.sheet.android.reader.feature.search.usecase

import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject

@ViewModelScope
class SelecteTraversalModeUseCase @Inject constructor() {

    // Traversal modes: 250 spreadsheet, 251 this sheet, 252 this row, 253 this column
    fun getSelectedTraversalMode(input: SelectedTraversalModeUseCaseInput): Int {
        // Any id other than these four options maps to -1.
        return when (input.id) {
            R.id.option_search_in_this_sheet -> 251
            R.id.option_search_in_this_row -> 252
            R.id.option_search_this_column -> 253
            R.id.option_search_in_spreadsheet -> 250
            else -> -1
        }
    }

    /**
     * Inverse of getSelectedTraversalMode. Here input.id carries a mode code, so 251 yields
     * R.id.option_search_in_this_sheet, and codes outside 250 to 253 give -1.
     */
    fun setSelectedTraversalMode(input: SelectedTraversalModeUseCaseInput): Int {
        return when (input.id) {
            251 -> R.id.option_search_in_this_sheet
            252 -> R.id.option_search_in_this_row
            253 -> R.id.option_search_this_column
            250 -> R.id.option_search_in_spreadsheet
            else -> -1
        }
    }


    abstract class SelectedTraversalModeUseCaseInput{
        abstract var id: Int
    }

}
