/*
 * Stores role records for each edition in a local SQLite table and maps numeric role ids to SDK
 * role constants. insertUserRoles writes through the content provider URL with bulkInsert, and
 * getUserRoleList reads back through the same URL. getUserRoleList hands its cursor to
 * getDocsUserRolesList, which builds model objects and closes the cursor. The single-value lookups
 * query the database directly with rawQuery, matched by edition id. The insert, the delete and
 * those lookups are synchronized on the class, while the two list readers and the role-mapping
 * switches are not.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zoho.teamdrive.sdk.constants.ZTeamDriveRoles;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.model.DocsUserRoles;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DocsUserRolesLoader {
    public static final String TABLE_USER_ROLE = "table_user_roles";
    public static final String USER_ROLE_EDITION_ID = "edition_id";
    public static final String USER_ROLE_EDITION_TYPE = "type";
    public static final String USER_ROLE_NAME = "name";
    public static final String USER_ROLE_ID = "id";
    public static final String USER_ROLE_LABEL_NAME = "i18_label_name";
    public static final String USER_ROLE_IS_DEFAULT = "is_default";
    public static final String USER_ROLE_LINKS = "links";
    public static final String USER_ROLE_DESCRIPTION = "description";

    /**
     * Every column is TEXT except is_default, which is INTEGER and defaults to 0. The statement
     * declares no key or unique constraint, so inserting the same role twice stores two rows.
     */
    public static final String CREATE_TABLE_USER_ROLES = "CREATE TABLE " + TABLE_USER_ROLE + "("
            +USER_ROLE_EDITION_ID+" TEXT"+","
            +USER_ROLE_EDITION_TYPE+" TEXT"+","
            +USER_ROLE_NAME+" TEXT"+","
            +USER_ROLE_ID+" TEXT"+","
            +USER_ROLE_LABEL_NAME+" TEXT"+","
            +USER_ROLE_IS_DEFAULT+" INTEGER default 0"+","
            +USER_ROLE_LINKS+" TEXT"+","
            +USER_ROLE_DESCRIPTION+" TEXT"
            +")";
    /**
     * Columns requested from the content provider by getUserRoleList.
     */
    public static String[] projection = {
            USER_ROLE_EDITION_ID,
            USER_ROLE_EDITION_TYPE,
            USER_ROLE_NAME,
            USER_ROLE_ID,
            USER_ROLE_LABEL_NAME,
            USER_ROLE_IS_DEFAULT,
            USER_ROLE_LINKS,
            USER_ROLE_DESCRIPTION,
            TABLE_USER_ROLE
    };

    /**
     * Builds one ContentValues per role, index for index with the list, then sends all of them to
     * the provider in a single bulkInsert.
     */
    public static synchronized void insertUserRoles(List<DocsUserRoles> docsUserRoles){
        try {
            // A null or empty list returns at once, with nothing written and nothing logged.
            if (docsUserRoles == null || docsUserRoles.size() == 0){
                return;
            }
            int bulkInsert;
            ContentValues[] teamValues = new ContentValues[docsUserRoles.size()];
            for (int i = 0; i < docsUserRoles.size(); i++) {
                ContentValues userRoleCV = new ContentValues();
                DocsUserRoles userRoles = docsUserRoles.get(i);

                // Null fields are left out of the ContentValues, so their TEXT columns stay NULL
                // in the inserted row.
                if(userRoles.getEditionId() != null)userRoleCV.put(USER_ROLE_EDITION_ID, userRoles.getEditionId());
                if(userRoles.getType() != null)userRoleCV.put(USER_ROLE_EDITION_TYPE, userRoles.getType());
                if(userRoles.getName() != null)userRoleCV.put(USER_ROLE_NAME, userRoles.getName());
                if(userRoles.getId() != null)userRoleCV.put(USER_ROLE_ID, userRoles.getId());
                if(userRoles.getLabelName() != null)userRoleCV.put(USER_ROLE_LABEL_NAME, userRoles.getLabelName());
                // is_default is only put when true. A role that is not default relies on the
                // column default of 0.
                if(userRoles.isDefault())userRoleCV.put(USER_ROLE_IS_DEFAULT, 1);
                if(userRoles.getLinks() != null)userRoleCV.put(USER_ROLE_LINKS, userRoles.getLinks());
                if(userRoles.getDescription() != null)userRoleCV.put(USER_ROLE_DESCRIPTION, userRoles.getDescription());

                teamValues[i] = userRoleCV;
            }
            // bulkInsert returns how many rows the provider inserted, and that count is only
            // logged. Any exception is caught and logged without rethrowing. A null element throws
            // on its getEditionId call before bulkInsert runs, so none of the list is written.
            bulkInsert = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_DOCS_USER_ROLES), teamValues);
            Logger.INSTANCE.print("-----Check BulkInsert insertUserRoles:" + bulkInsert, "----DocsUserRolesLoader----",3);
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check BulkInsert insertUserRoles Exception:" + e.toString(), "----DocsUserRolesLoader----",3);
        }
    }

    /**
     * Reads every row of the cursor into a new list and always closes the cursor, so the caller
     * must not use it afterwards. A null cursor throws before the try block and the exception
     * reaches the caller.
     */
    public static ArrayList<DocsUserRoles> getDocsUserRolesList(Cursor cursor) {
        ArrayList<DocsUserRoles> docsUserRolesList = new ArrayList<>();
        // Rewinds to before the first row so iteration covers all rows, whatever position the
        // caller left the cursor at.
        cursor.moveToPosition(-1);
        try {
            while (cursor.moveToNext()) {
                DocsUserRoles docsUserRoles = new DocsUserRoles();

                // getColumnIndex gives -1 for a missing column, and the get call then throws. The
                // catch below then returns only the rows built before the failure.
                docsUserRoles.setEditionId(cursor.getString(cursor.getColumnIndex(USER_ROLE_EDITION_ID)));
                docsUserRoles.setType(cursor.getString(cursor.getColumnIndex(USER_ROLE_EDITION_TYPE)));
                String userRoleName = cursor.getString(cursor.getColumnIndex(USER_ROLE_NAME));
                // The name is only set when the column is non-null, unlike getUserRolesFromCursor,
                // which sets it even when it is null.
                if(userRoleName != null) {
                    docsUserRoles.setName(userRoleName);
                }
                docsUserRoles.setId(cursor.getString(cursor.getColumnIndex(USER_ROLE_ID)));
                docsUserRoles.setLabelName(cursor.getString(cursor.getColumnIndex(USER_ROLE_LABEL_NAME)));
                // The stored 1 becomes true, and any other value, including the default 0, becomes
                // false.
                docsUserRoles.setIsDefault(cursor.getInt(cursor.getColumnIndex(USER_ROLE_IS_DEFAULT)) == 1);
                docsUserRoles.setLinks(cursor.getString(cursor.getColumnIndex(USER_ROLE_LINKS)));
                docsUserRoles.setDescription(cursor.getString(cursor.getColumnIndex(USER_ROLE_DESCRIPTION)));
                docsUserRolesList.add(docsUserRoles);
            }
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check DocsUserRolesLoader getDocsUserRolesList Exception:" + e.toString(), "----DocsUserRolesLoader----",1);
        }finally{
            if(!cursor.isClosed()){
                cursor.close();
            }
        }
        return docsUserRolesList;
    }

    /**
     * Reads only the cursor's current row. It neither moves nor closes the cursor, so the caller
     * must position it first and close it afterwards.
     */
    public static synchronized DocsUserRoles getUserRolesFromCursor(Cursor cursor){
        DocsUserRoles docsUserRoles = new DocsUserRoles();
        docsUserRoles.setEditionId(cursor.getString(cursor.getColumnIndex(USER_ROLE_EDITION_ID)));
        docsUserRoles.setType(cursor.getString(cursor.getColumnIndex(USER_ROLE_EDITION_TYPE)));
        docsUserRoles.setName(cursor.getString(cursor.getColumnIndex(USER_ROLE_NAME)));
        docsUserRoles.setId(cursor.getString(cursor.getColumnIndex(USER_ROLE_ID)));
        docsUserRoles.setLabelName(cursor.getString(cursor.getColumnIndex(USER_ROLE_LABEL_NAME)));
        docsUserRoles.setIsDefault(cursor.getInt(cursor.getColumnIndex(USER_ROLE_IS_DEFAULT)) == 1);
        docsUserRoles.setLinks(cursor.getString(cursor.getColumnIndex(USER_ROLE_LINKS)));
        docsUserRoles.setDescription(cursor.getString(cursor.getColumnIndex(USER_ROLE_DESCRIPTION)));
        return docsUserRoles;
    }

    /**
     * Returns the name of the role matching both ids, taking the first row if several match. It
     * returns an empty string, never null, when no row matches or the query fails.
     */
    public static synchronized String getUserRoleName(String editionID,String userRoleID){
        Cursor cursor = null;
        String userRoleName = null;
        try {
            String selectionQuery = "SELECT " + USER_ROLE_NAME + " FROM " + TABLE_USER_ROLE + " WHERE " + USER_ROLE_EDITION_ID + " = ?" + " AND " + USER_ROLE_ID + " = ?";
            // String.valueOf turns a null argument into the text "null", which is then matched
            // literally against the column.
            cursor = DataBaseManager.getInstance().getDatabase().rawQuery(selectionQuery, new String[]{String.valueOf(editionID), String.valueOf(userRoleID)});
            if(cursor.getCount() > 0 && cursor.moveToFirst()){
                userRoleName = cursor.getString(0);
            }
            cursor.close();
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check DocsUserRolesLoader getUserRoleName Exception:" + e.toString(), "", 3);
            if(cursor != null)cursor.close();
        }
        if (userRoleName == null) {
            userRoleName = "";
        }
        return userRoleName;
    }

    /**
     * Returns the id of the first role with this name in the edition. If nothing matches or the
     * query fails, it returns the caller's defaultRoleId unchanged.
     */
    public static synchronized int getUserRoleID(String editionID,String userRoleName, int defaultRoleId){
        Cursor cursor = null;
        try {
            String selectionQuery = "SELECT " + USER_ROLE_ID + " FROM " + TABLE_USER_ROLE + " WHERE " + USER_ROLE_EDITION_ID + " = ?" + " AND " + USER_ROLE_NAME + " = ?" + " limit 1";
            cursor = DataBaseManager.getInstance().getDatabase().rawQuery(selectionQuery, new String[]{String.valueOf(editionID), String.valueOf(userRoleName)});
            if(cursor.getCount() > 0 && cursor.moveToFirst()){
                // The id column is TEXT but is read with getInt, so numeric text such as "34"
                // comes back as 34.
                defaultRoleId = cursor.getInt(0);
            }
            cursor.close();
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check DocsUserRolesLoader getUserRoleID Exception:" + e.toString(), "", 3);
            if(cursor != null)cursor.close();
        }
        return defaultRoleId;
    }

    /**
     * Returns -1 when the edition has no row with is_default = 1. Without a limit, the first of
     * several default rows is used.
     */
    public static synchronized int getDefaultUserRoleID(String editionId){
        Cursor defaultRoleCursor = null;
        int defaultRoleId = -1;
        try {
            String selectionQuery = "SELECT " + USER_ROLE_ID + " FROM " + TABLE_USER_ROLE + " WHERE " + USER_ROLE_EDITION_ID + " = ?" + " AND " + USER_ROLE_IS_DEFAULT + " = 1 ";
            defaultRoleCursor = DataBaseManager.getInstance().getDatabase().rawQuery(selectionQuery, new String[]{String.valueOf(editionId)});
            if(defaultRoleCursor.getCount() > 0 && defaultRoleCursor.moveToFirst()){
                defaultRoleId = defaultRoleCursor.getInt(0);
            }
            defaultRoleCursor.close();
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check DocsUserRolesLoader getDefaultUserRoleID Exception:" + e.toString(), "", 3);
            if(defaultRoleCursor != null)defaultRoleCursor.close();
        }
        return defaultRoleId;
    }

    /**
     * Asks the database manager to delete the role table, then stores false for the user-role
     * preference flag, in that order.
     */
    public static synchronized void deleteUserRoleTable(){
        DataBaseManager.getInstance().deleteTable(TABLE_USER_ROLE);
        ZDocsPreference.instance.saveUserRole(false);
    }

    /**
     * Queries through the content provider with the caller's selection and arguments. Passing a
     * null selection returns all rows.
     */
    public static ArrayList<DocsUserRoles> getUserRoleList(String selection, String[] selectionArgs)
    {
        // Rows are sorted by the id column. Because that column is TEXT, the order is by
        // characters, so ids "30", "34", "4", "6" sort in that order rather than numerically.
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_DOCS_USER_ROLES), projection, selection, selectionArgs, USER_ROLE_ID);
        return getDocsUserRolesList(cursor);
    }

    /**
     * Only id 30 maps to GROUP_ADMIN. Every other value, including -1, maps to GROUP_MEMBER.
     */
    public static ZTeamDriveRoles getGroupRoles(int role_id){
        switch (role_id) {
            case 30:
                return ZTeamDriveSDKConstants.GroupRoles.GROUP_ADMIN;

        }
        return ZTeamDriveSDKConstants.GroupRoles.GROUP_MEMBER;
    }

    /**
     * Ids 1, 2, 6 and 34 are mapped. Any other value falls through to EDITOR, so the -1 returned
     * by getDefaultRoleID when no default exists becomes EDITOR.
     */
    public static ZTeamDriveRoles getWorkSpaceRoles(int role_id){
        switch (role_id) {
            case 1:
                return ZTeamDriveSDKConstants.WorkspaceRoles.ADMIN;
            case 2:
                return ZTeamDriveSDKConstants.WorkspaceRoles.ORGANIZER;
            case 6:
                return ZTeamDriveSDKConstants.WorkspaceRoles.COMMENTER;
            case 34:
                return ZTeamDriveSDKConstants.WorkspaceRoles.VIEWER;

        }
        return ZTeamDriveSDKConstants.WorkspaceRoles.EDITOR;
    }

    /**
     * Ids 4, 34, 33 and 6 are mapped. Any other value, such as 5 or -1, returns EDIT.
     */
    public static ZTeamDriveRoles getFileRoles(int role_id){
        switch (role_id) {
            case 4:
                return ZTeamDriveSDKConstants.FileRoles.SHARE;
            case 34:
                return ZTeamDriveSDKConstants.FileRoles.VIEW;
            case 33:
                return ZTeamDriveSDKConstants.FileRoles.VIEWANDFILL;
            case 6:
                return ZTeamDriveSDKConstants.FileRoles.VIEWANDCOMMENT;

        }
        return ZTeamDriveSDKConstants.FileRoles.EDIT;
    }

    /**
     * Ids 6 and 34 return constants from FileRoles, not FolderRoles. Ids 3 and 7 return
     * FolderRoles constants, and any other id returns FolderRoles.EDIT.
     */
    public static ZTeamDriveRoles getFolderRoles(int role_id){
        switch (role_id) {
            case 3:
                return ZTeamDriveSDKConstants.FolderRoles.ORGANIZE;
            case 6:
                return ZTeamDriveSDKConstants.FileRoles.VIEWANDCOMMENT;
            case 34:
                return ZTeamDriveSDKConstants.FileRoles.VIEW;
            case 7:
                return ZTeamDriveSDKConstants.FolderRoles.UPLOAD;

        }
        return ZTeamDriveSDKConstants.FolderRoles.EDIT;

    }

    /**
     * 31 maps to TEAM_ADMIN and 32 to SUPER_ADMIN. Anything else maps to TEAM_MEMBER.
     */
    public static ZTeamDriveRoles getTeamRoles(int role_id){
        switch (role_id) {
            case 31:
                return ZTeamDriveSDKConstants.TeamRoles.TEAM_ADMIN;
            case 32:
                return ZTeamDriveSDKConstants.TeamRoles.SUPER_ADMIN;

        }
        return ZTeamDriveSDKConstants.TeamRoles.TEAM_MEMBER;

    }

    /**
     * Uses the same ids as getTeamRoles, 31 and 32, but returns enterprise constants. Anything
     * else maps to ENTERPRISE_MEMBER.
     */
    public static ZTeamDriveRoles getEnterpriseRoles(int role_id){
        switch (role_id) {
            case 31:
                return ZTeamDriveSDKConstants.EnterpriseRoles.ENTERPRISE_ADMIN;
            case 32:
                return ZTeamDriveSDKConstants.EnterpriseRoles.SUPER_ADMIN;

        }
        return ZTeamDriveSDKConstants.EnterpriseRoles.ENTERPRISE_MEMBER;
    }

    /**
     * Gives the same result as getDefaultUserRoleID, but limit 1 makes SQLite stop at the first
     * default row. It returns -1 when the edition has no default row or the query fails.
     */
    public static synchronized int getDefaultRoleID(String editionId){
        Cursor defaultRoleCursor = null;
        int defaultRoleId = -1;
        try {
            String selectionQuery = "SELECT " + USER_ROLE_ID + " FROM " + TABLE_USER_ROLE + " WHERE " + USER_ROLE_EDITION_ID + " = ?" + " AND " + USER_ROLE_IS_DEFAULT + " = 1 limit 1" ;
            defaultRoleCursor = DataBaseManager.getInstance().getDatabase().rawQuery(selectionQuery, new String[]{String.valueOf(editionId)});
            if(defaultRoleCursor.getCount() > 0 && defaultRoleCursor.moveToFirst()){
                defaultRoleId = defaultRoleCursor.getInt(0);
            }
            defaultRoleCursor.close();
        }catch (Exception e){
            // The log message carries the name getDefaultUserRoleID, so failures here and in that
            // method print the same text.
            Logger.INSTANCE.print("-----Check DocsUserRolesLoader getDefaultUserRoleID Exception:" + e.toString(), "", 3);
            if(defaultRoleCursor != null)defaultRoleCursor.close();
        }
        return defaultRoleId;
    }
}
