/*
 * Loads every private space of one user from the user store and passes the list to
 * onSuccessPrivateSpaceList. If the request fails or the response is null, the function logs and
 * returns without reporting anything.
 */
package com.zoho.work.drive.api

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger

suspend fun InitialDetailsFetcher.getEnterprisePrivateSpaceFromID(currentUserId : String, connector : ZTeamDriveAPIConnector) {
    val spaceList: List<PrivateSpace> = try {
        val response = connector.getUserStore<Any>(currentUserId).findAll("privatespace")
        // The cast checks only that the result is a List, not the type of its elements. A non-list
        // response throws and is caught.
        response.response as List<PrivateSpace>?
    } catch (e: Exception) {
        Logger.print("getEnterprisePrivateSpaceFromID throws", e, javaClass.simpleName)
        null
    } ?: return
    // The scope comes from the enterprise id saved in preferences, not from any argument.
    onSuccessPrivateSpaceList(itemsList=spaceList, scopeID=ZDocsUserPreference.instance.enterpriseID, currentUserId = currentUserId)
}
