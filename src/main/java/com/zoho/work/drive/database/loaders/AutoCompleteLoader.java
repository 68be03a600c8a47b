/*
 * Stores and reads AutoComplete entries in table_auto_complete through the app's content provider.
 * insertAutoComplete turns a list of entries into ContentValues rows and sends them all to the
 * provider in one bulkInsert call. The read methods query the provider ordered by file id and
 * rebuild one AutoComplete object per row. The folder and public-within-team flags are stored as
 * integers and turned back into booleans on read. The list reader consumes and closes its cursor,
 * while the CursorLoader variant leaves the cursor to the loader framework.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.AutoComplete;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteLoader {

    public static final String TABLE_AUTO_COMPLETE = "table_auto_complete";

    public static final String AUTO_COMPLETE_FILE_ID = "file_id";

    public static final String AUTO_COMPLETE_NAME = "name";

    public static final String AUTO_COMPLETE_ICON_CLASS = "icon_class";

    public static final String AUTO_COMPLETE_IS_FOLDER = "is_folder";

    public static final String AUTO_COMPLETE_IS_PUBLIC_IN_TEAM = "is_public_within_team";

    public static final String AUTO_COMPLETE_TYPE = "type";

    public static final String AUTO_COMPLETE_LIBRARY_ID = "library_id";

    public static String[] autoCompleteProjection = {AUTO_COMPLETE_FILE_ID, AUTO_COMPLETE_NAME, AUTO_COMPLETE_ICON_CLASS, AUTO_COMPLETE_IS_FOLDER
            , AUTO_COMPLETE_IS_PUBLIC_IN_TEAM, AUTO_COMPLETE_TYPE, AUTO_COMPLETE_LIBRARY_ID, TABLE_AUTO_COMPLETE};


    /**
     * There is no primary key or uniqueness constraint, so the same file id can appear in several
     * rows. Both flags default to 0, which reads as false, when a row is inserted without them.
     */
    public static final String CREATE_AUTO_COMPLETE = "CREATE TABLE " + TABLE_AUTO_COMPLETE
            + "(" + AUTO_COMPLETE_FILE_ID + " TEXT,"
            + AUTO_COMPLETE_NAME + " TEXT,"
            + AUTO_COMPLETE_ICON_CLASS + " TEXT,"
            + AUTO_COMPLETE_IS_FOLDER + " INTEGER default 0,"
            + AUTO_COMPLETE_IS_PUBLIC_IN_TEAM + " INTEGER default 0,"
            + AUTO_COMPLETE_TYPE + " TEXT,"
            + AUTO_COMPLETE_LIBRARY_ID + " TEXT"
            +")";

    /**
     * Returns the first match in file id order. It returns null when nothing matches or when any
     * read step throws, including when the cursor is null.
     */
    public static AutoComplete getAutoCompleteObject(String selection, String []selectionArgs){
        ArrayList<AutoComplete> list = null;
        Cursor cursor = getCursor(selection, selectionArgs);
        try
        {
            list = getAutoCompleteListFromCursor(cursor);
            return list.get(0);
        }
        catch(Exception e){
            return null;
        }
    }

    /**
     * Failures are not caught here, so a null cursor surfaces as an exception from
     * getAutoCompleteListFromCursor.
     */
    public static ArrayList<AutoComplete> getAutoCompleteList(String selection, String[] selectionArgs){
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_AUTO_COMPLETE),
                autoCompleteProjection, selection, selectionArgs, AUTO_COMPLETE_FILE_ID);
        Logger.INSTANCE.print("-----Check getAutoCompleteList cursor:"+cursor,"----AutoCompleteLoader----",1);
        return  getAutoCompleteListFromCursor(cursor);
    }


    private static Cursor getCursor(String selection, String[] selectionArgs) {
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_AUTO_COMPLETE),
                autoCompleteProjection, selection, selectionArgs, AUTO_COMPLETE_FILE_ID);
        return cursor;
    }

    /**
     * Asynchronous variant with no sort order. The loader framework owns the cursor it delivers.
     */
    public static CursorLoader getCursor(Context context, String selection, String[] selectionArgs) {
        CursorLoader cursorLoader = new CursorLoader(context,
                Uri.parse(DocsDbContentProvider.URL_AUTO_COMPLETE), autoCompleteProjection,
                selection, selectionArgs, null);
        return cursorLoader;
    }

    /**
     * Always closes the cursor, so the caller cannot reuse it. The cursor must be non-null,
     * because it is rewound before the try block.
     */
    public static ArrayList<AutoComplete> getAutoCompleteListFromCursor(Cursor c) {
        ArrayList<AutoComplete> list = new ArrayList<>();
        AutoComplete autoComplete;
        // Rewinds to before the first row, so reading starts at row 0 whatever position the cursor
        // was left at.
        c.moveToPosition(-1);
        // An exception on any row quietly stops the loop, and the entries read so far are
        // returned.
        try{
            while (c.moveToNext()) {
                autoComplete = new AutoComplete();
                autoComplete.setFileId(c.getString(c.getColumnIndex(AUTO_COMPLETE_FILE_ID)));
                autoComplete.setName(c.getString(c.getColumnIndex(AUTO_COMPLETE_NAME)));
                autoComplete.setIconClass(c.getString(c.getColumnIndex(AUTO_COMPLETE_ICON_CLASS)));
                // Any nonzero value is true; NULL reads as 0, which is false.
                autoComplete.setIsFolder(c.getInt(c.getColumnIndex(AUTO_COMPLETE_IS_FOLDER)) != 0);
                autoComplete.setIsPublicWithinTeam(c.getInt(c.getColumnIndex(AUTO_COMPLETE_IS_PUBLIC_IN_TEAM)) != 0);
                autoComplete.setType(c.getString(c.getColumnIndex(AUTO_COMPLETE_TYPE)));
                autoComplete.setLibraryId(c.getString(c.getColumnIndex(AUTO_COMPLETE_LIBRARY_ID)));
                list.add(autoComplete);
            }
        }
        catch (Exception e)
        {

        }finally{
            if(!c.isClosed())c.close();
        }
        Logger.INSTANCE.print("-----Check getAutoCompleteListFromCursor Size:"+list.size(),"----AutoCompleteLoader----",1);
        return list;
    }

    /**
     * Returns without contacting the provider when the list is null or empty. Null string fields
     * are left out of the row. Any exception is logged and swallowed, so the caller cannot tell
     * that the write failed.
     */
    public static synchronized void insertAutoComplete(List<AutoComplete> autoCompleteList){
        ContentValues[] values = null;
        try {

            if (autoCompleteList == null || autoCompleteList.size() == 0) {
                return;
            }
            values = new ContentValues[autoCompleteList.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = new ContentValues();
                if(autoCompleteList.get(i).getFileId() != null) {
                    values[i].put(AUTO_COMPLETE_FILE_ID, autoCompleteList.get(i).getFileId());
                }
                if(autoCompleteList.get(i).getName() != null) {
                    values[i].put(AUTO_COMPLETE_NAME, autoCompleteList.get(i).getName());
                    Logger.INSTANCE.print("-----Check insertAutoComplete:" + autoCompleteList.get(i).getName(), "----AutoCompleteLoader----", 3);
                }
                if(autoCompleteList.get(i).getIconClass() != null) {
                    values[i].put(AUTO_COMPLETE_ICON_CLASS, autoCompleteList.get(i).getIconClass());
                }

                // Both flags are written on every row, so rows inserted by this method never rely
                // on the column defaults.
                values[i].put(AUTO_COMPLETE_IS_FOLDER, autoCompleteList.get(i).isIsFolder());
                values[i].put(AUTO_COMPLETE_IS_PUBLIC_IN_TEAM, autoCompleteList.get(i).isIsPublicWithinTeam());

                if(autoCompleteList.get(i).getType() != null) {
                    values[i].put(AUTO_COMPLETE_TYPE, autoCompleteList.get(i).getType());
                }
                if(autoCompleteList.get(i).getLibraryId() != null) {
                    values[i].put(AUTO_COMPLETE_LIBRARY_ID, autoCompleteList.get(i).getLibraryId());
                }
            }

            int insertCount = 0;
            // All rows go to the provider in one bulkInsert call. The returned count is only
            // logged.
            insertCount = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_AUTO_COMPLETE), values);
            Logger.INSTANCE.print("-----Check BulkInsert AutoCompleteLoader:" + insertCount, "----AutoCompleteLoader----", 3);
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check BulkInsert AutoCompleteLoader Exception:" + e.toString(), "----AutoCompleteLoader----", 3);
        }
    }

    /**
     * Reads only the current row and neither moves nor closes the cursor, so the caller must
     * position it first. The method is static synchronized, so it shares the class lock with
     * insertAutoComplete.
     */
    public static synchronized AutoComplete getAutoCompleteFromCursor(Cursor c) {
        AutoComplete autoComplete = new AutoComplete();
        autoComplete.setFileId(c.getString(c.getColumnIndex(AUTO_COMPLETE_FILE_ID)));
        autoComplete.setName(c.getString(c.getColumnIndex(AUTO_COMPLETE_NAME)));
        autoComplete.setIconClass(c.getString(c.getColumnIndex(AUTO_COMPLETE_ICON_CLASS)));
        autoComplete.setIsFolder(c.getInt(c.getColumnIndex(AUTO_COMPLETE_IS_FOLDER)) != 0);
        autoComplete.setIsPublicWithinTeam(c.getInt(c.getColumnIndex(AUTO_COMPLETE_IS_PUBLIC_IN_TEAM)) != 0);
        autoComplete.setType(c.getString(c.getColumnIndex(AUTO_COMPLETE_TYPE)));
        autoComplete.setLibraryId(c.getString(c.getColumnIndex(AUTO_COMPLETE_LIBRARY_ID)));

        return autoComplete;
    }

    public String getItem() {
        return null;
    }
}
