/*
 * Draws the search screen's top area: a padded Column holding a SearchBar whose query, filter text
 * and chips come from the view model, a SearchViewState and MutableState holders supplied by the
 * caller. The chip list is rebuilt on each recomposition as label-to-type pairs, and the type
 * number tells the click handler which chip was tapped. A tap stores the type in filterType. It
 * then either removes the search-inside-folder filter (type 7) or opens the shared modal bottom
 * sheet, while submitting a non-blank query runs a search and clearing resets the filters and the
 * recent query.
 */
package com.zoho.work.drive.module.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zoho.workdrive.webservice.SearchLocationFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SearchScreenTopBar(
    private val searchViewState: SearchViewState,
    private val dateFilterText: String,
    private val viewModel: SearchViewModel,
    private val locationFilterName: MutableState<String>,
    private val specificTeamFolderName: MutableState<String>,
    private val fileTypeFilterName: MutableState<Int>,
    private val searchByFilterName: MutableState<Int>,
    private val focusManager: FocusManager,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val backPressed: () -> Unit,
    private val filterType: MutableState<Int>
) {
    /**
     * Reads viewModel.searchQueryText through collectAsState, so each new query value recomposes
     * the bar.
     */
    @Composable
    operator fun invoke() {
        // The test tag lets UI tests find this Column.
        Column(
            modifier = Modifier
                .padding(top = 20.dp)
                .testTag("search_screen_top_bar"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                SearchBar(
                    searchQueryText = viewModel.searchQueryText.collectAsState().value,
                    searchViewState = searchViewState,
                    searchFilterText = searchByFilterName.value,
                    filterList = ArrayList<Pair<String, Int>>().also { list ->
                        when (searchViewState.searchInFolder) {
                            // Example: searchInFolder 0 with team search selected yields [location
                            // name→2, team folder name→5, file-type label→3, date text→4]; without
                            // team search the type-5 chip is left out.
                            0 -> {
                                list.add(
                                    locationFilterName.value to 2
                                )
                                if (searchViewState.isTeamSearchSelected) list.add(
                                    specificTeamFolderName.value to 5
                                )
                            }
                            // Values 3, 2 and 1 each add one type-7 folder chip, labelled by the
                            // My Folder location text, the team folder name or the parent folder
                            // name; any other value adds no location chip.
                            3 -> {
                                list.add(
                                    locationEnumToString(
                                        SearchLocationFilter.MYFOLDER
                                    ) to 7
                                )
                            }
                            2 -> {
                                list.add(
                                    searchViewState.searchFilterModel.searchInTeamFolderName to 7
                                )
                            }
                            1 -> {
                                list.add(
                                    searchViewState.searchFilterModel.searchInParentFolderName to 7
                                )
                            }
                        }
                        // fileTypeFilterName holds a string resource id, not text, and is resolved
                        // here, so it must hold a valid resource id.
                        list.add(
                            stringResource(
                                id = fileTypeFilterName.value
                            ) to 3
                        )
                        // The file-type and date chips are added for every searchInFolder value,
                        // always as the last two entries.
                        list.add(dateFilterText to 4)
                    },
                    onFilterIconClicked = { type, isActive ->
                        if (isActive)
                            searchScreenCheckBack(modalBottomSheetState, scope, backPressed, true)
                        focusManager.clearFocus()
                        filterType.value = type
                        // Type 7 is the search-inside-folder chip; tapping it drops that filter
                        if (type == 7)
                            viewModel.removeSearchInsideFolder()
                        else {
                            // show() is a suspend function, so it is launched in the supplied
                            // scope rather than called directly from the click callback.
                            scope.launch {
                                modalBottomSheetState.show()
                            }
                        }
                    },
                    onSearch = {
                        if (!it.isBlank())
                            viewModel.search(it, isFromRecentSearch = true)
                    },
                    onClear = {
                        viewModel.clearFilterValue()
                        viewModel.updateRecentSearchQuery("")
                    },
                    onBackClicked = {
                        focusManager.clearFocus()
                    }
                )
            }
        )
    }
}
