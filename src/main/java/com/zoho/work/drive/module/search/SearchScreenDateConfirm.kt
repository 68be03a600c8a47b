/*
 * Applies the range chosen in a Material 3 date range picker as the search date filter when
 * invoked as a no-argument callback. It reads both selected ends from the picker state and sends
 * the view model either a CUSTOM filter or an ALLDATE reset, under the same filter index 4 that
 * the clear callback uses. It then marks a date as selected and closes the picker.
 */
package com.zoho.work.drive.module.search

import androidx.compose.material3.DateRangePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import com.zoho.workdrive.webservice.SearchDateFilter

@OptIn(ExperimentalMaterial3Api::class)
internal class SearchScreenDateConfirm(private val datePickerState: DateRangePickerState, private val viewModel: SearchViewModel, private val isDateSelected: MutableState<Boolean>, private val showDatePicker: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        onConfirm()
    }

    private fun onConfirm() {

        // If either end of the range is missing, the date filter resets to ALLDATE. A complete
        // range sets the CUSTOM filter with both ends as epoch milliseconds.
        if (datePickerState.selectedStartDateMillis == null || datePickerState.selectedEndDateMillis == null) {
            viewModel.onFilterQueryChanged(
                4,
                SearchFilterModel(
                    searchDateFilter = SearchDateFilter.ALLDATE
                )
            )
        } else {
            viewModel.onFilterQueryChanged(
                4,
                SearchFilterModel(
                    searchDateFilter = SearchDateFilter.CUSTOM,
                    fromDate = datePickerState.selectedStartDateMillis.toString(),
                    toDate = datePickerState.selectedEndDateMillis.toString()
                )
            )
        }
        // Both flags are set after the filter call on either branch, so the picker closes and a
        // date counts as selected even when the range was incomplete.
        isDateSelected.value = true
        showDatePicker.value = false
    }
}
