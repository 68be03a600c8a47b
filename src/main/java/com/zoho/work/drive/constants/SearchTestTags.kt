/*
 * Holds the string test tags for the search screens, their filter and more-options bottom sheets
 * and the date picker. It also adds Modifier extensions that put list state, item positions and
 * paging items into the semantics tree for automation to read. The tag constants are plain strings
 * applied by UI code elsewhere and matched by tests. Each extension adds its own semantics block
 * with mergeDescendants = false. That keeps the stored value on the node that receives the
 * modifier instead of merging its children into it.
 */
package com.zoho.work.drive.constants

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.paging.compose.LazyPagingItems

/**
 * A single shared object, so UI code and tests read the same tag values. A changed string breaks
 * every test that finds a node by the old value.
 */
object SearchTestTags {
    /**
     * These three tags mark the top-level screen states: results, recent searches and the empty
     * result.
     */
    const val SEARCH_SCREEN = "search_screen"
    const val RECENT_SEARCH_SCREEN = "recent_search_screen"
    const val SEARCH_EMPTY_SCREEN = "search_empty_screen"

    const val SEARCH_LOADER = "search_loader"
    const val SEARCH_SCREEN_TOP_BAR = "search_screen_top_bar"
    const val SEARCH_SCREEN_SEARCH_BAR_TEXT_FIELD = "search_screen_search_bar_text_field"
    const val SEARCH_DATE_RANGE_PICKER = "search_date_range_picker"
    const val SEARCH_SCREEN_SEARCH_BAR_CONTAINER = "search_screen_search_bar_container"
    const val SEARCH_SCREEN_BACK_BUTTON = "search_screen_back_button"

    const val BOTTOM_SHEET_ITEM_ICON = "bottom_sheet_item_icon"
    const val BOTTOM_SHEET_ITEM = "bottom_sheet_item"
    const val BOTTOM_SHEET_ITEM_NAME = "bottom_sheet_item_name"
    const val BOTTOM_SHEET_ITEM_SELECTED_ICON = "bottom_sheet_item_selected_icon"

    const val SEARCH_SCREEN_ADVANCE_FILTER_BUTTON = "search_screen_advance_filter_button"
    const val SEARCH_SCREEN_ADVANCE_FILTER_BUTTON_ICON = "search_screen_advance_filter_button_icon"
    const val SEARCH_SCREEN_ADVANCE_FILTER_BUTTON_TEXT = "search_screen_advance_filter_button_text"
    const val SEARCH_BAR_CLEAR_ICON_BUTTON = "search_bar_clear_icon_button"

    const val SEARCH_FILTERS_LAZY_ROW = "search_filters_lazy_row"
    const val SEARCH_RESULT_LIST_LAZY_COLUMN = "search_result_list_lazy_column"
    const val SEARCH_RESULT_ITEM_CONTAINER = "search_result_item_container"
    const val SEARCH_RESULT_ITEM_IMAGE = "search_result_item_image"
    const val SEARCH_RESULT_ITEM_MORE_ICON = "search_result_item_more_icon"
    const val SEARCH_RESULT_ITEM_FILE_NAME = "search_result_item_file_name"
    const val SEARCH_RESULT_ITEM_TIME_TEXT = "search_result_item_time_text"
    const val SEARCH_RESULT_ITEM_FOOTER_TEXT = "search_result_item_footer_text"
    const val SEARCH_RESULT_ITEM_DRAFTED_FILE_TAG = "search_result_item_drafted_file_tag"

    /**
     * A generic tag for the final entry of a lazy list, not tied to search results, so tests can
     * check that scrolling reached the end.
     */
    const val LAZY_LIST_LAST_ITEM = "lazy_list_last_item"

    const val SEARCH_BY_FILTER_BOTTOM_SHEET_HEADER = "search_by_filter_bottom_sheet_header"
    const val SEARCH_BY_FILTER_BOTTOM_SHEET_CONTENT = "search_by_filter_bottom_sheet_content"

    const val DATE_FILTER_BOTTOM_SHEET_HEADER = "date_filter_bottom_sheet_header"
    const val DATE_FILTER_BOTTOM_SHEET_CONTENT = "date_filter_bottom_sheet_content"

    const val LOCATION_FILTER_BOTTOM_SHEET_HEADER = "location_filter_bottom_sheet_header"
    const val LOCATION_FILTER_BOTTOM_SHEET_CONTENT = "location_filter_bottom_sheet_content"
    /**
     * Holds the same string as LOCATION_FILTER_BOTTOM_SHEET_TEAM_FOLDER_HEADER, so a test finding
     * nodes by either constant gets the same set of nodes.
     */
    const val LOCATION_FILTER_BOTTOM_SHEET_TEAM_HEADER = "location_filter_bottom_sheet_team_folder_header"
    /**
     * Holds the same string as LOCATION_FILTER_BOTTOM_SHEET_TEAM_FOLDER_HEADER_CONTAINER, so
     * either name finds the same nodes.
     */
    const val LOCATION_FILTER_BOTTOM_SHEET_TEAM_HEADER_CONTAINER = "location_filter_bottom_sheet_team_folder_header_container"
    const val LOCATION_FILTER_BOTTOM_SHEET_ORG_FOLDER_HEADER = "location_filter_bottom_sheet_org_folder_header"
    const val LOCATION_FILTER_BOTTOM_SHEET_ORG_FOLDER_HEADER_CONTAINER = "location_filter_bottom_sheet_org_folder_header_container"
    const val LOCATION_FILTER_BOTTOM_SHEET_SPECIFIC_TEAM_FOLDER_HEADER = "location_filter_bottom_sheet_specific_team_folder_header"
    const val LOCATION_FILTER_BOTTOM_SHEET_SPECIFIC_TEAM_FOLDER_HEADER_CONTAINER = "location_filter_bottom_sheet_specific_team_folder_header_container"
    const val LOCATION_FILTER_BOTTOM_SHEET_TEAM_FOLDER_HEADER = "location_filter_bottom_sheet_team_folder_header"
    const val LOCATION_FILTER_BOTTOM_SHEET_TEAM_FOLDER_HEADER_CONTAINER = "location_filter_bottom_sheet_team_folder_header_container"

    const val FILE_TYPE_FILTER_BOTTOM_SHEET_HEADER = "file_type_filter_bottom_sheet_header"
    const val FILE_TYPE_FILTER_BOTTOM_SHEET_CONTENT = "file_type_filter_bottom_sheet_content"

    const val LOCATION_FILTER_SPECIFIC_TEAM_FOLDER_BOTTOM_SHEET_HEADER = "location_filter_specific_team_folder_bottom_sheet_header"
    const val LOCATION_FILTER_SPECIFIC_TEAM_FOLDER_BOTTOM_SHEET_CONTENT = "location_filter_specific_team_folder_bottom_sheet_content"

    const val SEARCH_DATE_PICKER = "search_date_picker"
    const val SEARCH_DATE_PICKER_CLOSE_ICON = "search_date_picker_close_icon"
    const val SEARCH_DATE_PICKER_CLOSE_ICON_BUTTON = "search_date_picker_close_icon_button"
    const val SEARCH_DATE_PICKER_DONE_TEXT = "search_date_picker_done_text"
    const val SEARCH_DATE_PICKER_DONE_TEXT_BUTTON = "search_date_picker_done_text_button"

    const val RECENT_SEARCH_TITLE_TEXT = "recent_search_title_text"
    const val RECENT_SEARCH_CLEAR_BUTTON = "recent_search_clear_button"
    const val RECENT_SEARCH_ITEM_CONTAINER = "recent_search_item_container"
    const val RECENT_SEARCH_ITEM_ICON = "recent_search_item_icon"
    const val RECENT_SEARCH_ITEM_TEXT = "recent_search_item_text"
    const val RECENT_SEARCH_ITEM_DELETE_BUTTON = "recent_search_item_delete_button"

    const val SEARCH_EMPTY_SCREEN_TEXT = "search_empty_screen_text"
    const val SEARCH_EMPTY_SCREEN_ZIA_SEARCH_TEXT = "search_empty_screen_zia_search_text"
    const val SEARCH_EMPTY_SCREEN_NO_FILES_ANIMATION = "search_empty_screen_no_files_animation"


    const val SEARCH_INSIDE_FOLDER_CLOSE_ICON = "search_inside_folder_close_icon"

    const val MORE_BOTTOM_SHEET_HEADER_CONTAINER = "more_bottom_sheet_header_container"
    const val MORE_BOTTOM_SHEET_HEADER_TITLE = "more_bottom_sheet_header_title"
    const val MORE_BOTTOM_SHEET_HEADER_ICON = "more_bottom_sheet_header_icon"
    const val MORE_BOTTOM_SHEET_CONTENT = "more_bottom_sheet_content"

    /**
     * Only the name of a semantics key, not const; setLazyListStateForAutomation builds a new
     * SemanticsPropertyKey from this name each time it runs.
     */
    val LazyListStateKey = "LazyListStateKey"

    /*Set Lazy List State */
    fun Modifier.setLazyListStateForAutomation(state: LazyListState) = this.semantics(mergeDescendants = false) {
        set(SemanticsPropertyKey<LazyListState>(LazyListStateKey), state)
    }

    /*Set Lazy List Item Position*/
    val LazyListItemPosition = SemanticsPropertyKey<Int>("LazyListItemPosition")
    /**
     * The delegated property uses the key's getValue and setValue operators, so writing
     * lazyListItemPosition inside a semantics block stores the Int under the shared
     * LazyListItemPosition key. Because that key is one instance, a test can read the value back
     * with it.
     */
    var SemanticsPropertyReceiver.lazyListItemPosition by LazyListItemPosition
    /**
     * Stores the given Int on this node, for example lazyListItemPosition(4) puts 4 under
     * LazyListItemPosition. No range check is made, so negative or out-of-range values are stored
     * as passed.
     */
    fun Modifier.lazyListItemPosition(position: Int) = this.semantics(mergeDescendants = false) {
        lazyListItemPosition = position
    }

    /*Set Lazy List Items*/
    val LazySnapShotList = "LazySnapShotList"
    /**
     * Accepts only LazyPagingItems typed to String and stores that paging object itself on the
     * node, under a key built from the LazySnapShotList name, so automation can inspect the loaded
     * items.
     */
    fun Modifier.setLazyListSnapItems(state: LazyPagingItems<String>) = this.semantics(mergeDescendants = false) {
        set(SemanticsPropertyKey<LazyPagingItems<String>>(LazySnapShotList), state)
    }


}
