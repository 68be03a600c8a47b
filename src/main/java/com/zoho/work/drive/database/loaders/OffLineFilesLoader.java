/*
 * Stores and reads records of files kept for offline use in one SQLite table, where each row is
 * keyed by file id plus parent id. Inserts and bulk reads go through the app's content resolver at
 * the offline-files URI. Existence checks, deletes and the migrated-flag update go straight to the
 * database held by DataBaseManager. An insert merges a Files object with team, workspace and local
 * path data taken from an OfflineFilesModel, and a read turns each row back into an
 * OfflineFilesModel. Two integer columns, the offline flag and the migrated flag, hold state that
 * the check and update methods read and set.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.model.OfflineFilesModel;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.util.ArrayList;
import java.util.List;

public class OffLineFilesLoader {

    /**
     * Each column-name constant must equal the literal name written in CREATE_OFFLINE_FILE,
     * because the schema spells the names out rather than using these constants.
     */
    private static final String OFFLINE_FILE_ID = "offline_file_id";

    /**
     * Also passed as the sort order when rows are queried, so lists come back grouped by team id.
     */
    public static final String OFFLINE_TEAM_ID = "offline_team_id";

    private static final String OFFLINE_WORKSPACE_ID = "offline_workspace_id";

    private static final String OFFLINE_WORKSPACE_NAME = "offline_workspace_name";

    private static final String OFFLINE_PARENT_ID = "offline_parent_id";

    private static final String OFFLINE_FILE_NAME = "offline_file_name";

    /**
     * Unlike most columns, this name and several below carry no offline_ prefix, so the constant
     * and the schema literal must be changed together.
     */
    private static final String OFFLINE_FILE_TYPE = "file_type";

    private static final String OFFLINE_FILE_EXTN = "file_extn";

    private static final String OFFLINE_FILE_PATH = "offline_file_path";

    private static final String OFFLINE_FILE_ICON_CLASS = "file_icon_class";

    /**
     * Filled with the epoch milliseconds at insert time; the TEXT column stores it as digits and
     * it is read back as a string.
     */
    private static final String OFFLINE_TIME = "offline_time";

    private static final String OFFLINE_FILE_THUMBNAIL_URL = "thumbnail_url";

    private static final String OFFLINE_FILE_DOWNLOAD_URL = "download_url";

    private static final String OFFLINE_CREATED_BY = "created_by";

    private static final String OFFLINE_MODIFIED_BY = "modified_by";

    private static final String OFFLINE_CREATED_TIME = "created_time";

    private static final String OFFLINE_MODIFIED_TIME = "modified_time";

    public static final String TABLE_OFFLINE_FILES = "table_offline_files";

    /**
     * Holds 1 or 0, converted from the boolean passed to insertOffLineFiles.
     */
    private static final String IS_FILE_OFFLINE = "is_offline_file";


    /**
     * Holds whatever int the caller passes on insert; offlineFileMigration later sets it to 1.
     */
    public static final String IS_FILE_MIGRATED = "is_file_migrated";

    /**
     * The composite primary key lets one file appear once per parent, so the same file id can have
     * several rows. Every column is TEXT except the two flags, which default to 0 when an insert
     * leaves them out.
     */
    public static final String CREATE_OFFLINE_FILE = "CREATE TABLE " + TABLE_OFFLINE_FILES + "("+

            "offline_team_id TEXT"+","+

            "offline_workspace_id TEXT"+","+

            "offline_workspace_name TEXT"+","+

            "offline_file_id TEXT"+","+
            "offline_parent_id TEXT"+","+

            "offline_file_name TEXT"+","+

            "offline_file_path TEXT"+","+

            "file_type TEXT"+","+

            "file_extn TEXT"+","+

            "file_icon_class TEXT"+","+

            "offline_time TEXT"+","+

            "thumbnail_url TEXT"+","+
            "download_url TEXT"+","+

            "created_by TEXT"+","+

            "modified_by TEXT"+","+

            "created_time TEXT"+","+

            "modified_time TEXT"+","+

            "is_offline_file INTEGER default 0"+","+
            "is_file_migrated INTEGER default 0"+", "+
            "PRIMARY KEY (" + OFFLINE_FILE_ID + "," + OFFLINE_PARENT_ID + "))";

    /**
     * Insert records into offline files
     *
     * @param files - Cached Files
     */

    public static synchronized void insertOffLineFiles(Files files, OfflineFilesModel offlineFileModel, boolean isOfflineFile,int isOfflineMigrated) {



        // This returns early only when both inputs are null. Each input is dereferenced below
        // inside the try, and the catch only logs, so any exception leaves no row written.
        if (files == null && offlineFileModel == null)
            return;
        try {
            ContentValues values = new ContentValues();

            // Team, workspace, workspace name and local path come from the model; the ids, names,
            // URLs, users and times below come from the Files object.
            values.put(OFFLINE_TEAM_ID, offlineFileModel.getOfflineTeamID());
            values.put(OFFLINE_WORKSPACE_ID, offlineFileModel.getOfflineWorkspaceID());
            values.put(OFFLINE_WORKSPACE_NAME, offlineFileModel.getOfflineWorkspaceName());
            values.put(OFFLINE_FILE_PATH, offlineFileModel.getOfflineFilePath());
            values.put(OFFLINE_FILE_ID, files.getResourceId());
            values.put(OFFLINE_PARENT_ID, files.getParentId());
            values.put(OFFLINE_FILE_NAME, files.name);
            values.put(OFFLINE_FILE_TYPE, files.getType());
            values.put(OFFLINE_FILE_EXTN, files.getExtn());
            values.put(OFFLINE_FILE_ICON_CLASS, files.getIconClass());
            // The offline time is the moment of this insert, not a value from either input.
            values.put(OFFLINE_TIME, System.currentTimeMillis());
            values.put(OFFLINE_FILE_THUMBNAIL_URL, files.getThumbnailUrl());
            values.put(OFFLINE_FILE_DOWNLOAD_URL, files.getDownloadUrl());
            values.put(OFFLINE_CREATED_BY, files.getCreatedBy());
            values.put(OFFLINE_MODIFIED_BY, files.getModifiedBy());
            values.put(OFFLINE_MODIFIED_TIME, files.getModifiedTimeInMillisecond());
            values.put(OFFLINE_CREATED_TIME, files.getCreatedTimeInMillisecond());
            values.put(IS_FILE_MIGRATED, isOfflineMigrated);
            // Stored as 1 for true and 0 for false; the reader turns any nonzero value back into
            // true.
            values.put(IS_FILE_OFFLINE, isOfflineFile?1:0);
            // Writes through the content resolver, not the direct database handle the other
            // methods use, so whatever the provider does on insert applies here.
            WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_OFFLINE_FILES), values);
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader insertOffLineFiles fileName:" + files.name+ ":" + isOfflineFile);
        } catch (Exception e) {
            // Failures are only logged; the caller gets no signal that the row was not stored.
            e.printStackTrace();
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader insertOffLineFiles Exception:" + e.toString());
        }

    }

    public static List<OfflineFilesModel> getOfflineFilesList(String selection, String[] selectionArgs) {

        // Stays null when the resolver returns no cursor, so callers see null in that case and an
        // empty list when the query matched nothing.
        List<OfflineFilesModel> offlineFilesList = null;

        // A null projection asks for all columns, which getOfflineFilesFromCursor needs because it
        // looks up every column by name.
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_OFFLINE_FILES), null, selection, selectionArgs, OFFLINE_TEAM_ID);

        if (cursor != null) {
            PrintLogUtils.getInstance().printLog(1, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader getOfflineFilesList Cursor----");
            // The cursor is closed inside getOfflineFilesFromCursor, so it must not be used after
            // this call.
            offlineFilesList = getOfflineFilesFromCursor(cursor);
        } else {
            PrintLogUtils.getInstance().printLog(1, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader getOfflineFilesList Cursor NULL------");
        }
        return offlineFilesList;
    }

    public static List<OfflineFilesModel> getOfflineFilesFromCursor(Cursor cursor) {

        List<OfflineFilesModel> offlineFilesList = new ArrayList<OfflineFilesModel>();

        // Rewinds to before the first row, so reading starts at row one even if the caller already
        // moved the cursor.
        cursor.moveToPosition(-1);

        try {

            while (cursor.moveToNext()) {

                OfflineFilesModel offlineFilesModel = new OfflineFilesModel();

                // Each value is looked up by column name, so the cursor must contain every column
                // of the offline table.
                offlineFilesModel.setOfflineTeamID(cursor.getString(cursor.getColumnIndex(OFFLINE_TEAM_ID)));

                offlineFilesModel.setOfflineWorkspaceID(cursor.getString(cursor.getColumnIndex(OFFLINE_WORKSPACE_ID)));

                offlineFilesModel.setOfflineWorkspaceName(cursor.getString(cursor.getColumnIndex(OFFLINE_WORKSPACE_NAME)));

                offlineFilesModel.setOfflineFileID(cursor.getString(cursor.getColumnIndex(OFFLINE_FILE_ID)));

                offlineFilesModel.setOfflineParentID(cursor.getString(cursor.getColumnIndex(OFFLINE_PARENT_ID)));

                offlineFilesModel.setOfflineFileName(cursor.getString(cursor.getColumnIndex(OFFLINE_FILE_NAME)));

                offlineFilesModel.setOfflineFilePath(cursor.getString(cursor.getColumnIndex(OFFLINE_FILE_PATH)));

                offlineFilesModel.setOfflineFileType(cursor.getString(cursor.getColumnIndex(OFFLINE_FILE_TYPE)));

                offlineFilesModel.setOfflineFileExtn(cursor.getString(cursor.getColumnIndex(OFFLINE_FILE_EXTN)));

                offlineFilesModel.setOfflineFileIconClass(cursor.getString(cursor.getColumnIndex(OFFLINE_FILE_ICON_CLASS)));

                // The millisecond value stored on insert comes back as its digit string, for
                // example 1234 is read as "1234".
                offlineFilesModel.setOfflineFileTime(cursor.getString(cursor.getColumnIndex(OFFLINE_TIME)));

                offlineFilesModel.setOfflineThumbnailURL(cursor.getString(cursor.getColumnIndex(OFFLINE_FILE_THUMBNAIL_URL)));

                offlineFilesModel.setOfflineDownloadURL(cursor.getString(cursor.getColumnIndex(OFFLINE_FILE_DOWNLOAD_URL)));

                offlineFilesModel.setOfflineCreatedBy(cursor.getString(cursor.getColumnIndex(OFFLINE_CREATED_BY)));

                offlineFilesModel.setOfflineModifiedBy(cursor.getString(cursor.getColumnIndex(OFFLINE_MODIFIED_BY)));

                offlineFilesModel.setOfflineCreatedTime(cursor.getString(cursor.getColumnIndex(OFFLINE_CREATED_TIME)));

                offlineFilesModel.setOfflineModifiedTime(cursor.getString(cursor.getColumnIndex(OFFLINE_MODIFIED_TIME)));

                // Any nonzero flag maps to true, and 0 maps to false.
                offlineFilesModel.setOfflineFile(cursor.getInt(cursor.getColumnIndex(IS_FILE_OFFLINE)) != 0);

                // The migrated flag is passed through as an int, unchanged.
                offlineFilesModel.setIsOfflineMigrated(cursor.getInt(cursor.getColumnIndex(IS_FILE_MIGRATED)));

                offlineFilesList.add(offlineFilesModel);
            }

        } catch (Exception e) {
            // An exception ends the loop; rows read before it stay in the returned list.
            e.printStackTrace();
        } finally {
            // The cursor is closed whether or not reading succeeded, so this method owns the
            // cursor it is given.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        PrintLogUtils.getInstance().printLog(1, "----OffLineFilesLoader----", "-----Check getOfflineFilesFromCursor Size:" + offlineFilesList.size());
        return offlineFilesList;
    }

    /**
     * Checks whether an offline record exists for the given file id
     *
     * @param fileID fileID
     * @return false if the query found no row, true otherwise
     */
    public static boolean isOffLineFileIDExists(String fileID) {
        Cursor cursor = null;
        String query = "select " + OFFLINE_FILE_ID + " from " + TABLE_OFFLINE_FILES + " where " + OFFLINE_FILE_ID + " = ?";
        try {
            // String.valueOf turns a null fileID into the text "null", which is then matched
            // literally.
            cursor = DataBaseManager.getInstance().getDatabase().rawQuery(query, new String[]{String.valueOf(fileID)});

        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader isOffLineFileIDExists Exception:" + e.toString());

            return false;
        }
        // A query that returns zero rows means no file with this id exists under any parent.
        if (cursor != null && cursor.getCount() <= 0) {
            cursor.close();
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader isOffLineFileIDExists false:" + fileID);
            return false;
        }
        if (cursor != null) {
            cursor.close();
        }
        PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader isOffLineFileIDExists true:" + fileID);

        return true;
    }

    /**
     * With no parent the check matches the file id under any parent; with a parent it matches the
     * exact primary-key pair.
     */
    public static boolean isOfflineFile(String fileID, String parentID){
        if (parentID==null){
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader isOfflineFile:" + fileID + ":" + parentID);
            return DataBaseManager.getInstance().isRowExist(TABLE_OFFLINE_FILES,  OFFLINE_FILE_ID + " = ? ",new String[]{fileID});
        }
        return DataBaseManager.getInstance().isRowExist(TABLE_OFFLINE_FILES,  OFFLINE_FILE_ID + " = ? AND " + OFFLINE_PARENT_ID + " = ? ", new String[]{fileID, parentID});
    }
    /**
     * Checks for a row with this file id in this workspace whose offline flag is at least
     * isOfflineValue.
     */
    public static boolean isOfflineFileIDExists(String fileID, String workspaceID,int isOfflineValue) {
        Cursor cursor = null;
        // The EXISTS query always yields one row with one column. The quoted number is compared
        // against an INTEGER column, so SQLite converts it to a number. For example,
        // isOfflineValue 1 matches only rows flagged 1, while 0 matches flagged and unflagged rows
        // alike.
        String query = "select case when exists ( select * from [" + TABLE_OFFLINE_FILES + "] where " + IS_FILE_OFFLINE + " >= '"+isOfflineValue+"' AND " + OFFLINE_WORKSPACE_ID + " = ? AND " + OFFLINE_FILE_ID + " = ?) THEN CAST(1 AS BIT) ELSE CAST(0 AS BIT) END";

        PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader isOfflineFileIDExists Query:" + query);

        try {
            // Arguments are given as workspace then file id, matching the order of the two
            // placeholders.
            cursor = DataBaseManager.getInstance().getDatabase().rawQuery(query, new String[]{String.valueOf(workspaceID), String.valueOf(fileID)});

        } catch (Exception e) {
            // After an exception the cursor stays null and the method falls through to return
            // false.
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader isOfflineFileIDExists Exception:" + e.toString());

        }
        if (cursor != null){
            cursor.moveToFirst();
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader isOfflineFileIDExists getCount:" + cursor.getColumnIndex(OFFLINE_FILE_ID));
            // Reads the single result column, which is 1 when a match exists and 0 otherwise.
            int offset = cursor.getInt(0);
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader isOfflineFileIDExists offset:" + offset);
            cursor.close();
            // The query yields 1 when a matching row exists; that case returns true.
            if (offset != 0) {

            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader isOfflineFileIDExists offset:" + offset);

                return true;

            }
        }
        PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader isOfflineFileIDExists true:" + fileID);

        return false;
    }


    public static void deleteOfflineTable(){
        PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader deleteOfflineTable---------" );
        // Removes every row but keeps the table. It runs directly on the database, not through the
        // content resolver used for inserts.
        DataBaseManager.getInstance().getDatabase().delete(TABLE_OFFLINE_FILES, null, null);
    }

    public static void deleteOfflineSingleRecord(String fileID, String parentID){
        // A null file id deletes nothing.
        if (fileID != null) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader deleteOfflineSingleRecord---------" );
            if (parentID != null) {
                // With both ids given, this removes at most the one row with that primary key.
                DataBaseManager.getInstance().deleteRecord(TABLE_OFFLINE_FILES, new String[]{OFFLINE_FILE_ID, OFFLINE_PARENT_ID}, new String[]{fileID, parentID});
            } else {
                // Without a parent id, this removes the file's rows under every parent.
                DataBaseManager.getInstance().deleteRecord(TABLE_OFFLINE_FILES, new String[]{OFFLINE_FILE_ID}, new String[]{fileID});
            }
        }
    }
    public static void deleteAllRecord(String workspaceID){
        PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader deleteAllRecord---------" );
            // Removes every row whose workspace id matches the argument.
            DataBaseManager.getInstance().deleteRecord(TABLE_OFFLINE_FILES, new String[]{OFFLINE_WORKSPACE_ID}, new String[]{workspaceID});
    }

    public static void offlineFileMigration(String fileID){
        if (fileID!=null) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "----OffLineFilesLoader----", "-----Check OffLineFilesLoader offlineFileMigration:" + fileID);
            // Sets the migrated flag to 1 on every row with this file id, whatever its parent.
            DataBaseManager.getInstance().updateSingleIntRecord(TABLE_OFFLINE_FILES, IS_FILE_MIGRATED, 1, OFFLINE_FILE_ID + " = ? ", new String[]{fileID});
        }

    }
}
