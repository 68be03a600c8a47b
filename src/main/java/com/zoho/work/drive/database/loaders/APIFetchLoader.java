/*
 * Records which pages of an API listing have already been fetched, with at most one row per (fetch
 * id, parent id) pair holding a paging offset. Rows are added through the content provider URI but
 * read and deleted directly on DataBaseManager's database. The two paging checks compare a
 * requested offset with the stored one so callers can decide whether to fetch again. The delete
 * methods remove rows by different column combinations.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

public class APIFetchLoader {

    public static final String TABLE_API_FETCH = "table_api_fetch";
    public static final String API_FETCH_ID = "api_fetch_id";
    public static final String DOC_PARENT_ID = "docs_parent_id";
    public static final String PAGING_OFF_SET = "paging_off_set";

    /**
     * The composite primary key allows one row per fetch id and parent id pair. The offset
     * defaults to 0 when not given.
     */
    public static final String CREATE_API_FETCH = "CREATE TABLE "+TABLE_API_FETCH+"("
            + API_FETCH_ID+" TEXT,"
            + DOC_PARENT_ID+" TEXT,"
            + PAGING_OFF_SET+" INTEGER default 0, "
            + "PRIMARY KEY" +" ("+API_FETCH_ID+","+ DOC_PARENT_ID +"))";



    /**
     * Inserts an API fetch record with its parent ID and paging offset
     */
    public static synchronized void insertApiFetchID(String fetchID, String docParentID, int pageOffsetCount) {
        try {
            // A null, empty or "-1" fetch id is never stored, so the existence checks will not
            // find it later.
            if(fetchID==null){
                return;
            }
            if(fetchID.equalsIgnoreCase("-1") || fetchID.isEmpty()){
                return;
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put(API_FETCH_ID, fetchID);
            contentValues.put(DOC_PARENT_ID, docParentID);
            contentValues.put(PAGING_OFF_SET, pageOffsetCount);

            // Any failure here is logged and swallowed, so callers cannot tell whether the row was
            // written.
            WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_API_FETCH), contentValues);
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check APIFetchLoader InsertApiFetchID Exception:" + e, "----APIFetchLoader----", 3);
        }
    }

    /**
     * check whether FetchID Exists or not
     */
    public static boolean isApiFetchIDExists(String fetchID){
        // Matches on fetch id alone, so a row under any parent counts.
        String sql = "select " + API_FETCH_ID + " from " + TABLE_API_FETCH + " where " + API_FETCH_ID + " = ?";
        Cursor cursor = null;
        try{
            // String.valueOf turns a null id into the text "null", which is then matched
            // literally.
            cursor = DataBaseManager.getInstance().getDatabase().rawQuery(sql, new String[]{String.valueOf(fetchID)});

        }catch (Exception e){
            Logger.INSTANCE.print("-----Check APIFetchLoader isApiFetchIDExists Exception:"+ e, "----APIFetchLoader----", 3);
            return false;
        }
        // No matching rows means absent. A failed query has already returned false above.
        if(cursor != null && cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        if(cursor!=null) {
            cursor.close();
        }
        return true;
    }

    /**
     * Returns true when a row for this id and parent has an offset at least as large as the one
     * asked for. For example, with 50 stored, asking for 20 gives true and asking for 60 gives
     * false. It returns false when the database is unavailable.
     */
    public static boolean isPagingIDExists(String fetchID, String docParentID, int pageOffsetCount){
        if(DataBaseManager.getInstance()==null){
            return false;
        }
        if(DataBaseManager.getInstance().getDatabase()==null){
            return false;
        }
        String sql = "select case when exists ( select * from ["+TABLE_API_FETCH+"] where "+ PAGING_OFF_SET +" >= ?" +" AND "+ DOC_PARENT_ID +" = ?" +" AND " + API_FETCH_ID + " = ?) THEN CAST(1 AS BIT) ELSE CAST(0 AS BIT) END";

        Cursor cursor = null;
        try{
            cursor = DataBaseManager.getInstance().getDatabase().rawQuery(sql, new String[]{String.valueOf(pageOffsetCount), String.valueOf(docParentID), String.valueOf(fetchID)});

        }catch (Exception e){
            Logger.INSTANCE.print("-----Check APIFetchLoader isPagingIDExists Exception:"+ e, "----APIFetchLoader----", 3);

        }
        // If the query threw, the cursor is still null and the method falls through to true,
        // treating the page as already fetched.
        if(cursor != null) {
            cursor.moveToFirst();
            int result = cursor.getInt(0);
            cursor.close();
            if(result == 0){
                return false;
            }else {
                return true;
            }
        }
        return true;
    }

    /**
     * Reads the stored offset for the pair and returns true only when it does not exceed the
     * requested one. For example, with 50 stored, 20 gives false, while 50 or 60 give true. No row
     * gives false, and a failed query gives true.
     */
    public static boolean isPagingIDExistsNew(String fetchID, String docParentID, int pageOffsetCount) {
        String query = "select * from " + TABLE_API_FETCH + " where " + API_FETCH_ID + " = ?" + " AND " + DOC_PARENT_ID + " = ?";
        Cursor cursor = null;
        try {
            cursor = DataBaseManager.getInstance().getDatabase().rawQuery(query, new String[]{String.valueOf(fetchID), String.valueOf(docParentID)});

        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check APIFetchLoader isPagingIDExists Exception:" + e, "----APIFetchLoader----", 3);
        }
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            // select * includes the paging column, so its index is found by name.
            int offset = cursor.getInt(cursor.getColumnIndex(PAGING_OFF_SET));
            cursor.close();
            if (offset > pageOffsetCount) {
                return false;
            } else {
                return true;
            }

        }
        return true;
    }


    /**
     * Delete all data From API_FETCH TABLE
     */
    public static void DeleteApiFetchTable(){
        // Does nothing when the database is not available.
        if (DataBaseManager.getInstance()!=null && DataBaseManager.getInstance().getDatabase() != null){
            DataBaseManager.getInstance().getDatabase().delete(TABLE_API_FETCH, null, null);
        }
    }

    /**
     * Removes the single row identified by the composite key.
     */
    public static void deleteSingleRecord(String fetchID, String docParentID){
        DataBaseManager.getInstance().deleteRecord(TABLE_API_FETCH, new String[]{API_FETCH_ID, DOC_PARENT_ID}, new String[]{fetchID, docParentID});
    }

    /**
     * Matches fetch id and offset across all parents. The offset is passed as text.
     */
    public static void deleteSingleRecordItem(String fetchID, int offset){
        DataBaseManager.getInstance().deleteRecord(TABLE_API_FETCH, new String[]{API_FETCH_ID, PAGING_OFF_SET}, new String[]{fetchID, String.valueOf(offset)});
    }

    /**
     * Removes every row stored under this parent id, whatever its fetch id.
     */
    public static void deleteAllRecord(String docParentID){
        DataBaseManager.getInstance().deleteRecord(TABLE_API_FETCH, new String[]{DOC_PARENT_ID}, new String[]{docParentID});

    }
    /**
     * The value is matched against the fetch id column, not the parent column, so this removes
     * every row whose fetch id equals it, across all parents. A null value does nothing.
     */
    public static void deleteAllRecordBasedOnParentID(String docParentID){
        if(docParentID!=null){
            DataBaseManager.getInstance().deleteRecord(TABLE_API_FETCH, new String[]{API_FETCH_ID}, new String[]{docParentID});
        }


    }
}
