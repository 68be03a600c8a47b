/*
 * Implements the offline slide DAO against a RoomDatabase. A single insertion adapter built in the
 * constructor writes path, slideid and resource_id with INSERT OR REPLACE inside a transaction.
 * The lookup binds the slide id to a pooled query, copies the first matching row into a new
 * OfflineSlideInfo or returns null, and always closes the cursor and releases the query.
 */
package com.zoho.show.renderer.storage.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public class OfflineSlideInfoDao_Impl implements OfflineSlideInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfOfflineSlideInfo;

  public OfflineSlideInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineSlideInfo = new EntityInsertionAdapter<OfflineSlideInfo>(__db) {
      @Override
      public String createQuery() {
        // Bind indexes follow this column list: 1 is path, 2 slideid, and 3 resource_id.
        return "INSERT OR REPLACE INTO `offlineslideinfo`(`path`,`slideid`,`resource_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineSlideInfo value) {
        // Each null getter value is stored as SQL NULL instead of throwing.
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
        if (value.getSlideId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSlideId());
        }
        if (value.getResourceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResourceId());
        }
      }
    };
  }

  @Override
  public void writeSlideinfo(OfflineSlideInfo offlineSlideInfo) {
    // An exception from insert skips setTransactionSuccessful, so endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineSlideInfo.insert(offlineSlideInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public OfflineSlideInfo getSlideInfo(String slideid) {
    final String _sql = "SELECT * FROM offlineslideinfo WHERE slideid =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null slide id compares against NULL, which matches no row, so the method returns null.
    if (slideid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, slideid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfSlideId = _cursor.getColumnIndexOrThrow("slideid");
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final OfflineSlideInfo _result;
      // If several rows share the slide id, only the first one the cursor returns is used.
      if(_cursor.moveToFirst()) {
        _result = new OfflineSlideInfo();
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final String _tmpSlideId;
        _tmpSlideId = _cursor.getString(_cursorIndexOfSlideId);
        _result.setSlideId(_tmpSlideId);
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _result.setResourceId(_tmpResourceId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
