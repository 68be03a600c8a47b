/*
 * Stores rows of task_table keyed by tempResId, read or deleted one id at a time, or cleared.
 */
package com.zoho.workdrive.webservice.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.zoho.workdrive.webservice.data.model.PreviewInfo

@Dao
abstract class PreviewInfoDao: EntityDao<PreviewInfo>() {

    @Query("DELETE FROM task_table")
    abstract fun wipe()

    /**
     * Returns null when no row has that tempResId.
     */
    @Query("SELECT * FROM task_table where tempResId = :id")
    abstract suspend fun getByResourceId(id: String) : PreviewInfo?

    @Query("DELETE FROM task_table WHERE tempResId = :id")
    abstract fun deleteWithId(id: String)
}
