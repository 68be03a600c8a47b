/*
 * Stores and reads who shared a file, when and with whom, in a share-data table keyed by file id,
 * through the app's content provider. Queries on the share-data URL go through
 * getShareDataListFromCursor, which maps each row to ShareData and closes the cursor.
 * insertShareDataList writes a whole list in one bulkInsert under a single file id.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.util.ShareData;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShareDataLoader{

    public static final String TABLE_SHARE_DATA = "table_share_data";

    public static final String SHARE_DATA_FILE_ID = "share_file_id";
    public static final String SHARE_DATA_SHARED_BY = "shared_by";
    public static final String SHARE_DATA_SHARED_TIME = "shared_time";
    public static final String SHARE_DATA_SHARED_TIME_IN_MILLIS = "shared_time_in_millis";
    public static final String SHARE_DATA_SHARED_TO = "shared_to";

    /**
     * The file id column is not requested, so ShareData objects read back carry no file id. The
     * readers look columns up by name, so each column they read must stay listed.
     */
    public static String[] shareDataProjection = {
            SHARE_DATA_SHARED_BY,
            SHARE_DATA_SHARED_TIME,
            SHARE_DATA_SHARED_TIME_IN_MILLIS,
            SHARE_DATA_SHARED_TO,
            TABLE_SHARE_DATA
    };

    /**
     * The file id is the primary key, so the table holds one row per file id. The foreign key ties
     * that id to file_id in table_files_info with ON DELETE CASCADE.
     */
    public static final String CREATE_SHARE_DATA = "CREATE TABLE " + TABLE_SHARE_DATA +
            "(" + SHARE_DATA_FILE_ID + " " + "TEXT" + " " + "PRIMARY KEY," +
            SHARE_DATA_SHARED_BY + " " + "TEXT," +
            SHARE_DATA_SHARED_TIME + " " + "TEXT," +
            SHARE_DATA_SHARED_TIME_IN_MILLIS + " " + "TEXT," +
            SHARE_DATA_SHARED_TO + " " + "TEXT, FOREIGN KEY (" + SHARE_DATA_FILE_ID + ") REFERENCES " +
            "table_files_info" + "(" + "file_id" + ") ON DELETE CASCADE)";

    public String getItem() {
        return null;
    }


    /**
     * Returns only the first row even when several match; the list reader has already closed the
     * cursor.
     */
    public static ShareData getShareDataObject(String whereClause, String[] selectionArgs) {
        Cursor shareDataCursor = getCursor(whereClause, selectionArgs);
        try {
            ArrayList<ShareData> shareDataArrayList = getShareDataListFromCursor(shareDataCursor);
            return shareDataArrayList.get(0);
        } catch (Exception e) {
            // No cursor or no rows: fall through to null
        }
        return null;
    }


    /**
     * Returns an empty list when there are no rows. The query's cursor must be non-null, because
     * the reader calls moveToPosition on it before its try block.
     */
    public static ArrayList<ShareData> getShareDataList(String whereClause, String[] selectionArgs) {
        Cursor shareDataCursor = WorkDriveApplication.Companion.getContentResolver().query
                (Uri.parse(DocsDbContentProvider.URL_SHARE_DATA),
                        shareDataProjection, whereClause,
                        selectionArgs, ShareDataLoader.SHARE_DATA_FILE_ID);
        Logger.INSTANCE.print("-----Check getShareDataList shareDataCursor:" + shareDataCursor, "----ShareDataLoader----", 1);
        return getShareDataListFromCursor(shareDataCursor);
    }


    private static Cursor getCursor(String whereClause, String[] selectionArgs) {
        return WorkDriveApplication.Companion.getContentResolver().query
                (Uri.parse(DocsDbContentProvider.URL_SHARE_DATA),
                        shareDataProjection, whereClause,
                        selectionArgs, ShareDataLoader.SHARE_DATA_FILE_ID);
    }

    /**
     * Unlike the settings loader, this builds a CursorLoader even for a null where clause, which
     * then loads every row; no sort order is passed.
     */
    public static CursorLoader getCursor(Context context, String whereClause, String[] selectionArgs) {
        return new CursorLoader(context,
                Uri.parse(DocsDbContentProvider.URL_SHARE_DATA), shareDataProjection,
                whereClause, selectionArgs, null);
    }

    /**
     * Rewinds to before the first row and then reads every row. The millisecond time is stored as
     * TEXT and parsed with Long.parseLong, so a null or non-numeric value throws and ends the loop
     * early. Once the try is entered, the cursor is closed on every path.
     */
    public static ArrayList<ShareData> getShareDataListFromCursor(Cursor cursor){
        ShareData shareData;
        ArrayList<ShareData> shareDataArrayList = new ArrayList<>();
        cursor.moveToPosition(-1);
        try{
            while (cursor.moveToNext()){
                shareData = new ShareData();
                shareData.setSharedBy(cursor.getString(cursor.getColumnIndex(SHARE_DATA_SHARED_BY)));
                shareData.setSharedTime(cursor.getString(cursor.getColumnIndex(SHARE_DATA_SHARED_TIME)));
                shareData.setSharedTimeInMillis(Long.parseLong(cursor.getString(cursor.getColumnIndex(SHARE_DATA_SHARED_TIME_IN_MILLIS))));
                shareData.setSharedTo(cursor.getString(cursor.getColumnIndex(SHARE_DATA_SHARED_TO)));
                shareDataArrayList.add(shareData);
            }
        }
        catch (Exception e){
            // Rows read before the failure are still returned
        }
        finally {
            if(!cursor.isClosed()){
                cursor.close();
            }
        }
        return shareDataArrayList;
    }

    /**
     * Writes the list in one bulkInsert with the same fileId on every row. A null or empty list
     * does nothing, and failures are only logged. Null fields are left out of the values, and a
     * null fileId leaves out the key column.
     */
    public static synchronized void insertShareDataList(List<ShareData> shareDataArrayList, String fileId) {
        try {

            if (shareDataArrayList == null || shareDataArrayList.isEmpty()) {
                return;
            }
            int i = 0;
            int size = shareDataArrayList.size();
            ContentValues[] contentValues = new ContentValues[size];

            while (i < size) {
                ContentValues values = new ContentValues();
                if (fileId != null) {
                    values.put(SHARE_DATA_FILE_ID, fileId);
                }

                if (shareDataArrayList.get(i).getSharedBy() != null) {
                    values.put(SHARE_DATA_SHARED_BY, shareDataArrayList.get(i).getSharedBy());
                }
                if (shareDataArrayList.get(i).getSharedTime() != null) {
                    values.put(SHARE_DATA_SHARED_TIME, shareDataArrayList.get(i).getSharedTime());
                }
                // Put without a null check, unlike the other fields, and read back through
                // Long.parseLong.
                values.put(SHARE_DATA_SHARED_TIME_IN_MILLIS, shareDataArrayList.get(i).getSharedTimeInMillis());
                if (shareDataArrayList.get(i).getSharedTo() != null) {
                    values.put(SHARE_DATA_SHARED_TO, shareDataArrayList.get(i).getSharedTo());
                }

                contentValues[i] = values;
                i++;
            }
            WorkDriveApplication.Companion.getContentResolver()
                    .bulkInsert(Uri.parse(DocsDbContentProvider.URL_SHARE_DATA), contentValues);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check BulkInsert ShareDataLoader Exception:" + e.toString(), "----ShareDataLoader----", 3);
        }
    }


    /**
     * Maps only the current row, without moving or closing the cursor. It throws
     * NumberFormatException when the millisecond text is null or not a number.
     */
    public static synchronized ShareData getShareDataFromCursor(Cursor cursor){
        ShareData shareData = new ShareData();
        shareData.setSharedBy(cursor.getString(cursor.getColumnIndex(SHARE_DATA_SHARED_BY)));
        shareData.setSharedTime(cursor.getString(cursor.getColumnIndex(SHARE_DATA_SHARED_TIME)));
        shareData.setSharedTimeInMillis(Long.parseLong(cursor.getString(cursor.getColumnIndex(SHARE_DATA_SHARED_TIME_IN_MILLIS))));
        shareData.setSharedTo(cursor.getString(cursor.getColumnIndex(SHARE_DATA_SHARED_TO)));
        return shareData;
    }

}
