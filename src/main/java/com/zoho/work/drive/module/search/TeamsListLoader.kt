/*
 * Collects the team list from the search repository and stores each emission in the view model's
 * _teamsList.
 */
package com.zoho.work.drive.module.search

import kotlinx.coroutines.CoroutineScope

internal class TeamsListLoader(private val viewModel: SearchViewModel): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.searchRepo.getTeams().collect {
            viewModel._teamsList.value = it
        }
    }
}
