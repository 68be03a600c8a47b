/*
 * Implements the database by creating, validating and clearing the three tables and by handing out
 * DAO instances. createOpenHelper wires a RoomOpenHelper delegate that creates the schema on first
 * open and records an identity hash. On later opens it checks that hash and, after migrations,
 * compares each table's real columns with the expected ones. The DAO getters build each DAO lazily
 * once and share it, and clearAllTables empties every table in one transaction. The invalidation
 * tracker watches the same three table names, so LiveData queries in the DAOs re-run after writes.
 */
package com.zoho.show.renderer.storage.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zoho.show.renderer.storage.db.OfflineDocumentInfoDao;
import com.zoho.show.renderer.storage.db.OfflineDocumentInfoDao_Impl;
import com.zoho.show.renderer.storage.db.OfflineSlideInfoDao;
import com.zoho.show.renderer.storage.db.OfflineSlideInfoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class ShowDataBase_Impl extends ShowDataBase {
  // Volatile so that a DAO built under the lock in a getter is seen fully constructed by threads
  // that read the field without locking.
  private volatile ShowDatabaseDao _showDatabaseDao;

  private volatile OfflineSlideInfoDao _offlineSlideInfoDao;

  private volatile OfflineDocumentInfoDao _offlineDocumentInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version, the same value as in @Database on
    // ShowDataBase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags follow the entity fields: primitive longs become INTEGER
        // NOT NULL, and Strings become nullable TEXT unless marked @NonNull.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `docsmetadata` (`resource_id` TEXT NOT NULL, `document_name` TEXT, `scope` INTEGER NOT NULL, `status` INTEGER NOT NULL, `lat_modified_name` INTEGER NOT NULL, `last_opened_time` INTEGER NOT NULL, `original_resourceId` TEXT, `server_status` TEXT, PRIMARY KEY(`resource_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offlineslideinfo` (`path` TEXT, `slideid` TEXT NOT NULL, `resource_id` TEXT, PRIMARY KEY(`slideid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offlinedocumentinfo` (`lastsavedversion` TEXT, `createddate` INTEGER NOT NULL, `documentname` TEXT, `resourceid` TEXT NOT NULL, `lastopenedtime` INTEGER NOT NULL, `path` TEXT, PRIMARY KEY(`resourceid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the same string passed to RoomOpenHelper below; on each open
        // the stored value is compared with it, so a schema that changes without a version change
        // fails to open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9f8d202da542c965a51ecb22b80853c0\")");
      }

      // Removes the three entity tables but not room_master_table, whose hash row createAllTables
      // rewrites with INSERT OR REPLACE.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `docsmetadata`");
        _db.execSQL("DROP TABLE IF EXISTS `offlineslideinfo`");
        _db.execSQL("DROP TABLE IF EXISTS `offlinedocumentinfo`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added through the database builder and is null when none
        // were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection for the base class, then sets up change tracking on it before
        // any builder callback's onOpen runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives the name, the type, whether it is NOT NULL, and its position in the
        // primary key, where 0 means it is not part of the key; resource_id is position 1 of a
        // one-column key.
        final HashMap<String, TableInfo.Column> _columnsDocsmetadata = new HashMap<String, TableInfo.Column>(8);
        _columnsDocsmetadata.put("resource_id", new TableInfo.Column("resource_id", "TEXT", true, 1));
        _columnsDocsmetadata.put("document_name", new TableInfo.Column("document_name", "TEXT", false, 0));
        _columnsDocsmetadata.put("scope", new TableInfo.Column("scope", "INTEGER", true, 0));
        _columnsDocsmetadata.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsDocsmetadata.put("lat_modified_name", new TableInfo.Column("lat_modified_name", "INTEGER", true, 0));
        _columnsDocsmetadata.put("last_opened_time", new TableInfo.Column("last_opened_time", "INTEGER", true, 0));
        _columnsDocsmetadata.put("original_resourceId", new TableInfo.Column("original_resourceId", "TEXT", false, 0));
        _columnsDocsmetadata.put("server_status", new TableInfo.Column("server_status", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocsmetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocsmetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocsmetadata = new TableInfo("docsmetadata", _columnsDocsmetadata, _foreignKeysDocsmetadata, _indicesDocsmetadata);
        final TableInfo _existingDocsmetadata = TableInfo.read(_db, "docsmetadata");
        // TableInfo.read describes the table as it exists on disk; any difference in columns,
        // types, nullability, key or the empty foreign-key and index sets, such as a missing
        // server_status column, aborts the open with this exception.
        if (! _infoDocsmetadata.equals(_existingDocsmetadata)) {
          throw new IllegalStateException("Migration didn't properly handle docsmetadata(com.zoho.show.renderer.storage.room.DocumentInfo).\n"
                  + " Expected:\n" + _infoDocsmetadata + "\n"
                  + " Found:\n" + _existingDocsmetadata);
        }
        final HashMap<String, TableInfo.Column> _columnsOfflineslideinfo = new HashMap<String, TableInfo.Column>(3);
        _columnsOfflineslideinfo.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsOfflineslideinfo.put("slideid", new TableInfo.Column("slideid", "TEXT", true, 1));
        _columnsOfflineslideinfo.put("resource_id", new TableInfo.Column("resource_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineslideinfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineslideinfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineslideinfo = new TableInfo("offlineslideinfo", _columnsOfflineslideinfo, _foreignKeysOfflineslideinfo, _indicesOfflineslideinfo);
        final TableInfo _existingOfflineslideinfo = TableInfo.read(_db, "offlineslideinfo");
        if (! _infoOfflineslideinfo.equals(_existingOfflineslideinfo)) {
          throw new IllegalStateException("Migration didn't properly handle offlineslideinfo(com.zoho.show.renderer.storage.db.OfflineSlideInfo).\n"
                  + " Expected:\n" + _infoOfflineslideinfo + "\n"
                  + " Found:\n" + _existingOfflineslideinfo);
        }
        final HashMap<String, TableInfo.Column> _columnsOfflinedocumentinfo = new HashMap<String, TableInfo.Column>(6);
        _columnsOfflinedocumentinfo.put("lastsavedversion", new TableInfo.Column("lastsavedversion", "TEXT", false, 0));
        _columnsOfflinedocumentinfo.put("createddate", new TableInfo.Column("createddate", "INTEGER", true, 0));
        _columnsOfflinedocumentinfo.put("documentname", new TableInfo.Column("documentname", "TEXT", false, 0));
        _columnsOfflinedocumentinfo.put("resourceid", new TableInfo.Column("resourceid", "TEXT", true, 1));
        _columnsOfflinedocumentinfo.put("lastopenedtime", new TableInfo.Column("lastopenedtime", "INTEGER", true, 0));
        _columnsOfflinedocumentinfo.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflinedocumentinfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflinedocumentinfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflinedocumentinfo = new TableInfo("offlinedocumentinfo", _columnsOfflinedocumentinfo, _foreignKeysOfflinedocumentinfo, _indicesOfflinedocumentinfo);
        final TableInfo _existingOfflinedocumentinfo = TableInfo.read(_db, "offlinedocumentinfo");
        if (! _infoOfflinedocumentinfo.equals(_existingOfflinedocumentinfo)) {
          throw new IllegalStateException("Migration didn't properly handle offlinedocumentinfo(com.zoho.show.renderer.storage.db.OfflineDocumentInfo).\n"
                  + " Expected:\n" + _infoOfflinedocumentinfo + "\n"
                  + " Found:\n" + _existingOfflinedocumentinfo);
        }
      }
    }, "9f8d202da542c965a51ecb22b80853c0");
    // The helper opens the file named in the builder configuration; the framework helper treats a
    // null name as an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed in the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit together or, if one throws, none of them do.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `docsmetadata`");
      _db.execSQL("DELETE FROM `offlineslideinfo`");
      _db.execSQL("DELETE FROM `offlinedocumentinfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves pending pages into the main file
      // and VACUUM then shrinks it; SQLite refuses VACUUM inside a transaction, so it is skipped
      // while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the entity tables so that writes through any DAO mark LiveData
    // queries on those tables as stale.
    return new InvalidationTracker(this, "docsmetadata","offlineslideinfo","offlinedocumentinfo");
  }

  @Override
  public ShowDatabaseDao getShowDatabase() {
    // The first read skips the lock; only a thread that finds null locks and checks again, so at
    // most one ShowDatabaseDao_Impl is built per database.
    if (_showDatabaseDao != null) {
      return _showDatabaseDao;
    } else {
      synchronized(this) {
        if(_showDatabaseDao == null) {
          _showDatabaseDao = new ShowDatabaseDao_Impl(this);
        }
        return _showDatabaseDao;
      }
    }
  }

  @Override
  public OfflineSlideInfoDao getOfflineSlideInfoTable() {
    // Same lazy single-instance pattern as getShowDatabase, locking on the same database object.
    if (_offlineSlideInfoDao != null) {
      return _offlineSlideInfoDao;
    } else {
      synchronized(this) {
        if(_offlineSlideInfoDao == null) {
          _offlineSlideInfoDao = new OfflineSlideInfoDao_Impl(this);
        }
        return _offlineSlideInfoDao;
      }
    }
  }

  @Override
  public OfflineDocumentInfoDao getOfflineDocumentInfoTable() {
    // Same pattern again; all three getters synchronise on this, so building one DAO briefly
    // blocks the other two.
    if (_offlineDocumentInfoDao != null) {
      return _offlineDocumentInfoDao;
    } else {
      synchronized(this) {
        if(_offlineDocumentInfoDao == null) {
          _offlineDocumentInfoDao = new OfflineDocumentInfoDao_Impl(this);
        }
        return _offlineDocumentInfoDao;
      }
    }
  }
}
