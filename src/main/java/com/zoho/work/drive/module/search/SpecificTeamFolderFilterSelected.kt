/*
 * Handles the choice of a specific team folder as a three-argument function object that takes the
 * filter, the folder name and the folder id. Each call runs searchScreenCheckBack with the sheet
 * state, scope and back callback, stores the name in the string state, logs the same analytics
 * event as the location filter and sends the new filter to the view model.
 */
package com.zoho.work.drive.module.search

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.workdrive.webservice.SearchLocationFilter
import kotlinx.coroutines.CoroutineScope

internal class SpecificTeamFolderFilterSelected(
    private val viewModel: SearchViewModel,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val backPressed: () -> Unit,
    private val specificTeamFolderNameState: MutableState<String>,
    private val filterTypeState: MutableState<Int>,
) : (SearchLocationFilter, String, String) -> Unit {
    override fun invoke(
        filterValue: SearchLocationFilter,
        filterName: String,
        filterTeamFolderId: String,
    ) {
        searchScreenCheckBack(
            state = modalBottomSheetState,
            scope = scope,
            backPressed = backPressed,
        )
        setSpecificTeamFolderName(
            specificTeamFolderNameState,
            filterName,
        )
        AppticsEvents.addEvent(ZAEvents.search.search_filterby_location_selected)
        // The folder id is sent as locationId, the name is passed directly as
        // specificTeamFolderName, and no teamId is given.
        viewModel.onFilterQueryChanged(
            filterTypeState.value,
            SearchFilterModel(
                searchLocationFilter = filterValue,
                specificTeamFolderName = filterName,
                locationId = filterTeamFolderId,
            ),
        )
    }
}
