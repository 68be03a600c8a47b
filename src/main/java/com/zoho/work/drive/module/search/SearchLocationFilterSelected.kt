/*
 * Handles a location filter choice as a four-argument function object that takes the filter, a
 * display name, a location id and a team id. A call may first show a loader, then runs
 * searchScreenCheckBack, stores a label in the string name state, logs an analytics event and
 * sends a model with the label and both ids to the view model.
 */
package com.zoho.work.drive.module.search

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.workdrive.webservice.SearchLocationFilter
import kotlinx.coroutines.CoroutineScope

internal class SearchLocationFilterSelected(
    private val viewModel: SearchViewModel,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val backPressed: () -> Unit,
    private val locationFilterNameState: MutableState<String>,
    private val filterTypeState: MutableState<Int>,
) : (SearchLocationFilter, String, String, String) -> Unit {
    override fun invoke(
        filterValue: SearchLocationFilter,
        filterName: String,
        filterLocationId: String,
        filterTeamId: String,
    ) {
        // Only the all-team-folder choice shows the bottom sheet loader, and it does so before the
        // back handling runs.
        if (filterValue == SearchLocationFilter.ALLTEAMFOLDER) {
            viewModel.showBottomSheetLoader()
        }

        searchScreenCheckBack(
            state = modalBottomSheetState,
            scope = scope,
            backPressed = backPressed,
        )
        setLocationFilterName(
            locationFilterNameState,
            when (filterValue) {
                // These three fixed locations take their label from locationEnumToString, and
                // every other value uses the caller's filterName.
                SearchLocationFilter.ALL_LOCATION,
                SearchLocationFilter.MYFOLDER,
                SearchLocationFilter.SHAREWITHME,
                -> locationEnumToString(filterValue)

                else -> filterName
            },
        )
        AppticsEvents.addEvent(ZAEvents.search.search_filterby_location_selected)
        // locationName is read from the state after setLocationFilterName has run, rather than
        // taken from filterName directly.
        viewModel.onFilterQueryChanged(
            filterTypeState.value,
            SearchFilterModel(
                searchLocationFilter = filterValue,
                locationName = locationFilterNameState.value,
                locationId = filterLocationId,
                teamId = filterTeamId,
            ),
        )
    }
}
