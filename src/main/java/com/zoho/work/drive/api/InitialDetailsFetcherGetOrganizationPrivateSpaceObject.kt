/*
 * Resolves a user for an organization, loads that user's private spaces and reports them with the
 * organization id as scope. Unlike the enterprise variant, a failed user or space lookup does not
 * stop the flow: a missing user becomes null and a failed space fetch becomes an empty list.
 */
package com.zoho.work.drive.api

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.utils.Logger

suspend fun InitialDetailsFetcher.getOrganizationPrivateSpaceObject(organization: Organization, currentUser: User?, connector: ZTeamDriveAPIConnector) {
    val user: User? = try {
        // A non-null currentUser is used as given. The network lookup happens only when it is
        // null.
        currentUser ?: connector.getStore<Any>(organization).findOne("currentuser").response as User?
    }catch (e: Exception){
        Logger.print("getOrganizationPrivateSpaceObject throws", e, javaClass.simpleName)
        null
    }
    var privateSpaceList: List<PrivateSpace> = emptyList()
    try {
        // This request runs even when user is null. Any exception leaves privateSpaceList empty.
        privateSpaceList  = connector.getStore<Any>(user).findAll("privatespace").response as List<PrivateSpace>? ?: emptyList()
    }catch (e: Exception){
        Logger.print("getOrganizationPrivateSpaceObject ", e, javaClass.simpleName)
    }
    // The logged id is null when the list is empty.
    log("getOrganizationPrivateSpaceObject for privateSpaceId ${privateSpaceList.firstOrNull()?.privatespaceId} and Private Space count is ${privateSpaceList.size}")
    // If organization.id is null, the function returns without reporting. The user id falls back
    // to the organization id, so with a null user and organization id org1, both scopeID and
    // currentUserId become org1.
    onSuccessPrivateSpaceList(itemsList=privateSpaceList, scopeID=organization.id ?: return, currentUserId = user?.id ?: organization.id ?: return)
}
