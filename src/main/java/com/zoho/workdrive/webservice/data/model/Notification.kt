package com.zoho.workdrive.webservice.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.PropertyNamingStrategy
import com.fasterxml.jackson.databind.annotation.JsonNaming
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * One notification of a team (a row of notification_table): its message key and parameters, who
 * caused it and when, and its events, which are stored apart in notification_event.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy::class)
@Entity(tableName = "notification_table")
data class Notification(
    @PrimaryKey
    var notificationId: String = "",
    var teamId: String? = null,
    var messageKey: String? = null,
    var messageParams: String? = null,
    var eventBy: String? = null,
    var notificationStatus: Int? = null,
    var actionTimeInMillisecond: Long? = null
) {
    @Ignore
    var events: List<NotificationEvent>? = null
}
