/*
 * Turns a deep link's key/value pairs into a search. Each recognised key fills one reference cell,
 * and unknown keys are only logged. A folder id also starts a getFile lookup whose callback stores
 * that folder's name. After the loop, the decoded search text is published to the UI query. All
 * collected values then go to searchQueryValueUpdate, with empty-string, ALL or ALLDATE defaults
 * for anything unset.
 */
package com.zoho.work.drive.module.search

import com.zoho.workdrive.webservice.SearchDateFilter
import com.zoho.workdrive.webservice.SearchFileTypeFilter

import java.net.URLDecoder

import kotlin.jvm.internal.Ref

/**
 * A repeated key overwrites its earlier value, since each case only assigns its cell.
 */
internal suspend fun SearchViewModel.searchFromDeepLink(searchedList: List<Pair<String, String>>) {
    // Every cell starts with a null element, so the ?: defaults at the end cover keys the link
    // never sent.
    val searchText = Ref.ObjectRef<String>()
    val searchLocation = Ref.ObjectRef<String>()
    val locationId = Ref.ObjectRef<String>()
    val teamId = Ref.ObjectRef<String>()
    val parentId = Ref.ObjectRef<String>()
    val searchFileTypeFilter = Ref.ObjectRef<SearchFileTypeFilter>()
    val timeFilter = Ref.ObjectRef<SearchDateFilter>()
    val fromDate = Ref.ObjectRef<String>()
    val toDate = Ref.ObjectRef<String>()
    val parentFolderName = Ref.ObjectRef<String>()
    for (searchedItem in searchedList) {
        when (searchedItem.first) {
            "search_loc" -> searchLocation.element = searchedItem.second
            "search_loc_id" -> locationId.element = searchedItem.second
            "search_folder_id" -> {
                parentId.element = searchedItem.second
                // parentFolderName is read at the end of this function, so it holds whatever the
                // callback has written by then.
                getFile(parentId.element, SearchDeepLinkNameCallback(parentFolderName))
            }
            "file_name_like", "search_value" , "file_content_like"-> searchText.element = searchedItem.second
            "search_team_id" -> teamId.element = searchedItem.second
            "file_type" -> {
                // Unmatched values fall back to ALL; for example "video" gives VIDEOS, but
                // "videos" gives ALL.
                searchFileTypeFilter.element = when (searchedItem.second) {
                    "pdf" -> SearchFileTypeFilter.PDF
                    "documents" -> SearchFileTypeFilter.DOCUMENTS
                    "presentations" -> SearchFileTypeFilter.PRESENTATIONS
                    "spreadsheets" -> SearchFileTypeFilter.SPREADSHEETS
                    "images" -> SearchFileTypeFilter.IMAGES
                    "video" -> SearchFileTypeFilter.VIDEOS
                    "audio" -> SearchFileTypeFilter.AUDIOS
                    "folder" -> SearchFileTypeFilter.FOLDERS
                    else -> {SearchFileTypeFilter.ALL}
                }
            }
            "time" -> {
                // "last_30_days" maps to LASTMONTH; any other unmatched value gives ALLDATE.
                timeFilter.element = when (searchedItem.second) {
                    "today" -> SearchDateFilter.TODAY
                    "yesterday" -> SearchDateFilter.YESTERDAY
                    "last_week" -> SearchDateFilter.LASTWEEK
                    "last_30_days" -> SearchDateFilter.LASTMONTH
                    else -> {SearchDateFilter.ALLDATE}
                }
            }
            "from_date" -> {
                // Either date key forces CUSTOM, overriding an earlier "time" key; a later "time"
                // key would in turn replace CUSTOM.
                timeFilter.element = SearchDateFilter.CUSTOM
                fromDate.element = searchedItem.second
            }
            "to_date" -> {
                timeFilter.element = SearchDateFilter.CUSTOM
                toDate.element = searchedItem.second            }
            else -> log("Invalid search key: $searchedItem")
        }
    }
    // Only the search text is URL-decoded, so "a%20b" or "a+b" becomes "a b"; the other values
    // pass through as received.
    _uiSearchQuery.value = URLDecoder.decode(searchText.element ?: "", "UTF-8")
    // The positional order is location id, team id, location, parent id, then folder name.
    searchQueryValueUpdate(
        locationId.element ?: "",
        teamId.element ?: "",
        searchLocation.element ?: "",
        parentId.element ?: "",
        parentFolderName.element ?: "",
        searchFileTypeFilter = searchFileTypeFilter.element ?: SearchFileTypeFilter.ALL,
        timeFilter = timeFilter.element ?: SearchDateFilter.ALLDATE,
        fromDate = fromDate.element ?: "",
        toDate = toDate.element ?: "",
    )
}
