package com.zoho.workdrive.webservice.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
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
import com.zoho.workdrive.webservice.data.model.Comment;
import com.zoho.workdrive.webservice.data.model.FileAnnotation;
import com.zoho.workdrive.webservice.database.Converter;
import java.lang.Boolean;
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
public final class CommentDao_Impl extends CommentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Comment> __insertionAdapterOfComment;

  private final Converter __converter = new Converter();

  private final EntityDeletionOrUpdateAdapter<Comment> __deletionAdapterOfComment;

  private final EntityDeletionOrUpdateAdapter<Comment> __updateAdapterOfComment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWithId;

  public CommentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfComment = new EntityInsertionAdapter<Comment>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `comment_table` (`commentID`,`resourceId`,`parentCommentID`,`commentHTML`,`commentedBy`,`commentedByZuid`,`commentedEmailID`,`createdTimeInMillis`,`resolved`,`annotations`,`canDeleteComment`,`canReplytoComment`,`canResolveComment`,`createdTime`,`modifiedTimeInMillis`,`contactsURL`,`linkWithOutHost`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Comment entity) {
        if (entity.getCommentID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCommentID());
        }
        if (entity.getResourceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getResourceId());
        }
        if (entity.getParentCommentID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getParentCommentID());
        }
        if (entity.getCommentHTML() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCommentHTML());
        }
        if (entity.getCommentedBy() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCommentedBy());
        }
        if (entity.getCommentedByZuid() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCommentedByZuid());
        }
        if (entity.getCommentedEmailID() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCommentedEmailID());
        }
        statement.bindLong(8, entity.getCreatedTimeInMillis());
        final int _tmp = entity.getResolved() ? 1 : 0;
        statement.bindLong(9, _tmp);
        final String _tmp_1 = __converter.fromFileAnnotations(entity.getAnnotations());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_1);
        }
        final Comment.Capabilities _tmpCapabilities = entity.getCapabilities();
        if (_tmpCapabilities != null) {
          final Integer _tmp_2 = _tmpCapabilities.getCanDeleteComment() == null ? null : (_tmpCapabilities.getCanDeleteComment() ? 1 : 0);
          if (_tmp_2 == null) {
            statement.bindNull(11);
          } else {
            statement.bindLong(11, _tmp_2);
          }
          final Integer _tmp_3 = _tmpCapabilities.getCanReplytoComment() == null ? null : (_tmpCapabilities.getCanReplytoComment() ? 1 : 0);
          if (_tmp_3 == null) {
            statement.bindNull(12);
          } else {
            statement.bindLong(12, _tmp_3);
          }
          final Integer _tmp_4 = _tmpCapabilities.getCanResolveComment() == null ? null : (_tmpCapabilities.getCanResolveComment() ? 1 : 0);
          if (_tmp_4 == null) {
            statement.bindNull(13);
          } else {
            statement.bindLong(13, _tmp_4);
          }
        } else {
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
        }
        if (entity.getCreatedTime() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getCreatedTime());
        }
        if (entity.getModifiedTimeInMillis() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getModifiedTimeInMillis());
        }
        if (entity.getContactsURL() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getContactsURL());
        }
        if (entity.getLinkWithOutHost() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getLinkWithOutHost());
        }
      }
    };
    this.__deletionAdapterOfComment = new EntityDeletionOrUpdateAdapter<Comment>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `comment_table` WHERE `commentID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Comment entity) {
        if (entity.getCommentID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCommentID());
        }
      }
    };
    this.__updateAdapterOfComment = new EntityDeletionOrUpdateAdapter<Comment>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `comment_table` SET `commentID` = ?,`resourceId` = ?,`parentCommentID` = ?,`commentHTML` = ?,`commentedBy` = ?,`commentedByZuid` = ?,`commentedEmailID` = ?,`createdTimeInMillis` = ?,`resolved` = ?,`annotations` = ?,`canDeleteComment` = ?,`canReplytoComment` = ?,`canResolveComment` = ?,`createdTime` = ?,`modifiedTimeInMillis` = ?,`contactsURL` = ?,`linkWithOutHost` = ? WHERE `commentID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Comment entity) {
        if (entity.getCommentID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCommentID());
        }
        if (entity.getResourceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getResourceId());
        }
        if (entity.getParentCommentID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getParentCommentID());
        }
        if (entity.getCommentHTML() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCommentHTML());
        }
        if (entity.getCommentedBy() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCommentedBy());
        }
        if (entity.getCommentedByZuid() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCommentedByZuid());
        }
        if (entity.getCommentedEmailID() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCommentedEmailID());
        }
        statement.bindLong(8, entity.getCreatedTimeInMillis());
        final int _tmp = entity.getResolved() ? 1 : 0;
        statement.bindLong(9, _tmp);
        final String _tmp_1 = __converter.fromFileAnnotations(entity.getAnnotations());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_1);
        }
        final Comment.Capabilities _tmpCapabilities = entity.getCapabilities();
        if (_tmpCapabilities != null) {
          final Integer _tmp_2 = _tmpCapabilities.getCanDeleteComment() == null ? null : (_tmpCapabilities.getCanDeleteComment() ? 1 : 0);
          if (_tmp_2 == null) {
            statement.bindNull(11);
          } else {
            statement.bindLong(11, _tmp_2);
          }
          final Integer _tmp_3 = _tmpCapabilities.getCanReplytoComment() == null ? null : (_tmpCapabilities.getCanReplytoComment() ? 1 : 0);
          if (_tmp_3 == null) {
            statement.bindNull(12);
          } else {
            statement.bindLong(12, _tmp_3);
          }
          final Integer _tmp_4 = _tmpCapabilities.getCanResolveComment() == null ? null : (_tmpCapabilities.getCanResolveComment() ? 1 : 0);
          if (_tmp_4 == null) {
            statement.bindNull(13);
          } else {
            statement.bindLong(13, _tmp_4);
          }
        } else {
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
        }
        if (entity.getCreatedTime() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getCreatedTime());
        }
        if (entity.getModifiedTimeInMillis() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getModifiedTimeInMillis());
        }
        if (entity.getContactsURL() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getContactsURL());
        }
        if (entity.getLinkWithOutHost() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getLinkWithOutHost());
        }
        if (entity.getCommentID() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getCommentID());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM comment_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWithId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM comment_table WHERE commentID = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Comment entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfComment.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Comment> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfComment.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Comment entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfComment.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Comment entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfComment.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object replaceAll(final List<Comment> list,
      final Continuation<? super Integer> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> CommentDao_Impl.super.replaceAll(list, __cont), $completion);
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteWithId(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWithId.acquire();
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
      __preparedStmtOfDeleteWithId.release(_stmt);
    }
  }

  @Override
  public Object getByResourceId(final String resourceId,
      final Continuation<? super List<Comment>> $completion) {
    final String _sql = "SELECT * FROM comment_table WHERE resourceId = ? ORDER BY createdTimeInMillis";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Comment>>() {
      @Override
      @NonNull
      public List<Comment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCommentID = CursorUtil.getColumnIndexOrThrow(_cursor, "commentID");
          final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
          final int _cursorIndexOfParentCommentID = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCommentID");
          final int _cursorIndexOfCommentHTML = CursorUtil.getColumnIndexOrThrow(_cursor, "commentHTML");
          final int _cursorIndexOfCommentedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "commentedBy");
          final int _cursorIndexOfCommentedByZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "commentedByZuid");
          final int _cursorIndexOfCommentedEmailID = CursorUtil.getColumnIndexOrThrow(_cursor, "commentedEmailID");
          final int _cursorIndexOfCreatedTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTimeInMillis");
          final int _cursorIndexOfResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "resolved");
          final int _cursorIndexOfAnnotations = CursorUtil.getColumnIndexOrThrow(_cursor, "annotations");
          final int _cursorIndexOfCanDeleteComment = CursorUtil.getColumnIndexOrThrow(_cursor, "canDeleteComment");
          final int _cursorIndexOfCanReplytoComment = CursorUtil.getColumnIndexOrThrow(_cursor, "canReplytoComment");
          final int _cursorIndexOfCanResolveComment = CursorUtil.getColumnIndexOrThrow(_cursor, "canResolveComment");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfModifiedTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTimeInMillis");
          final int _cursorIndexOfContactsURL = CursorUtil.getColumnIndexOrThrow(_cursor, "contactsURL");
          final int _cursorIndexOfLinkWithOutHost = CursorUtil.getColumnIndexOrThrow(_cursor, "linkWithOutHost");
          final List<Comment> _result = new ArrayList<Comment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Comment _item;
            final String _tmpCommentID;
            if (_cursor.isNull(_cursorIndexOfCommentID)) {
              _tmpCommentID = null;
            } else {
              _tmpCommentID = _cursor.getString(_cursorIndexOfCommentID);
            }
            final String _tmpResourceId;
            if (_cursor.isNull(_cursorIndexOfResourceId)) {
              _tmpResourceId = null;
            } else {
              _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
            }
            final String _tmpParentCommentID;
            if (_cursor.isNull(_cursorIndexOfParentCommentID)) {
              _tmpParentCommentID = null;
            } else {
              _tmpParentCommentID = _cursor.getString(_cursorIndexOfParentCommentID);
            }
            final String _tmpCommentHTML;
            if (_cursor.isNull(_cursorIndexOfCommentHTML)) {
              _tmpCommentHTML = null;
            } else {
              _tmpCommentHTML = _cursor.getString(_cursorIndexOfCommentHTML);
            }
            final String _tmpCommentedBy;
            if (_cursor.isNull(_cursorIndexOfCommentedBy)) {
              _tmpCommentedBy = null;
            } else {
              _tmpCommentedBy = _cursor.getString(_cursorIndexOfCommentedBy);
            }
            final String _tmpCommentedByZuid;
            if (_cursor.isNull(_cursorIndexOfCommentedByZuid)) {
              _tmpCommentedByZuid = null;
            } else {
              _tmpCommentedByZuid = _cursor.getString(_cursorIndexOfCommentedByZuid);
            }
            final String _tmpCommentedEmailID;
            if (_cursor.isNull(_cursorIndexOfCommentedEmailID)) {
              _tmpCommentedEmailID = null;
            } else {
              _tmpCommentedEmailID = _cursor.getString(_cursorIndexOfCommentedEmailID);
            }
            final long _tmpCreatedTimeInMillis;
            _tmpCreatedTimeInMillis = _cursor.getLong(_cursorIndexOfCreatedTimeInMillis);
            final boolean _tmpResolved;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfResolved);
            _tmpResolved = _tmp != 0;
            final List<FileAnnotation> _tmpAnnotations;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAnnotations)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfAnnotations);
            }
            _tmpAnnotations = __converter.toFileAnnotations(_tmp_1);
            final Comment.Capabilities _tmpCapabilities;
            if (!(_cursor.isNull(_cursorIndexOfCanDeleteComment) && _cursor.isNull(_cursorIndexOfCanReplytoComment) && _cursor.isNull(_cursorIndexOfCanResolveComment))) {
              final Boolean _tmpCanDeleteComment;
              final Integer _tmp_2;
              if (_cursor.isNull(_cursorIndexOfCanDeleteComment)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfCanDeleteComment);
              }
              _tmpCanDeleteComment = _tmp_2 == null ? null : _tmp_2 != 0;
              final Boolean _tmpCanReplytoComment;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfCanReplytoComment)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfCanReplytoComment);
              }
              _tmpCanReplytoComment = _tmp_3 == null ? null : _tmp_3 != 0;
              final Boolean _tmpCanResolveComment;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCanResolveComment)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfCanResolveComment);
              }
              _tmpCanResolveComment = _tmp_4 == null ? null : _tmp_4 != 0;
              _tmpCapabilities = new Comment.Capabilities(_tmpCanDeleteComment,_tmpCanReplytoComment,_tmpCanResolveComment);
            } else {
              _tmpCapabilities = null;
            }
            _item = new Comment(_tmpCommentID,_tmpResourceId,_tmpParentCommentID,_tmpCommentHTML,_tmpCommentedBy,_tmpCommentedByZuid,_tmpCommentedEmailID,_tmpCreatedTimeInMillis,_tmpResolved,_tmpCapabilities,_tmpAnnotations);
            if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
              _item.setCreatedTime(null);
            } else {
              _item.setCreatedTime(_cursor.getString(_cursorIndexOfCreatedTime));
            }
            if (_cursor.isNull(_cursorIndexOfModifiedTimeInMillis)) {
              _item.setModifiedTimeInMillis(null);
            } else {
              _item.setModifiedTimeInMillis(_cursor.getLong(_cursorIndexOfModifiedTimeInMillis));
            }
            if (_cursor.isNull(_cursorIndexOfContactsURL)) {
              _item.setContactsURL(null);
            } else {
              _item.setContactsURL(_cursor.getString(_cursorIndexOfContactsURL));
            }
            if (_cursor.isNull(_cursorIndexOfLinkWithOutHost)) {
              _item.setLinkWithOutHost(null);
            } else {
              _item.setLinkWithOutHost(_cursor.getString(_cursorIndexOfLinkWithOutHost));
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

  @Override
  public Flow<List<Comment>> getByResourceIdAsFlow(final String resourceId) {
    final String _sql = "SELECT * FROM comment_table WHERE resourceId = ? ORDER BY createdTimeInMillis";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"comment_table"}, new Callable<List<Comment>>() {
      @Override
      @NonNull
      public List<Comment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCommentID = CursorUtil.getColumnIndexOrThrow(_cursor, "commentID");
          final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
          final int _cursorIndexOfParentCommentID = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCommentID");
          final int _cursorIndexOfCommentHTML = CursorUtil.getColumnIndexOrThrow(_cursor, "commentHTML");
          final int _cursorIndexOfCommentedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "commentedBy");
          final int _cursorIndexOfCommentedByZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "commentedByZuid");
          final int _cursorIndexOfCommentedEmailID = CursorUtil.getColumnIndexOrThrow(_cursor, "commentedEmailID");
          final int _cursorIndexOfCreatedTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTimeInMillis");
          final int _cursorIndexOfResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "resolved");
          final int _cursorIndexOfAnnotations = CursorUtil.getColumnIndexOrThrow(_cursor, "annotations");
          final int _cursorIndexOfCanDeleteComment = CursorUtil.getColumnIndexOrThrow(_cursor, "canDeleteComment");
          final int _cursorIndexOfCanReplytoComment = CursorUtil.getColumnIndexOrThrow(_cursor, "canReplytoComment");
          final int _cursorIndexOfCanResolveComment = CursorUtil.getColumnIndexOrThrow(_cursor, "canResolveComment");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfModifiedTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTimeInMillis");
          final int _cursorIndexOfContactsURL = CursorUtil.getColumnIndexOrThrow(_cursor, "contactsURL");
          final int _cursorIndexOfLinkWithOutHost = CursorUtil.getColumnIndexOrThrow(_cursor, "linkWithOutHost");
          final List<Comment> _result = new ArrayList<Comment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Comment _item;
            final String _tmpCommentID;
            if (_cursor.isNull(_cursorIndexOfCommentID)) {
              _tmpCommentID = null;
            } else {
              _tmpCommentID = _cursor.getString(_cursorIndexOfCommentID);
            }
            final String _tmpResourceId;
            if (_cursor.isNull(_cursorIndexOfResourceId)) {
              _tmpResourceId = null;
            } else {
              _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
            }
            final String _tmpParentCommentID;
            if (_cursor.isNull(_cursorIndexOfParentCommentID)) {
              _tmpParentCommentID = null;
            } else {
              _tmpParentCommentID = _cursor.getString(_cursorIndexOfParentCommentID);
            }
            final String _tmpCommentHTML;
            if (_cursor.isNull(_cursorIndexOfCommentHTML)) {
              _tmpCommentHTML = null;
            } else {
              _tmpCommentHTML = _cursor.getString(_cursorIndexOfCommentHTML);
            }
            final String _tmpCommentedBy;
            if (_cursor.isNull(_cursorIndexOfCommentedBy)) {
              _tmpCommentedBy = null;
            } else {
              _tmpCommentedBy = _cursor.getString(_cursorIndexOfCommentedBy);
            }
            final String _tmpCommentedByZuid;
            if (_cursor.isNull(_cursorIndexOfCommentedByZuid)) {
              _tmpCommentedByZuid = null;
            } else {
              _tmpCommentedByZuid = _cursor.getString(_cursorIndexOfCommentedByZuid);
            }
            final String _tmpCommentedEmailID;
            if (_cursor.isNull(_cursorIndexOfCommentedEmailID)) {
              _tmpCommentedEmailID = null;
            } else {
              _tmpCommentedEmailID = _cursor.getString(_cursorIndexOfCommentedEmailID);
            }
            final long _tmpCreatedTimeInMillis;
            _tmpCreatedTimeInMillis = _cursor.getLong(_cursorIndexOfCreatedTimeInMillis);
            final boolean _tmpResolved;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfResolved);
            _tmpResolved = _tmp != 0;
            final List<FileAnnotation> _tmpAnnotations;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAnnotations)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfAnnotations);
            }
            _tmpAnnotations = __converter.toFileAnnotations(_tmp_1);
            final Comment.Capabilities _tmpCapabilities;
            if (!(_cursor.isNull(_cursorIndexOfCanDeleteComment) && _cursor.isNull(_cursorIndexOfCanReplytoComment) && _cursor.isNull(_cursorIndexOfCanResolveComment))) {
              final Boolean _tmpCanDeleteComment;
              final Integer _tmp_2;
              if (_cursor.isNull(_cursorIndexOfCanDeleteComment)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfCanDeleteComment);
              }
              _tmpCanDeleteComment = _tmp_2 == null ? null : _tmp_2 != 0;
              final Boolean _tmpCanReplytoComment;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfCanReplytoComment)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfCanReplytoComment);
              }
              _tmpCanReplytoComment = _tmp_3 == null ? null : _tmp_3 != 0;
              final Boolean _tmpCanResolveComment;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCanResolveComment)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfCanResolveComment);
              }
              _tmpCanResolveComment = _tmp_4 == null ? null : _tmp_4 != 0;
              _tmpCapabilities = new Comment.Capabilities(_tmpCanDeleteComment,_tmpCanReplytoComment,_tmpCanResolveComment);
            } else {
              _tmpCapabilities = null;
            }
            _item = new Comment(_tmpCommentID,_tmpResourceId,_tmpParentCommentID,_tmpCommentHTML,_tmpCommentedBy,_tmpCommentedByZuid,_tmpCommentedEmailID,_tmpCreatedTimeInMillis,_tmpResolved,_tmpCapabilities,_tmpAnnotations);
            if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
              _item.setCreatedTime(null);
            } else {
              _item.setCreatedTime(_cursor.getString(_cursorIndexOfCreatedTime));
            }
            if (_cursor.isNull(_cursorIndexOfModifiedTimeInMillis)) {
              _item.setModifiedTimeInMillis(null);
            } else {
              _item.setModifiedTimeInMillis(_cursor.getLong(_cursorIndexOfModifiedTimeInMillis));
            }
            if (_cursor.isNull(_cursorIndexOfContactsURL)) {
              _item.setContactsURL(null);
            } else {
              _item.setContactsURL(_cursor.getString(_cursorIndexOfContactsURL));
            }
            if (_cursor.isNull(_cursorIndexOfLinkWithOutHost)) {
              _item.setLinkWithOutHost(null);
            } else {
              _item.setLinkWithOutHost(_cursor.getString(_cursorIndexOfLinkWithOutHost));
            }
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
  public Object getCountByResourceId(final String resourceId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT count(*) FROM comment_table WHERE resourceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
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
