/*
 * Requests one page of up to 200 workspaces for a team and appends them to
 * InitialDetailsFetcher.orgWorkSpaces. When the page is full, it asks
 * InitialDetailsFetcher.getTeamWorkspaces for the next page.
 */
package com.zoho.work.drive.api

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria
import com.zoho.work.drive.utils.Logger

/**
 * Loads all workspaces for a given team, paging through results 200 at a time.
 */
internal suspend fun loadTeamWorkspaces(
    connector: ZTeamDriveAPIConnector,
    team: Team,
    offset: Int
) : Result<List<Workspace>> {
    // runCatching captures any failure, so the same Result is both logged and returned.
    val result = runCatching {
        val queryCriteria = QueryCriteria()
        queryCriteria.setOffset(offset)
        queryCriteria.setLimit(200)
        val workspaceList = connector.getStore<Any>(team).findAll("workspaces", queryCriteria).response as List<Workspace?>?;
        workspaceList?.filterNotNull() ?: emptyList()
    }
    result.getOrNull()?.let { workspaces ->
        InitialDetailsFetcher.log("getOrgFolders team: ${team.name} has +workspaces: ${workspaces.size}")
        InitialDetailsFetcher.orgWorkSpaces.addAll(workspaces)

        // A full page means more may remain: offset 0 leads to a request at 200, then 400, and a
        // shorter page ends the chain.
        if(workspaces.size == 200) InitialDetailsFetcher.getTeamWorkspaces(team, connector, (offset + 200))
    }

    result.exceptionOrNull()?.let { e ->
        Logger.print("getOrgFolders failed with", e, InitialDetailsFetcher::class.java.simpleName)
    }

    return result
}
