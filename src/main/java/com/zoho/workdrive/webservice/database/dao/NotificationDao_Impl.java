package com.zoho.workdrive.webservice.database.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zoho.workdrive.webservice.data.model.Notification;
import com.zoho.workdrive.webservice.data.model.NotificationEvent;
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl extends NotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;

  private final EntityDeletionOrUpdateAdapter<Notification> __deletionAdapterOfNotification;

  private final EntityDeletionOrUpdateAdapter<Notification> __updateAdapterOfNotification;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNotifications;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNotificationWithTeamId;

  public NotificationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `notification_table` (`notificationId`,`teamId`,`messageKey`,`messageParams`,`eventBy`,`notificationStatus`,`actionTimeInMillisecond`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Notification entity) {
        if (entity.getNotificationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getNotificationId());
        }
        if (entity.getTeamId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTeamId());
        }
        if (entity.getMessageKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMessageKey());
        }
        if (entity.getMessageParams() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMessageParams());
        }
        if (entity.getEventBy() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEventBy());
        }
        if (entity.getNotificationStatus() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getNotificationStatus());
        }
        if (entity.getActionTimeInMillisecond() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getActionTimeInMillisecond());
        }
      }
    };
    this.__deletionAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `notification_table` WHERE `notificationId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Notification entity) {
        if (entity.getNotificationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getNotificationId());
        }
      }
    };
    this.__updateAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `notification_table` SET `notificationId` = ?,`teamId` = ?,`messageKey` = ?,`messageParams` = ?,`eventBy` = ?,`notificationStatus` = ?,`actionTimeInMillisecond` = ? WHERE `notificationId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Notification entity) {
        if (entity.getNotificationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getNotificationId());
        }
        if (entity.getTeamId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTeamId());
        }
        if (entity.getMessageKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMessageKey());
        }
        if (entity.getMessageParams() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMessageParams());
        }
        if (entity.getEventBy() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEventBy());
        }
        if (entity.getNotificationStatus() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getNotificationStatus());
        }
        if (entity.getActionTimeInMillisecond() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getActionTimeInMillisecond());
        }
        if (entity.getNotificationId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getNotificationId());
        }
      }
    };
    this.__preparedStmtOfDeleteNotifications = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM notification_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNotificationWithTeamId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM notification_table WHERE teamId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Notification entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfNotification.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Notification> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfNotification.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Notification entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfNotification.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Notification entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfNotification.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object replaceAll(final List<Notification> list,
      final Continuation<? super Integer> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> NotificationDao_Impl.super.replaceAll(list, __cont), $completion);
  }

  @Override
  public void deleteNotifications() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotifications.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteNotifications.release(_stmt);
    }
  }

  @Override
  public void deleteNotificationWithTeamId(final String teamId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotificationWithTeamId.acquire();
    int _argIndex = 1;
    if (teamId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, teamId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteNotificationWithTeamId.release(_stmt);
    }
  }

  @Override
  public Flow<List<NotificationWithEvents>> getNotificationListByTeamId(final String teamId) {
    final String _sql = "SELECT * FROM notification_table WHERE teamId = ? ORDER BY actionTimeInMillisecond DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (teamId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, teamId);
    }
    return CoroutinesRoom.createFlow(__db, true, new String[] {"notification_event",
        "notification_table"}, new Callable<List<NotificationWithEvents>>() {
      @Override
      @NonNull
      public List<NotificationWithEvents> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
            final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
            final int _cursorIndexOfMessageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "messageKey");
            final int _cursorIndexOfMessageParams = CursorUtil.getColumnIndexOrThrow(_cursor, "messageParams");
            final int _cursorIndexOfEventBy = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBy");
            final int _cursorIndexOfNotificationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationStatus");
            final int _cursorIndexOfActionTimeInMillisecond = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTimeInMillisecond");
            final ArrayMap<String, ArrayList<NotificationEvent>> _collectionEvents = new ArrayMap<String, ArrayList<NotificationEvent>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getString(_cursorIndexOfNotificationId);
              }
              if (_tmpKey != null) {
                if (!_collectionEvents.containsKey(_tmpKey)) {
                  _collectionEvents.put(_tmpKey, new ArrayList<NotificationEvent>());
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipnotificationEventAscomZohoWorkdriveWebserviceDataModelNotificationEvent(_collectionEvents);
            final List<NotificationWithEvents> _result = new ArrayList<NotificationWithEvents>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final NotificationWithEvents _item;
              final Notification _tmpNotification;
              final String _tmpNotificationId;
              if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                _tmpNotificationId = null;
              } else {
                _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
              }
              final String _tmpTeamId;
              if (_cursor.isNull(_cursorIndexOfTeamId)) {
                _tmpTeamId = null;
              } else {
                _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
              }
              final String _tmpMessageKey;
              if (_cursor.isNull(_cursorIndexOfMessageKey)) {
                _tmpMessageKey = null;
              } else {
                _tmpMessageKey = _cursor.getString(_cursorIndexOfMessageKey);
              }
              final String _tmpMessageParams;
              if (_cursor.isNull(_cursorIndexOfMessageParams)) {
                _tmpMessageParams = null;
              } else {
                _tmpMessageParams = _cursor.getString(_cursorIndexOfMessageParams);
              }
              final String _tmpEventBy;
              if (_cursor.isNull(_cursorIndexOfEventBy)) {
                _tmpEventBy = null;
              } else {
                _tmpEventBy = _cursor.getString(_cursorIndexOfEventBy);
              }
              final Integer _tmpNotificationStatus;
              if (_cursor.isNull(_cursorIndexOfNotificationStatus)) {
                _tmpNotificationStatus = null;
              } else {
                _tmpNotificationStatus = _cursor.getInt(_cursorIndexOfNotificationStatus);
              }
              final Long _tmpActionTimeInMillisecond;
              if (_cursor.isNull(_cursorIndexOfActionTimeInMillisecond)) {
                _tmpActionTimeInMillisecond = null;
              } else {
                _tmpActionTimeInMillisecond = _cursor.getLong(_cursorIndexOfActionTimeInMillisecond);
              }
              _tmpNotification = new Notification(_tmpNotificationId,_tmpTeamId,_tmpMessageKey,_tmpMessageParams,_tmpEventBy,_tmpNotificationStatus,_tmpActionTimeInMillisecond);
              final ArrayList<NotificationEvent> _tmpEventsCollection;
              final String _tmpKey_1;
              if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfNotificationId);
              }
              if (_tmpKey_1 != null) {
                _tmpEventsCollection = _collectionEvents.get(_tmpKey_1);
              } else {
                _tmpEventsCollection = new ArrayList<NotificationEvent>();
              }
              _item = new NotificationWithEvents(_tmpNotification,_tmpEventsCollection);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public NotificationWithEvents getNotificationWithEvents(final String notificationId) {
    final String _sql = "SELECT * FROM notification_table WHERE notificationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (notificationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, notificationId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
        final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
        final int _cursorIndexOfMessageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "messageKey");
        final int _cursorIndexOfMessageParams = CursorUtil.getColumnIndexOrThrow(_cursor, "messageParams");
        final int _cursorIndexOfEventBy = CursorUtil.getColumnIndexOrThrow(_cursor, "eventBy");
        final int _cursorIndexOfNotificationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationStatus");
        final int _cursorIndexOfActionTimeInMillisecond = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTimeInMillisecond");
        final ArrayMap<String, ArrayList<NotificationEvent>> _collectionEvents = new ArrayMap<String, ArrayList<NotificationEvent>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          if (_cursor.isNull(_cursorIndexOfNotificationId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getString(_cursorIndexOfNotificationId);
          }
          if (_tmpKey != null) {
            if (!_collectionEvents.containsKey(_tmpKey)) {
              _collectionEvents.put(_tmpKey, new ArrayList<NotificationEvent>());
            }
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipnotificationEventAscomZohoWorkdriveWebserviceDataModelNotificationEvent(_collectionEvents);
        final NotificationWithEvents _result;
        if (_cursor.moveToFirst()) {
          final Notification _tmpNotification;
          final String _tmpNotificationId;
          if (_cursor.isNull(_cursorIndexOfNotificationId)) {
            _tmpNotificationId = null;
          } else {
            _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
          }
          final String _tmpTeamId;
          if (_cursor.isNull(_cursorIndexOfTeamId)) {
            _tmpTeamId = null;
          } else {
            _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
          }
          final String _tmpMessageKey;
          if (_cursor.isNull(_cursorIndexOfMessageKey)) {
            _tmpMessageKey = null;
          } else {
            _tmpMessageKey = _cursor.getString(_cursorIndexOfMessageKey);
          }
          final String _tmpMessageParams;
          if (_cursor.isNull(_cursorIndexOfMessageParams)) {
            _tmpMessageParams = null;
          } else {
            _tmpMessageParams = _cursor.getString(_cursorIndexOfMessageParams);
          }
          final String _tmpEventBy;
          if (_cursor.isNull(_cursorIndexOfEventBy)) {
            _tmpEventBy = null;
          } else {
            _tmpEventBy = _cursor.getString(_cursorIndexOfEventBy);
          }
          final Integer _tmpNotificationStatus;
          if (_cursor.isNull(_cursorIndexOfNotificationStatus)) {
            _tmpNotificationStatus = null;
          } else {
            _tmpNotificationStatus = _cursor.getInt(_cursorIndexOfNotificationStatus);
          }
          final Long _tmpActionTimeInMillisecond;
          if (_cursor.isNull(_cursorIndexOfActionTimeInMillisecond)) {
            _tmpActionTimeInMillisecond = null;
          } else {
            _tmpActionTimeInMillisecond = _cursor.getLong(_cursorIndexOfActionTimeInMillisecond);
          }
          _tmpNotification = new Notification(_tmpNotificationId,_tmpTeamId,_tmpMessageKey,_tmpMessageParams,_tmpEventBy,_tmpNotificationStatus,_tmpActionTimeInMillisecond);
          final ArrayList<NotificationEvent> _tmpEventsCollection;
          final String _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfNotificationId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getString(_cursorIndexOfNotificationId);
          }
          if (_tmpKey_1 != null) {
            _tmpEventsCollection = _collectionEvents.get(_tmpKey_1);
          } else {
            _tmpEventsCollection = new ArrayList<NotificationEvent>();
          }
          _result = new NotificationWithEvents(_tmpNotification,_tmpEventsCollection);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private void __fetchRelationshipnotificationEventAscomZohoWorkdriveWebserviceDataModelNotificationEvent(
      @NonNull final ArrayMap<String, ArrayList<NotificationEvent>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshipnotificationEventAscomZohoWorkdriveWebserviceDataModelNotificationEvent(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`notificationId`,`eventID`,`resourceID`,`parentID`,`resourceType`,`visited`,`eventInfo`,`resourceName`,`eventBy` FROM `notification_event` WHERE `notificationId` IN (");
    final int _inputSize = __mapKeySet == null ? 1 : __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (__mapKeySet == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : __mapKeySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "notificationId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfNotificationId = 1;
      final int _cursorIndexOfEventID = 2;
      final int _cursorIndexOfResourceID = 3;
      final int _cursorIndexOfParentID = 4;
      final int _cursorIndexOfResourceType = 5;
      final int _cursorIndexOfVisited = 6;
      final int _cursorIndexOfEventInfo = 7;
      final int _cursorIndexOfResourceName = 8;
      final int _cursorIndexOfEventBy = 9;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          final ArrayList<NotificationEvent> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final NotificationEvent _item_1;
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
            _item_1 = new NotificationEvent(_tmpId,_tmpNotificationId,_tmpEventID,_tmpResourceID,_tmpParentID,_tmpResourceType,_tmpVisited,_tmpEventInfo,_tmpResourceName,_tmpEventBy);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
