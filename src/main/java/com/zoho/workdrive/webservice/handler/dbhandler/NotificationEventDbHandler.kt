/*
 * Writes single or batched notification events to the event DAO on Dispatchers.IO and exposes
 * every stored event as a Flow. The database and DAO are resolved lazily on first access through
 * fields of its own.
 */
package com.zoho.workdrive.webservice.handler.dbhandler

import com.zoho.workdrive.webservice.data.model.NotificationEvent
import com.zoho.workdrive.webservice.database.WorkDriveDatabase
import com.zoho.workdrive.webservice.database.dao.NotificationEventDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

object NotificationEventDbHandler {
    private val workDriveDatabase: WorkDriveDatabase by lazy {
        WorkDriveDatabase.invoke()
    }

    private val eventDao: NotificationEventDao by lazy {
        workDriveDatabase.notificationEventDao()
    }

    suspend fun insertNotificationEvent(event: NotificationEvent) {
        return withContext(Dispatchers.IO) {
            eventDao.insert(event)
        }
    }

    suspend fun insertAllNotificationEvents(events: List<NotificationEvent>) {
        return withContext(Dispatchers.IO) {
            eventDao.insertAll(events)
        }
    }

    /**
     * Returns the DAO's Flow as is, without distinctUntilChanged, so equal consecutive lists still
     * reach collectors.
     */
    fun getAllEvents(): Flow<List<NotificationEvent>> =
        eventDao.getEvent()
}
