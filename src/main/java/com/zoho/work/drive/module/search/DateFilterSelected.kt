/*
 * Handles a date filter choice on the search screen as a function object that can be passed
 * wherever a (SearchDateFilter) -> Unit callback is expected. Each call first runs
 * searchScreenCheckBack with the sheet state, scope and back callback. It then stores the filter's
 * string resource in the name state, logs an analytics event, sends a new filter model to the view
 * model, and updates the date picker flag.
 */
package com.zoho.work.drive.module.search

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.workdrive.webservice.SearchDateFilter
import kotlinx.coroutines.CoroutineScope

internal class DateFilterSelected(
    private val viewModel: SearchViewModel,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val backPressed: () -> Unit,
    private val dateFilterNameState: MutableState<Int>,
    private val filterTypeState: MutableState<Int>,
    private val showDatePickerState: MutableState<Boolean>,
) : (SearchDateFilter) -> Unit {
    override fun invoke(filterValue: SearchDateFilter) {
        searchScreenCheckBack(
            state = modalBottomSheetState,
            scope = scope,
            backPressed = backPressed,
        )
        setDateFilterName(
            dateFilterNameState,
            dateFilterEnumToStringResource(filterValue),
        )
        AppticsEvents.addEvent(ZAEvents.search.search_filter_custom_date_selected)
        // filterTypeState is read when the call runs, not when the object is built. Only
        // searchDateFilter is passed to the model.
        viewModel.onFilterQueryChanged(
            filterTypeState.value,
            SearchFilterModel(
                searchDateFilter = filterValue,
            ),
        )
        // The flag is true only for CUSTOM, so any other choice sets it to false after the query
        // update.
        setShowDatePicker(
            showDatePickerState,
            (filterValue == SearchDateFilter.CUSTOM),
        )
    }
}
