/*
 * Packs the filter model, both workspace lists, teams, flags, filter names and selected index into
 * one SearchViewState. A null filter becomes an empty string, and all other arguments pass through
 * in order.
 */
package com.zoho.work.drive.module.search

import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace

internal suspend fun SearchViewModel.combineUiState(model: SearchFilterModel, firstWorkspaces: List<Workspace>, secondWorkspaces: List<Workspace>,
                                                   loc: List<Team>, recycle: Boolean, isReport: Boolean, isTeamSearch: Boolean,
                                                   filter: String?, filterName: List<String>, selectedItem: Int) = SearchViewState(model, firstWorkspaces, secondWorkspaces, loc, recycle, isReport, isTeamSearch, filter.orEmpty(), filterName, selectedItem)
