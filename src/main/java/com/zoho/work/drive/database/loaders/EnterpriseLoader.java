/*
 * Maps Enterprise models to and from rows of a SQLite table that is reached through the app's
 * content provider at DocsDbContentProvider.URL_ENTERPRISE_LOADER. Writes go from a model through
 * getContentValuesToInsert to ContentResolver insert or bulkInsert. Reads go from a query through
 * getEnterpriseList(Cursor), which calls enterpriseFromCursor for each row. The column constants,
 * the table DDL, enterpriseProjection and both mapping methods all use the same column names, so a
 * new column must be added to all of them. The synchronized static methods all lock on the same
 * class object, so calls to them from different threads run one at a time; the query methods take
 * no lock.
 */
package com.zoho.work.drive.database.loaders;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.Enterprise;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DbUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseLoader {

    public static final String TABLE_ENTERPRISE_INFO = "table_enterprise_info";

    public static final String ENTERPRISE_ID 		= "enterprise_id";
    public static final String ENTERPRISE_ORG_NAME 	= "enterprise_orgName";
    public static final String ENTERPRISE_DESCRIPTION = "enterprise_description";
    public static final String ENTERPRISE_SUPER_ADMIN_CONTACT = "superadmin_contact";
    public static final String ENTERPRISE_IS_NEW_NOTIFICATION = "isNewNotification";
    public static final String ENTERPRISE_NOTIFICATION_COUNT = "notificationCount";
    public static final  String ENTERPRISE_STORE     = "enterprise_enterpriseStore";
    public static final String ENTERPRISE_LINK_TEAMS = "teams_link";
    public static final String ENTERPRISE_LINK_USERS = "users_link";
    public static final String ENTERPRISE_LINK_CURRENT_USER = "currentuser_link";
    public static final String ENTERPRISE_LINK_RECORDS = "records_link";
    public static final String ENTERPRISE_SELF_LINK = "selfLinks";
    public static final String ENTERPRISE_LINK_SETTINGS = "settings_link";
    public static final String ENTERPRISE_LINK_RECORD_SUGGESTIONS ="recordsuggestionsLinks";
    public static final String ENTERPRISE_LINK_WORKSPACE ="workspacesLinks";
    public static final String ENTERPRISE_LINK_ACCESS_CHART_DATA ="accesschartdataLinks";
    public static final String ENTERPRISE_LINK_TIME_LINE ="timelineLinks";
    public static final String ENTERPRISE_LINK_LICENSE ="licenseLinks";

    /**
     * Table DDL: enterprise_id is the primary key, so no two rows can share an id.
     * isNewNotification defaults to 0, which is what a row gets when getContentValuesToInsert
     * leaves that key out. The userId column is named by a literal and ties each row to
     * table_user_info. With ON DELETE CASCADE, deleting a user row removes its enterprise rows,
     * though SQLite enforces this only when foreign keys are switched on for the connection.
     */
    public static final  String CREATE_ENTERPRISE_INFO = "CREATE TABLE " + TABLE_ENTERPRISE_INFO
            + "("
            + ENTERPRISE_ID + " TEXT PRIMARY KEY,"
            + ENTERPRISE_ORG_NAME + " TEXT,"
            + ENTERPRISE_DESCRIPTION + " TEXT,"
            + ENTERPRISE_SUPER_ADMIN_CONTACT + " TEXT,"
            + ENTERPRISE_IS_NEW_NOTIFICATION + " INTEGER default 0,"
            + ENTERPRISE_NOTIFICATION_COUNT + " TEXT,"
            + ENTERPRISE_STORE + " TEXT,"
            +  "userId" + " TEXT,"
            + ENTERPRISE_LINK_TEAMS + " TEXT,"
            + ENTERPRISE_LINK_USERS + " TEXT,"
            + ENTERPRISE_LINK_CURRENT_USER + " TEXT,"
            + ENTERPRISE_LINK_RECORDS + " TEXT,"
            + ENTERPRISE_LINK_SETTINGS + " TEXT,"
            + ENTERPRISE_SELF_LINK + " TEXT,"
            + ENTERPRISE_LINK_RECORD_SUGGESTIONS + " TEXT,"
            + ENTERPRISE_LINK_WORKSPACE + " TEXT,"
            + ENTERPRISE_LINK_ACCESS_CHART_DATA + " TEXT,"
            + ENTERPRISE_LINK_TIME_LINE + " TEXT,"
            + ENTERPRISE_LINK_LICENSE + " TEXT, "
            + "FOREIGN KEY (userId) REFERENCES table_user_info(userId) ON DELETE CASCADE)";

    /**
     * Columns requested by every query here. Their order does not matter because
     * enterpriseFromCursor looks columns up by name. userId is left out, so it never reaches the
     * model. A column read in enterpriseFromCursor but missing here would make getColumnIndex
     * return -1.
     */
    public static String[] enterpriseProjection = {
            ENTERPRISE_ID,
            ENTERPRISE_ORG_NAME,
            ENTERPRISE_DESCRIPTION,
            ENTERPRISE_SUPER_ADMIN_CONTACT,
            ENTERPRISE_IS_NEW_NOTIFICATION,
            ENTERPRISE_NOTIFICATION_COUNT,
            ENTERPRISE_STORE,
            ENTERPRISE_LINK_TEAMS,
            ENTERPRISE_LINK_USERS,
            ENTERPRISE_LINK_CURRENT_USER,
            ENTERPRISE_LINK_RECORDS,
            ENTERPRISE_SELF_LINK,
            ENTERPRISE_LINK_RECORD_SUGGESTIONS,
            ENTERPRISE_LINK_WORKSPACE,
            ENTERPRISE_LINK_ACCESS_CHART_DATA,
            ENTERPRISE_LINK_TIME_LINE,
            ENTERPRISE_LINK_LICENSE,
            ENTERPRISE_LINK_SETTINGS

    };


    /**
     * Returns the first enterprise matching the selection, in enterprise_id order, or null. An
     * empty result makes get(0) throw, and the catch turns that into null. A null cursor ends the
     * same way, because getEnterpriseList turns it into an empty list. The cursor is closed inside
     * getEnterpriseList.
     */
    public static Enterprise getEnterpriseObject(String selection, String[] selectionArgs){
        Cursor cursor = getCursor(selection,selectionArgs);
        try {
            return getEnterpriseList(cursor).get(0);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Hands back the open cursor without reading it. The caller owns it and must close it, unlike
     * getEnterpriseObject and getEnterpriseList, which close theirs.
     */
    public static Cursor getEnterpriseCursor(String selection, String[] selectionArgs){
        return  getCursor(selection,selectionArgs);
    }

    /**
     * Queries with the same projection and enterprise_id sort as getCursor, then maps and closes
     * the cursor through getEnterpriseList(Cursor). The result is an empty list, never null, when
     * nothing matches or the query returns no cursor.
     */
    public static ArrayList<Enterprise> getEnterpriseList(String selection, String[] selectionArgs){
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_ENTERPRISE_LOADER), enterpriseProjection, selection, selectionArgs, ENTERPRISE_ID);
        Logger.INSTANCE.print("-----Check getEnterpriseList:"+cursor,"----EnterpriseLoader----",1);
        return getEnterpriseList(cursor);
    }


    /**
     * Shared query for the single-object and raw-cursor paths. Rows come sorted by enterprise_id,
     * so the first row holds the lowest id.
     */
    private static Cursor getCursor(String selection,String[] selectionArgs) {
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_ENTERPRISE_LOADER), enterpriseProjection, selection, selectionArgs,ENTERPRISE_ID );
    }

    public static CursorLoader getCursorLoader(Context context,String selection, String[] selectionArgs)
    {
        // Uses the same URI and projection but a null sort order, so rows come in whatever order
        // the provider returns. The loader runs the query itself once it is started; nothing is
        // queried here.
        CursorLoader cursorLoader = new CursorLoader(context, Uri.parse(DocsDbContentProvider.URL_ENTERPRISE_LOADER)
                , enterpriseProjection,selection,selectionArgs,null);
        return cursorLoader;
    }

    public static ArrayList<Enterprise> getEnterpriseList(Cursor cursor) {
        ArrayList<Enterprise> enterpriseObjectList = new ArrayList<>();
        if(cursor != null){
            // Rewinds before the loop so that every row is read even if the caller has already
            // moved the cursor; moveToNext from -1 lands on row 0.
            cursor.moveToPosition(-1);
            // If mapping a row throws, the loop stops and the rows mapped before it are still
            // returned.
            try {
                while(cursor.moveToNext()){
                    enterpriseObjectList.add(enterpriseFromCursor(cursor));
                }
            }catch (Exception e){
                Logger.INSTANCE.print("-----Check getEnterpriseList Exception:"+e.toString(),"----EnterpriseLoader----",1);
            }finally {
                // The cursor is closed here in every case, so a caller passing its own cursor must
                // not use it afterwards.
                if(!cursor.isClosed()){
                    cursor.close();
                }
            }
        }
        else{
            Logger.INSTANCE.print("-----Check getEnterpriseList Cursor NULL-------","----EnterpriseLoader----",1);
        }
        Logger.INSTANCE.print("-----Check getEnterpriseList Size:"+enterpriseObjectList.size(),"----EnterpriseLoader----",1);

        return enterpriseObjectList;
    }


    /**
     * Single-row insert. A null model is ignored, and provider errors are logged rather than
     * thrown, so the caller can't tell whether the row was written.
     */
    public static synchronized void insertEnterpriseObject(Enterprise enterprise){
        if(enterprise == null){
            return;
        }
        try{
            WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_ENTERPRISE_LOADER), getContentValuesToInsert(enterprise));
        }
        catch (Exception e){

            Logger.INSTANCE.print("-----Check BulkInsert EnterpriseLoader Exception:"+e.toString(),"----EnterpriseLoader----",3);
        }
    }

    /**
     * Converts each model to ContentValues in list order and sends them all in one bulkInsert
     * call; the count the provider returns is only logged. A null or empty list returns before any
     * provider call. A null entry becomes an empty ContentValues, and any exception is logged, not
     * thrown.
     */
    public static synchronized void insertEnterpriseInfo(List<Enterprise> enterpriseObjectList) {
        try {
            if(enterpriseObjectList == null || enterpriseObjectList.size() == 0){
                return;
            }
            int teamsSize = enterpriseObjectList.size();
            ContentValues[] contentValues = new ContentValues[teamsSize];
            for (int i = 0; i < teamsSize; i++) {
                Enterprise enterpriseObj = enterpriseObjectList.get(i);
                contentValues[i] = getContentValuesToInsert(enterpriseObj);
            }
            int insertSize = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_ENTERPRISE_LOADER), contentValues);
            Logger.INSTANCE.print("-----Check BulkInsert EnterpriseLoader:"+insertSize,"----EnterpriseLoader----",3);
        }
        catch (Exception e){
            Logger.INSTANCE.print("-----Check BulkInsert EnterpriseLoader Exception:"+e.toString(),"----EnterpriseLoader----",3);
        }

    }

    /**
     * Suppresses the lint warning that getColumnIndex may return -1. Every column read here is in
     * enterpriseProjection, so cursors built by this class contain each of them.
     */
    @SuppressLint("Range")
    public static synchronized    Enterprise enterpriseFromCursor(Cursor cursor) {
        // With a null cursor the model comes back with no fields set. The cursor must already sit
        // on a row.
        Enterprise enterprise = new Enterprise();
        if (cursor != null) {
            enterprise.setId(cursor.getString(cursor.getColumnIndex(ENTERPRISE_ID)));
            enterprise.setOrgName(cursor.getString(cursor.getColumnIndex(ENTERPRISE_ORG_NAME)));
            enterprise.setDescription(cursor.getString(cursor.getColumnIndex(ENTERPRISE_DESCRIPTION)));
            enterprise.setSuperadminContact(cursor.getString(cursor.getColumnIndex(ENTERPRISE_SUPER_ADMIN_CONTACT)));
            // Stored as INTEGER 0 or 1; any non-zero value reads as true.
            enterprise.setIsNewNotification(cursor.getInt(cursor.getColumnIndex(ENTERPRISE_IS_NEW_NOTIFICATION)) != 0);
            // A null count leaves the notification count unset on the model.
            String notificationCount = cursor.getString(cursor.getColumnIndex(ENTERPRISE_NOTIFICATION_COUNT));
            if(notificationCount != null){
                // The count column is TEXT, so the stored text is parsed back: a stored "12"
                // becomes 12L. Text that is not a whole number makes parseLong throw
                // NumberFormatException out of this method.
                enterprise.setNotificationCount(Long.parseLong(notificationCount));
            }

            // Each link column is read twice, once for the null check and once for conversion
            // through DbUtils.setLinksObject. A null column leaves that link unset on the model.
            if(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_TEAMS)) != null){
                enterprise.setTeamsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_TEAMS))));
            }
            if(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_USERS)) != null){
                enterprise.setUsersLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_USERS))));
            }
            if(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_CURRENT_USER)) != null){
                enterprise.setCurrentusersLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_CURRENT_USER))));
            }
            if(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_RECORDS)) != null){
                enterprise.setRecordsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_RECORDS))));
            }
            if(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_SETTINGS)) != null){
                enterprise.setSettingsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_SETTINGS))));
            }
            if(cursor.getString(cursor.getColumnIndex(ENTERPRISE_SELF_LINK)) != null){
                enterprise.setSelfLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(ENTERPRISE_SELF_LINK))));
            }
            if(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_RECORD_SUGGESTIONS)) != null){
                enterprise.setRecordsuggestionsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_RECORD_SUGGESTIONS))));
            }
            if(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_WORKSPACE)) != null){
                enterprise.setWorkspacesLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_WORKSPACE))));
            }
            if(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_ACCESS_CHART_DATA)) != null){
                enterprise.setAccesschartdataLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_ACCESS_CHART_DATA))));
            }
            if(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_TIME_LINE)) != null){
                enterprise.setTimelineLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_TIME_LINE))));
            }
            if(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_LICENSE)) != null){
                enterprise.setLicenseLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(ENTERPRISE_LINK_LICENSE))));
            }
        }
        return enterprise;
    }

    public static synchronized ContentValues getContentValuesToInsert(Enterprise enterprise) {
        ContentValues contentValues = new ContentValues();
        // A null model yields empty values rather than null, so the array built in
        // insertEnterpriseInfo never holds null entries.
        if(enterprise == null){
            return contentValues;
        }
        // Only non-null fields are put. Keys left out take the column default on insert: NULL, or
        // 0 for isNewNotification.
        if(enterprise.getId() != null){
            contentValues.put(ENTERPRISE_ID, enterprise.getId());
        }
        if(enterprise.getOrgName() != null){
            contentValues.put(ENTERPRISE_ORG_NAME, enterprise.getOrgName());

        }
        if(enterprise.getDescription() != null){
            contentValues.put(ENTERPRISE_DESCRIPTION, enterprise.getDescription());
        }
        if(enterprise.getSuperadminContact() != null){
            contentValues.put(ENTERPRISE_SUPER_ADMIN_CONTACT, enterprise.getSuperadminContact());
        }
        // Only true is written, as 1. False and null leave the key out and rely on the column
        // default of 0 on insert.
        if(enterprise.getIsNewNotification() != null && enterprise.getIsNewNotification()){
            contentValues.put(ENTERPRISE_IS_NEW_NOTIFICATION,1);
        }
        if(enterprise.getNotificationCount() != null){
            // A Long goes into a TEXT column; SQLite's text affinity stores 12 as "12", which
            // enterpriseFromCursor parses back to 12L.
            contentValues.put(ENTERPRISE_NOTIFICATION_COUNT,enterprise.getNotificationCount());
        }

        // Each non-null link object is turned into a string by DbUtils.createLinksJsonString;
        // enterpriseFromCursor reads it back through DbUtils.setLinksObject.
        if(enterprise.getTeamsLinks() != null){
            contentValues.put(ENTERPRISE_LINK_TEAMS, DbUtils.createLinksJsonString(enterprise.getTeamsLinks()));
        }
        if(enterprise.getUsersLinks() != null){
            contentValues.put(ENTERPRISE_LINK_USERS, DbUtils.createLinksJsonString(enterprise.getUsersLinks()));
        }
        if(enterprise.getCurrentusersLinks() != null){
            contentValues.put(ENTERPRISE_LINK_CURRENT_USER, DbUtils.createLinksJsonString(enterprise.getCurrentusersLinks()));
        }

        if(enterprise.getRecordsLinks() != null){
            contentValues.put(ENTERPRISE_LINK_RECORDS, DbUtils.createLinksJsonString(enterprise.getRecordsLinks()));
        }
        if(enterprise.getSettingsLinks()!=null){
            contentValues.put(ENTERPRISE_LINK_SETTINGS,DbUtils.createLinksJsonString(enterprise.getSettingsLinks()));
        }
        if(enterprise.getSelfLinks()!=null){
            contentValues.put(ENTERPRISE_SELF_LINK, DbUtils.createLinksJsonString(enterprise.getSelfLinks()));
        }
        if(enterprise.getRecordsuggestionsLinks() != null){
            contentValues.put(ENTERPRISE_LINK_RECORD_SUGGESTIONS,DbUtils.createLinksJsonString(enterprise.getRecordsuggestionsLinks()));
        }
        if( enterprise.getWorkspacesLinks() != null){
            contentValues.put(ENTERPRISE_LINK_WORKSPACE, DbUtils.createLinksJsonString(enterprise.getWorkspacesLinks()));
        }

        if(enterprise.getAccesschartdataLinks()!=null){
            contentValues.put(ENTERPRISE_LINK_ACCESS_CHART_DATA,DbUtils.createLinksJsonString(enterprise.getAccesschartdataLinks()));
        }
        if(enterprise.getTimelineLinks()!=null){
            contentValues.put(ENTERPRISE_LINK_TIME_LINE,DbUtils.createLinksJsonString(enterprise.getTimelineLinks()));
        }

        if(enterprise.getLicenseLinks()!=null){
            contentValues.put(ENTERPRISE_LINK_LICENSE,DbUtils.createLinksJsonString(enterprise.getLicenseLinks()));
        }
        return contentValues;
    }

    /**
     * Instance method that reads no state; it returns null on every call.
     */
    public String getItem() {
        return null;
    }
}
