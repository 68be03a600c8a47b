/*
 * Fetches one team's settings through the connector, logs two of its flags, then passes the object
 * to SettingsLoader for storage. Failures are logged and never reach the caller.
 */
package com.zoho.work.drive.api

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Settings
import com.zoho.work.drive.database.loaders.SettingsLoader
import com.zoho.work.drive.utils.Logger

/**
 * Loads settings for a single team and caches the result in the local database.
 */
internal fun loadTeamSettingsObject(teamId: String?, connector: ZTeamDriveAPIConnector) {
    // A null team id ends the call before any request or database write.
    if (teamId == null) return

    try {
        // If the response is not a Settings object, the cast throws and the catch block logs it.
        val settings: Settings? = connector.getSettingsStore<Any>().find(teamId).response as Settings?
        val allowExternalSharing = settings?.allowExternalSharing
        val allowCreateWs = settings?.getAllowCreateWs()

        InitialDetailsFetcher.log("loadTeamSettingsObject success for $teamId and External Sharing allowed: $allowExternalSharing and Workspace creatable: $allowCreateWs")

        SettingsLoader.insertOrUpdateSettingsObject(settings)
    } catch (e: Exception) {
        Logger.print("loadTeamSettingsObject throws", e, InitialDetailsFetcher::class.java.simpleName)
    }
}
