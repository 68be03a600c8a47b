/*
 * Implements the offline document DAO by hand-writing its SQL against a RoomDatabase. Writes go
 * through two adapters built once in the constructor. The insertion adapter binds all six columns,
 * and the deletion adapter binds only the resource id. Each write runs inside its own begin,
 * mark-successful, end transaction. Reads acquire a pooled query, look up column indexes by name,
 * copy each cursor row into a new OfflineDocumentInfo, and close the cursor and release the query
 * in a finally block so that both are freed even when mapping throws.
 */
package com.zoho.show.renderer.storage.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class OfflineDocumentInfoDao_Impl implements OfflineDocumentInfoDao {
  private final RoomDatabase __db;

  /**
   * Holds the prepared INSERT OR REPLACE statement and its binding; it is created once and reused
   * for every call to addOfflineDocumentInfo.
   */
  private final EntityInsertionAdapter __insertionAdapterOfOfflineDocumentInfo;

  /**
   * Holds the prepared DELETE statement; only the resource id of the passed object is used to
   * choose the row.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfOfflineDocumentInfo;

  public OfflineDocumentInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineDocumentInfo = new EntityInsertionAdapter<OfflineDocumentInfo>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes below: 1 is lastsavedversion, 2
        // createddate, 3 documentname, 4 resourceid, 5 lastopenedtime, and 6 path.
        return "INSERT OR REPLACE INTO `offlinedocumentinfo`(`lastsavedversion`,`createddate`,`documentname`,`resourceid`,`lastopenedtime`,`path`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineDocumentInfo value) {
        // A null String field is bound as SQL NULL. The two long fields are always bound as
        // numbers, so an unset time is stored as 0.
        if (value.getLastSavedVersion() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLastSavedVersion());
        }
        stmt.bindLong(2, value.getCreatedDate());
        if (value.getDocumentName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDocumentName());
        }
        if (value.getResourceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResourceId());
        }
        stmt.bindLong(5, value.getLastOpenedTime());
        if (value.getPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPath());
        }
      }
    };
    this.__deletionAdapterOfOfflineDocumentInfo = new EntityDeletionOrUpdateAdapter<OfflineDocumentInfo>(__db) {
      @Override
      public String createQuery() {
        // Matches on the primary key alone, so an object whose other fields are stale still
        // deletes the right row.
        return "DELETE FROM `offlinedocumentinfo` WHERE `resourceid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineDocumentInfo value) {
        if (value.getResourceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getResourceId());
        }
      }
    };
  }

  @Override
  public void addOfflineDocumentInfo(OfflineDocumentInfo docInfo) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineDocumentInfo.insert(docInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeEntry(OfflineDocumentInfo docInfo) {
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one object; no row is touched if the id is not present.
      __deletionAdapterOfOfflineDocumentInfo.handle(docInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public OfflineDocumentInfo getOfflineDocInfo(String resourceId) {
    final String _sql = "SELECT * FROM offlinedocumentinfo WHERE resourceid =?";
    // Takes a statement with one argument slot from the pool; the release in the finally block
    // returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the WHERE test compare with NULL, which in SQL matches no row, so a null
    // id yields a null result.
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved by column name, so the mapping does not depend on the column order of
      // SELECT *. A missing column throws instead of reading the wrong field.
      final int _cursorIndexOfLastSavedVersion = _cursor.getColumnIndexOrThrow("lastsavedversion");
      final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createddate");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("documentname");
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resourceid");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("lastopenedtime");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final OfflineDocumentInfo _result;
      // Only the first row is read. Since resourceid is the primary key, at most one row can
      // match.
      if(_cursor.moveToFirst()) {
        _result = new OfflineDocumentInfo();
        final String _tmpLastSavedVersion;
        _tmpLastSavedVersion = _cursor.getString(_cursorIndexOfLastSavedVersion);
        _result.setLastSavedVersion(_tmpLastSavedVersion);
        final long _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getLong(_cursorIndexOfCreatedDate);
        _result.setCreatedDate(_tmpCreatedDate);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result.setDocumentName(_tmpDocumentName);
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _result.setResourceId(_tmpResourceId);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _result.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
      } else {
        // Callers such as the handler treat null as the document not being stored offline.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both the return and the exception path, so the cursor is always closed and the
      // pooled statement is always released.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OfflineDocumentInfo> getallDataWithLastOpenedTimeSort() {
    final String _sql = "SELECT * FROM offlinedocumentinfo ORDER BY lastopenedtime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLastSavedVersion = _cursor.getColumnIndexOrThrow("lastsavedversion");
      final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createddate");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("documentname");
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resourceid");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("lastopenedtime");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      // The list is sized from the row count up front. An empty table gives an empty list, never
      // null.
      final List<OfflineDocumentInfo> _result = new ArrayList<OfflineDocumentInfo>(_cursor.getCount());
      // The rows keep the ORDER BY order, so for times 100, 300 and 200 the list holds 100, 200
      // and then 300.
      while(_cursor.moveToNext()) {
        final OfflineDocumentInfo _item;
        _item = new OfflineDocumentInfo();
        final String _tmpLastSavedVersion;
        _tmpLastSavedVersion = _cursor.getString(_cursorIndexOfLastSavedVersion);
        _item.setLastSavedVersion(_tmpLastSavedVersion);
        final long _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getLong(_cursorIndexOfCreatedDate);
        _item.setCreatedDate(_tmpCreatedDate);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
