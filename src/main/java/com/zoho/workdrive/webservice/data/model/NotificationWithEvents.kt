package com.zoho.workdrive.webservice.data.model

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A stored notification with the events that belong to it.
 */
data class NotificationWithEvents(
    @Embedded
    val notification: Notification,
    @Relation(parentColumn = "notificationId", entityColumn = "notificationId")
    val events: List<NotificationEvent>
)
