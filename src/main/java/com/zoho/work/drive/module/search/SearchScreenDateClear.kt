/*
 * Clears the search date filter when invoked as a no-argument callback. It hides the date picker,
 * marks no date as selected, and sends the view model an ALLDATE filter under filter index 4.
 */
package com.zoho.work.drive.module.search

import androidx.compose.runtime.MutableState
import com.zoho.workdrive.webservice.SearchDateFilter

internal class SearchScreenDateClear(private val viewModel: SearchViewModel, private val showDatePicker: MutableState<Boolean>, private val isDateSelected: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        onClear()
    }

    private fun onClear() {
        showDatePicker.value = false
        isDateSelected.value = false
        viewModel.onFilterQueryChanged(
            4,
            SearchFilterModel(
                searchDateFilter = SearchDateFilter.ALLDATE
            )
        )
    }
}
