/*
 * Maps Actions model objects to and from the table_actions_info table through the app's content
 * provider. Writes go through insertActions, which turns each Actions into a ContentValues row and
 * sends the whole list to the provider in one bulkInsert call. Reads query the provider ordered by
 * action type and rebuild one Actions object per cursor row. getActionsListFromCursor consumes and
 * closes the cursor it is given, while the CursorLoader variant leaves the query and the cursor to
 * the Android loader framework. The static insert method and the single-row reader share the class
 * lock.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.Actions;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActionsLoader {

   public static final String TABLE_ACTIONS_INFO = "table_actions_info";

    public static final String ACTION_TYPE ="action_type";
    private String actiontype;

    public static final String ACTION_RESOURCE_IDS ="resource_ids";
    private String resourceids;

    public static final String ACTIONS_PARENT_ID ="parent_id";
    private String parent_id;

    public static final String ACTIONS_DEST_ID ="des_id";
    private String dest_id;

    public static final String ACTIONS_DEST_PREV_CHILD ="dest_prev_child";
    private String destprevchild;

    public static final String ACTIONS_CHECK_IN_NOTES ="check_in_notes";
    private String checkinnotes;

    public static final String ACTIONS_REL_PATHS ="rel_paths";
    private String[] rel_paths;

    public static final String ACTIONS_VERSION_NUMBER ="version_number";
    private String version_number;

    public static final String ACTIONS_IS_DEFAULT_VALUE ="isDefaultOrBuiltInValue";
    private boolean isDefaultOrBuiltInValue;

    public static final String ACTIONS_IS_DEFAULT_KEY ="isDefaultOrBuiltInKey";
    private long isDefaultOrBuiltInKey;

    /**
     * Column list used by every query here. Rows are parsed by column name through getColumnIndex,
     * so the order of this array does not matter. A column left out of it gives index -1, and
     * reading that index throws.
     */
    public static String[] projection = {ACTION_TYPE,ACTION_RESOURCE_IDS,ACTIONS_PARENT_ID,ACTIONS_DEST_ID,ACTIONS_DEST_PREV_CHILD,ACTIONS_CHECK_IN_NOTES,ACTIONS_REL_PATHS,ACTIONS_VERSION_NUMBER,ACTIONS_IS_DEFAULT_VALUE,ACTIONS_IS_DEFAULT_KEY};


    /**
     * ACTION_TYPE is the primary key, so the table holds at most one row per action type. The
     * default key column is TEXT even though the model value is a long, so readers parse it back
     * with Long.parseLong.
     */
    public static final String CREATE_ACTIONS_INFO = "CREATE TABLE " + TABLE_ACTIONS_INFO
            + "(" +ACTION_TYPE + " TEXT PRIMARY KEY,"
            + ACTION_RESOURCE_IDS + " TEXT,"
            + ACTIONS_PARENT_ID + " TEXT,"
            + ACTIONS_DEST_ID + " TEXT,"
            + ACTIONS_DEST_PREV_CHILD + " TEXT,"
            + ACTIONS_CHECK_IN_NOTES + " TEXT,"
            + ACTIONS_REL_PATHS + " TEXT,"
            + ACTIONS_VERSION_NUMBER + " TEXT,"
            + ACTIONS_IS_DEFAULT_VALUE + " INTEGER,"
            + ACTIONS_IS_DEFAULT_KEY + " TEXT"
            +")";

/**
 * Returns the first row that matches the selection, or null when nothing matches (list.get(0)
 * throws on an empty list). It also returns null when reading fails in any way, including a null
 * cursor. Rows come back ordered by action type, so when several rows match, the lowest action
 * type is returned.
 */
public Actions getActionsObject(String selection, String []selectionArgs){
    ArrayList<Actions> list = null;
    Cursor cursor = getCursor(selection, selectionArgs);
    try
    {
        list = getActionsListFromCursor(cursor);
        return list.get(0);
    }
    catch(Exception e){
        return null;
    }
}

    /**
     * Nothing here catches failures, unlike getActionsObject. A null cursor from the provider
     * therefore surfaces as an exception from getActionsListFromCursor.
     */
    public static ArrayList<Actions> getActionsList(String selection, String[] selectionArgs){
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_ACTIONS_INFO),
                projection, selection, selectionArgs, ACTION_TYPE);
        Logger.INSTANCE.print("-----Check getAction:"+cursor,"----ActionsLoader----",1);
       return  getActionsListFromCursor(cursor);
    }


    private static Cursor getCursor(String selection, String[] selectionArgs) {
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_ACTIONS_INFO),
                projection, selection, selectionArgs, ACTION_TYPE);
        return cursor;
    }

    /**
     * Builds a loader for asynchronous reads with no sort order, so rows arrive in whatever order
     * the provider returns them. The loader owns the cursor it delivers.
     */
    public static CursorLoader getCursor(Context context, String selection, String[] selectionArgs) {
        CursorLoader cursorLoader = new CursorLoader(context,
                Uri.parse(DocsDbContentProvider.URL_ACTIONS_INFO), projection,
                selection, selectionArgs, null);
        return cursorLoader;
    }

    /**
     * Converts every row into an Actions object and always closes the cursor, so the caller must
     * not use the cursor afterwards. The cursor must not be null, because the rewind below runs
     * before the try block.
     */
    public static ArrayList<Actions> getActionsListFromCursor(Cursor c) {
        ArrayList<Actions> list = new ArrayList<>();
        Actions actions;
        // Rewinds to before the first row, so the loop starts at row 0 even if the cursor was
        // already moved.
        c.moveToPosition(-1);
        // Any exception ends the loop silently, and the rows built so far are returned. For
        // example, if row 3 has a NULL default key, Long.parseLong throws on that row and only
        // rows 1 and 2 come back.
        try{
            while (c.moveToNext()) {
                actions = new Actions();
                actions.setActiontype(c.getString(c.getColumnIndex(ACTION_TYPE)));
                actions.setResourceids(c.getString(c.getColumnIndex(ACTION_RESOURCE_IDS)));
                actions.setParentId(c.getString(c.getColumnIndex(ACTIONS_PARENT_ID)));
                actions.setDestId(c.getString(c.getColumnIndex(ACTIONS_DEST_ID)));
                actions.setDestPrevChild(c.getString(c.getColumnIndex(ACTIONS_DEST_PREV_CHILD)));
                actions.setCheckinnotes(c.getString(c.getColumnIndex(ACTIONS_CHECK_IN_NOTES)));
                // Only one path is stored per row, so the rebuilt array always has exactly one
                // element, which may be null. A value of {"a","b"} written by insertActions reads
                // back as {"a"}.
                String relPath [] = new String[1];
                relPath[0] =c.getString(c.getColumnIndex(ACTIONS_REL_PATHS));
                actions.setRelPaths(relPath);
                actions.setVersionNumber(c.getString(c.getColumnIndex(ACTIONS_VERSION_NUMBER)));
                // Any nonzero value is true; a NULL column reads as 0 and therefore as false.
                actions.setDefaultOrBuiltInValue(c.getInt(c.getColumnIndex(ACTIONS_IS_DEFAULT_VALUE)) != 0);
                actions.setIsDefaultOrBuiltInKey(Long.parseLong(c.getString(c.getColumnIndex(ACTIONS_IS_DEFAULT_KEY))));
                list.add(actions);
            }
        }
        catch (Exception e)
        {
        }finally{
            if(!c.isClosed())c.close();
        }
        Logger.INSTANCE.print("-----Check getActionsListFromCursor Size:"+list.size(),"----ActionsLoader----",1);
        return list;
    }

    /**
     * Returns without touching the provider when the list is null or empty. Null string fields are
     * left out of the row instead of being written as NULL values. Any exception is logged and
     * swallowed, so callers get no signal that the write failed. The method is static
     * synchronized, so it shares the class lock with getActionsFromCursor.
     */
    public static synchronized void insertActions(List<Actions> actionsList , String selection){
        ContentValues[] values = null;
        try {

            if (actionsList == null || actionsList.size() == 0) {
                return;
            }
            values = new ContentValues[actionsList.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = new ContentValues();
                if(actionsList.get(i).getActiontype() != null) {
                    values[i].put(ACTION_TYPE, actionsList.get(i).getActiontype());
                }
                if(actionsList.get(i).getResourceids() != null) {
                    values[i].put(ACTION_RESOURCE_IDS, actionsList.get(i).getResourceids());
                }
                if(actionsList.get(i).getParentId() != null) {
                    values[i].put(ACTIONS_PARENT_ID, actionsList.get(i).getParentId());
                }
                if(actionsList.get(i).getDestId() != null) {
                    values[i].put(ACTIONS_DEST_ID, actionsList.get(i).getDestId());
                }
                if(actionsList.get(i).getDestPrevChild() != null) {
                    values[i].put(ACTIONS_DEST_PREV_CHILD, actionsList.get(i).getDestPrevChild());
                }
                if(actionsList.get(i).getCheckinnotes() != null) {
                    values[i].put(ACTIONS_CHECK_IN_NOTES, actionsList.get(i).getCheckinnotes());
                }
                // Only the first relative path is stored. A null or empty array leaves the column
                // out of the row.
                if(actionsList.get(i).getRelPaths() != null && actionsList.get(i).getRelPaths().length > 0) {
                    values[i].put(ACTIONS_REL_PATHS, actionsList.get(i).getRelPaths()[0]);
                }
                if(actionsList.get(i).getVersionNumber() != null) {
                    values[i].put(ACTIONS_VERSION_NUMBER, actionsList.get(i).getVersionNumber());
                }
                // The boolean and the long are written on every row, even when they hold default
                // values, so every inserted row carries both columns.
                values[i].put(ACTIONS_IS_DEFAULT_VALUE, actionsList.get(i).isDefaultOrBuiltInValue());
                values[i].put(ACTIONS_IS_DEFAULT_KEY, actionsList.get(i).getIsDefaultOrBuiltInKey());
                Logger.INSTANCE.print("-----Check DB insertActions VersionInfoBulkInsert VERSION:" + (actionsList.get(i).getActiontype()), "----ActionsLoader----", 3);
            }

            int insertCount = 0;
                // The whole list goes to the provider in a single bulkInsert. The returned count
                // is only logged.
                insertCount = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_ACTIONS_INFO), values);
            Logger.INSTANCE.print("-----Check BulkInsert ActionsLoader:" + insertCount, "----ActionsLoader----", 3);
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check BulkInsert ActionsLoader Exception:" + e.toString(), "----ActionsLoader----", 3);
        }
    }

    /**
     * Reads the row the cursor currently points at, without moving or closing the cursor; the
     * caller positions the cursor and owns it. Nothing is caught here, unlike in the list reader,
     * so a NULL default key makes Long.parseLong throw back to the caller.
     */
    public static synchronized Actions getActionsFromCursor(Cursor c) {
        Actions actions = new Actions();
        actions.setActiontype(c.getString(c.getColumnIndex(ACTION_TYPE)));
        actions.setResourceids(c.getString(c.getColumnIndex(ACTION_RESOURCE_IDS)));
        actions.setParentId(c.getString(c.getColumnIndex(ACTIONS_PARENT_ID)));
        actions.setDestId(c.getString(c.getColumnIndex(ACTIONS_DEST_ID)));
        actions.setDestPrevChild(c.getString(c.getColumnIndex(ACTIONS_DEST_PREV_CHILD)));
        actions.setCheckinnotes(c.getString(c.getColumnIndex(ACTIONS_CHECK_IN_NOTES)));
        actions.setRelPaths(new String[]{c.getString(c.getColumnIndex(ACTIONS_REL_PATHS))});
        actions.setVersionNumber(c.getString(c.getColumnIndex(ACTIONS_VERSION_NUMBER)));
        actions.setDefaultOrBuiltInValue(c.getInt(c.getColumnIndex(ACTIONS_IS_DEFAULT_VALUE)) != 0);
        actions.setIsDefaultOrBuiltInKey(Long.parseLong(c.getString(c.getColumnIndex(ACTIONS_IS_DEFAULT_KEY))));
        return actions;
    }

    public String getItem() {
        return null;
    }
}
