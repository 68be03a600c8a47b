package com.zoho.workdrive.webservice.database.dao;

import androidx.annotation.NonNull;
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
