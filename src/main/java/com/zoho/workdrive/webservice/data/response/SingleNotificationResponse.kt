package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.model.Notification

/**
 * One notification as the server returns it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SingleNotificationResponse(
    var data: NotificationResponse? = null
) : ApiError() {
    /** The notification as a row of notification_table, or null when the reply carries none. */
    fun toDbObject(): Notification? = data?.flatten()
}
