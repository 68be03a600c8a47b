/*
 * Holds one set of search filter choices, with each filter enum defaulting to its all-inclusive
 * value and the ids, folder names and date bounds defaulting to empty strings.
 */
package com.zoho.work.drive.module.search

import com.zoho.workdrive.webservice.SearchByFilter
import com.zoho.workdrive.webservice.SearchDateFilter
import com.zoho.workdrive.webservice.SearchFileTypeFilter
import com.zoho.workdrive.webservice.SearchLocationFilter

/**
 * Being a data class with var fields, instances compare by value and can be edited in place or
 * duplicated with copy; both name defaults come from locationEnumToString at construction.
 */
data class SearchFilterModel (
    var searchByFilter: SearchByFilter = SearchByFilter.ALL,
    var searchFileTypeFilter: SearchFileTypeFilter = SearchFileTypeFilter.ALL,
    var searchDateFilter: SearchDateFilter = SearchDateFilter.ALLDATE,
    var searchLocationFilter: SearchLocationFilter = SearchLocationFilter.ALL_LOCATION,
    var locationName : String =  locationEnumToString(SearchLocationFilter.ALL_LOCATION),
    var specificTeamFolderName : String =  locationEnumToString(SearchLocationFilter.ALLTEAMFOLDER),
    var searchInParentFolderName : String = "",
    var searchInTeamFolderName : String = "",
    var locationId: String = "",
    var teamId: String = "",
    var parentId: String = "",
    var fromDate: String = "",
    var toDate: String = ""
)
