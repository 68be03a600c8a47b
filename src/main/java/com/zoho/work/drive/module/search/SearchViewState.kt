/*
 * Bundles search screen state into one mutable data class whose every field defaults to empty,
 * false or zero.
 */
package com.zoho.work.drive.module.search

import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace

data class SearchViewState(
    var searchFilterModel: SearchFilterModel = SearchFilterModel(),
    var orgFolders: List<Workspace> = emptyList(),
    var teamFolders: List<Workspace> = emptyList(),
    var teams: List<Team> = emptyList(),
    var isTeamSearchSelected: Boolean = false,
    var noResultFound: Boolean = false,
    var isRefreshing: Boolean = false,
    var recentSearchText: String = "",
    var recentSearchList: List<String> = emptyList(),
    var searchInFolder: Int = 0,
) {
    companion object {
        /**
         * A single shared instance with var fields, so any change made through it reaches every
         * holder.
         */
        val Empty = SearchViewState()
    }
}
