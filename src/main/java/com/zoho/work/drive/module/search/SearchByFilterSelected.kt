/*
 * Handles a search-by filter choice as a (SearchByFilter) -> Unit object. Each call runs
 * searchScreenCheckBack with the sheet state, scope and back callback, stores the choice's string
 * resource in the name state, logs an analytics event and sends the new filter to the view model.
 */
package com.zoho.work.drive.module.search

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.workdrive.webservice.SearchByFilter
import kotlinx.coroutines.CoroutineScope

internal class SearchByFilterSelected(
    private val viewModel: SearchViewModel,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val backPressed: () -> Unit,
    private val searchByFilterNameState: MutableState<Int>,
    private val filterTypeState: MutableState<Int>,
) : (SearchByFilter) -> Unit {
    override fun invoke(filterValue: SearchByFilter) {
        searchScreenCheckBack(
            state = modalBottomSheetState,
            scope = scope,
            backPressed = backPressed,
        )
        setSearchByFilterName(
            searchByFilterNameState,
            searchByEnumToStringResource(filterValue),
        )
        AppticsEvents.addEvent(ZAEvents.search.search_filterby_searchby_selected)
        // The filter type is read when the call runs, and only searchByFilter is set on the model.
        viewModel.onFilterQueryChanged(
            filterTypeState.value,
            SearchFilterModel(
                searchByFilter = filterValue,
            ),
        )
    }
}
