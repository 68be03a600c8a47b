package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.zoho.workdrive.webservice.data.Links
import com.zoho.workdrive.webservice.data.model.Notification

/**
 * One notification resource: its id and its attributes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NotificationResponse(
    val id: String = "",
    val type: String? = null,
    val attributes: Notification? = null,
    val links: Links? = null
) {
    /** The notification as a row of notification_table, keyed by the resource id, with its events. */
    fun flatten(): Notification? = attributes?.copy(notificationId = id)?.also { it.events = attributes.events }
}
