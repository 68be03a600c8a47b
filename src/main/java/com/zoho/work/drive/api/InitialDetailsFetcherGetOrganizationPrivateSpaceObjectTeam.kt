/*
 * Fetches the current user of a team, loads that user's private spaces, reports them with the team
 * id as scope, and then stores the user under the team id. A missing user aborts everything, while
 * a failed space fetch still reports an empty list.
 */
package com.zoho.work.drive.api

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.utils.Logger

/**
 * This overload takes a Team and has no caller-supplied user.
 */
suspend fun InitialDetailsFetcher.getOrganizationPrivateSpaceObject(team: Team, connector : ZTeamDriveAPIConnector) {
    val currentUser = try {
        val response = connector.getStore<Any>(team).findOne("currentuser")
        response.response as User?
    } catch (e: Exception) {
        Logger.print("getOrganizationPrivateSpaceObject throws", e, javaClass.simpleName)
        null
    } ?: return

    var privateSpaceList: List<PrivateSpace> = emptyList()
    try {
         privateSpaceList  = connector.getStore<Any>(currentUser).findAll("privatespace").response as List<PrivateSpace>? ?: emptyList()
    }catch (e: Exception){
        Logger.print("getOrganizationPrivateSpaceObject throws", e, javaClass.simpleName)
    }

    // Reporting happens before the user is stored. If this call throws, the insert below never
    // runs.
    onSuccessPrivateSpaceList(itemsList=privateSpaceList, scopeID=team.id, currentUserId = currentUser.id)
    UserLoader.insertOrUpdateUserObject(currentUser, team.id)
}
