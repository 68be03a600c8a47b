/*
 * Refreshes an organization's stored workspaces through the shared orgWorkSpaces list. The list is
 * cleared, then read after getOrganizationWorkspaces returns. Only a non-empty result deletes the
 * old rows, inserts the new ones, updates shortcuts and broadcasts a change. Any Throwable is
 * logged to Apptics and Logger and never reaches the caller.
 */
package com.zoho.work.drive.api

import android.content.Intent

import com.zoho.apptics.feedback.AppticsLogs
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.utils.Logger

suspend fun InitialDetailsFetcher.getOrganizationWorkspaceList(organization: Organization, connector : ZTeamDriveAPIConnector) {
    try {
        // Clearing first keeps leftovers from an earlier run out of the count and the insert.
        orgWorkSpaces.clear()
        getOrganizationWorkspaces(organization = organization, sdkConnector =  connector)
        log("getOrganizationWorkspaceList orgWorkSpaces count is ${orgWorkSpaces.size}")
        // With an empty result, the stored workspaces stay untouched and no broadcast is sent.
        if(orgWorkSpaces.isNotEmpty()) {
            DataBaseManager.getInstance().deleteRecord("table_workspace_info", arrayOf("id"), arrayOf(organization.id));
            WorkSpaceLoader.insertWorkspaceInfoSync(orgWorkSpaces)
            BaseActivity.checkAndUpdateWSShortcuts(orgWorkSpaces)
            // The shared list is emptied once it has been stored. If an earlier step throws, it
            // stays filled until the next call clears it.
            orgWorkSpaces.clear()

            // Both flags are always true here, because this branch runs only when workspaces were
            // found.
            val serviceIntent = Intent("workspace_change_service")
            serviceIntent.putExtra("is_workspace_available", true)
            serviceIntent.putExtra("is_workspace_changed", true)
            WorkDriveApplication.getContext().sendBroadcast(serviceIntent)
        }
    }catch (e: Throwable){
        // 6 is the error log level
        AppticsLogs.writeLog("getOrganizationWorkspaceList throws ${e.localizedMessage}", 6)
        // Catching Throwable covers errors from the fetch, the database, the shortcuts update and
        // the broadcast alike.
        Logger.print("getOrganizationWorkspaceList throws", e, javaClass.simpleName)
    }
}
