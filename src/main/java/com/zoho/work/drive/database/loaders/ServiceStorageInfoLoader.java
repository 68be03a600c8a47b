/*
 * Moves per-license service storage entries (app name, displayed and byte-count allowed space, app
 * org name) between a content provider table and ServiceStorageInfo objects. Reads query the
 * provider URI with the shared projection: the object method returns the first row, and the public
 * list method maps every row through a private helper that closes the cursor. Writes turn a list
 * into ContentValues tagged with one license id and send them in one bulkInsert. A CursorLoader
 * overload serves the same query for background loading.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.util.ServiceStorageInfo;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ServiceStorageInfoLoader {
    public static final String TABLE_SERVICE_STORAGE_INFO = "table_service_storage_info";
    public static final String LICENSE_ID = "license_id";

    public static final String APP_NAME = "app_name";
    public static final String DISPLAY_ALLOWED_SPACE = "display_allowed_space";
    public static final String APP_ORG_NAME = "app_org_name";
    public static final String ALLOWED_SPACE_BYTES = "allowed_space_bytes";


    /**
     * license_id is both the primary key and a foreign key to table_license(licenseId) with ON
     * DELETE CASCADE. allowed_space_bytes is TEXT and is parsed back into a long on read.
     */
    public static final String CREATE_TABLE_SERVICE_STORAGE_INFO = "CREATE TABLE "+TABLE_SERVICE_STORAGE_INFO+"("+LICENSE_ID +" TEXT PRIMARY KEY," +APP_NAME+" TEXT," +DISPLAY_ALLOWED_SPACE+" TEXT," +APP_ORG_NAME+" TEXT," +ALLOWED_SPACE_BYTES+" TEXT," + " FOREIGN KEY (" + LICENSE_ID + ") REFERENCES " + "table_license" + "(" + "licenseId" + ") ON DELETE CASCADE)";

    public static String[] projection = new String[]{LICENSE_ID, APP_NAME, DISPLAY_ALLOWED_SPACE, APP_ORG_NAME,  ALLOWED_SPACE_BYTES, TABLE_SERVICE_STORAGE_INFO};


    /**
     * moveToFirst positions the cursor on row 0 and returns false for an empty result, which gives
     * null. Any mapping exception, such as a parse failure, also gives null.
     */
    public static ServiceStorageInfo getServiceStorageInfoObject(String selection, String[] arguments) {
        Cursor serviceStorageInfoCursor = getCursor(selection, arguments);
        try {
            if (serviceStorageInfoCursor == null || !serviceStorageInfoCursor.moveToFirst()) {
                return null;
            }
            ServiceStorageInfo serviceStorageInfo = getServiceStorageInfoFromCursor(serviceStorageInfoCursor);
            return serviceStorageInfo;
        }  catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the provider returns a null cursor, otherwise a list that may be empty,
     * ordered by license_id. The helper closes the cursor.
     */
    public static ArrayList<ServiceStorageInfo> getServiceStorageInfoList(String selection, String[] arguments) {
        ContentResolver contentResolver = WorkDriveApplication.Companion.getContentResolver();
        Uri uri = Uri.parse(DocsDbContentProvider.URL_SERVICE_STORAGE_INFO);
        Cursor serviceStorageInfoCursor = contentResolver.query(uri, projection, selection, arguments, LICENSE_ID);
        ArrayList<ServiceStorageInfo> serviceStorageInfoList = getServiceStorageInfoList(serviceStorageInfoCursor);
        return serviceStorageInfoList;
    }

    /**
     * Runs synchronously through the application-wide ContentResolver, sorted by license_id.
     */
    private static Cursor getCursor(String selection, String[] arguments) {
        ContentResolver contentResolver = WorkDriveApplication.Companion.getContentResolver();
        Uri uri = Uri.parse(DocsDbContentProvider.URL_SERVICE_STORAGE_INFO);
        Cursor serviceStorageInfoCursor = contentResolver.query(uri, projection, selection, arguments, LICENSE_ID);
        return serviceStorageInfoCursor;
    }

    /**
     * Passes no sort order, unlike the synchronous query.
     */
    public static CursorLoader getCursor(Context context, String selection, String[] arguments) {
        Uri uri = Uri.parse(DocsDbContentProvider.URL_SERVICE_STORAGE_INFO);
        CursorLoader serviceStorageInfoCursorLoader = new CursorLoader(context, uri, projection, selection, arguments, null);
        return serviceStorageInfoCursorLoader;
    }

    /**
     * Every row in one call gets the same license_id, which is the table's primary key. A null or
     * empty list returns without a provider call, and exceptions are logged rather than thrown.
     */
    synchronized public static void insertServiceStorageInfoList(List<ServiceStorageInfo> serviceStorageInfoList, String license_id) {
        try {
            if (serviceStorageInfoList == null || serviceStorageInfoList.size() == 0) {
                return;
            }
            int size = serviceStorageInfoList.size();
            ContentValues[] contentValues = new ContentValues[size];
            for (int i = 0; i < size; i++) {
                ServiceStorageInfo serviceStorageInfo = serviceStorageInfoList.get(i);
                ContentValues values = new ContentValues();
                // A null license id leaves the key column out of the row.
                if(license_id != null) {
                    values.put(LICENSE_ID, license_id);
                }
                if(serviceStorageInfo.getApp_name() != null) {
                    values.put(APP_NAME, serviceStorageInfo.getApp_name());
                }
                if(serviceStorageInfo.getDisplay_allowed_space() != null) {
                    values.put(DISPLAY_ALLOWED_SPACE, serviceStorageInfo.getDisplay_allowed_space());
                }
                if(serviceStorageInfo.getApp_org_name() != null) {
                    values.put(APP_ORG_NAME, serviceStorageInfo.getApp_org_name());
                }
                if(serviceStorageInfo.getAllowed_space_bytes() != null) {
                    values.put(ALLOWED_SPACE_BYTES, serviceStorageInfo.getAllowed_space_bytes());
                }
                contentValues[i] = values;

            }
            ContentResolver contentResolver = WorkDriveApplication.Companion.getContentResolver();
            contentResolver.bulkInsert(Uri.parse(DocsDbContentProvider.URL_SERVICE_STORAGE_INFO), contentValues);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check BulkInsert ServiceStorageInfoLoader Exception:"+e.toString(),"----ServiceStorageInfoLoader----",3);
        }
    }

    /**
     * Reads the current row without moving or closing the cursor. license_id is not copied into
     * the object. Long.parseLong throws NumberFormatException when allowed_space_bytes is null or
     * not numeric; for example "1024" parses to 1024.
     */
    synchronized public static ServiceStorageInfo getServiceStorageInfoFromCursor(Cursor serviceStorageInfoCursor){
        ServiceStorageInfo serviceStorageInfo = new ServiceStorageInfo();
        serviceStorageInfo.setApp_name(serviceStorageInfoCursor.getString(serviceStorageInfoCursor.getColumnIndex(APP_NAME)));
        serviceStorageInfo.setDisplay_allowed_space(serviceStorageInfoCursor.getString(serviceStorageInfoCursor.getColumnIndex(DISPLAY_ALLOWED_SPACE)));
        serviceStorageInfo.setApp_org_name(serviceStorageInfoCursor.getString(serviceStorageInfoCursor.getColumnIndex(APP_ORG_NAME)));
        serviceStorageInfo.setAllowed_space_bytes(Long.parseLong(serviceStorageInfoCursor.getString(serviceStorageInfoCursor.getColumnIndex(ALLOWED_SPACE_BYTES))));

        return serviceStorageInfo;
    }


    /**
     * The rewind lets the loop start at row 0 whatever the cursor's position. If a row fails to
     * parse, the exception is logged and the rows mapped so far are returned. The finally block
     * closes the cursor on every non-null path.
     */
    private static ArrayList<ServiceStorageInfo> getServiceStorageInfoList(Cursor serviceStorageInfoCursor) {
        if (serviceStorageInfoCursor == null) {

            Logger.INSTANCE.print("-----Check BulkInsert getServiceStorageInfoList cursor NULL-------","----ServiceStorageInfoLoader----",3);
            return null;
        }
        ArrayList<ServiceStorageInfo> serviceStorageInfoList = new ArrayList<>();
        serviceStorageInfoCursor.moveToPosition(-1);
        try {

            while (serviceStorageInfoCursor.moveToNext()) {
                serviceStorageInfoList.add(getServiceStorageInfoFromCursor(serviceStorageInfoCursor));
            }

        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check BulkInsert getServiceStorageInfoList Exception:"+e.toString(),"----ServiceStorageInfoLoader----",3);

        } finally {
            if (!serviceStorageInfoCursor.isClosed()) {
                serviceStorageInfoCursor.close();
            }
        }

        return serviceStorageInfoList;
    }
}
