/*
 * Loads one team's folders from the search repository; each emission sets _bottomSheetLoader to
 * false and then stores the folders in _teamFolders.
 */
package com.zoho.work.drive.module.search

import kotlinx.coroutines.CoroutineScope

internal class TeamFolderLoader(private val viewModel: SearchViewModel, private val teamId: String): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.searchRepo.getTeamFolders(teamId).collect {
            viewModel._bottomSheetLoader.value = false
            viewModel._teamFolders.value = it
        }
    }
}
