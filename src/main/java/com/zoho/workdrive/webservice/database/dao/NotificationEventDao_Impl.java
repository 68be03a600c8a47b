package com.zoho.workdrive.webservice.database.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zoho.workdrive.webservice.data.model.NotificationEvent;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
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
import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationEventDao_Impl extends NotificationEventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotificationEvent> __insertionAdapterOfNotificationEvent;

  private final EntityDeletionOrUpdateAdapter<NotificationEvent> __deletionAdapterOfNotificationEvent;

  private final EntityDeletionOrUpdateAdapter<NotificationEvent> __updateAdapterOfNotificationEvent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEvents;

  public NotificationEventDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationEvent = new EntityInsertionAdapter<NotificationEvent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `notification_event` (`id`,`notificationId`,`eventID`,`resourceID`,`parentID`,`resourceType`,`visited`,`eventInfo`,`resourceName`,`eventBy`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NotificationEvent entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getNotificationId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNotificationId());
        }
        if (entity.getEventID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getEventID());
        }
        if (entity.getResourceID() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getResourceID());
        }
        if (entity.getParentID() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getParentID());
        }
        if (entity.getResourceType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getResourceType());
        }
        final int _tmp = entity.getVisited() ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (entity.getEventInfo() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getEventInfo());
        }
        if (entity.getResourceName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getResourceName());
        }
        if (entity.getEventBy() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getEventBy());
        }
      }
    };
    this.__deletionAdapterOfNotificationEvent = new EntityDeletionOrUpdateAdapter<NotificationEvent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `notification_event` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NotificationEvent entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfNotificationEvent = new EntityDeletionOrUpdateAdapter<NotificationEvent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `notification_event` SET `id` = ?,`notificationId` = ?,`eventID` = ?,`resourceID` = ?,`parentID` = ?,`resourceType` = ?,`visited` = ?,`eventInfo` = ?,`resourceName` = ?,`eventBy` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NotificationEvent entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getNotificationId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNotificationId());
        }
        if (entity.getEventID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getEventID());
        }
        if (entity.getResourceID() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getResourceID());
        }
        if (entity.getParentID() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getParentID());
        }
        if (entity.getResourceType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getResourceType());
        }
        final int _tmp = entity.getVisited() ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (entity.getEventInfo() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getEventInfo());
        }
        if (entity.getResourceName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getResourceName());
        }
        if (entity.getEventBy() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getEventBy());
        }
        if (entity.getId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteEvents = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM notification_event";
        return _query;
      }
    };
  }

  @Override
  public long insert(final NotificationEvent entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfNotificationEvent.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends NotificationEvent> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfNotificationEvent.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final NotificationEvent entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfNotificationEvent.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final NotificationEvent entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfNotificationEvent.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object replaceAll(final List<NotificationEvent> list,
      final Continuation<? super Integer> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> NotificationEventDao_Impl.super.replaceAll(list, __cont), $completion);
  }

  @Override
  public void deleteEvents() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEvents.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteEvents.release(_stmt);
    }
  }

  @Override
  public Flow<List<NotificationEvent>> getEvent() {
    final String _sql = "Select * from notification_event where visited = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"notification_event"}, new Callable<List<NotificationEvent>>() {
      @Override
      @NonNull
      public List<NotificationEvent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
          final int _cursorIndexOfResourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceID");
          final int _cursorIndexOfParentID = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
          final int _cursorIndexOfVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "visited");
          final int _cursorIndexOfEventInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "eventInfo");
          final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceName");
          final int _cursorIndexOfEventBy = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBy");
          final List<NotificationEvent> _result = new ArrayList<NotificationEvent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NotificationEvent _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpNotificationId;
            if (_cursor.isNull(_cursorIndexOfNotificationId)) {
              _tmpNotificationId = null;
            } else {
              _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
            }
            final String _tmpEventID;
            if (_cursor.isNull(_cursorIndexOfEventID)) {
              _tmpEventID = null;
            } else {
              _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
            }
            final String _tmpResourceID;
            if (_cursor.isNull(_cursorIndexOfResourceID)) {
              _tmpResourceID = null;
            } else {
              _tmpResourceID = _cursor.getString(_cursorIndexOfResourceID);
            }
            final String _tmpParentID;
            if (_cursor.isNull(_cursorIndexOfParentID)) {
              _tmpParentID = null;
            } else {
              _tmpParentID = _cursor.getString(_cursorIndexOfParentID);
            }
            final Integer _tmpResourceType;
            if (_cursor.isNull(_cursorIndexOfResourceType)) {
              _tmpResourceType = null;
            } else {
              _tmpResourceType = _cursor.getInt(_cursorIndexOfResourceType);
            }
            final boolean _tmpVisited;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfVisited);
            _tmpVisited = _tmp != 0;
            final String _tmpEventInfo;
            if (_cursor.isNull(_cursorIndexOfEventInfo)) {
              _tmpEventInfo = null;
            } else {
              _tmpEventInfo = _cursor.getString(_cursorIndexOfEventInfo);
            }
            final String _tmpResourceName;
            if (_cursor.isNull(_cursorIndexOfResourceName)) {
              _tmpResourceName = null;
            } else {
              _tmpResourceName = _cursor.getString(_cursorIndexOfResourceName);
            }
            final String _tmpEventBy;
            if (_cursor.isNull(_cursorIndexOfEventBy)) {
              _tmpEventBy = null;
            } else {
              _tmpEventBy = _cursor.getString(_cursorIndexOfEventBy);
            }
            _item = new NotificationEvent(_tmpId,_tmpNotificationId,_tmpEventID,_tmpResourceID,_tmpParentID,_tmpResourceType,_tmpVisited,_tmpEventInfo,_tmpResourceName,_tmpEventBy);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
