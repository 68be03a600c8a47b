/*
 * Loads one team by id from the connector's team store, returning null when any step yields null
 * or throws.
 */
package com.zoho.work.drive.module.search

import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.work.drive.helper.WorkDriveApiHelper

suspend fun SearchRepository.getTeamObjectFromConnector(teamId: String): Team? {
    var team: Team? = null

    try {
        team = WorkDriveApiHelper.getTeamDriveConnector()?.getTeamStore<Team>()?.find(teamId)?.response
    } catch (e: Exception) {
        // The exception is recorded and not rethrown, so callers see only null.
        AppticsNonFatals.recordException(e)
    }

    return team
}
