/*
 * Stores teams in the local team table and reads them back. Queries and inserts go through the
 * app's content resolver, and DataBaseManager handles single-column reads and bulk deletes. On
 * write, getContentValuesToInsert flattens a Team into ContentValues: link maps and the logo map
 * become JSON strings and true flags become 1; the insert then runs on an RxJava io thread. On
 * read, the shared projection is queried and each row is rebuilt into a Team, and the cursor is
 * closed afterwards. The sync methods delete rows whose id is missing from the incoming list,
 * queue the inserts, and may save the preferred team to preferences.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.teamdrive.sdk.util.StorageInfo;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DbUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state. Every member is static, and the only shared state it touches is the
 * database behind the content provider and the two preference singletons.
 */
public class TeamLoader {

    /**
     * The table name is passed straight to DataBaseManager for deletes and single-column lookups.
     * Queries and inserts go through the provider URI DocsDbContentProvider.URL_TEAM_INFO instead.
     */
    public static final String TABLE_TEAM_INFO =  "table_team_info";
    /**
     * Both I18 columns hold text that is written and read back unchanged; nothing here formats or
     * parses it.
     */
    public static final String TEAM_CREATED_TIME_I18 =  "createdTimeI18";
    public static final String TEAM_MODIFIED_TIME_I18 =  "modifiedTimeI18";

    //Table Team Columns Names
    public static final String TEAM_ID = "id";
    /**
     * Foreign key to userId in table_user_info, declared ON DELETE CASCADE in CREATE_TEAM_INFO.
     * getContentValuesToInsert puts no value here, and neither cursor reader copies it into the
     * Team.
     */
    public static final String TEAM_USER_ID = "team_user_id";
    public static final String TEAM_NAME = "name";
    public static final String TEAM_DESCRIPTION = "description";
    public static final String TEAM_CREATED_TIME = "createdTime";
    public static final String TEAM_MODIFIED_TIME = "modifiedTime";
    /**
     * Declared TEXT in the schema, but both readers fetch these millisecond columns with getLong,
     * so the stored text must be a plain number to read back correctly.
     */
    public static final String TEAM_CREATED_TIME_IN_MILLIS = "createdTimeInMillisecond";
    public static final String TEAM_MODIFIED_TIME_IN_MILLIS = "modifiedTimeInMillisecond";
    public static final String TEAM_COLOR = "color";
    public static final String TEAM_SHARED_STATUS = "sharedStatus";
    public static final String TEAM_IS_PREFERRED = "isPreferred";
    public static final String TEAM_IS_CURR_USER_ADMIN = "isCurrentUserAdmin";
    public static final String TEAM_CURR_USER_ROLE_ID = "roleId";
    public static final String TEAM_MEMBER_STATUS = "memberStatus";
    public static final String TEAM_SUPER_ADMIN_CONTACT = "superadminContact";
    public static final String TEAM_IS_CURRENT_USER_SUPER_ADMIN = "isCurrentUserSuperAdmin";
    /**
     * Defaults to 0. The writer puts 1 only when the flag is true, so a false flag on a new row
     * reads back as 0 through the default.
     */
    public static final String TEAM_IS_NEW_NOTIFICATION = "isNewNotification";
    /**
     * Declared TEXT and fetched with getString rather than getLong; see the notes in both cursor
     * readers for how it is parsed.
     */
    public static final String TEAM_NOTIFICATION_COUNT = "notificationCount";
    public static final String TEAM_PLAN_TYPE = "planType";
    public static final String TEAM_LICENSE_STATUS = "license_status";
    public static final String TEAM_LINK_START_CHARACTERS = "linkStartCharacters";
    public static final String TEAM_UNREAD_COUNT = "unreadCount";
    public static final String TEAM_IS_PART_OF = "isPartof";
    public static final String TEAM_IS_DISCOVERABLE = "isDiscoverable";
    public static final String TEAM_USER_COUNT = "userCount";
    public static final String TEAM_IS_DIRECTORY_ENABLED = "isDirectoryEnabled";
    public static final String TEAM_IS_UNREAD = "isUnread";
    public static final String TEAM_INVITED_BY = "invitedBy";
    public static final String TEAM_PARENT_ID = "parentId";
    /**
     * Holds the Team's logo map serialized as a JSON object string. getLogoHashMap turns it back
     * into a map, and getTeamLogo picks one value from it.
     */
    public static final String TEAM_LOGO = "logo";
    public static final String IS_GUEST_USER = "isGuestUser";

    //Storage info Columns Names
    public static final String TEAM_STORAGE_SIZE = "storage_size";
    /**
     * The size, used and count columns store the StorageInfo strings as given. The two in-bytes
     * columns below are also TEXT in the schema but are read back with getLong.
     */
    public static final String TEAM_STORAGE_USED = "storage_used";
    public static final String TEAM_STORAGE_FILES_COUNT = "storage_files_count";
    public static final String TEAM_STORAGE_FOLDERS_COUNT = "storage_folders_count";
    public static final String TEAM_STORAGE_SIZE_IN_BYTES = "storage_size_in_bytes";
    public static final String TEAM_STORAGE_USED_IN_BYTES = "storage_used_in_bytes";

    //Team Links Columns Names
    public static final String TEAM_LINK_WORKSPACES = "workspaces_link";
    public static final String TEAM_LINK_USERS = "users_link";
    public static final String TEAM_LINK_CURRENT_USER = "currentuser_link";
    public static final String TEAM_LINK_TEAMS = "team_link_teams";
    public static final String TEAM_LINK_EVENTS = "events_link";
    public static final String TEAM_LINK_RECORDS = "records_link";
    public static final String TEAM_LINK_GROUPS_LINKS = "groupsLinks";

    public static final String TEAM_LINK_RECORD_SUGGESTION = "recordsuggestions_link";
    public static final String TEAM_LINK_TIME_LINE = "timeline_link";
    public static final String TEAM_LINK_ACCESS_CHART_DATA = "accesschartdata_link";
    public static final String TEAM_LINK_SETTINGS = "settings_link";
    //Team                Capabilities Column names
    public static final String TEAM_CAN_READ_WORKSPACE =  "can_read_workspace";
    public static final String TEAM_CAN_SHARE_WORKSPACE =  "can_share_workspace";
    public static final String TEAM_CAN_REMOVE_SHARE_WORKSPACE =  "can_remove_share_workspace";
    public static final String TEAM_CAN_DELETE_WORKSPACE =  "can_delete_workspace";
    public static final String TEAM_CAN_EDIT_WORKSPACE =  "can_edit_workspace";
    public static final String TEAM_CAN_CREATE_FILES =  "can_create_files";
    public static final String TEAM_CAN_UPLOAD_FILES =  "can_upload_files";
    public static final String TEAM_CAN_TRASH_WORKSPACE =  "can_trash_ws";
    public static final String TEAM_CAN_RENAME_WORKSPACE =  "can_rename_ws";
    public static final String TEAM_CAN_RESTORE_WORKSPACE =  "can_restore_files";
    public static final String TEAM_CAN_COPY_FILES =  "can_copy_files";
    public static final String TEAM_CAN_MOVE_FILES =  "can_move_files";
    public static final String TEAM_CAN_ZIP_FILES =  "can_zip_files";
    public static final String TEAM_CAN_DOWNLOAD_FILES =  "can_download_files";
    public static final String TEAM_CAN_EMAIL_ATTACH_FILES =  "can_attach_as_mail";
    public static final String TEAM_CAN_CHECKOUT_FILES =  "can_checkout";
    public static final String TEAM_CAN_CANCEL_CHECKOUT_FILES =  "can_cancel_checkout";
    public static final String TEAM_CAN_CHECKIN_FILES =  "can_check_in_files";
    public static final String TEAM_CAN_READ_COMMENT_FILES =  "can_read_comment";
    public static final String TEAM_CAN_CREATE_COMMENT_FILES =  "can_create_comment";
    public static final String TEAM_CAN_DELETE_COMMENT_FILES =  "can_delete_comment";
    public static final String TEAM_CAN_EDIT_COMMENT_FILES =  "can_edit_comment";
    public static final String TEAM_CAN_REPLY_TO_COMMENT_FILES =  "can_reply_to_files";
    public static final String TEAM_CAN_TRASH_FILES =  "can_trash_files";
    public static final String TEAM_CAN_SHARE_TEAM_FILES =  "can_share_files";
    public static final String TEAM_CAN_LEAVE =  "can_leave_workspace";
    public static final String TEAM_CAN_CREATE_GROUP =  "canCreateGroup";
    /**
     * This flag and the three after it are read back with == 1 rather than != 0; see the
     * capability block in both readers.
     */
    public static final String TEAM_CAPABILITIES_CAN_PUBLISH =  "canPublish";
    public static final String TEAM_CAPABILITIES_CAN_ADD_MEMBER =  "canAddMember";
    public static final String TEAM_CAPABILITIES_CAN_CREATE_WORKSPACE =  "canCreateWorkspace";
    public static final String TEAM_CAPABILITIES_CAN_CREATE_PUBLIC_WORKSPACE =  "canCreatePublicWorkspace";

    /**
     * Columns requested by every query and CursorLoader here. Readers look each column up by name
     * with getColumnIndex, so order does not matter. A column missing from this array gives index
     * -1, and its read fails for every row. A new column has to be added here, in
     * CREATE_TEAM_INFO, in getContentValuesToInsert and in both cursor readers.
     */
    public static String[] teamProjection = new String[]{
            TEAM_ID, TEAM_NAME, TEAM_DESCRIPTION, TEAM_CREATED_TIME, TEAM_MODIFIED_TIME, TEAM_CREATED_TIME_IN_MILLIS, TEAM_MODIFIED_TIME_IN_MILLIS,
            TEAM_COLOR, TEAM_SHARED_STATUS, TEAM_IS_PREFERRED, TEAM_IS_CURR_USER_ADMIN, TEAM_CURR_USER_ROLE_ID, TEAM_USER_ID,
            TEAM_MEMBER_STATUS, TEAM_SUPER_ADMIN_CONTACT, TEAM_IS_CURRENT_USER_SUPER_ADMIN, TEAM_IS_DIRECTORY_ENABLED, TEAM_IS_UNREAD,
            TEAM_INVITED_BY, TEAM_PARENT_ID, TEAM_STORAGE_SIZE, TEAM_STORAGE_USED, TEAM_STORAGE_FILES_COUNT, TEAM_STORAGE_FOLDERS_COUNT,
            TEAM_STORAGE_SIZE_IN_BYTES, TEAM_STORAGE_USED_IN_BYTES, TEAM_LINK_WORKSPACES, TEAM_LINK_USERS, TEAM_LINK_CURRENT_USER,
            TEAM_LINK_TEAMS, TEAM_LINK_EVENTS, TEAM_LINK_RECORDS, TEAM_LINK_GROUPS_LINKS, TEAM_LINK_RECORD_SUGGESTION, TEAM_LINK_TIME_LINE,
            TEAM_LINK_ACCESS_CHART_DATA, TEAM_LINK_SETTINGS, TEAM_IS_NEW_NOTIFICATION, TEAM_NOTIFICATION_COUNT, TEAM_PLAN_TYPE,
            TEAM_LICENSE_STATUS, TEAM_LINK_START_CHARACTERS, TEAM_CREATED_TIME_I18, TEAM_MODIFIED_TIME_I18, TEAM_UNREAD_COUNT,
            TEAM_IS_PART_OF, TEAM_IS_DISCOVERABLE, TEAM_USER_COUNT, TEAM_LOGO, IS_GUEST_USER, TEAM_CAN_READ_WORKSPACE, TEAM_CAN_SHARE_WORKSPACE,
            TEAM_CAN_REMOVE_SHARE_WORKSPACE, TEAM_CAN_DELETE_WORKSPACE, TEAM_CAN_EDIT_WORKSPACE, TEAM_CAN_CREATE_FILES, TEAM_CAN_UPLOAD_FILES,
            TEAM_CAN_TRASH_WORKSPACE, TEAM_CAN_RENAME_WORKSPACE, TEAM_CAN_RESTORE_WORKSPACE, TEAM_CAN_COPY_FILES, TEAM_CAN_MOVE_FILES,
            TEAM_CAN_ZIP_FILES, TEAM_CAN_DOWNLOAD_FILES, TEAM_CAN_EMAIL_ATTACH_FILES, TEAM_CAN_CHECKOUT_FILES, TEAM_CAN_CANCEL_CHECKOUT_FILES,
            TEAM_CAN_CHECKIN_FILES, TEAM_CAN_READ_COMMENT_FILES, TEAM_CAN_CREATE_COMMENT_FILES, TEAM_CAN_DELETE_COMMENT_FILES,
            TEAM_CAN_EDIT_COMMENT_FILES, TEAM_CAN_REPLY_TO_COMMENT_FILES, TEAM_CAN_TRASH_FILES, TEAM_CAN_SHARE_TEAM_FILES, TEAM_CAN_LEAVE,
            TEAM_CAN_CREATE_GROUP, TEAM_CAPABILITIES_CAN_PUBLISH, TEAM_CAPABILITIES_CAN_ADD_MEMBER, TEAM_CAPABILITIES_CAN_CREATE_WORKSPACE,
            TEAM_CAPABILITIES_CAN_CREATE_PUBLIC_WORKSPACE,TABLE_TEAM_INFO
    };

    /**
     * Schema for the team table. The id is the TEXT primary key, flags are INTEGER (most with
     * default 0), and link, logo and storage values are TEXT. The foreign key ties team_user_id to
     * table_user_info.userId with ON DELETE CASCADE, which SQLite enforces only when foreign key
     * support is on for the connection.
     */
    public static final String CREATE_TEAM_INFO = "CREATE TABLE " + TABLE_TEAM_INFO + "("
                    + TEAM_ID + " TEXT PRIMARY KEY,"      //Team id, primary key
                    + TEAM_NAME + " TEXT,"
                    + TEAM_DESCRIPTION + " TEXT,"
                    + TEAM_CREATED_TIME + " TEXT,"
                    + TEAM_MODIFIED_TIME + " TEXT,"
                    + TEAM_CREATED_TIME_IN_MILLIS + " TEXT,"
                    + TEAM_MODIFIED_TIME_IN_MILLIS + " TEXT,"
                    + TEAM_COLOR + " TEXT,"
                    + TEAM_SHARED_STATUS + " TEXT,"
                    + TEAM_IS_PREFERRED + " INTEGER,"
                    + TEAM_IS_CURR_USER_ADMIN + " INTEGER,"
                    + TEAM_CURR_USER_ROLE_ID + " INTEGER,"
                    + TEAM_USER_ID + " TEXT,"
                    + TEAM_MEMBER_STATUS + " INTEGER,"
                    + TEAM_SUPER_ADMIN_CONTACT + " TEXT,"
                    + TEAM_IS_CURRENT_USER_SUPER_ADMIN + " INTEGER,"
                    + TEAM_IS_NEW_NOTIFICATION + " INTEGER default 0,"
                    + TEAM_NOTIFICATION_COUNT + " TEXT,"

                    //Storage Info
                    + TEAM_STORAGE_SIZE + " TEXT,"
                    + TEAM_STORAGE_USED + " TEXT,"
                    + TEAM_STORAGE_FILES_COUNT + " TEXT,"
                    + TEAM_STORAGE_FOLDERS_COUNT + " TEXT,"
                    + TEAM_STORAGE_SIZE_IN_BYTES + " TEXT,"
                    + TEAM_STORAGE_USED_IN_BYTES + " TEXT,"

                    //Team Links
                    + TEAM_LINK_WORKSPACES + " TEXT,"
                    + TEAM_LINK_USERS + " TEXT,"
                    + TEAM_LINK_CURRENT_USER + " TEXT,"
                    + TEAM_LINK_TEAMS + " TEXT,"
                    + TEAM_LINK_EVENTS + " TEXT,"
                    + TEAM_LINK_RECORDS + " TEXT,"
                    + TEAM_LINK_GROUPS_LINKS + " TEXT,"
                    + TEAM_LINK_RECORD_SUGGESTION + " TEXT,"
                    + TEAM_LINK_TIME_LINE + " TEXT,"
                    + TEAM_LINK_ACCESS_CHART_DATA + " TEXT,"
                    + TEAM_LINK_SETTINGS + " TEXT,"

                    + TEAM_PLAN_TYPE + " INTEGER,"
                    + TEAM_LICENSE_STATUS + " INTEGER,"
                    + TEAM_LINK_START_CHARACTERS + " TEXT,"
                    + TEAM_CREATED_TIME_I18 + " TEXT,"
                    + TEAM_MODIFIED_TIME_I18 + " TEXT,"
                    + TEAM_UNREAD_COUNT + " TEXT,"
                    + TEAM_IS_PART_OF + " INTEGER default 0,"
                    + TEAM_IS_DISCOVERABLE + " INTEGER default 0,"
                    + TEAM_USER_COUNT + " INTEGER,"
                    + TEAM_LOGO + " TEXT,"
                    + IS_GUEST_USER + " INTEGER default 0,"

                    + TEAM_IS_DIRECTORY_ENABLED + " INTEGER default 0,"
                    + TEAM_IS_UNREAD + " INTEGER default 0,"
                    + TEAM_INVITED_BY + " TEXT,"
                    + TEAM_PARENT_ID + " TEXT,"

                    //Team Capabilities
                    + TEAM_CAN_READ_WORKSPACE + " INTEGER default 0,"
                    + TEAM_CAN_SHARE_WORKSPACE + " INTEGER default 0,"
                    + TEAM_CAN_REMOVE_SHARE_WORKSPACE + " INTEGER default 0,"
                    + TEAM_CAN_DELETE_WORKSPACE + " INTEGER default 0,"
                    + TEAM_CAN_EDIT_WORKSPACE + " INTEGER default 0,"
                    + TEAM_CAN_CREATE_FILES + " INTEGER default 0,"
                    + TEAM_CAN_UPLOAD_FILES + " INTEGER default 0,"
                    + TEAM_CAN_TRASH_WORKSPACE + " INTEGER default 0,"
                    + TEAM_CAN_RENAME_WORKSPACE + " INTEGER default 0,"
                    + TEAM_CAN_RESTORE_WORKSPACE + " INTEGER default 0,"
                    + TEAM_CAN_COPY_FILES + " INTEGER default 0,"
                    + TEAM_CAN_MOVE_FILES + " INTEGER default 0,"
                    + TEAM_CAN_ZIP_FILES + " INTEGER default 0,"
                    + TEAM_CAN_DOWNLOAD_FILES + " INTEGER default 0,"
                    + TEAM_CAN_EMAIL_ATTACH_FILES + " INTEGER default 0,"
                    + TEAM_CAN_CHECKOUT_FILES + " INTEGER default 0,"
                    + TEAM_CAN_CANCEL_CHECKOUT_FILES + " INTEGER default 0,"
                    + TEAM_CAN_CHECKIN_FILES + " INTEGER default 0,"
                    + TEAM_CAN_READ_COMMENT_FILES + " INTEGER default 0,"
                    + TEAM_CAN_CREATE_COMMENT_FILES + " INTEGER default 0,"
                    + TEAM_CAN_DELETE_COMMENT_FILES + " INTEGER default 0,"
                    + TEAM_CAN_EDIT_COMMENT_FILES + " INTEGER default 0,"
                    + TEAM_CAN_REPLY_TO_COMMENT_FILES + " INTEGER default 0,"
                    + TEAM_CAN_TRASH_FILES + " INTEGER default 0,"
                    + TEAM_CAN_SHARE_TEAM_FILES + " INTEGER default 0,"
                    + TEAM_CAN_LEAVE + " INTEGER default 0,"
                    + TEAM_CAN_CREATE_GROUP + " INTEGER default 0,"
                    + TEAM_CAPABILITIES_CAN_PUBLISH + " INTEGER default 0,"
                    + TEAM_CAPABILITIES_CAN_ADD_MEMBER + " INTEGER default 0,"
                    + TEAM_CAPABILITIES_CAN_CREATE_WORKSPACE + " INTEGER default 0,"
                    + TEAM_CAPABILITIES_CAN_CREATE_PUBLIC_WORKSPACE + " INTEGER default 0,"
                    + " FOREIGN KEY "  + "(" + TEAM_USER_ID +")" + " REFERENCES " + "table_user_info" + "(" + "userId" + ") " + "ON DELETE CASCADE);";


    /**
     * Returns the first Team matching the selection, or null. It needs a non-null where clause and
     * a non-empty whereArgs whose first element is non-null; otherwise no query runs. Rows are
     * ordered by id, so when several match, the lowest id in text order is returned.
     */
    public static Team getTeamObject(String where, String[] whereArgs){
        if (where != null && whereArgs != null && whereArgs[0] != null) {
            Cursor teamCursor = getCursor(where, whereArgs);
            if (teamCursor != null) {
                try {
                    // getTeamInfoList closes the cursor itself, so this early return needs no
                    // close. If the first row fails to convert, that list is empty and get(0)
                    // throws; the catch below logs it and the method returns null.
                    if (teamCursor.getCount() > 0)
                        return getTeamInfoList(teamCursor).get(0);
                    // Reached only for an empty result, which never went through getTeamInfoList,
                    // so the cursor is closed here.
                    teamCursor.close();
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check TeamLoader getTeamObject teamCursor Exception:"+e.toString(),"----TeamLoader----",3);
                }
            }
        }
        return null;
    }

    /**
     * Returns the raw cursor sorted by id without converting it. The caller owns the cursor and
     * must close it, and it is null if the provider returns none.
     */
    public static Cursor getTeamCursor(String where, String[] whereArgs){
        return getCursor(where, whereArgs);
    }

    @Nullable
    public static ArrayList<Team> getTeamsList(String where, String[] whereArgs){
        // Sorted by name ascending, ignoring case: names beta, Alpha and gamma come back as Alpha,
        // beta, gamma. When nothing matches, the result is an empty list; null only means the
        // query returned no cursor.
        Cursor teamCursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_TEAM_INFO),teamProjection,where,whereArgs, TEAM_NAME + " COLLATE NOCASE ASC");
        if(teamCursor == null){
            Logger.INSTANCE.print("-----Check TeamLoader getTeamsList Cursor NULL----","----TeamLoader----",3);
            return null;
        }
        return getTeamInfoList(teamCursor);
    }

    /**
     * Returns the preferred team id held by ZDocsPreference. getPreferredTeam falls back to it,
     * and insertEnterpriseTeamsList reads the same preference directly.
     */
    public static String getItem(){ //Preferred Team ID
        return ZDocsPreference.instance.getPreferredTeamID();
    }

    private static Cursor getCursor(String where, String[] whereArgs){
        // Shared query for getTeamObject and getTeamCursor, using the full projection ordered by
        // id. The cursor may be null and is not closed here.
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_TEAM_INFO),teamProjection,where,whereArgs, TEAM_ID);
    }

    public static CursorLoader getCursorLoader(Context context, String where, String[] whereArgs){
        // No sort order is given, so the row order is left to the provider.
        return new CursorLoader(context, Uri.parse(DocsDbContentProvider.URL_TEAM_INFO),teamProjection,where,whereArgs,null);
    }

    /**
     * Converts every row of the cursor into a Team and closes the cursor in its finally block, so
     * callers must not use the cursor afterwards. A row that throws ends the loop: Teams already
     * built are kept and returned, and later rows are skipped. The result is never null.
     */
    public static ArrayList<Team> getTeamInfoList(Cursor teamcursor) {
        ArrayList<Team> teamsList = new ArrayList<>();
        // Rewinds first because the cursor may already sit past the first row, for example when it
        // has been read before. moveToNext from -1 then starts at row 0.
        teamcursor.moveToPosition(-1);
        try {
            while (teamcursor.moveToNext()) {
                Team team = new Team();
                team.setId(teamcursor.getString(teamcursor.getColumnIndex(TEAM_ID)));
                team.name = teamcursor.getString(teamcursor.getColumnIndex(TEAM_NAME));
                team.description = teamcursor.getString(teamcursor.getColumnIndex(TEAM_DESCRIPTION));
                team.setCreatedTime(teamcursor.getString(teamcursor.getColumnIndex(TEAM_CREATED_TIME)));
                team.setModifiedTime(teamcursor.getString(teamcursor.getColumnIndex(TEAM_MODIFIED_TIME)));
                team.setCreatedTimeInMillisecond(teamcursor.getLong(teamcursor.getColumnIndex(TEAM_CREATED_TIME_IN_MILLIS)));
                team.setModifiedTimeInMillisecond(teamcursor.getLong(teamcursor.getColumnIndex(TEAM_MODIFIED_TIME_IN_MILLIS)));
                team.color = teamcursor.getString(teamcursor.getColumnIndex(TEAM_COLOR));
                team.setSharedStatus(teamcursor.getString(teamcursor.getColumnIndex(TEAM_SHARED_STATUS)));
                // Any non-zero value reads as true, which matches the 1 or 0 the writer stores for
                // a non-null Boolean.
                team.isPreferred = (teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_PREFERRED)) != 0);

                team.setIsCurrentUserAdmin(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_CURR_USER_ADMIN)) != 0);
                team.setRoleId(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CURR_USER_ROLE_ID)));
                team.setMemberStatus(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_MEMBER_STATUS)));
                team.setSuperadminContact(teamcursor.getString(teamcursor.getColumnIndex(TEAM_SUPER_ADMIN_CONTACT)));
                team.setIsCurrentUserSuperAdmin(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_CURRENT_USER_SUPER_ADMIN)) != 0);
                team.setIsNewNotification(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_NEW_NOTIFICATION)) != 0);
                // The count is stored as TEXT and parsed with Long.parseLong. A NULL column leaves
                // the count unset. Non-numeric text throws NumberFormatException.
                // Here that jumps to the catch, so this row and every later row are left out of
                // the result.
                String notificationCount = teamcursor.getString(teamcursor.getColumnIndex(TEAM_NOTIFICATION_COUNT));
                if (notificationCount != null)
                    team.setNotificationCount(Long.parseLong(notificationCount));

                team.setPlanType(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_PLAN_TYPE)));
                team.setLicense_status(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_LICENSE_STATUS)));
                team.setLinkStartCharacters(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_START_CHARACTERS)));
                team.setCreatedTimeI18(teamcursor.getString(teamcursor.getColumnIndex(TEAM_CREATED_TIME_I18)));
                team.setModifiedTimeI18(teamcursor.getString(teamcursor.getColumnIndex(TEAM_MODIFIED_TIME_I18)));
                // The unread count column is TEXT but is read here with getLong, unlike the
                // notification count above, which is parsed explicitly.
                team.setUnreadCount(teamcursor.getLong(teamcursor.getColumnIndex(TEAM_UNREAD_COUNT)));
                team.setIsPartof(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_PART_OF)) != 0);
                team.setIsDiscoverable(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_DISCOVERABLE)) != 0);
                team.setUserCount(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_USER_COUNT)));

                // Logo text that is not a JSON object, or an empty object, makes getLogoHashMap
                // return null, so the Team gets a null logo map. A non-string value inside the
                // object throws ClassCastException, which ends the row loop like any other
                // exception.
                String teamLogo = teamcursor.getString(teamcursor.getColumnIndex(TEAM_LOGO));
                if (teamLogo != null) {
                    HashMap<String, String> logoMap = getLogoHashMap(teamLogo);
                    team.setLogo(logoMap);
                }

                team.setIsGuestUser(teamcursor.getInt(teamcursor.getColumnIndex(IS_GUEST_USER)) != 0);
                team.setIsDirectoryEnabled(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_DIRECTORY_ENABLED)) != 0);
                team.setIsUnread(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_UNREAD)) != 0);
                team.setInvitedBy(teamcursor.getString(teamcursor.getColumnIndex(TEAM_INVITED_BY)));
                team.setParentId(teamcursor.getString(teamcursor.getColumnIndex(TEAM_PARENT_ID)));

                //Storage Info
                if(team.getStorageInfo()!=null){
                    StorageInfo storageInfo = team.getStorageInfo();
                    storageInfo.setSize(teamcursor.getString(teamcursor.getColumnIndex(TEAM_STORAGE_SIZE)));
                    storageInfo.setStorageUsed(teamcursor.getString(teamcursor.getColumnIndex(TEAM_STORAGE_USED)));
                    storageInfo.setFilesCount(teamcursor.getString(teamcursor.getColumnIndex(TEAM_STORAGE_FILES_COUNT)));
                    storageInfo.setFoldersCount(teamcursor.getString(teamcursor.getColumnIndex(TEAM_STORAGE_FOLDERS_COUNT)));
                    storageInfo.setSizeInBytes(teamcursor.getLong(teamcursor.getColumnIndex(TEAM_STORAGE_SIZE_IN_BYTES)));
                    storageInfo.setStorageUsedInBytes(teamcursor.getLong(teamcursor.getColumnIndex(TEAM_STORAGE_USED_IN_BYTES)));
                    team.setStorageInfo(storageInfo);
                }
                //LINKS - HashMap
                if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_WORKSPACES)) != null) {
                    team.setWorkspacesLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_WORKSPACES))));
                }
                if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_USERS)) != null) {
                    team.setUsersLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_USERS))));
                }
                if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_CURRENT_USER)) != null) {
                    team.setCurrentuserLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_CURRENT_USER))));
                }
                if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_RECORDS)) != null) {
                    team.setRecordLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_RECORDS))));
                }

                if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_GROUPS_LINKS)) != null) {
                    team.setGroupsLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_GROUPS_LINKS))));
                }
                if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_RECORD_SUGGESTION)) != null) {
                    team.setRecordsuggestionsLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_RECORD_SUGGESTION))));
                }
                if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_TIME_LINE)) != null) {
                    team.setTimelineLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_TIME_LINE))));
                }
                if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_ACCESS_CHART_DATA)) != null) {
                    team.setAccessChartDataLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_ACCESS_CHART_DATA))));
                }
                if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_SETTINGS)) != null) {
                    team.setSettingsLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_SETTINGS))));
                }
                if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_TEAMS)) != null) {
                    team.setTeamLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_TEAMS))));
                }
                if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_EVENTS)) != null) {
                    team.setEventsLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_EVENTS))));
                }

                //Capabilities
                Capabilities capabilities = new Capabilities();
                capabilities.setCanRead(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_READ_WORKSPACE)) != 0);
                capabilities.setCanShare(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_SHARE_WORKSPACE)) != 0);
                capabilities.setCanRemoveShare(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_REMOVE_SHARE_WORKSPACE)) != 0);
                capabilities.setCanDelete(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_DELETE_WORKSPACE)) != 0);
                capabilities.setCanEdit(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_EDIT_WORKSPACE)) != 0);
                capabilities.setCanCreateFiles(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_CREATE_FILES)) != 0);
                capabilities.setCanUploadFiles(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_UPLOAD_FILES)) != 0);
                capabilities.setCanTrash(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_TRASH_WORKSPACE)) != 0);
                capabilities.setCanRename(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_RENAME_WORKSPACE)) != 0);
                capabilities.setCanRestore(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_RESTORE_WORKSPACE)) != 0);
                capabilities.setCanCopy(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_COPY_FILES)) != 0);
                capabilities.setCanMove(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_MOVE_FILES)) != 0);
                capabilities.setCanZip(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_ZIP_FILES)) != 0);
                capabilities.setCanDownload(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_DOWNLOAD_FILES)) != 0);
                capabilities.setCanEmailattach(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_EMAIL_ATTACH_FILES)) != 0);
                capabilities.setCanCheckout(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_CHECKOUT_FILES)) != 0);
                capabilities.setCanCancelCheckout(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_CANCEL_CHECKOUT_FILES)) != 0);
                capabilities.setCanCheckin(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_CHECKIN_FILES)) != 0);
                capabilities.setCanReadComment(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_READ_COMMENT_FILES)) != 0);
                capabilities.setCanCreateComment(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_CREATE_COMMENT_FILES)) != 0);
                capabilities.setCanDeleteComment(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_DELETE_COMMENT_FILES)) != 0);
                capabilities.setCanEditComment(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_EDIT_COMMENT_FILES)) != 0);
                capabilities.setCanReplytoComment(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_REPLY_TO_COMMENT_FILES)) != 0);
                capabilities.setCanTrashFiles(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_TRASH_FILES)) != 0);
                capabilities.setCanShareFiles(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_SHARE_TEAM_FILES)) != 0);
                capabilities.setCanLeave(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_LEAVE)) != 0);
                capabilities.setCanCreateGroup(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_CREATE_GROUP)) != 0);
                // These four use == 1 while the flags above use != 0. getContentValuesToInsert
                // stores only 1 or leaves the default 0, so both forms agree on its values. Any
                // other non-zero value would read as false here.
                capabilities.setCanPublish(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAPABILITIES_CAN_PUBLISH)) == 1);
                capabilities.setCanAddMembers(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAPABILITIES_CAN_ADD_MEMBER)) == 1);
                capabilities.setCanCreateWorkspace(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAPABILITIES_CAN_CREATE_WORKSPACE)) == 1);
                capabilities.setCanCreatePublicWorkspace(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAPABILITIES_CAN_CREATE_PUBLIC_WORKSPACE)) == 1);
                team.setCapabilities(capabilities);
                teamsList.add(team);
            }
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check TeamLoader getTeamInfoList Exception:"+e.toString(),"----TeamLoader----",3);
            if (!teamcursor.isClosed()) {
                teamcursor.close();
            }
        }
        finally {
            if (!teamcursor.isClosed()) {
                teamcursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check TeamLoader getTeamInfoList Size:"+teamsList.size(),"----TeamLoader----",3);
        return teamsList;
    }

    /**
     * Wraps getTeamsListFromCursor in a Single that runs on an io thread once subscribed; nothing
     * happens before a subscriber arrives. That conversion closes the cursor, so the cursor must
     * not be used afterwards. If the conversion fails and returns null, fromCallable signals a
     * NullPointerException to onError instead of emitting a value.
     */
    public static Single<ArrayList<Team>> getTeamListCallBack(Cursor data) {
        return Single.fromCallable(new Callable<ArrayList<Team>>() {
            @Override
            public ArrayList<Team> call() throws Exception {
                return getTeamsListFromCursor(data);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same conversion as getTeamInfoList, done row by row through teamInfoFromCursor, but stricter
     * on failure. Any exception drops all rows and the method returns null. The cursor is closed
     * in both cases.
     */
    public static ArrayList<Team> getTeamsListFromCursor(Cursor cursor){
        ArrayList<Team> teamList = new ArrayList<>();
        cursor.moveToPosition(-1);
        try {
            while (cursor.moveToNext()) {
                teamList.add(teamInfoFromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check TeamLoader getTeamsListFromCursor Exception:"+e.toString(),"----TeamLoader----",3);
            if (!cursor.isClosed()) {
                cursor.close();
            }
            // Returning from the catch still runs the finally block, where the isClosed check
            // skips a second close.
            return null;
        }
        finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check TeamLoader getTeamsListFromCursor Size:"+teamList.size(),"----TeamLoader----",3);
        return teamList;
    }

    /**
     * Queues a bulk insert of all teams on an io thread and returns at once; synchronized covers
     * only building and subscribing, not the write. A null or empty list is logged and nothing is
     * written. An exception inside the action is caught and logged there, so it does not reach
     * onError.
     */
    public static synchronized void insertTeamInfo(List<Team> teamList) {

        // The list and its Teams are read when the io thread runs this action, not when the method
        // is called. Any changes the caller makes in between are what get written.
        Completable.fromAction(()->{
            try{
                if (teamList == null){
                    Logger.INSTANCE.print("-----Check TeamLoader insertTeamInfo Files NULL------", "----TeamLoader----", 3);
                    return;
                }
                if(teamList.isEmpty()){
                    Logger.INSTANCE.print("-----Check TeamLoader insertTeamInfo 0-----","----TeamLoader----",3);
                    return;
                }
                int size = teamList.size();
                Logger.INSTANCE.print("-----Check TeamLoader insertTeamInfo List Size:"+teamList.size()+":"+size,"----TeamLoader----",3);
                // Builds one ContentValues per team, in list order. The whole array is built
                // before the single bulkInsert call, so an exception while building any entry
                // skips the entire batch.
                ContentValues[] valuesArray = new ContentValues[size];
                for (int i = 0; i < size; i++) {
                    ContentValues contentValues = TeamLoader.getContentValuesToInsert(teamList.get(i));
                    valuesArray[i] = contentValues;
                }
                WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_TEAM_INFO), valuesArray);
            } catch (Exception e){
                Logger.INSTANCE.print("-----Check TeamLoader insertTeamInfo Exception:"+e.toString(),"----TeamLoader----",3);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is added to BaseActivity's shared CompositeDisposable. Clearing
                // or disposing that container before the io work runs cancels the pending insert.
                BaseActivity.compositeDisposable.add(d);

            }

            @Override
            public void onError(Throwable t) {
                Logger.INSTANCE.print("-----Check TeamLoader BulkInsert onError:"+t.toString(),"----TeamLoader----",3);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Queues a single-row insert on an io thread, using the same ContentValues as the bulk path; a
     * null team is logged and skipped. As with insertTeamInfo, the Team is read when the action
     * runs, and the call returns before the row is written.
     */
    public static synchronized void insertOrUpdateTeamObject(Team team) {
        Completable.fromAction(()->{
            try{
                if(team == null){
                    Logger.INSTANCE.print("-----Check TeamLoader insertOrUpdateTeamObject NULL------", "----TeamLoader----", 3);
                    return;
                }
                WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_TEAM_INFO), getContentValuesToInsert(team));
            } catch (Exception e){
                Logger.INSTANCE.print("-----Check TeamLoader insertOrUpdateTeamObject Exception:"+e.toString(),"----TeamLoader----",3);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                BaseActivity.compositeDisposable.add(d);

            }

            @Override
            public void onError(Throwable t) {
                Logger.INSTANCE.print("-----Check TeamLoader insertOrUpdateTeamObject onError:"+t.toString(),"----TeamLoader----",3);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the row for one team. Plain values are put only when non-null, so absent fields are
     * left out rather than written as NULL. Most Boolean flags are put only when true, as 1, so
     * false and null both leave the column out and a new row takes the schema default 0. Maps are
     * stored as JSON strings.
     */
    public static synchronized ContentValues getContentValuesToInsert(Team team){
        ContentValues teamContentValues = new ContentValues();
        if (team.getId() != null)
            teamContentValues.put(TEAM_ID, team.getId());
        if (team.name != null)
            teamContentValues.put(TEAM_NAME, team.name);
        if (team.description != null)
            teamContentValues.put(TEAM_DESCRIPTION, team.description);
        if (team.getCreatedTime() != null)
            teamContentValues.put(TEAM_CREATED_TIME, team.getCreatedTime());
        if (team.getModifiedTime() != null)
            teamContentValues.put(TEAM_MODIFIED_TIME, team.getModifiedTime());
        if (team.getCreatedTimeInMillisecond() != null)
            teamContentValues.put(TEAM_CREATED_TIME_IN_MILLIS, team.getCreatedTimeInMillisecond());
        if(team.getModifiedTimeInMillisecond() !=null)
            teamContentValues.put(TEAM_MODIFIED_TIME_IN_MILLIS,team.getModifiedTimeInMillisecond());
        if (team.color != null)
            teamContentValues.put(TEAM_COLOR, team.color);
        if (team.getSharedStatus() != null)
            teamContentValues.put(TEAM_SHARED_STATUS, team.getSharedStatus());
        // The preferred, current-user admin, super-admin and guest flags are written whenever they
        // are non-null, with false stored as 0. The other flags below are written only when true.
        if (team.isPreferred != null)
            teamContentValues.put(TEAM_IS_PREFERRED, (team.isPreferred != null && team.isPreferred));
        if (team.getIsCurrentUserAdmin() != null)
            teamContentValues.put(TEAM_IS_CURR_USER_ADMIN,team.getIsCurrentUserAdmin());
        if (team.getRoleId() != null)
            teamContentValues.put(TEAM_CURR_USER_ROLE_ID,team.getRoleId());
        if (team.getMemberStatus() != null)
            teamContentValues.put(TEAM_MEMBER_STATUS, team.getMemberStatus());
        if (team.getSuperadminContact() != null)
            teamContentValues.put(TEAM_SUPER_ADMIN_CONTACT, team.getSuperadminContact());
        if (team.getIsCurrentUserSuperAdmin() != null)
            teamContentValues.put(TEAM_IS_CURRENT_USER_SUPER_ADMIN,team.getIsCurrentUserSuperAdmin());
        // Written only when true. A false value leaves the column out, so the default 0 applies on
        // a new row.
        if (team.getIsNewNotification() != null && team.getIsNewNotification())
            teamContentValues.put(TEAM_IS_NEW_NOTIFICATION,1);
        if (team.getNotificationCount() != null)
            teamContentValues.put(TEAM_NOTIFICATION_COUNT,team.getNotificationCount());

        //Storage Info
        if (team.getStorageInfo() != null) {
            StorageInfo storageInfo = team.getStorageInfo();
            teamContentValues.put(TEAM_STORAGE_SIZE, storageInfo.getSize());
            teamContentValues.put(TEAM_STORAGE_USED, storageInfo.getStorageUsed());
            teamContentValues.put(TEAM_STORAGE_FILES_COUNT, storageInfo.getFilesCount());
            teamContentValues.put(TEAM_STORAGE_FOLDERS_COUNT, storageInfo.getFoldersCount());
            teamContentValues.put(TEAM_STORAGE_SIZE_IN_BYTES, storageInfo.getSizeInBytes());
            teamContentValues.put(TEAM_STORAGE_USED_IN_BYTES, storageInfo.getStorageUsedInBytes());
        }
        if (team.getPlanType() != null)
            teamContentValues.put(TEAM_PLAN_TYPE,team.getPlanType());
        if (team.getLicense_status() != null)
            teamContentValues.put(TEAM_LICENSE_STATUS,team.getLicense_status());
        if (team.getLinkStartCharacters() != null)
            teamContentValues.put(TEAM_LINK_START_CHARACTERS,team.getLinkStartCharacters());
        if (team.getCreatedTimeI18() != null)
            teamContentValues.put(TEAM_CREATED_TIME_I18,team.getCreatedTimeI18());
        if (team.getModifiedTimeI18() != null)
            teamContentValues.put(TEAM_MODIFIED_TIME_I18,team.getModifiedTimeI18());
        if (team.getUnreadCount() != null)
            teamContentValues.put(TEAM_UNREAD_COUNT,team.getUnreadCount());
        // The part-of, discoverable, directory-enabled and unread flags follow the
        // write-only-when-true rule. For example, isUnread false leaves the column out, and a new
        // row stores 0.
        if (team.getIsPartof() != null && team.getIsPartof())
            teamContentValues.put(TEAM_IS_PART_OF,1);
        if (team.getIsDiscoverable() !=null && team.getIsDiscoverable())
            teamContentValues.put(TEAM_IS_DISCOVERABLE,1);
        if (team.getUserCount() !=null)
            teamContentValues.put(TEAM_USER_COUNT,team.getUserCount());
        if (team.getIsDirectoryEnabled() !=null && team.getIsDirectoryEnabled())
            teamContentValues.put(TEAM_IS_DIRECTORY_ENABLED,1);
        if (team.getIsUnread() !=null && team.getIsUnread())
            teamContentValues.put(TEAM_IS_UNREAD,1);
        if (team.getInvitedBy() !=null)
            teamContentValues.put(TEAM_INVITED_BY,team.getInvitedBy());
        if (team.getParentId() !=null)
            teamContentValues.put(TEAM_PARENT_ID,team.getParentId());
        // The logo map becomes a JSON object string: a map with key thumb and value t becomes
        // {"thumb":"t"}. getLogoHashMap reverses this when reading.
        if (team.getLogo() != null) {
            JSONObject logoJson = new JSONObject(team.getLogo());
            teamContentValues.put(TEAM_LOGO, logoJson.toString());
        }
        if (team.getIsGuestUser() !=null)
            teamContentValues.put(IS_GUEST_USER,team.getIsGuestUser());


        //Team Links HashMap
        if (team.getWorkspacesLinks() != null)
            teamContentValues.put(TEAM_LINK_WORKSPACES, DbUtils.createLinksJsonString(team.getWorkspacesLinks()));
        // Each non-null link map, starting with the workspaces map above, is stored as the JSON
        // string from DbUtils.createLinksJsonString. A null map leaves its column out.
        if (team.getUsersLinks() != null)
            teamContentValues.put(TEAM_LINK_USERS, DbUtils.createLinksJsonString(team.getUsersLinks()));
        if (team.getCurrentuserLinks() != null)
            teamContentValues.put(TEAM_LINK_CURRENT_USER, DbUtils.createLinksJsonString(team.getCurrentuserLinks()));
        if (team.getTeamLinks() != null)
            teamContentValues.put(TEAM_LINK_TEAMS, DbUtils.createLinksJsonString(team.getTeamLinks()));
        if (team.getEventsLinks() != null)
            teamContentValues.put(TEAM_LINK_EVENTS, DbUtils.createLinksJsonString(team.getEventsLinks()));
        if (team.getRecordsLinks() != null)
            teamContentValues.put(TEAM_LINK_RECORDS, DbUtils.createLinksJsonString(team.getRecordsLinks()));
        if (team.getGroupsLinks() != null)
            teamContentValues.put(TEAM_LINK_GROUPS_LINKS, DbUtils.createLinksJsonString(team.getGroupsLinks()));

        if (team.getRecordsuggestionsLinks() != null)
            teamContentValues.put(TEAM_LINK_RECORD_SUGGESTION, DbUtils.createLinksJsonString(team.getRecordsuggestionsLinks()));
        if (team.getTimelineLinks() != null)
            teamContentValues.put(TEAM_LINK_TIME_LINE, DbUtils.createLinksJsonString(team.getTimelineLinks()));
        if (team.getAccessChartDataLinks() != null)
            teamContentValues.put(TEAM_LINK_ACCESS_CHART_DATA, DbUtils.createLinksJsonString(team.getAccessChartDataLinks()));
        if (team.getSettingsLinks() != null)
            teamContentValues.put(TEAM_LINK_SETTINGS, DbUtils.createLinksJsonString(team.getSettingsLinks()));

        //Team Capabilities
        Capabilities capabilities = team.getCapabilities();
        // With no Capabilities object, every capability column is left out. With one, each flag is
        // put as 1 only when it is true.
        if (capabilities != null) {
            if (capabilities.getCanRead() != null && capabilities.getCanRead())
                teamContentValues.put(TEAM_CAN_READ_WORKSPACE, 1);
            if (capabilities.getCanShare() != null && capabilities.getCanShare())
                teamContentValues.put(TEAM_CAN_SHARE_WORKSPACE, 1);
            if (capabilities.getCanRemoveShare() != null && capabilities.getCanRemoveShare())
                teamContentValues.put(TEAM_CAN_REMOVE_SHARE_WORKSPACE, 1);
            if (capabilities.getCanDelete() != null && capabilities.getCanDelete())
                teamContentValues.put(TEAM_CAN_DELETE_WORKSPACE, 1);
            if (capabilities.getCanEdit() != null && capabilities.getCanEdit())
                teamContentValues.put(TEAM_CAN_EDIT_WORKSPACE, 1);
            if (capabilities.getCanCreateFiles() != null && capabilities.getCanCreateFiles())
                teamContentValues.put(TEAM_CAN_CREATE_FILES, 1);
            if (capabilities.getCanUploadFiles() != null && capabilities.getCanUploadFiles())
                teamContentValues.put(TEAM_CAN_UPLOAD_FILES, 1);
            if (capabilities.getCanTrash() != null && capabilities.getCanTrash())
                teamContentValues.put(TEAM_CAN_TRASH_WORKSPACE, 1);
            if (capabilities.getCanRename() != null && capabilities.getCanRename())
                teamContentValues.put(TEAM_CAN_RENAME_WORKSPACE, 1);
            // Puts the Boolean itself rather than 1. The branch runs only when it is true, so the
            // stored value is still 1.
            if (capabilities.getCanRestore() != null && capabilities.getCanRestore())
                teamContentValues.put(TEAM_CAN_RESTORE_WORKSPACE, capabilities.getCanRestore());
            if (capabilities.getCanCopy() != null && capabilities.getCanCopy())
                teamContentValues.put(TEAM_CAN_COPY_FILES, 1);
            if (capabilities.getCanMove() != null && capabilities.getCanMove())
                teamContentValues.put(TEAM_CAN_MOVE_FILES, 1);
            if (capabilities.getCanZip() != null && capabilities.getCanZip())
                teamContentValues.put(TEAM_CAN_ZIP_FILES, 1);
            if (capabilities.getCanDownload() != null && capabilities.getCanDownload())
                teamContentValues.put(TEAM_CAN_DOWNLOAD_FILES, 1);
            if (capabilities.getCanEmailattach() != null && capabilities.getCanEmailattach())
                teamContentValues.put(TEAM_CAN_EMAIL_ATTACH_FILES, 1);
            if (capabilities.getCanCheckout() != null && capabilities.getCanCheckout())
                teamContentValues.put(TEAM_CAN_CHECKOUT_FILES, 1);
            if (capabilities.getCanCancelCheckout() != null && capabilities.getCanCancelCheckout())
                teamContentValues.put(TEAM_CAN_CANCEL_CHECKOUT_FILES, 1);
            if (capabilities.getCanCheckin() != null && capabilities.getCanCheckin())
                teamContentValues.put(TEAM_CAN_CHECKIN_FILES, 1);
            if (capabilities.getCanReadComment() != null && capabilities.getCanReadComment())
                teamContentValues.put(TEAM_CAN_READ_COMMENT_FILES, 1);
            if (capabilities.getCanCreateComment() != null && capabilities.getCanCreateComment())
                teamContentValues.put(TEAM_CAN_CREATE_COMMENT_FILES, 1);
            if (capabilities.getCanDeleteComment() != null && capabilities.getCanDeleteComment())
                teamContentValues.put(TEAM_CAN_DELETE_COMMENT_FILES, 1);
            if (capabilities.getCanEditComment() != null && capabilities.getCanEditComment())
                teamContentValues.put(TEAM_CAN_EDIT_COMMENT_FILES, 1);
            if (capabilities.getCanReplytoComment() != null && capabilities.getCanReplytoComment())
                teamContentValues.put(TEAM_CAN_REPLY_TO_COMMENT_FILES, 1);
            if (capabilities.getCanTrashFiles() != null && capabilities.getCanTrashFiles())
                teamContentValues.put(TEAM_CAN_TRASH_FILES, 1);
            if (capabilities.getCanShareFiles() != null && capabilities.getCanShareFiles())
                teamContentValues.put(TEAM_CAN_SHARE_TEAM_FILES, 1);
            if (capabilities.getCanLeave() != null && capabilities.getCanLeave())
                teamContentValues.put(TEAM_CAN_LEAVE, 1);
            if (capabilities.getCanCreateGroup() != null && capabilities.getCanCreateGroup())
                teamContentValues.put(TEAM_CAN_CREATE_GROUP, 1);
            if (capabilities.getCanPublish() != null && capabilities.getCanPublish())
                teamContentValues.put(TEAM_CAPABILITIES_CAN_PUBLISH, 1);
            if (capabilities.getCanAddMembers() != null && capabilities.getCanAddMembers())
                teamContentValues.put(TEAM_CAPABILITIES_CAN_ADD_MEMBER, 1);
            if (capabilities.getCanCreateWorkspace() != null && capabilities.getCanCreateWorkspace())
                teamContentValues.put(TEAM_CAPABILITIES_CAN_CREATE_WORKSPACE, 1);
            if (capabilities.getCanCreatePublicWorkspace() != null && capabilities.getCanCreatePublicWorkspace())
                teamContentValues.put(TEAM_CAPABILITIES_CAN_CREATE_PUBLIC_WORKSPACE, 1);
        }
        return teamContentValues;
    }

    /**
     * Converts only the cursor's current row and neither moves nor closes the cursor, so the
     * caller must position it first. It reads the same columns as getTeamInfoList's loop body, and
     * the two must be changed together. Any read or parse error is thrown to the caller. It is
     * synchronized on TeamLoader.class, like the other synchronized methods here, so it waits
     * while any of them runs.
     */
    public static synchronized Team teamInfoFromCursor( Cursor teamcursor ) {
        Team team = new Team();
        team.setId(teamcursor.getString(teamcursor.getColumnIndex(TEAM_ID)));
        team.name = teamcursor.getString(teamcursor.getColumnIndex(TEAM_NAME));
        team.description = teamcursor.getString(teamcursor.getColumnIndex(TEAM_DESCRIPTION));
        team.setCreatedTime(teamcursor.getString(teamcursor.getColumnIndex(TEAM_CREATED_TIME)));
        team.setModifiedTime(teamcursor.getString(teamcursor.getColumnIndex(TEAM_MODIFIED_TIME)));
        team.setCreatedTimeInMillisecond(teamcursor.getLong(teamcursor.getColumnIndex(TEAM_CREATED_TIME_IN_MILLIS)));
        team.setModifiedTimeInMillisecond(teamcursor.getLong(teamcursor.getColumnIndex(TEAM_MODIFIED_TIME_IN_MILLIS)));
        team.color = teamcursor.getString(teamcursor.getColumnIndex(TEAM_COLOR));
        team.setSharedStatus(teamcursor.getString(teamcursor.getColumnIndex(TEAM_SHARED_STATUS)));
        team.isPreferred = (teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_PREFERRED)) != 0);

        team.setIsCurrentUserAdmin(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_CURR_USER_ADMIN)) != 0);
        team.setRoleId(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CURR_USER_ROLE_ID)));
        team.setMemberStatus(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_MEMBER_STATUS)));
        team.setSuperadminContact(teamcursor.getString(teamcursor.getColumnIndex(TEAM_SUPER_ADMIN_CONTACT)));
        team.setIsCurrentUserSuperAdmin(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_CURRENT_USER_SUPER_ADMIN)) != 0);
        team.setIsNewNotification(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_NEW_NOTIFICATION)) != 0);
        // A NULL count is left unset. Long.parseLong throws NumberFormatException for a
        // non-numeric count, and here the exception goes to the caller. getTeamsListFromCursor
        // turns it into a null result.
        String notificationCount = teamcursor.getString(teamcursor.getColumnIndex(TEAM_NOTIFICATION_COUNT));
        if (notificationCount != null)
            team.setNotificationCount(Long.parseLong(notificationCount));

        team.setPlanType(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_PLAN_TYPE)));
        team.setLicense_status(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_LICENSE_STATUS)));
        team.setLinkStartCharacters(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_START_CHARACTERS)));
        team.setCreatedTimeI18(teamcursor.getString(teamcursor.getColumnIndex(TEAM_CREATED_TIME_I18)));
        team.setModifiedTimeI18(teamcursor.getString(teamcursor.getColumnIndex(TEAM_MODIFIED_TIME_I18)));
        team.setUnreadCount(teamcursor.getLong(teamcursor.getColumnIndex(TEAM_UNREAD_COUNT)));
        team.setIsPartof(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_PART_OF)) != 0);
        team.setIsDiscoverable(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_DISCOVERABLE)) != 0);
        team.setUserCount(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_USER_COUNT)));
        team.setIsDirectoryEnabled(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_DIRECTORY_ENABLED)) != 0);
        team.setIsUnread(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_IS_UNREAD)) != 0);
        team.setInvitedBy(teamcursor.getString(teamcursor.getColumnIndex(TEAM_INVITED_BY)));
        team.setParentId(teamcursor.getString(teamcursor.getColumnIndex(TEAM_PARENT_ID)));

        // Same logo handling as in getTeamInfoList: unparseable text or an empty JSON object
        // leaves the logo map null.
        String teamLogo = teamcursor.getString(teamcursor.getColumnIndex(TEAM_LOGO));
        if (teamLogo != null) {
            HashMap<String, String> logoMap = getLogoHashMap(teamLogo);
            team.setLogo(logoMap);
        }
        team.setIsGuestUser(teamcursor.getInt(teamcursor.getColumnIndex(IS_GUEST_USER)) != 0);

        //Storage Info
        if (team.getStorageInfo() != null) {
            StorageInfo storageInfo = team.getStorageInfo();
            storageInfo.setSize(teamcursor.getString(teamcursor.getColumnIndex(TEAM_STORAGE_SIZE)));
            storageInfo.setStorageUsed(teamcursor.getString(teamcursor.getColumnIndex(TEAM_STORAGE_USED)));
            storageInfo.setFilesCount(teamcursor.getString(teamcursor.getColumnIndex(TEAM_STORAGE_FILES_COUNT)));
            storageInfo.setFoldersCount(teamcursor.getString(teamcursor.getColumnIndex(TEAM_STORAGE_FOLDERS_COUNT)));
            storageInfo.setSizeInBytes(teamcursor.getLong(teamcursor.getColumnIndex(TEAM_STORAGE_SIZE_IN_BYTES)));
            storageInfo.setStorageUsedInBytes(teamcursor.getLong(teamcursor.getColumnIndex(TEAM_STORAGE_USED_IN_BYTES)));
            team.setStorageInfo(storageInfo);
        }
        //LINKS - HashMap
        if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_WORKSPACES)) != null) {
            team.setWorkspacesLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_WORKSPACES))));
        }
        if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_USERS)) != null) {
            team.setUsersLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_USERS))));
        }
        if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_CURRENT_USER)) != null) {
            team.setCurrentuserLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_CURRENT_USER))));
        }
        if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_RECORDS)) != null) {
            team.setRecordLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_RECORDS))));
        }

        if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_GROUPS_LINKS)) != null) {
            team.setGroupsLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_GROUPS_LINKS))));
        }
        if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_RECORD_SUGGESTION)) != null) {
            team.setRecordsuggestionsLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_RECORD_SUGGESTION))));
        }
        if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_TIME_LINE)) != null) {
            team.setTimelineLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_TIME_LINE))));
        }
        if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_ACCESS_CHART_DATA)) != null) {
            team.setAccessChartDataLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_ACCESS_CHART_DATA))));
        }
        if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_SETTINGS)) != null) {
            team.setSettingsLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_SETTINGS))));
        }
        if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_TEAMS)) != null) {
            team.setTeamLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_TEAMS))));
        }
        if (teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_EVENTS)) != null) {
            team.setEventsLinks(DbUtils.setLinksObject(teamcursor.getString(teamcursor.getColumnIndex(TEAM_LINK_EVENTS))));
        }

        //Capabilities
        Capabilities capabilities = new Capabilities();
        capabilities.setCanRead(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_READ_WORKSPACE)) != 0);
        capabilities.setCanShare(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_SHARE_WORKSPACE)) != 0);
        capabilities.setCanRemoveShare(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_REMOVE_SHARE_WORKSPACE)) != 0);
        capabilities.setCanDelete(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_DELETE_WORKSPACE)) != 0);
        capabilities.setCanEdit(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_EDIT_WORKSPACE)) != 0);
        capabilities.setCanCreateFiles(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_CREATE_FILES)) != 0);
        capabilities.setCanUploadFiles(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_UPLOAD_FILES)) != 0);
        capabilities.setCanTrash(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_TRASH_WORKSPACE)) != 0);
        capabilities.setCanRename(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_RENAME_WORKSPACE)) != 0);
        capabilities.setCanRestore(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_RESTORE_WORKSPACE)) != 0);
        capabilities.setCanCopy(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_COPY_FILES)) != 0);
        capabilities.setCanMove(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_MOVE_FILES)) != 0);
        capabilities.setCanZip(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_ZIP_FILES)) != 0);
        capabilities.setCanDownload(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_DOWNLOAD_FILES)) != 0);
        capabilities.setCanEmailattach(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_EMAIL_ATTACH_FILES)) != 0);
        capabilities.setCanCheckout(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_CHECKOUT_FILES)) != 0);
        capabilities.setCanCancelCheckout(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_CANCEL_CHECKOUT_FILES)) != 0);
        capabilities.setCanCheckin(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_CHECKIN_FILES)) != 0);
        capabilities.setCanReadComment(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_READ_COMMENT_FILES)) != 0);
        capabilities.setCanCreateComment(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_CREATE_COMMENT_FILES)) != 0);
        capabilities.setCanDeleteComment(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_DELETE_COMMENT_FILES)) != 0);
        capabilities.setCanEditComment(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_EDIT_COMMENT_FILES)) != 0);
        capabilities.setCanReplytoComment(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_REPLY_TO_COMMENT_FILES)) != 0);
        capabilities.setCanTrashFiles(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_TRASH_FILES)) != 0);
        capabilities.setCanShareFiles(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_SHARE_TEAM_FILES)) != 0);
        capabilities.setCanLeave(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_LEAVE)) != 0);
        capabilities.setCanCreateGroup(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAN_CREATE_GROUP)) != 0);
        capabilities.setCanPublish(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAPABILITIES_CAN_PUBLISH)) == 1);
        capabilities.setCanAddMembers(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAPABILITIES_CAN_ADD_MEMBER)) == 1);
        capabilities.setCanCreateWorkspace(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAPABILITIES_CAN_CREATE_WORKSPACE)) == 1);
        capabilities.setCanCreatePublicWorkspace(teamcursor.getInt(teamcursor.getColumnIndex(TEAM_CAPABILITIES_CAN_CREATE_PUBLIC_WORKSPACE)) == 1);
        team.setCapabilities(capabilities);
        return team;
    }

    /**
     * Tries the organization id first and returns that team if a row with that id exists.
     * Otherwise it tries the preferred team id from getItem. It returns null when neither id is
     * set or neither row is stored.
     */
    public static Team getPreferredTeam() {
        String orgId = ZDocsUserPreference.instance.getOrganizationID();
        Team teamInfo = null;
        if(orgId != null)
            teamInfo = getTeamObject(TEAM_ID + " = ?", new String[]{ZDocsUserPreference.instance.getOrganizationID()});
        if(teamInfo != null){
            return teamInfo;
        }

        if(getItem() != null){
            teamInfo = getTeamObject(TEAM_ID + " = ?", new String[]{getItem()});
        }
        return teamInfo;
    }

    /**
     * Parses a JSON object string into a key-to-value map. It returns null for null input, for
     * text that is not a JSON object, and for an empty object, because JSONObject.names() gives
     * null when there are no keys. Example: {"thumb":"a","original":"b"} gives a map with two
     * entries.
     */
    private static HashMap<String, String> getLogoHashMap(String logoStr) {
        if (logoStr == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonobject = new JSONObject(logoStr);
            JSONArray jArray = jsonobject.names();
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    String key = jArray.getString(i);
                    // Each value is cast to String. A non-string value, such as a number, throws
                    // ClassCastException; the JSONException catch does not handle it, so it
                    // reaches the caller.
                    String value = (String) jsonobject.opt(key);
                    map.put(key, value);
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            Logger.INSTANCE.print("-----Check TeamLoader getLogoHashMap JSONException:"+e.toString(),"----TeamLoader----",3);
            return null;
        }
        return map;
    }

    /**
     * Returns the raw JSON text of the team's logo column without parsing it: whatever
     * getColumnValue returns, cast to String.
     */
    public static  synchronized String getTeamLogoHashMapAsString(String teamId){
        return (String) DataBaseManager.getInstance().getColumnValue(
                TEAM_LOGO, TABLE_TEAM_INFO, TEAM_ID, teamId, 3);
    }

    /**
     * Reads the stored logo JSON for the team and picks one value from it by key priority. It
     * returns null when there is no stored logo or it parses to no map.
     */
    public static synchronized String getTeamLogo(String teamId) {
        String teamLogoStr = (String) DataBaseManager.getInstance().getColumnValue(
                TEAM_LOGO, TABLE_TEAM_INFO, TEAM_ID, teamId, 3);

        if (teamLogoStr == null) {
            return null;
        }
        HashMap<String, String> logoMap = getLogoHashMap(teamLogoStr);
        String logoUrl = null;
        if (logoMap == null || logoMap.size() <= 0) {
            return null;
        } else {
            try {
                // Priority is thumb, then stamp, then original: {"stamp":"s","original":"o"}
                // returns s. A map with none of these keys returns null.
                if (logoMap.containsKey("thumb")) {
                    logoUrl = logoMap.get("thumb");
                } else if (logoMap.containsKey("stamp")) {
                    logoUrl = logoMap.get("stamp");
                } else if (logoMap.containsKey("original")) {
                    logoUrl = logoMap.get("original");
                }
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check TeamLoader getTeamLogo Exception:"+e.toString(),"----TeamLoader----",3);
            }
        }
        return logoUrl;
    }

    /**
     * Replaces the stored team set with teamList. Rows whose id is not in the list are deleted at
     * once, then the list is queued for bulk insert on an io thread, and the first preferred team
     * in the list is saved to ZDocsPreference. The list must be non-null, because getTeamIDArray
     * and the loop use it directly.
     */
    public static void deleteAndInsertTeamList(List<Team> teamList, int source) {
        if(teamList != null){
            Logger.INSTANCE.print("-----Check TeamLoader deleteAndInsertTeamList:"+teamList.size(),"----TeamLoader----",1);
        }
        Logger.INSTANCE.print("-----Check TeamLoader Delete Table 1------", "----TeamLoader----", 3);
        // Runs synchronously, before the insert is queued, so until the insert finishes the table
        // holds only the old rows whose ids are in the list. The placeholders match the ids one to
        // one: three teams give id NOT IN (?,?,?) with their three ids as arguments.
        DataBaseManager.getInstance().deleteNotInTable(
                TABLE_TEAM_INFO,
                TEAM_ID + " NOT IN ("	+ getQuestionMarkBasedOnListSize(teamList) + ")",
                getTeamIDArray(teamList));
        insertTeamInfo(teamList);
        // Each team's isPreferred must be non-null here, because it is unboxed in the condition.
        // Only the first preferred team is saved; the break skips any later ones.
        for(Team team : teamList){
            if(team.isPreferred){
                ZDocsPreference.instance.saveTeamPreference(team.name,team.getId());
                // The public team folder preference is written only when the preferred team has
                // capabilities and that flag is non-null. Otherwise it is not written.
                if(team.getCapabilities() != null && team.getCapabilities().getCanCreatePublicWorkspace() != null)
                    ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(team.getCapabilities().getCanCreatePublicWorkspace());
                break;
            }
        }
    }

    /**
     * Builds one ? per team for the NOT IN list. It returns null for a null or empty list, and the
     * callers then concatenate the text null into the clause.
     */
    private static String getQuestionMarkBasedOnListSize(List<Team> teamList) {
        if(teamList == null || teamList.isEmpty()){
            return null;
        }
        int teamListSize = teamList.size();
        StringBuilder s = new StringBuilder("");

        for (int i = 0; i < teamListSize; i++) {
            s.append("?,");
        }
        // Drops the trailing comma: for three teams the loop builds ?,?,?, and this keeps ?,?,?.
        StringBuilder sb = new StringBuilder(s.substring(0,s.length() - 1));
        return sb.toString();
    }

    /**
     * Copies the ids in list order so they line up with the placeholders; a team with a null id
     * yields a null argument. A null list throws NullPointerException at size().
     */
    private static String[] getTeamIDArray(List<Team> teamList) {
        int size = teamList.size();
        String[] teamIDs = new String[size];
        for (int i = 0; i < size; i++) {
            teamIDs[i] =  teamList.get(i).getId();
        }
        return teamIDs;
    }

    /**
     * Returns the stored name for the id, cast to String from whatever getColumnValue gives when
     * looked up by id.
     */
    public static String getTeamNameFromID(String teamId) {

        return (String) DataBaseManager.getInstance().getColumnValue(
                TEAM_NAME, TABLE_TEAM_INFO, TEAM_ID, teamId, 3);
    }

    /**
     * Stores a team list in one of two ways. When the organization type is 3 and a preferred team
     * id is saved, each team's isPreferred is reset to match that id and each team is inserted
     * separately; if no team has that id, deleteAndInsertTeamList runs as well. In every other
     * case the list is bulk inserted, after first deleting rows not in it when isNeedToBeDelete is
     * true.
     */
    public static void insertEnterpriseTeamsList(List<Team> teamsList, boolean isNeedToBeDelete) {
        if (ZDocsUserPreference.instance.getOrganizationType() == 3
                && ZDocsPreference.instance.getPreferredTeamID() != null) {

            // Deleting first leaves only ids that appear in teamsList; the per-team inserts below
            // then write the new values for them.
            if (isNeedToBeDelete) {
                Logger.INSTANCE.print("-----Check TeamLoader Delete Table 2------", "----TeamLoader----", 3);
                DataBaseManager.getInstance().deleteNotInTable(
                        TABLE_TEAM_INFO, TEAM_ID + " NOT IN ("
                                + getQuestionMarkBasedOnListSize(teamsList) + ")",
                        getTeamIDArray(teamsList));
            }
            boolean isPreferredTeamIDAvailable = false;
            for (Team team : teamsList) {

                // The id match ignores case, so a saved preferred id that differs only in letter
                // case still marks the team. Every team that does not match, including one with a
                // null id, is set to false.
                if (team.getId() != null && team.getId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                    team.isPreferred = true;
                    isPreferredTeamIDAvailable = true;
                } else {
                    team.isPreferred = false;
                }

                // Each call queues its own io-thread insert, so n teams give n separate inserts,
                // and the updated isPreferred value is what gets written.
                insertOrUpdateTeamObject(team);
            }
            // When the saved preferred id matches no team, the table is synced again through
            // deleteAndInsertTeamList. Rows not in the list are deleted again, and the whole list
            // is bulk inserted on top of the single inserts already queued. Every isPreferred is
            // now false, so no preferred team is saved.
            if (!isPreferredTeamIDAvailable) {
                Logger.INSTANCE.print("-----Check TeamLoader insertEnterpriseTeamsList:"+isPreferredTeamIDAvailable,"----TeamLoader----",1);
                deleteAndInsertTeamList(teamsList , 3);
            }
        } else {
            // Covers every case except organization type 3 with a saved preferred id. Here the
            // isPreferred values are written unchanged.
            if (isNeedToBeDelete) {
                Logger.INSTANCE.print("-----Check TeamLoader Delete Table 3------", "----TeamLoader----", 3);
                DataBaseManager.getInstance().deleteNotInTable(
                        TABLE_TEAM_INFO, TEAM_ID + " NOT IN ("
                                + getQuestionMarkBasedOnListSize(teamsList) + ")",
                        getTeamIDArray(teamsList));
                // Both branches end in the same bulk insert; the flag only decides whether rows
                // missing from the list are deleted first.
                insertTeamInfo(teamsList);
            }else{
                insertTeamInfo(teamsList);
            }
        }
    }

}
