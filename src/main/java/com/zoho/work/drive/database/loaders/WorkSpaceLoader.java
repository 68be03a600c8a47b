package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.teamdrive.sdk.util.StorageInfo;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DbUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public class WorkSpaceLoader {

    public static final String TABLE_WORKSPACE_INFO = "table_workspace_info";
    public static final String WORKSPACE_ID = "workspace_id";
    public static final String WORKSPACE_NAME = "workspace_name";
    public static final String WORKSPACE_PARENT_ID = "parent_id";
    public static final String WORKSPACE_IS_PUBLIC_WITH_IN_TEAM = "is_public_within_team";
    public static final String WORKSPACE_CREATED_BY = "created_by";
    public static final String WORKSPACE_CREATED_BY_ZUID = "created_by_zuid";
    public static final String WORKSPACE_CREATED_TIME = "created_time";
    public static final String WORKSPACE_CREATED_TIME_IN_MILLIS = "created_time_in_milliseconds";
    public static final String WORKSPACE_DESCRIPTION = "description";
    public static final String WORKSPACE_IS_BUILD_IN = "is_built_in";
    public static final String WORKSPACE_LAST_ACCESSES_TIME = "last_accessed_time";
    public static final String WORKSPACE_LAST_ACCESSES_TIME_IN_MILLIS = "last_accessed_time_in_milliseconds";
    public static final String WORKSPACE_LAST_ACCESSED_BY = "last_accessed_by";
    public static final String WORKSPACE_IS_PARTOF = "is_partof";
    public static final String WORKSPACE_COLLABORATORS_COUNT = "collaborators_count";
    public static final String WORKSPACE_IS_UNREAD = "is_unread";
    public static final String WORKSPACE_ROLE_ID = "role_id";
    public static final String WORKSPACE_UNREAD_COUNT = "unread_count";
    public static final String WORKSPACE_IS_DEFAULT = "is_default";
    public static final String WORKSPACE_IS_CURRENT_USER_ADMIN = "is_current_user_admin";
    public static final String WORKSPACE_IS_SHARE_ALLOWED = "is_share_allowed";
    public static final String CAN_ADD_MEMBER = "canAddMember";
    public static final String CAN_CREATE_WORKSPACE = "canCreateWorkspace";
    public static final String CAN_CREATE_PUBLIC_WORKSPACE = "canCreatePublicWorkspace";
    public static final String CAN_READ = "canRead";
    public static final String CAN_SHARE = "canShare";
    public static final String CAN_REMOVE_SHARE = "canRemoveShare";
    public static final String CAN_DELETE = "canDelete";
    public static final String CAN_EDIT = "canEdit";
    public static final String CAN_CREATE_FILES = "canCreateFiles";
    public static final String CAN_UPLOAD_FILES = "canUploadFiles";
    public static final String CAN_TRASH = "canTrash";
    public static final String CAN_RENAME = "canRename";
    public static final String CAN_RESTORE = "canRestore";
    public static final String CAN_COPY = "canCopy";
    public static final String CAN_MOVE = "canMove";
    public static final String CAN_ZIP = "canZip";
    public static final String CAN_DOWNLOAD = "canDownload";
    public static final String CAN_EMAIL_ATTACHMENT = "canEmailattach";
    public static final String CAN_CHECK_OUT = "canCheckout";
    public static final String CAN_CANCEL_CHECK_OUT = "canCancelCheckout";
    public static final String CAN_CHECK_IN = "canCheckin";
    public static final String CAN_READ_COMMENT = "canReadComment";
    public static final String CAN_CREATE_COMMENT = "canCreateComment";
    public static final String CAN_DELETE_COMMENT = "canDeleteComment";
    public static final String CAN_EDIT_COMMENT = "canEditComment";
    public static final String CAN_REPLY_TO_COMMENT = "canReplytoComment";
    public static final String CAN_PUBLISH = "canPublish";
    public static final String CAN_TRASH_FILES = "canTrashFiles";
    public static final String CAN_SHARE_FILES = "canShareFiles";
    public static final String CAN_LEAVE = "canLeave";
    public static final String CAN_CREATE_GROUP = "canCreateGroup";
    public static final String CAN_FAVOURITE = "canFavourite";
    public static final String CAN_MANAGE = "canManage";
    public static final String CAN_DISCARD_CHECK_OUT = "canDiscardCheckout";
    public static final String CAN_JOIN = "canJoin";
    public static final String CAN_DOWNLOAD_FILES = "canDownloadFiles";
    public static final String CAN_SHARE_SUPPORT = "canShareSupport";
    public static final String CAN_ADD_MEMBERS = "canAddMembers";
    public static final String CAN_HAVE_ORG_TEMPLATES = "canHaveOrgTemplates";
    public static final String CAN_SYNC = "canSync";
    public static final String CAN_CREATE_TEAM = "canCreateTeam";
    public static final String CAN_IS_ADMIN = "isAdmin";
    public static final String CAN_DIASSOCIATE = "canDiassociate";
    public static final String CAN_SNOOZE = "canSnooze";
    public static final String CAN_PIN = "canPin";
    public static final String WORKSPACE_FILES_VIEW_SORT_BY_PREF = "ws_files_view_sort_by_pref";
    public static final String WORKSPACE_FILES_VIEW_SORT_ORDER_PREF = "ws_files_view_sort_order_pref";
    public static final String WORKSPACE_FILES_VIEW_FILTERED_BY_PREF = "ws_files_view_filtered_by_pref";
    public static final String WORKSPACE_FILES_VIEW_LAYOUT_PREF = "ws_files_view_layout_pref";
    public static final String WORKSPACE_SHARED_VIEW_SORT_BY_PREF = "ws_shared_view_sort_by_pref";
    public static final String WORKSPACE_SHARED_VIEW_SORT_ORDER_PREF = "ws_shared_view_sort_order_pref";
    public static final String WORKSPACE_SHARED_VIEW_FILTERED_BY_PREF = "ws_shared_view_filtered_by_pref";
    public static final String WORKSPACE_SHARED_VIEW_LAYOUT_PREF = "ws_shared_view_layout_pref";
    public static final String WORKSPACE_UNREAD_VIEW_SORT_BY_PREF = "ws_unread_view_sort_by_pref";
    public static final String WORKSPACE_UNREAD_VIEW_SORT_ORDER_PREF = "ws_unread_view_sort_order_pref";
    public static final String WORKSPACE_UNREAD_VIEW_FILTERED_BY_PREF = "ws_unread_view_filtered_by_pref";
    public static final String WORKSPACE_UNREAD_VIEW_LAYOUT_PREF = "ws_unread_view_layout_pref";
    public static final String WORKSPACE_INCOMING_FILES_VIEW_SORT_BY_PREF = "ws_incoming_files_view_sort_by_pref";
    public static final String WORKSPACE_INCOMING_FILES_VIEW_SORT_ORDER_PREF = "ws_incoming_files_view_sort_order_pref";
    public static final String WORKSPACE_INCOMING_FILES_VIEW_FILTERED_BY_PREF = "ws_incoming_files_view_filtered_by_pref";
    public static final String WORKSPACE_INCOMING_FILES_VIEW_LAYOUT_PREF = "ws_incoming_files_view_layout_pref";
    public static final String VIEW_PREF_SORT_BY_PREF = "viewPref_sort_by_pref";
    public static final String VIEW_PREF_SORT_ORDER_PREF = "viewPref_sort_order_pref";
    public static final String VIEW_PREF_FILTERED_BY_PREF = "viewPref_filtered_by_pref";
    public static final String VIEW_PREF_LAYOUT_PREF = "viewPref_layout_pref";
    public static final String IS_PINNED = "isPinned";
    public static final String STORAGE_SIZE = "ws_storage_size";
    public static final String STORAGE_USED = "ws_storage_used";
    public static final String STORAGE_FILES_COUNT = "ws_resource_files_count";
    public static final String STORAGE_FOLDERS_COUNT = "ws_resource_folders_count";
    public static final String STORAGE_SIZE_IN_BYTES = "ws_storage_size_bytes";
    public static final String STORAGE_USED_IN_BYTES = "ws_storage_used_bytes";

    public static final String WS_SETTINGS_ID = "setting_id";
    public static final String WS_ENABLE_ORG_LOGO = "enable_org_logo";
    public static final String WS_SIGNATURE_MESSAGE = "signature_message";
    public static final String WS_ALLOW_EXTERNAL_SHARING = "allow_external_sharing";
    public static final String WS_IS_DOCUMENT_CONVERSION = "is_document_conversion";
    public static final String WS_ALLOW_WS_TO_CHANGE_CONVERSION = "allow_ws_to_change_conversion";
    public static final String WS_EXTERNAL_SHARE_EXPIRY_TIME = "external_share_expiry_time";
    public static final String WS_ALLOW_CREATE_WS = "allow_create_ws";
    public static final String WS_IS_DISCOVERABLE = "is_discoverable";
    public static final String WS_EXTERNAL_SHARE_EXPIRY_TIME_IN_MILLIS = "external_share_expiry_time_in_millisecond";

    public static final String WORKSPACE_LINK_PERMISSION = "permissions_links";
    public static final String WORKSPACE_LINK_FILES = "files_links";
    public static final String WORKSPACE_LINK_TRASHED_FILES = "trashedfiles_links";
    public static final String WORKSPACE_LINK_INCOMING_FOLDERS = "incomingfolders_links";
    public static final String WORKSPACE_LINK_MY_DRAFTS = "mydrafts_links";
    public static final String WORKSPACE_LINK_UNREAD_FILES = "unreadfiles_links";
    public static final String WORKSPACE_LINK_FOLDERS = "folders_links";
    public static final String WORKSPACE_LINK_TIMELINE = "timeline_links";
    public static final String WORKSPACE_LINK_INCOMING_FILES = "incomingfiles_links";
    public static final String WORKSPACE_LINK_OUTGOING_FILES = "outgoingfiles_links";
    public static final String WORKSPACE_LINK_SETTINGS_FILES = "settings_links";
    public static final String WORKSPACE_LINK_WORKSPACES = "workspaces_links";

    public static final String WORKSPACE_RESOURCE_ID = "resourceId";
    public static final String WORKSPACE_IS_ORG_TEAM_FOLDER = "isOrgTeamFolder";
    public static final String WORKSPACE_LINKS_OF_LINKS = "linksoflinks";
    public static final String WORKSPACE_IS_APP_ASSOCIATED = "isAppAssociated";
    public static final String WORKSPACE_IS_APP_OWNED = "isAppOwned";
    public static final String WORKSPACE_STATUS = "status";
    public static final String WORKSPACE_GROUPS_COUNT = "groupsCount";
    public static final String WORKSPACE_LINK_APP_ENTITY = "appEntityLinks";
    public static final String WORKSPACE_LINK_APP_DATA = "appDataLinks";

    public static final String CREATE_WORKSPACE_INFO = "CREATE TABLE " + TABLE_WORKSPACE_INFO +
            "(" + WORKSPACE_ID + " TEXT PRIMARY KEY,"
            + "id" + " TEXT," + WORKSPACE_NAME + " TEXT," + WORKSPACE_PARENT_ID + " TEXT," +
            WORKSPACE_IS_PUBLIC_WITH_IN_TEAM + " INTEGER default 0," +
            WORKSPACE_CREATED_BY + " TEXT," + WORKSPACE_CREATED_BY_ZUID + " TEXT," +
            WORKSPACE_CREATED_TIME + " TEXT," + WORKSPACE_CREATED_TIME_IN_MILLIS + " TEXT," +
            WORKSPACE_DESCRIPTION + " TEXT," + WORKSPACE_IS_BUILD_IN + " INTEGER default 0," +
            WORKSPACE_LAST_ACCESSES_TIME + " TEXT," + WORKSPACE_LAST_ACCESSES_TIME_IN_MILLIS + " TEXT," +
            WORKSPACE_LAST_ACCESSED_BY + " TEXT," + WORKSPACE_IS_PARTOF + " INTEGER default 0," +
            WORKSPACE_COLLABORATORS_COUNT + " INTEGER," + WORKSPACE_IS_UNREAD + " INTEGER default 0," +
            WORKSPACE_ROLE_ID + " INTEGER," + WORKSPACE_UNREAD_COUNT + " TEXT," +
            WORKSPACE_IS_DEFAULT + " INTEGER default 0," +
            WORKSPACE_IS_CURRENT_USER_ADMIN + " INTEGER default 0," +
            WORKSPACE_IS_SHARE_ALLOWED + " INTEGER default 0," +

            CAN_ADD_MEMBER + " INTEGER default 0," + CAN_CREATE_WORKSPACE + " INTEGER default 0," +
            CAN_CREATE_PUBLIC_WORKSPACE + " INTEGER default 0," + CAN_READ + " INTEGER default 0," +
            CAN_SHARE + " INTEGER default 0," + CAN_REMOVE_SHARE + " INTEGER default 0," +
            CAN_DELETE + " INTEGER default 0," + CAN_EDIT + " INTEGER default 0," +
            CAN_CREATE_FILES + " INTEGER default 0," + CAN_UPLOAD_FILES + " INTEGER default 0," +
            CAN_TRASH + " INTEGER default 0," + CAN_RENAME + " INTEGER default 0," +
            CAN_RESTORE + " INTEGER default 0," + CAN_COPY + " INTEGER default 0," +
            CAN_MOVE + " INTEGER default 0," + CAN_ZIP + " INTEGER default 0," +
            CAN_DOWNLOAD + " INTEGER default 0," + CAN_EMAIL_ATTACHMENT + " INTEGER default 0," +
            CAN_CHECK_OUT + " INTEGER default 0," +
            CAN_CANCEL_CHECK_OUT + " INTEGER default 0," + CAN_CHECK_IN + " INTEGER default 0," +
            CAN_READ_COMMENT + " INTEGER default 0," + CAN_CREATE_COMMENT + " INTEGER default 0," +
            CAN_DELETE_COMMENT + " INTEGER default 0," + CAN_EDIT_COMMENT + " INTEGER default 0," +
            CAN_REPLY_TO_COMMENT + " INTEGER default 0," +
            CAN_PUBLISH + " INTEGER default 0," + CAN_TRASH_FILES + " INTEGER default 0," +
            CAN_SHARE_FILES + " INTEGER default 0," + CAN_LEAVE + " INTEGER default 0," +
            CAN_CREATE_GROUP + " INTEGER default 0," + CAN_FAVOURITE + " INTEGER default 0," +
            CAN_MANAGE + " INTEGER default 0," + CAN_DISCARD_CHECK_OUT + " INTEGER default 0," +
            CAN_JOIN + " INTEGER default 0," + CAN_DOWNLOAD_FILES + " INTEGER default 0," +
            CAN_SHARE_SUPPORT + " INTEGER default 0," +
            CAN_ADD_MEMBERS + " INTEGER default 0," + CAN_HAVE_ORG_TEMPLATES + " INTEGER default 0," +
            CAN_SYNC + " INTEGER default 0," + CAN_CREATE_TEAM + " INTEGER default 0," +
            CAN_IS_ADMIN + " INTEGER default 0," + CAN_DIASSOCIATE + " INTEGER default 0," +
            CAN_SNOOZE + " INTEGER default 0," +

            WORKSPACE_FILES_VIEW_SORT_BY_PREF + " TEXT," + WORKSPACE_FILES_VIEW_SORT_ORDER_PREF + " TEXT," +
            WORKSPACE_FILES_VIEW_FILTERED_BY_PREF + " TEXT," + WORKSPACE_FILES_VIEW_LAYOUT_PREF + " TEXT," +
            WORKSPACE_SHARED_VIEW_SORT_BY_PREF + " TEXT," + WORKSPACE_SHARED_VIEW_SORT_ORDER_PREF + " TEXT," +
            WORKSPACE_SHARED_VIEW_FILTERED_BY_PREF + " TEXT," + WORKSPACE_SHARED_VIEW_LAYOUT_PREF + " TEXT," +
            WORKSPACE_UNREAD_VIEW_SORT_BY_PREF + " TEXT," + WORKSPACE_UNREAD_VIEW_SORT_ORDER_PREF + " TEXT," +
            WORKSPACE_UNREAD_VIEW_FILTERED_BY_PREF + " TEXT," + WORKSPACE_UNREAD_VIEW_LAYOUT_PREF + " TEXT," +
            WORKSPACE_INCOMING_FILES_VIEW_SORT_BY_PREF + " TEXT," + WORKSPACE_INCOMING_FILES_VIEW_SORT_ORDER_PREF + " TEXT," +
            WORKSPACE_INCOMING_FILES_VIEW_FILTERED_BY_PREF + " TEXT," + WORKSPACE_INCOMING_FILES_VIEW_LAYOUT_PREF + " TEXT," +
            VIEW_PREF_SORT_BY_PREF + " TEXT," + VIEW_PREF_SORT_ORDER_PREF + " TEXT," +
            VIEW_PREF_FILTERED_BY_PREF + " TEXT," + VIEW_PREF_LAYOUT_PREF + " TEXT," +
            STORAGE_SIZE + " TEXT," + STORAGE_USED + " TEXT," + STORAGE_FILES_COUNT + " TEXT," +
            STORAGE_FOLDERS_COUNT + " TEXT," + STORAGE_SIZE_IN_BYTES + " TEXT," + STORAGE_USED_IN_BYTES + " TEXT," +
            WS_SETTINGS_ID + " TEXT," + WS_ENABLE_ORG_LOGO + " INTEGER default 0," + WS_SIGNATURE_MESSAGE + " TEXT," +
            WS_ALLOW_EXTERNAL_SHARING + " INTEGER default 0," + WS_IS_DOCUMENT_CONVERSION + " INTEGER default 0," +
            WS_ALLOW_WS_TO_CHANGE_CONVERSION + " INTEGER default 0," + WS_EXTERNAL_SHARE_EXPIRY_TIME + " TEXT," +
            WS_ALLOW_CREATE_WS + " INTEGER," + WS_IS_DISCOVERABLE + " INTEGER default 0," +
            WS_EXTERNAL_SHARE_EXPIRY_TIME_IN_MILLIS + " TEXT," + WORKSPACE_LINK_PERMISSION + " TEXT," +
            WORKSPACE_LINK_FILES + " TEXT," + WORKSPACE_LINK_TRASHED_FILES + " TEXT," +
            WORKSPACE_LINK_INCOMING_FOLDERS + " TEXT," + WORKSPACE_LINK_MY_DRAFTS + " TEXT," +
            WORKSPACE_LINK_UNREAD_FILES + " TEXT," + WORKSPACE_LINK_FOLDERS + " TEXT," +
            WORKSPACE_LINK_TIMELINE + " TEXT," + WORKSPACE_LINK_INCOMING_FILES + " TEXT," +
            WORKSPACE_LINK_OUTGOING_FILES + " TEXT," + WORKSPACE_LINK_SETTINGS_FILES + " TEXT," +
            WORKSPACE_LINK_WORKSPACES + " TEXT," + WORKSPACE_RESOURCE_ID + " TEXT," +
            WORKSPACE_IS_ORG_TEAM_FOLDER + " INTEGER default 0," + WORKSPACE_LINKS_OF_LINKS + " TEXT," +
            WORKSPACE_IS_APP_ASSOCIATED + " INTEGER default 0," + WORKSPACE_IS_APP_OWNED + " INTEGER default 0," +
            WORKSPACE_STATUS + " INTEGER," + WORKSPACE_GROUPS_COUNT + " TEXT," + WORKSPACE_LINK_APP_ENTITY + " TEXT," +
            WORKSPACE_LINK_APP_DATA + " TEXT," + IS_PINNED + " INTEGER default 0," + CAN_PIN + " INTEGER default 0, FOREIGN KEY (" + "id" + ") REFERENCES " + "table_team_info" + "(" + "id" + ")" +
            " ON DELETE CASCADE);";

    public static String[] workSpaceProjection = {
            WORKSPACE_ID, WORKSPACE_NAME, WORKSPACE_PARENT_ID, WORKSPACE_IS_PUBLIC_WITH_IN_TEAM,
            WORKSPACE_CREATED_BY, WORKSPACE_CREATED_BY_ZUID, WORKSPACE_CREATED_TIME, WORKSPACE_CREATED_TIME_IN_MILLIS,
            WORKSPACE_DESCRIPTION, WORKSPACE_IS_BUILD_IN, WORKSPACE_LAST_ACCESSES_TIME, WORKSPACE_LAST_ACCESSES_TIME_IN_MILLIS,
            WORKSPACE_LAST_ACCESSED_BY, WORKSPACE_IS_PARTOF, WORKSPACE_COLLABORATORS_COUNT, WORKSPACE_IS_UNREAD,
            WORKSPACE_ROLE_ID, WORKSPACE_UNREAD_COUNT, WORKSPACE_IS_DEFAULT, WORKSPACE_IS_CURRENT_USER_ADMIN, WORKSPACE_IS_SHARE_ALLOWED,
            CAN_ADD_MEMBER, CAN_CREATE_WORKSPACE, CAN_CREATE_PUBLIC_WORKSPACE, CAN_READ, CAN_SHARE, CAN_REMOVE_SHARE, CAN_DELETE, CAN_EDIT,
            CAN_CREATE_FILES, CAN_UPLOAD_FILES, CAN_TRASH, CAN_RENAME, CAN_RESTORE, CAN_COPY, CAN_MOVE, CAN_ZIP, CAN_DOWNLOAD, CAN_EMAIL_ATTACHMENT,
            CAN_CHECK_OUT, CAN_CANCEL_CHECK_OUT, CAN_CHECK_IN, CAN_READ_COMMENT, CAN_CREATE_COMMENT, CAN_DELETE_COMMENT, CAN_EDIT_COMMENT,
            CAN_REPLY_TO_COMMENT, CAN_PUBLISH, CAN_TRASH_FILES, CAN_SHARE_FILES, CAN_LEAVE, CAN_CREATE_GROUP, CAN_FAVOURITE, CAN_MANAGE,
            CAN_DISCARD_CHECK_OUT, CAN_JOIN, CAN_DOWNLOAD_FILES, CAN_SHARE_SUPPORT, CAN_ADD_MEMBERS, CAN_HAVE_ORG_TEMPLATES, CAN_SYNC, CAN_CREATE_TEAM,
            CAN_IS_ADMIN, CAN_DIASSOCIATE, CAN_SNOOZE,
            WORKSPACE_FILES_VIEW_SORT_BY_PREF, WORKSPACE_FILES_VIEW_SORT_ORDER_PREF,
            WORKSPACE_FILES_VIEW_FILTERED_BY_PREF, WORKSPACE_FILES_VIEW_LAYOUT_PREF,
            WORKSPACE_SHARED_VIEW_SORT_BY_PREF, WORKSPACE_SHARED_VIEW_SORT_ORDER_PREF,
            WORKSPACE_SHARED_VIEW_FILTERED_BY_PREF, WORKSPACE_SHARED_VIEW_LAYOUT_PREF,
            WORKSPACE_UNREAD_VIEW_SORT_BY_PREF, WORKSPACE_UNREAD_VIEW_SORT_ORDER_PREF,
            WORKSPACE_UNREAD_VIEW_FILTERED_BY_PREF, WORKSPACE_UNREAD_VIEW_LAYOUT_PREF,
            WORKSPACE_INCOMING_FILES_VIEW_SORT_BY_PREF, WORKSPACE_INCOMING_FILES_VIEW_SORT_ORDER_PREF,
            WORKSPACE_INCOMING_FILES_VIEW_FILTERED_BY_PREF, WORKSPACE_INCOMING_FILES_VIEW_LAYOUT_PREF,
            VIEW_PREF_SORT_BY_PREF, VIEW_PREF_SORT_ORDER_PREF, VIEW_PREF_FILTERED_BY_PREF, VIEW_PREF_LAYOUT_PREF,
            STORAGE_SIZE, STORAGE_USED, STORAGE_FILES_COUNT, STORAGE_FOLDERS_COUNT, STORAGE_SIZE_IN_BYTES, STORAGE_USED_IN_BYTES,
            WS_SETTINGS_ID, WS_ENABLE_ORG_LOGO, WS_SIGNATURE_MESSAGE, WS_ALLOW_EXTERNAL_SHARING, WS_IS_DOCUMENT_CONVERSION,
            WS_ALLOW_WS_TO_CHANGE_CONVERSION, WS_EXTERNAL_SHARE_EXPIRY_TIME, WS_ALLOW_CREATE_WS, WS_IS_DISCOVERABLE,
            WS_EXTERNAL_SHARE_EXPIRY_TIME_IN_MILLIS, WORKSPACE_LINK_PERMISSION, WORKSPACE_LINK_FILES,
            WORKSPACE_LINK_TRASHED_FILES, WORKSPACE_LINK_INCOMING_FOLDERS, WORKSPACE_LINK_MY_DRAFTS,
            WORKSPACE_LINK_UNREAD_FILES, WORKSPACE_LINK_FOLDERS, WORKSPACE_LINK_TIMELINE,
            WORKSPACE_LINK_INCOMING_FILES, WORKSPACE_LINK_OUTGOING_FILES, WORKSPACE_LINK_SETTINGS_FILES,
            WORKSPACE_LINK_WORKSPACES, WORKSPACE_RESOURCE_ID, WORKSPACE_IS_ORG_TEAM_FOLDER,
            WORKSPACE_LINKS_OF_LINKS, WORKSPACE_IS_APP_ASSOCIATED, WORKSPACE_IS_APP_OWNED,
            WORKSPACE_STATUS, WORKSPACE_GROUPS_COUNT, WORKSPACE_LINK_APP_ENTITY, WORKSPACE_LINK_APP_DATA,
            IS_PINNED, CAN_PIN, TABLE_WORKSPACE_INFO
    };

    public static Workspace getWorkspaceObject(String selectionStr, String[] args) {
        try {
            return Objects.requireNonNull(getWorkSpaceInfoList(getCursor(selectionStr, args))).get(0);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check getWorkspaceObject Exception:" + e, "----WorkSpaceLoader----", 1);
            return null;
        }

    }

    public static Workspace getFirstWorkspaceObject() {
        String selection = WORKSPACE_IS_PARTOF + " > ? ORDER BY ROWID ASC LIMIT 1";
        String[] args = {"" + 0};
        return getWorkspaceObject(selection, args);
    }

    public static Workspace getFirstAvailableWorkspace(String teamID) {
        String selection = "id" + " = ? and " + WORKSPACE_IS_PARTOF + "=1 ";
        String[] args = {teamID};
        return getWorkspaceObject(selection, args);
    }

    public static Cursor getWorkspaceCursor(String selectionString, String[] args, String sortOrder) {
        Cursor cursor;
        cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_WORKSPACE_INFO), workSpaceProjection, selectionString, args, sortOrder);
        Logger.INSTANCE.print("-----Check getWorkspaceCursor:" + cursor + ":" + cursor.getCount(), "----WorkSpaceLoader----", 1);
        return cursor;
    }

    public static void updateLayoutType(String workspaceID, String layout) {
        if (workspaceID != null && layout != null) {
            DataBaseManager.getInstance().updateQuery(TABLE_WORKSPACE_INFO, VIEW_PREF_LAYOUT_PREF, layout, WORKSPACE_ID, workspaceID);
        }
    }

    public static void updateSortOrder(String workspaceID, String sortBy, String sortOrder) {
        if (workspaceID != null) {
            if (sortBy != null)
                DataBaseManager.getInstance().updateQuery(TABLE_WORKSPACE_INFO, VIEW_PREF_SORT_BY_PREF, sortBy, WORKSPACE_ID, workspaceID);
            if (sortOrder != null)
                DataBaseManager.getInstance().updateQuery(TABLE_WORKSPACE_INFO, VIEW_PREF_SORT_ORDER_PREF, sortOrder, WORKSPACE_ID, workspaceID);
        }
    }

    public static Cursor getCursor(String selectionString) {
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_WORKSPACE_INFO), workSpaceProjection, selectionString, null, null);
    }

    public static Cursor getCursor(String selectionString, String[] args) {
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_WORKSPACE_INFO), workSpaceProjection, selectionString, args, WORKSPACE_NAME + " COLLATE NOCASE ASC");
    }

    public static Cursor getLastAccessedWorkSpace(String selectionStartId, String[] args, String orderBy) {
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_WORKSPACE_INFO), workSpaceProjection, selectionStartId, args, orderBy);
    }

    public static CursorLoader getCursor(Context context, String selectionString, String[] args) {
        return new CursorLoader(context, Uri.parse(DocsDbContentProvider.URL_WORKSPACE_INFO), workSpaceProjection, selectionString, args, WORKSPACE_NAME + " COLLATE NOCASE ASC");
    }

    /*
    This method returns the team folders matching the selection, sorted by name
    */
    public static ArrayList<Workspace> getTeamFolderList(String selection, String[] selectionArgs) {
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_WORKSPACE_INFO), workSpaceProjection, selection, selectionArgs, WORKSPACE_NAME + " COLLATE NOCASE ASC");
        Logger.INSTANCE.print("-----Check getTeamFolderList:" + cursor, "----WorkSpaceLoader----", 1);

        return getWorkSpaceInfoList(cursor);
    }

    public static ArrayList<Workspace> getTeamFolderList(String selection) {
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_WORKSPACE_INFO), workSpaceProjection, selection, null, null);

        return getWorkSpaceInfoList(cursor);
    }

    public String getItem() {
        return null;
    }

    public static Single<ArrayList<Workspace>> getWorkSpaceListCallBack(Cursor cursor) {

        return Single.fromCallable(
                new Callable<ArrayList<Workspace>>() {
                    @Override
                    public ArrayList<Workspace> call() throws Exception {
                        return getWorkSpaceInfoList(cursor);
                    }
                }
        ).subscribeOn(Schedulers.io());

    }

    public static synchronized Completable insertOrUpdateWorkspaceObjectCallBack(final Workspace workspaceObject) {

        return Completable.fromAction(
                new Action() {
                    @Override
                    public void run() throws Exception {
                        if (workspaceObject != null) {
                            insertOrUpdateWorkspaceObject(workspaceObject);
                        }
                    }
                }
        ).subscribeOn(Schedulers.io());

    }

    public static synchronized void insertOrUpdateWorkspaceObject(final Workspace workspaceObject) {
        try {
            BaseActivity.updateShortcut(workspaceObject.getWorkspaceId(), workspaceObject.name, workspaceObject);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check insertOrUpdateWorkspaceObject updateShortcut Exception:" + e, "----WorkSpaceLoader----", 3);
        }


        Completable.fromAction(
                new Action() {
                    @Override
                    public void run() throws Exception {
                        WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_WORKSPACE_INFO), getContentValuesToInsert(workspaceObject));
                    }
                }
        ).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.INSTANCE.print("-----Check BulkInsert WorkSpaceLoader onError:" + e, "----WorkSpaceLoader----", 3);
            }

        });
    }

    public static synchronized void insertWorkspaceInfoSync(final List<Workspace> posWorkspaceList) {

        try {
            if (posWorkspaceList == null || posWorkspaceList.size() == 0) {
                return;
            }
            int reminderSize = posWorkspaceList.size();
            int count = 0;
            ContentValues[] initialValues = new ContentValues[reminderSize];
            Logger.INSTANCE.print("-----Check WorkSpaceLoader insertWorkspaceList size:" + reminderSize, "----WorkSpaceLoader----", 3);
            for (int i = 0; i < posWorkspaceList.size(); i++) {
                initialValues[i] = getContentValuesToInsert(posWorkspaceList.get(i));
            }


            count = WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_WORKSPACE_INFO), initialValues);


            Logger.INSTANCE.print("-----Check WorkSpaceLoader insertWorkspaceList Count:" + count, "----WorkSpaceLoader----", 3);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check WorkSpaceLoader insertWorkspaceList Exception:" + e, "----WorkSpaceLoader----", 3);
        }


    }

    public static synchronized void insertWorkspaceList(final List<Workspace> posWorkspaceList) {

        Completable.fromAction(
                new Action() {
                    @Override
                    public void run() throws Exception {
                        insertWorkspaceInfoSync(posWorkspaceList);
                    }
                }
        ).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.INSTANCE.print("-----Check BulkInsert WorkSpaceLoader onError:" + e, "----WorkSpaceLoader----", 3);
            }

        });
    }

    public static synchronized Completable insertWorkspaceListCallBack(final List<Workspace> posWorkspaceList) {

        return Completable.fromAction(
                new Action() {
                    @Override
                    public void run() throws Exception {
                        if (posWorkspaceList != null) {
                            insertWorkspaceInfoSync(posWorkspaceList);
                        }
                    }
                }
        ).subscribeOn(Schedulers.io());

    }

    public static synchronized ContentValues getContentValuesToInsert(Workspace workspaceObject) {
        ContentValues values = new ContentValues();

        if (workspaceObject.getWorkspaceId() != null) {
            values.put(WORKSPACE_ID, workspaceObject.getWorkspaceId());
        }
        if (workspaceObject.name != null) {
            values.put(WORKSPACE_NAME, workspaceObject.name);
        }
        if (workspaceObject.getParentId() != null) {
            values.put(WORKSPACE_PARENT_ID, workspaceObject.getParentId());
            values.put("id", workspaceObject.getParentId());
        }

        if ((workspaceObject.isPublicWithinTeam != null)) {
            values.put(WORKSPACE_IS_PUBLIC_WITH_IN_TEAM, workspaceObject.isPublicWithinTeam);
        }
        if (workspaceObject.getCreatedBy() != null) {
            values.put(WORKSPACE_CREATED_BY, workspaceObject.getCreatedBy());
        }
        if (workspaceObject.getCreatedByZuid() != null) {
            values.put(WORKSPACE_CREATED_BY_ZUID, workspaceObject.getCreatedByZuid());
        }


        if (workspaceObject.getCreatedTime() != null) {
            values.put(WORKSPACE_CREATED_TIME, workspaceObject.getCreatedTime());
        }

        if (workspaceObject.getCreatedTimeInMilliseconds() != null) {
            values.put(WORKSPACE_CREATED_TIME_IN_MILLIS, workspaceObject.getCreatedTimeInMilliseconds());
        }

        if (workspaceObject.description != null) {
            values.put(WORKSPACE_DESCRIPTION, workspaceObject.description);
        }
        values.put(WORKSPACE_IS_BUILD_IN, workspaceObject.getIsBuiltIn());

        if (workspaceObject.getLastAccessedTime() != null) {
            values.put(WORKSPACE_LAST_ACCESSES_TIME, workspaceObject.getLastAccessedTime());
        }
        if (workspaceObject.getLastAccessedTimeInMilliseconds() != null) {
            values.put(WORKSPACE_LAST_ACCESSES_TIME_IN_MILLIS, workspaceObject.getLastAccessedTimeInMilliseconds());
        }
        if (workspaceObject.getLastAccessedBy() != null) {
            values.put(WORKSPACE_LAST_ACCESSED_BY, workspaceObject.getLastAccessedBy());
        }

        if (workspaceObject.getIsPartof() != null) {
            values.put(WORKSPACE_IS_PARTOF, workspaceObject.getIsPartof());
        }
        if (workspaceObject.getCollaboratorsCount() != null) {
            values.put(WORKSPACE_COLLABORATORS_COUNT, workspaceObject.getCollaboratorsCount());
        }
        if (workspaceObject.getIsUnread() != null && workspaceObject.getIsUnread()) {
            values.put(WORKSPACE_IS_UNREAD, 1);
        }
        if (workspaceObject.getRoleId() != null) {
            values.put(WORKSPACE_ROLE_ID, workspaceObject.getRoleId());
        }
        if (workspaceObject.getUnreadCount() != null) {
            values.put(WORKSPACE_UNREAD_COUNT, workspaceObject.getUnreadCount());
        }
        if (workspaceObject.getIsDefault() != null) {
            values.put(WORKSPACE_IS_DEFAULT, workspaceObject.getIsDefault());
        }

        if (workspaceObject.getIsCurrentUserAdmin() != null) {
            values.put(WORKSPACE_IS_CURRENT_USER_ADMIN, workspaceObject.getIsCurrentUserAdmin() != null && workspaceObject.getIsCurrentUserAdmin() ? 1 : 0);
        }

        if (workspaceObject.getIsShareAllowed() != null) {
            values.put(WORKSPACE_IS_SHARE_ALLOWED, workspaceObject.getIsShareAllowed() != null && workspaceObject.getIsShareAllowed() ? 1 : 0);
        }

        Capabilities capabilities = workspaceObject.getCapabilities();
        if (capabilities != null) {
            if (capabilities.getCanAddMembers() != null && capabilities.getCanAddMembers()) {
                values.put(CAN_ADD_MEMBER, 1);
            }
            if (capabilities.getCanCreateWorkspace() != null && capabilities.getCanCreateWorkspace()) {
                values.put(CAN_CREATE_WORKSPACE, 1);
            }
            if (capabilities.getCanCreatePublicWorkspace() != null && capabilities.getCanCreatePublicWorkspace()) {
                values.put(CAN_CREATE_PUBLIC_WORKSPACE, 1);
            }
            if (capabilities.getCanRead() != null && capabilities.getCanRead()) {
                values.put(CAN_READ, 1);
            }
            if (capabilities.getCanShare() != null && capabilities.getCanShare()) {
                values.put(CAN_SHARE, 1);
            }
            if (capabilities.getCanRemoveShare() != null && capabilities.getCanRemoveShare()) {
                values.put(CAN_REMOVE_SHARE, 1);
            }
            if (capabilities.getCanDelete() != null && capabilities.getCanDelete()) {
                values.put(CAN_DELETE, 1);
            }
            if (capabilities.getCanEdit() != null && capabilities.getCanEdit()) {
                values.put(CAN_EDIT, 1);
            }
            if (capabilities.getCanCreateFiles() != null && capabilities.getCanCreateFiles()) {
                values.put(CAN_CREATE_FILES, 1);
            }
            if (capabilities.getCanUploadFiles() != null && capabilities.getCanUploadFiles()) {
                values.put(CAN_UPLOAD_FILES, 1);
            }
            if (capabilities.getCanTrash() != null && capabilities.getCanTrash()) {
                values.put(CAN_TRASH, 1);
            }
            if (capabilities.getCanRename() != null && capabilities.getCanRename()) {
                values.put(CAN_RENAME, 1);
            }
            if (capabilities.getCanRestore() != null && capabilities.getCanRestore()) {
                values.put(CAN_RESTORE, 1);
            }
            if (capabilities.getCanCopy() != null && capabilities.getCanCopy()) {
                values.put(CAN_COPY, 1);
            }
            if (capabilities.getCanMove() != null && capabilities.getCanMove()) {
                values.put(CAN_MOVE, 1);
            }
            if (capabilities.getCanZip() != null && capabilities.getCanZip()) {
                values.put(CAN_ZIP, 1);
            }
            if (capabilities.getCanDownload() != null && capabilities.getCanDownload()) {
                values.put(CAN_DOWNLOAD, 1);
            }
            if (capabilities.getCanEmailattach() != null && capabilities.getCanEmailattach()) {
                values.put(CAN_EMAIL_ATTACHMENT, 1);
            }
            if (capabilities.getCanCheckout() != null && capabilities.getCanCheckout()) {
                values.put(CAN_CHECK_OUT, 1);
            }
            if (capabilities.getCanCancelCheckout() != null && capabilities.getCanCancelCheckout()) {
                values.put(CAN_CANCEL_CHECK_OUT, 1);
            }
            if (capabilities.getCanCheckin() != null && capabilities.getCanCheckin()) {
                values.put(CAN_CHECK_IN, 1);
            }
            if (capabilities.getCanReadComment() != null && capabilities.getCanReadComment()) {
                values.put(CAN_READ_COMMENT, 1);
            }
            if (capabilities.getCanCreateComment() != null && capabilities.getCanCreateComment()) {
                values.put(CAN_CREATE_COMMENT, 1);
            }
            if (capabilities.getCanDeleteComment() != null && capabilities.getCanDeleteComment()) {
                values.put(CAN_DELETE_COMMENT, 1);
            }
            if (capabilities.getCanEditComment() != null && capabilities.getCanEditComment()) {
                values.put(CAN_EDIT_COMMENT, 1);
            }
            if (capabilities.getCanReplytoComment() != null && capabilities.getCanReplytoComment()) {
                values.put(CAN_REPLY_TO_COMMENT, 1);
            }
            if (capabilities.getCanPublish() != null && capabilities.getCanPublish()) {
                values.put(CAN_PUBLISH, 1);
            }
            if (capabilities.getCanTrashFiles() != null && capabilities.getCanTrashFiles()) {
                values.put(CAN_TRASH_FILES, 1);
            }
            if (capabilities.getCanShareFiles() != null && capabilities.getCanShareFiles()) {
                values.put(CAN_SHARE_FILES, 1);
            }
            if (capabilities.getCanLeave() != null && capabilities.getCanLeave()) {
                values.put(CAN_LEAVE, 1);
            }
            if (capabilities.getCanCreateGroup() != null && capabilities.getCanCreateGroup()) {
                values.put(CAN_CREATE_GROUP, 1);
            }
            if (capabilities.getCanFavourite() != null && capabilities.getCanFavourite()) {
                values.put(CAN_FAVOURITE, 1);
            }
            if (capabilities.getCanManage() != null && capabilities.getCanManage()) {
                values.put(CAN_MANAGE, 1);
            }
            if (capabilities.getCanDiscardCheckout() != null && capabilities.getCanDiscardCheckout()) {
                values.put(CAN_DISCARD_CHECK_OUT, 1);
            }
            if (capabilities.getCanJoin() != null && capabilities.getCanJoin()) {
                values.put(CAN_JOIN, 1);
            }
            if (capabilities.getCanDownloadFiles() != null && capabilities.getCanDownloadFiles()) {
                values.put(CAN_DOWNLOAD_FILES, 1);
            }
            if (capabilities.getCanShareSupport() != null && capabilities.getCanShareSupport()) {
                values.put(CAN_SHARE_SUPPORT, 1);
            }
            if (capabilities.getCanAddMembers() != null && capabilities.getCanAddMembers()) {
                values.put(CAN_ADD_MEMBERS, 1);
            }
            if (capabilities.getCanHaveOrgTemplates() != null && capabilities.getCanHaveOrgTemplates()) {
                values.put(CAN_HAVE_ORG_TEMPLATES, 1);
            }
            if (capabilities.getCanSync() != null && capabilities.getCanSync()) {
                values.put(CAN_SYNC, 1);
            }
            if (capabilities.getCanCreateTeam() != null && capabilities.getCanCreateTeam()) {
                values.put(CAN_CREATE_TEAM, 1);
            }
            if (capabilities.getIsAdmin() != null && capabilities.getIsAdmin()) {
                values.put(CAN_IS_ADMIN, 1);
            }
            if (capabilities.getCanDiassociate() != null && capabilities.getCanDiassociate()) {
                values.put(CAN_DIASSOCIATE, 1);
            }
            if (capabilities.getCanSnooze() != null && capabilities.getCanSnooze()) {
                values.put(CAN_SNOOZE, 1);
            }
            if (capabilities.getCanPin()) {
                values.put(CAN_PIN, 1);
            }
        }


        if (workspaceObject.getFilesViewPref().getSortBy() != null) {
            values.put(WORKSPACE_FILES_VIEW_SORT_BY_PREF, workspaceObject.getFilesViewPref().getSortBy());
        }
        if (workspaceObject.getFilesViewPref().getSortOrder() != null) {
            values.put(WORKSPACE_FILES_VIEW_SORT_ORDER_PREF, workspaceObject.getFilesViewPref().getSortOrder());
        }
        if (workspaceObject.getFilesViewPref().getFilteredBy() != null) {
            values.put(WORKSPACE_FILES_VIEW_FILTERED_BY_PREF, workspaceObject.getFilesViewPref().getFilteredBy());
        }
        if (workspaceObject.getFilesViewPref().getLayout() != null) {
            values.put(WORKSPACE_FILES_VIEW_LAYOUT_PREF, workspaceObject.getFilesViewPref().getLayout());
        }


        if (workspaceObject.getSharedViewPref().getSortBy() != null) {
            values.put(WORKSPACE_SHARED_VIEW_SORT_BY_PREF, workspaceObject.getSharedViewPref().getSortBy());
        }
        if (workspaceObject.getSharedViewPref().getSortOrder() != null) {
            values.put(WORKSPACE_SHARED_VIEW_SORT_ORDER_PREF, workspaceObject.getSharedViewPref().getSortOrder());
        }
        if (workspaceObject.getSharedViewPref().getFilteredBy() != null) {
            values.put(WORKSPACE_SHARED_VIEW_FILTERED_BY_PREF, workspaceObject.getSharedViewPref().getFilteredBy());
        }
        if (workspaceObject.getSharedViewPref().getLayout() != null) {
            values.put(WORKSPACE_SHARED_VIEW_LAYOUT_PREF, workspaceObject.getSharedViewPref().getLayout());
        }

        if (workspaceObject.getUnreadViewPref().getSortBy() != null) {
            values.put(WORKSPACE_UNREAD_VIEW_SORT_BY_PREF, workspaceObject.getUnreadViewPref().getSortBy());
        }
        if (workspaceObject.getUnreadViewPref().getSortOrder() != null) {
            values.put(WORKSPACE_UNREAD_VIEW_SORT_ORDER_PREF, workspaceObject.getUnreadViewPref().getSortOrder());
        }
        if (workspaceObject.getUnreadViewPref().getFilteredBy() != null) {
            values.put(WORKSPACE_UNREAD_VIEW_FILTERED_BY_PREF, workspaceObject.getUnreadViewPref().getFilteredBy());
        }
        if (workspaceObject.getUnreadViewPref().getLayout() != null) {
            values.put(WORKSPACE_UNREAD_VIEW_LAYOUT_PREF, workspaceObject.getUnreadViewPref().getLayout());
        }


        if (workspaceObject.getIncomingfilesViewPref().getSortBy() != null) {
            values.put(WORKSPACE_INCOMING_FILES_VIEW_SORT_BY_PREF, workspaceObject.getIncomingfilesViewPref().getSortBy());
        }
        if (workspaceObject.getIncomingfilesViewPref().getSortOrder() != null) {
            values.put(WORKSPACE_INCOMING_FILES_VIEW_SORT_ORDER_PREF, workspaceObject.getIncomingfilesViewPref().getSortOrder());
        }
        if (workspaceObject.getIncomingfilesViewPref().getFilteredBy() != null) {
            values.put(WORKSPACE_INCOMING_FILES_VIEW_FILTERED_BY_PREF, workspaceObject.getIncomingfilesViewPref().getFilteredBy());
        }
        if (workspaceObject.getIncomingfilesViewPref().getLayout() != null) {
            values.put(WORKSPACE_INCOMING_FILES_VIEW_LAYOUT_PREF, workspaceObject.getIncomingfilesViewPref().getLayout());
        }

        ViewPreferenceInfo viewPref = workspaceObject.getViewPref();
        if (viewPref != null) {
            if (viewPref.getSortBy() != null) {
                values.put(VIEW_PREF_SORT_BY_PREF, viewPref.getSortBy());
            }
            if (viewPref.getSortOrder() != null) {
                values.put(VIEW_PREF_SORT_ORDER_PREF, viewPref.getSortOrder());
            }
            if (viewPref.getFilteredBy() != null) {
                values.put(VIEW_PREF_FILTERED_BY_PREF, viewPref.getFilteredBy());
            }
            if (viewPref.getLayout() != null) {
                values.put(VIEW_PREF_LAYOUT_PREF, viewPref.getLayout());
            }
        }

        StorageInfo storageInfo = workspaceObject.getStorageInfo();
        if (storageInfo != null) {
            if (storageInfo.getSize() != null) {
                values.put(STORAGE_SIZE, storageInfo.getSize());
            }
            if (storageInfo.getStorageUsed() != null) {
                values.put(STORAGE_USED, storageInfo.getStorageUsed());
            }
            if (storageInfo.getFilesCount() != null) {
                values.put(STORAGE_FILES_COUNT, storageInfo.getFilesCount());
            }
            if (storageInfo.getFoldersCount() != null) {
                values.put(STORAGE_FOLDERS_COUNT, storageInfo.getFoldersCount());
            }
            values.put(STORAGE_SIZE_IN_BYTES, storageInfo.getSizeInBytes());
            values.put(STORAGE_USED_IN_BYTES, storageInfo.getStorageUsedInBytes());
        }

        if (workspaceObject.getPermissionsLinks() != null) {
            values.put(WORKSPACE_LINK_PERMISSION, DbUtils.createLinksJsonString(workspaceObject.getPermissionsLinks()));
        }

        if (workspaceObject.getSettings() != null) {
            Settings settings = workspaceObject.getSettings();

            if (settings.getSettingId() != null) {
                values.put(WS_SETTINGS_ID, settings.getSettingId());
            }

            if (settings.getEnableOrgLogo() != null) {
                values.put(WS_ENABLE_ORG_LOGO, settings.getEnableOrgLogo());
            }

            if (settings.getSignatureMessage() != null) {
                values.put(WS_SIGNATURE_MESSAGE, settings.getSignatureMessage());
            }

            if (settings.getAllowExternalSharing() != null) {
                values.put(WS_ALLOW_EXTERNAL_SHARING, settings.getAllowExternalSharing());
            }

            values.put(WS_IS_DOCUMENT_CONVERSION, settings.getIsDocumentConversion());
            values.put(WS_ALLOW_WS_TO_CHANGE_CONVERSION, settings.getAllowWsToChangeConversion());
            values.put(WS_EXTERNAL_SHARE_EXPIRY_TIME, settings.getExternalShareExpiryTime());
            values.put(WS_ALLOW_CREATE_WS, settings.getAllowCreateWs());
            values.put(WS_EXTERNAL_SHARE_EXPIRY_TIME_IN_MILLIS, settings.getExternalShareExpiryTimeInMillisecond());

        }

        if (workspaceObject.getFilesLinks() != null) {
            values.put(WORKSPACE_LINK_FILES, DbUtils.createLinksJsonString(workspaceObject.getFilesLinks()));
        }

        if (workspaceObject.getTrashedfilesLinks() != null) {
            values.put(WORKSPACE_LINK_TRASHED_FILES, DbUtils.createLinksJsonString(workspaceObject.getTrashedfilesLinks()));
        }
        if (workspaceObject.getIncomingfoldersLinks() != null) {
            values.put(WORKSPACE_LINK_INCOMING_FOLDERS, DbUtils.createLinksJsonString(workspaceObject.getIncomingfoldersLinks()));
        }

        if (workspaceObject.getMydraftsLinks() != null) {
            values.put(WORKSPACE_LINK_MY_DRAFTS, DbUtils.createLinksJsonString(workspaceObject.getMydraftsLinks()));
        }

        if (workspaceObject.getUnreadfilesLinks() != null) {
            values.put(WORKSPACE_LINK_UNREAD_FILES, DbUtils.createLinksJsonString(workspaceObject.getUnreadfilesLinks()));
        }

        if (workspaceObject.getFoldersLinks() != null) {
            values.put(WORKSPACE_LINK_FOLDERS, DbUtils.createLinksJsonString(workspaceObject.getFoldersLinks()));
        }

        if (workspaceObject.getTimelineLinks() != null) {
            values.put(WORKSPACE_LINK_TIMELINE, DbUtils.createLinksJsonString(workspaceObject.getTimelineLinks()));
        }

        if (workspaceObject.getIncomingfileslinks() != null) {
            values.put(WORKSPACE_LINK_INCOMING_FILES, DbUtils.createLinksJsonString(workspaceObject.getIncomingfileslinks()));
        }

        if (workspaceObject.getOutgoingfileslinks() != null) {
            values.put(WORKSPACE_LINK_OUTGOING_FILES, DbUtils.createLinksJsonString(workspaceObject.getOutgoingfileslinks()));
        }

        if (workspaceObject.getSettingsLinks() != null) {
            values.put(WORKSPACE_LINK_SETTINGS_FILES, DbUtils.createLinksJsonString(workspaceObject.getSettingsLinks()));
        }

        if (workspaceObject.getWorkspaceLinks() != null) {
            values.put(WORKSPACE_LINK_WORKSPACES, DbUtils.createLinksJsonString(workspaceObject.getWorkspaceLinks()));
        }

        if (workspaceObject.getResourceId() != null) {
            values.put(WORKSPACE_RESOURCE_ID, workspaceObject.getResourceId());
        }

        if ((workspaceObject.getIsOrgTeamFolder() != null && workspaceObject.getIsOrgTeamFolder())) {
            values.put(WORKSPACE_IS_ORG_TEAM_FOLDER, 1);
        }

        if (workspaceObject.getLinksoflinks() != null) {
            values.put(WORKSPACE_LINKS_OF_LINKS, DbUtils.createLinksJsonString(workspaceObject.getLinksoflinks()));
        }

        if( workspaceObject.getIsAppAssociated()!=null){
            values.put(WORKSPACE_IS_APP_ASSOCIATED, workspaceObject.getIsAppAssociated());
        }

        if( workspaceObject.getIsAppOwned()!=null){
            values.put(WORKSPACE_IS_APP_OWNED, workspaceObject.getIsAppOwned());
        }

        if( workspaceObject.getStatus()!=null){
            values.put(WORKSPACE_STATUS, workspaceObject.getStatus());
        }

        if( workspaceObject.getGroupsCount()!=null){
            values.put(WORKSPACE_GROUPS_COUNT, workspaceObject.getGroupsCount());
        }

        if (workspaceObject.getAppEntityLinks() != null) {
            values.put(WORKSPACE_LINK_APP_ENTITY, DbUtils.createLinksJsonString(workspaceObject.getAppEntityLinks()));
        }

        if (workspaceObject.getAppDataLinks() != null) {
            values.put(WORKSPACE_LINK_APP_DATA, DbUtils.createLinksJsonString(workspaceObject.getAppDataLinks()));
        }

        if( workspaceObject.getIsPinned()!=null && workspaceObject.getIsPinned()){
            values.put(IS_PINNED, 1);
        }

        return values;
    }

    public static ArrayList<Workspace> getWorkSpaceInfoList(Cursor cursor) {
        Logger.INSTANCE.print("-----Check WorkSpaceLoader getWorkSpaceInfoList-----", "----WorkSpaceLoader----", 1);
        ArrayList<Workspace> workSpaceList = new ArrayList<>();
        cursor.moveToPosition(-1);
        try {
            while (cursor.moveToNext()) {
                workSpaceList.add(workspaceInfoFromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check WorkSpaceLoader getWorkSpaceInfoList Exception:" + e, "----WorkSpaceLoader----", 1);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check WorkSpaceLoader getWorkSpaceInfoList Size:" + workSpaceList.size(), "----WorkSpaceLoader----", 1);

        return workSpaceList;
    }

    // This is to return workspace object from WorkspaceInfo table
    public static synchronized Workspace workspaceInfoFromCursor(Cursor cursor) {
        Workspace workspaceObject = new Workspace();
        workspaceObject.setWorkspaceId(cursor.getString(cursor.getColumnIndex(WORKSPACE_ID)));
        workspaceObject.name = cursor.getString(cursor.getColumnIndex(WORKSPACE_NAME));
        workspaceObject.setParentId(cursor.getString(cursor.getColumnIndex(WORKSPACE_PARENT_ID)));
        workspaceObject.isPublicWithinTeam = cursor.getInt(cursor.getColumnIndex(WORKSPACE_IS_PUBLIC_WITH_IN_TEAM)) != 0;
        workspaceObject.setCreatedBy(cursor.getString(cursor.getColumnIndex(WORKSPACE_CREATED_BY)));
        workspaceObject.setCreatedByZuid(cursor.getString(cursor.getColumnIndex(WORKSPACE_CREATED_BY_ZUID)));
        workspaceObject.setCreatedTime(cursor.getString(cursor.getColumnIndex(WORKSPACE_CREATED_TIME)));
        workspaceObject.setCreatedTimeInMilliseconds(cursor.getLong(cursor.getColumnIndex(WORKSPACE_CREATED_TIME_IN_MILLIS)));
        workspaceObject.description = cursor.getString(cursor.getColumnIndex(WORKSPACE_DESCRIPTION));
        workspaceObject.setIsBuiltIn(cursor.getInt(cursor.getColumnIndex(WORKSPACE_IS_BUILD_IN)) != 0);
        workspaceObject.setLastAccessedTime(cursor.getString(cursor.getColumnIndex(WORKSPACE_LAST_ACCESSES_TIME)));
        workspaceObject.setLastAccessedTimeInMilliseconds(cursor.getLong(cursor.getColumnIndex(WORKSPACE_LAST_ACCESSES_TIME_IN_MILLIS)));
        workspaceObject.setLastAccessedBy(cursor.getString(cursor.getColumnIndex(WORKSPACE_LAST_ACCESSED_BY)));
        workspaceObject.setIsPartof(cursor.getInt(cursor.getColumnIndex(WORKSPACE_IS_PARTOF)) != 0);
        workspaceObject.setCollaboratorsCount(cursor.getInt(cursor.getColumnIndex(WORKSPACE_COLLABORATORS_COUNT)));
        workspaceObject.setIsUnread(cursor.getInt(cursor.getColumnIndex(WORKSPACE_IS_UNREAD)) != 0);
        workspaceObject.setRoleId(cursor.getInt(cursor.getColumnIndex(WORKSPACE_ROLE_ID)));
        workspaceObject.setUnreadCount(cursor.getString(cursor.getColumnIndex(WORKSPACE_UNREAD_COUNT)));
        workspaceObject.setIsDefault(cursor.getInt(cursor.getColumnIndex(WORKSPACE_IS_DEFAULT)) != 0);
        workspaceObject.setIsCurrentUserAdmin(cursor.getInt(cursor.getColumnIndex(WORKSPACE_IS_CURRENT_USER_ADMIN)) != 0);
        workspaceObject.setIsShareAllowed(cursor.getInt(cursor.getColumnIndex(WORKSPACE_IS_SHARE_ALLOWED)) != 0);

        Capabilities capabilities = new Capabilities();
        capabilities.setCanAddMembers(cursor.getInt(cursor.getColumnIndex(CAN_ADD_MEMBER)) != 0);
        capabilities.setCanCreateWorkspace(cursor.getInt(cursor.getColumnIndex(CAN_CREATE_WORKSPACE)) != 0);
        capabilities.setCanCreatePublicWorkspace(cursor.getInt(cursor.getColumnIndex(CAN_CREATE_PUBLIC_WORKSPACE)) != 0);
        capabilities.setCanRead(cursor.getInt(cursor.getColumnIndex(CAN_READ)) != 0);
        capabilities.setCanShare(cursor.getInt(cursor.getColumnIndex(CAN_SHARE)) != 0);
        capabilities.setCanRemoveShare(cursor.getInt(cursor.getColumnIndex(CAN_REMOVE_SHARE)) != 0);
        capabilities.setCanDelete(cursor.getInt(cursor.getColumnIndex(CAN_DELETE)) != 0);
        capabilities.setCanEdit(cursor.getInt(cursor.getColumnIndex(CAN_EDIT)) != 0);
        capabilities.setCanCreateFiles(cursor.getInt(cursor.getColumnIndex(CAN_CREATE_FILES)) != 0);
        capabilities.setCanUploadFiles(cursor.getInt(cursor.getColumnIndex(CAN_UPLOAD_FILES)) != 0);
        capabilities.setCanTrash(cursor.getInt(cursor.getColumnIndex(CAN_TRASH)) != 0);
        capabilities.setCanRename(cursor.getInt(cursor.getColumnIndex(CAN_RENAME)) != 0);
        capabilities.setCanRestore(cursor.getInt(cursor.getColumnIndex(CAN_RESTORE)) != 0);
        capabilities.setCanCopy(cursor.getInt(cursor.getColumnIndex(CAN_COPY)) != 0);
        capabilities.setCanMove(cursor.getInt(cursor.getColumnIndex(CAN_MOVE)) != 0);
        capabilities.setCanZip(cursor.getInt(cursor.getColumnIndex(CAN_ZIP)) != 0);
        capabilities.setCanDownload(cursor.getInt(cursor.getColumnIndex(CAN_DOWNLOAD)) != 0);
        capabilities.setCanEmailattach(cursor.getInt(cursor.getColumnIndex(CAN_EMAIL_ATTACHMENT)) != 0);
        capabilities.setCanCheckout(cursor.getInt(cursor.getColumnIndex(CAN_CHECK_OUT)) != 0);
        capabilities.setCanCancelCheckout(cursor.getInt(cursor.getColumnIndex(CAN_CANCEL_CHECK_OUT)) != 0);
        capabilities.setCanCheckin(cursor.getInt(cursor.getColumnIndex(CAN_CHECK_IN)) != 0);
        capabilities.setCanReadComment(cursor.getInt(cursor.getColumnIndex(CAN_READ_COMMENT)) != 0);
        capabilities.setCanCreateComment(cursor.getInt(cursor.getColumnIndex(CAN_CREATE_COMMENT)) != 0);
        capabilities.setCanDeleteComment(cursor.getInt(cursor.getColumnIndex(CAN_DELETE_COMMENT)) != 0);
        capabilities.setCanEditComment(cursor.getInt(cursor.getColumnIndex(CAN_EDIT_COMMENT)) != 0);
        capabilities.setCanReplytoComment(cursor.getInt(cursor.getColumnIndex(CAN_REPLY_TO_COMMENT)) != 0);
        capabilities.setCanPublish(cursor.getInt(cursor.getColumnIndex(CAN_PUBLISH)) == 1);
        capabilities.setCanTrashFiles(cursor.getInt(cursor.getColumnIndex(CAN_TRASH_FILES)) == 1);
        capabilities.setCanShareFiles(cursor.getInt(cursor.getColumnIndex(CAN_SHARE_FILES)) == 1);
        capabilities.setCanLeave(cursor.getInt(cursor.getColumnIndex(CAN_LEAVE)) == 1);
        capabilities.setCanCreateGroup(cursor.getInt(cursor.getColumnIndex(CAN_CREATE_GROUP)) == 1);
        capabilities.setCanFavourite(cursor.getInt(cursor.getColumnIndex(CAN_FAVOURITE)) == 1);
        capabilities.setCanManage(cursor.getInt(cursor.getColumnIndex(CAN_MANAGE)) == 1);
        capabilities.setCanDiscardCheckout(cursor.getInt(cursor.getColumnIndex(CAN_DISCARD_CHECK_OUT)) == 1);
        capabilities.setCanJoin(cursor.getInt(cursor.getColumnIndex(CAN_JOIN)) == 1);
        capabilities.setCanDownloadFiles(cursor.getInt(cursor.getColumnIndex(CAN_DOWNLOAD_FILES)) == 1);
        capabilities.setCanShareSupport(cursor.getInt(cursor.getColumnIndex(CAN_SHARE_SUPPORT)) == 1);
        capabilities.setCanAddMembers(cursor.getInt(cursor.getColumnIndex(CAN_ADD_MEMBERS)) == 1);
        capabilities.setCanHaveOrgTemplates(cursor.getInt(cursor.getColumnIndex(CAN_HAVE_ORG_TEMPLATES)) == 1);
        capabilities.setCanSync(cursor.getInt(cursor.getColumnIndex(CAN_SYNC)) == 1);
        capabilities.setCanCreateTeam(cursor.getInt(cursor.getColumnIndex(CAN_CREATE_TEAM)) == 1);
        capabilities.setIsAdmin(cursor.getInt(cursor.getColumnIndex(CAN_IS_ADMIN)) == 1);
        capabilities.setCanDiassociate(cursor.getInt(cursor.getColumnIndex(CAN_DIASSOCIATE)) == 1);
        capabilities.setCanSnooze(cursor.getInt(cursor.getColumnIndex(CAN_SNOOZE)) == 1);
        capabilities.setCanPin(cursor.getInt(cursor.getColumnIndex(CAN_PIN)) == 1);

        workspaceObject.setCapabilities(capabilities);

        ViewPreferenceInfo preferenceInfo = new ViewPreferenceInfo();

        preferenceInfo.setSortBy(cursor.getString(cursor.getColumnIndex(WORKSPACE_FILES_VIEW_SORT_BY_PREF)));
        preferenceInfo.setSortOrder(cursor.getString(cursor.getColumnIndex(WORKSPACE_FILES_VIEW_SORT_ORDER_PREF)));
        preferenceInfo.setFilteredBy(cursor.getString(cursor.getColumnIndex(WORKSPACE_FILES_VIEW_FILTERED_BY_PREF)));
        preferenceInfo.setLayout(cursor.getString(cursor.getColumnIndex(WORKSPACE_FILES_VIEW_LAYOUT_PREF)));

        workspaceObject.setFilesViewPref(preferenceInfo);


        ViewPreferenceInfo preferenceInfo1 = new ViewPreferenceInfo();

        preferenceInfo1.setSortBy(cursor.getString(cursor.getColumnIndex(WORKSPACE_SHARED_VIEW_SORT_BY_PREF)));
        preferenceInfo1.setSortOrder(cursor.getString(cursor.getColumnIndex(WORKSPACE_SHARED_VIEW_SORT_ORDER_PREF)));
        preferenceInfo1.setFilteredBy(cursor.getString(cursor.getColumnIndex(WORKSPACE_SHARED_VIEW_FILTERED_BY_PREF)));
        preferenceInfo1.setLayout(cursor.getString(cursor.getColumnIndex(WORKSPACE_SHARED_VIEW_LAYOUT_PREF)));

        workspaceObject.setSharedViewPref(preferenceInfo1);

        ViewPreferenceInfo preferenceInfo2 = new ViewPreferenceInfo();

        preferenceInfo2.setSortBy(cursor.getString(cursor.getColumnIndex(WORKSPACE_UNREAD_VIEW_SORT_BY_PREF)));
        preferenceInfo2.setSortOrder(cursor.getString(cursor.getColumnIndex(WORKSPACE_UNREAD_VIEW_SORT_ORDER_PREF)));
        preferenceInfo2.setFilteredBy(cursor.getString(cursor.getColumnIndex(WORKSPACE_UNREAD_VIEW_FILTERED_BY_PREF)));
        preferenceInfo2.setLayout(cursor.getString(cursor.getColumnIndex(WORKSPACE_UNREAD_VIEW_LAYOUT_PREF)));

        workspaceObject.setUnreadViewPref(preferenceInfo2);

        ViewPreferenceInfo preferenceInfo3 = new ViewPreferenceInfo();

        preferenceInfo3.setSortBy(cursor.getString(cursor.getColumnIndex(WORKSPACE_INCOMING_FILES_VIEW_SORT_BY_PREF)));
        preferenceInfo3.setSortOrder(cursor.getString(cursor.getColumnIndex(WORKSPACE_INCOMING_FILES_VIEW_SORT_ORDER_PREF)));
        preferenceInfo3.setFilteredBy(cursor.getString(cursor.getColumnIndex(WORKSPACE_INCOMING_FILES_VIEW_FILTERED_BY_PREF)));
        preferenceInfo3.setLayout(cursor.getString(cursor.getColumnIndex(WORKSPACE_INCOMING_FILES_VIEW_LAYOUT_PREF)));

        workspaceObject.setIncomingfilesViewPref(preferenceInfo3);

        ViewPreferenceInfo preferenceInfo4 = new ViewPreferenceInfo();
        preferenceInfo4.setSortBy(cursor.getString(cursor.getColumnIndex(VIEW_PREF_SORT_BY_PREF)));
        preferenceInfo4.setSortOrder(cursor.getString(cursor.getColumnIndex(VIEW_PREF_SORT_ORDER_PREF)));
        preferenceInfo4.setFilteredBy(cursor.getString(cursor.getColumnIndex(VIEW_PREF_FILTERED_BY_PREF)));
        preferenceInfo4.setLayout(cursor.getString(cursor.getColumnIndex(VIEW_PREF_LAYOUT_PREF)));

        workspaceObject.setViewPref(preferenceInfo4);

        StorageInfo storageInfo = new StorageInfo();
        storageInfo.setSize(cursor.getString(cursor.getColumnIndex(STORAGE_SIZE)));
        storageInfo.setStorageUsed(cursor.getString(cursor.getColumnIndex(STORAGE_USED)));
        storageInfo.setFilesCount(cursor.getString(cursor.getColumnIndex(STORAGE_FILES_COUNT)));
        storageInfo.setFoldersCount(cursor.getString(cursor.getColumnIndex(STORAGE_FOLDERS_COUNT)));
        storageInfo.setSizeInBytes(cursor.getLong(cursor.getColumnIndex(STORAGE_SIZE_IN_BYTES)));
        storageInfo.setStorageUsedInBytes(cursor.getLong(cursor.getColumnIndex(STORAGE_USED_IN_BYTES)));
        workspaceObject.setStorageInfo(storageInfo);

        if(workspaceObject.getSettings() != null) {
            Settings settings = workspaceObject.getSettings();
            settings.setSettingId(cursor.getString(cursor.getColumnIndex(WS_SETTINGS_ID)));
            settings.setEnableOrgLogo((cursor.getInt(cursor.getColumnIndex(WS_ENABLE_ORG_LOGO)) != 0));
            settings.setSignatureMessage(cursor.getString(cursor.getColumnIndex(WS_SIGNATURE_MESSAGE)));
            settings.allowExternalSharing = (cursor.getInt(cursor.getColumnIndex(WS_ALLOW_EXTERNAL_SHARING)) != 0);
            settings.setIsDocumentConversion((cursor.getInt(cursor.getColumnIndex(WS_IS_DOCUMENT_CONVERSION)) != 0));
            settings.setAllowWsToChangeConversion((cursor.getInt(cursor.getColumnIndex(WS_ALLOW_WS_TO_CHANGE_CONVERSION)) != 0));
            settings.setExternalShareExpiryTime(cursor.getString(cursor.getColumnIndex(WS_EXTERNAL_SHARE_EXPIRY_TIME)));
            settings.setAllowCreateWs(cursor.getInt(cursor.getColumnIndex(WS_ALLOW_CREATE_WS)));
            settings.setExternalShareExpiryTimeInMillisecond(Long.parseLong(cursor.getString(cursor.getColumnIndex(WS_EXTERNAL_SHARE_EXPIRY_TIME_IN_MILLIS))));
        }

        workspaceObject.setPermissionsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(WORKSPACE_LINK_PERMISSION))));
        workspaceObject.setFilesLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(WORKSPACE_LINK_FILES))));
        workspaceObject.setTrashedfilesLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(WORKSPACE_LINK_TRASHED_FILES))));
        workspaceObject.setIncomingfoldersLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(WORKSPACE_LINK_INCOMING_FOLDERS))));
        workspaceObject.setMydraftsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(WORKSPACE_LINK_MY_DRAFTS))));
        workspaceObject.setUnreadfilesLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(WORKSPACE_LINK_UNREAD_FILES))));
        workspaceObject.setFoldersLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(WORKSPACE_LINK_FOLDERS))));
        workspaceObject.setTimelineLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(WORKSPACE_LINK_TIMELINE))));
        workspaceObject.setIncomingfileslinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(WORKSPACE_LINK_INCOMING_FILES))));
        workspaceObject.setOutgoingfileslinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(WORKSPACE_LINK_OUTGOING_FILES))));
        workspaceObject.setSettingsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(WORKSPACE_LINK_SETTINGS_FILES))));
        workspaceObject.setWorkspaceLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(WORKSPACE_LINK_WORKSPACES))));
        workspaceObject.setResourceId(cursor.getString(cursor.getColumnIndex(WORKSPACE_RESOURCE_ID)));
        workspaceObject.setIsOrgTeamFolder(cursor.getInt(cursor.getColumnIndex(WORKSPACE_IS_ORG_TEAM_FOLDER)) != 0);
        workspaceObject.setLinksoflinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(WORKSPACE_LINKS_OF_LINKS))));

        workspaceObject.setIsAppAssociated(cursor.getInt(cursor.getColumnIndex(WORKSPACE_IS_APP_ASSOCIATED)) != 0);
        workspaceObject.setIsAppOwned(cursor.getInt(cursor.getColumnIndex(WORKSPACE_IS_APP_OWNED)) != 0);
        workspaceObject.setStatus(cursor.getInt(cursor.getColumnIndex(WORKSPACE_STATUS)));
        workspaceObject.setGroupsCount(cursor.getLong(cursor.getColumnIndex(WORKSPACE_GROUPS_COUNT)));

        workspaceObject.setAppEntityLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(WORKSPACE_LINK_APP_ENTITY))));
        workspaceObject.setAppDataLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(WORKSPACE_LINK_APP_DATA))));
        workspaceObject.setIsPinned(cursor.getInt(cursor.getColumnIndex(IS_PINNED)) != 0);

        return workspaceObject;
    }

    public static synchronized String getWorkspaceName(String workspaceID) {

        String workspaceName = (String) DataBaseManager.getInstance().getColumnValue(WORKSPACE_NAME, TABLE_WORKSPACE_INFO, WORKSPACE_ID, workspaceID, 3);

        return workspaceName;
    }

    public static synchronized long getSelectedWorkSpaceItemCount(String workspaceID) {

        long count = 0;
        if (workspaceID == null) {
            Logger.INSTANCE.print("-----Check WorkSpaceLoader getSelectedWorkSpaceItemCount NULL-------", "----WorkSpaceLoader----", 1);
            return -1;
        } else if (workspaceID.isEmpty() || workspaceID.equalsIgnoreCase("-1")) {
            Logger.INSTANCE.print("-----Check WorkSpaceLoader getSelectedWorkSpaceItemCount Empty-------", "----WorkSpaceLoader----", 1);
            return -1;
        } else {
            Logger.INSTANCE.print("-----Check WorkSpaceLoader getSelectedWorkSpaceItemCount:" + workspaceID, "----WorkSpaceLoader----", 1);
            String selection = WORKSPACE_ID + " = ?";
            String[] selectionArgs = {workspaceID};
            count = DataBaseManager.getInstance().queryNumberOfEntriesForId(TABLE_WORKSPACE_INFO, selection, selectionArgs);

        }
        return count;
    }


    public static int getWorkSpaceUnreadCount(String teamId) {
        int count = -1;
        Cursor mCursor = null;
        try {
            String query = "";
            String[] args = null;
            if (teamId != null && !teamId.isEmpty()) {
                query = "select sum (" + WORKSPACE_UNREAD_COUNT + ") from " + TABLE_WORKSPACE_INFO +
                        " where " + WORKSPACE_IS_PARTOF + " =1" + " and " + WORKSPACE_PARENT_ID + "=?";
                args = new String[]{teamId};
            } else {
                query = "select sum (" + WORKSPACE_UNREAD_COUNT + ") from " + TABLE_WORKSPACE_INFO +
                        " where " + WORKSPACE_IS_PARTOF + " =1 ";
            }
            mCursor = DataBaseManager.getInstance().getDatabase().rawQuery(query, args);
            mCursor.moveToFirst();
            count = mCursor.getInt(0);

        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check WorkSpaceLoader getWorkSpaceUnreadCount Exception:" + e, "", 3);
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check WorkSpaceLoader getWorkSpaceUnreadCount:" + count, "", 3);
        return count;
    }

    public static synchronized boolean getDownloadCapabilities(String workspaceId) {


        int canDownloadFiles = 0;
        if (workspaceId == null) {
            Logger.INSTANCE.print("-----Check WorkSpaceLoader getDownloadCapabilities NULL-------", "----WorkSpaceLoader----", 1);
            return false;
        } else if (workspaceId.isEmpty() || workspaceId.equalsIgnoreCase("-1")) {
            Logger.INSTANCE.print("-----Check WorkSpaceLoader getDownloadCapabilities Empty-------", "----WorkSpaceLoader----", 1);
            return false;
        } else {
            String query1 = "select " + CAN_DOWNLOAD_FILES + " from " + TABLE_WORKSPACE_INFO + " where " + WORKSPACE_ID + " =? ";

            Logger.INSTANCE.print("-----Check WorkSpaceLoader getDownloadCapabilities query:" + query1, "", 3);
            Cursor mCursor = DataBaseManager.getInstance().getDatabase().rawQuery(query1, new String[]{workspaceId});
            try {
                if (mCursor.getCount() > 0) {
                    if (mCursor.moveToFirst()) {
                        canDownloadFiles = (mCursor.getInt(0));
                    }
                }
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check WorkSpaceLoader getDownloadCapabilities Exception:" + e, "", 3);
            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
            }

        }
        Logger.INSTANCE.print("-----Check WorkSpaceLoader getDownloadCapabilities:" + canDownloadFiles + ":" + workspaceId, "", 3);
        return canDownloadFiles == 0 ? false : true;
    }

    public static boolean isUserJoinedInAnyWorkSpace() {
        SQLiteDatabase db = DataBaseManager.getInstance().getDatabase();
        if (null == db) {
            return false;
        }
        String selection = "select count(" + WORKSPACE_ID + ") " + " from " + TABLE_WORKSPACE_INFO + " where " + WORKSPACE_IS_PARTOF + " = " + 1;

        String teamId = (ZDocsPreference.instance.getPreferredTeamID() != null ? ZDocsPreference.instance.getPreferredTeamID() : (ZDocsUserPreference.instance.getOrganizationID() != null ? ZDocsUserPreference.instance.getOrganizationID() : ""));
        selection += " and " + WORKSPACE_PARENT_ID + " = ?";

        Cursor mCursor = DataBaseManager.getInstance().getDatabase().rawQuery(selection, new String[]{teamId});
        int count = 0;
        try {
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    count = mCursor.getInt(0);
                }
            }
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check WorkSpaceLoader isUserJoinedInAnyWorkSpace Exception:" + e, "", 3);

        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        Logger.INSTANCE.print("-----Check WorkSpaceLoader isUserJoinedInAnyWorkSpace:" + count, "", 3);
        if (count == 0)
            return false;
        return true;
    }

    public static int getJointedWorkspaceCount(String teamID) {
        SQLiteDatabase db = DataBaseManager.getInstance().getDatabase();
        int count = 0;
        Cursor mCursor = null;
        String query = "SELECT COUNT (*) FROM " + TABLE_WORKSPACE_INFO + " WHERE " + WORKSPACE_PARENT_ID + " =? AND " +
                WORKSPACE_IS_PARTOF + " = ? ";

        mCursor = db.rawQuery(query, new String[]{teamID,"1"});
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                count = mCursor.getInt(0);
            }
            mCursor.close();
        }
        Logger.INSTANCE.print("-----Check WorkSpaceLoader getJointedWorkspaceCount:" + count, "", 3);
        return count;
    }

    public static int getTeamFolderUnreadCount(String workspaceID) {
        SQLiteDatabase db = DataBaseManager.getInstance().getDatabase();
        int count = 0;
        Cursor mCursor = null;
        if (db != null) {
            String query1 = "select " + WORKSPACE_UNREAD_COUNT + " from " + TABLE_WORKSPACE_INFO + " where " + WORKSPACE_ID + " =? ";

            mCursor = DataBaseManager.getInstance().getDatabase().rawQuery(query1, new String[]{workspaceID});
            if (mCursor != null) {
                if (mCursor.getCount() > 0) {
                    mCursor.moveToFirst();
                    count = mCursor.getInt(0);
                }
                mCursor.close();
            }
        }
        Logger.INSTANCE.print("-----Check WorkSpaceLoader DP getTeamFolderUnreadCount:" + count, "", 3);
        return count;
    }

    public static void updateTeamFolderUnreadCount(Files files) {
        if (files != null && files.getLibraryId() != null) {
            String workspaceId = files.getLibraryId();
            if (ZDocsPreference.instance.getPrivateSpaceID() != null && ZDocsPreference.instance.getPrivateSpaceID().equalsIgnoreCase(workspaceId)) {
                Logger.INSTANCE.print("-----Check WorkSpaceLoader DP updateTeamFolderUnreadCount getPrivateSpaceID-----", "", 3);
                return;
            }
            if (files.getIsUnread() == true) {
                int count = getTeamFolderUnreadCount(workspaceId);
                Logger.INSTANCE.print("-----Check WorkSpaceLoader DP updateTeamFolderUnreadCount:" + count, "", 3);
                if (count > 0) {
                    String whereClause = WORKSPACE_ID + " = ? ";
                    String[] whereArgs = {workspaceId};
                    DataBaseManager.getInstance().updateSingleIntRecord(TABLE_WORKSPACE_INFO, WORKSPACE_UNREAD_COUNT, count - 1, whereClause, whereArgs);

                }
            }
        }

    }

    public static void updateTeamFolderUnreadCount(FileInfo files) {
        if (files != null && files.getFileAttributes() != null && files.getFileAttributes().getLibraryId() != null) {
            String workspaceId = files.getFileAttributes().getLibraryId();
            if (ZDocsPreference.instance.getPrivateSpaceID() != null && ZDocsPreference.instance.getPrivateSpaceID().equalsIgnoreCase(workspaceId)) {
                Logger.INSTANCE.print("-----Check WorkSpaceLoader DP updateTeamFolderUnreadCount getPrivateSpaceID-----", "", 3);
                return;
            }
            if (Boolean.TRUE.equals(files.getFileAttributes().isUnread())) {
                int count = getTeamFolderUnreadCount(workspaceId);
                Logger.INSTANCE.print("-----Check WorkSpaceLoader DP updateTeamFolderUnreadCount:" + count, "", 3);
                if (count > 0) {
                    String whereClause = WORKSPACE_ID + " = ? ";
                    String[] whereArgs = {workspaceId};
                    DataBaseManager.getInstance().updateSingleIntRecord(TABLE_WORKSPACE_INFO, WORKSPACE_UNREAD_COUNT, count - 1, whereClause, whereArgs);

                }
            }


        }

    }

    public static synchronized Integer isOrgFolder(String workspaceId) {
        return (Integer) DataBaseManager.getInstance().getColumnValue(WORKSPACE_IS_ORG_TEAM_FOLDER, TABLE_WORKSPACE_INFO, WORKSPACE_ID, workspaceId, 1);
    }

}
