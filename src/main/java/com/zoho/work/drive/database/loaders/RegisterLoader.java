/*
 * Maps registration records between the provider's register URI and Register objects, on the same
 * pattern as the lock loader. Queries hit DocsDbContentProvider.URL_REGISTER with a shared
 * projection, a converter turns each cursor into objects and closes it, and a bulk writer sends
 * one ContentValues per object. Two fields are converted on the way: the created and modified
 * times sit in TEXT columns and are parsed with Long.parseLong when read, and the self links pass
 * through DbUtils as one string column.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.Register;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DbUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class RegisterLoader {

    public String getItem() {
        return null;
    }

    /**
     * Column names used as DDL columns, projection entries, cursor lookups and ContentValues keys
     * alike.
     */
    public static final String REGISTER_ID="registerId";
    public static final String REGISTER_LINK_ID="linkId";
    public static final String REGISTER_USER_ID="userID";
    public static final String REGISTER_USER_NAME="userName";
    public static final String REGISTER_CREATED_TIME_IN_MILLIS="createdTimeInMillis";
    public static final String REGISTER_MODIFIED_TIME_IN_MILLIS="modifiedTimeInMillis";
    public static final String REGISTER_GUEST_INDEX="guestIndex";
    public static final String REGISTER_SELF_LINKS="selfLinks";

    public static final String TABLE_REGISTER = "table_register";
    /**
     * The two time columns are TEXT although they carry millisecond counts, so every read parses
     * them back into longs; REGISTER_ID is the primary key.
     */
    public static final String CREATE_REGISTER_TABLE = "CREATE TABLE " + TABLE_REGISTER +
            "(" + REGISTER_ID + " TEXT PRIMARY KEY,"
            + REGISTER_LINK_ID + " TEXT,"
            + REGISTER_USER_ID + " TEXT,"
            + REGISTER_USER_NAME + " TEXT,"
            + REGISTER_CREATED_TIME_IN_MILLIS + " TEXT,"
            + REGISTER_MODIFIED_TIME_IN_MILLIS + " TEXT,"
            + REGISTER_GUEST_INDEX + " INTEGER,"
            + REGISTER_SELF_LINKS + " TEXT)";

    /**
     * Columns requested by each query and CursorLoader in this class.
     */
    public static String[] registerProjection = {REGISTER_ID,REGISTER_LINK_ID,REGISTER_USER_ID,REGISTER_USER_NAME,REGISTER_CREATED_TIME_IN_MILLIS,REGISTER_MODIFIED_TIME_IN_MILLIS,REGISTER_GUEST_INDEX,REGISTER_SELF_LINKS,TABLE_REGISTER};


    /**
     * Returns the first match in registerId order, or null: an empty result makes get(0) throw,
     * and a null cursor fails on the converter's moveToPosition, both caught here. Unlike the lock
     * loader, this path logs nothing.
     */
    public Register getRegisterObject(String whereClause, String[] args) {
        Cursor c = getCursor(whereClause, args);
        try {
            return getRegisterListFromCursor(c).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns every matching row in registerId order; the converter closes the cursor.
     */
    public static ArrayList<Register> getRegisterList(String whereClause, String[] args) {
        Cursor cursor=WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_REGISTER), registerProjection, whereClause, args, REGISTER_ID);
        Logger.INSTANCE.print("-----Check getRegisterList:"+cursor, "----RegisterLoader----", 1);
        return getRegisterListFromCursor(cursor);
    }

    private static Cursor getCursor(String whereClause, String[] args) {

        // Sorted by REGISTER_ID, so getRegisterObject's first row is the smallest id in text
        // order.
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_REGISTER), registerProjection, whereClause, args, REGISTER_ID);
    }

    public static CursorLoader getCursor(Context context, String whereClause, String[] args) {

        // Loader for UI use with a null sort order, so its rows come in the provider's default
        // order rather than by registerId.
        return new CursorLoader(context, Uri.parse(DocsDbContentProvider.URL_REGISTER), registerProjection, whereClause, args, null);
    }

    /**
     * Converts every row and always closes the cursor afterwards; rewinding to -1 first makes the
     * loop begin at row 0 whatever the cursor's prior position.
     */
    public static ArrayList<Register> getRegisterListFromCursor(Cursor cursor) {

        ArrayList<Register> registerList = new ArrayList<>();
        cursor.moveToPosition(-1);
        try {
            while (cursor.moveToNext()) {
                Register registerObj = new Register();
                registerObj.registerId = cursor.getString(cursor.getColumnIndex(REGISTER_ID));
                registerObj.linkId = cursor.getString(cursor.getColumnIndex(REGISTER_LINK_ID));
                registerObj.setUserID(cursor.getString(cursor.getColumnIndex(REGISTER_USER_ID)));
                registerObj.setUserName(cursor.getString(cursor.getColumnIndex(REGISTER_USER_NAME)));
                // Long.parseLong throws on a null or non-numeric time, and the catch outside the
                // loop then stops reading: with rows 1 and 3 valid and row 2 holding a NULL
                // created time, only row 1 is returned.
                registerObj.setCreatedTimeInMillis(Long.parseLong(cursor.getString(cursor.getColumnIndex(REGISTER_CREATED_TIME_IN_MILLIS))));
                registerObj.setModifiedTimeInMillis(Long.parseLong(cursor.getString(cursor.getColumnIndex(REGISTER_MODIFIED_TIME_IN_MILLIS))));
                registerObj.setGuestIndex(cursor.getInt(cursor.getColumnIndex(REGISTER_GUEST_INDEX)));
                registerObj.setSelfLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(REGISTER_SELF_LINKS))));
                registerList.add(registerObj);
            }
        } catch (Exception e) {
            // the rows read so far are returned
        } finally {
            if(!cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check getRegisterListFromCursor Size:"+registerList.size(), "----RegisterLoader----", 1);
        return registerList;
    }



    /**
     * Writes the list in one bulkInsert to the register URI; being static synchronized, it never
     * overlaps getRegisterFromCursor. Null or empty lists return early, and exceptions are logged,
     * not rethrown.
     */
    public static synchronized void insertRegisterList(List<Register> registerList) {
        try {
            if (registerList == null || registerList.size() == 0) {
                return;
            }

            int arraySize = registerList.size();

            Register registerObj;

            ContentValues[] contentValues = new ContentValues[arraySize];
            for (int i = 0; i < arraySize; i++) {

                ContentValues cv = new ContentValues();
                registerObj = registerList.get(i);

                // Nullable fields are put only when present, so a missing value leaves its column
                // out of this row's values.
                if (registerObj.registerId != null) {
                    cv.put(REGISTER_ID, registerObj.registerId);
                }
                if (registerObj.linkId != null) {
                    cv.put(REGISTER_LINK_ID, registerObj.linkId);
                }
                if (registerObj.getUserID() != null) {
                    cv.put(REGISTER_USER_ID, registerObj.getUserID());
                }
                if (registerObj.getUserName() != null) {
                    cv.put(REGISTER_USER_NAME, registerObj.getUserName());
                }
                // Both times are put without a null check, unlike the other fields; the TEXT
                // column stores the numbers as text that the read path parses back.
                cv.put(REGISTER_CREATED_TIME_IN_MILLIS, registerObj.getCreatedTimeInMillis());
                cv.put( REGISTER_MODIFIED_TIME_IN_MILLIS, registerObj.getModifiedTimeInMillis());

                if (registerObj.getGuestIndex() != null) {
                    cv.put(REGISTER_GUEST_INDEX, registerObj.getGuestIndex());
                }
                if (registerObj.getSelfLinks() != null) {
                    // The links object is stored as one string built by
                    // DbUtils.createLinksJsonString and rebuilt by DbUtils.setLinksObject on read.
                    cv.put(REGISTER_SELF_LINKS, DbUtils.createLinksJsonString(registerObj.getSelfLinks()));
                }
                Logger.INSTANCE.print("-----Check insertRegisterList RegisterLoader BulkInsert:"+registerList.get(i).getUserName(), "----RegisterLoader----", 3);
                contentValues[i] = cv;
            }
            int rowInserted = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_REGISTER),contentValues);
            Logger.INSTANCE.print("-----Check BulkInsert RegisterLoader:"+rowInserted, "----RegisterLoader----", 3);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check BulkInsert RegisterLoader Exception:"+e.toString(), "----RegisterLoader----", 3);
        }
    }


    /**
     * Reads the row the cursor already points at, without moving or closing it; a NULL or
     * non-numeric time makes Long.parseLong throw, and since nothing here catches it, the
     * exception reaches the caller.
     */
    public static synchronized Register getRegisterFromCursor(Cursor cursor) {

        Register registerObj = new Register();
        registerObj.registerId = cursor.getString(cursor.getColumnIndex(REGISTER_ID));
        registerObj.linkId = cursor.getString(cursor.getColumnIndex(REGISTER_LINK_ID));
        registerObj.setUserID(cursor.getString(cursor.getColumnIndex(REGISTER_USER_ID)));
        registerObj.setUserName(cursor.getString(cursor.getColumnIndex(REGISTER_USER_NAME)));
        registerObj.setCreatedTimeInMillis(Long.parseLong(cursor.getString(cursor.getColumnIndex(REGISTER_CREATED_TIME_IN_MILLIS))));
        registerObj.setModifiedTimeInMillis(Long.parseLong(cursor.getString(cursor.getColumnIndex(REGISTER_MODIFIED_TIME_IN_MILLIS))));
        registerObj.setGuestIndex(cursor.getInt(cursor.getColumnIndex(REGISTER_GUEST_INDEX)));
        registerObj.setSelfLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(REGISTER_SELF_LINKS))));

        return registerObj;

    }
}
