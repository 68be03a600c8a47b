/*
 * Loads one workspace by id from the connector's workspace store; a null anywhere in the chain, or
 * a thrown exception (which is recorded), yields null.
 */
package com.zoho.work.drive.module.search

import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.helper.WorkDriveApiHelper

suspend fun SearchRepository.getWorkSpaceFromConnector(id: String): Workspace? {
    var teamResult: Workspace? = null
    try {
        val connector = WorkDriveApiHelper.getTeamDriveConnector()
        teamResult = connector?.workspaceStore?.find(id)?.response
    } catch (e: Exception) {
        AppticsNonFatals.recordException(e)
    }
    return teamResult
}
