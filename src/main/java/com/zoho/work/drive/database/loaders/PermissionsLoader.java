/*
 * Stores and reads sharing permissions in one SQLite table, where each row flattens a Permission
 * together with its shared-to entity info, app share data and app data. Writes build ContentValues
 * with getContentValuesToInsert and send them to the content provider on the RxJava io scheduler,
 * so callers return before the row is stored. Reads query the provider, a CursorLoader or the raw
 * database, then turn each row back into a Permission with permissionsInfoFromCursor, which
 * getPermissionsInfoListFromCursor drives and which closes the cursor when done. Deletes and the
 * membership check go straight to the database through DataBaseManager.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.AppData;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.util.AppShareData;
import com.zoho.teamdrive.sdk.util.SharedToEntityInformation;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DbUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds the permission table's name, column names, create statement and projection, plus static
 * helpers, so callers never need an instance.
 */
public class PermissionsLoader {

    /**
     * Table name shared by the create statement, the raw SQL in getPermissionsInfoListByPage and
     * isUserHavingPermission, and the delete helpers, so renaming it here changes all of them.
     */
    public static final String TABLE_PERMISSION ="table_permission";
    /**
     * Column #1 permission_id (String)
     */
    public static final String PERMISSION_ID = "permission_id";
    /**
     * Column #2 permission_docs_id (String)
     */
    public static final String PERMISSION_DOCS_ID = "permission_docs_id";
    /**
     * Column #3 permission_role (String)
     */
    public static final String PERMISSION_ROLE = "permission_role";
    /**
     * Column #4 resource_id (String)
     */
    public static final String PERMISSION_RESOURCE_ID = "resource_id";
    /**
     * Column #5 share_type_constant (int)
     */
    public static final String PERMISSION_SHARE_TYPE_CONSTANT = "share_type_constant";
    /**
     * Column #6 shared_type (String)
     */
    public static final String PERMISSION_SHARED_TYPE = "shared_type";
    /**
     * Column #7 shared_by_zuid (String)
     */
    public static final String PERMISSION_SHARED_BY_ZUID = "shared_by_zuid";
    /**
     * Column #8 shared_by (String)
     */
    public static final String PERMISSION_SHARED_BY = "shared_by";
    /**
     * Column #9 shared_to_entity (String)
     */
    public static final String PERMISSION_SHARED_TO_ENTITY = "shared_to_entity";
    /**
     * Column #10 shared_status (String)
     */
    public static final String PERMISSION_SHARED_STATUS = "shared_status";
    /**
     * Column #11 permission_email_id (String)
     */
    public static final String PERMISSION_EMAIL_ID = "permission_email_id";
    /**
     * Column #12 permission_display_name (String)
     */
    public static final String PERMISSION_DISPLAY_NAME = "permission_display_name";
    /**
     * Column #13 permission_role_id (int)
     */
    public static final String PERMISSION_ROLE_ID = "permission_role_id";
    /**
     * Column #14 permission_avatar_url (String)
     */
    public static final String PERMISSION_AVATAR_URL = "permission_avatar_url";
    /**
     * Column #15 permission_is_password_protected (int)
     */
    public static final String PERMISSION_IS_PASSWORD_PROTECTED = "permission_is_password_protected";
    /**
     * Column #16 permission_is_allow_download (int)
     */
    public static final String PERMISSION_IS_ALLOW_DOWNLOAD = "permission_is_allow_download";
    /**
     * Column #17 permission_password (String)
     */
    public static final String PERMISSION_PASSWORD = "permission_password";
    /**
     * Column #18 permission_expiry_date (String)
     */
    public static final String PERMISSION_EXPIRY_DATE = "permission_expiry_date";
    /**
     * Column #19 permission_send_notification_mail (int)
     */
    public static final String PERMISSION_IS_SEND_NOTIFICATION_MAIL = "permission_send_notification_mail";
    /**
     * Column #20 can_link_to_docs (int)
     */
    public static final String PERMISSION_CAN_LINK_TO_DOCS = "can_link_to_docs";
    /**
     * Column #21 permission_message (String)
     */
    public static final String PERMISSION_MESSAGE = "permission_message";
    /**
     * Column #22 library_id (String)
     */
    public static final String PERMISSION_LIBRARY_ID = "library_id";
    /**
     * Column #23 share_to (String)
     */
    public static final String PERMISSION_SHARE_TO = "share_to";
    /**
     * Column #24 share_links (String)
     */
    public static final String PERMISSION_LINKS = "share_links";
    /**
     * Column #25 permalink (String)
     */
    public static final String PERMALINK = "permalink";
    /**
     * Column #26 sharedToMemberType (int)
     */
    public static final String SHARED_TO_MEMBER_TYPE = "sharedToMemberType";
    /**
     * Column #27 allowSharingOutside (int)
     */
    public static final String PERMISSION_ALLOW_SHARING_OUTSIDE = "allowSharingOutside";
    /**
     * Column #28 displayName (String)
     */
    public static final String SHARE_TO_ENTITY_INFO_DISPLAY_NAME = "displayName";
    /**
     * Column #29 emailId (String)
     */
    public static final String SHARE_TO_ENTITY_INFO_EMAIL_ID = "emailId";
    /**
     * Column #30 avatarUrl (String)
     */
    public static final String SHARE_TO_ENTITY_INFO_AVATAR_URL = "avatarUrl";
    /**
     * Column #31 entityLabel (String)
     */
    public static final String SHARE_TO_ENTITY_INFO_ENTITY_LABEL = "entityLabel";
    /**
     * Column #32 type (int)
     */
    public static final String SHARE_TO_ENTITY_INFO_TYPE = "type";
    /**
     * Column #33 collaboratorsCount (int)
     */
    public static final String SHARE_TO_ENTITY_INFO_COLLABORATORS_COUNT = "collaboratorsCount";

    // permission app share data
    /**
     * Column #34 association_id (String)
     */
    public static final String APP_SHARE_DATA_ASSOCIATION_ID = "association_id";
    /**
     * Column #35 entity_id (String)
     */
    public static final String APP_SHARE_DATA_ENTITY_ID = "entity_id";
    /**
     * Column #36 entity_label (String)
     */
    public static final String APP_SHARE_DATA_ENTITY_LABEL = "entity_label";
    /**
     * Column #37 entity_value (String)
     */
    public static final String APP_SHARE_DATA_ENTITY_VALUE = "entity_value";

    // app data
    /**
     * Column #38 appKey (String)
     */
    public static final String APP_DATA_APP_KEY = "appKey";
    /**
     * Column #39 appName (String)
     */
    public static final String APP_DATA_APP_NAME = "appName";
    /**
     * Column #40 description (String)
     */
    public static final String APP_DATA_DESCRIPTION = "description";
    /**
     * Column #41 appType (String)
     */
    public static final String APP_DATA_APP_TYPE = "appType";
    /**
     * Column #42 installationKey (String)
     */
    public static final String APP_DATA_INSTALLATION_KEY = "installationKey";

    /**
     * permission_id is the primary key, so two permissions with the same id cannot sit in the
     * table as separate rows. allowSharingOutside defaults to 0, which is what a row gets when
     * getContentValuesToInsert leaves that key out. Boolean flags are INTEGER columns holding 0 or
     * 1, and permissionsInfoFromCursor reads any nonzero value as true.
     */
    public static final String CREATE_PERMISSION_INFO = "CREATE TABLE "
            + TABLE_PERMISSION
            + "("
            + PERMISSION_ID + " TEXT PRIMARY KEY," // #1
            + PERMISSION_DOCS_ID + " TEXT," // #2
            + PERMISSION_ROLE + " TEXT," // #3
            + PERMISSION_RESOURCE_ID + " TEXT," // #4
            + PERMISSION_SHARE_TYPE_CONSTANT + " INTEGER," // #5
            + PERMISSION_SHARED_TYPE + " TEXT," // #6
            + PERMISSION_SHARED_BY_ZUID + " TEXT," // #7
            + PERMISSION_SHARED_BY + " TEXT," // #8
            + PERMISSION_SHARED_TO_ENTITY + " TEXT," // #9
            + PERMISSION_SHARED_STATUS + " TEXT," // #10
            + PERMISSION_EMAIL_ID+ " TEXT," // #11
            + PERMISSION_DISPLAY_NAME + " TEXT," // #12
            + PERMISSION_ROLE_ID + " INTEGER," // #13
            + PERMISSION_AVATAR_URL + " TEXT," // #14
            + PERMISSION_IS_PASSWORD_PROTECTED + " INTEGER," // #15
            + PERMISSION_IS_ALLOW_DOWNLOAD + " INTEGER," // #16
            + PERMISSION_PASSWORD + " TEXT," // #17
            + PERMISSION_EXPIRY_DATE + " TEXT," // #18
            + PERMISSION_IS_SEND_NOTIFICATION_MAIL + " INTEGER," // #19
            + PERMISSION_CAN_LINK_TO_DOCS + " INTEGER," // #20
            + PERMISSION_MESSAGE + " TEXT," // #21
            + PERMISSION_LIBRARY_ID + " TEXT," // #22
            + PERMISSION_SHARE_TO + " TEXT," // #23
            + PERMISSION_LINKS + " TEXT," // #24
            + PERMALINK + " TEXT," // #25
            + SHARED_TO_MEMBER_TYPE + " INTEGER," // #26
            + PERMISSION_ALLOW_SHARING_OUTSIDE + " INTEGER default 0," // #27
            + SHARE_TO_ENTITY_INFO_DISPLAY_NAME + " TEXT," //#28
            + SHARE_TO_ENTITY_INFO_EMAIL_ID + " TEXT," // #29
            + SHARE_TO_ENTITY_INFO_AVATAR_URL + " TEXT," // #30
            + SHARE_TO_ENTITY_INFO_ENTITY_LABEL + " TEXT," // #31
            + SHARE_TO_ENTITY_INFO_TYPE + " INTEGER," // #32
            + SHARE_TO_ENTITY_INFO_COLLABORATORS_COUNT + " INTEGER," // #33
            + APP_SHARE_DATA_ASSOCIATION_ID + " TEXT," //#34
            + APP_SHARE_DATA_ENTITY_ID + " TEXT," // #35
            + APP_SHARE_DATA_ENTITY_LABEL + " TEXT," // #36
            + APP_SHARE_DATA_ENTITY_VALUE + " TEXT," //#37
            + APP_DATA_APP_KEY + " TEXT," //#38
            + APP_DATA_APP_NAME + " TEXT," // #39
            + APP_DATA_DESCRIPTION + " TEXT," // #40
            + APP_DATA_APP_TYPE + " TEXT," //#41
            + APP_DATA_INSTALLATION_KEY + " TEXT" // #42
            + ")";

    /**
     * Projection used by every content provider query and by the CursorLoader.
     * permissionsInfoFromCursor finds each column by name with getColumnIndex, so the order here
     * doesn't matter, but every column it reads must be listed or getColumnIndex returns -1 and
     * the read throws.
     */
    public static String[] permissionProjection = new String[]{
            PERMISSION_ID,
            PERMISSION_DOCS_ID,
            PERMISSION_ROLE,
            PERMISSION_RESOURCE_ID,
            PERMISSION_SHARE_TYPE_CONSTANT,
            PERMISSION_SHARED_TYPE,
            PERMISSION_SHARED_BY_ZUID,
            PERMISSION_SHARED_BY,
            PERMISSION_SHARED_TO_ENTITY,
            PERMISSION_SHARED_STATUS,
            PERMISSION_EMAIL_ID,
            PERMISSION_DISPLAY_NAME,
            PERMISSION_ROLE_ID,
            PERMISSION_AVATAR_URL,
            PERMISSION_IS_PASSWORD_PROTECTED,
            PERMISSION_IS_ALLOW_DOWNLOAD,
            PERMISSION_PASSWORD,
            PERMISSION_EXPIRY_DATE,
            PERMISSION_IS_SEND_NOTIFICATION_MAIL,
            PERMISSION_CAN_LINK_TO_DOCS,
            PERMISSION_MESSAGE,
            PERMISSION_LIBRARY_ID,
            PERMISSION_SHARE_TO,
            PERMISSION_LINKS,
            PERMALINK,
            SHARED_TO_MEMBER_TYPE,
            PERMISSION_ALLOW_SHARING_OUTSIDE,
            SHARE_TO_ENTITY_INFO_DISPLAY_NAME,
            SHARE_TO_ENTITY_INFO_EMAIL_ID,
            SHARE_TO_ENTITY_INFO_AVATAR_URL,
            SHARE_TO_ENTITY_INFO_ENTITY_LABEL,
            SHARE_TO_ENTITY_INFO_TYPE,
            SHARE_TO_ENTITY_INFO_COLLABORATORS_COUNT,
            APP_SHARE_DATA_ASSOCIATION_ID,
            APP_SHARE_DATA_ENTITY_ID,
            APP_SHARE_DATA_ENTITY_LABEL,
            APP_SHARE_DATA_ENTITY_VALUE,
            APP_DATA_APP_KEY,
            APP_DATA_APP_NAME,
            APP_DATA_DESCRIPTION,
            APP_DATA_APP_TYPE,
            APP_DATA_INSTALLATION_KEY,
            TABLE_PERMISSION
    };

    /**
     * Returns the first matching row, in permission_id order, as a Permission, or null when
     * nothing matches or the read fails. For example, if three rows match "resource_id = ?", the
     * one whose permission_id sorts lowest as text is returned. No match gives an empty list, so
     * get(0) throws IndexOutOfBoundsException, which is caught and logged, and null is returned.
     */
    public static Permission getPermissionsObject(String whereClause,String[] whereArgs,boolean isTeamFolderPermission,boolean isFolder){
        // A null cursor from the provider is not checked here. getPermissionsInfoListFromCursor
        // then throws a NullPointerException inside the try below, so the method still returns
        // null.
        Cursor cursor = getCursor(whereClause,whereArgs);
        Permission permission = null;
        try{
            ArrayList<Permission> permissionList = getPermissionsInfoListFromCursor(cursor,isTeamFolderPermission,isFolder);
            // The list is built from the whole result, even though only the first element is used.
            return permissionList.get(0);
        }
        catch (Exception e){
            Logger.INSTANCE.print("-----Check PermissionsLoader getPermissionsObject:"+e,"----PermissionsLoader----",1);
        }
        return permission;
    }

    /**
     * Sorts by role id ascending when sortedByRoleId is set and by permission_id otherwise.
     * isTeamFolderPermission and isFolder pick which role table maps the stored role id, as
     * permissionsInfoFromCursor explains. The cursor is closed by the list builder.
     */
    public static ArrayList<Permission> getPermissionsInfoList(String whereClause,String[] whereArgs,boolean isTeamFolderPermission,boolean isFolder,boolean sortedByRoleId){
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_DOCS_PERMISSIONS), permissionProjection, whereClause, whereArgs, sortedByRoleId ? PERMISSION_ROLE_ID + " ASC" : PERMISSION_ID);
        Cursor extraCursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_DOCS_PERMISSIONS), permissionProjection, new Bundle(), null);
        if (extraCursor != null) {
            extraCursor.close();
        }
        // A null cursor makes this call throw a NullPointerException, because
        // getPermissionsInfoListFromCursor dereferences its cursor before its own try block.
        return getPermissionsInfoListFromCursor(cursor,isTeamFolderPermission,isFolder);
    }

    /**
     * Reads one page of a resource's permissions in permission_id order, straight from the
     * database rather than through the provider. For example, offset 20 and limit 10 return the
     * 21st to 30th matching rows, and an offset past the end returns an empty list. Rows are
     * always mapped as team folder permissions, so the role id goes through the workspace role
     * mapping.
     */
    public static ArrayList<Permission> getPermissionsInfoListByPage(String resourceId, int offset, int limit){
        Logger.INSTANCE.print("getPermissionsInfoListByPage() called with: fileID = [" + resourceId + "], offset = [" + offset + "], limit = [" + limit + "]","----PermissionsLoader----");
        // SELECT * brings in every column, which permissionsInfoFromCursor needs since it looks
        // columns up by name. limit and offset are ints joined into the SQL, while resourceId is
        // bound as an argument.
        String query = "SELECT * FROM " + TABLE_PERMISSION
                + " WHERE " + PERMISSION_RESOURCE_ID + " = ?"
                + " ORDER BY " + PERMISSION_ID
                + " LIMIT " + limit + " OFFSET " + offset;
        return getPermissionsInfoListFromCursor(DataBaseManager.getInstance().getDatabase().rawQuery(query,new String[]{String.valueOf(resourceId)}),true,false);
    }
    /**
     * Counts matching rows by opening a full cursor and reading getCount, then closes it. A null
     * cursor from the provider counts as 0. The sort order passed does not change the count.
     */
    public static int getPermissionsCount(String whereClause,String[] whereArgs){
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_DOCS_PERMISSIONS), permissionProjection, whereClause, whereArgs, PERMISSION_ID);
        // getCount is called once for the log and again for the return. Both calls happen before
        // close, which is needed because a closed cursor can no longer be queried.
        if(cursor != null){
            Logger.INSTANCE.print("-----Check PermissionsLoader getPermissionsCount:"+cursor.getCount(),"----PermissionsLoader----",3);
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
        return 0;
    }
    public String getItem() {
        return null;
    }

    /**
     * Private helper for getPermissionsObject that queries the provider sorted by permission_id,
     * which makes "first row" deterministic. It may return null, and the caller's try handles
     * that.
     */
    private static Cursor getCursor(String whereClause,String[] whereArgs) {
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_DOCS_PERMISSIONS), permissionProjection, whereClause, whereArgs, PERMISSION_ID);
    }

    /**
     * Builds a CursorLoader over the same provider URI and projection for loader-managed screens.
     * Its sort order is null, so row order is left to the provider. Rows are not turned into
     * Permission objects here, and the loader framework, not this class, owns the cursor.
     */
    public static CursorLoader getCursor(Context context,String whereClause,String[] whereArgs) {
        return new CursorLoader(context,
                Uri.parse(DocsDbContentProvider.URL_DOCS_PERMISSIONS),
                permissionProjection, whereClause, whereArgs, null);
    }

    /**
     * Stores one permission through the provider on the io scheduler and returns at once, so the
     * row may not exist yet when the caller continues. The synchronized lock covers only building
     * and subscribing to the Completable, not the insert, which runs later on an io thread.
     */
    public static synchronized void insertOrUpdatePermissionObject(Permission permissionObject, String docsID){
        // The action catches its own exceptions and logs them. A failed insert therefore still
        // completes normally and does not reach onError.
        Completable.fromAction(() -> {
            try {
                // The null check runs inside the action, so a null permission is logged together
                // with the docs id and dropped on the io thread rather than failing the caller.
                if (permissionObject == null){
                    Logger.INSTANCE.print("-----Check PermissionsLoader insertOrUpdatePermissionObject NULL:"+docsID,"----PermissionsLoader----",3);
                    return;
                }
                // Whether this inserts a new row or replaces one with the same permission_id
                // depends on the provider's insert. Only keys that getContentValuesToInsert filled
                // are sent.
                WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_DOCS_PERMISSIONS), getContentValuesToInsert(permissionObject,docsID));
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check PermissionsLoader insertOrUpdatePermissionObject Exception:"+e,"----PermissionsLoader----",3);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver(){

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Only errors thrown outside the action's own try block arrive here, because
                    // the action catches Exception itself.
                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("-----Check PermissionsLoader insertOrUpdatePermissionObject onError:"+e,"----PermissionsLoader----",3);
                    }
                });
    }
    /**
     * Bulk-stores a list of permissions that all share one docs id. A null or empty list is only
     * logged, and no provider call is made. Like the single insert, the write runs later on the io
     * scheduler, so the method returns before the rows are stored.
     */
    public static synchronized void insertPermissionsInfoList(List<Permission> permissionList, String docsID){
        Logger.INSTANCE.print("insertPermissionsInfoList() called with: permissionList = [" + (permissionList == null ? null : permissionList.size()) + "], docsID = [" + docsID + "]","----PermissionsLoader----");
        // Skipping empty lists also means bulkInsert is never given a zero-length array.
        if (permissionList != null && !permissionList.isEmpty()) {
            try {
                // Unlike the single insert, this action has no try block. An exception while
                // building values or in bulkInsert goes to onError, and the surrounding catch only
                // sees failures raised while subscribing.
                Completable.fromAction(() -> {
                    // The array is sized and filled when the action runs on the io thread, from
                    // the list's contents at that moment. count tracks the next free slot, so a
                    // list of 3 fills slots 0, 1 and 2 in iteration order.
                    ContentValues[] contentValues = new ContentValues[permissionList.size()];
                    int count = 0;
                    for (Permission permission : permissionList) {
                        contentValues[count] = getContentValuesToInsert(permission, docsID);
                        count = count + 1;
                    }
                    // One bulkInsert call sends every row. How the provider batches them and
                    // handles clashing primary keys is up to the provider.
                    WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_DOCS_PERMISSIONS), contentValues);
                })
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CompletableObserver(){

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            // Logs failures from building the values or from the bulk insert,
                            // which surface here because the action does not catch them.
                            @Override
                            public void onError(Throwable e) {
                                Logger.INSTANCE.print("-----Check BulkInsert PermissionsLoader onError:"+e,"----PermissionsLoader----",3);
                            }
                        });
            }
            catch (Exception e){
                // Reached only if creating or subscribing to the Completable throws synchronously,
                // since the database work itself runs later.
                Logger.INSTANCE.print("-----Check BulkInsert PermissionsLoader Exception:"+e,"----PermissionsLoader----",3);
            }

        }
    }

    /**
     * Turns a Permission and a docs id into one flat row of ContentValues. Most fields are added
     * only when non-null, so a missing value leaves its key out and a newly inserted row stores
     * NULL or the column default. The nested shared-to entity info, app share data and app data
     * are copied into their own columns of the same row, so there is no child table. The
     * permission itself must be non-null, since its getters are called without a check.
     */
    public static synchronized ContentValues getContentValuesToInsert(Permission permission, String docsID){

        ContentValues values = new ContentValues();

        // A permission without an id produces values with no primary key. What the table then
        // stores depends on SQLite's handling of a TEXT primary key and on the provider.
        if(permission.getPermissionid() != null){
            values.put(PERMISSION_ID, permission.getPermissionid());
        }

        // The docs id comes from the caller, not from the Permission, so all permissions in one
        // bulk insert get the same value.
        if(docsID != null){
            values.put(PERMISSION_DOCS_ID, docsID);
        }

        if(permission.getRole() != null){
            values.put(PERMISSION_ROLE, permission.getRole());
        }

        if(permission.getResourceId() != null){
            values.put(PERMISSION_RESOURCE_ID, permission.getResourceId());
        }

        if(permission.getShareTypeConstant() != null){
            values.put(PERMISSION_SHARE_TYPE_CONSTANT, permission.getShareTypeConstant());
        }

        if(permission.getSharedType() != null){
            values.put(PERMISSION_SHARED_TYPE, permission.getSharedType());
        }

        if(permission.getSharedByZuid() != null){
            values.put(PERMISSION_SHARED_BY_ZUID, permission.getSharedByZuid());
        }

        if(permission.getSharedBy() != null){
            values.put(PERMISSION_SHARED_BY, permission.getSharedBy());
        }

        if(permission.getSharedToEntity() != null){
            values.put(PERMISSION_SHARED_TO_ENTITY, permission.getSharedToEntity());
        }

        if(permission.getSharedStatus() != null){
            values.put(PERMISSION_SHARED_STATUS, permission.getSharedStatus());
        }

        if(permission.getEmailId() != null){
            values.put(PERMISSION_EMAIL_ID, permission.getEmailId());
        }

        if(permission.getDisplayName() != null){
            values.put(PERMISSION_DISPLAY_NAME, permission.getDisplayName());
        }

        // The role id is the only field written without a null check, so it is always present in
        // the values.
        values.put(PERMISSION_ROLE_ID, permission.getRoleId());

        if(permission.getAvatarUrl() != null){
            values.put(PERMISSION_AVATAR_URL, permission.getAvatarUrl());
        }

        if(permission.getIsPasswordProtected() != null){
            values.put(PERMISSION_IS_PASSWORD_PROTECTED, permission.getIsPasswordProtected());
        }

        if(permission.getAllowDownload() != null){
            values.put(PERMISSION_IS_ALLOW_DOWNLOAD, permission.getAllowDownload());
        }

        if(permission.getPassword() != null){
            values.put(PERMISSION_PASSWORD, permission.getPassword());
        }

        if(permission.getExpirationDate() != null){
            values.put(PERMISSION_EXPIRY_DATE, permission.getExpirationDate());
        }

        if(permission.getSendNotificationMail() != null){
            values.put(PERMISSION_IS_SEND_NOTIFICATION_MAIL, permission.getSendNotificationMail());
        }

        if(permission.getCanLinkToDocs() != null){
            values.put(PERMISSION_CAN_LINK_TO_DOCS, permission.getCanLinkToDocs());
        }

        if(permission.getMessage() != null){
            values.put(PERMISSION_MESSAGE, permission.getMessage());
        }

        if(permission.getLibraryId() != null){
            values.put(PERMISSION_LIBRARY_ID, permission.getLibraryId());
        }

        if(permission.getShareTo() != null){
            values.put(PERMISSION_SHARE_TO, permission.getShareTo());
        }

        // The links object is turned into a JSON string with DbUtils.createLinksJsonString and
        // read back by DbUtils.setLinksObject in permissionsInfoFromCursor. Changing one format
        // means changing the other.
        if(permission.getPermissionLinks() != null){
            values.put(PERMISSION_LINKS, DbUtils.createLinksJsonString(permission.getPermissionLinks()));
        }

        if(permission.getPermalink() != null){
            values.put(PERMALINK, permission.getPermalink());
        }

        if(permission.getSharedToMemberType() != null){
            values.put(SHARED_TO_MEMBER_TYPE, permission.getSharedToMemberType());
        }

        // The flag is written only when it is non-null and true. For false or null the key is left
        // out, so a fresh row takes the column default of 0, which reads back as false.
        if(permission.getAllowSharingOutside() != null && permission.getAllowSharingOutside()){
            values.put(PERMISSION_ALLOW_SHARING_OUTSIDE, permission.getAllowSharingOutside());
        }

        // Shared-to entity fields land in the flat columns numbered 28 to 33. Each is written only
        // when non-null, and nothing is written when the info object itself is null.
        if(permission.getShareToEntityInfo() != null){
            SharedToEntityInformation itemSharedTo = permission.getShareToEntityInfo();

            if(null != itemSharedTo.getDisplayName()){
                values.put(SHARE_TO_ENTITY_INFO_DISPLAY_NAME, itemSharedTo.getDisplayName());
            }
            if(null != itemSharedTo.getEmailId()){
                values.put(SHARE_TO_ENTITY_INFO_EMAIL_ID, itemSharedTo.getEmailId());
            }
            if(null != itemSharedTo.getAvatarUrl()){
                values.put(SHARE_TO_ENTITY_INFO_AVATAR_URL, itemSharedTo.getAvatarUrl());
            }
            if (null != itemSharedTo.getEntityLabel()){
                values.put(SHARE_TO_ENTITY_INFO_ENTITY_LABEL, itemSharedTo.getEntityLabel());
            }
            if (null != itemSharedTo.getType()){
                values.put(SHARE_TO_ENTITY_INFO_TYPE, itemSharedTo.getType());
            }
            if (null != itemSharedTo.getCollaboratorsCount()){
                values.put(SHARE_TO_ENTITY_INFO_COLLABORATORS_COUNT, itemSharedTo.getCollaboratorsCount());
            }
        }

        // App share data and its nested app data fill columns 34 to 42 of the same row. Each level
        // and each field is skipped when null.
        if (permission.getAppShareData() != null) {
            AppShareData appShareData = permission.getAppShareData();
            if(null != appShareData.getAssociation_id()){
                values.put(APP_SHARE_DATA_ASSOCIATION_ID, appShareData.getAssociation_id());
            }
            if (null != appShareData.getEntity_id()){
                values.put(APP_SHARE_DATA_ENTITY_ID, appShareData.getEntity_id());
            }
            if (null != appShareData.getEntity_label()){
                values.put(APP_SHARE_DATA_ENTITY_LABEL, appShareData.getEntity_label());
            }
            if (null != appShareData.getEntity_value()){
                values.put(APP_SHARE_DATA_ENTITY_VALUE, appShareData.getEntity_value());
            }
            if (null != appShareData.getAppData()) {
                AppData appData = appShareData.getAppData();
                if (null != appData.getAppKey()){
                    values.put(APP_DATA_APP_KEY, appData.getAppKey());
                }
                if (null != appData.getAppName()){
                    values.put(APP_DATA_APP_NAME, appData.getAppName());
                }
                if (null != appData.getDescription()){
                    values.put(APP_DATA_DESCRIPTION, appData.getDescription());
                }
                if (null != appData.getAppType()){
                    values.put(APP_DATA_APP_TYPE, appData.getAppType());
                }
                if (null != appData.getInstallationKey()){
                    values.put(APP_DATA_INSTALLATION_KEY, appData.getInstallationKey());
                }
            }
        }

        // The returned values may hold as little as the role id, when every other field is null
        // and the docs id is null.
        return values;
    }

    /**
     * Reads every row of the cursor into Permission objects and always closes the cursor, so the
     * caller must not use it afterwards. The cursor must be non-null, because moveToPosition is
     * called outside the try and would throw a NullPointerException. If mapping a row throws, the
     * loop stops and the rows read so far are returned. For example, a failure on the fourth row
     * returns a list of three.
     */
    public static ArrayList<Permission> getPermissionsInfoListFromCursor(Cursor cursor, boolean isTeamFolderPermission, boolean isFolder) {
        ArrayList<Permission> permissionInfoList = new ArrayList<Permission>();
        // Rewinds to before the first row so reading starts at row 0 even if the cursor was
        // already moved, for example by a cursor a loader has already handed out.
        cursor.moveToPosition(-1);
        try {
            // moveToNext returns false on an empty cursor, so an empty result gives an empty list,
            // not null.
            while (cursor.moveToNext()) {
                permissionInfoList.add(permissionsInfoFromCursor(cursor, isTeamFolderPermission, isFolder));
            }
        } catch (Exception e) {
            // the rows read before the failure are returned
        } finally {
            // Checked first because the cursor may already be closed elsewhere.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check PermissionsLoader getPermissionsInfoListFromCursor Size:"+permissionInfoList.size(),"----PermissionsLoader----",1);
        return permissionInfoList;
    }

    /**
     * Wraps the list build in a Single that runs on the io scheduler when subscribed, not when
     * this method is called. The cursor is read and then closed inside that later run, so it must
     * stay open until then. Observing the result on another thread is left to the caller.
     */
    public static Single<ArrayList<Permission>> getPermissionsInfoListCallBack(final Cursor cursor, boolean isTeamFolderPermission, boolean isFolder) {
        return Single.fromCallable(new Callable<ArrayList<Permission>>() {
            @Override
            public ArrayList<Permission> call() throws Exception {
                return getPermissionsInfoListFromCursor(cursor, isTeamFolderPermission, isFolder);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Maps the cursor's current row to a new Permission. The caller positions the cursor, and
     * every column read here must be in the cursor, which permissionProjection and SELECT * both
     * ensure. Boolean flags come back as true for any nonzero stored int. App share data and app
     * data are always attached, even when all their columns are NULL.
     */
    public static synchronized Permission permissionsInfoFromCursor(Cursor cursor, boolean isTeamFolderPermission, boolean isFolder) {

        Permission permissionObject = new Permission();
        // Each column is found by name with getColumnIndex, so this code does not depend on the
        // projection order.
        permissionObject.setPermissionid((cursor.getString(cursor.getColumnIndex(PERMISSION_ID))));
        permissionObject.setRole((cursor.getString(cursor.getColumnIndex(PERMISSION_ROLE))));
        permissionObject.setResourceId((cursor.getString(cursor.getColumnIndex(PERMISSION_RESOURCE_ID))));
        permissionObject.setShareTypeConstant((cursor.getInt(cursor.getColumnIndex(PERMISSION_SHARE_TYPE_CONSTANT))));
        permissionObject.setSharedType((cursor.getString(cursor.getColumnIndex(PERMISSION_SHARED_TYPE))));
        permissionObject.setSharedByZuid((cursor.getString(cursor.getColumnIndex(PERMISSION_SHARED_BY_ZUID))));
        permissionObject.setSharedBy((cursor.getString(cursor.getColumnIndex(PERMISSION_SHARED_BY))));
        permissionObject.setSharedToEntity((cursor.getString(cursor.getColumnIndex(PERMISSION_SHARED_TO_ENTITY))));
        permissionObject.setSharedStatus((cursor.getString(cursor.getColumnIndex(PERMISSION_SHARED_STATUS))));
        permissionObject.setEmailId((cursor.getString(cursor.getColumnIndex(PERMISSION_EMAIL_ID))));
        permissionObject.setDisplayName((cursor.getString(cursor.getColumnIndex(PERMISSION_DISPLAY_NAME))));

        // Picks the role mapping by flag precedence. The team folder flag wins, then the folder
        // flag, and otherwise the file mapping applies. For example, with both flags true the
        // stored role id goes through getWorkSpaceRoles.
        if (isTeamFolderPermission){
            permissionObject.setRoleId(DocsUserRolesLoader.getWorkSpaceRoles((cursor.getInt(cursor.getColumnIndex(PERMISSION_ROLE_ID)))));
        }else if (isFolder){
            permissionObject.setRoleId(DocsUserRolesLoader.getFolderRoles((cursor.getInt(cursor.getColumnIndex(PERMISSION_ROLE_ID)))));
        }else{
            permissionObject.setRoleId(DocsUserRolesLoader.getFileRoles((cursor.getInt(cursor.getColumnIndex(PERMISSION_ROLE_ID)))));
        }
        permissionObject.setAvatarUrl((cursor.getString(cursor.getColumnIndex(PERMISSION_AVATAR_URL))));
        // The stored int is turned into a boolean by comparing it with 0, so 1 reads as true and 0
        // reads as false.
        permissionObject.setIsPasswordProtected((cursor.getInt(cursor.getColumnIndex(PERMISSION_IS_PASSWORD_PROTECTED))) == 0 ? false:true);
        permissionObject.setAllowDownload(  (cursor.getInt(cursor.getColumnIndex(PERMISSION_IS_ALLOW_DOWNLOAD))) == 0 ? false:true);
        permissionObject.setPassword((cursor.getString(cursor.getColumnIndex(PERMISSION_PASSWORD))));
        permissionObject.setExpirationDate((cursor.getString(cursor.getColumnIndex(PERMISSION_EXPIRY_DATE))));
        permissionObject.setSendNotificationMail((cursor.getInt(cursor.getColumnIndex(PERMISSION_IS_SEND_NOTIFICATION_MAIL))) == 0 ? false:true);
        permissionObject.setCanLinkToDocs((cursor.getInt(cursor.getColumnIndex(PERMISSION_CAN_LINK_TO_DOCS))) == 0 ? false:true);
        permissionObject.setMessage((cursor.getString(cursor.getColumnIndex(PERMISSION_MESSAGE))));
        permissionObject.setLibraryId((cursor.getString(cursor.getColumnIndex(PERMISSION_LIBRARY_ID))));
        permissionObject.setShareTo((cursor.getString(cursor.getColumnIndex(PERMISSION_SHARE_TO))));
        // Parses the JSON string that getContentValuesToInsert wrote with
        // DbUtils.createLinksJsonString back into a links object.
        permissionObject.setPermissionLinks(DbUtils.setLinksObject((cursor.getString(cursor.getColumnIndex(PERMISSION_LINKS)))));
        permissionObject.setPermalink((cursor.getString(cursor.getColumnIndex(PERMALINK))));
        permissionObject.setSharedToMemberType((cursor.getInt(cursor.getColumnIndex(SHARED_TO_MEMBER_TYPE))));
        // A row whose flag was never written holds the default 0 and reads back as false.
        permissionObject.setAllowSharingOutside((cursor.getInt(cursor.getColumnIndex(PERMISSION_ALLOW_SHARING_OUTSIDE))) == 0 ? false:true);

        // The shared-to entity info is created only when its display name column is non-null. When
        // that column is NULL, the Permission's entity info stays null.
        SharedToEntityInformation itemSharedTo = null;

        if(null != cursor.getString(cursor.getColumnIndex(SHARE_TO_ENTITY_INFO_DISPLAY_NAME))){
            itemSharedTo = new SharedToEntityInformation();
            itemSharedTo.setDisplayName(cursor.getString(cursor.getColumnIndex(SHARE_TO_ENTITY_INFO_DISPLAY_NAME)));
        }
        if(null != cursor.getString(cursor.getColumnIndex(SHARE_TO_ENTITY_INFO_DISPLAY_NAME))){
            if (itemSharedTo == null) itemSharedTo = new SharedToEntityInformation();
            itemSharedTo.setEmailId(cursor.getString(cursor.getColumnIndex(SHARE_TO_ENTITY_INFO_EMAIL_ID)));
        }
        if(null != cursor.getString(cursor.getColumnIndex(SHARE_TO_ENTITY_INFO_DISPLAY_NAME))){
            if (itemSharedTo == null) itemSharedTo = new SharedToEntityInformation();
            itemSharedTo.setAvatarUrl(cursor.getString(cursor.getColumnIndex(SHARE_TO_ENTITY_INFO_AVATAR_URL)));
        }
        if(null != cursor.getString(cursor.getColumnIndex(SHARE_TO_ENTITY_INFO_DISPLAY_NAME))){
            if (itemSharedTo == null) itemSharedTo = new SharedToEntityInformation();
            itemSharedTo.setEntityLabel(cursor.getString(cursor.getColumnIndex(SHARE_TO_ENTITY_INFO_ENTITY_LABEL)));
        }
        if(null != cursor.getString(cursor.getColumnIndex(SHARE_TO_ENTITY_INFO_DISPLAY_NAME))){
            if (itemSharedTo == null) itemSharedTo = new SharedToEntityInformation();
            itemSharedTo.setType(cursor.getInt(cursor.getColumnIndex(SHARE_TO_ENTITY_INFO_TYPE)));
        }
        if(null != cursor.getString(cursor.getColumnIndex(SHARE_TO_ENTITY_INFO_DISPLAY_NAME))){
            if (itemSharedTo == null) itemSharedTo = new SharedToEntityInformation();
            itemSharedTo.setCollaboratorsCount(cursor.getInt(cursor.getColumnIndex(SHARE_TO_ENTITY_INFO_COLLABORATORS_COUNT)));
        }
        permissionObject.setShareToEntityInfo(itemSharedTo);

        // Always created, so code reading a Permission from this table gets non-null app share
        // data, even for permissions stored without any.
        AppShareData appShareData = new AppShareData();
        appShareData.setAssociation_id(cursor.getLong(cursor.getColumnIndex(APP_SHARE_DATA_ASSOCIATION_ID)));
        if(null != cursor.getString(cursor.getColumnIndex(APP_SHARE_DATA_ENTITY_ID))){
            appShareData.setEntity_id(cursor.getString(cursor.getColumnIndex(APP_SHARE_DATA_ENTITY_ID)));
        }
        if(null != cursor.getString(cursor.getColumnIndex(APP_SHARE_DATA_ENTITY_LABEL))){
            appShareData.setEntity_label(cursor.getString(cursor.getColumnIndex(APP_SHARE_DATA_ENTITY_LABEL)));
        }
        if (null != cursor.getString(cursor.getColumnIndex(APP_SHARE_DATA_ENTITY_VALUE))){
            appShareData.setEntity_value(cursor.getString(cursor.getColumnIndex(APP_SHARE_DATA_ENTITY_VALUE)));
        }

        // Also always created and attached below, with only the non-null app columns copied in.
        AppData appData = new AppData();
        if(null != cursor.getString(cursor.getColumnIndex(APP_DATA_APP_KEY))){
            appData.setAppKey(cursor.getString(cursor.getColumnIndex(APP_DATA_APP_KEY)));
        }
        if (null != cursor.getString(cursor.getColumnIndex(APP_DATA_APP_NAME))){
            appData.setAppName(cursor.getString(cursor.getColumnIndex(APP_DATA_APP_NAME)));
        }
        if (null != cursor.getString(cursor.getColumnIndex(APP_DATA_DESCRIPTION))){
            appData.setDescription(cursor.getString(cursor.getColumnIndex(APP_DATA_DESCRIPTION)));
        }
        if (null != cursor.getString(cursor.getColumnIndex(APP_DATA_APP_TYPE))){
            appData.setAppType(cursor.getString(cursor.getColumnIndex(APP_DATA_APP_TYPE)));
        }
        if (null != cursor.getString(cursor.getColumnIndex(APP_DATA_INSTALLATION_KEY))){
            appData.setInstallationKey(cursor.getString(cursor.getColumnIndex(APP_DATA_INSTALLATION_KEY)));
        }
        // The app data is attached before the app share data is set on the permission, so the
        // permission's app share data already holds it.
        appShareData.setAppData(appData);
        permissionObject.setAppShareData(appShareData);

        return permissionObject;
    }
    /**
     * Deletes every permission row for a resource straight through DataBaseManager, without going
     * through the content provider. A null id does nothing.
     */
    public static synchronized void deletePermissionsFromFileID(String resourceID){
        if (resourceID != null){
            Logger.INSTANCE.print("-----Check PermissionsLoader deletePermissionsFromFileID resourceID:"+resourceID,"----PermissionsLoader----",1);
            DataBaseManager.getInstance().deleteRecord(TABLE_PERMISSION,new String[]{PERMISSION_RESOURCE_ID},new String[]{resourceID});
        }
    }

    /**
     * Deletes the single row whose primary key matches. A null id does nothing.
     */
    public static synchronized void deletePermissionsFromPermissionID(String permissionID){
        if (permissionID != null){
            Logger.INSTANCE.print("-----Check PermissionsLoader deletePermissionsFromPermissionID resourceID:"+permissionID,"----PermissionsLoader----",1);
            DataBaseManager.getInstance().deleteRecord(TABLE_PERMISSION,new String[]{PERMISSION_ID},new String[]{permissionID});
        }
    }

    /**
     * Tells whether any stored permission on the resource has the given email id. It matches on
     * the permission_email_id column only. A query that throws is logged and gives false. Both
     * arguments are bound as parameters, not joined into the SQL.
     */
    public static synchronized boolean isUserHavingPermission(String folderResourceId, String userIds) {

        String query = "select "+PERMISSION_ID+" from " + TABLE_PERMISSION
                + " where "+PERMISSION_RESOURCE_ID+" = ?"
                + " and "+PERMISSION_EMAIL_ID+" = ?";
        Logger.INSTANCE.print("-----Check PermissionsLoader isUserHavingPermission Query:"+query,"----PermissionsLoader----",3);
        Cursor c = null;
        try {
            // String.valueOf makes both arguments strings for the bind array. Only permission_id
            // is selected, because the check needs just the row count.
            c = DataBaseManager.getInstance().getDatabase().rawQuery(query, new String[]{String.valueOf(folderResourceId), String.valueOf(userIds)});
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check PermissionsLoader isUserHavingPermission Exception:"+e,"----PermissionsLoader----",3);
            return false;
        }
        if (c != null) {
            // A cursor with zero rows means no match, so it is closed and false is returned. For
            // example, a resource that has permissions only for other emails gives count 0 and
            // false.
            if (c.getCount() <= 0) {
                c.close();
                Logger.INSTANCE.print("-----Check PermissionsLoader isUserHavingPermission false:"+folderResourceId+":"+userIds,"----PermissionsLoader----",3);
                return false;
            }
        }
        if (c != null) {
            c.close();
        }
        // Reached when at least one row matched. The cursor was closed just above before this log.
        Logger.INSTANCE.print("-----Check PermissionsLoader isUserHavingPermission true:"+folderResourceId+":"+userIds,"----PermissionsLoader----",3);
        return true;


    }
}
