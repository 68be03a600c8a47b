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
import com.zoho.workdrive.webservice.data.model.PreviewInfo;
import java.lang.Boolean;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.coroutines.Continuation;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class PreviewInfoDao_Impl extends PreviewInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PreviewInfo> __insertionAdapterOfPreviewInfo;

  private final EntityDeletionOrUpdateAdapter<PreviewInfo> __deletionAdapterOfPreviewInfo;

  private final EntityDeletionOrUpdateAdapter<PreviewInfo> __updateAdapterOfPreviewInfo;

  private final SharedSQLiteStatement __preparedStmtOfWipe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWithId;

  public PreviewInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreviewInfo = new EntityInsertionAdapter<PreviewInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `task_table` (`tempResId`,`type`,`isPasswordProtected`,`password`,`isDeveloperFile`,`previewStatus`,`printUrl`,`fileSize`,`previewDataUrl`,`previewUrl`,`fileSizeBytes`,`isDownloaded`,`conversionSizeLimit`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PreviewInfo entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getType());
        }
        final PreviewInfo.Attributes _tmpAttributes = entity.getAttributes();
        if (_tmpAttributes != null) {
          final int _tmp = _tmpAttributes.isPasswordProtected() ? 1 : 0;
          statement.bindLong(3, _tmp);
          if (_tmpAttributes.getPassword() == null) {
            statement.bindNull(4);
          } else {
            statement.bindString(4, _tmpAttributes.getPassword());
          }
          final Integer _tmp_1 = _tmpAttributes.isDeveloperFile() == null ? null : (_tmpAttributes.isDeveloperFile() ? 1 : 0);
          if (_tmp_1 == null) {
            statement.bindNull(5);
          } else {
            statement.bindLong(5, _tmp_1);
          }
          if (_tmpAttributes.getPreviewStatus() == null) {
            statement.bindNull(6);
          } else {
            statement.bindLong(6, _tmpAttributes.getPreviewStatus());
          }
          if (_tmpAttributes.getPrintUrl() == null) {
            statement.bindNull(7);
          } else {
            statement.bindString(7, _tmpAttributes.getPrintUrl());
          }
          if (_tmpAttributes.getFileSize() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, _tmpAttributes.getFileSize());
          }
          if (_tmpAttributes.getPreviewDataUrl() == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, _tmpAttributes.getPreviewDataUrl());
          }
          if (_tmpAttributes.getPreviewUrl() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpAttributes.getPreviewUrl());
          }
          if (_tmpAttributes.getFileSizeBytes() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, _tmpAttributes.getFileSizeBytes());
          }
          final int _tmp_2 = _tmpAttributes.isDownloaded() ? 1 : 0;
          statement.bindLong(12, _tmp_2);
          if (_tmpAttributes.getConversionSizeLimit() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpAttributes.getConversionSizeLimit());
          }
        } else {
          statement.bindNull(3);
          statement.bindNull(4);
          statement.bindNull(5);
          statement.bindNull(6);
          statement.bindNull(7);
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
        }
      }
    };
    this.__deletionAdapterOfPreviewInfo = new EntityDeletionOrUpdateAdapter<PreviewInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `task_table` WHERE `tempResId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PreviewInfo entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfPreviewInfo = new EntityDeletionOrUpdateAdapter<PreviewInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `task_table` SET `tempResId` = ?,`type` = ?,`isPasswordProtected` = ?,`password` = ?,`isDeveloperFile` = ?,`previewStatus` = ?,`printUrl` = ?,`fileSize` = ?,`previewDataUrl` = ?,`previewUrl` = ?,`fileSizeBytes` = ?,`isDownloaded` = ?,`conversionSizeLimit` = ? WHERE `tempResId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PreviewInfo entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getType());
        }
        final PreviewInfo.Attributes _tmpAttributes = entity.getAttributes();
        if (_tmpAttributes != null) {
          final int _tmp = _tmpAttributes.isPasswordProtected() ? 1 : 0;
          statement.bindLong(3, _tmp);
          if (_tmpAttributes.getPassword() == null) {
            statement.bindNull(4);
          } else {
            statement.bindString(4, _tmpAttributes.getPassword());
          }
          final Integer _tmp_1 = _tmpAttributes.isDeveloperFile() == null ? null : (_tmpAttributes.isDeveloperFile() ? 1 : 0);
          if (_tmp_1 == null) {
            statement.bindNull(5);
          } else {
            statement.bindLong(5, _tmp_1);
          }
          if (_tmpAttributes.getPreviewStatus() == null) {
            statement.bindNull(6);
          } else {
            statement.bindLong(6, _tmpAttributes.getPreviewStatus());
          }
          if (_tmpAttributes.getPrintUrl() == null) {
            statement.bindNull(7);
          } else {
            statement.bindString(7, _tmpAttributes.getPrintUrl());
          }
          if (_tmpAttributes.getFileSize() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, _tmpAttributes.getFileSize());
          }
          if (_tmpAttributes.getPreviewDataUrl() == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, _tmpAttributes.getPreviewDataUrl());
          }
          if (_tmpAttributes.getPreviewUrl() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpAttributes.getPreviewUrl());
          }
          if (_tmpAttributes.getFileSizeBytes() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, _tmpAttributes.getFileSizeBytes());
          }
          final int _tmp_2 = _tmpAttributes.isDownloaded() ? 1 : 0;
          statement.bindLong(12, _tmp_2);
          if (_tmpAttributes.getConversionSizeLimit() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpAttributes.getConversionSizeLimit());
          }
        } else {
          statement.bindNull(3);
          statement.bindNull(4);
          statement.bindNull(5);
          statement.bindNull(6);
          statement.bindNull(7);
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
        }
        if (entity.getId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getId());
        }
      }
    };
    this.__preparedStmtOfWipe = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM task_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWithId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM task_table WHERE tempResId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final PreviewInfo entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPreviewInfo.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends PreviewInfo> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfPreviewInfo.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final PreviewInfo entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfPreviewInfo.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final PreviewInfo entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfPreviewInfo.handle(entity);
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
  public Object getByResourceId(final String id,
      final Continuation<? super PreviewInfo> $completion) {
    final String _sql = "SELECT * FROM task_table where tempResId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PreviewInfo>() {
      @Override
      @NonNull
      public PreviewInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempResId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsPasswordProtected = CursorUtil.getColumnIndexOrThrow(_cursor, "isPasswordProtected");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfIsDeveloperFile = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeveloperFile");
          final int _cursorIndexOfPreviewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "previewStatus");
          final int _cursorIndexOfPrintUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "printUrl");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfPreviewDataUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewDataUrl");
          final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
          final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
          final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
          final int _cursorIndexOfConversionSizeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "conversionSizeLimit");
          final PreviewInfo _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final PreviewInfo.Attributes _tmpAttributes;
            if (!(_cursor.isNull(_cursorIndexOfIsPasswordProtected) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfIsDeveloperFile) && _cursor.isNull(_cursorIndexOfPreviewStatus) && _cursor.isNull(_cursorIndexOfPrintUrl) && _cursor.isNull(_cursorIndexOfFileSize) && _cursor.isNull(_cursorIndexOfPreviewDataUrl) && _cursor.isNull(_cursorIndexOfPreviewUrl) && _cursor.isNull(_cursorIndexOfFileSizeBytes) && _cursor.isNull(_cursorIndexOfIsDownloaded) && _cursor.isNull(_cursorIndexOfConversionSizeLimit))) {
              final boolean _tmpIsPasswordProtected;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsPasswordProtected);
              _tmpIsPasswordProtected = _tmp != 0;
              final String _tmpPassword;
              if (_cursor.isNull(_cursorIndexOfPassword)) {
                _tmpPassword = null;
              } else {
                _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
              }
              final Boolean _tmpIsDeveloperFile;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfIsDeveloperFile)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeveloperFile);
              }
              _tmpIsDeveloperFile = _tmp_1 == null ? null : _tmp_1 != 0;
              final Long _tmpPreviewStatus;
              if (_cursor.isNull(_cursorIndexOfPreviewStatus)) {
                _tmpPreviewStatus = null;
              } else {
                _tmpPreviewStatus = _cursor.getLong(_cursorIndexOfPreviewStatus);
              }
              final String _tmpPrintUrl;
              if (_cursor.isNull(_cursorIndexOfPrintUrl)) {
                _tmpPrintUrl = null;
              } else {
                _tmpPrintUrl = _cursor.getString(_cursorIndexOfPrintUrl);
              }
              final String _tmpFileSize;
              if (_cursor.isNull(_cursorIndexOfFileSize)) {
                _tmpFileSize = null;
              } else {
                _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
              }
              final String _tmpPreviewDataUrl;
              if (_cursor.isNull(_cursorIndexOfPreviewDataUrl)) {
                _tmpPreviewDataUrl = null;
              } else {
                _tmpPreviewDataUrl = _cursor.getString(_cursorIndexOfPreviewDataUrl);
              }
              final String _tmpPreviewUrl;
              if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                _tmpPreviewUrl = null;
              } else {
                _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
              }
              final String _tmpFileSizeBytes;
              if (_cursor.isNull(_cursorIndexOfFileSizeBytes)) {
                _tmpFileSizeBytes = null;
              } else {
                _tmpFileSizeBytes = _cursor.getString(_cursorIndexOfFileSizeBytes);
              }
              final boolean _tmpIsDownloaded;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
              _tmpIsDownloaded = _tmp_2 != 0;
              final String _tmpConversionSizeLimit;
              if (_cursor.isNull(_cursorIndexOfConversionSizeLimit)) {
                _tmpConversionSizeLimit = null;
              } else {
                _tmpConversionSizeLimit = _cursor.getString(_cursorIndexOfConversionSizeLimit);
              }
              _tmpAttributes = new PreviewInfo.Attributes(_tmpIsPasswordProtected,_tmpPassword,_tmpIsDeveloperFile,_tmpPreviewStatus,_tmpPrintUrl,_tmpFileSize,_tmpPreviewDataUrl,_tmpPreviewUrl,_tmpFileSizeBytes,_tmpIsDownloaded,_tmpConversionSizeLimit);
            } else {
              _tmpAttributes = null;
            }
            _result = new PreviewInfo(_tmpId,_tmpType,_tmpAttributes);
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
