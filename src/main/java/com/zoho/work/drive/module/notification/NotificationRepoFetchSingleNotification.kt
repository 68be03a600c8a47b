/*
 * Fetches one notification by ID from the API and returns it as a Result. A null response becomes
 * a failure. On success, the notification is stored, then read back with its events and handed to
 * the callback.
 */
package com.zoho.work.drive.module.notification

import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.workdrive.webservice.data.model.Notification
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents
import com.zoho.workdrive.webservice.data.response.SingleNotificationResponse
import com.zoho.workdrive.webservice.handler.apihandler.NotificationApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.NotificationDbHandler

suspend fun NotificationRepo.fetchSingleNotificationWork(notificationId: String, callback: (NotificationWithEvents?) -> Unit): Result<Notification> {
    return runCatching {
        val response = NotificationApiHandler.getSingleNotification(WorkDriveApiHelper.getOAuthToken(), notificationId)
        response?.toDbObject() ?: throw NullPointerException("API Returns Null")
    }.also { result ->
        result.onSuccess { notification ->
            if (notification.notificationId.contains(ZDocsUserPreference.instance.getOrganizationID() ?: ""))
                NotificationDbHandler.insertNotification(notification, getPreferredOrgId())
            // The callback gets the database copy, not the API object, so it is null when the read
            // throws. On an API failure the callback is never called.
            callback.invoke(runCatching { (NotificationDbHandler.getNotificationWithEventById(notificationId)) }.getOrNull())
        }
    }
}
