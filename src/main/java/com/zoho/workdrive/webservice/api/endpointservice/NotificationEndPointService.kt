/*
 * Both are suspend GETs that send the token as Authorization, replace the base URL with the one
 * given, and throw on a failed reply; they differ only in the type they parse.
 */
package com.zoho.workdrive.webservice.api.endpointservice

import com.zoho.workdrive.webservice.data.response.NotificationListResponse
import com.zoho.workdrive.webservice.data.response.SingleNotificationResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * A user's notifications and one notification, each at a full URL.
 */
interface NotificationEndPointService {
    @GET
    suspend fun getNotifications(
        @Header("Authorization") authorization: String,
        @Url url: String
    ): NotificationListResponse

    @GET
    suspend fun getNotification(
        @Header("Authorization") authorization: String,
        @Url url: String
    ): SingleNotificationResponse
}
