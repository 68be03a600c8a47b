/*
 * Stores access events (AccessData) in one table and reads them back through the content provider.
 * insertAccessData turns a list into ContentValues rows and bulk-inserts them. getAccessDataList
 * and getAccessDataObject run the caller's selection, sorted by event id, and map the rows with
 * getAccessDataListFromCursor, which closes the cursor when done. A CursorLoader variant runs the
 * same query for loader-driven screens. getAccessDataFromCursor maps only the current row and
 * leaves the cursor open for its caller.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.AccessData;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class AccessDataLoader {

    public static final String TABLE_ACCESS_DATA_INFO = "table_access_data_info";
    public static final String ACCESS_DATA_EVENT_ID = "eventId";
    public static final String ACCESS_DATA_ACTION_TYPE = "actionType";
    public static final String ACCESS_DATA_EVENT_TIME = "eventTime";
    public static final String ACCESS_DATA_IP_ADDRESS = "ipAddress";
    public static final String ACCESS_DATA_BROWSER = "browser";
    public static final String ACCESS_DATA_OS = "os";
    public static final String ACCESS_DATA_DEVICE = "device";
    public static final String ACCESS_DATA_COUNTRY = "country";
    public static final String ACCESS_DATA_EVENT_BY_USER = "eventByUser";
    public static final String ACCESS_DATA_ACCESS_TIME = "accessTime";


    /**
     * The event id is the primary key. Action type and eventByUser are declared INTEGER, and the
     * other columns are TEXT.
     */
    public static final String CREATE_ACCESS_DATA_INFO = "CREATE TABLE "+TABLE_ACCESS_DATA_INFO+"("
            +ACCESS_DATA_EVENT_ID+" TEXT PRIMARY KEY,"
            +ACCESS_DATA_ACTION_TYPE+" INTEGER,"
            +ACCESS_DATA_EVENT_TIME+" TEXT,"
            +ACCESS_DATA_IP_ADDRESS+" TEXT,"
            +ACCESS_DATA_BROWSER+" TEXT,"
            +ACCESS_DATA_OS+" TEXT,"
            +ACCESS_DATA_DEVICE+" TEXT,"
            +ACCESS_DATA_COUNTRY+" TEXT,"
            +ACCESS_DATA_EVENT_BY_USER+" INTEGER,"
            +ACCESS_DATA_ACCESS_TIME+" TEXT);";

    /**
     * Always returns null.
     */
    public String getItem() {
        return null;
    }

    /**
     * Shared by every query in this class, so changing it changes what all readers receive. The
     * mapping code finds columns by name, not by position.
     */
    public static String[] projection = {
            ACCESS_DATA_EVENT_ID,
            ACCESS_DATA_ACTION_TYPE,
            ACCESS_DATA_EVENT_TIME,
            ACCESS_DATA_IP_ADDRESS,
            ACCESS_DATA_BROWSER,
            ACCESS_DATA_OS,
            ACCESS_DATA_DEVICE,
            ACCESS_DATA_COUNTRY,
            ACCESS_DATA_EVENT_BY_USER,
            ACCESS_DATA_ACCESS_TIME,
            TABLE_ACCESS_DATA_INFO
    };

    /**
     * Returns the first matching row, or null. Both a null cursor and an empty result end in the
     * catch: the null cursor fails inside the list conversion, and get(0) fails on an empty list.
     * The cursor is closed by the list conversion.
     */
    public AccessData getAccessDataObject(String selection, String[] selectionArgs){
        AccessData accessData = null;
            Cursor cursor = getCursor(selection, selectionArgs);
        try{
            accessData = getAccessDataListFromCursor(cursor).get(0);
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check getAccessDataObject:"+e.toString(), "----AccessDataLoader----", 1);
        }
        return accessData;
    }

    /**
     * Rows come back sorted by event id in ascending order. A null cursor from the resolver makes
     * getAccessDataListFromCursor throw, and this method does not catch it.
     */
    public static ArrayList<AccessData> getAccessDataList(String selection, String[] selectionArgs){
        String sortOrder = ACCESS_DATA_EVENT_ID;
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_ACCESS_DATA_INFO), projection,selection, selectionArgs, sortOrder );
        Logger.INSTANCE.print("-----Check getAccessData cursor:"+cursor, "----AccessDataLoader----", 1);
        return getAccessDataListFromCursor(cursor);
    }

    /**
     * Runs the same query as getAccessDataList but returns the raw cursor, for
     * getAccessDataObject.
     */
    private static Cursor getCursor(String selection, String[] selectionArgs){
        String sortOrder = ACCESS_DATA_EVENT_ID;
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_ACCESS_DATA_INFO), projection,selection, selectionArgs, sortOrder );
    }
    /**
     * No sort order is given, so row order is left to the provider. The CursorLoader owns and
     * closes its cursor.
     */
    public static CursorLoader getCursor(Context context, String selection, String[] selectionArgs){
        return  new CursorLoader(context, Uri.parse(DocsDbContentProvider.URL_ACCESS_DATA_INFO), projection, selection, selectionArgs, null);
    }



    /**
     * The cursor must not be null. It is rewound first, so rows are read from the start even if it
     * was already moved. If any row fails to map, the loop stops silently and the rows collected
     * so far are returned. The cursor is always closed afterwards, so callers must not reuse it.
     */
    public static ArrayList<AccessData> getAccessDataListFromCursor(Cursor cursor){
        ArrayList<AccessData> accessDataList = new ArrayList<>();
        cursor.moveToPosition(-1);
        try {
            while (cursor.moveToNext()) {
                AccessData accessData = new AccessData();
                String eventId = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_EVENT_ID));
                accessData.setEventId(eventId);

                // A NULL action type is read as 0, as SQLite cursors do for getInt.
                Integer actionType = cursor.getInt(cursor.getColumnIndex(ACCESS_DATA_ACTION_TYPE));
                accessData.setActionType(actionType);

                String time = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_EVENT_TIME));
                accessData.setTime(time);

                String ipaddress = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_IP_ADDRESS));
                accessData.setIpaddress(ipaddress);

                String browser = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_BROWSER));
                accessData.setBrowser(browser);

                String os = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_OS));
                accessData.setOs(os);

                String device = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_DEVICE));
                accessData.setDevice(device);

                String country = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_COUNTRY));
                accessData.setCountry(country);

                // The column is INTEGER, but it is read as text, which SQLite gives as the
                // number's decimal string.
                String eventByUser = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_EVENT_BY_USER));
                accessData.setEventByUser(eventByUser);

                String accessTime = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_ACCESS_TIME));
                accessData.setAccessTime(accessTime);

                accessDataList.add(accessData);
            }
        }catch (Exception e){}
        finally {
            if (cursor != null) {
                if(!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        Logger.INSTANCE.print("-----Check getAccessDataList Size:"+accessDataList.size(), "----AccessDataLoader----", 1);

        return accessDataList;
    }

    /**
     * A null or empty list returns without a provider call. Null fields are left out, so those
     * columns get NULL, since the table declares no defaults.
     */
    public static synchronized void insertAccessData(List<AccessData> accessData, String parentResourceId) {

        try {
            if (accessData==null||accessData.size()==0) {
                return;
            }
            int length = accessData.size();
            ContentValues[] contentValues = new ContentValues[length];
            for(int i = 0; i < length ; i++){
                ContentValues aContentValues = new ContentValues();
                if(accessData.get(i).getEventId()!=null) {
                    aContentValues.put(ACCESS_DATA_EVENT_ID, accessData.get(i).getEventId());
                }
                // Action type is the only field written without a null check.
                aContentValues.put(ACCESS_DATA_ACTION_TYPE, accessData.get(i).getActionType());

                if(accessData.get(i).getEventTime()!=null) {
                    aContentValues.put(ACCESS_DATA_EVENT_TIME, accessData.get(i).getEventTime());
                }
                if(accessData.get(i).getIpaddress()!=null) {
                    aContentValues.put(ACCESS_DATA_IP_ADDRESS, accessData.get(i).getIpaddress());
                }
                if(accessData.get(i).getBrowser()!=null) {
                    aContentValues.put(ACCESS_DATA_BROWSER, accessData.get(i).getBrowser());
                }
                if(accessData.get(i).getOs()!=null) {
                    aContentValues.put(ACCESS_DATA_OS, accessData.get(i).getOs());
                }
                if(accessData.get(i).getDevice()!=null) {
                    aContentValues.put(ACCESS_DATA_DEVICE, accessData.get(i).getDevice());
                }
                if(accessData.get(i).getCountry()!=null) {
                    aContentValues.put(ACCESS_DATA_COUNTRY, accessData.get(i).getCountry());
                }
                if(accessData.get(i).getEventByUser()!=null) {
                    aContentValues.put(ACCESS_DATA_EVENT_BY_USER, accessData.get(i).getEventByUser());
                }
                if(accessData.get(i).getAccessTime()!=null) {
                    aContentValues.put(ACCESS_DATA_ACCESS_TIME, accessData.get(i).getAccessTime());
                }
                Logger.INSTANCE.print("-----Check DB insertAccessData AccessDataBulkInsert VERSION:"+accessData.get(i).getActionType(), "----AccessDataLoader----", 3);
                contentValues[i] = aContentValues;
            }

            // The inserted count is only logged. Any exception from building or inserting is
            // logged and swallowed.
            int count = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_ACCESS_DATA_INFO), contentValues);
            Logger.INSTANCE.print("-----Check BulkInsert AccessDataLoader:"+count, "----AccessDataLoader----", 3);

        }catch (Exception e){
            Logger.INSTANCE.print("-----Check BulkInsert AccessDataLoader Exception:"+e.toString(), "----AccessDataLoader----", 3);
        }
    }

    /**
     * Maps only the row the cursor is on: it neither moves nor closes the cursor, so the caller
     * must position it first. It repeats the loop body of getAccessDataListFromCursor, so a column
     * change must be made in both places.
     */
    public static synchronized AccessData getAccessDataFromCursor(Cursor cursor) {

        AccessData accessData = new AccessData();
        String eventId = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_EVENT_ID));
        accessData.setEventId(eventId);

        Integer actionType = cursor.getInt(cursor.getColumnIndex(ACCESS_DATA_ACTION_TYPE));

        accessData.setActionType(actionType);

        String time = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_EVENT_TIME));
        accessData.setTime(time);

        String ipaddress = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_IP_ADDRESS));
        accessData.setIpaddress(ipaddress);

        String browser = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_BROWSER));
        accessData.setBrowser(browser);

        String os = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_OS));
        accessData.setOs(os);

        String device = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_DEVICE));
        accessData.setDevice(device);

        String country = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_COUNTRY));
        accessData.setCountry(country);

        String eventByUser = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_EVENT_BY_USER));
        accessData.setEventByUser(eventByUser);

        String accessTime = cursor.getString(cursor.getColumnIndex(ACCESS_DATA_ACCESS_TIME));
        accessData.setAccessTime(accessTime);

        return accessData;
    }

}
