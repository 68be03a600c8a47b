/*
 * Emits a team's workspaces to the collector, preferring cached database rows; only when the
 * database has none does it load from the connector, emit the entries whose isPartof is true, then
 * store the loaded list.
 */
package com.zoho.work.drive.module.search

import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import kotlinx.coroutines.flow.FlowCollector

suspend fun SearchRepository.getTeamFolders(
    teamId: String,
    collector: FlowCollector<List<Workspace>>
) {
    val clientMetaList = mutableListOf<Workspace>()

    // First fetch from DB
    val dbResults = WorkSpaceLoader.getTeamFolderList(
        "is_partof = ? and id = ?",
        arrayOf("1", teamId)
    )?.filterNotNull().orEmpty()
    clientMetaList.addAll(dbResults)

    // If the DB result is empty, load from the connector

    log(
        "getTeamFolders() DB returned " +
                "count = " + clientMetaList.size
    )

    // A non-empty DB result is emitted unfiltered and the connector is never called.
    if (clientMetaList.isNotEmpty()) {
        collector.emit(clientMetaList)
        return
    }

    clientMetaList.addAll(
        getWorkSpacesFromConnector(teamId)?.filterNotNull().orEmpty()
    )

    val filteredList =
        clientMetaList.filter { it.isPartof }

    collector.emit(filteredList)

    // Insert into DB
    try {
        // The whole loaded list is stored, including entries filtered out of the emitted one;
        // storage errors are ignored.
        WorkSpaceLoader.insertWorkspaceInfoSync(clientMetaList)
    } catch (_: Exception) { /* ignore */
    }
}
