/*
 * Returns a team by id from the database, falling back to the connector only when no row is found.
 */
package com.zoho.work.drive.module.search

import com.zoho.teamdrive.sdk.model.Team
import com.zoho.work.drive.database.loaders.TeamLoader

suspend fun SearchRepository.getTeamObject(teamId: String?): Team? {
    val predicate = "id = ?"

    val teamObjectFromDb = TeamLoader.getTeamObject(predicate, arrayOf(teamId))

    if (teamObjectFromDb != null) {
        return teamObjectFromDb
    } else {
        // A null id with no DB hit returns null without calling the connector.
        return getTeamObjectFromConnector(teamId ?: return null)
    }
}
