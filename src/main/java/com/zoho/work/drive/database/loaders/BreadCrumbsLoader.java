/*
 * Persists BreadCrumbs entries in table_bread_crumbs through the app's content provider, while
 * each entry's parent ids are kept separately by BreadCrumbsParentIDLoader. Inserting writes the
 * parent ids for each entry first and then bulk-inserts the crumb rows in one call. Reading builds
 * each crumb from its row and then runs a second lookup for that file id's parents. The list
 * reader closes the cursor it consumes.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BreadCrumbsLoader {

    public static final String TABLE_BREAD_CRUMBS = "table_bread_crumbs";

    public static final String BREAD_CRUMBS_FILE_ID = "fileId";

    public static final String BREAD_CRUMBS_TYPE = "type";

    public static final String BREAD_CRUMBS_LINK_TYPE = "linkType";

    public static final String BREAD_CRUMBS_SELF_LINKS = "links";

    public static String[] breadCrumbsProjection = {BREAD_CRUMBS_FILE_ID, BREAD_CRUMBS_TYPE, BREAD_CRUMBS_LINK_TYPE, BREAD_CRUMBS_SELF_LINKS, TABLE_BREAD_CRUMBS};


    /**
     * fileId is the primary key and references a row in the files table. When SQLite foreign-key
     * enforcement is on, deleting that file row also deletes its crumb.
     */
    public static final String CREATE_TABLE_BREAD_CRUMBS = "CREATE TABLE " + TABLE_BREAD_CRUMBS
            + "(" + BREAD_CRUMBS_FILE_ID + " TEXT PRIMARY KEY,"
            + BREAD_CRUMBS_TYPE + " TEXT,"
            + BREAD_CRUMBS_LINK_TYPE + " TEXT,"
            + BREAD_CRUMBS_SELF_LINKS + " TEXT, FOREIGN KEY (" + BREAD_CRUMBS_FILE_ID + ") REFERENCES "
            + "table_files_info(file_id) ON DELETE CASCADE" + ")";

    /**
     * Returns the first match in fileId order, or null when no row matches or when reading throws.
     */
    public static BreadCrumbs getBreadCrumbsObject(String selection, String []selectionArgs){
        ArrayList<BreadCrumbs> list = null;
        Cursor cursor = getCursor(selection, selectionArgs);
        try
        {
            list = getBreadCrumbsListFromCursor(cursor);
            return list.get(0);
        }
        catch(Exception e){
            return null;
        }
    }

    /**
     * Returns null, not an empty list, when the provider gives no cursor. A query that matches
     * nothing returns an empty list.
     */
    public static ArrayList<BreadCrumbs> getBreadCrumbsList(String selection, String[] selectionArgs){
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_BREAD_CRUMBS),
                breadCrumbsProjection, selection, selectionArgs, BREAD_CRUMBS_FILE_ID);
        if(cursor != null){
            return  getBreadCrumbsListFromCursor(cursor);
        }

        return null;
    }


    private static Cursor getCursor(String selection, String[] selectionArgs) {
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_BREAD_CRUMBS),
                breadCrumbsProjection, selection, selectionArgs, BREAD_CRUMBS_FILE_ID);
        return cursor;
    }

    public static CursorLoader getCursor(Context context, String selection, String[] selectionArgs) {
        CursorLoader cursorLoader = new CursorLoader(context,
                Uri.parse(DocsDbContentProvider.URL_BREAD_CRUMBS), breadCrumbsProjection,
                selection, selectionArgs, null);
        return cursorLoader;
    }

    /**
     * Each row goes through getBreadCrumbsFromCursor, so every row costs one extra parent-id
     * query. An exception stops the loop and returns the crumbs read so far, and the cursor is
     * always closed.
     */
    public static ArrayList<BreadCrumbs> getBreadCrumbsListFromCursor(Cursor c) {
        ArrayList<BreadCrumbs> list = new ArrayList<>();
        c.moveToPosition(-1);
        try{
            while (c.moveToNext()) {
                list.add(getBreadCrumbsFromCursor(c));
            }
        }
        catch (Exception e)
        {
        }finally{
            if(!c.isClosed())c.close();
        }
        Logger.INSTANCE.print("-----Check getBreadCrumbsListFromCursor Size:"+list.size(),"----BreadCrumbsLoader----",1);
        return list;
    }

    /**
     * Returns at once when the input is null or empty. Parent ids are written inside the loop,
     * before the crumb rows are bulk-inserted, so they are already stored even if the bulk insert
     * later fails. Exceptions are logged and swallowed.
     */
    public static synchronized void insertBreadCrumbsList(List<BreadCrumbs> breadCrumbsList){
        ContentValues[] values;
        try {

            if (breadCrumbsList == null || breadCrumbsList.size() == 0) {
                return;
            }
            values = new ContentValues[breadCrumbsList.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = new ContentValues();
                BreadCrumbs breadCrumbs = breadCrumbsList.get(i);
                String fileId = breadCrumbs.getFileId();
                if (fileId != null) {
                    values[i].put(BREAD_CRUMBS_FILE_ID, fileId);
                }
                if (breadCrumbs.getType() != null) {
                    values[i].put(BREAD_CRUMBS_TYPE, breadCrumbs.getType());
                }
                if (breadCrumbs.getLinkType() != null) {
                    values[i].put(BREAD_CRUMBS_LINK_TYPE, breadCrumbs.getLinkType());
                }
                // Parent ids are keyed by file id, so an entry without a file id gets no parent
                // rows.
                if (breadCrumbs.getParentId() != null && fileId != null) {
                    BreadCrumbsParentIDLoader.insertBreadCrumbsParentList(breadCrumbs.getParentId(), fileId);
                }
            }

            int insertCount = 0;
            // One bulkInsert call covers every crumb row. The count is only logged.
            insertCount = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_BREAD_CRUMBS), values);
            Logger.INSTANCE.print("-----Check BulkInsert BreadCrumbsLoader:" + insertCount, "----BreadCrumbsLoader----", 3);
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check BulkInsert BreadCrumbsLoader Exception:" + e.toString(), "----BreadCrumbsLoader----", 3);
        }
    }

    /**
     * Reads the current row without moving or closing the cursor. A row with a NULL fileId yields
     * an empty BreadCrumbs with every field unset, and no parent lookup is made for it.
     */
    public static synchronized BreadCrumbs getBreadCrumbsFromCursor(Cursor c) {
        BreadCrumbs breadCrumbs = new BreadCrumbs();
        String fileId = c.getString(c.getColumnIndex(BREAD_CRUMBS_FILE_ID));
        if(fileId != null) {
            breadCrumbs.setFileId(fileId);
            breadCrumbs.setType(c.getString(c.getColumnIndex(BREAD_CRUMBS_TYPE)));
            breadCrumbs.setLinkType(c.getString(c.getColumnIndex(BREAD_CRUMBS_LINK_TYPE)));
            // Parent ids come from a separate query keyed on this fileId. That query runs while
            // the caller's cursor is still open.
            breadCrumbs.setParentId(BreadCrumbsParentIDLoader.getBreadCrumbsParentList("fileId = ? ", new String[]{fileId}));
        }
        return breadCrumbs;
    }

    public String getItem() {
        return null;
    }
}
