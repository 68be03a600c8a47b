package com.zoho.work.drive.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;

/**
 * Helper over one SQLite file. Most writes and row reads are synchronized on this instance, but
 * the delete helpers, getColumnValue, getSingleColumnValue and the getRowsCount overloads are not.
 */
public class DataBaseManager extends SQLiteOpenHelper implements Runnable {

    /**
     * Static, so every instance shares the handle that run() last stored.
     */
    private static SQLiteDatabase database;

    @Override
    public void run() {

        // getWritableDatabase creates or upgrades the file on first open, and that is what
        // triggers onCreate below.
        database = getWritableDatabase();


    }

    /**
     * @param table          - {@link String} Name of the Table
     * @param primaryKeyName - {@link String} The primary key name for the table
     * @param contentValues  - {@link ContentValues} that is to be inserted/updated
     */
    public synchronized void insertROW(String table, String primaryKeyName, ContentValues contentValues) {

        Cursor cursor = null;

        try {

            // Upsert: look up the key, then update if found, else insert. contentValues must hold
            // the key as a String; any other type fails this cast, and the exception is swallowed,
            // so nothing is written.
            cursor = getDatabase().rawQuery("SELECT " + primaryKeyName + " FROM " + table + " WHERE " + primaryKeyName + " =? ", new String[]{(String) contentValues.get(primaryKeyName)});

            if (cursor.getCount() > 0) {

                // In SQLite "==" is the same as "=".
                getDatabase().update(table, contentValues, primaryKeyName + "==?", new String[]{(String) contentValues.get(primaryKeyName)});

            } else {

                getDatabase().insert(table, null, contentValues);

            }

        } catch (Exception e) {


        } finally {

            if (cursor != null) {

                cursor.close();

            }

        }



    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.setLockingEnabled(false);

        try {

            // Each statement has its own try, so one failing CREATE is logged and the remaining
            // tables are still created.
            for (String createTable : createTables) {

                try {

                    db.execSQL(createTable);

                } catch (Exception e) {

                    Logger.INSTANCE.print("-----Check DataBaseManager onCreate for" + createTable + " Exception:" + e , this.getClass().getSimpleName() , 3) ;

                }

            }

        } catch (Exception exception) {

            Logger.INSTANCE.print("-----Check DataBaseManager onCreate Exception:" + exception , this.getClass().getSimpleName() , 3) ;

        }

    }

    public synchronized void updateQuery(String tableName, String columnName, String valueToBeUpdate, String whereColumnName, String whereColumnValue) {

        Logger.INSTANCE.print("-----Check DataBaseManager updateQuery tableName = [" + tableName + "], column = [" + columnName + "], updateValue = [" + valueToBeUpdate + "], key = [" + whereColumnName + "], fromKey = [" + whereColumnValue + "]");

        try {

            ContentValues contentValues = new ContentValues();

            contentValues.put(columnName, valueToBeUpdate);

            // update returns the number of rows changed, so a status of 0 means no row matched
            // whereColumnValue.
            int status = getDatabase().update(tableName, contentValues, whereColumnName + " ==? ", new String[]{whereColumnValue});

            Logger.INSTANCE.print("-----Check DataBaseManager updateQuery:" + status , this.getClass().getSimpleName()) ;


        } catch (Exception exception) {

            Logger.INSTANCE.print("-----Check DataBaseManager updateQuery Exception:" + exception , this.getClass().getSimpleName() , 3) ;


        }


    }

    public synchronized void updateQueryWithoutWhere(String tableName, String columnName, int valueToBeUpdate) {

        Logger.INSTANCE.print("-----Check DataBaseManager updateQueryWithoutWhere = [" + tableName + "], column = [" + columnName + "], updateValue = [" + valueToBeUpdate + "]");

        try {

            ContentValues contentValues = new ContentValues();

            contentValues.put(columnName, valueToBeUpdate);

            // A null where clause updates every row in the table.
            int status = getDatabase().update(tableName, contentValues, null, null);

            Logger.INSTANCE.print("-----Check DataBaseManager updateQueryWithoutWhere:" + status , this.getClass().getSimpleName()) ;


        } catch (Exception exception) {

            Logger.INSTANCE.print("-----Check DataBaseManager updateQueryWithoutWhere Exception:" + exception , this.getClass().getSimpleName() , 3) ;


        }


    }

    public synchronized void updateQuery(String tableName, String columnName, Boolean valueToBeUpdate, String whereColumnName, String whereColumnValue) {

        try {

            ContentValues contentValues = new ContentValues();

            // SQLite has no boolean type, so a Boolean is stored as the integer 1 or 0.
            contentValues.put(columnName, valueToBeUpdate);

            int status = getDatabase().update(tableName, contentValues, whereColumnName + " ==? ", new String[]{whereColumnValue});

            Logger.INSTANCE.print("-----Check DataBaseManager updateQuery:" + status , this.getClass().getSimpleName()) ;

        } catch (Exception exception) {

            Logger.INSTANCE.print("-----Check DataBaseManager updateQuery Exception:" + exception , this.getClass().getSimpleName() , 3) ;

        }

    }

    public synchronized void updateSingleRecord(String tableName, String columnName, String valueToBeUpdate, String primaryKeyName, String[] primaryKeyValue) {

        // primaryKeyValue must be non-null, because it is dereferenced here, outside the try.
        Logger.INSTANCE.print("-----Check DataBaseManager updateSingleRecord tableName = [" + tableName + "], column = [" + columnName + "], updateValue = [" + valueToBeUpdate + "], key = [" + primaryKeyName + "], fromKey = [" + primaryKeyValue.length + "]");

        for (String s : primaryKeyValue) {
            Logger.INSTANCE.print("-----Check DataBaseManager updateSingleRecord whereArg:" + s);

        }

        try {

            ContentValues contentValues = new ContentValues();

            contentValues.put(columnName, valueToBeUpdate);

            // primaryKeyName is used as the whole where clause. It needs one "?" per element of
            // primaryKeyValue, for example "id = ?" with {"42"}.
            getDatabase().update(tableName, contentValues, primaryKeyName, primaryKeyValue);

        } catch (Exception exception) {

            Logger.INSTANCE.print("-----Check DataBaseManager updateSingleRecord Exception:" + exception , this.getClass().getSimpleName() , 3) ;

        }

    }

    public void deleteMultipleRecordsBasedOnValues(String tableName, String valuesToBeDeleted) {

        // A null clause deletes nothing here, so this method never clears a whole table.
        if (tableName != null && valuesToBeDeleted != null) {

            // valuesToBeDeleted is a complete where clause with its values inlined, since no
            // arguments are bound.
            getDatabase().delete(tableName, valuesToBeDeleted, null);

        }

    }

    public synchronized void updateSingleIntRecord(String tableName, String columnName, int valueToBeUpdate, String primaryKeyName, String[] primaryKeyValue) {

        try {

            ContentValues contentValues = new ContentValues();

            contentValues.put(columnName, valueToBeUpdate);

            int status = getDatabase().update(tableName, contentValues, primaryKeyName, primaryKeyValue);

            Logger.INSTANCE.print("-----Check DataBaseManager updateSingleIntRecord:" + status , this.getClass().getSimpleName()) ;

        } catch (Exception exception) {

            Logger.INSTANCE.print("-----Check DataBaseManager updateSingleIntRecord Exception:" + exception , this.getClass().getSimpleName() , 3) ;

        }

    }

    public void deleteTableBasedOnValues(String tableName, String keyValue, String[] seletionArg) {

        try {

            // keyValue is the column name, and seletionArg must hold exactly one value for the
            // single "?".
            getDatabase().delete(tableName, keyValue + " = ? ", seletionArg);

        } catch (Exception exception) {

            Logger.INSTANCE.print("-----Check DataBaseManager deleteTableBasedOnValues Exception:" + exception , this.getClass().getSimpleName() , 3) ;

        }

    }

    public void deleteRecord(String tableName, String[] keyName, String[] keyValue) {

        Logger.INSTANCE.print("-----Check DataBaseManager Clearing " + tableName + " <=================", this.getClass().getSimpleName());

        // Only when both arrays are null is the whole table cleared.
        if (keyName == null && keyValue == null) {
            getDatabase().delete(tableName, null, null);
        } else {
            try {
                int status;
                StringBuilder stringBuilder = new StringBuilder();
                // keyName and keyValue must be the same length. For example, {"a","b"} builds "a =
                // ? AND b = ?". An empty keyName gives an empty clause, which deletes every row.
                for (int i = 0; i < keyName.length; i++) {
                    if (i == 0) {
                        Logger.INSTANCE.print("-----Check DataBaseManager deleteRecord-----" , this.getClass().getSimpleName()) ;
                    } else {
                        stringBuilder.append(" AND ");
                    }
                    stringBuilder.append(keyName[i]).append(" = ?");
                }

                status = getDatabase().delete(tableName, stringBuilder.toString(), keyValue);

                Logger.INSTANCE.print("-----Check DataBaseManager deleteRecord multipleDelete:" + status , this.getClass().getSimpleName()) ;
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check DataBaseManager deleteRecord multipleDelete Exception:" + e, this.getClass().getSimpleName(), 3) ;
            }

        }

    }

    public Object getColumnValue(String columnName, String tables, String whereValue, String whereColum, int columnType) {

        Object columnValue = null;
        Cursor cursor = null;

        try {

            // whereValue is the column that is compared, and whereColum is the value bound to "?".
            cursor = getDatabase().rawQuery("SELECT " + columnName + " FROM " + tables + " WHERE " + whereValue + " =? ", new String[]{String.valueOf(whereColum)});

            if (cursor == null) {

                Logger.INSTANCE.print("-----Check DataBaseManager getColumnValue NULL Cursor------");

                // A null cursor yields "", while no rows or an exception yields null.
                return "";

            }

            if ((cursor.getCount() > 0) && cursor.moveToFirst()) {

                // Every row is visited, so the value from the last matching row is the one
                // returned.
                do {

                    // NULL cells match no case and leave the previous value. INTEGER comes back as
                    // Integer (values outside int range are not kept by getInt), and FLOAT comes
                    // back as Float.
                    switch (cursor.getType(0)) {

                        case Cursor.FIELD_TYPE_BLOB:
                            columnValue = cursor.getBlob(0);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            columnValue = cursor.getFloat(0);
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            columnValue = cursor.getInt(0);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            columnValue = cursor.getString(0);
                            break;
                    }


                } while (cursor.moveToNext());

            }

        } catch (Exception e) {


        } finally {

            if (cursor != null) {

                cursor.close();

            }

        }

        return columnValue;

    }

    public Object getSingleColumnValue(String columnName, String tables, String primaryKey, String[] primaryKeyValue, int count) {

        Object columnValue = null;
        Cursor cursor = null;

        try {

            // primaryKey is the full where clause, and primaryKeyValue supplies one value per "?".
            // The same rules as getColumnValue apply to the result.
            cursor = getDatabase().rawQuery("SELECT " + columnName + " FROM " + tables + " WHERE " + primaryKey, primaryKeyValue);

            if (cursor != null) {
                Logger.INSTANCE.print("-----Check DataBaseManager getSingleColumnValue:" + cursor.getCount());
            }

            if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {

                do {

                    switch (cursor.getType(0)) {

                        case Cursor.FIELD_TYPE_BLOB:
                            columnValue = cursor.getBlob(0);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            columnValue = cursor.getFloat(0);
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            columnValue = cursor.getInt(0);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            columnValue = cursor.getString(0);
                            break;
                    }

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {


        } finally {

            if (cursor != null) {

                cursor.close();

            }

        }
        return columnValue;

    }

    public void deleteRecordUsingWhere(String tableName, String columnName, String[] whereClause) {

        try {

            // columnName is the complete where clause, and whereClause holds its arguments.
            getDatabase().delete(tableName, columnName, whereClause);

        } catch (Exception e) {

            Logger.INSTANCE.print("-----Check DataBaseManager deleteRecordUsingWhere Exception:" + e, this.getClass().getSimpleName(), 3) ;

        }

    }

    public int getRowsCount(String tableName, String columnName, String columnIdValue) {

        Cursor cursor = null;

        try {

            cursor = getDatabase().rawQuery("SELECT * FROM " + tableName + " WHERE " + columnName + " =? ", new String[]{columnIdValue});

            // Returns the count before finally closes the cursor. The method returns -1 only when
            // the query throws.
            return cursor.getCount();

        } catch (Exception e) {


        } finally {

            if (cursor != null) {

                cursor.close();

            }

        }

        return -1;

    }

    public int getRowsCount(String tableName, String columnName, String[] columnIdValue) {

        Cursor cursor = null;
        int count = -1;

        try {

            // columnIdValue must hold exactly one value, for the single "?".
            cursor = getDatabase().rawQuery("SELECT * FROM " + tableName + " WHERE " + columnName + " =? ", columnIdValue);
            count = cursor.getCount();

        } catch (Exception e) {


        } finally {

            if (cursor != null) {

                cursor.close();

            }

        }
        Logger.INSTANCE.print("-----Check DataBaseManager getRowsCount count:" + count, this.getClass().getSimpleName());
        return count;

    }

    public int getRowsCount(String tableName, String[] keyName, String[] keyValue) {

        Cursor cursor = null;
        // Starts at 0, so a failed query looks the same as no match, unlike the -1 of the
        // overloads above.
        int count = 0;

        try {

            int i;
            StringBuffer args = new StringBuffer();
            // Builds "k1 = ? AND k2 = ?" to line up with keyValue. An empty keyName leaves "WHERE
            // " with no condition, which throws, so the method returns 0.
            for (i = 0; i < keyName.length; i++) {
                if (i == 0) {
                    Logger.INSTANCE.print("-----Check DataBaseManager getRowsCount-----");
                } else {
                    args.append(" AND ");
                }
                args.append(keyName[i]).append(" = ?");
            }


            cursor = getDatabase().rawQuery("SELECT * FROM " + tableName + " WHERE " + args, keyValue);

            if (cursor != null) {

                count = cursor.getCount();

            }

        } catch (Exception e) {
            // Close the cursor
            if (cursor != null) {
                cursor.close();
            }

        } finally {

            // Close the cursor
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    public synchronized <T> ArrayList<T> getTableRows(String Tables, String query, boolean linkedList) {

        Cursor cursor = null;
        ArrayList list;

        try {

            // query is complete SQL with no bound arguments. A null result means the query or the
            // row mapping threw.
            cursor = getDatabase().rawQuery(query, null);

            list = DataBaseManager.getRows(Tables, cursor, linkedList);

        } catch (Exception ex) {

            return null;

        } finally {

            // Close the cursor
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;

    }

    public synchronized <T> T getRow(String Tables, String query, String[] keyValue, boolean linkedList) {

        Cursor cursor = null;
        ArrayList list;

        try {

            // query is appended after WHERE. Only the first mapped row is returned, and the result
            // is null when there are no rows or an exception occurs.
            cursor = getDatabase().rawQuery("SELECT * FROM " + Tables + " WHERE " + query, keyValue);
            list = DataBaseManager.getRows(Tables, cursor, linkedList);
            if (list.size() > 0) {
                return (T) list.get(0);
            }

        } catch (Exception ex) {

            return null;

        } finally {

            // Close the cursor
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;

    }

    public synchronized ArrayList<User> getRowFromUserAndPermissions(String teamAvailableUserId, String accessId, String userStatus) {

        Cursor cursor = null;
        ArrayList<User> userInfoDetails = null;

        try {

            ArrayList<String> selectionArgs = new ArrayList<>();

            // Keeps users whose email is not among the permission emails for this resource.
            String query = "select * from table_user_info where emailId not in (select permission_email_id from table_permission where resource_id = ?)";
            // Argument order must match the order of the "?" placeholders as clauses are appended.
            // A null accessId becomes the string "null", which matches no real id.
            selectionArgs.add(String.valueOf(accessId));

            if (userStatus != null) {
                query += " and userStatus = ?";
                selectionArgs.add(userStatus);

            }
            if (teamAvailableUserId != null) {

                query += " and team_available_user_id = ?";
                selectionArgs.add(teamAvailableUserId);
            }

            Logger.INSTANCE.print("-----Check DataBaseManager getRowFromUserAndPermissions query:" + query, this.getClass().getSimpleName());


            cursor = getDatabase().rawQuery(query, selectionArgs.toArray(new String[0]));

            userInfoDetails = UserLoader.getUserList(cursor);

        } catch (Exception ex) {

            return null;

        } finally {

            // Close the cursor
            if (cursor != null) {
                cursor.close();
            }
        }

        return userInfoDetails;

    }

    public synchronized ArrayList<User> getSearchedUsersList(String searchedItem, String userStatus, String accountId) {

        Cursor cursor = null;
        ArrayList<User> userInfoDetails = null;

        try {

            ArrayList<String> selectionArgs = new ArrayList<>();
            // Added twice because the query has two LIKE placeholders. Any "%" or "_" inside
            // searchedItem also acts as a wildcard, and a null searchedItem searches for "%null%".
            selectionArgs.add("%" + searchedItem + "%");
            selectionArgs.add("%" + searchedItem + "%");

            String query = "select * from table_user_info where (emailId like ? or displayName like ? )";

            if (userStatus != null) {

                // This replaces the base query rather than appending to it, so the two texts must
                // stay identical apart from the status clause.
                query = "select * from table_user_info where (emailId like ? or displayName like ? ) and userStatus = ?";
                selectionArgs.add(userStatus);
            }
            if (accountId != null) {
                query += " and team_available_user_id = ?";
                selectionArgs.add(accountId);
            }

            // Collapses rows sharing an emailId into one. It must follow every WHERE condition and
            // precede ORDER BY.
            query += " group by emailId";

            // Higher roleId sorts first, and users within the same role are ordered by name.
            query += " ORDER BY roleId DESC , displayName ASC";

            cursor = getDatabase().rawQuery(query, selectionArgs.toArray(new String[0]));

            userInfoDetails = UserLoader.getUserList(cursor);

        } catch (Exception ex) {

            return null;

        } finally {

            // Close the cursor
            if (cursor != null) {
                cursor.close();
            }
        }

        return userInfoDetails;

    }
}
