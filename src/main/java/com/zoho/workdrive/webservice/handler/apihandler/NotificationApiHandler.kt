/*
 * Fetches a user's notification list, or one notification by id, by building URLs from domainUrl
 * and calling the notification endpoint service. Unlike the label handler, both functions use a
 * safe call on the endpoint service and return null when it is unavailable. domainUrl is not
 * unwrapped, so a null domain is concatenated into the URL as the text "null".
 */
package com.zoho.workdrive.webservice.handler.apihandler

import com.zoho.workdrive.webservice.WorkDriveSdk
import com.zoho.workdrive.webservice.domainUrl
import com.zoho.workdrive.webservice.api.ApiHandler
import com.zoho.workdrive.webservice.api.endpointservice.NotificationEndPointService
import com.zoho.workdrive.webservice.data.response.NotificationListResponse
import com.zoho.workdrive.webservice.data.response.SingleNotificationResponse

object NotificationApiHandler {
    suspend fun getAllNotifications(oAuth: String, id: String): NotificationListResponse? {
        val url = WorkDriveSdk.zWOAuthHelper.domainUrl + "/api/v1/users/" + "$id" + "/notifications"
        return ApiHandler.endpointService(NotificationEndPointService::class.java)?.getNotifications(oAuth, url)
    }

    suspend fun getSingleNotification(oAuth: String,id:String): SingleNotificationResponse? {
        val url = WorkDriveSdk.zWOAuthHelper.domainUrl + "/api/v1/notifications/" + id
        return ApiHandler.endpointService(NotificationEndPointService::class.java)?.getNotification(oAuth, url)
    }
}
