/*
 * Fetches every notification for a user from the API and mirrors the result into the local
 * notification table. The API call and mapping run inside runCatching, so the returned Result
 * reports only the network and mapping outcome. The database write then runs as a side step in
 * also: it cannot change that Result, and its failures are only logged. Both the success path and
 * the failure path reset the repo's shared _isLoading flag.
 */
package com.zoho.work.drive.module.notification

import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.workdrive.webservice.data.model.Notification
import com.zoho.workdrive.webservice.data.response.NotificationListResponse
import com.zoho.workdrive.webservice.handler.apihandler.NotificationApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.NotificationDbHandler

suspend fun NotificationRepo.fetchAllNotificationFromApiWork(currentUserID: String?): Result<List<Notification>> {
    return runCatching {
        // Fetch data from API and map to db list; a null response gives an empty list
        val response = NotificationApiHandler.getAllNotifications(WorkDriveApiHelper.getOAuthToken(),currentUserID ?: "")
        response?.toDbList().orEmpty()
    }.also { notificationList ->
        notificationList.onSuccess { list ->
            runCatching {
                // An empty list clears the stored notifications for the organization ID read from
                // user preferences.
                if (list.isEmpty()) {
                    NotificationDbHandler.deleteNotificationWithTeamID(ZDocsUserPreference.instance.getOrganizationID()?:"")
                } else {
                    NotificationDbHandler.insertAllNotification(list, getPreferredOrgId())
                }
            }.onFailure {
                log("fetchNotificationFromApi insertAllNotification throws $it")
            }
            // This runs after the database step on the success path, so the loading flag is
            // cleared even when the write throws.
            _isLoading.value = false
        }
        notificationList.onFailure {
            log("fetchNotificationFromApi throws $it")
            _isLoading.value = false
        }
    }
}
