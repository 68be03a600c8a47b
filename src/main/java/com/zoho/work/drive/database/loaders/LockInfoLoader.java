/*
 * Maps lock records between the content provider's lock-info URI and LockInfo objects. Reads query
 * DocsDbContentProvider.URL_LOCK_INFO with a shared projection, and getLockInfoListFromCursor
 * turns each cursor into objects and then closes it. CREATE_LOCK_INFO holds DDL for a table built
 * from the same column constants, so schema, queries, reads and writes all agree on names. Writes
 * build one ContentValues per LockInfo and send the whole batch in a single bulkInsert.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.LockInfo;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class LockInfoLoader {

    public String getItem() {
        return null;
    }

    /**
     * Column names used at once as DDL columns, projection entries, cursor lookups and
     * ContentValues keys, so a rename here reaches all four uses.
     */
    public static final String LOCKED_ID="lock_info_id";
    public static final String LOCKED_BY="Locked_by";
    public static final String LOCKED_TIME="locked_time";
    public static final String LOCKED_CHECK_IN_NOTES="locked_check_in_notes";
    public static final String LOCKED_BY_ZUID="locked_by_zuid";
    public static final String IS_LOCKED="is_locked";
    public static final String LOCKED_VERSION="locked_version";

    public static final String TABLE_LOCK_INFO = "table_lock_info";
    /**
     * LOCKED_ID is the primary key, so no two rows share an id; IS_LOCKED is the only INTEGER
     * column and holds the flag that reads turn back into a boolean.
     */
    public static final String CREATE_LOCK_INFO = "CREATE TABLE " + TABLE_LOCK_INFO +
            "(" + LOCKED_ID + " TEXT PRIMARY KEY,"
            + LOCKED_BY + " TEXT,"
            + LOCKED_TIME + " TEXT,"
            + LOCKED_CHECK_IN_NOTES + " TEXT,"
            + LOCKED_BY_ZUID + " TEXT,"
            + IS_LOCKED + " INTEGER,"
            + LOCKED_VERSION +" TEXT)";

    /**
     * Columns requested by every query and CursorLoader in this class.
     */
    public static String[] projection = {LOCKED_ID,LOCKED_BY,LOCKED_TIME,LOCKED_CHECK_IN_NOTES,LOCKED_BY_ZUID,IS_LOCKED,LOCKED_VERSION,TABLE_LOCK_INFO};

    /**
     * Returns the first matching row in id order, or null when nothing matches: an empty list
     * makes get(0) throw, and a null cursor fails on the converter's moveToPosition, both ending
     * in the catch. For example, a filter matching ids "b" and "a" returns the "a" lock.
     */
    public LockInfo getLockInfoObject(String whereClause, String[] args) {
        Cursor c = getCursor(whereClause, args);
        try {
            return getLockInfoListFromCursor(c).get(0);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check getLockInfoObject:"+e.toString(), "----LockInfoLoader----", 1);
            return null;
        }
    }


    /**
     * Same query as getCursor but returns every matching row; the converter closes the cursor, so
     * the caller never holds it.
     */
    public static ArrayList<LockInfo> getLockInfoList(String whereClause, String[] args) {
        Cursor cursor=WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_LOCK_INFO), projection, whereClause, args, LOCKED_ID);
        Logger.INSTANCE.print("-----Check getLock cursor:"+cursor, "----LockInfoLoader----", 1);
        return getLockInfoListFromCursor(cursor);
    }

    private static Cursor getCursor(String whereClause, String[] args) {

        // Sorted by LOCKED_ID, so getLockInfoObject's first row is the smallest id in the
        // database's text order.
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_LOCK_INFO), projection, whereClause, args, LOCKED_ID);
    }

    /**
     * Builds an asynchronous loader for UI use; its sort order is null, so rows arrive in the
     * provider's default order rather than by id, and the loader manages the cursor it delivers.
     */
    public static CursorLoader getCursor(Context context,String whereClause, String[] args) {

        return new CursorLoader(context, Uri.parse(DocsDbContentProvider.URL_LOCK_INFO), projection, whereClause, args, null);
    }

    /**
     * Converts every row and always closes the cursor afterwards, so callers must not reuse it.
     * Rewinding to -1 first makes the loop start at row 0 whatever position the cursor was left
     * at.
     */
    public static ArrayList<LockInfo> getLockInfoListFromCursor(Cursor cursor) {

        ArrayList<LockInfo> lockInfoList = new ArrayList<>();
        cursor.moveToPosition(-1);
        try {
            // The catch sits outside this loop, so a failing read ends the loop and only the rows
            // built before it are returned.
            while (cursor.moveToNext()) {
                LockInfo lockInfoObj = new LockInfo();
                lockInfoObj.setId(cursor.getString(cursor.getColumnIndex(LOCKED_ID)));
                lockInfoObj.setLockedBy(cursor.getString(cursor.getColumnIndex(LOCKED_BY)));
                lockInfoObj.setLockedTime(cursor.getString(cursor.getColumnIndex(LOCKED_TIME)));
                lockInfoObj.setCheckinNotes(cursor.getString(cursor.getColumnIndex(LOCKED_CHECK_IN_NOTES)));
                lockInfoObj.setLockedByZuid(cursor.getString(cursor.getColumnIndex(LOCKED_BY_ZUID)));
                // The lock flag is true only when the stored integer is exactly 1; 0 or any other
                // number gives false.
                lockInfoObj.setIsLocked(cursor.getInt(cursor.getColumnIndex(IS_LOCKED)) == 1);
                lockInfoObj.setVersion(cursor.getString(cursor.getColumnIndex(LOCKED_VERSION)));
                lockInfoList.add(lockInfoObj);
            }
        } catch (Exception e) {
            // the rows read so far are returned
        } finally {
            if(!cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check getLockInfoList Size:"+lockInfoList.size(), "----LockInfoLoader----", 1);
        return lockInfoList;
    }

    /**
     * Writes the given locks in one bulkInsert; being static synchronized, it never runs at the
     * same time as the class's other synchronized method. Null or empty input returns without
     * touching the provider, and any exception is logged rather than rethrown.
     */
    public static synchronized void insertLockInfo(List<LockInfo> lockInfoList, String customProjection) {

        try {
            if (lockInfoList == null || lockInfoList.size() == 0) {
                return;
            }
            int arraySize1 = lockInfoList.size();

            ContentValues[] contentValues = new ContentValues[arraySize1];
            for (int i = 0; i < arraySize1; i++) {
                ContentValues cv = new ContentValues();
                // Each field is put only when non-null, so a missing value leaves its column out
                // of this row's values; a lock with just an id "x" and a lockedBy set yields two
                // values.
                if(lockInfoList.get(i).getId()!=null){
                    cv.put(LOCKED_ID,lockInfoList.get(i).getId());
                }
                if(lockInfoList.get(i).getLockedBy()!=null){
                    cv.put(LOCKED_BY,lockInfoList.get(i).getLockedBy());
                }
                if(lockInfoList.get(i).getLockedTime()!=null){
                    cv.put(LOCKED_TIME,lockInfoList.get(i).getLockedTime());
                }
                if(lockInfoList.get(i).getCheckinNotes()!=null){
                    cv.put(LOCKED_CHECK_IN_NOTES,lockInfoList.get(i).getCheckinNotes());
                }if(lockInfoList.get(i).getLockedByZuid()!=null){
                    cv.put(LOCKED_BY_ZUID,lockInfoList.get(i).getLockedByZuid());
                }
                if(lockInfoList.get(i).getIsLocked()!=null){
                    cv.put(IS_LOCKED,lockInfoList.get(i).getIsLocked());
                }
                if(lockInfoList.get(i).getVersion()!=null){
                    cv.put(LOCKED_VERSION,lockInfoList.get(i).getVersion());
                }
                Logger.INSTANCE.print("-----Check DB insertLockInfo LockInfoBulkInsert VERSION:"+lockInfoList.get(i).getId(), "----LockInfoLoader----", 3);
                contentValues[i] = cv;
            }
            int rowInserted = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_LOCK_INFO),contentValues);
            Logger.INSTANCE.print("-----Check BulkInsert LockInfoLoader:"+rowInserted, "----LockInfoLoader----", 3);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check BulkInsert LockInfoLoader Exception:"+e.toString(), "----LockInfoLoader----", 3);
        }
    }



    /**
     * Reads only the row the cursor already points at, without moving or closing it, so the caller
     * must position the cursor and keeps ownership of it; unlike the list converter, a read
     * failure here propagates to the caller.
     */
    public static synchronized LockInfo getLockInfoFromCursor(Cursor cursor) {

        LockInfo lockInfoObj = new LockInfo();
        lockInfoObj.setId(cursor.getString(cursor.getColumnIndex(LOCKED_ID)));
        lockInfoObj.setLockedBy(cursor.getString(cursor.getColumnIndex(LOCKED_BY)));
        lockInfoObj.setLockedTime(cursor.getString(cursor.getColumnIndex(LOCKED_TIME)));
        lockInfoObj.setCheckinNotes(cursor.getString(cursor.getColumnIndex(LOCKED_CHECK_IN_NOTES)));
        lockInfoObj.setLockedByZuid(cursor.getString(cursor.getColumnIndex(LOCKED_BY_ZUID)));
        lockInfoObj.setIsLocked(cursor.getInt(cursor.getColumnIndex(IS_LOCKED))==1);
        lockInfoObj.setVersion(cursor.getString(cursor.getColumnIndex(LOCKED_VERSION)));
        return lockInfoObj;
    }


}
