/*
 * Replaces the stored notification events as a whole and streams those not yet visited.
 */
package com.zoho.workdrive.webservice.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.zoho.workdrive.webservice.data.model.NotificationEvent
import kotlinx.coroutines.flow.Flow

@Dao
abstract class NotificationEventDao : EntityDao<NotificationEvent>() {

    @Transaction
    open suspend fun replaceAll(list: List<NotificationEvent>): Int {
        deleteEvents()
        return insertAll(list).size
    }

    @Query("DELETE FROM notification_event")
    abstract fun deleteEvents()

    /**
     * The Flow emits again after any write to notification_event, including replaceAll.
     */
    @Query("Select * from notification_event where visited = 0")
    abstract fun getEvent(): Flow<List<NotificationEvent>>
}
