/*
 * Stores and queries DocumentInfo rows in the docsmetadata SQLite table through Room, converting
 * each row to and from an object with eight fields. Writes run through two reusable statement
 * adapters, built once in the constructor, and each write call runs in its own transaction. Reads
 * bind their arguments into a pooled RoomSQLiteQuery, run it on the shared RoomDatabase, and copy
 * each cursor row into a new DocumentInfo, finding columns by name. The queries differ only in
 * their WHERE filters (scope, status, server_status, a LIKE on document_name) and their ORDER BY
 * (last opened time, the lat_modified_name column, or name ignoring case). The plain reads return
 * a snapshot, while the eight LiveData reads run their query again each time the
 * InvalidationTracker reports a change to docsmetadata; every pooled statement is released after
 * its last use.
 */
package com.zoho.show.renderer.storage.room;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements ShowDatabaseDao by hand-written JDBC-style binding over Room's low-level API: every
 * method either hands entities to an adapter inside a transaction or binds a query, walks a Cursor
 * and builds DocumentInfo objects itself. Column names are written out as strings in each query
 * and each mapping, so a schema change has to be made at every one of those places.
 */
public class ShowDatabaseDao_Impl implements ShowDatabaseDao {
  /**
   * The database every adapter and query below runs on; it supplies transactions, query execution
   * and the InvalidationTracker that the LiveData reads subscribe to.
   */
  private final RoomDatabase __db;

  /**
   * Raw-typed insertion adapter; its anonymous subclass below binds DocumentInfo values, so only
   * DocumentInfo objects should be passed to it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDocumentInfo;

  /**
   * Deletes rows matching a DocumentInfo's resource id, reusing one compiled statement for each
   * entity it handles.
   */
  private final EntityDeletionOrUpdateAdapter<DocumentInfo> __deletionAdapterOfDocumentInfo;

  /**
   * Builds both adapters against the given database; nothing is run on the database here, since
   * the adapters compile their SQL only when they are first used.
   */
  public ShowDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter binds all eight columns from one DocumentInfo per execution;
    // EntityInsertionAdapter reuses the compiled statement for each element of a list.
    this.__insertionAdapterOfDocumentInfo = new EntityInsertionAdapter<DocumentInfo>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind positions used in bind(): resource_id is 1, document_name
        // 2, scope 3, status 4, lat_modified_name 5, last_opened_time 6, original_resourceId 7,
        // server_status 8. INSERT OR REPLACE means a row that clashes with an existing one on a
        // unique or primary key constraint is deleted and replaced, not rejected, so writing the
        // same document twice updates it.
        return "INSERT OR REPLACE INTO `docsmetadata`(`resource_id`,`document_name`,`scope`,`status`,`lat_modified_name`,`last_opened_time`,`original_resourceId`,`server_status`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentInfo value) {
        // String fields can be null, and bindString does not accept null, so each one is checked
        // and bound as SQL NULL instead.
        if (value.getResourceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getResourceId());
        }
        if (value.getDocumentName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDocumentName());
        }
        // The numeric getters are bound with bindLong and no null check; if a getter returns a
        // boxed value, a null would throw while unboxing.
        stmt.bindLong(3, value.getScope());
        stmt.bindLong(4, value.getStatus());
        // The last-modified time goes into position 5, which the column list maps to the
        // lat_modified_name column; the read methods below pull it back out of that same column.
        stmt.bindLong(5, value.getLastModifiedTime());
        stmt.bindLong(6, value.getLastOpenedTime());
        if (value.getOriginalResourceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOriginalResourceId());
        }
        if (value.getServerStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getServerStatus());
        }
      }
    };
    // The deletion adapter runs one DELETE per entity, filtering only on resource_id; the other
    // seven fields of the DocumentInfo are ignored.
    this.__deletionAdapterOfDocumentInfo = new EntityDeletionOrUpdateAdapter<DocumentInfo>(__db) {
      @Override
      public String createQuery() {
        // Only resource_id identifies the row, so any DocumentInfo carrying the right id removes
        // that row, whatever its other fields hold.
        return "DELETE FROM `docsmetadata` WHERE `resource_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentInfo value) {
        // A null resource id binds NULL, and resource_id = NULL is never true in SQL, so deleting
        // an entity whose id is null removes no row and raises no error.
        if (value.getResourceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getResourceId());
        }
      }
    };
  }

  @Override
  public void writeDocumentInfo(List<DocumentInfo> infoList) {
    // Opening the transaction before the adapter runs groups all of the list's inserts into one
    // commit, which avoids one commit per row.
    __db.beginTransaction();
    try {
      // The adapter executes its statement once per element in list order; an empty list runs
      // nothing and commits an empty transaction. If two elements clash on a key, the later one
      // replaces the earlier because of INSERT OR REPLACE.
      __insertionAdapterOfDocumentInfo.insert(infoList);
      // Reached only when every insert succeeded; without this call endTransaction would roll back
      // all of them.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on exception alike: the transaction commits if it was marked
      // successful and rolls back otherwise, and the exception still propagates to the caller.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDocumentInfo(DocumentInfo info) {
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the DELETE once.
      __deletionAdapterOfDocumentInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDocumentInfo(List<DocumentInfo> docList) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element with the same compiled statement; ids with
      // no matching row are skipped silently, and an empty list deletes nothing.
      __deletionAdapterOfDocumentInfo.handleMultiple(docList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DocumentInfo findDocumentInfoForResId(String resourceId) {
    final String _sql = "SELECT * FROM docsmetadata WHERE resource_id =?";
    // RoomSQLiteQuery objects come from a shared pool sized by argument count, here 1; each
    // acquire must be matched by release(), done in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL; resource_id = NULL never matches, so a null argument always
    // returns null.
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    // The query runs immediately on the calling thread and hands back a live Cursor that must be
    // closed.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before reading rows; getColumnIndexOrThrow
      // throws IllegalArgumentException if a column is missing, for example after a schema change
      // that renames one.
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      final DocumentInfo _result;
      // moveToFirst returns false for an empty result, which selects the null branch.
      if(_cursor.moveToFirst()) {
        _result = new DocumentInfo();
        final String _tmpResourceId;
        // getString returns null for a NULL column value, so null fields written by the insertion
        // adapter come back as null.
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _result.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        // For the numeric columns getLong returns 0 when the stored value is NULL, so a NULL and a
        // stored 0 cannot be told apart on read.
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _result.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        // The last-modified time is read from the lat_modified_name column, the same column the
        // insertion adapter writes it to.
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _result.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _result.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _result.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _result.setServerStatus(_tmpServerStatus);
      } else {
        // No matching row: the method returns null rather than an empty object, so callers must
        // check for null.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement returns the query object to the pool
      // only once nothing still reads through it; both run even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentInfo> getAllSharedPresentations() {
    // The scope value 1 is written into the SQL text as a literal, so no argument is bound.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope = 1";
    // Acquired with an argument count of 0 because the SQL has no placeholders; it is still pooled
    // and still has to be released.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      // The list is sized to the cursor's row count up front so it does not have to grow while
      // rows are added.
      final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext both advances and tells when the
      // rows run out; a result with no rows skips the loop.
      while(_cursor.moveToNext()) {
        final DocumentInfo _item;
        _item = new DocumentInfo();
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _item.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _item.setServerStatus(_tmpServerStatus);
        // Each row becomes a separate DocumentInfo, so changing a returned object does not touch
        // the database until it is written back.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentInfo> getPresList(long personalScope, long isServed,
      String presentationScope) {
    // Three placeholders, bound in order below; the argument count passed to acquire must equal
    // the number of question marks.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope = ? AND status = ? AND server_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Positions are 1-based: personalScope goes to the scope placeholder and isServed to the
    // status placeholder.
    _statement.bindLong(_argIndex, personalScope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isServed);
    _argIndex = 3;
    // Despite its name, presentationScope is compared with the server_status column; a null
    // argument binds NULL, so server_status = NULL matches no row and the list comes back empty.
    if (presentationScope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, presentationScope);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      // As in the other list reads, an empty result gives an empty list, never null.
      final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentInfo _item;
        _item = new DocumentInfo();
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _item.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _item.setServerStatus(_tmpServerStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<DocumentInfo>> getPresListasLiveDataRecentSort(final long scope,
      final long status) {
    // Sorts by last_opened_time descending; for example stored times 100, 300 and 200 come back in
    // the order 300, 200, 100. Rows with equal times have no set order between them.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? ORDER BY last_opened_time DESC";
    // Unlike the plain reads, this statement is bound once here and reused by every later
    // compute(), so it cannot be released after the first query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
    // ComputableLiveData runs compute() on a background executor once the LiveData becomes active,
    // and again after each invalidate(); getLiveData() returns the LiveData that receives each
    // result.
    return new ComputableLiveData<List<DocumentInfo>>() {
      // Holds the table observer strongly; since the tracker keeps only a weak reference, this
      // field keeps the subscription alive for as long as the ComputableLiveData exists.
      private Observer _observer;

      @Override
      protected List<DocumentInfo> compute() {
        // The observer is created and registered on the first compute only, so re-running the
        // query does not add further observers.
        if (_observer == null) {
          // Subscribes to changes in the docsmetadata table by name; the tracker calls
          // onInvalidated after a write to that table is committed, for example after
          // writeDocumentInfo or either delete.
          _observer = new Observer("docsmetadata") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Resolves to the enclosing ComputableLiveData's invalidate(), which schedules a
              // fresh compute() so the LiveData emits the updated list; the set of changed tables
              // is not consulted.
              invalidate();
            }
          };
          // addWeakObserver lets the tracker drop the observer once it is garbage collected, so a
          // LiveData nobody references stops receiving invalidations.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute runs the same bound statement again and reads a fresh result.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
          final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
          final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
          final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
          final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
          final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
          // A new list is built on every compute, so each emission is a separate list object.
          final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DocumentInfo _item;
            _item = new DocumentInfo();
            final String _tmpResourceId;
            _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
            _item.setResourceId(_tmpResourceId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item.setDocumentName(_tmpDocumentName);
            final long _tmpScope;
            _tmpScope = _cursor.getLong(_cursorIndexOfScope);
            _item.setScope(_tmpScope);
            final long _tmpStatus;
            _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final long _tmpLastModifiedTime;
            _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
            _item.setLastModifiedTime(_tmpLastModifiedTime);
            final long _tmpLastOpenedTime;
            _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
            _item.setLastOpenedTime(_tmpLastOpenedTime);
            final String _tmpOriginalResourceId;
            _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
            _item.setOriginalResourceId(_tmpOriginalResourceId);
            final String _tmpServerStatus;
            _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
            _item.setServerStatus(_tmpServerStatus);
            _result.add(_item);
          }
          // The list is handed to ComputableLiveData, which posts it to the LiveData's observers.
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must survive for the next compute.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this object is garbage collected, since it is
      // reused for the life of the LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<DocumentInfo>> getPresListasLiveDataLastModifySort(final long scope,
      final long status) {
    // lat_modified_name holds the value bound from getLastModifiedTime, so a row with 500 comes
    // before one with 200.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? ORDER BY lat_modified_name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
    return new ComputableLiveData<List<DocumentInfo>>() {
      // Same lazy, weakly held table observer as the other LiveData reads.
      private Observer _observer;

      @Override
      protected List<DocumentInfo> compute() {
        if (_observer == null) {
          _observer = new Observer("docsmetadata") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Registering with the database's shared InvalidationTracker ties this LiveData to
          // writes made through any DAO on the same RoomDatabase.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Re-executes the statement bound in the enclosing method; its scope and status values are
        // fixed for the life of this LiveData.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
          final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
          final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
          final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
          final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
          final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
          final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DocumentInfo _item;
            _item = new DocumentInfo();
            final String _tmpResourceId;
            _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
            _item.setResourceId(_tmpResourceId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item.setDocumentName(_tmpDocumentName);
            final long _tmpScope;
            _tmpScope = _cursor.getLong(_cursorIndexOfScope);
            _item.setScope(_tmpScope);
            final long _tmpStatus;
            _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final long _tmpLastModifiedTime;
            _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
            _item.setLastModifiedTime(_tmpLastModifiedTime);
            final long _tmpLastOpenedTime;
            _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
            _item.setLastOpenedTime(_tmpLastOpenedTime);
            final String _tmpOriginalResourceId;
            _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
            _item.setOriginalResourceId(_tmpOriginalResourceId);
            final String _tmpServerStatus;
            _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
            _item.setServerStatus(_tmpServerStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor closed after each compute; the statement stays open for the next one.
          _cursor.close();
        }
      }

      // Releases the long-lived statement only at garbage collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<DocumentInfo>> getPresListasLiveDataAZsort(final long scope,
      final long status) {
    // COLLATE NOCASE folds ASCII upper case to lower before comparing: "beta", "Alpha", "gamma"
    // sort to Alpha, beta, gamma, whereas plain binary order would put every capitalised name
    // first. NULL names sort before all others in ascending order.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? ORDER BY document_name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
    return new ComputableLiveData<List<DocumentInfo>>() {
      // The observer field starts null, which is how compute() knows it has not subscribed yet.
      private Observer _observer;

      @Override
      protected List<DocumentInfo> compute() {
        if (_observer == null) {
          _observer = new Observer("docsmetadata") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Subscribed once per LiveData; later invalidations re-enter compute() with the observer
          // already set.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The sort happens inside SQLite, so the list built below is already in A to Z order.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
          final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
          final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
          final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
          final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
          final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
          final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DocumentInfo _item;
            _item = new DocumentInfo();
            final String _tmpResourceId;
            _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
            _item.setResourceId(_tmpResourceId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item.setDocumentName(_tmpDocumentName);
            final long _tmpScope;
            _tmpScope = _cursor.getLong(_cursorIndexOfScope);
            _item.setScope(_tmpScope);
            final long _tmpStatus;
            _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final long _tmpLastModifiedTime;
            _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
            _item.setLastModifiedTime(_tmpLastModifiedTime);
            final long _tmpLastOpenedTime;
            _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
            _item.setLastOpenedTime(_tmpLastOpenedTime);
            final String _tmpOriginalResourceId;
            _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
            _item.setOriginalResourceId(_tmpOriginalResourceId);
            final String _tmpServerStatus;
            _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
            _item.setServerStatus(_tmpServerStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor closed after each compute.
          _cursor.close();
        }
      }

      // Statement returned to the pool only at garbage collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<DocumentInfo>> getPresListasLiveDataZAsort(final long scope,
      final long status) {
    // The descending NOCASE order turns "beta", "Alpha", "gamma" into gamma, beta, Alpha; NULL
    // names come last.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? ORDER BY document_name COLLATE NOCASE DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
    return new ComputableLiveData<List<DocumentInfo>>() {
      private Observer _observer;

      @Override
      protected List<DocumentInfo> compute() {
        if (_observer == null) {
          _observer = new Observer("docsmetadata") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // The same weak registration as the other LiveData reads, made on the first compute
          // only.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs the statement bound with this method's scope and status.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
          final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
          final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
          final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
          final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
          final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
          final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DocumentInfo _item;
            _item = new DocumentInfo();
            final String _tmpResourceId;
            _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
            _item.setResourceId(_tmpResourceId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item.setDocumentName(_tmpDocumentName);
            final long _tmpScope;
            _tmpScope = _cursor.getLong(_cursorIndexOfScope);
            _item.setScope(_tmpScope);
            final long _tmpStatus;
            _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final long _tmpLastModifiedTime;
            _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
            _item.setLastModifiedTime(_tmpLastModifiedTime);
            final long _tmpLastOpenedTime;
            _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
            _item.setLastOpenedTime(_tmpLastOpenedTime);
            final String _tmpOriginalResourceId;
            _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
            _item.setOriginalResourceId(_tmpOriginalResourceId);
            final String _tmpServerStatus;
            _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
            _item.setServerStatus(_tmpServerStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor closed each time; the statement is kept.
          _cursor.close();
        }
      }

      // Releases the statement at garbage collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<DocumentInfo>> getPresListasLiveDataRecentSort(final long scope,
      final long status, String presentationScope) {
    // Rows are filtered on server_status and then ordered by last_opened_time descending, as in
    // the two-argument form.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? AND server_status=? ORDER BY last_opened_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
    _argIndex = 3;
    // The third argument fills the server_status placeholder; null binds NULL, which matches no
    // row, so that LiveData always emits an empty list.
    if (presentationScope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, presentationScope);
    }
    return new ComputableLiveData<List<DocumentInfo>>() {
      // Observer held by this ComputableLiveData as in the other LiveData reads.
      private Observer _observer;

      @Override
      protected List<DocumentInfo> compute() {
        if (_observer == null) {
          _observer = new Observer("docsmetadata") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Weakly registered on the first compute.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each recompute reuses the three bound values.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
          final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
          final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
          final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
          final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
          final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
          final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DocumentInfo _item;
            _item = new DocumentInfo();
            final String _tmpResourceId;
            _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
            _item.setResourceId(_tmpResourceId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item.setDocumentName(_tmpDocumentName);
            final long _tmpScope;
            _tmpScope = _cursor.getLong(_cursorIndexOfScope);
            _item.setScope(_tmpScope);
            final long _tmpStatus;
            _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final long _tmpLastModifiedTime;
            _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
            _item.setLastModifiedTime(_tmpLastModifiedTime);
            final long _tmpLastOpenedTime;
            _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
            _item.setLastOpenedTime(_tmpLastOpenedTime);
            final String _tmpOriginalResourceId;
            _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
            _item.setOriginalResourceId(_tmpOriginalResourceId);
            final String _tmpServerStatus;
            _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
            _item.setServerStatus(_tmpServerStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor closed per compute.
          _cursor.close();
        }
      }

      // Statement released at garbage collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<DocumentInfo>> getPresListasLiveDataLastModifySort(final long scope,
      final long status, String presentationScope) {
    // Combines the server_status filter with the lat_modified_name descending order used by the
    // two-argument form.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? AND server_status=? ORDER BY lat_modified_name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
    _argIndex = 3;
    // A null server status binds NULL and yields an empty list on every emission.
    if (presentationScope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, presentationScope);
    }
    return new ComputableLiveData<List<DocumentInfo>>() {
      private Observer _observer;

      @Override
      protected List<DocumentInfo> compute() {
        if (_observer == null) {
          _observer = new Observer("docsmetadata") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Registered once and held weakly, as for the other LiveData reads.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs the statement bound once above.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
          final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
          final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
          final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
          final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
          final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
          final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DocumentInfo _item;
            _item = new DocumentInfo();
            final String _tmpResourceId;
            _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
            _item.setResourceId(_tmpResourceId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item.setDocumentName(_tmpDocumentName);
            final long _tmpScope;
            _tmpScope = _cursor.getLong(_cursorIndexOfScope);
            _item.setScope(_tmpScope);
            final long _tmpStatus;
            _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final long _tmpLastModifiedTime;
            _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
            _item.setLastModifiedTime(_tmpLastModifiedTime);
            final long _tmpLastOpenedTime;
            _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
            _item.setLastOpenedTime(_tmpLastOpenedTime);
            final String _tmpOriginalResourceId;
            _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
            _item.setOriginalResourceId(_tmpOriginalResourceId);
            final String _tmpServerStatus;
            _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
            _item.setServerStatus(_tmpServerStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor closed after reading.
          _cursor.close();
        }
      }

      // Statement released at garbage collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<DocumentInfo>> getPresListasLiveDataAZsort(final long scope,
      final long status, String presentationScope) {
    // Adds the server_status filter to the NOCASE ascending sort of document_name.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? AND server_status=? ORDER BY document_name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
    _argIndex = 3;
    // A null third argument can never match server_status, so the list is always empty.
    if (presentationScope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, presentationScope);
    }
    return new ComputableLiveData<List<DocumentInfo>>() {
      private Observer _observer;

      @Override
      protected List<DocumentInfo> compute() {
        if (_observer == null) {
          _observer = new Observer("docsmetadata") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Weak registration on the first compute only.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each recompute reads a fresh result of the same bound query.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
          final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
          final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
          final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
          final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
          final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
          final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DocumentInfo _item;
            _item = new DocumentInfo();
            final String _tmpResourceId;
            _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
            _item.setResourceId(_tmpResourceId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item.setDocumentName(_tmpDocumentName);
            final long _tmpScope;
            _tmpScope = _cursor.getLong(_cursorIndexOfScope);
            _item.setScope(_tmpScope);
            final long _tmpStatus;
            _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final long _tmpLastModifiedTime;
            _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
            _item.setLastModifiedTime(_tmpLastModifiedTime);
            final long _tmpLastOpenedTime;
            _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
            _item.setLastOpenedTime(_tmpLastOpenedTime);
            final String _tmpOriginalResourceId;
            _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
            _item.setOriginalResourceId(_tmpOriginalResourceId);
            final String _tmpServerStatus;
            _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
            _item.setServerStatus(_tmpServerStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor closed per compute.
          _cursor.close();
        }
      }

      // Statement released at garbage collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<DocumentInfo>> getPresListasLiveDataZAsort(final long scope,
      final long status, String presentationScope) {
    // Adds the server_status filter to the NOCASE descending sort of document_name.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? AND server_status=? ORDER BY document_name COLLATE NOCASE DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
    _argIndex = 3;
    // A null third argument matches no row, as in the other server_status filters.
    if (presentationScope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, presentationScope);
    }
    return new ComputableLiveData<List<DocumentInfo>>() {
      private Observer _observer;

      @Override
      protected List<DocumentInfo> compute() {
        if (_observer == null) {
          _observer = new Observer("docsmetadata") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Registered once, held weakly.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs the statement bound in the enclosing method.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
          final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
          final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
          final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
          final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
          final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
          final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DocumentInfo _item;
            _item = new DocumentInfo();
            final String _tmpResourceId;
            _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
            _item.setResourceId(_tmpResourceId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item.setDocumentName(_tmpDocumentName);
            final long _tmpScope;
            _tmpScope = _cursor.getLong(_cursorIndexOfScope);
            _item.setScope(_tmpScope);
            final long _tmpStatus;
            _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final long _tmpLastModifiedTime;
            _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
            _item.setLastModifiedTime(_tmpLastModifiedTime);
            final long _tmpLastOpenedTime;
            _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
            _item.setLastOpenedTime(_tmpLastOpenedTime);
            final String _tmpOriginalResourceId;
            _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
            _item.setOriginalResourceId(_tmpOriginalResourceId);
            final String _tmpServerStatus;
            _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
            _item.setServerStatus(_tmpServerStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor closed per compute.
          _cursor.close();
        }
      }

      // Statement released at garbage collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<DocumentInfo> getPresList(long personalScope, long isServed) {
    // No ORDER BY, so the row order is whatever SQLite yields and may differ between calls.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personalScope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isServed);
    // Runs right away on the calling thread; the statement is released in finally, unlike the
    // LiveData reads.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentInfo _item;
        _item = new DocumentInfo();
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _item.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _item.setServerStatus(_tmpServerStatus);
        _result.add(_item);
      }
      // Returns an empty list, never null, when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentInfo> getPresListRecentSort(long personalScope, long isServed) {
    // Same SQL as the two-argument recent-first LiveData read, but the result is read once and not
    // watched.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? ORDER BY last_opened_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personalScope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isServed);
    // The cursor and statement are both freed in finally once the list is built.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentInfo _item;
        _item = new DocumentInfo();
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _item.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _item.setServerStatus(_tmpServerStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentInfo> getPresListLastModifySort(long personalScope, long isServed) {
    // For example rows with lat_modified_name 10, 30 and 20 come back as 30, 20, 10.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? ORDER BY lat_modified_name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personalScope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isServed);
    // The statement is single-use here and goes back to the pool in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentInfo _item;
        _item = new DocumentInfo();
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _item.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _item.setServerStatus(_tmpServerStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentInfo> getPresListAZsort(long personalScope, long isServed) {
    // NOCASE only folds ASCII letters; letters outside ASCII keep their binary order and are not
    // matched across case.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? ORDER BY document_name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personalScope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isServed);
    // Sorting is done by SQLite, so the list is returned in the order read.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentInfo _item;
        _item = new DocumentInfo();
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _item.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _item.setServerStatus(_tmpServerStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentInfo> getPresListZAsort(long personalScope, long isServed) {
    // For names "b", "A", "c" the descending NOCASE order is c, b, A.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? ORDER BY document_name COLLATE NOCASE DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personalScope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isServed);
    // Statement and cursor are freed in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentInfo _item;
        _item = new DocumentInfo();
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _item.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _item.setServerStatus(_tmpServerStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentInfo> getPresListRecentSort(long personalScope, long isServed,
      String presentationScope) {
    // Filters on server_status as well, unlike the two-argument overload of this name.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? AND server_status =? ORDER BY last_opened_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personalScope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isServed);
    _argIndex = 3;
    // presentationScope is compared with server_status; null binds NULL and always returns an
    // empty list.
    if (presentationScope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, presentationScope);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentInfo _item;
        _item = new DocumentInfo();
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _item.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _item.setServerStatus(_tmpServerStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentInfo> getPresListLastModifySort(long personalScope, long isServed,
      String presentationScope) {
    // Same filter as the three-argument recent-first snapshot, with the lat_modified_name order.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? AND server_status =? ORDER BY lat_modified_name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personalScope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isServed);
    _argIndex = 3;
    // A null third argument yields an empty list.
    if (presentationScope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, presentationScope);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentInfo _item;
        _item = new DocumentInfo();
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _item.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _item.setServerStatus(_tmpServerStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentInfo> getPresListAZsort(long personalScope, long isServed,
      String presentationScope) {
    // The server_status filter is applied before the NOCASE ascending sort.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? AND server_status =? ORDER BY document_name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personalScope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isServed);
    _argIndex = 3;
    // A null third argument matches no row.
    if (presentationScope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, presentationScope);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentInfo _item;
        _item = new DocumentInfo();
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _item.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _item.setServerStatus(_tmpServerStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentInfo> getPresListZAsort(long personalScope, long isServed,
      String presentationScope) {
    // The server_status filter is applied before the NOCASE descending sort.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status = ? AND server_status =? ORDER BY document_name COLLATE NOCASE DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personalScope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isServed);
    _argIndex = 3;
    // A null third argument matches no row.
    if (presentationScope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, presentationScope);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentInfo _item;
        _item = new DocumentInfo();
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _item.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _item.setServerStatus(_tmpServerStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentInfo> getAllPresWithParticularServerStatus(String serverStatus) {
    // Only server_status is filtered, so rows of every scope and status value are included.
    final String _sql = "SELECT * FROM docsmetadata WHERE server_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Passing null binds NULL, and server_status = NULL is never true, so rows whose server_status
    // is NULL cannot be fetched this way; the result is an empty list.
    if (serverStatus == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverStatus);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentInfo _item;
        _item = new DocumentInfo();
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _item.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _item.setServerStatus(_tmpServerStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentInfo> getAllPresWithParticularServerStatusWithDSCsort(
      String serverStatusWithDSCsort) {
    // Same filter as the unsorted server-status read, with the largest lat_modified_name first;
    // values 5, 9 and 7 come back as 9, 7, 5.
    final String _sql = "SELECT * FROM docsmetadata WHERE server_status = ? ORDER BY lat_modified_name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL and returns an empty list.
    if (serverStatusWithDSCsort == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverStatusWithDSCsort);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentInfo _item;
        _item = new DocumentInfo();
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _item.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _item.setServerStatus(_tmpServerStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentInfo> searchPresentation(long personalScope, long isServed,
      String presentationScope) {
    // The argument is used as the LIKE pattern exactly as given, so the caller must add any % or _
    // wildcards; "%plan%" matches "Q3 Plan" because SQLite's default LIKE ignores case for ASCII
    // letters, while a pattern with no wildcards matches only the whole name.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope= ? AND status= ? AND document_name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personalScope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isServed);
    _argIndex = 3;
    // A null pattern binds NULL; LIKE NULL is never true, so the result is an empty list.
    if (presentationScope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, presentationScope);
    }
    // Results are unsorted; callers that need an order must sort the returned list.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentInfo _item;
        _item = new DocumentInfo();
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _item.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _item.setServerStatus(_tmpServerStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentInfo> searchInMyPresAndShared(long myScope, long zohoScope, long isServed,
      String presentationName) {
    // scope IN (?,?) matches a row whose scope equals either bound value; passing the same value
    // twice simply searches one scope.
    final String _sql = "SELECT * FROM docsmetadata WHERE scope IN (?,?) AND status =? AND document_name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The first two arguments fill the two IN slots in order, the third goes to status, the fourth
    // is the name pattern.
    _statement.bindLong(_argIndex, myScope);
    _argIndex = 2;
    _statement.bindLong(_argIndex, zohoScope);
    _argIndex = 3;
    _statement.bindLong(_argIndex, isServed);
    _argIndex = 4;
    // As in searchPresentation, the pattern is used as given: wildcards must be supplied, and null
    // returns an empty list.
    if (presentationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, presentationName);
    }
    // Rows come back in no set order, whichever of the two scopes they belong to.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("document_name");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLastModifiedTime = _cursor.getColumnIndexOrThrow("lat_modified_name");
      final int _cursorIndexOfLastOpenedTime = _cursor.getColumnIndexOrThrow("last_opened_time");
      final int _cursorIndexOfOriginalResourceId = _cursor.getColumnIndexOrThrow("original_resourceId");
      final int _cursorIndexOfServerStatus = _cursor.getColumnIndexOrThrow("server_status");
      final List<DocumentInfo> _result = new ArrayList<DocumentInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentInfo _item;
        _item = new DocumentInfo();
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item.setDocumentName(_tmpDocumentName);
        final long _tmpScope;
        _tmpScope = _cursor.getLong(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.setLastModifiedTime(_tmpLastModifiedTime);
        final long _tmpLastOpenedTime;
        _tmpLastOpenedTime = _cursor.getLong(_cursorIndexOfLastOpenedTime);
        _item.setLastOpenedTime(_tmpLastOpenedTime);
        final String _tmpOriginalResourceId;
        _tmpOriginalResourceId = _cursor.getString(_cursorIndexOfOriginalResourceId);
        _item.setOriginalResourceId(_tmpOriginalResourceId);
        final String _tmpServerStatus;
        _tmpServerStatus = _cursor.getString(_cursorIndexOfServerStatus);
        _item.setServerStatus(_tmpServerStatus);
        _result.add(_item);
      }
      // Returns a new list, empty but never null when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
