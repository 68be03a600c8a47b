package com.zoho.work.drive.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zoho.apptics.crash.AppticsNonFatals;
import com.zoho.teamdrive.sdk.model.AccessData;
import com.zoho.teamdrive.sdk.model.Actions;
import com.zoho.teamdrive.sdk.model.AutoComplete;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Collaborators;
import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.Enterprise;
import com.zoho.teamdrive.sdk.model.Events;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.GroupMembers;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.Link;
import com.zoho.teamdrive.sdk.model.LockInfo;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Register;
import com.zoho.teamdrive.sdk.model.ResourceProperty;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Timeline;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Version;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.util.Field;
import com.zoho.work.drive.database.loaders.BreadCrumbsLoader;
import com.zoho.work.drive.database.loaders.BreadCrumbsParentIDLoader;
import com.zoho.work.drive.database.loaders.ContactsLoader;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.EnterpriseLoader;
import com.zoho.work.drive.database.loaders.EventsLoader;
import com.zoho.work.drive.database.loaders.FieldLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.GroupMembersLoader;
import com.zoho.work.drive.database.loaders.GroupsLoader;
import com.zoho.work.drive.database.loaders.LinkLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.database.loaders.RegisterLoader;
import com.zoho.work.drive.database.loaders.ResourcePropertyLoader;
import com.zoho.work.drive.database.loaders.ResourceShareInfoLoader;
import com.zoho.work.drive.database.loaders.SettingsLoader;
import com.zoho.work.drive.database.loaders.ShareDataLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.TimeLineLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.model.DocsUserRoles;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;

/**
 * Single shared helper for the "zoho_work_drive_db" database. It also turns cursors into model
 * objects per table through getRows.
 */
public class DataBaseManager  extends SQLiteOpenHelper implements Runnable {

    /**
     * Created once by getInstance and kept for the life of the process.
     */
    private static DataBaseManager instance;
    private static Context context;

    /**
     * Static, so every instance shares one open connection once getDatabase has opened it.
     */
    private static SQLiteDatabase database;

    /**
     * Every table name listed here. table_comment_info appears only in this list, not in
     * switchTeamDropTables. Entries from the loaders' companions are read when each instance is
     * constructed.
     */
    private final String[] dropTables = {"table_access_data_info", "table_api_fetch",
            "table_auto_complete", "table_collaborator_info", "table_contacts", "table_user_roles",
            "table_enterprise_info", "table_events", "table_field",
            "table_file_preview", "table_file_capabilities", "table_files_info",
            "table_offline_folder", "table_group_member", "table_groups",
            "table_license", "table_link", "table_lock_info",
            "table_notification", "table_offline_files", "table_permission",
            "table_private_space", "table_register", "table_resource_property_info",
            "table_settings", "table_share_data", "table_team_info",
            "table_user_info", "table_version_info", "table_workspace_info",
            "table_bread_crumbs", "table_bread_crumbs_parent",
            "table_time_line", DevicesLoader.Companion.getTABLE_DEVICE_MANAGEMENT(), "table_organization",
            "table_service_storage_info", "table_retry_files_upload", ResourceShareInfoLoader.Companion.getTABLE_RESOURCE_SHARE_INFO(),
            "table_labels", "table_file_open_audit", "table_comment_info"};

    /**
     * Same as dropTables except that table_team_info, table_user_info and table_comment_info are
     * left out, so those three keep their rows when this list is used.
     */
    String[] switchTeamDropTables =  {"table_access_data_info", "table_api_fetch",
            "table_auto_complete", "table_collaborator_info", "table_contacts", "table_user_roles",
            "table_enterprise_info", "table_events",
            "table_file_preview", "table_file_capabilities", "table_files_info",
            "table_offline_folder", "table_group_member", "table_groups",
            "table_link", "table_field", "table_license", "table_lock_info",
            "table_notification", "table_offline_files", "table_permission",
            "table_private_space", "table_register", "table_resource_property_info",
            "table_settings", "table_share_data",
            "table_version_info", "table_workspace_info",
            "table_bread_crumbs", "table_bread_crumbs_parent",
            "table_time_line", DevicesLoader.Companion.getTABLE_DEVICE_MANAGEMENT(), "table_organization",
            "table_service_storage_info", "table_retry_files_upload", ResourceShareInfoLoader.Companion.getTABLE_RESOURCE_SHARE_INFO(),
            "table_labels", "table_file_open_audit"};

    public DataBaseManager(Context context) {
        // Raising the version from 28 makes SQLiteOpenHelper call onUpgrade on existing installs
        // the next time the database is opened.
        super(context, "zoho_work_drive_db", null, 28);
    }

    /**
     * Opens the writable database on first use and reuses it afterwards. If opening fails, the
     * exception goes to Apptics as a non-fatal and the cached value is returned, which is null if
     * the first open failed. Callers must handle a null result.
     */
    public synchronized SQLiteDatabase getDatabase() {
        try {
            if (database == null) {
                database = this.getWritableDatabase();
            }
            return database;
        }
        catch (Exception exception) {
            // Recorded rather than rethrown, so callers never see the cause of a failed open.
            AppticsNonFatals.INSTANCE.recordException(exception);
        }
        return database;
    }

    /**
     * Must be called before the first getInstance call. The singleton is built once with whatever
     * context is set at that moment, and later calls here do not reach it.
     */
    public synchronized static void setContext(Context con) {
        context = con;
    }

    /**
     * Not synchronized, unlike setContext and getDatabase. The null check and assignment are not
     * guarded against concurrent first calls.
     */
    public static DataBaseManager getInstance() {
        if (instance == null) {
            instance = new DataBaseManager(context);
        }
        return instance;
    }

    /**
     * Reads every row of the cursor into a list, choosing the mapping by tableName. An empty
     * cursor gives an empty list. The cursor is left open and positioned past its last row, so the
     * caller still owns it and must close it. The cast to T is unchecked. A mismatched T fails
     * only where the caller uses an element. Being static synchronized, this locks the class
     * object, not the instance that getDatabase locks.
     */
    public synchronized static <T> ArrayList<T> getRows(String tableName, Cursor cursor, boolean isShared) {
        ArrayList<T> tArrayList = new ArrayList<T>();
        // moveToFirst is false for an empty cursor, which skips the do/while. The body then runs
        // once per row.
        if(cursor.moveToFirst()) {
            do {
                switch (tableName) {
                    case "table_files_info":
                    {
                        // The flags are fixed here. isShared is not passed to the files mapping.
                        Files rows = FilesLoader.filesFromCursor(cursor,false,true);
                        // Rows the loader returns as null are dropped, so the list can be shorter
                        // than the cursor's row count. The same applies in the other loader-based
                        // cases.
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_team_info":
                    {
                        Team rows = TeamLoader.teamInfoFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_workspace_info":
                    {
                        Workspace rows = WorkSpaceLoader.workspaceInfoFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_user_info":
                    {
                        // Only this case catches per-row failures. A bad user row is logged and
                        // skipped while the loop goes on. An exception in any other case ends the
                        // whole call.
                        try {
                            User rows = UserLoader.userFromCursor(cursor);
                            if(rows != null) {
                                tArrayList.add((T) rows);
                            }
                        }
                        catch (Exception exception) {
                            Logger.INSTANCE.print("-----Check DB getRows for TABLE_USER_INFO Exception:"+exception,"DataBaseManager", 3);
                        }
                        break;
                    }
                    case "table_enterprise_info":
                    {
                        Enterprise rows = EnterpriseLoader.enterpriseFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_collaborator_info":
                    {
                        Collaborators collaboratorsData = new Collaborators();
                        // getColumnIndex returns -1 when the column is missing from the query, so
                        // these names must match the selected columns.
                        collaboratorsData.setId(cursor.getString(cursor.getColumnIndex("collaborator_id")));
                        collaboratorsData.setName(cursor.getString(cursor.getColumnIndex("collaborator_name")));
                        collaboratorsData.setAvatarUrl(cursor.getString(cursor.getColumnIndex("collaborator_avatar_url")));
                        collaboratorsData.setEmailId(cursor.getString(cursor.getColumnIndex("collaborator_email_id")));
                        tArrayList.add((T) collaboratorsData);
                        break;
                    }
                    case "table_version_info":
                    {
                        Version versionData = new Version();
                        versionData.setVersionId(cursor.getString(cursor.getColumnIndex("version_id")));
                        versionData.setCreatedBy(cursor.getString(cursor.getColumnIndex("created_by")));
                        versionData.setCreatedTime(cursor.getString(cursor.getColumnIndex("created_time")));
                        versionData.setCreatedTimeInMilliseconds(cursor.getLong(cursor.getColumnIndex("created_time_in_milliseconds")));
                        versionData.setVersionNumber(cursor.getString(cursor.getColumnIndex("version_number")));
                        versionData.setResourceId(cursor.getString(cursor.getColumnIndex("resource_id")));
                        versionData.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
                        // Here only the stored value 1 counts as locked. The auto-complete flags
                        // below treat any non-zero value as true, so a stored 2 reads false here
                        // and true there.
                        boolean isLocked = cursor.getInt(cursor.getColumnIndex("is_locked")) == 1;
                        versionData.setIsLocked(isLocked);
                        versionData.setRevertTo(cursor.getString(cursor.getColumnIndex("revert_to")));
                        // version_links is held as one string column and rebuilt into a links
                        // object by DbUtils.
                        versionData.setVersionLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex("version_links"))));
                        tArrayList.add((T) versionData);
                        break;
                    }
                    case "table_lock_info":
                    {
                        LockInfo lockInfoData = new LockInfo();
                        lockInfoData.setId(cursor.getString(cursor.getColumnIndex("lock_info_id")));
                        lockInfoData.setLockedBy(cursor.getString(cursor.getColumnIndex("Locked_by")));
                        lockInfoData.setLockedTime(cursor.getString(cursor.getColumnIndex("locked_time")));
                        lockInfoData.setCheckinNotes(cursor.getString(cursor.getColumnIndex("locked_check_in_notes")));
                        lockInfoData.setLockedByZuid(cursor.getString(cursor.getColumnIndex("locked_by_zuid")));
                        boolean isLocked = cursor.getInt(cursor.getColumnIndex("is_locked")) == 1;
                        lockInfoData.setIsLocked(isLocked);
                        lockInfoData.setVersion(cursor.getString(cursor.getColumnIndex("locked_version")));
                        tArrayList.add((T) lockInfoData);
                        break;
                    }
                    case "table_permission":
                    {
                        // isShared is used only by this case, and is passed for both loader flags.
                        Permission rows = PermissionsLoader.permissionsInfoFromCursor(cursor,isShared,isShared);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_resource_property_info":
                    {
                        ResourceProperty rows = ResourcePropertyLoader.getResourcePropertyFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_settings":
                    {
                        Settings rows = SettingsLoader.getSettingsFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_access_data_info":
                    {
                        AccessData accessDataInfo = new AccessData();
                        accessDataInfo.setEventId(cursor.getString(cursor.getColumnIndex("eventId")));
                        accessDataInfo.setActionType(cursor.getInt(cursor.getColumnIndex("actionType")));
                        accessDataInfo.setTime(cursor.getString(cursor.getColumnIndex("eventTime")));
                        accessDataInfo.setIpaddress(cursor.getString(cursor.getColumnIndex("ipAddress")));
                        accessDataInfo.setBrowser(cursor.getString(cursor.getColumnIndex("browser")));
                        accessDataInfo.setOs(cursor.getString(cursor.getColumnIndex("os")));
                        accessDataInfo.setDevice(cursor.getString(cursor.getColumnIndex("device")));
                        accessDataInfo.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                        accessDataInfo.setEventByUser(cursor.getString(cursor.getColumnIndex("eventByUser")));
                        accessDataInfo.setAccessTime(cursor.getString(cursor.getColumnIndex("accessTime")));
                        tArrayList.add((T) accessDataInfo);
                        break;
                    }
                    case "table_actions_info":
                    {
                        Actions actionsData = new Actions();
                        actionsData.setActiontype(cursor.getString(cursor.getColumnIndex("action_type")));
                        actionsData.setResourceids(cursor.getString(cursor.getColumnIndex("resource_ids")));
                        actionsData.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
                        actionsData.setDestId(cursor.getString(cursor.getColumnIndex("des_id")));
                        actionsData.setDestPrevChild(cursor.getString(cursor.getColumnIndex("dest_prev_child")));
                        actionsData.setCheckinnotes(cursor.getString(cursor.getColumnIndex("check_in_notes")));
                        // The column holds a single path, so the result is always a one-element
                        // array. Only the first path survives a round trip through this table.
                        String[] relPaths = new String[1];
                        relPaths[0] = cursor.getString(cursor.getColumnIndex("rel_paths"));
                        actionsData.setRelPaths(relPaths);
                        actionsData.setVersionNumber(cursor.getString(cursor.getColumnIndex("version_number")));
                        // Any non-zero value reads as true.
                        boolean isDefaultOrBuiltInValue = cursor.getInt(cursor.getColumnIndex("isDefaultOrBuiltInValue")) != 0;
                        actionsData.setDefaultOrBuiltInValue(isDefaultOrBuiltInValue);
                        // The key is stored as text and parsed here. A null or non-numeric value
                        // throws NumberFormatException, which ends the whole call.
                        actionsData.setIsDefaultOrBuiltInKey(Long.parseLong(cursor.getString(cursor.getColumnIndex("isDefaultOrBuiltInKey"))));
                        tArrayList.add((T) actionsData);
                        break;
                    }
                    case "table_auto_complete":
                    {
                        AutoComplete autoCompleteData = new AutoComplete();
                        autoCompleteData.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
                        autoCompleteData.setName(cursor.getString(cursor.getColumnIndex("name")));
                        autoCompleteData.setIconClass(cursor.getString(cursor.getColumnIndex("icon_class")));
                        // SQLite has no boolean type. Any non-zero integer reads as true, 0 as
                        // false.
                        boolean isFolder = cursor.getInt(cursor.getColumnIndex("is_folder")) != 0;
                        autoCompleteData.setIsFolder(isFolder);
                        boolean isPublicWithInTeam = cursor.getInt(cursor.getColumnIndex("is_public_within_team")) != 0;
                        autoCompleteData.setIsPublicWithinTeam(isPublicWithInTeam);
                        autoCompleteData.setType(cursor.getString(cursor.getColumnIndex("type")));
                        autoCompleteData.setLibraryId(cursor.getString(cursor.getColumnIndex("library_id")));
                        tArrayList.add((T) autoCompleteData);
                        break;
                    }
                    case "table_share_data":
                    {
                        // Added without the null check the other loader cases use, so this list
                        // can contain null elements.
                        tArrayList.add((T) ShareDataLoader.getShareDataFromCursor(cursor));
                        break;
                    }
                    case "table_private_space":
                    {
                        PrivateSpace rows = PrivateSpaceLoader.getPrivateSpaceFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_user_roles":
                    {
                        DocsUserRoles rows = DocsUserRolesLoader.getUserRolesFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_events":
                    {
                        Events rows = EventsLoader.getEventsFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_contacts":
                    {
                        Logger.INSTANCE.print("-----Check DB getRows TABLE_CONTACTS------","DataBaseManager");
                        Contacts rows = ContactsLoader.getContactsFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    // Rows of this table are never added, so the result is always empty. The
                    // message text is the same as the contacts case.
                    case "table_file_upload":
                    {
                        Logger.INSTANCE.print("-----Check DB getRows TABLE_CONTACTS------","DataBaseManager");
                        break;
                    }
                    case "table_group_member":
                    {
                        GroupMembers rows = GroupMembersLoader.getGroupMembersFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_groups":
                    {
                        Groups rows = GroupsLoader.getGroupsFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_link":
                    {
                        Link rows = LinkLoader.getLinkFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_register":
                    {
                        Register rows = RegisterLoader.getRegisterFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_field":
                    {
                        Field rows = FieldLoader.getFieldFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_bread_crumbs":
                    {
                        BreadCrumbs rows  = BreadCrumbsLoader.getBreadCrumbsFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_bread_crumbs_parent":
                    {
                        ParentId rows = BreadCrumbsParentIDLoader.getBreadCrumbsParentFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    case "table_time_line":
                    {
                        Timeline rows = TimeLineLoader.getTimeLineFromCursor(cursor);
                        if(rows != null) {
                            tArrayList.add((T) rows);
                        }
                        break;
                    }
                    // Unknown table names log once per row and add nothing. A cursor of 5 rows
                    // from an unlisted table gives 5 log lines and an empty list.
                    default: {
                        Logger.INSTANCE.print("-----Check DB getRows tableName:"+tableName,"DataBaseManager");
                        break;
                    }
                }
            } while(cursor.moveToNext());
        }
        return tArrayList;
    }
}
