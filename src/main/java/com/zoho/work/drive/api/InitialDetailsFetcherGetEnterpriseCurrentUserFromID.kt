/*
 * Fetches the current user of an enterprise, stores it under the enterprise id, starts the
 * private-space load for that user, and then saves the user in preferences. If the request throws
 * or gives no user, the function logs and returns early, and nothing is stored.
 */
package com.zoho.work.drive.api

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger

suspend fun InitialDetailsFetcher.getEnterpriseCurrentUserFromID(enterpriseId: String, connector : ZTeamDriveAPIConnector) {
    val currentUser = try {
        // A response that is not a User makes the cast throw. The catch turns that into null,
        // which also triggers the early return.
        val response = connector.getEnterpriseStore<Any>(enterpriseId).findOne("currentuser")
        response.response as User?
    } catch (e: Exception) {
        Logger.print("getEnterpriseCurrentUserFromID throws", e, javaClass.simpleName)
        null
    } ?: return
    log("getEnterpriseCurrentUserFromID User Name is ${currentUser.displayName} and ID is ${currentUser.id}")
    UserLoader.insertOrUpdateUserObject(currentUser, enterpriseId)
    // Load PrivateSpace
    InitialApiFetch.getEnterprisePrivateSpaceFromID(currentUser.id, connector)
    // This runs only after the private-space call returns, so an exception there leaves the
    // preference unchanged.
    ZDocsUserPreference.instance.saveCurrentUser(currentUser)
}
