/*
 * Collects org folders from the search repository and stores each emitted value in the view
 * model's _orgFolders, suspending until the flow completes.
 */
package com.zoho.work.drive.module.search

import kotlinx.coroutines.CoroutineScope

internal class OrgFoldersLoader(private val viewModel: SearchViewModel): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.searchRepo.getOrgFolders().collect {
            viewModel._orgFolders.value = it
        }
    }
}
