/*
 * Room data access for stored notifications: replaceAll empties the table and refills it through
 * insertAll from EntityDao, while the two reads attach each notification's events.
 */
package com.zoho.workdrive.webservice.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.zoho.workdrive.webservice.data.model.Notification
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents
import kotlinx.coroutines.flow.Flow

/**
 * The notifications of each team, read with their events.
 */
@Dao
abstract class NotificationDao : EntityDao<Notification>() {

    /**
     * The wipe and the insert share one transaction. Returns the number of rows inserted.
     */
    @Transaction
    open suspend fun replaceAll(list: List<Notification>): Int {
        // This clears every team's rows, not only those in the list, so an empty list leaves the
        // table empty and returns 0.
        deleteNotifications()
        return insertAll(list).size
    }

    @Query("DELETE FROM notification_table")
    abstract fun deleteNotifications()

    @Query("DELETE FROM notification_table WHERE teamId = :teamId")
    abstract fun deleteNotificationWithTeamId(teamId: String)

    /**
     * The list is newest first, and the Flow emits again whenever the notification or event tables
     * change.
     */
    @Transaction
    @Query("SELECT * FROM notification_table WHERE teamId = :teamId ORDER BY actionTimeInMillisecond DESC")
    abstract fun getNotificationListByTeamId(teamId: String): Flow<List<NotificationWithEvents>>

    /**
     * Reading within one transaction keeps the notification and its events consistent.
     */
    @Transaction
    @Query("SELECT * FROM notification_table WHERE notificationId = :notificationId")
    abstract fun getNotificationWithEvents(notificationId: String): NotificationWithEvents
}
