package com.zoho.workdrive.webservice.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zoho.workdrive.webservice.data.model.GroupMember;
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
public final class GroupMembersDao_Impl extends GroupMembersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GroupMember> __insertionAdapterOfGroupMember;

  private final EntityDeletionOrUpdateAdapter<GroupMember> __deletionAdapterOfGroupMember;

  private final EntityDeletionOrUpdateAdapter<GroupMember> __updateAdapterOfGroupMember;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByGroupId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByGroupMemberId;

  private final SharedSQLiteStatement __preparedStmtOfWipe;

  public GroupMembersDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupMember = new EntityInsertionAdapter<GroupMember>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `group_member_table` (`id`,`groupId`,`groupMemberID`,`zuid`,`memberZuid`,`displayName`,`emailID`,`roleID`,`isGroupSuggestion`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GroupMember entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getGroupId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGroupId());
        }
        if (entity.getGroupMemberID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGroupMemberID());
        }
        if (entity.getZuid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getZuid());
        }
        if (entity.getMemberZuid() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMemberZuid());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDisplayName());
        }
        if (entity.getEmailID() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEmailID());
        }
        if (entity.getRoleID() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getRoleID());
        }
        final int _tmp = entity.isGroupSuggestion() ? 1 : 0;
        statement.bindLong(9, _tmp);
      }
    };
    this.__deletionAdapterOfGroupMember = new EntityDeletionOrUpdateAdapter<GroupMember>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `group_member_table` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GroupMember entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfGroupMember = new EntityDeletionOrUpdateAdapter<GroupMember>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `group_member_table` SET `id` = ?,`groupId` = ?,`groupMemberID` = ?,`zuid` = ?,`memberZuid` = ?,`displayName` = ?,`emailID` = ?,`roleID` = ?,`isGroupSuggestion` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GroupMember entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getGroupId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGroupId());
        }
        if (entity.getGroupMemberID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGroupMemberID());
        }
        if (entity.getZuid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getZuid());
        }
        if (entity.getMemberZuid() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMemberZuid());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDisplayName());
        }
        if (entity.getEmailID() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEmailID());
        }
        if (entity.getRoleID() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getRoleID());
        }
        final int _tmp = entity.isGroupSuggestion() ? 1 : 0;
        statement.bindLong(9, _tmp);
        if (entity.getId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteByGroupId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE from group_member_table where groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByGroupMemberId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE from group_member_table where zuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfWipe = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM group_member_table";
        return _query;
      }
    };
  }

  @Override
  public long insert(final GroupMember entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfGroupMember.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends GroupMember> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfGroupMember.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final GroupMember entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfGroupMember.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final GroupMember entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfGroupMember.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object replaceAllGroupMembers(final String groupId, final List<GroupMember> list,
      final Continuation<? super Integer> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> GroupMembersDao_Impl.super.replaceAllGroupMembers(groupId, list, __cont), $completion);
  }

  @Override
  public void deleteByGroupId(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroupId.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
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
      __preparedStmtOfDeleteByGroupId.release(_stmt);
    }
  }

  @Override
  public void deleteByGroupMemberId(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroupMemberId.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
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
      __preparedStmtOfDeleteByGroupMemberId.release(_stmt);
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
  public Object getAllByGroupId(final String id,
      final Continuation<? super List<GroupMember>> $completion) {
    final String _sql = "Select * from group_member_table where groupId = ? ORDER BY isGroupSuggestion DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GroupMember>>() {
      @Override
      @NonNull
      public List<GroupMember> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfGroupMemberID = CursorUtil.getColumnIndexOrThrow(_cursor, "groupMemberID");
          final int _cursorIndexOfZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "zuid");
          final int _cursorIndexOfMemberZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "memberZuid");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfEmailID = CursorUtil.getColumnIndexOrThrow(_cursor, "emailID");
          final int _cursorIndexOfRoleID = CursorUtil.getColumnIndexOrThrow(_cursor, "roleID");
          final int _cursorIndexOfIsGroupSuggestion = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupSuggestion");
          final List<GroupMember> _result = new ArrayList<GroupMember>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupMember _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpGroupMemberID;
            if (_cursor.isNull(_cursorIndexOfGroupMemberID)) {
              _tmpGroupMemberID = null;
            } else {
              _tmpGroupMemberID = _cursor.getString(_cursorIndexOfGroupMemberID);
            }
            final String _tmpZuid;
            if (_cursor.isNull(_cursorIndexOfZuid)) {
              _tmpZuid = null;
            } else {
              _tmpZuid = _cursor.getString(_cursorIndexOfZuid);
            }
            final String _tmpMemberZuid;
            if (_cursor.isNull(_cursorIndexOfMemberZuid)) {
              _tmpMemberZuid = null;
            } else {
              _tmpMemberZuid = _cursor.getString(_cursorIndexOfMemberZuid);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpEmailID;
            if (_cursor.isNull(_cursorIndexOfEmailID)) {
              _tmpEmailID = null;
            } else {
              _tmpEmailID = _cursor.getString(_cursorIndexOfEmailID);
            }
            final Long _tmpRoleID;
            if (_cursor.isNull(_cursorIndexOfRoleID)) {
              _tmpRoleID = null;
            } else {
              _tmpRoleID = _cursor.getLong(_cursorIndexOfRoleID);
            }
            final boolean _tmpIsGroupSuggestion;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsGroupSuggestion);
            _tmpIsGroupSuggestion = _tmp != 0;
            _item = new GroupMember(_tmpId,_tmpGroupId,_tmpGroupMemberID,_tmpZuid,_tmpMemberZuid,_tmpDisplayName,_tmpEmailID,_tmpRoleID,_tmpIsGroupSuggestion);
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

  @Override
  public Flow<List<GroupMember>> getAllByGroupIdAsFlow(final String id) {
    final String _sql = "Select * from group_member_table where groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"group_member_table"}, new Callable<List<GroupMember>>() {
      @Override
      @NonNull
      public List<GroupMember> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfGroupMemberID = CursorUtil.getColumnIndexOrThrow(_cursor, "groupMemberID");
          final int _cursorIndexOfZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "zuid");
          final int _cursorIndexOfMemberZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "memberZuid");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfEmailID = CursorUtil.getColumnIndexOrThrow(_cursor, "emailID");
          final int _cursorIndexOfRoleID = CursorUtil.getColumnIndexOrThrow(_cursor, "roleID");
          final int _cursorIndexOfIsGroupSuggestion = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupSuggestion");
          final List<GroupMember> _result = new ArrayList<GroupMember>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupMember _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpGroupMemberID;
            if (_cursor.isNull(_cursorIndexOfGroupMemberID)) {
              _tmpGroupMemberID = null;
            } else {
              _tmpGroupMemberID = _cursor.getString(_cursorIndexOfGroupMemberID);
            }
            final String _tmpZuid;
            if (_cursor.isNull(_cursorIndexOfZuid)) {
              _tmpZuid = null;
            } else {
              _tmpZuid = _cursor.getString(_cursorIndexOfZuid);
            }
            final String _tmpMemberZuid;
            if (_cursor.isNull(_cursorIndexOfMemberZuid)) {
              _tmpMemberZuid = null;
            } else {
              _tmpMemberZuid = _cursor.getString(_cursorIndexOfMemberZuid);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpEmailID;
            if (_cursor.isNull(_cursorIndexOfEmailID)) {
              _tmpEmailID = null;
            } else {
              _tmpEmailID = _cursor.getString(_cursorIndexOfEmailID);
            }
            final Long _tmpRoleID;
            if (_cursor.isNull(_cursorIndexOfRoleID)) {
              _tmpRoleID = null;
            } else {
              _tmpRoleID = _cursor.getLong(_cursorIndexOfRoleID);
            }
            final boolean _tmpIsGroupSuggestion;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsGroupSuggestion);
            _tmpIsGroupSuggestion = _tmp != 0;
            _item = new GroupMember(_tmpId,_tmpGroupId,_tmpGroupMemberID,_tmpZuid,_tmpMemberZuid,_tmpDisplayName,_tmpEmailID,_tmpRoleID,_tmpIsGroupSuggestion);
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

  @Override
  public PagingSource<Integer, GroupMember> getAllByGroupIdAsPaging(final String id) {
    final String _sql = "Select * from group_member_table where groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return new LimitOffsetPagingSource<GroupMember>(_statement, __db, "group_member_table") {
      @Override
      @NonNull
      protected List<GroupMember> convertRows(@NonNull final Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
        final int _cursorIndexOfGroupMemberID = CursorUtil.getColumnIndexOrThrow(cursor, "groupMemberID");
        final int _cursorIndexOfZuid = CursorUtil.getColumnIndexOrThrow(cursor, "zuid");
        final int _cursorIndexOfMemberZuid = CursorUtil.getColumnIndexOrThrow(cursor, "memberZuid");
        final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "displayName");
        final int _cursorIndexOfEmailID = CursorUtil.getColumnIndexOrThrow(cursor, "emailID");
        final int _cursorIndexOfRoleID = CursorUtil.getColumnIndexOrThrow(cursor, "roleID");
        final int _cursorIndexOfIsGroupSuggestion = CursorUtil.getColumnIndexOrThrow(cursor, "isGroupSuggestion");
        final List<GroupMember> _result = new ArrayList<GroupMember>(cursor.getCount());
        while (cursor.moveToNext()) {
          final GroupMember _item;
          final String _tmpId;
          if (cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = cursor.getString(_cursorIndexOfId);
          }
          final String _tmpGroupId;
          if (cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
          }
          final String _tmpGroupMemberID;
          if (cursor.isNull(_cursorIndexOfGroupMemberID)) {
            _tmpGroupMemberID = null;
          } else {
            _tmpGroupMemberID = cursor.getString(_cursorIndexOfGroupMemberID);
          }
          final String _tmpZuid;
          if (cursor.isNull(_cursorIndexOfZuid)) {
            _tmpZuid = null;
          } else {
            _tmpZuid = cursor.getString(_cursorIndexOfZuid);
          }
          final String _tmpMemberZuid;
          if (cursor.isNull(_cursorIndexOfMemberZuid)) {
            _tmpMemberZuid = null;
          } else {
            _tmpMemberZuid = cursor.getString(_cursorIndexOfMemberZuid);
          }
          final String _tmpDisplayName;
          if (cursor.isNull(_cursorIndexOfDisplayName)) {
            _tmpDisplayName = null;
          } else {
            _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
          }
          final String _tmpEmailID;
          if (cursor.isNull(_cursorIndexOfEmailID)) {
            _tmpEmailID = null;
          } else {
            _tmpEmailID = cursor.getString(_cursorIndexOfEmailID);
          }
          final Long _tmpRoleID;
          if (cursor.isNull(_cursorIndexOfRoleID)) {
            _tmpRoleID = null;
          } else {
            _tmpRoleID = cursor.getLong(_cursorIndexOfRoleID);
          }
          final boolean _tmpIsGroupSuggestion;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfIsGroupSuggestion);
          _tmpIsGroupSuggestion = _tmp != 0;
          _item = new GroupMember(_tmpId,_tmpGroupId,_tmpGroupMemberID,_tmpZuid,_tmpMemberZuid,_tmpDisplayName,_tmpEmailID,_tmpRoleID,_tmpIsGroupSuggestion);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public Object getMembersCountByGroupId(final String id,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM group_member_table where groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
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
