package com.zoho.workdrive.webservice.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zoho.workdrive.webservice.data.StorageInfo;
import com.zoho.workdrive.webservice.data.model.OfflineInfo;
import java.lang.Boolean;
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
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineDao_Impl implements OfflineDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OfflineInfo> __insertionAdapterOfOfflineInfoAsFileInfo;

  private final EntityDeletionOrUpdateAdapter<OfflineInfo> __deletionAdapterOfOfflineInfoAsFileInfo;

  private final EntityDeletionOrUpdateAdapter<OfflineInfo> __updateAdapterOfOfflineInfoAsFileInfo;

  private final EntityUpsertionAdapter<OfflineInfo> __upsertionAdapterOfOfflineInfoAsFileInfo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOffline;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOffline_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOffline;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWithResId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOfflineStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOfflineFileStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePendingFileStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOfflineRootRunningStatus;

  private final SharedSQLiteStatement __preparedStmtOfClearOfflineFiles;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWithWorkspaceId;

  public OfflineDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineInfoAsFileInfo = new EntityInsertionAdapter<OfflineInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `file_table` (`resourceId`,`associationOrganisationId`,`workspaceId`,`parentResourceId`,`status`,`isOfflineParentFolder`,`path`,`download`,`downloadTimeInHr`,`offlineRootParentId`,`folderDownloadStatus`,`childDownloadedCount`,`childDownloadFailedCount`,`isFolder`,`size`,`storageUsed`,`filesCount`,`foldersCount`,`sizeInBytes`,`storageUsedInBytes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OfflineInfo entity) {
        if (entity.getResourceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getResourceId());
        }
        if (entity.getOrganisationId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOrganisationId());
        }
        if (entity.getLibraryId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLibraryId());
        }
        if (entity.getParentId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getParentId());
        }
        if (entity.getOfflineStatus() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getOfflineStatus());
        }
        final Integer _tmp = entity.isOfflineParentFolder() == null ? null : (entity.isOfflineParentFolder() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        if (entity.getDownloadPath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDownloadPath());
        }
        if (entity.getDownloadPercentage() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getDownloadPercentage());
        }
        if (entity.getOfflineTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getOfflineTime());
        }
        if (entity.getRootParentID() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getRootParentID());
        }
        if (entity.getFolderDownloadStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getFolderDownloadStatus());
        }
        statement.bindLong(12, entity.getChildDownloadedCount());
        statement.bindLong(13, entity.getChildDownloadFailedCount());
        final int _tmp_1 = entity.isFolder() ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        final StorageInfo _tmpStorageInfo = entity.getStorageInfo();
        if (_tmpStorageInfo != null) {
          if (_tmpStorageInfo.getSize() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmpStorageInfo.getSize());
          }
          if (_tmpStorageInfo.getStorageUsed() == null) {
            statement.bindNull(16);
          } else {
            statement.bindString(16, _tmpStorageInfo.getStorageUsed());
          }
          statement.bindLong(17, _tmpStorageInfo.getFilesCount());
          statement.bindLong(18, _tmpStorageInfo.getFoldersCount());
          statement.bindLong(19, _tmpStorageInfo.getSizeInBytes());
          statement.bindLong(20, _tmpStorageInfo.getStorageUsedInBytes());
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
        }
      }
    };
    this.__deletionAdapterOfOfflineInfoAsFileInfo = new EntityDeletionOrUpdateAdapter<OfflineInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `file_table` WHERE `resourceId` = ? AND `associationOrganisationId` = ? AND `workspaceId` = ? AND `parentResourceId` = ? AND `status` = ? AND `isOfflineParentFolder` = ? AND `path` = ? AND `download` = ? AND `downloadTimeInHr` = ? AND `offlineRootParentId` = ? AND `folderDownloadStatus` = ? AND `childDownloadedCount` = ? AND `childDownloadFailedCount` = ? AND `isFolder` = ? AND `size` = ? AND `storageUsed` = ? AND `filesCount` = ? AND `foldersCount` = ? AND `sizeInBytes` = ? AND `storageUsedInBytes` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OfflineInfo entity) {
        if (entity.getResourceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getResourceId());
        }
        if (entity.getOrganisationId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOrganisationId());
        }
        if (entity.getLibraryId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLibraryId());
        }
        if (entity.getParentId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getParentId());
        }
        if (entity.getOfflineStatus() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getOfflineStatus());
        }
        final Integer _tmp = entity.isOfflineParentFolder() == null ? null : (entity.isOfflineParentFolder() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        if (entity.getDownloadPath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDownloadPath());
        }
        if (entity.getDownloadPercentage() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getDownloadPercentage());
        }
        if (entity.getOfflineTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getOfflineTime());
        }
        if (entity.getRootParentID() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getRootParentID());
        }
        if (entity.getFolderDownloadStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getFolderDownloadStatus());
        }
        statement.bindLong(12, entity.getChildDownloadedCount());
        statement.bindLong(13, entity.getChildDownloadFailedCount());
        final int _tmp_1 = entity.isFolder() ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        final StorageInfo _tmpStorageInfo = entity.getStorageInfo();
        if (_tmpStorageInfo != null) {
          if (_tmpStorageInfo.getSize() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmpStorageInfo.getSize());
          }
          if (_tmpStorageInfo.getStorageUsed() == null) {
            statement.bindNull(16);
          } else {
            statement.bindString(16, _tmpStorageInfo.getStorageUsed());
          }
          statement.bindLong(17, _tmpStorageInfo.getFilesCount());
          statement.bindLong(18, _tmpStorageInfo.getFoldersCount());
          statement.bindLong(19, _tmpStorageInfo.getSizeInBytes());
          statement.bindLong(20, _tmpStorageInfo.getStorageUsedInBytes());
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
        }
      }
    };
    this.__updateAdapterOfOfflineInfoAsFileInfo = new EntityDeletionOrUpdateAdapter<OfflineInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `file_table` SET `resourceId` = ?,`associationOrganisationId` = ?,`workspaceId` = ?,`parentResourceId` = ?,`status` = ?,`isOfflineParentFolder` = ?,`path` = ?,`download` = ?,`downloadTimeInHr` = ?,`offlineRootParentId` = ?,`folderDownloadStatus` = ?,`childDownloadedCount` = ?,`childDownloadFailedCount` = ?,`isFolder` = ?,`size` = ?,`storageUsed` = ?,`filesCount` = ?,`foldersCount` = ?,`sizeInBytes` = ?,`storageUsedInBytes` = ? WHERE `resourceId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OfflineInfo entity) {
        if (entity.getResourceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getResourceId());
        }
        if (entity.getOrganisationId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOrganisationId());
        }
        if (entity.getLibraryId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLibraryId());
        }
        if (entity.getParentId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getParentId());
        }
        if (entity.getOfflineStatus() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getOfflineStatus());
        }
        final Integer _tmp = entity.isOfflineParentFolder() == null ? null : (entity.isOfflineParentFolder() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        if (entity.getDownloadPath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDownloadPath());
        }
        if (entity.getDownloadPercentage() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getDownloadPercentage());
        }
        if (entity.getOfflineTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getOfflineTime());
        }
        if (entity.getRootParentID() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getRootParentID());
        }
        if (entity.getFolderDownloadStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getFolderDownloadStatus());
        }
        statement.bindLong(12, entity.getChildDownloadedCount());
        statement.bindLong(13, entity.getChildDownloadFailedCount());
        final int _tmp_1 = entity.isFolder() ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        final StorageInfo _tmpStorageInfo = entity.getStorageInfo();
        if (_tmpStorageInfo != null) {
          if (_tmpStorageInfo.getSize() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmpStorageInfo.getSize());
          }
          if (_tmpStorageInfo.getStorageUsed() == null) {
            statement.bindNull(16);
          } else {
            statement.bindString(16, _tmpStorageInfo.getStorageUsed());
          }
          statement.bindLong(17, _tmpStorageInfo.getFilesCount());
          statement.bindLong(18, _tmpStorageInfo.getFoldersCount());
          statement.bindLong(19, _tmpStorageInfo.getSizeInBytes());
          statement.bindLong(20, _tmpStorageInfo.getStorageUsedInBytes());
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
        }
        if (entity.getResourceId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getResourceId());
        }
      }
    };
    this.__upsertionAdapterOfOfflineInfoAsFileInfo = new EntityUpsertionAdapter<OfflineInfo>(__insertionAdapterOfOfflineInfoAsFileInfo, __updateAdapterOfOfflineInfoAsFileInfo);
    this.__preparedStmtOfUpdateOffline = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Update file_table set path=?, status=? where resourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOffline_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Update file_table set size=?, storageUsed=?, filesCount=?, foldersCount=?, sizeInBytes=?, storageUsedInBytes=? where resourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOffline = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Delete from file_table where status = 1 and parentResourceId = ? and waitingForUpload = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWithResId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Delete from file_table where resourceId = ? AND status = 0 AND waitingForUpload = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOfflineStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Update file_table set status = ? where resourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOfflineFileStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Update file_table set status = ? where (isOfflineParentFolder = 1 OR isOfflineParentFolder is null) AND offlineRootParentId = ? AND (folderDownloadStatus = 'isPending' OR folderDownloadStatus = 'isBuilding')";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePendingFileStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Update file_table set status = ? where (isOfflineParentFolder = 1 OR isOfflineParentFolder is null) AND offlineRootParentId = ? AND status = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOfflineRootRunningStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Update file_table set folderDownloadStatus = ? where folderDownloadStatus = 'isPending'  AND (isOfflineParentFolder = 1 OR isOfflineParentFolder is null) AND offlineRootParentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearOfflineFiles = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Delete from file_table where (status = 1 OR status = 2)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWithWorkspaceId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Delete from file_table where offlineRootParentId = ? and folderDownloadStatus = 'isPending'";
        return _query;
      }
    };
  }

  @Override
  public Object insertOffline(final OfflineInfo offline,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfOfflineInfoAsFileInfo.upsert(offline);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final OfflineInfo offline, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfOfflineInfoAsFileInfo.handle(offline);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateOffline(final OfflineInfo offline,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfOfflineInfoAsFileInfo.handle(offline);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateOffline(final String resourceId, final int status, final String downloadPath,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOffline.acquire();
        int _argIndex = 1;
        if (downloadPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, downloadPath);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 3;
        if (resourceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, resourceId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateOffline.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateOffline(final String resourceId, final String size, final String storageUsed,
      final int filesCount, final int foldersCount, final long sizeInBytes,
      final long storageUsedInBytes, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOffline_1.acquire();
        int _argIndex = 1;
        if (size == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, size);
        }
        _argIndex = 2;
        if (storageUsed == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, storageUsed);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, filesCount);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, foldersCount);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, sizeInBytes);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, storageUsedInBytes);
        _argIndex = 7;
        if (resourceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, resourceId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateOffline_1.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOffline(final String rootParentId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOffline.acquire();
        int _argIndex = 1;
        if (rootParentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, rootParentId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteOffline.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteWithResId(final String resourceId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWithResId.acquire();
        int _argIndex = 1;
        if (resourceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, resourceId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteWithResId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateOfflineStatus(final String resourceId, final int status,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOfflineStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        if (resourceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, resourceId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateOfflineStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateOfflineFileStatus(final String rootParentId, final int status,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOfflineFileStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        if (rootParentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, rootParentId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateOfflineFileStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updatePendingFileStatus(final String rootParentId, final int status,
      final int fromStatus, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePendingFileStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        if (rootParentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, rootParentId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, fromStatus);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdatePendingFileStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateOfflineRootRunningStatus(final String rootParentId, final int status,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOfflineRootRunningStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        if (rootParentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, rootParentId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateOfflineRootRunningStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public void clearOfflineFiles() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearOfflineFiles.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearOfflineFiles.release(_stmt);
    }
  }

  @Override
  public Object deleteWithWorkspaceId(final String workspaceId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWithWorkspaceId.acquire();
        int _argIndex = 1;
        if (workspaceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, workspaceId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteWithWorkspaceId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object isOfflineParentFolder(final String rootParentId,
      final Continuation<? super Boolean> $completion) {
    final String _sql = "Select count(*) from file_table where (isOfflineParentFolder = 1 OR isOfflineParentFolder is null) AND offlineRootParentId = ? AND (status = 0 OR status = 2) AND folderDownloadStatus = 'isPending'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (rootParentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rootParentId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @NonNull
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp == null ? null : _tmp != 0;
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

  @Override
  public Object isOffline(final String resourceId,
      final Continuation<? super Boolean> $completion) {
    final String _sql = "Select count(*) from file_table where resourceId = ? and status = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @NonNull
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp == null ? null : _tmp != 0;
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

  @Override
  public Object getOfflineFile(final String resourceId,
      final Continuation<? super OfflineInfo> $completion) {
    final String _sql = "Select * from file_table where resourceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OfflineInfo>() {
      @Override
      @Nullable
      public OfflineInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
          final int _cursorIndexOfOfflineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfOrganisationId = CursorUtil.getColumnIndexOrThrow(_cursor, "associationOrganisationId");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDownloadPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "download");
          final int _cursorIndexOfOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTimeInHr");
          final int _cursorIndexOfIsOfflineParentFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfflineParentFolder");
          final int _cursorIndexOfRootParentID = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineRootParentId");
          final int _cursorIndexOfFolderDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folderDownloadStatus");
          final int _cursorIndexOfChildDownloadedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childDownloadedCount");
          final int _cursorIndexOfChildDownloadFailedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childDownloadFailedCount");
          final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentResourceId");
          final int _cursorIndexOfLibraryId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfStorageUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "storageUsed");
          final int _cursorIndexOfFilesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "filesCount");
          final int _cursorIndexOfFoldersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "foldersCount");
          final int _cursorIndexOfSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeInBytes");
          final int _cursorIndexOfStorageUsedInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "storageUsedInBytes");
          final OfflineInfo _result;
          if (_cursor.moveToFirst()) {
            final String _tmpResourceId;
            if (_cursor.isNull(_cursorIndexOfResourceId)) {
              _tmpResourceId = null;
            } else {
              _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
            }
            final Integer _tmpOfflineStatus;
            if (_cursor.isNull(_cursorIndexOfOfflineStatus)) {
              _tmpOfflineStatus = null;
            } else {
              _tmpOfflineStatus = _cursor.getInt(_cursorIndexOfOfflineStatus);
            }
            final String _tmpOrganisationId;
            if (_cursor.isNull(_cursorIndexOfOrganisationId)) {
              _tmpOrganisationId = null;
            } else {
              _tmpOrganisationId = _cursor.getString(_cursorIndexOfOrganisationId);
            }
            final String _tmpDownloadPath;
            if (_cursor.isNull(_cursorIndexOfDownloadPath)) {
              _tmpDownloadPath = null;
            } else {
              _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
            }
            final Integer _tmpDownloadPercentage;
            if (_cursor.isNull(_cursorIndexOfDownloadPercentage)) {
              _tmpDownloadPercentage = null;
            } else {
              _tmpDownloadPercentage = _cursor.getInt(_cursorIndexOfDownloadPercentage);
            }
            final Long _tmpOfflineTime;
            if (_cursor.isNull(_cursorIndexOfOfflineTime)) {
              _tmpOfflineTime = null;
            } else {
              _tmpOfflineTime = _cursor.getLong(_cursorIndexOfOfflineTime);
            }
            final Boolean _tmpIsOfflineParentFolder;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsOfflineParentFolder)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsOfflineParentFolder);
            }
            _tmpIsOfflineParentFolder = _tmp == null ? null : _tmp != 0;
            final String _tmpRootParentID;
            if (_cursor.isNull(_cursorIndexOfRootParentID)) {
              _tmpRootParentID = null;
            } else {
              _tmpRootParentID = _cursor.getString(_cursorIndexOfRootParentID);
            }
            final String _tmpFolderDownloadStatus;
            if (_cursor.isNull(_cursorIndexOfFolderDownloadStatus)) {
              _tmpFolderDownloadStatus = null;
            } else {
              _tmpFolderDownloadStatus = _cursor.getString(_cursorIndexOfFolderDownloadStatus);
            }
            final int _tmpChildDownloadedCount;
            _tmpChildDownloadedCount = _cursor.getInt(_cursorIndexOfChildDownloadedCount);
            final int _tmpChildDownloadFailedCount;
            _tmpChildDownloadFailedCount = _cursor.getInt(_cursorIndexOfChildDownloadFailedCount);
            final boolean _tmpIsFolder;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFolder);
            _tmpIsFolder = _tmp_1 != 0;
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final String _tmpLibraryId;
            if (_cursor.isNull(_cursorIndexOfLibraryId)) {
              _tmpLibraryId = null;
            } else {
              _tmpLibraryId = _cursor.getString(_cursorIndexOfLibraryId);
            }
            final StorageInfo _tmpStorageInfo;
            if (!(_cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfStorageUsed) && _cursor.isNull(_cursorIndexOfFilesCount) && _cursor.isNull(_cursorIndexOfFoldersCount) && _cursor.isNull(_cursorIndexOfSizeInBytes) && _cursor.isNull(_cursorIndexOfStorageUsedInBytes))) {
              _tmpStorageInfo = new StorageInfo();
              final String _tmpSize;
              if (_cursor.isNull(_cursorIndexOfSize)) {
                _tmpSize = null;
              } else {
                _tmpSize = _cursor.getString(_cursorIndexOfSize);
              }
              _tmpStorageInfo.setSize(_tmpSize);
              final String _tmpStorageUsed;
              if (_cursor.isNull(_cursorIndexOfStorageUsed)) {
                _tmpStorageUsed = null;
              } else {
                _tmpStorageUsed = _cursor.getString(_cursorIndexOfStorageUsed);
              }
              _tmpStorageInfo.setStorageUsed(_tmpStorageUsed);
              final int _tmpFilesCount;
              _tmpFilesCount = _cursor.getInt(_cursorIndexOfFilesCount);
              _tmpStorageInfo.setFilesCount(_tmpFilesCount);
              final int _tmpFoldersCount;
              _tmpFoldersCount = _cursor.getInt(_cursorIndexOfFoldersCount);
              _tmpStorageInfo.setFoldersCount(_tmpFoldersCount);
              final long _tmpSizeInBytes;
              _tmpSizeInBytes = _cursor.getLong(_cursorIndexOfSizeInBytes);
              _tmpStorageInfo.setSizeInBytes(_tmpSizeInBytes);
              final long _tmpStorageUsedInBytes;
              _tmpStorageUsedInBytes = _cursor.getLong(_cursorIndexOfStorageUsedInBytes);
              _tmpStorageInfo.setStorageUsedInBytes(_tmpStorageUsedInBytes);
            } else {
              _tmpStorageInfo = null;
            }
            _result = new OfflineInfo(_tmpResourceId,_tmpOrganisationId,_tmpLibraryId,_tmpParentId,_tmpOfflineStatus,_tmpIsOfflineParentFolder,_tmpDownloadPath,_tmpDownloadPercentage,_tmpOfflineTime,_tmpRootParentID,_tmpFolderDownloadStatus,_tmpStorageInfo,_tmpChildDownloadedCount,_tmpChildDownloadFailedCount,_tmpIsFolder);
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

  @Override
  public Object getOfflineCount(final int status, final Continuation<? super Integer> $completion) {
    final String _sql = "Select count(status) from file_table where status = ? and uploadItem = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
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

  @Override
  public Object getParentCount(final Continuation<? super Integer> $completion) {
    final String _sql = "Select count(status) from file_table where (waitingForUpload = 1 OR uploadStatus = 3) and isFile = 0 and status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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

  @Override
  public Object updatePendingOfflineCount(final String organisationId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "Select count(*) from file_table where status = 2 and associationOrganisationId = ? and uploadItem = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (organisationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, organisationId);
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

  @Override
  public Object getOfflineFileParentFiles(final String organisationId,
      final Continuation<? super List<OfflineInfo>> $completion) {
    final String _sql = "Select * from file_table where folderDownloadStatus = 'isSuccess' and (associationOrganisationId = ? or ? = '') and uploadItem = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (organisationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, organisationId);
    }
    _argIndex = 2;
    if (organisationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, organisationId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OfflineInfo>>() {
      @Override
      @Nullable
      public List<OfflineInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
          final int _cursorIndexOfOfflineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfOrganisationId = CursorUtil.getColumnIndexOrThrow(_cursor, "associationOrganisationId");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDownloadPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "download");
          final int _cursorIndexOfOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTimeInHr");
          final int _cursorIndexOfIsOfflineParentFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfflineParentFolder");
          final int _cursorIndexOfRootParentID = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineRootParentId");
          final int _cursorIndexOfFolderDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "folderDownloadStatus");
          final int _cursorIndexOfChildDownloadedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childDownloadedCount");
          final int _cursorIndexOfChildDownloadFailedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childDownloadFailedCount");
          final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentResourceId");
          final int _cursorIndexOfLibraryId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfStorageUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "storageUsed");
          final int _cursorIndexOfFilesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "filesCount");
          final int _cursorIndexOfFoldersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "foldersCount");
          final int _cursorIndexOfSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeInBytes");
          final int _cursorIndexOfStorageUsedInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "storageUsedInBytes");
          final List<OfflineInfo> _result = new ArrayList<OfflineInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OfflineInfo _item;
            final String _tmpResourceId;
            if (_cursor.isNull(_cursorIndexOfResourceId)) {
              _tmpResourceId = null;
            } else {
              _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
            }
            final Integer _tmpOfflineStatus;
            if (_cursor.isNull(_cursorIndexOfOfflineStatus)) {
              _tmpOfflineStatus = null;
            } else {
              _tmpOfflineStatus = _cursor.getInt(_cursorIndexOfOfflineStatus);
            }
            final String _tmpOrganisationId;
            if (_cursor.isNull(_cursorIndexOfOrganisationId)) {
              _tmpOrganisationId = null;
            } else {
              _tmpOrganisationId = _cursor.getString(_cursorIndexOfOrganisationId);
            }
            final String _tmpDownloadPath;
            if (_cursor.isNull(_cursorIndexOfDownloadPath)) {
              _tmpDownloadPath = null;
            } else {
              _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
            }
            final Integer _tmpDownloadPercentage;
            if (_cursor.isNull(_cursorIndexOfDownloadPercentage)) {
              _tmpDownloadPercentage = null;
            } else {
              _tmpDownloadPercentage = _cursor.getInt(_cursorIndexOfDownloadPercentage);
            }
            final Long _tmpOfflineTime;
            if (_cursor.isNull(_cursorIndexOfOfflineTime)) {
              _tmpOfflineTime = null;
            } else {
              _tmpOfflineTime = _cursor.getLong(_cursorIndexOfOfflineTime);
            }
            final Boolean _tmpIsOfflineParentFolder;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsOfflineParentFolder)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsOfflineParentFolder);
            }
            _tmpIsOfflineParentFolder = _tmp == null ? null : _tmp != 0;
            final String _tmpRootParentID;
            if (_cursor.isNull(_cursorIndexOfRootParentID)) {
              _tmpRootParentID = null;
            } else {
              _tmpRootParentID = _cursor.getString(_cursorIndexOfRootParentID);
            }
            final String _tmpFolderDownloadStatus;
            if (_cursor.isNull(_cursorIndexOfFolderDownloadStatus)) {
              _tmpFolderDownloadStatus = null;
            } else {
              _tmpFolderDownloadStatus = _cursor.getString(_cursorIndexOfFolderDownloadStatus);
            }
            final int _tmpChildDownloadedCount;
            _tmpChildDownloadedCount = _cursor.getInt(_cursorIndexOfChildDownloadedCount);
            final int _tmpChildDownloadFailedCount;
            _tmpChildDownloadFailedCount = _cursor.getInt(_cursorIndexOfChildDownloadFailedCount);
            final boolean _tmpIsFolder;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFolder);
            _tmpIsFolder = _tmp_1 != 0;
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final String _tmpLibraryId;
            if (_cursor.isNull(_cursorIndexOfLibraryId)) {
              _tmpLibraryId = null;
            } else {
              _tmpLibraryId = _cursor.getString(_cursorIndexOfLibraryId);
            }
            final StorageInfo _tmpStorageInfo;
            if (!(_cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfStorageUsed) && _cursor.isNull(_cursorIndexOfFilesCount) && _cursor.isNull(_cursorIndexOfFoldersCount) && _cursor.isNull(_cursorIndexOfSizeInBytes) && _cursor.isNull(_cursorIndexOfStorageUsedInBytes))) {
              _tmpStorageInfo = new StorageInfo();
              final String _tmpSize;
              if (_cursor.isNull(_cursorIndexOfSize)) {
                _tmpSize = null;
              } else {
                _tmpSize = _cursor.getString(_cursorIndexOfSize);
              }
              _tmpStorageInfo.setSize(_tmpSize);
              final String _tmpStorageUsed;
              if (_cursor.isNull(_cursorIndexOfStorageUsed)) {
                _tmpStorageUsed = null;
              } else {
                _tmpStorageUsed = _cursor.getString(_cursorIndexOfStorageUsed);
              }
              _tmpStorageInfo.setStorageUsed(_tmpStorageUsed);
              final int _tmpFilesCount;
              _tmpFilesCount = _cursor.getInt(_cursorIndexOfFilesCount);
              _tmpStorageInfo.setFilesCount(_tmpFilesCount);
              final int _tmpFoldersCount;
              _tmpFoldersCount = _cursor.getInt(_cursorIndexOfFoldersCount);
              _tmpStorageInfo.setFoldersCount(_tmpFoldersCount);
              final long _tmpSizeInBytes;
              _tmpSizeInBytes = _cursor.getLong(_cursorIndexOfSizeInBytes);
              _tmpStorageInfo.setSizeInBytes(_tmpSizeInBytes);
              final long _tmpStorageUsedInBytes;
              _tmpStorageUsedInBytes = _cursor.getLong(_cursorIndexOfStorageUsedInBytes);
              _tmpStorageInfo.setStorageUsedInBytes(_tmpStorageUsedInBytes);
            } else {
              _tmpStorageInfo = null;
            }
            _item = new OfflineInfo(_tmpResourceId,_tmpOrganisationId,_tmpLibraryId,_tmpParentId,_tmpOfflineStatus,_tmpIsOfflineParentFolder,_tmpDownloadPath,_tmpDownloadPercentage,_tmpOfflineTime,_tmpRootParentID,_tmpFolderDownloadStatus,_tmpStorageInfo,_tmpChildDownloadedCount,_tmpChildDownloadFailedCount,_tmpIsFolder);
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
  public Object getOfflineFileRootParentIds(final String organisationId,
      final Continuation<? super List<String>> $completion) {
    final String _sql = "Select distinct(offlineRootParentId) from file_table where folderDownloadStatus = 'isSuccess' and (associationOrganisationId = ? or ? = '') and uploadItem = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (organisationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, organisationId);
    }
    _argIndex = 2;
    if (organisationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, organisationId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @Nullable
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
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
  public Object getOfflineFileResourceIds(final String organisationId,
      final Continuation<? super List<String>> $completion) {
    final String _sql = "Select distinct(resourceId) from file_table where folderDownloadStatus = 'isSuccess' and (associationOrganisationId = ? or ? = '') and uploadItem = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (organisationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, organisationId);
    }
    _argIndex = 2;
    if (organisationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, organisationId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @Nullable
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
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
  public Object getOfflineCountFromParentID(final String parentID, final int status,
      final Continuation<? super Integer> $completion) {
    final String _sql = "Select count(status) from file_table where offlineRootParentId = ? and status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (parentID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentID);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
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

  @Override
  public Object deleteWithResIds(final List<String> resourceIds,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("Delete from file_table where resourceId in (");
        final int _inputSize = resourceIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : resourceIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOfflineList(final List<OfflineInfo> offlineInfoList,
      final Continuation<? super Unit> $completion) {
    return OfflineDao.DefaultImpls.insertOfflineList(OfflineDao_Impl.this, offlineInfoList, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
