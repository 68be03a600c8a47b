package com.zoho.work.drive.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.database.loaders.GroupsLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Table names, column names, where clauses and ordering are joined into the SQL text as given, and
 * only values go through bind arguments. Most methods are synchronized on this instance; the count
 * and existence helpers without that modifier are not.
 */
public class DataBaseManager extends SQLiteOpenHelper implements Runnable {

    /**
     * Matches groups whose name contains key anywhere. A null key becomes the text "%null%".
     * Returns null, not an empty list, if the query or loading fails.
     */
    public synchronized ArrayList<Groups> getSearchedGroupsList(String key, String isInGroup) {
        Cursor cursor = null;
        ArrayList<Groups> groupsList = null;
        try {
            String query = "select * from table_groups where name like ? ";
            String[] args = new String[]{"%" + key + "%"};
            // The argument array is rebuilt with the status as a second value so its size always
            // equals the number of ? markers.
            if(isInGroup != null) {
                query += " and userStatus = ?";
                args = new String[]{"%" + key + "%", isInGroup};
            }
            cursor = getDatabase().rawQuery(query, args);
            groupsList = GroupsLoader.getGroupsListFromCursor(cursor);
        } catch (Exception exception) {
            // on failure the list stays null
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return groupsList;
    }

    /**
     * whereClause is raw SQL, and conditionParams must supply one value per ? in it. Returns null
     * and logs on any failure.
     */
    public synchronized <T> ArrayList<T> getTableRows(String table, String whereClause, String[] conditionParams, boolean isChild) {
        Cursor cursor = null;
        ArrayList<T> contents = null;
        try {
            if (whereClause != null)
                cursor = getDatabase().rawQuery("SELECT * FROM " + table + " WHERE " + whereClause, conditionParams);
            else
                cursor = getDatabase().rawQuery("SELECT * FROM " + table, null);
            contents = getRows(table, cursor, isChild);
        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager getTableRows Exception:" + ex, getClass().getSimpleName(), 3);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return contents;
    }

    /**
     * True only if at least one row was removed, so clearing an already empty table reports false.
     */
    public synchronized boolean deleteTable(String table) {
        boolean isDeleted = false;
        try {
            int deletedRows = getDatabase().delete(table, null, null);
            if (deletedRows > 0) {
                isDeleted = true;
            }
        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager deleteTable Exception:" + ex, getClass().getSimpleName(), 3);
        }
        return isDeleted;
    }

    public synchronized boolean deleteNotInTable(String table, String whereClause, String[] condition) {
        boolean isDeleted = false;
        try {
            int deletedRows = getDatabase().delete(table, whereClause, condition);
            if (deletedRows > 0) {
                isDeleted = true;
            }
        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager deleteNotInTable Exception:" + ex, getClass().getSimpleName(), 3);
        }
        return isDeleted;
    }

    /**
     * Each table is cleared inside its own try, so one failure is logged and the rest are still
     * cleared.
     */
    public synchronized void deleteAllTable(boolean isLogout) {
        for (String table : dropTables) {
            try {

                // The organization table is kept unless this is a logout.
                if (!isLogout && table.equalsIgnoreCase("table_organization")) {
                    Logger.INSTANCE.print("-----Check DataBaseManager deleteAllTable Skip Organization Table:" + table, getClass().getSimpleName());
                } else{
                    getDatabase().delete(table, null, null);
                }

            } catch (Exception ex) {
                Logger.INSTANCE.print("-----Check DataBaseManager deleteAllTable Exception:" + ex, getClass().getSimpleName(), 3);
            }
        }
    }

    /**
     * The result reflects only the last table in the list. An exception stops the loop and returns
     * whatever the previous table set.
     */
    public synchronized boolean deleteTeamSwitchingTable() {
        boolean isDeleted = false;
        try {
            for (String table : switchTeamDropTables) {
                int deletedRows = getDatabase().delete(table, null, null);
                if (deletedRows > 0)
                    isDeleted = true;
                else
                    isDeleted = false;
            }
        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager deleteTeamSwitchingTable Exception:" + ex, getClass().getSimpleName(), 3);
        }
        return isDeleted;
    }

    public long getTableCount(String tableName){
        // Uses getReadableDatabase() directly rather than getDatabase().
        long count = DatabaseUtils.queryNumEntries(getReadableDatabase(), tableName);

        return count;
    }

    /**
     * Returns -1 if the query fails. COUNT(*) yields a single row, so the loop reads one value.
     */
    public int getRowsCount(String tableName){
        Cursor mCount= null;
        int count=-1;
        try{
            mCount= getDatabase().rawQuery("SELECT " + "Count(*) " + " FROM "+ tableName, new String[]{});
            if(mCount.getCount() > 0){
                if (mCount.moveToFirst()){
                    do{
                        count = mCount.getInt(0);
                    }while (mCount.moveToNext());
                }
            }
        }catch (Exception e){
            if(mCount != null)
                mCount.close();
        }finally {
            if(mCount != null)
                mCount.close();
        }
        return count;
    }

    public long queryNumberOfEntriesForId(String TABLE ,String idMatched,String[] uniqueId){
        DatabaseUtils.queryNumEntries(getDatabase(), TABLE);
        long countWithId;
        try {
            // An empty idMatched drops the WHERE and counts every row. uniqueId must then supply
            // no values.
            String whereClause = (!TextUtils.isEmpty(idMatched) ? " where " + idMatched : "");
            countWithId = DatabaseUtils.longForQuery(getReadableDatabase(), "select count(*) from " + TABLE + whereClause, uniqueId);
        }catch (Exception ex){
            Logger.INSTANCE.print("-----Check DataBaseManager queryNumberOfEntriesForId Exception:" + ex, getClass().getSimpleName(), 3);
            // -1 marks a failed count, as distinct from a real count of 0.
            countWithId = -1;
        }
        return countWithId;
    }

    public int getRowsCountForId(String TABLENAME,String COLOUMNNAME,String COLOUMNVALUE){
        Cursor mCount= null;
        int count=-1;
        try{
            // Matches with a bound value, but the table and column names are inserted as written.
            String countQuery = "SELECT " + "Count(*) " + " FROM "+ TABLENAME+" WHERE "+COLOUMNNAME+" = ?";
            mCount= getDatabase().rawQuery(countQuery, new String[]{String.valueOf(COLOUMNVALUE)});
            if(mCount.getCount() > 0){
                if (mCount.moveToFirst()){
                    count = mCount.getInt(0);
                }
            }
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check DataBaseManager getRowsCountForId Exception:" + e, getClass().getSimpleName(), 3);
            if(mCount != null)
                mCount.close();
        }finally {
            if(mCount != null)
                mCount.close();
        }
        return count;
    }

    public int getRowsCountForQuery(String TABLENAME,String whereQuery,String[] conditionParams){
        Cursor mCount= null;
        int count=-1;
        try{
            // whereQuery is a full condition such as "a = ? and b = ?", with one conditionParams
            // entry per ?.
            String countQuery = "SELECT " + "Count(*) " + " FROM "+ TABLENAME+" WHERE "+whereQuery;
            mCount= getDatabase().rawQuery(countQuery, conditionParams);
            if(mCount.getCount() > 0){
                if (mCount.moveToFirst()){
                    count = mCount.getInt(0);
                }
            }
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check DataBaseManager getRowsCountForId Exception:" + e, getClass().getSimpleName(), 3);
            if(mCount != null)
                mCount.close();
        }finally {
            if(mCount != null)
                mCount.close();
        }
        return count;
    }

    /**
     * Returns a list with at most one row, the first after ordering by condition and order, for
     * example "modified_time" and "desc".
     */
    public synchronized <T> ArrayList<T> getRowItem(String table, String coloumName, String coloumValue, String condition, String order, boolean isChild) {
        Cursor cursor = null;
        ArrayList<T> contents = null;
        try {
                String query = "SELECT * FROM " + table + " WHERE " + coloumName + " =  ?" + " order by " +
                condition + " " +  order + " limit 1";
                cursor = getDatabase().rawQuery(query, new String[]{coloumValue});
                    contents = getRows(table, cursor, isChild);
        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager getRowItem Exception:" + ex, getClass().getSimpleName(), 3);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return contents;
    }

    /**
     * Only the first selected column is read. The result is an empty list, never null, when
     * nothing matches or the query fails.
     */
    public synchronized List<String> getColumnList(String TableName, String toCheck, String fromCheck, String[] backupId) {
        Cursor cursor = null;
        List<String> idList = new ArrayList<>();
        try {
            String selectQuery = "select "+toCheck+" from "+TableName+" where "+fromCheck;
            cursor = getDatabase().rawQuery(selectQuery, backupId);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String id = cursor.getString(0);
                        idList.add(id);
                    }while (cursor.moveToNext());
                }
            }

        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager getColumnList Exception:" + ex, getClass().getSimpleName(), 3);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return idList;
    }

    /**
     * With limit 1 the loop reads at most one value. Returns null when no row matches or the query
     * fails.
     */
    public synchronized String getRowColumnItem(String toBeSelct, String TABLENAME, String matchColumn, String matchColumnVal, String orderBy, String order) {
        Cursor cursor = null;
        String value = null;
        try {
            String query = "SELECT "+toBeSelct+" FROM "+ TABLENAME +" WHERE "+
                    matchColumn + " = ?" +
                    " order by " + orderBy + " " + order+
                    " limit 1";
            // The match value is passed through unquote, so a caller may pass either 'abc' or abc
            // and both bind as abc.
            cursor = getDatabase().rawQuery(query, new String[]{unquote(String.valueOf(matchColumnVal))});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

                    do {
                        value = cursor.getString(0);
                    }while (cursor.moveToNext());
                }
            }

        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager getRowColumnItem Exception:" + ex, getClass().getSimpleName(), 3);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return value;
    }

    public synchronized String getJoinTableValues(String TABLENAME_FIRST, String TABLENAME_SECOND, String toBeSelct, String combineCol,
                                                  String matchCol, String matchColVal, String order, String reserved) {
        Cursor cursor = null;

        try {
            String query;
            if (toBeSelct != null && order != null) {
                query = "SELECT " + toBeSelct + " FROM " + TABLENAME_FIRST + " T1 JOIN " + TABLENAME_SECOND +
                        " T2 on T1." + combineCol + " = T2." + combineCol +
                        " WHERE T1." + matchCol + " = ?";
            } else {
                query = "SELECT * FROM " + TABLENAME_FIRST + " T1 JOIN " + TABLENAME_SECOND +
                        " T2 on T1." + combineCol + " = T2." + combineCol +
                        " WHERE T1." + matchCol + " = ?" + " order by " + order;
            }

            if (order != null) {
                query = query + " order by T1." + order;
            }

            cursor = getDatabase().rawQuery(query, new String[]{unquote(String.valueOf(matchColVal))});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    Logger.INSTANCE.print("-----Check DataBaseManager getRowColumnItem cursor.moveToFirst:", getClass().getSimpleName());


                }
            }

        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager getRowColumnItem Exception:" + ex, getClass().getSimpleName(), 3);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * False both when the query throws and when no row has this value. True otherwise.
     */
    public synchronized boolean isIDExists(String TABLENAME, String SQL_ID, String SQL_ID_VALUE) {
        Cursor cursor = null;
        String query = "select " + SQL_ID + " from " + TABLENAME + " where " + SQL_ID + " = ?";
        try {
            cursor = getDatabase().rawQuery(query, new String[]{String.valueOf(SQL_ID_VALUE)});
        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager isIDExists Exception:" + ex, getClass().getSimpleName(), 3);
            return false;
        }
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                cursor.close();
                Logger.INSTANCE.print("-----Check DataBaseManager isIDExists false:" + SQL_ID_VALUE, getClass().getSimpleName());
                return false;
            }
        }
        if (cursor != null)
            cursor.close();
        return true;
    }

    public synchronized boolean getSingleItem(String table, String ID, String userId) {
        Cursor cursor = null;
        String query = "select " + ID + " from " + table + " where " + ID + " = ?";
        try {
            cursor = getDatabase().rawQuery(query, new String[]{String.valueOf(userId)});
        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager isIDExists Exception:" + ex, getClass().getSimpleName());
            return false;
        }
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                cursor.close();
                Logger.INSTANCE.print("-----Check DataBaseManager isIDExists false:" + userId, getClass().getSimpleName());
                return false;
            }
        }
        if (cursor != null)
            cursor.close();
        return true;
    }

    /**
     * matchColumn is a whole condition with ? markers filled from uniqueId. There is no try here,
     * so SQL errors reach the caller.
     */
    public boolean isRowExist(String table, String matchColumn, String[] uniqueId) {
        String query = "select * from "+table+" where "+matchColumn;
        boolean isAvailable = false;
        if(getDatabase() != null) {
            Cursor cursor = getDatabase().rawQuery(query, uniqueId);
            isAvailable = cursor.moveToFirst();
            cursor.close();
        }
        return isAvailable;
    }

    /**
     * Takes the database as a parameter instead of calling getDatabase(). Column names come from
     * the query itself, so the check works even on an empty table.
     */
    public boolean isFieldExist(SQLiteDatabase database, String table_name, String col){
        Cursor cursor = null;
        boolean isFieldPresent = false;
        try {
            cursor = database.rawQuery("Select * from "+table_name+" limit 1",null);
            int index = cursor.getColumnIndex(col);
            // getColumnIndex returns -1 when the column is absent.
            isFieldPresent = !(index==-1);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check DataBaseManager isFieldExist Exception1: " + e, getClass().getSimpleName(), 3);
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check DataBaseManager isFieldExist Exception2: " + e, getClass().getSimpleName(), 3);
            }
        }
        return isFieldPresent;
    }

    /**
     * zuidList is a comma-separated list, possibly quoted, for example "'11','22'".
     */
    public synchronized ArrayList<User> getUserListFromZUID(String teamID, String zuidList, String in) {
        Cursor cursor = null;
        ArrayList<User> userArrayList = null;
        try {
            String[] zuids = splitListValues(zuidList);
            String query = "select * from table_user_info where userStatus = ?" + " and team_available_user_id = ?" + " and userZUID in (" +  placeholders(zuids.length) + ")" ;
            Logger.INSTANCE.print("-----Check DataBaseManager getUserListFromZUID query:"+query, getClass().getSimpleName());
            // Argument order must follow the query: status, team id, then one entry per ZUID. For
            // three ZUIDs that is 5 values. A null status or team id is bound as the text "null".
            String[] args = new String[zuids.length + 2];
            args[0] = String.valueOf(in);
            args[1] = String.valueOf(teamID);
            System.arraycopy(zuids, 0, args, 2, zuids.length);
            cursor = getDatabase().rawQuery(query, args);
            userArrayList = UserLoader.getUserList(cursor);
        } catch (Exception e) {
            // on failure the list stays null
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return userArrayList;
    }

    public synchronized ArrayList<Groups> getGroupsListFromID(String groupIdList) {
        Cursor cursor = null;
        ArrayList<Groups> groupsList = null;
        try {
            String[] groupIds = splitListValues(groupIdList);
            // A null or blank id list produces no placeholders, giving "in ()".
            String query = "select * from table_groups where group_id in (" +  placeholders(groupIds.length) + ")" ;
            Logger.INSTANCE.print("-----Check DataBaseManager getGroupsListFromID query:"+query, getClass().getSimpleName());
            cursor = getDatabase().rawQuery(query, groupIds);
            groupsList = GroupsLoader.getGroupsListFromCursor(cursor);
        } catch (Exception e) {
            // on failure the list stays null
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return groupsList;
    }

    /**
     * Trims the value, then removes one pair of surrounding single quotes and turns doubled quotes
     * back into single ones. For example " 'O''Neil' " becomes O'Neil. A lone "'" is shorter than
     * 2 characters and is returned unchanged.
     */
    private static String unquote(String value) {
        String trimmed = value.trim();
        if (trimmed.length() >= 2 && trimmed.startsWith("'") && trimmed.endsWith("'")) {
            return trimmed.substring(1, trimmed.length() - 1).replace("''", "'");
        }
        return trimmed;
    }

    /**
     * A null or blank list gives an empty array. "'a', 'b'" gives [a, b], because each piece is
     * trimmed and unquoted. Empty pieces such as the one in "a,,b" stay as empty strings.
     */
    private static String[] splitListValues(String list) {
        if (list == null || list.trim().isEmpty()) {
            return new String[0];
        }
        String[] items = list.split(",");
        for (int i = 0; i < items.length; i++) {
            items[i] = unquote(items[i]);
        }
        return items;
    }

    /**
     * Builds one ? per value for an IN list. A count of 3 gives "?,?,?", and 0 gives "".
     */
    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append("?");
        }
        return builder.toString();
    }
}
