/*
 * Clears or reads every row of file_events; getAll is suspend, while wipe blocks its calling
 * thread.
 */
package com.zoho.workdrive.webservice.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.zoho.workdrive.webservice.data.model.Events

@Dao
abstract class EventsDao : EntityDao<Events>() {

    @Query("DELETE FROM file_events")
    abstract fun wipe()

    @Query("Select * from file_events")
    abstract suspend fun getAll(): List<Events>
}
