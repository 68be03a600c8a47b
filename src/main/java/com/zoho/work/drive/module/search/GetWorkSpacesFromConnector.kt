/*
 * Lists a team's workspaces through the connector's team store.
 */
package com.zoho.work.drive.module.search

import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.helper.WorkDriveApiHelper

suspend fun SearchRepository.getWorkSpacesFromConnector(
    teamId: String,
): List<Workspace>? {

    return try {
        WorkDriveApiHelper
            .getTeamDriveConnector()
            ?.getTeamStore<List<Workspace>>(teamId)
            ?.findAll("workspaces")
            ?.response
    } catch (_: Exception) {
        // A thrown exception gives an empty list and is not recorded, while a null connector or
        // response gives null.
        emptyList()
    }
}
