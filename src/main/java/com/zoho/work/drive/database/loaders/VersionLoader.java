/*
 * Maps file version records between the table_version_info table and Version model objects through
 * the content resolver at DocsDbContentProvider.URL_VERSION_INFO. Queries use the shared
 * projection, and getVersionListFromCursor turns each row into a Version and then closes the
 * cursor. insertVersion converts a list of Version objects into ContentValues and stores them in
 * one bulkInsert. Version links are written through DbUtils.createLinksJsonString and read back
 * through DbUtils.setLinksObject, so those two conversions must stay compatible with each other.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.Version;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DbUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class VersionLoader {

    public static final String TABLE_VERSION_INFO = "table_version_info";
    /**
     * version_id is the primary key, so each stored version needs a distinct id. is_locked
     * defaults to 0, so a row inserted without that value reads back as unlocked.
     */
    public static final String CREATE_VERSION_INFO = "CREATE TABLE table_version_info(version_id TEXT PRIMARY KEY,created_by TEXT,created_time TEXT,created_time_in_milliseconds TEXT,version_number TEXT,resource_id TEXT,notes TEXT,is_locked INTEGER default 0,revert_to TEXT,version_links TEXT)";

    public static final String VERSION_ID = "version_id";
    public static final String VERSION_CREATED_BY = "created_by";
    public static final String VERSION_CREATED_TIME = "created_time";
    public static final String VERSION_CREATED_TIME_IN_MILLIS = "created_time_in_milliseconds";
    public static final String VERSION_NUMBER = "version_number";
    public static final String VERSION_RESOURCE_ID = "resource_id";
    public static final String VERSION_NOTES = "notes";
    public static final String VERSION_IS_LOCKED = "is_locked";
    public static final String VERSION_REVERT_TO = "revert_to";
    public static final String VERSION_LINKS = "version_links";

    /**
     * Projection for every query and loader here; columns are resolved by name in the mappers, so
     * the order of entries does not matter.
     */
    public static String[] projection = {VERSION_ID, VERSION_CREATED_BY, VERSION_CREATED_TIME, VERSION_CREATED_TIME_IN_MILLIS, VERSION_NUMBER, VERSION_RESOURCE_ID, VERSION_NOTES, VERSION_IS_LOCKED, VERSION_REVERT_TO, VERSION_LINKS, TABLE_VERSION_INFO};


    /**
     * Instance method, unlike the static helpers. It returns the first matching version sorted by
     * version_id, or null when there are no rows, the cursor is null, or the read throws.
     */
    public Version getVersionObject(String whereStatement, String[] selectionArgs) {
        Cursor cursor = getCursor(whereStatement,selectionArgs);
        ArrayList<Version> versionArrayList;
        try {
            versionArrayList = getVersionListFromCursor(cursor);
            return versionArrayList.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs the query synchronously with no catch, so a null cursor makes getVersionListFromCursor
     * throw to the caller.
     */
    public static ArrayList<Version> getVersionList(String whereStatement, String[] selectionArgs) {
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_VERSION_INFO),projection,whereStatement,selectionArgs,VERSION_ID);
        Logger.INSTANCE.print("-----Check getVersion:" + cursor, "----VersionLoader----", 1);
        return getVersionListFromCursor(cursor);
    }


    private static Cursor getCursor(String whereStatement, String[] selectionArgs) {
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_VERSION_INFO),
                projection, whereStatement, selectionArgs, VERSION_ID);
    }

    /**
     * Loader variant that passes no sort order, so rows come in the provider's default order
     * rather than by version_id. Its cursor is intended for row-by-row reads with
     * getVersionFromCursor.
     */
    public static CursorLoader getCursor(Context context, String whereStatement, String[] selectionArgs) {
        return new CursorLoader(context,
                Uri.parse(DocsDbContentProvider.URL_VERSION_INFO), projection, whereStatement, selectionArgs, null);
    }

    /**
     * Reads every row into a Version, returns the rows read so far if one fails, and always closes
     * the cursor. The cursor must not be null, because the rewind runs outside the try block.
     */
    public static ArrayList<Version> getVersionListFromCursor(Cursor cursor) {
        ArrayList<Version> versionArrayList = new ArrayList<Version>();
        cursor.moveToPosition(-1);
        try {
            while (cursor.moveToNext()) {
                Version version = new Version();
                version.setVersionId(cursor.getString(cursor.getColumnIndex(VERSION_ID)));
                version.setCreatedBy(cursor.getString(cursor.getColumnIndex(VERSION_CREATED_BY)));
                version.setCreatedTime(cursor.getString(cursor.getColumnIndex(VERSION_CREATED_TIME)));
                // The column is declared TEXT but read with getLong, which relies on SQLite
                // converting the stored numeric text to a number.
                version.setCreatedTimeInMilliseconds(cursor.getLong(cursor.getColumnIndex(VERSION_CREATED_TIME_IN_MILLIS)));
                version.setVersionNumber(cursor.getString(cursor.getColumnIndex(VERSION_NUMBER)));
                version.setResourceId(cursor.getString(cursor.getColumnIndex(VERSION_RESOURCE_ID)));
                version.setNotes(cursor.getString(cursor.getColumnIndex(VERSION_NOTES)));
                // Converts the stored integer to a boolean: any nonzero value, including the value
                // stored for true, reads as locked.
                version.setIsLocked(cursor.getInt(cursor.getColumnIndex(VERSION_IS_LOCKED)) != 0);
                version.setRevertTo(cursor.getString(cursor.getColumnIndex(VERSION_REVERT_TO)));
                // Turns the stored links string back into the model's links object, reversing what
                // insertVersion writes with createLinksJsonString.
                version.setVersionLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(VERSION_LINKS))));
                versionArrayList.add(version);
            }

        } catch (Exception e) {
            // rows read so far are still returned
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check getVersionInfoList Size:" + versionArrayList.size(), "----VersionLoader----", 1);
        return versionArrayList;
    }

    public String getItem() {
        return null;
    }

    /**
     * Stores all given versions in one bulkInsert while holding the class lock. A null or empty
     * list does nothing, and any exception is logged and swallowed. Each row's resource_id comes
     * from the Version object itself.
     */
    public static synchronized void insertVersion(List<Version> versionList, String resourceId) {
        try {
            if (versionList == null || versionList.size() == 0) return;
            ContentValues[] cVal = new ContentValues[versionList.size()];
            for (int i = 0; i < versionList.size(); ++i) {
                ContentValues dCon = new ContentValues();

                if (versionList.get(i).getVersionId() != null) dCon.put(VERSION_ID, versionList.get(i).getVersionId());
                if (versionList.get(i).getCreatedBy() != null) dCon.put(VERSION_CREATED_BY, versionList.get(i).getCreatedBy());
                if (versionList.get(i).getCreatedTime() != null) dCon.put(VERSION_CREATED_TIME, versionList.get(i).getCreatedTime());
                if (versionList.get(i).getCreatedTimeInMilliseconds() != null) dCon.put(VERSION_CREATED_TIME_IN_MILLIS, versionList.get(i).getCreatedTimeInMilliseconds());
                if (versionList.get(i).getVersionNumber() != null) dCon.put(VERSION_NUMBER, versionList.get(i).getVersionNumber());
                if (versionList.get(i).getResourceId() != null) dCon.put(VERSION_RESOURCE_ID, versionList.get(i).getResourceId());
                if (versionList.get(i).getNotes() != null) dCon.put(VERSION_NOTES, versionList.get(i).getNotes());
                // A Boolean put into ContentValues is stored as an integer in SQLite, which is why
                // reads compare is_locked against 0.
                if (versionList.get(i).getIsLocked() != null) dCon.put(VERSION_IS_LOCKED, versionList.get(i).getIsLocked());
                if (versionList.get(i).getRevertTo() != null) dCon.put(VERSION_REVERT_TO, versionList.get(i).getRevertTo());
                // Links are serialized to a string because the column is TEXT. A null links object
                // leaves the column unset.
                if (versionList.get(i).getVersionLinks() != null) dCon.put(VERSION_LINKS, DbUtils.createLinksJsonString(versionList.get(i).getVersionLinks()));

                Logger.INSTANCE.print("-----Check insertVersion:" + versionList.get(i).getVersionId(), "----VersionLoader----", 3);


                cVal[i] = dCon;
            }

            // The returned count of inserted rows is only logged; callers get no result from this
            // method.
            int key = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_VERSION_INFO), cVal);
            Logger.INSTANCE.print("-----Check BulkInsert VersionLoader:" + key, "----VersionLoader----", 3);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check BulkInsert VersionLoader Exception:" + e.toString(), "----VersionLoader----", 3);
        }
    }

    /**
     * Builds a Version from the current row without moving or closing the cursor, so the caller
     * positions it first and closes it later.
     */
    public static synchronized Version getVersionFromCursor(Cursor cursor) {
        Version version = new Version();
        version.setVersionId(cursor.getString(cursor.getColumnIndex(VERSION_ID)));
        version.setCreatedBy(cursor.getString(cursor.getColumnIndex(VERSION_CREATED_BY)));
        version.setCreatedTime(cursor.getString(cursor.getColumnIndex(VERSION_CREATED_TIME)));
        version.setCreatedTimeInMilliseconds(cursor.getLong(cursor.getColumnIndex(VERSION_CREATED_TIME_IN_MILLIS)));
        version.setVersionNumber(cursor.getString(cursor.getColumnIndex(VERSION_NUMBER)));
        version.setResourceId(cursor.getString(cursor.getColumnIndex(VERSION_RESOURCE_ID)));
        version.setNotes(cursor.getString(cursor.getColumnIndex(VERSION_NOTES)));
        version.setIsLocked(cursor.getInt(cursor.getColumnIndex(VERSION_IS_LOCKED)) != 0);
        version.setRevertTo(cursor.getString(cursor.getColumnIndex(VERSION_REVERT_TO)));
        version.setVersionLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(VERSION_LINKS))));
        return version;
    }

}
