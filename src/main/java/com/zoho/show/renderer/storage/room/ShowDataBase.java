/*
 * Declares the Room database over three entity tables at schema version 1 and exposes one DAO per
 * accessor; ShowDataBase_Impl creates the tables and builds the DAOs.
 */
package com.zoho.show.renderer.storage.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.zoho.show.renderer.storage.db.OfflineDocumentInfo;
import com.zoho.show.renderer.storage.db.OfflineDocumentInfoDao;
import com.zoho.show.renderer.storage.db.OfflineSlideInfo;
import com.zoho.show.renderer.storage.db.OfflineSlideInfoDao;

@Database(entities = {DocumentInfo.class, OfflineSlideInfo.class, OfflineDocumentInfo.class}, version = 1)
public abstract class ShowDataBase extends RoomDatabase {

    public abstract ShowDatabaseDao getShowDatabase();
    public abstract OfflineSlideInfoDao getOfflineSlideInfoTable();
    public abstract OfflineDocumentInfoDao getOfflineDocumentInfoTable();
}
