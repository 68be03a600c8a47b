/*
 * A lazily built singleton holding stored events, offering insert, read-all and wipe, each moved
 * onto the IO dispatcher so the DAO call runs off the caller's thread.
 */
package com.zoho.workdrive.webservice.handler.dbhandler

import com.zoho.workdrive.webservice.data.model.Events
import com.zoho.workdrive.webservice.database.WorkDriveDatabase
import com.zoho.workdrive.webservice.database.dao.EventsDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object EventsDbHandler {

    private val workDriveDatabase: WorkDriveDatabase by lazy { WorkDriveDatabase.invoke() }
    private val eventsDao: EventsDao by lazy { workDriveDatabase.eventsDao() }

    suspend fun insert(events: Events) {
        withContext(Dispatchers.IO) {
            eventsDao.insert(events)
        }
    }

    suspend fun get(): List<Events> = withContext(Dispatchers.IO) {
        eventsDao.getAll()
    }

    /**
     * The expression body makes the return type whatever the DAO's wipe returns.
     */
    suspend fun wipe() = withContext(Dispatchers.IO) {
        eventsDao.wipe()
    }
}
