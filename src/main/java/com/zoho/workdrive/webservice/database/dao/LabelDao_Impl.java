package com.zoho.workdrive.webservice.database.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zoho.workdrive.webservice.data.attributes.LabelAttributes;
import com.zoho.workdrive.webservice.data.model.Label;
import com.zoho.workdrive.webservice.database.Converter;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class LabelDao_Impl implements LabelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Label> __insertionAdapterOfLabel;

  private final Converter __converter = new Converter();

  private final SharedSQLiteStatement __preparedStmtOfClearLabels;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLabel;

  public LabelDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLabel = new EntityInsertionAdapter<Label>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `label_table` (`id`,`type`,`relationships`,`links`,`isSelected`,`labelId`,`name`,`color`,`labelType`,`teamId`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Label entity) {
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
        final String _tmp = __converter.fromRelationships(entity.getRelationships());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1 = __converter.fromLinks(entity.getLinks());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        final int _tmp_2 = entity.isSelected() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        final LabelAttributes _tmpLabelAttributes = entity.getLabelAttributes();
        if (_tmpLabelAttributes != null) {
          if (_tmpLabelAttributes.getLabelId() == null) {
            statement.bindNull(6);
          } else {
            statement.bindString(6, _tmpLabelAttributes.getLabelId());
          }
          if (_tmpLabelAttributes.getName() == null) {
            statement.bindNull(7);
          } else {
            statement.bindString(7, _tmpLabelAttributes.getName());
          }
          if (_tmpLabelAttributes.getColor() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, _tmpLabelAttributes.getColor());
          }
          if (_tmpLabelAttributes.getType() == null) {
            statement.bindNull(9);
          } else {
            statement.bindLong(9, _tmpLabelAttributes.getType());
          }
          if (_tmpLabelAttributes.getTeamId() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpLabelAttributes.getTeamId());
          }
          if (_tmpLabelAttributes.getUserId() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, _tmpLabelAttributes.getUserId());
          }
        } else {
          statement.bindNull(6);
          statement.bindNull(7);
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
          statement.bindNull(11);
        }
      }
    };
    this.__preparedStmtOfClearLabels = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM label_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLabel = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM label_table WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Label label) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLabel.insert(label);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Label> labels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLabel.insert(labels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearLabels() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLabels.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearLabels.release(_stmt);
    }
  }

  @Override
  public void deleteLabel(final String labelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLabel.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, labelId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteLabel.release(_stmt);
    }
  }

  @Override
  public PagingSource<Integer, Label> getPageLabelsWithQuery(final String orgId, final String query) {
    final String _sql = "SELECT * FROM label_table WHERE teamId = ? AND labelId != '1111' AND name LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _bindString(_statement, 1, orgId);
    _bindString(_statement, 2, query);
    return __pagingSource(_statement);
  }

  @Override
  public PagingSource<Integer, Label> getFilterPageLabelsWithQuery(final String orgId, final String query) {
    final String _sql = "SELECT * FROM label_table WHERE teamId = ? AND name LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _bindString(_statement, 1, orgId);
    _bindString(_statement, 2, query);
    return __pagingSource(_statement);
  }

  @Override
  public PagingSource<Integer, Label> getPageLabelsWithTypeAndQuery(final String orgId, final String query, final List<Integer> labelTypes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM label_table WHERE teamId = ? AND labelType IN (");
    final int _inputSize = labelTypes == null ? 1 : labelTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND name LIKE '%' || ? || '%'");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 2 + _inputSize);
    _bindString(_statement, 1, orgId);
    int _argIndex = 2;
    if (labelTypes == null) {
      _statement.bindNull(_argIndex++);
    } else {
      for (Integer _item : labelTypes) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    _bindString(_statement, _argIndex, query);
    return __pagingSource(_statement);
  }

  @Override
  public List<Label> getLabels(final String orgId) {
    final String _sql = "SELECT * FROM label_table WHERE teamId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _bindString(_statement, 1, orgId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readLabels(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Label>> getCustomLabels() {
    final String _sql = "SELECT * FROM label_table WHERE labelType = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"label_table"}, false, new Callable<List<Label>>() {
      @Override
      public List<Label> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readLabels(_cursor);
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

  private static void _bindString(final RoomSQLiteQuery statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  private PagingSource<Integer, Label> __pagingSource(final RoomSQLiteQuery statement) {
    return new LimitOffsetPagingSource<Label>(statement, __db, "label_table") {
      @Override
      @NonNull
      protected List<Label> convertRows(@NonNull final Cursor cursor) {
        return __readLabels(cursor);
      }
    };
  }

  private List<Label> __readLabels(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfRelationships = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships");
    final int _cursorIndexOfLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "links");
    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
    final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "labelId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
    final int _cursorIndexOfLabelType = CursorUtil.getColumnIndexOrThrow(_cursor, "labelType");
    final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
    final List<Label> _result = new ArrayList<Label>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final LabelAttributes _tmpLabelAttributes;
      if (!(_cursor.isNull(_cursorIndexOfLabelId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfLabelType) && _cursor.isNull(_cursorIndexOfTeamId) && _cursor.isNull(_cursorIndexOfUserId))) {
        _tmpLabelAttributes = new LabelAttributes(
            _cursor.isNull(_cursorIndexOfLabelId) ? null : _cursor.getString(_cursorIndexOfLabelId),
            _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName),
            _cursor.isNull(_cursorIndexOfColor) ? null : _cursor.getString(_cursorIndexOfColor),
            _cursor.isNull(_cursorIndexOfLabelType) ? null : _cursor.getInt(_cursorIndexOfLabelType),
            _cursor.isNull(_cursorIndexOfTeamId) ? null : _cursor.getString(_cursorIndexOfTeamId),
            _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
      } else {
        _tmpLabelAttributes = null;
      }
      final Label _item = new Label(
          _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId),
          _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType),
          _tmpLabelAttributes,
          __converter.toRelationships(_cursor.isNull(_cursorIndexOfRelationships) ? null : _cursor.getString(_cursorIndexOfRelationships)),
          __converter.toLinks(_cursor.isNull(_cursorIndexOfLinks) ? null : _cursor.getString(_cursorIndexOfLinks)));
      _item.setSelected(_cursor.getInt(_cursorIndexOfIsSelected) != 0);
      _result.add(_item);
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
