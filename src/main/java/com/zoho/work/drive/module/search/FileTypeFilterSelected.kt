/*
 * Handles a file type filter choice as a (SearchFileTypeFilter) -> Unit object. Each call runs
 * searchScreenCheckBack with the sheet state, scope and back callback, stores the filter's string
 * resource in the shared name state, logs an analytics event and sends the new filter to the view
 * model.
 */
package com.zoho.work.drive.module.search

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.workdrive.webservice.SearchFileTypeFilter
import kotlinx.coroutines.CoroutineScope

internal class FileTypeFilterSelected(
    private val viewModel: SearchViewModel,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val backPressed: () -> Unit,
    private val fileTypeFilterNameState: MutableState<Int>,
    private val filterTypeState: MutableState<Int>,
) : (SearchFileTypeFilter) -> Unit {
    override fun invoke(filterValue: SearchFileTypeFilter) {
        searchScreenCheckBack(
            state = modalBottomSheetState,
            scope = scope,
            backPressed = backPressed,
        )
        setFileTypeFilterName(
            fileTypeFilterNameState,
            fileTypeEnumToStringResource(filterValue),
        )
        AppticsEvents.addEvent(ZAEvents.search.search_filterby_filetype_selected)
        // The current filter type is read at call time, and only searchFileTypeFilter is set on
        // the model.
        viewModel.onFilterQueryChanged(
            filterTypeState.value,
            SearchFilterModel(
                searchFileTypeFilter = filterValue,
            ),
        )
    }
}
