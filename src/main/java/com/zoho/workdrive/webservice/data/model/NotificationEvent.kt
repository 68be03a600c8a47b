package com.zoho.workdrive.webservice.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.PropertyNamingStrategy
import com.fasterxml.jackson.databind.annotation.JsonNaming

/**
 * One event of a notification (a row of notification_event): the file or folder it is about.
 * id joins the event, its resource and its notification, so one event may stand in several
 * notifications. The server sends it inside its notification's attributes (events), in snake_case.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy::class)
@Entity(tableName = "notification_event")
data class NotificationEvent(
    @PrimaryKey
    var id: String = "",
    var notificationId: String? = null,
    var eventID: String? = null,
    var resourceID: String? = null,
    var parentID: String? = null,
    var resourceType: Int? = null,
    var visited: Boolean = false,
    /** The event's details as the server sends them (a JSON object as text). */
    var eventInfo: String? = null,
    /** The name of the file or folder the event is about. */
    var resourceName: String? = null,
    /** The zuid of the user who caused the event. */
    var eventBy: String? = null
)
