package com.zoho.workdrive.webservice.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zoho.workdrive.webservice.data.RemoteKeys

/**
 * The paging keys of each listed folder or url: how many rows were loaded and where the next page
 * starts.
 */
@Dao
interface RemoteKeysDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertKey(remoteKey: RemoteKeys)

    @Query("SELECT * FROM remote_keys WHERE id = :id")
    suspend fun remoteKeysFromId(id: String): RemoteKeys?

    @Query("DELETE FROM remote_keys")
    fun clearRemoteKeys()

    @Query("DELETE FROM remote_keys WHERE id = :id")
    fun deleteRemoteKey(id: String)

    @Query("DELETE FROM remote_keys WHERE id = :id")
    suspend fun deleteKeys(id: String)

    @Query("DELETE FROM remote_keys WHERE id != :id")
    fun deleteOtherRemoteKeys(id: String)
}
