/*
 * Declares the queries on the offlinedocumentinfo table: add or replace, delete, look up by
 * resource id, and list sorted by last opened time.
 */
package com.zoho.show.renderer.storage.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface OfflineDocumentInfoDao {

    /**
     * Because of REPLACE, calling this again with an existing resource id updates that row in
     * place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addOfflineDocumentInfo(OfflineDocumentInfo docInfo);

    @Delete
    void removeEntry(OfflineDocumentInfo docInfo);

    @Query("SELECT * FROM offlinedocumentinfo WHERE resourceid =:resourceId")
    OfflineDocumentInfo getOfflineDocInfo(String resourceId);

    /**
     * The oldest last-opened time comes first, so element zero is the least recently opened
     * document.
     */
    @Query("SELECT * FROM offlinedocumentinfo ORDER BY lastopenedtime ASC")
    List<OfflineDocumentInfo> getallDataWithLastOpenedTimeSort();

}
