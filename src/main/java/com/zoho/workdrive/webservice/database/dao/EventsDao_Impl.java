package com.zoho.workdrive.webservice.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zoho.workdrive.webservice.data.model.Events;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.coroutines.Continuation;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventsDao_Impl extends EventsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Events> __insertionAdapterOfEvents;

  private final EntityDeletionOrUpdateAdapter<Events> __deletionAdapterOfEvents;

  private final EntityDeletionOrUpdateAdapter<Events> __updateAdapterOfEvents;

  private final SharedSQLiteStatement __preparedStmtOfWipe;

  public EventsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvents = new EntityInsertionAdapter<Events>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `file_events` (`resourceId`,`openedTime`,`actionStatus`,`userId`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Events entity) {
        if (entity.getResourceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getResourceId());
        }
        statement.bindLong(2, entity.getOpenedTime());
        if (entity.getActionStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getActionStatus());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUserId());
        }
      }
    };
    this.__deletionAdapterOfEvents = new EntityDeletionOrUpdateAdapter<Events>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `file_events` WHERE `resourceId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Events entity) {
        if (entity.getResourceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getResourceId());
        }
      }
    };
    this.__updateAdapterOfEvents = new EntityDeletionOrUpdateAdapter<Events>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `file_events` SET `resourceId` = ?,`openedTime` = ?,`actionStatus` = ?,`userId` = ? WHERE `resourceId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Events entity) {
        if (entity.getResourceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getResourceId());
        }
        statement.bindLong(2, entity.getOpenedTime());
        if (entity.getActionStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getActionStatus());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUserId());
        }
        if (entity.getResourceId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getResourceId());
        }
      }
    };
    this.__preparedStmtOfWipe = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM file_events";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Events entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfEvents.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Events> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfEvents.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Events entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfEvents.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Events entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfEvents.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void wipe() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfWipe.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfWipe.release(_stmt);
    }
  }

  @Override
  public Object getAll(final Continuation<? super List<Events>> $completion) {
    final String _sql = "Select * from file_events";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Events>>() {
      @Override
      @NonNull
      public List<Events> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
          final int _cursorIndexOfOpenedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "openedTime");
          final int _cursorIndexOfActionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "actionStatus");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final List<Events> _result = new ArrayList<Events>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Events _item;
            final String _tmpResourceId;
            if (_cursor.isNull(_cursorIndexOfResourceId)) {
              _tmpResourceId = null;
            } else {
              _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
            }
            final long _tmpOpenedTime;
            _tmpOpenedTime = _cursor.getLong(_cursorIndexOfOpenedTime);
            _item = new Events(_tmpResourceId,_tmpOpenedTime);
            if (_cursor.isNull(_cursorIndexOfActionStatus)) {
              _item.setActionStatus(null);
            } else {
              _item.setActionStatus(_cursor.getInt(_cursorIndexOfActionStatus));
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.setUserId(null);
            } else {
              _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
