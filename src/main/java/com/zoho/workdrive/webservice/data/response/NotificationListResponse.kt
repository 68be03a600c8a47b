package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.model.Notification

/**
 * A user's notifications as the server lists them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class NotificationListResponse(
    var data: List<NotificationResponse> = listOf()
) : ApiError() {
    /** The notifications as rows of notification_table. */
    fun toDbList(): List<Notification> = data.mapNotNull { it.flatten() }
}
