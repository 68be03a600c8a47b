/*
 * Builds the search screen from the activity's SearchViewModel: the UI state flow, the
 * sheet-loader flow and the search pager are collected, and their values are read on each
 * recomposition. The screen's own choices live in MutableState holders that are remembered once
 * here. These are the open sheet's number, the clicked file, the filter labels and the date dialog
 * flags. The same holders go to the top bar, the body and every sheet handler, so any of them can
 * change what the others show. The set* helpers write such a holder, and SearchBar keeps its own
 * copy of the query until the keyboard's search action reports it.
 */
package com.zoho.work.drive.module.search

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.zoho.work.drive.R
import com.zoho.work.drive.constants.SearchTestTags
import com.zoho.work.drive.module.common.WDCircularProgressIndicator
import com.zoho.work.drive.theme.AdvanceFilterBorderColor
import com.zoho.work.drive.theme.ClearAllColor
import com.zoho.work.drive.theme.TextHintColor
import com.zoho.work.drive.theme.footerTextColor
import com.zoho.work.drive.theme.iconColor
import com.zoho.work.drive.theme.lightThemeBackGroundColor
import com.zoho.work.drive.theme.puviFontFamily
import com.zoho.work.drive.theme.textColor
import com.zoho.workdrive.webservice.SearchLocationFilter
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo
import kotlinx.coroutines.CoroutineScope

/*
 * The search screen (SearchActivity's content): the search bar with its filter chips, the body
 * (recent searches, loader, results or the empty screen), the filter and more-options sheet
 * chosen by filterType, and the custom date range picker.
 */

internal fun setDateFilterName(state: MutableState<Int>, value: Int) { state.value = value }

/**
 * Setting true on SearchContent's showDatePicker makes the dialog block at the end of
 * SearchContent compose on the next recomposition; false removes it again.
 */
internal fun setShowDatePicker(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * The Int here is what fileTypeEnumToStringResource returned, kept as an id and turned into text
 * only where it is shown.
 */
internal fun setFileTypeFilterName(state: MutableState<Int>, value: Int) { state.value = value }

internal fun setSearchByFilterName(state: MutableState<Int>, value: Int) { state.value = value }

/**
 * Unlike the three Int holders, the location label is kept as ready text, so it is shown without
 * going through stringResource.
 */
internal fun setLocationFilterName(state: MutableState<String>, value: String) { state.value = value }

internal fun setSpecificTeamFolderName(state: MutableState<String>, value: String) { state.value = value }

/**
 * Reads every remembered holder below in one place and hands the same instances to the sheet, top
 * bar and body, so a write made by any one of them is seen by the rest on the next recomposition.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun SearchContent(activity: SearchActivity) {
    // The view model comes from the activity rather than from this composable, so it outlives
    // recompositions of this screen.
    val viewModel = activity.viewModel
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    // collectAsState recomposes this function on each new uiState, so filterModel below is always
    // read from the latest state.
    val searchViewState by viewModel.uiState.collectAsState()
    val bottomSheetLoader by viewModel.bottomSheetLoader.collectAsState()
    // The paged results are collected here once and passed down, so the body and the result list
    // read the same LazyPagingItems.
    val searchData = viewModel.searchPager.collectAsLazyPagingItems()
    val filterModel = searchViewState.searchFilterModel
    // The sheet starts hidden; nothing here opens it, and it is shown only by the handlers and
    // callbacks it is passed to.
    val modalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Every handler gets this same lambda; checkBack calls it only when no sheet is visible and
    // goBack is true.
    val backPressed: () -> Unit = { activity.finish() }
    // 1 search-by, 2 location, 3 file type, 4 date, 5 specific team folder, 6 more options
    val filterType = remember { mutableStateOf(1) }
    // Shared with the body through SearchScreenPaddingContent; it starts false and is not read in
    // this function.
    val isLoaderVisible = remember { mutableStateOf(false) }
    // Stays null until a result's file is stored here; while null, sheet case 6 draws nothing but
    // the spacer.
    val currentClickedFile = remember { mutableStateOf<FileData?>(null) }
    // remember has no key, so these labels take filterModel's values once, on first composition. A
    // later change to filterModel in uiState does not reset them; they change only when a handler
    // or set* helper writes them.
    val locationFilterName = remember { mutableStateOf(filterModel.locationName) }
    val specificTeamFolderName = remember { mutableStateOf(filterModel.specificTeamFolderName) }
    // fileTypeFilterName, searchByFilterName and dateFilterName hold resource ids, which
    // stringResource turns into text where they are displayed.
    val fileTypeFilterName = remember { mutableStateOf(fileTypeEnumToStringResource(filterModel.searchFileTypeFilter)) }
    val searchByFilterName = remember { mutableStateOf(searchByEnumToStringResource(filterModel.searchByFilter)) }
    val dateFilterName = remember { mutableStateOf(dateFilterEnumToStringResource(filterModel.searchDateFilter)) }
    // showDatePicker decides whether the dialog block below composes; isDateSelected is only
    // handed to the confirm and clear handlers.
    val showDatePicker = remember { mutableStateOf(false) }
    val isDateSelected = remember { mutableStateOf(false) }

    // The Scaffold is the layout's main content, so an open sheet is drawn over the whole screen,
    // top bar included.
    ModalBottomSheetLayout(
        sheetState = modalBottomSheetState,
        sheetContent = {
            when (filterType.value) {
                // Each case hands its handler the same sheet state, scope and backPressed, plus
                // the label holder it owns and filterType.
                1 -> SearchByBottomSheet(filterModel.searchByFilter,
                    SearchByFilterSelected(viewModel, modalBottomSheetState, scope, backPressed, searchByFilterName, filterType))
                // The location sheet gets the folder and team lists from uiState together with the
                // current filter, location id and team id, so it can mark the current choice.
                2 -> LocationByBottomSheet(
                    searchViewState.orgFolders, searchViewState.teamFolders, searchViewState.teams,
                    viewModel.getUserZuid(), viewModel.userEdition, filterModel.searchLocationFilter,
                    filterModel.locationId, filterModel.teamId,
                    SearchLocationFilterSelected(viewModel, modalBottomSheetState, scope, backPressed, locationFilterName, filterType)
                )
                3 -> FileTypeBottomSheet(filterModel.searchFileTypeFilter,
                    FileTypeFilterSelected(viewModel, modalBottomSheetState, scope, backPressed, fileTypeFilterName, filterType))
                // Only the date case also gets showDatePicker, so only a choice made in it can
                // open the range dialog.
                4 -> TimeByBottomSheet(filterModel.searchDateFilter,
                    DateFilterSelected(viewModel, modalBottomSheetState, scope, backPressed, dateFilterName, filterType, showDatePicker))
                // The third argument is true whenever the current location filter is anything
                // other than SPECIFICTEAMFOLDER.
                5 -> SpecificTeamFolderBottomSheet(
                    searchViewState.teamFolders, filterModel.locationId,
                    filterModel.searchLocationFilter != SearchLocationFilter.SPECIFICTEAMFOLDER, bottomSheetLoader,
                    SpecificTeamFolderFilterSelected(viewModel, modalBottomSheetState, scope, backPressed, specificTeamFolderName, filterType)
                )
                // let runs only when a file is set; with null this case composes nothing.
                6 -> currentClickedFile.value?.let {
                    MoreBottomSheet(context, it,
                        SearchScreenMenuAction(viewModel, context, modalBottomSheetState, scope, backPressed, currentClickedFile))
                }
            }
            // The sheet needs content of some height even before a file is loaded.
            Spacer(modifier = Modifier.height(1.dp))
        }
    ) {
        // The top bar and the body are built by factory functions that return composable lambdas,
        // and those lambdas are invoked straight away; the body's lambda takes the Scaffold's
        // padding.
        Scaffold(
            modifier = Modifier.testTag(SearchTestTags.SEARCH_SCREEN),
            containerColor = lightThemeBackGroundColor,
            topBar = {
                SearchScreenTopBar(
                    searchViewState, stringResource(dateFilterName.value), viewModel, locationFilterName,
                    specificTeamFolderName, fileTypeFilterName, searchByFilterName, focusManager, scope,
                    modalBottomSheetState, backPressed, filterType
                )()
            }
        ) { paddingValues ->
            SearchScreenPaddingContent(
                modalBottomSheetState, viewModel, context, searchViewState, searchData, scope, backPressed,
                focusManager, isLoaderVisible, filterType, currentClickedFile
            )(paddingValues)
        }
    }

    // The dialog is composed outside ModalBottomSheetLayout, so it can appear while the sheet is
    // closing.
    if (showDatePicker.value) {
        // The state is remembered inside the if, so it is dropped when the dialog leaves
        // composition. Each opening therefore starts with no range selected.
        val datePickerState = rememberDateRangePickerState()
        // Dismissing by tapping outside or by back goes through the same SearchScreenDateClear as
        // the close icon, so both end the same way.
        DatePickerDialog(
            onDismissRequest = SearchScreenDateClear(viewModel, showDatePicker, isDateSelected),
            confirmButton = {
                TextButton(
                    onClick = SearchScreenDateConfirm(datePickerState, viewModel, isDateSelected, showDatePicker),
                    modifier = Modifier.testTag(SearchTestTags.SEARCH_DATE_PICKER_DONE_TEXT_BUTTON)
                ) { Text(stringResource(R.string.scr1_done), fontFamily = puviFontFamily) }
            },
            dismissButton = {
                IconButton(
                    onClick = SearchScreenDateClear(viewModel, showDatePicker, isDateSelected),
                    modifier = Modifier.testTag(SearchTestTags.SEARCH_DATE_PICKER_CLOSE_ICON_BUTTON)
                ) {
                    Icon(painter = painterResource(R.drawable.new_ic_close), contentDescription = "date picker close icon",
                        modifier = Modifier.testTag(SearchTestTags.SEARCH_DATE_PICKER_CLOSE_ICON))
                }
            }
        ) {
            // The range that the confirm handler receives is whatever the user picked in this
            // datePickerState.
            DateRangePicker(state = datePickerState, modifier = Modifier.testTag(SearchTestTags.SEARCH_DATE_RANGE_PICKER))
        }
    }
}

/**
 * The query field with back and clear buttons, the search-by button (type 1) and the row of
 * filter chips; a chip reports its type through onFilterIconClicked.
 */
@Composable
fun SearchBar(
    searchQueryText: String,
    searchViewState: SearchViewState,
    searchFilterText: Int,
    filterList: List<Pair<String, Int>>,
    onFilterIconClicked: (Int, Boolean) -> Unit,
    onSearch: (String) -> Unit,
    onClear: () -> Unit,
    onBackClicked: () -> Unit,
) {
    // Keyed on searchQueryText, this local copy lets typing update the field without telling the
    // caller. If the caller passes "a" and the user types "abc", the field shows "abc". When the
    // caller later passes "b", the copy is rebuilt and shows "b".
    val searchText = remember(searchQueryText) { mutableStateOf(searchQueryText) }
    Column(modifier = Modifier.testTag(SearchTestTags.SEARCH_SCREEN_SEARCH_BAR_CONTAINER)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBackClicked, modifier = Modifier.testTag(SearchTestTags.SEARCH_SCREEN_BACK_BUTTON)) {
                Icon(painter = painterResource(R.drawable.sm_ic_back), contentDescription = "Back", tint = iconColor)
            }
            // weight(1f) lets the field take the row's width left over after the back button.
            TextField(
                value = searchText.value,
                onValueChange = { searchText.value = it },
                modifier = Modifier
                    .weight(1f)
                    .testTag(SearchTestTags.SEARCH_SCREEN_SEARCH_BAR_TEXT_FIELD),
                placeholder = {
                    Text(text = "${stringResource(R.string.search)}...", modifier = Modifier.padding(3.dp),
                        color = TextHintColor, fontSize = 15.sp, fontFamily = puviFontFamily,
                        fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1)
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch(searchText.value) }),
                colors = TextFieldDefaults.colors(focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent),
                trailingIcon = {
                    if (searchText.value.isNotEmpty()) {
                        // The local text is emptied before onClear runs, so the clear icon
                        // disappears even if the caller's query does not change.
                        IconButton(onClick = { searchText.value = ""; onClear() },
                            modifier = Modifier.testTag(SearchTestTags.SEARCH_BAR_CLEAR_ICON_BUTTON)) {
                            Icon(painter = painterResource(R.drawable.new_ic_close), contentDescription = "Clear", tint = iconColor)
                        }
                    }
                }
            )
        }
        // The search-by chip stays fixed at the start of the row, and only the chips after it
        // scroll.
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(start = 15.dp, top = 5.dp)) {
            // isFilterSelected is false, so this chip always shows the drop-down mark and never
            // the close mark; a tap reports type 1 with false.
            AdvanceFilterComponent(
                value = stringResource(searchFilterText),
                modifier = Modifier.testTag(SearchTestTags.SEARCH_SCREEN_ADVANCE_FILTER_BUTTON),
                isFilterSelected = false,
                oldFilterName = false,
                currentGroup = searchViewState.searchInFolder,
                onClickEvent = { onFilterIconClicked(1, false) },
                selectedCallback = {}
            )
            LazyRow(modifier = Modifier.testTag(SearchTestTags.SEARCH_FILTERS_LAZY_ROW)) {
                // There is one item for each entry in filterList, so an empty list leaves only the
                // search-by chip.
                items(filterList.size, itemContent = searchBarAdvanceFilterItem(filterList.size, filterList, searchViewState, onFilterIconClicked))
            }
        }
    }
}

/**
 * One filter chip: its name with a drop-down mark, or, when it is the selected search-inside-folder
 * chip, a close mark that removes it.
 */
@Composable
fun AdvanceFilterComponent(
    value: String,
    modifier: Modifier,
    isFilterSelected: Boolean,
    oldFilterName: Boolean,
    currentGroup: Int,
    onClickEvent: () -> Unit,
    selectedCallback: () -> Unit,
) {
    // clickable comes after border and before padding, so the whole bordered chip, padding
    // included, reacts to taps.
    Row(
        modifier = modifier
            .border(1.dp, AdvanceFilterBorderColor, RoundedCornerShape(15.dp))
            .clickable(onClick = onClickEvent)
            .padding(horizontal = 10.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(value, modifier = Modifier.testTag(SearchTestTags.SEARCH_SCREEN_ADVANCE_FILTER_BUTTON_TEXT),
            color = textColor, fontSize = 13.sp, fontFamily = puviFontFamily, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // The close icon has its own clickable, so a tap on the icon runs the delete action rather
        // than onClickEvent.
        if (isFilterSelected) {
            Icon(painter = painterResource(R.drawable.new_ic_close), contentDescription = "Remove",
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(14.dp)
                    .clickable(onClick = AdvanceFilterComponentDeleteAction(selectedCallback))
                    .testTag(SearchTestTags.SEARCH_INSIDE_FOLDER_CLOSE_ICON), tint = iconColor)
        } else {
            Icon(painter = painterResource(R.drawable.ic_arrow_drop_down_workspace), contentDescription = null,
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(14.dp)
                    .testTag(SearchTestTags.SEARCH_SCREEN_ADVANCE_FILTER_BUTTON_ICON), tint = iconColor)
        }
    }
}

/** The saved searches with a clear-all button; a row starts its search or deletes itself. */
@Composable
fun RecentSearch(
    paddingValues: PaddingValues,
    recentSearchList: List<String>,
    onSearchCalled: (String) -> Unit,
    clearHistory: () -> Unit,
    singleHistoryDelete: (String) -> Unit,
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(paddingValues)
        .testTag(SearchTestTags.RECENT_SEARCH_SCREEN)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(stringResource(R.string.scr1_recent_searches), modifier = Modifier.testTag(SearchTestTags.RECENT_SEARCH_TITLE_TEXT),
                color = footerTextColor, fontSize = 14.sp, fontFamily = puviFontFamily)
            Text(stringResource(R.string.scr1_clear_all),
                modifier = Modifier
                    .clickable(onClick = clearHistory)
                    .testTag(SearchTestTags.RECENT_SEARCH_CLEAR_BUTTON),
                color = ClearAllColor, fontSize = 14.sp, fontFamily = puviFontFamily)
        }
        // The item lambda is built once for each composition from the current list; an empty list
        // shows only the header row.
        val itemContent = RecentSearchItemContent(recentSearchList, onSearchCalled, singleHistoryDelete)
        LazyColumn {
            // The index is passed on with the item scope, so each row is looked up in
            // recentSearchList by its position.
            items(recentSearchList.size) { index -> itemContent(this, index) }
        }
    }
}

/** A progress spinner centred in a box of the given size. */
@Composable
fun Loader(width: Dp, height: Dp) {
    Box(modifier = Modifier
        .size(width, height)
        .testTag(SearchTestTags.SEARCH_LOADER), contentAlignment = Alignment.Center) {
        // width is passed for both of the indicator's last two arguments, while height only sizes
        // the surrounding box.
        WDCircularProgressIndicator(3.dp, width, width)
    }
}

/** No result: the empty screen; otherwise the result list (SearchResultsLambda). */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PlaceholderNoRecords(
    isNoResult: Boolean,
    context: Context,
    paddingValues: PaddingValues,
    searchQueryText: String,
    searchData: LazyPagingItems<FileInfo>,
    viewModel: SearchViewModel,
    focusManager: FocusManager,
    scope: CoroutineScope,
    modalBottomSheetState: ModalBottomSheetState,
    filterType: MutableState<Int>,
    currentClickedFile: MutableState<FileData?>,
) {
    // rememberUpdatedState keeps one State object across recompositions and only replaces its
    // value. The lambda built below therefore always reads the latest query without being rebuilt.
    val searchQueryState = rememberUpdatedState(searchQueryText)
    // The returned lambda is called with isNoResult and draws either the empty screen or the
    // result list.
    SearchResultsLambda(paddingValues, searchQueryState, searchData, context, viewModel, focusManager, scope,
        modalBottomSheetState, filterType, currentClickedFile)(isNoResult)
}

/** Shown when a search finds nothing: the message and a link that asks Zia the same query. */
@Composable
fun EmptyScreen(paddingValues: PaddingValues, searchQuery: String, onAskZiaClick: (String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .testTag(SearchTestTags.SEARCH_EMPTY_SCREEN),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(stringResource(R.string.no_files_found), modifier = Modifier.testTag(SearchTestTags.SEARCH_EMPTY_SCREEN_TEXT),
            color = textColor, fontSize = 16.sp, fontFamily = puviFontFamily)
        // The clickable lambda captures the searchQuery of the current composition, so the link
        // always sends the query that was shown.
        Text(stringResource(R.string.scr1_ask_zia),
            modifier = Modifier
                .padding(top = 10.dp)
                .clickable { onAskZiaClick(searchQuery) }
                .testTag(SearchTestTags.SEARCH_EMPTY_SCREEN_ZIA_SEARCH_TEXT),
            color = ClearAllColor, fontSize = 14.sp, fontFamily = puviFontFamily)
    }
}

/** The paged results; a row opens its file or folder, its more icon opens the options sheet. */
@Composable
fun SearchResultList(
    paddingValues: PaddingValues,
    data: LazyPagingItems<FileInfo>,
    clickCallBack: (FileInfo) -> Unit,
    moreButtonClickCallBack: (FileInfo) -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(lightThemeBackGroundColor)
            .testTag(SearchTestTags.SEARCH_RESULT_LIST_LAZY_COLUMN),
        contentPadding = paddingValues
    ) {
        // itemCount - 1 is the last loaded index; with 25 items loaded it is 24. With no items it
        // is -1 and no rows are composed.
        items(data.itemCount, itemContent = searchResultListItem(data, data.itemCount - 1, clickCallBack, moreButtonClickCallBack))
    }
}
