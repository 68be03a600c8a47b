/*
 * Declares the write and lookup queries for the offlineslideinfo table, keyed by slide id.
 */
package com.zoho.show.renderer.storage.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface OfflineSlideInfoDao {

    /**
     * REPLACE overwrites a conflicting row instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void writeSlideinfo(OfflineSlideInfo offlineSlideInfo);

    @Query("SELECT * FROM offlineslideinfo WHERE slideid =:slideid")
    OfflineSlideInfo getSlideInfo(String slideid);
}
