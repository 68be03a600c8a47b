package com.zoho.workdrive.webservice.database.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zoho.workdrive.webservice.data.model.Contact;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactDao_Impl extends ContactDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  private final EntityDeletionOrUpdateAdapter<Contact> __deletionAdapterOfContact;

  private final EntityDeletionOrUpdateAdapter<Contact> __updateAdapterOfContact;

  public ContactDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `contact_table` (`id`,`type`,`orgUserId`,`name`,`email`,`emailValue`,`avatarUrl`,`entityId`,`contactType`,`status`,`isFrequent`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Contact entity) {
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
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserId());
        }
        final Contact.Attributes _tmpAttributes = entity.getAttributes();
        if (_tmpAttributes.getDisplayName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmpAttributes.getDisplayName());
        }
        if (_tmpAttributes.getEmailId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmpAttributes.getEmailId());
        }
        if (_tmpAttributes.getEmailValue() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmpAttributes.getEmailValue());
        }
        if (_tmpAttributes.getAvatarUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmpAttributes.getAvatarUrl());
        }
        if (_tmpAttributes.getEntityId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmpAttributes.getEntityId());
        }
        if (_tmpAttributes.getContactType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmpAttributes.getContactType());
        }
        statement.bindLong(10, _tmpAttributes.getStatus());
        final int _tmp = _tmpAttributes.isFrequent() ? 1 : 0;
        statement.bindLong(11, _tmp);
      }
    };
    this.__deletionAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `contact_table` WHERE `id` = ? AND `orgUserId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Contact entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
      }
    };
    this.__updateAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `contact_table` SET `id` = ?,`type` = ?,`orgUserId` = ?,`name` = ?,`email` = ?,`emailValue` = ?,`avatarUrl` = ?,`entityId` = ?,`contactType` = ?,`status` = ?,`isFrequent` = ? WHERE `id` = ? AND `orgUserId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Contact entity) {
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
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserId());
        }
        final Contact.Attributes _tmpAttributes = entity.getAttributes();
        if (_tmpAttributes.getDisplayName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmpAttributes.getDisplayName());
        }
        if (_tmpAttributes.getEmailId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmpAttributes.getEmailId());
        }
        if (_tmpAttributes.getEmailValue() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmpAttributes.getEmailValue());
        }
        if (_tmpAttributes.getAvatarUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmpAttributes.getAvatarUrl());
        }
        if (_tmpAttributes.getEntityId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmpAttributes.getEntityId());
        }
        if (_tmpAttributes.getContactType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmpAttributes.getContactType());
        }
        statement.bindLong(10, _tmpAttributes.getStatus());
        final int _tmp = _tmpAttributes.isFrequent() ? 1 : 0;
        statement.bindLong(11, _tmp);
        if (entity.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getUserId());
        }
      }
    };
  }

  @Override
  public long insert(final Contact entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfContact.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Contact> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfContact.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Contact entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfContact.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Contact entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfContact.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<Contact>> search(final String orgUserId, final String query) {
    final String _sql = "SELECT * FROM contact_table WHERE orgUserId = ? AND status = 0 AND (name LIKE ? OR email LIKE ?) ORDER BY isFrequent DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (orgUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgUserId);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"contact_table"}, new Callable<List<Contact>>() {
      @Override
      @NonNull
      public List<Contact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgUserId");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfEmailValue = CursorUtil.getColumnIndexOrThrow(_cursor, "emailValue");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsFrequent = CursorUtil.getColumnIndexOrThrow(_cursor, "isFrequent");
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Contact _item;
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
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final Contact.Attributes _tmpAttributes;
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpEmailId;
            if (_cursor.isNull(_cursorIndexOfEmailId)) {
              _tmpEmailId = null;
            } else {
              _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
            }
            final String _tmpEmailValue;
            if (_cursor.isNull(_cursorIndexOfEmailValue)) {
              _tmpEmailValue = null;
            } else {
              _tmpEmailValue = _cursor.getString(_cursorIndexOfEmailValue);
            }
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            final String _tmpEntityId;
            if (_cursor.isNull(_cursorIndexOfEntityId)) {
              _tmpEntityId = null;
            } else {
              _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
            }
            final Integer _tmpContactType;
            if (_cursor.isNull(_cursorIndexOfContactType)) {
              _tmpContactType = null;
            } else {
              _tmpContactType = _cursor.getInt(_cursorIndexOfContactType);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpIsFrequent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFrequent);
            _tmpIsFrequent = _tmp != 0;
            _tmpAttributes = new Contact.Attributes(_tmpDisplayName,_tmpEmailId,_tmpEmailValue,_tmpAvatarUrl,_tmpEntityId,_tmpContactType,_tmpStatus,_tmpIsFrequent);
            _item = new Contact(_tmpId,_tmpType,_tmpUserId,_tmpAttributes);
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
