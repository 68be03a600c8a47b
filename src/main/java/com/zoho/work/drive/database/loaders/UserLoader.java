/*
 * Stores user records in a local user table, reads them back as User objects, and fetches the
 * current user from the remote drive API when no local copy exists. Every write goes through
 * getContentValuesToInsert, which flattens a User, its capabilities, view preferences, link
 * objects and storage info into one row. Every read goes through userFromCursor, which rebuilds
 * the User from the columns named in userProjection. Inserts go through the content resolver on an
 * RxJava io thread. API lookups get a connector from WorkDriveApiHelper, fetch on io, and report
 * to an IDocsUserListener on the main thread.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveRolesHandler;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.teamdrive.sdk.util.PreferredTeam;
import com.zoho.teamdrive.sdk.util.StorageInfo;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DbUtils;
import com.zoho.work.drive.database.DevicesLoader;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds only static members, so no instance is ever needed. Queries target
 * DocsDbContentProvider.URL_USER_INFO, or TABLE_USER_INFO through DataBaseManager. The column
 * constants double as ContentValues keys and as text inside selection strings such as USER_ZUID +
 * " == ? AND " + TEAM_AVAILABLE_USER_ID. Changing a constant's value therefore changes the schema
 * and those queries together.
 */
public class UserLoader {

    /**
     * Name of the single table that this class creates, queries and deletes from. CREATE_USER_INFO
     * builds its schema, and the DataBaseManager calls below pass it by name.
     */
    public static final String TABLE_USER_INFO = "table_user_info";

    /**
     * Identity and profile columns. USER_ID is the primary key. USER_ZUID is the column that most
     * lookups below match against the logged-in id taken from ZDocsUserPreference.
     */
    public static final String USER_ID = "userId";
    public static final String USER_PREFERRED_VIEW = "preferredView";
    public static final String USER_EDITION = "userEdition";
    public static final String USER_IS_PERSONAL_EXIST = "isPersonalExist";
    public static final String USER_ZUID = "userZUID";
    public static final String USER_EMAIL_ID = "emailId";
    public static final String USER_DISPLAY_NAME = "displayName";
    public static final String USER_PREFERRED_TEAM_ID = "preferredTeamId";
    public static final String USER_ROLE_ID = "roleId";
    public static final String USER_SHARED_TO = "sharedTo";
    public static final String USER_AVATAR_URL = "avatarUrl";
    public static final String USER_ENTERPRISE_ZSOID = "enterpriseZsoid";
    public static final String USER_STATUS = "userStatus";
    public static final String USER_CATEGORY_ID = "categoryId";
    public static final String USER_IS_UNREAD_MY_SPACE = "isUnreadMyspace";
    public static final String USER_UNREAD_COUNT_MY_SPACE = "unreadCountMyspace";
    public static final String USER_TYPE = "userType";
    public static final String USER_IS_NEW_UI_ENABLE = "isNewuiEnable";
    public static final String USER_LAST_LOGIN_TIME_MILLISEC = "lastLoginTimeInMillisecond";
    public static final String USER_LAST_LOGIN_TIME = "lastLoginTime";
    public static final String USER_RE_INVITE = "reinvite";
    public static final String PREFERRED_TEAM_ID = "preferred_team_id";
    public static final String PREFERRED_MYSPACE_ID = "preferred_myspace_id";
    /**
     * Capability flag columns, each an INTEGER defaulting to 0. getContentValuesToInsert writes 1
     * only for a flag that is true, and userFromCursor turns the stored number back into a
     * boolean.
     */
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
    public static final String CAN_CREATE_TASK = "canCreateTask";
    public static final String CAN_LABEL = "canLabel";
    public static final String CAN_ACCESS_MY_FOLDER = "canAccessMyfolder";
    public static final String CAN_BROWSE_WORKSPACE  = "canBrowseWorkspace";
    public static final String CAN_MANAGE_LABEL  = "canManageLabel";
    public static final String CAN_MANAGE_TASK  = "canManageTask";
    public static final String CAN_SHARE_SUPPORT  = "canShareSupport";
    public static final String ALLOWED_MY_SPACE_STORAGE  = "allowedMyspaceStorage";
    public static final String IS_EXTERNAL_SHARED_ENABLED_FOR_MY_FOLDER  = "isExternalShareEnabledForMyFolders";
    public static final String CAN_ADD_MEMBERS = "canAddMembers";
    public static final String CAN_HAVE_ORG_TEMPLATES  = "canHaveOrgTemplates";
    public static final String CAN_SYNC  = "canSync";
    public static final String CAN_CREATE_TEAM  = "canCreateTeam";
    public static final String CAN_IS_ADMIN = "isAdmin";
    public static final String IS_ORG_TEMPLATE_ADMIN  = "isOrgTemplateAdmin";
    public static final String CAN_DIASSOCIATE = "canDiassociate";
    public static final String CAN_SNOOZE = "canSnooze";

    /**
     * Per-listing view preference columns, four per listing: sort by, sort order, filter and
     * layout. Each group of four maps to one ViewPreferenceInfo on the User and is written only
     * when that object is non-null.
     */
    public static final String USER_FILES_VIEW_SORT_BY_PREF = "user_files_view_sort_by_pref";
    public static final String USER_FILES_VIEW_SORT_ORDER_PREF = "user_files_view_sort_order_pref";
    public static final String USER_FILES_VIEW_FILTERED_BY_PREF = "user_files_view_filtered_by_pref";
    public static final String USER_FILES_VIEW_LAYOUT_PREF = "user_files_view_layout_pref";
    public static final String USER_FAVORITE_FILES_VIEW_SORT_BY_PREF = "user_favorite_files_view_sort_by_pref";
    public static final String USER_FAVORITE_FILES_VIEW_SORT_ORDER_PREF = "user_favorite_files_view_sort_order_pref";
    public static final String USER_FAVORITE_FILES_VIEW_FILTERED_BY_PREF = "user_favorite_files_view_filtered_by_pref";
    public static final String USER_FAVORITE_FILES_VIEW_LAYOUT_PREF = "user_favorite_files_view_layout_pref";
    public static final String USER_INCOMING_FILES_VIEW_SORT_BY_PREF = "user_incoming_files_view_sort_by_pref";
    public static final String USER_INCOMING_FILES_VIEW_SORT_ORDER_PREF = "user_incoming_files_view_sort_order_pref";
    public static final String USER_INCOMING_FILES_VIEW_FILTERED_BY_PREF = "user_incoming_files_view_filtered_by_pref";
    public static final String USER_INCOMING_FILES_VIEW_LAYOUT_PREF = "user_incoming_files_view_layout_pref";
    public static final String USER_OUTGOING_FILES_VIEW_SORT_BY_PREF = "user_outgoing_files_view_sort_by_pref";
    public static final String USER_OUTGOING_FILES_VIEW_SORT_ORDER_PREF = "user_outgoing_files_view_sort_order_pref";
    public static final String USER_OUTGOING_FILES_VIEW_FILTERED_BY_PREF = "user_outgoing_files_view_filtered_by_pref";
    public static final String USER_OUTGOING_FILES_VIEW_LAYOUT_PREF = "user_outgoing_files_view_layout_pref";
    public static final String USER_TRASHED_FILES_VIEW_SORT_BY_PREF = "user_trashed_files_view_sort_by_pref";
    public static final String USER_TRASHED_FILES_VIEW_SORT_ORDER_PREF = "user_trashed_files_view_sort_order_pref";
    public static final String USER_TRASHED_FILES_VIEW_FILTERED_BY_PREF = "user_trashed_files_view_filtered_by_pref";
    public static final String USER_TRASHED_FILES_VIEW_LAYOUT_PREF = "user_trashed_files_view_layout_pref";
    public static final String VIEW_PREF_SORT_BY_PREF = "viewPref_sort_by_pref";
    public static final String VIEW_PREF_SORT_ORDER_PREF = "viewPref_sort_order_pref";
    public static final String VIEW_PREF_FILTERED_BY_PREF = "viewPref_filtered_by_pref";
    public static final String VIEW_PREF_LAYOUT_PREF = "viewPref_layout_pref";

    /**
     * Four columns for the labeled-files view preference. They are filled from the User's
     * labeledfiles_view_pref field directly rather than through a getter, and read back into that
     * field the same way.
     */
    public static final String LABEL_VIEW_PREF_SORT_BY = "label_viewPref_sort_by";
    public static final String LABEL_VIEW_PREF_SORT_ORDER = "label_viewPref_sort_order";
    public static final String LABEL_VIEW_PREF_FILTERED_BY = "label_viewPref_filtered_by";
    public static final String LABEL_VIEW_PREF_LAYOUT = "label_viewPref_layout";

    /**
     * Link columns. Each holds the text that DbUtils.createLinksJsonString produces from a links
     * object, and userFromCursor turns that text back into an object with DbUtils.setLinksObject.
     */
    public static final String USER_LINK_TEAMS = "teamLinks";
    public static final String USER_LINK_ENTERPRISE = "enterpriseLinks";
    public static final String USER_LINK_FAVOURITE_FILES = "favoritedLinks";
    public static final String USER_LINK_UNREAD_FILES = "unreadLinks";
    public static final String USER_LINK_COLLABORATORS = "collaboratorsLinks";
    public static final String USER_LINK_RECORDS = "recordsLinks";
    public static final String USER_LINK_RECENT_FILES = "recentLinks";
    public static final String USER_LINK_CONTACTS = "contactsLinks";
    public static final String USER_LINK_PRIVATE_SPACE = "privateSpaceLinks";
    public static final String USER_LINK_RECORD_SUGGESTIONS = "recordsuggestionsLinks";
    public static final String USER_LINK_USERS = "users";
    public static final String USER_LINK_GROUPS = "groupsLinks";
    public static final String USER_LINK_NOTIFICATION = "notificationLinks";
    public static final String USER_LINK_LICENSE = "licenseLinks";
    /**
     * Scope column holding the id passed as teamID to the insert methods. Callers pass a team id,
     * an organization id, an enterprise id or the user's own id. Lookups pair it with USER_ZUID;
     * getUserSlashMe matches the value -1 and getLoggedInUserObject excludes it.
     */
    public static final String TEAM_AVAILABLE_USER_ID = "team_available_user_id";
    public static final String IS_SYNC_ENABLED = "isSyncEnabled";
    public static final String IS_MOBILE_ENABLED = "isMobileEnabled";
    public static final String CONNECTED_DEVICES = "connectedDevices";
    public static final String DEVICES_LINKS = "devicesLinks";
    public static final String INVITED_TIME = "invitedTime";
    public static final String MEMBER_TYPE = "memberType";
    public static final String EXPIRY_TIME_MILLISEC = "expiryDateInMillis";
    public static final String HAS_MY_FOLDER = "hasMyfolder";

    public static final String LINK_WORKSPACES = "workspaces";
    public static final String LINK_INCOMING_FILES = "incomingfiles";
    public static final String LINK_INCOMING_FOLDERS = "incomingfolders";
    public static final String ORGANIZATION_LINK = "organizationLinks";
    public static final String NOTIFY = "notify";
    public static final String IS_FORCE_ADD = "isForceAdd";
    public static final String APP_NAMES = "appNames";
    public static final String LABELED_FILES_LINKS = "labeledFilesLinks";
    public static final String LABELS_LINKS = "labelsLinks";
    public static final String CURRENT_USER_LINKS = "currentusersLinks";


    /**
     * Storage columns copied from the User's StorageInfo. The two byte counts are read back with
     * getLong and the other four as strings. isUploadLimitReached compares the used byte count
     * with the allowed quota.
     */
    public static final String STORAGE_SIZE = "storage_size";
    public static final String STORAGE_USED = "storage_used";
    public static final String STORAGE_FILES_COUNT = "storage_files_count";
    public static final String STORAGE_FOLDERS_COUNT = "storage_folders_count";
    public static final String STORAGE_SIZE_IN_BYTES = "storage_size_in_bytes";
    public static final String STORAGE_USED_IN_BYTES = "storage_used_in_bytes";

    /**
     * Personal user fetched by getPersonalCurrentUserObjectFromAPI. It is set in the chain's first
     * doOnSuccess and read by the third flatMap to pick the personal organization. That read only
     * sees the right user because the chain runs these steps in order.
     */
    private static User mPersonalUserObject = null;
    /**
     * Organization picked in getPersonalCurrentUserObjectFromAPI. Its id becomes the scope for the
     * second insert of the current user, and onSuccess skips that insert when the organization or
     * its id is null.
     */
    private static Organization mPersonalOrganization = null;
    /**
     * Set to true when getEnterpriseCurrentUserFromDB or getEnterpriseCurrentUser hands a user
     * from the database to the listener. The API callbacks in getEnterpriseCurrentUser call the
     * listener only while it is true. Nothing in this class sets it back to false, so after the
     * first cached hit it stays true for the rest of the process.
     */
    private static boolean isCurrentUserPassed = false;

    /**
     * Schema of the user table. USER_ID is the TEXT primary key, so the table holds one row per
     * user id. Capability and boolean columns default to 0, except HAS_MY_FOLDER, which defaults
     * to 1. A row stored without that value therefore reads back as having a my-folder. Numeric
     * values such as the unread count, last-login time, invited time and expiry time are TEXT
     * columns.
     */
    public static final String CREATE_USER_INFO = "CREATE TABLE " + TABLE_USER_INFO
            + "("
            + USER_ID + " TEXT PRIMARY KEY not null,"
            + TEAM_AVAILABLE_USER_ID + " TEXT,"
            + USER_PREFERRED_VIEW + " TEXT,"
            + USER_EDITION + " TEXT,"
            + USER_IS_PERSONAL_EXIST + " TEXT,"
            + USER_ZUID + " TEXT,"
            + USER_EMAIL_ID + " TEXT,"
            + USER_DISPLAY_NAME + " TEXT,"
            + USER_PREFERRED_TEAM_ID + " TEXT,"
            + USER_ROLE_ID + " INTEGER,"
            + USER_SHARED_TO + " TEXT,"
            + USER_AVATAR_URL + " TEXT,"
            + USER_ENTERPRISE_ZSOID + " TEXT,"
            + USER_STATUS + " TEXT,"
            + USER_CATEGORY_ID + " TEXT,"
            + USER_IS_UNREAD_MY_SPACE + " INTEGER,"
            + USER_UNREAD_COUNT_MY_SPACE + " TEXT,"
            + USER_TYPE + " INTEGER,"
            + USER_IS_NEW_UI_ENABLE + " INTEGER,"
            + USER_LAST_LOGIN_TIME_MILLISEC + " TEXT,"
            + USER_LAST_LOGIN_TIME + " TEXT,"
            + USER_RE_INVITE + " INTEGER,"
            + PREFERRED_TEAM_ID + " TEXT,"
            + PREFERRED_MYSPACE_ID + " TEXT,"
            + CAN_ADD_MEMBER + " INTEGER default 0,"
            + CAN_CREATE_WORKSPACE + " INTEGER default 0,"
            + CAN_CREATE_PUBLIC_WORKSPACE + " INTEGER default 0,"
            + CAN_READ + " INTEGER default 0,"
            + CAN_SHARE + " INTEGER default 0,"
            + CAN_REMOVE_SHARE + " INTEGER default 0,"
            + CAN_DELETE + " INTEGER default 0,"
            + CAN_EDIT + " INTEGER default 0,"
            + CAN_CREATE_FILES + " INTEGER default 0,"
            + CAN_UPLOAD_FILES + " INTEGER default 0,"
            + CAN_TRASH + " INTEGER default 0,"
            + CAN_RENAME + " INTEGER default 0,"
            + CAN_RESTORE + " INTEGER default 0,"
            + CAN_COPY + " INTEGER default 0,"
            + CAN_MOVE + " INTEGER default 0,"
            + CAN_ZIP + " INTEGER default 0,"
            + CAN_DOWNLOAD + " INTEGER default 0,"
            + CAN_EMAIL_ATTACHMENT + " INTEGER default 0,"
            + CAN_CHECK_OUT + " INTEGER default 0,"
            + CAN_CANCEL_CHECK_OUT + " INTEGER default 0,"
            + CAN_CHECK_IN + " INTEGER default 0,"
            + CAN_READ_COMMENT + " INTEGER default 0,"
            + CAN_CREATE_COMMENT + " INTEGER default 0,"
            + CAN_DELETE_COMMENT + " INTEGER default 0,"
            + CAN_EDIT_COMMENT + " INTEGER default 0,"
            + CAN_REPLY_TO_COMMENT + " INTEGER default 0,"
            + CAN_PUBLISH + " INTEGER default 0,"
            + CAN_TRASH_FILES + " INTEGER default 0,"
            + CAN_SHARE_FILES + " INTEGER default 0,"
            + CAN_LEAVE + " INTEGER default 0,"
            + CAN_CREATE_GROUP + " INTEGER default 0,"
            + CAN_FAVOURITE + " INTEGER default 0,"
            + CAN_MANAGE + " INTEGER default 0,"
            + CAN_DISCARD_CHECK_OUT + " INTEGER default 0,"
            + CAN_JOIN + " INTEGER default 0,"
            + CAN_DOWNLOAD_FILES + " INTEGER default 0,"
            + CAN_CREATE_TASK + " INTEGER default 0,"
            + CAN_LABEL + " INTEGER default 0,"
            + CAN_ACCESS_MY_FOLDER + " INTEGER default 0,"
            + CAN_BROWSE_WORKSPACE + " INTEGER default 0,"
            + CAN_MANAGE_LABEL + " INTEGER default 0,"
            + CAN_MANAGE_TASK + " INTEGER default 0,"
            + USER_FILES_VIEW_SORT_BY_PREF + " TEXT,"
            + USER_FILES_VIEW_SORT_ORDER_PREF + " TEXT,"
            + USER_FILES_VIEW_FILTERED_BY_PREF + " TEXT,"
            + USER_FILES_VIEW_LAYOUT_PREF + " TEXT,"
            + USER_FAVORITE_FILES_VIEW_SORT_BY_PREF + " TEXT,"
            + USER_FAVORITE_FILES_VIEW_SORT_ORDER_PREF + " TEXT,"
            + USER_FAVORITE_FILES_VIEW_FILTERED_BY_PREF + " TEXT,"
            + USER_FAVORITE_FILES_VIEW_LAYOUT_PREF + " TEXT,"
            + USER_INCOMING_FILES_VIEW_SORT_BY_PREF + " TEXT,"
            + USER_INCOMING_FILES_VIEW_SORT_ORDER_PREF + " TEXT,"
            + USER_INCOMING_FILES_VIEW_FILTERED_BY_PREF + " TEXT,"
            + USER_INCOMING_FILES_VIEW_LAYOUT_PREF + " TEXT,"
            + USER_OUTGOING_FILES_VIEW_SORT_BY_PREF + " TEXT,"
            + USER_OUTGOING_FILES_VIEW_SORT_ORDER_PREF + " TEXT,"
            + USER_OUTGOING_FILES_VIEW_FILTERED_BY_PREF + " TEXT,"
            + USER_OUTGOING_FILES_VIEW_LAYOUT_PREF + " TEXT,"
            + USER_TRASHED_FILES_VIEW_SORT_BY_PREF + " TEXT,"
            + USER_TRASHED_FILES_VIEW_SORT_ORDER_PREF + " TEXT,"
            + USER_TRASHED_FILES_VIEW_FILTERED_BY_PREF + " TEXT,"
            + USER_TRASHED_FILES_VIEW_LAYOUT_PREF + " TEXT,"
            + USER_LINK_FAVOURITE_FILES + " TEXT,"
            + VIEW_PREF_SORT_BY_PREF + " TEXT,"
            + VIEW_PREF_SORT_ORDER_PREF + " TEXT,"
            + VIEW_PREF_FILTERED_BY_PREF + " TEXT,"
            + VIEW_PREF_LAYOUT_PREF + " TEXT,"
            + USER_LINK_TEAMS + " TEXT,"
            + USER_LINK_ENTERPRISE + " TEXT,"
            + USER_LINK_UNREAD_FILES + " TEXT,"
            + USER_LINK_COLLABORATORS + " TEXT,"
            + USER_LINK_RECORDS + " TEXT,"
            + USER_LINK_RECENT_FILES + " TEXT,"
            + USER_LINK_CONTACTS + " TEXT,"
            + USER_LINK_PRIVATE_SPACE + " TEXT,"
            + USER_LINK_RECORD_SUGGESTIONS + " TEXT,"
            + USER_LINK_USERS + " TEXT,"
            + USER_LINK_GROUPS + " TEXT,"
            + USER_LINK_NOTIFICATION + " TEXT,"
            + USER_LINK_LICENSE + " TEXT,"
            + IS_SYNC_ENABLED + " INTEGER default 0,"
            + IS_MOBILE_ENABLED + " INTEGER default 0,"
            + CONNECTED_DEVICES + " INTEGER,"
            + DEVICES_LINKS + " TEXT,"
            + INVITED_TIME + " TEXT,"
            + MEMBER_TYPE + " INTEGER,"
            + EXPIRY_TIME_MILLISEC + " TEXT,"
            + HAS_MY_FOLDER + " INTEGER default 1,"
            + LINK_WORKSPACES + " TEXT,"
            + LINK_INCOMING_FILES + " TEXT,"
            + LINK_INCOMING_FOLDERS + " TEXT,"
            + ORGANIZATION_LINK + " TEXT,"
            + NOTIFY + " INTEGER default 0,"
            + IS_FORCE_ADD + " INTEGER default 0,"
            + APP_NAMES + " TEXT,"
            + LABELED_FILES_LINKS + " TEXT,"
            + LABELS_LINKS + " TEXT,"
            + CURRENT_USER_LINKS + " TEXT,"
            + CAN_SHARE_SUPPORT + " INTEGER default 0,"
            + CAN_ADD_MEMBERS + " INTEGER default 0,"
            + CAN_HAVE_ORG_TEMPLATES + " INTEGER default 0,"
            + CAN_SYNC + " INTEGER default 0,"
            + CAN_CREATE_TEAM + " INTEGER default 0,"
            + CAN_IS_ADMIN + " INTEGER default 0,"
            + CAN_DIASSOCIATE + " INTEGER default 0,"
            + CAN_SNOOZE + " INTEGER default 0,"
            + LABEL_VIEW_PREF_SORT_BY + " TEXT,"
            + LABEL_VIEW_PREF_SORT_ORDER + " TEXT,"
            + LABEL_VIEW_PREF_FILTERED_BY + " TEXT,"
            + LABEL_VIEW_PREF_LAYOUT + " TEXT,"
            + IS_ORG_TEMPLATE_ADMIN + " INTEGER default 0,"
            + IS_EXTERNAL_SHARED_ENABLED_FOR_MY_FOLDER +  " INTEGER default 0,"
            + ALLOWED_MY_SPACE_STORAGE + " INTEGER,"
            + STORAGE_SIZE + " TEXT,"
            + STORAGE_USED + " TEXT,"
            + STORAGE_FILES_COUNT + " TEXT,"
            + STORAGE_FOLDERS_COUNT + " TEXT,"
            + STORAGE_SIZE_IN_BYTES + " TEXT,"
            + STORAGE_USED_IN_BYTES + " TEXT"
            + ");";

    /**
     * Columns requested by every query and by the CursorLoader here. userFromCursor finds each
     * column by name with getColumnIndex, which returns -1 for a column missing from this array. A
     * column added to CREATE_USER_INFO and read in userFromCursor must therefore also be added
     * here.
     */
    public static String[] userProjection = {USER_ID, USER_PREFERRED_VIEW, USER_EDITION
            , USER_IS_PERSONAL_EXIST, USER_ZUID, USER_EMAIL_ID, USER_DISPLAY_NAME, USER_PREFERRED_TEAM_ID
            , USER_ROLE_ID, USER_SHARED_TO, USER_AVATAR_URL, USER_ENTERPRISE_ZSOID
            , USER_STATUS, USER_CATEGORY_ID, USER_IS_UNREAD_MY_SPACE, USER_UNREAD_COUNT_MY_SPACE
            , USER_TYPE, USER_IS_NEW_UI_ENABLE, USER_LAST_LOGIN_TIME_MILLISEC, USER_LAST_LOGIN_TIME
            , USER_RE_INVITE, PREFERRED_TEAM_ID, PREFERRED_MYSPACE_ID, CAN_ADD_MEMBER, CAN_CREATE_WORKSPACE, CAN_CREATE_PUBLIC_WORKSPACE
            , CAN_READ, CAN_SHARE, CAN_REMOVE_SHARE, CAN_DELETE, CAN_EDIT, CAN_CREATE_FILES, CAN_UPLOAD_FILES, CAN_TRASH, CAN_RENAME
            , CAN_RESTORE, CAN_COPY, CAN_MOVE, CAN_ZIP ,CAN_DOWNLOAD, CAN_EMAIL_ATTACHMENT, CAN_CHECK_OUT, CAN_CANCEL_CHECK_OUT, CAN_CHECK_IN
            , CAN_READ_COMMENT, CAN_CREATE_COMMENT, CAN_DELETE_COMMENT, CAN_EDIT_COMMENT, CAN_REPLY_TO_COMMENT, CAN_PUBLISH
            , CAN_TRASH_FILES, CAN_SHARE_FILES, CAN_LEAVE, CAN_CREATE_GROUP, CAN_FAVOURITE, CAN_MANAGE, CAN_DISCARD_CHECK_OUT, CAN_JOIN,
            CAN_DOWNLOAD_FILES,CAN_CREATE_TASK,CAN_LABEL,CAN_ACCESS_MY_FOLDER,CAN_BROWSE_WORKSPACE,CAN_MANAGE_LABEL,CAN_MANAGE_TASK
            , USER_FILES_VIEW_SORT_BY_PREF, USER_FILES_VIEW_SORT_ORDER_PREF, USER_FILES_VIEW_FILTERED_BY_PREF, USER_FILES_VIEW_LAYOUT_PREF
            , USER_FAVORITE_FILES_VIEW_SORT_BY_PREF, USER_FAVORITE_FILES_VIEW_SORT_ORDER_PREF, USER_FAVORITE_FILES_VIEW_FILTERED_BY_PREF
            , USER_FAVORITE_FILES_VIEW_LAYOUT_PREF, USER_INCOMING_FILES_VIEW_SORT_BY_PREF, USER_INCOMING_FILES_VIEW_SORT_ORDER_PREF,
            USER_INCOMING_FILES_VIEW_FILTERED_BY_PREF, USER_INCOMING_FILES_VIEW_LAYOUT_PREF
            , USER_OUTGOING_FILES_VIEW_SORT_BY_PREF, USER_OUTGOING_FILES_VIEW_SORT_ORDER_PREF, USER_OUTGOING_FILES_VIEW_FILTERED_BY_PREF
            , USER_OUTGOING_FILES_VIEW_LAYOUT_PREF, USER_TRASHED_FILES_VIEW_SORT_BY_PREF, USER_TRASHED_FILES_VIEW_SORT_ORDER_PREF
            , USER_TRASHED_FILES_VIEW_FILTERED_BY_PREF, USER_TRASHED_FILES_VIEW_LAYOUT_PREF, VIEW_PREF_SORT_BY_PREF
            , VIEW_PREF_SORT_ORDER_PREF, VIEW_PREF_FILTERED_BY_PREF, VIEW_PREF_LAYOUT_PREF, USER_LINK_TEAMS, USER_LINK_ENTERPRISE, USER_LINK_FAVOURITE_FILES
            , USER_LINK_UNREAD_FILES, USER_LINK_COLLABORATORS, USER_LINK_RECORDS, USER_LINK_RECENT_FILES, USER_LINK_CONTACTS
            , USER_LINK_PRIVATE_SPACE, USER_LINK_RECORD_SUGGESTIONS, USER_LINK_USERS, USER_LINK_GROUPS, USER_LINK_NOTIFICATION
            , USER_LINK_LICENSE,TEAM_AVAILABLE_USER_ID
            , IS_SYNC_ENABLED
            , IS_MOBILE_ENABLED
            , CONNECTED_DEVICES
            , DEVICES_LINKS
            , INVITED_TIME
            , MEMBER_TYPE
            , EXPIRY_TIME_MILLISEC
            , HAS_MY_FOLDER
            , LINK_WORKSPACES
            , LINK_INCOMING_FILES
            , LINK_INCOMING_FOLDERS
            , ORGANIZATION_LINK
            , NOTIFY
            , IS_FORCE_ADD
            , APP_NAMES
            , LABELED_FILES_LINKS
            , LABELS_LINKS
            , CURRENT_USER_LINKS
            , CAN_SHARE_SUPPORT
            , CAN_ADD_MEMBERS
            , CAN_HAVE_ORG_TEMPLATES
            , CAN_SYNC
            , CAN_CREATE_TEAM
            , CAN_IS_ADMIN
            , CAN_DIASSOCIATE
            , CAN_SNOOZE
            , LABEL_VIEW_PREF_SORT_BY
            , LABEL_VIEW_PREF_SORT_ORDER
            , LABEL_VIEW_PREF_FILTERED_BY
            , LABEL_VIEW_PREF_LAYOUT
            , IS_ORG_TEMPLATE_ADMIN
            , IS_EXTERNAL_SHARED_ENABLED_FOR_MY_FOLDER
            , ALLOWED_MY_SPACE_STORAGE
            , STORAGE_SIZE
            , STORAGE_USED
            , STORAGE_FILES_COUNT
            , STORAGE_FOLDERS_COUNT
            , STORAGE_SIZE_IN_BYTES
            , STORAGE_USED_IN_BYTES
            , TABLE_USER_INFO
    };

    /**
     * Returns the first user matching the selection, in USER_ID order, or null. The cursor is
     * turned into a list and get(0) is taken. An empty result throws IndexOutOfBoundsException,
     * and a null cursor makes getUserList throw NullPointerException at moveToPosition. Both are
     * caught and logged, so either case returns null. Example: USER_ID + " = ?" with an id not in
     * the table gives an empty list and a null return.
     */
    public static User getUserObject(String where, String[] whereArgs) {
        Cursor cursor = getCursor(where, whereArgs);
        User userObject = null;
        try {
            userObject = getUserList(cursor).get(0);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check UserLoader getUserObject Exception:" + e, "----UserLoader----", 1);
        }
        return userObject;
    }

    /**
     * Runs the query on the calling thread in USER_ID order. Returns null when the resolver gives
     * no cursor; otherwise returns the list built by getUserList(Cursor), which also closes the
     * cursor. A null where selects every stored user.
     */
    public static ArrayList<User> getUserList(String where, String[] whereArgs) {
        String sortOrder = USER_ID;
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_USER_INFO), userProjection, where, whereArgs, sortOrder);
        Logger.INSTANCE.print("-----Check UserLoader getUserList where:" + where, "----UserLoader----", 1);
        if (cursor != null) {
            Logger.INSTANCE.print("-----Check UserLoader getUserList:" + cursor, "----UserLoader----", 1);
            return getUserList(cursor);
        }
        return null;
    }

    /**
     * Same query as getUserList(String, String[]), but ordered by USER_ROLE_ID ascending. Users
     * stored without a positive role hold -1 in that column, so they sort before every user that
     * has a role.
     */
    public static ArrayList<User> getUserListSortByRole(String where, String[] whereArgs) {
        String sortOrder = USER_ROLE_ID + " ASC";
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_USER_INFO), userProjection, where, whereArgs, sortOrder);
        Logger.INSTANCE.print("-----Check UserLoader getUserList where:" + where, "----UserLoader----", 1);
        if (cursor != null) {
            Logger.INSTANCE.print("-----Check UserLoader getUserList:" + cursor, "----UserLoader----", 1);
            return getUserList(cursor);
        }
        return null;
    }

    /**
     * Cursor for getUserObject, with the same projection and USER_ID ordering. It may be null, and
     * getUserObject relies on its exception catch to handle that case.
     */
    private static Cursor getCursor(String where, String[] whereArgs) {
        String sortOrder = USER_ID;
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_USER_INFO), userProjection, where, whereArgs, sortOrder);
    }

    /**
     * Loader for observing the user table. The null sort order leaves row order to the provider's
     * default, unlike the USER_ID order used by the direct queries above.
     */
    public static CursorLoader getCursorLoader(Context context, String where, String[] whereArgs) {
        String sortOrder = null;
        return new CursorLoader(context, Uri.parse(DocsDbContentProvider.URL_USER_INFO), userProjection, where, whereArgs, sortOrder);
    }

    /**
     * Rewinds to before the first row, builds one User per row with userFromCursor, and closes the
     * cursor in finally. The caller must not use the cursor afterwards. Rewinding lets a cursor
     * that was already moved still be read from its first row. An exception on any row ends the
     * loop, and the list built so far is returned.
     */
    public static ArrayList<User> getUserList(Cursor cursor) {
        ArrayList<User> userList = new ArrayList<>();
        cursor.moveToPosition(-1);
        try {
            while (cursor.moveToNext()) {
                userList.add(userFromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check UserLoader getUserList Exception:" + e, "----UserLoader----", 1);
        } finally {
            if (!cursor.isClosed())
                cursor.close();
        }
        return userList;
    }

    /**
     * Schedules one insert of the user under teamID on an io thread and returns at once.
     * synchronized covers only building and subscribing the Completable; the insert runs later,
     * outside the lock. The action catches every exception, including a failure inside
     * getContentValuesToInsert, so onComplete runs even when the write fails. Whether an existing
     * row with the same USER_ID is replaced is decided by the content provider.
     */
    public static synchronized void insertOrUpdateUserObject(final User userObject, final String teamID) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                try {
                    // A null user is logged and skipped inside the action, so the Completable
                    // still completes normally.
                    if (userObject == null) {
                        Logger.INSTANCE.print("-----Check UserLoader insertOrUpdateUserObject Files NULL------", "----UserLoader----", 1);
                        return;
                    }
                    WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_USER_INFO), getContentValuesToInsert(userObject, teamID));

                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check UserLoader insertOrUpdateUserObject Exception:" + e, "----UserLoader----", 3);
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    // The disposable is not kept, so this write cannot be cancelled through
                    // BaseActivity.compositeDisposable, unlike the one scheduled by
                    // insertUserList.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("-----Check UserLoader insertOrUpdateUserObject onError:" + e, "----UserLoader----", 3);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns a lazy Single that, once subscribed, reads every row of the given cursor into Users
     * on an io thread and then closes the cursor. Like getUserList(Cursor), it rewinds first and
     * returns the rows read before any failure. The Single errors only when the cursor itself is
     * null, because moveToPosition runs outside the try. Nothing is read until someone subscribes,
     * so the caller must keep the cursor open until then.
     */
    public static Single<ArrayList<User>> getUserListCallBack(final Cursor cursor) {
        return Single.fromCallable(new Callable<ArrayList<User>>() {
            @Override
            public ArrayList<User> call() throws Exception {
                ArrayList<User> userArrayList = new ArrayList<>();
                cursor.moveToPosition(-1);
                try {
                    while (cursor.moveToNext()) {
                        userArrayList.add(userFromCursor(cursor));
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check UserLoader getUserList Exception:" + e, "----UserLoader----", 1);
                } finally {
                    if (!cursor.isClosed())
                        cursor.close();
                }
                Logger.INSTANCE.print("-----Check UserLoader getUserList Size:" + userArrayList.size(), "----UserLoader----", 1);
                return userArrayList;
            }
        }).subscribeOn(Schedulers.io());

    }

    /**
     * Converts every user to ContentValues and writes them with one bulkInsert on an io thread,
     * scoped to teamID. A null or empty list returns before anything is scheduled. The action has
     * no try block, so an exception from conversion or from bulkInsert reaches onError and is
     * logged there. Because bulkInsert runs only after the whole array is built, a conversion
     * failure part way through writes none of the batch.
     */
    public static synchronized void insertUserList(final List<User> userList, final String teamID, final int type) {
        if (userList == null || userList.size() == 0) {
            return;
        }
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                int size = userList.size();
                ContentValues[] valuesArr = new ContentValues[size];
                for (int i = 0; i < size; i++) {
                    valuesArr[i] = getContentValuesToInsert(userList.get(i), teamID);
                }
                WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_USER_INFO), valuesArr);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    // Adding the disposable to BaseActivity.compositeDisposable ties this pending
                    // write to that shared container. Disposing the container before the io work
                    // starts cancels the write.
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("-----Check UserLoader insertUserList onError:" + e, "----UserLoader----", 3);
                    }

                    @Override
                    public void onComplete() {
                        Logger.INSTANCE.print("-----Check UserLoader insertUserList onComplete--------", "----UserLoader----", 3);
                    }
                });
    }

    /**
     * Returns a lazy Completable: nothing is written until the caller subscribes, and the work
     * then runs on an io thread. A null or empty list is logged and completes without writing.
     * Conversion and bulkInsert failures are caught and logged inside the action, so the
     * Completable completes instead of erroring. A subscriber cannot tell a failed write from a
     * successful one. synchronized guards only the creation of the Completable.
     */
    public static synchronized Completable insertUserListCallBack(final List<User> filesList, final String teamID) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                try {
                    if (filesList == null) {
                        Logger.INSTANCE.print("-----Check UserLoader insertUserListCallBack Files NULL------", "----UserLoader----", 1);
                        return;
                    } else if (filesList.size() == 0) {
                        Logger.INSTANCE.print("-----Check UserLoader insertUserListCallBack Files 0-------", "----UserLoader----", 1);
                        return;
                    }
                    int size = filesList.size();
                    ContentValues[] valuesArr = new ContentValues[size];
                    for (int i = 0; i < size; i++) {
                        valuesArr[i] = getContentValuesToInsert(filesList.get(i), teamID);
                    }
                    WorkDriveApplication.Companion.getContentResolver().bulkInsert(Uri.parse(DocsDbContentProvider.URL_USER_INFO), valuesArr);

                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check UserLoader insertUserListCallBack Exception:" + e, "----UserLoader----", 3);
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Flattens one User into a row of the user table. As side effects, it stores the user's
     * devices through DevicesLoader and its record suggestions through AutoCompleteLoader. Most
     * keys are added only when the source value is non-null, so a null field stays absent and the
     * column default or NULL applies on insert. The insert methods call this on their io thread,
     * once per user in a batch, so the side writes also run there.
     */
    private static ContentValues getContentValuesToInsert(User userObject, String teamID) {
        ContentValues values = new ContentValues();

        if (userObject.getId() != null) {
            values.put(USER_ID, userObject.getId());
        }
        if (userObject.getPreferredView() != null) {
            values.put(USER_PREFERRED_VIEW, userObject.getPreferredView());
        }
        if (userObject.getEdition() != null) {
            values.put(USER_EDITION, userObject.getEdition());
        }
        if (userObject.getIsPersonalExist() != null) {
            values.put(USER_IS_PERSONAL_EXIST, userObject.getIsPersonalExist());
        }
        if (userObject.getZuid() != null) {
            values.put(USER_ZUID, userObject.getZuid());
        }
        if (userObject.getEmailId() != null) {
            values.put(USER_EMAIL_ID, userObject.getEmailId());
        }
        if (userObject.getDisplayName() != null) {
            values.put(USER_DISPLAY_NAME, userObject.getDisplayName());
        }
        if (userObject.getPreferredTeamId() != null) {
            values.put(USER_PREFERRED_TEAM_ID, userObject.getPreferredTeamId());
        }
        // Only a positive role id is stored; null, 0 or a negative value is stored as -1. Example:
        // role 3 stores 3, and role 0 stores -1. The -1 is put as the string "-1", which SQLite's
        // INTEGER affinity stores as the integer -1. getUserListSortByRole therefore places these
        // users first, and getInt reads -1 back.
        if (userObject.getRoleId() != null && userObject.getRoleId() > 0) {
            values.put(USER_ROLE_ID, userObject.getRoleId());
        } else {
            values.put(USER_ROLE_ID, String.valueOf(-1));
        }
        if (userObject.getSharedTo() != null) {
            values.put(USER_SHARED_TO, userObject.getSharedTo());
        }
        if (userObject.getAvatarUrl() != null) {
            values.put(USER_AVATAR_URL, userObject.getAvatarUrl());
        }
        if (userObject.getEnterpriseZsoid() != null) {
            values.put(USER_ENTERPRISE_ZSOID, userObject.getEnterpriseZsoid());
        }
        if (userObject.getStatus() != null) {
            values.put(USER_STATUS, userObject.getStatus());
        }
        if (userObject.getCategoryId() != null) {
            values.put(USER_CATEGORY_ID, userObject.getCategoryId());
        }
        if (userObject.getIsUnreadMyspace() != null) {
            values.put(USER_IS_UNREAD_MY_SPACE, userObject.getIsUnreadMyspace());
        }
        // Put without a null check, unlike its neighbours. The column is TEXT, so the number is
        // stored in its text form and must stay numeric for userFromCursor to read the row.
        values.put(USER_UNREAD_COUNT_MY_SPACE, userObject.getUnreadCountMyspace());
        if (userObject.getUserType() != null) {
            values.put(USER_TYPE, userObject.getUserType());
        }
        if (userObject.getIsNewuiEnable() != null) {
            values.put(USER_IS_NEW_UI_ENABLE, userObject.getIsNewuiEnable());
        }
        // Also put unconditionally into a TEXT column, so the same rule as for the unread count
        // applies.
        values.put(USER_LAST_LOGIN_TIME_MILLISEC, userObject.getLastLoginTimeInMillisecond());
        if (userObject.getLastLoginTime() != null) {
            values.put(USER_LAST_LOGIN_TIME, userObject.getLastLoginTime());
        }
        if (userObject.getReinvite() != null) {
            values.put(USER_RE_INVITE, userObject.getReinvite());
        }
        // The nested preferred team goes to PREFERRED_TEAM_ID and PREFERRED_MYSPACE_ID. These are
        // separate from USER_PREFERRED_TEAM_ID, which is written from the flat getter above.
        // userFromCursor always rebuilds a PreferredTeam object, even when both columns are NULL.
        if (userObject.getPreferredTeam() != null) {
            PreferredTeam preferredTeam = userObject.getPreferredTeam();
            if (preferredTeam.getTeamId() != null) {
                values.put(PREFERRED_TEAM_ID, preferredTeam.getTeamId());
            }
            if (preferredTeam.getMyspaceId() != null) {
                values.put(PREFERRED_MYSPACE_ID, preferredTeam.getMyspaceId());
            }
        }
        // A capability is stored as 1 only when its Boolean is non-null and true. A false or null
        // flag adds no key, so a newly inserted row keeps the column's default 0. The value 0
        // never comes from this method, only from that default.
        Capabilities cap = userObject.getCapability();
        if (cap != null) {
            if (cap.getCanAddMember() != null && cap.getCanAddMember()) {
                values.put(CAN_ADD_MEMBER, 1);
            }
            if (cap.getCanCreateWorkspace() != null && cap.getCanCreateWorkspace()) {
                values.put(CAN_CREATE_WORKSPACE, 1);
            }
            if (cap.getCanCreatePublicWorkspace() != null && cap.getCanCreatePublicWorkspace()) {
                values.put(CAN_CREATE_PUBLIC_WORKSPACE, 1);
            }
            if (cap.getCanRead() != null && cap.getCanRead()) {
                values.put(CAN_READ, 1);
            }
            if (cap.getCanShare() != null && cap.getCanShare()) {
                values.put(CAN_SHARE, 1);
            }
            if (cap.getCanRemoveShare() != null && cap.getCanRemoveShare()) {
                values.put(CAN_REMOVE_SHARE, 1);
            }
            if (cap.getCanDelete() != null && cap.getCanDelete()) {
                values.put(CAN_DELETE, 1);
            }
            if (cap.getCanEdit() != null && cap.getCanEdit()) {
                values.put(CAN_EDIT, 1);
            }
            if (cap.getCanCreateFiles() != null && cap.getCanCreateFiles()) {
                values.put(CAN_CREATE_FILES, 1);
            }
            if (cap.getCanUploadFiles() != null && cap.getCanUploadFiles()) {
                values.put(CAN_UPLOAD_FILES, 1);
            }
            if (cap.getCanTrash() != null && cap.getCanTrash()) {
                values.put(CAN_TRASH, 1);
            }
            if (cap.getCanRename() != null && cap.getCanRename()) {
                values.put(CAN_RENAME, 1);
            }
            if (cap.getCanRestore() != null && cap.getCanRestore()) {
                values.put(CAN_RESTORE, 1);
            }
            if (cap.getCanCopy() != null && cap.getCanCopy()) {
                values.put(CAN_COPY, 1);
            }
            if (cap.getCanMove() != null && cap.getCanMove()) {
                values.put(CAN_MOVE, 1);
            }
            if (cap.getCanZip() != null && cap.getCanZip()) {
                values.put(CAN_ZIP, 1);
            }
            if (cap.getCanDownload() != null && cap.getCanDownload()) {
                values.put(CAN_DOWNLOAD, 1);
            }
            if (cap.getCanEmailattach() != null && cap.getCanEmailattach()) {
                values.put(CAN_EMAIL_ATTACHMENT, 1);
            }
            if (cap.getCanCheckout() != null && cap.getCanCheckout()) {
                values.put(CAN_CHECK_OUT, 1);
            }
            if (cap.getCanCancelCheckout() != null && cap.getCanCancelCheckout()) {
                values.put(CAN_CANCEL_CHECK_OUT, 1);
            }
            if (cap.getCanCheckin() != null && cap.getCanCheckin()) {
                values.put(CAN_CHECK_IN, 1);
            }
            if (cap.getCanReadComment() != null && cap.getCanReadComment()) {
                values.put(CAN_READ_COMMENT, 1);
            }
            if (cap.getCanCreateComment() != null && cap.getCanCreateComment()) {
                values.put(CAN_CREATE_COMMENT, 1);
            }
            if (cap.getCanDeleteComment() != null && cap.getCanDeleteComment()) {
                values.put(CAN_DELETE_COMMENT, 1);
            }
            if (cap.getCanEditComment() != null && cap.getCanEditComment()) {
                values.put(CAN_EDIT_COMMENT, 1);
            }
            if (cap.getCanReplytoComment() != null && cap.getCanReplytoComment()) {
                values.put(CAN_REPLY_TO_COMMENT, 1);
            }
            if (cap.getCanPublish() != null && cap.getCanPublish()) {
                values.put(CAN_PUBLISH, 1);
            }
            if (cap.getCanTrashFiles() != null && cap.getCanTrashFiles()) {
                values.put(CAN_TRASH_FILES, 1);
            }
            if (cap.getCanShareFiles() != null && cap.getCanShareFiles()) {
                values.put(CAN_SHARE_FILES, 1);
            }
            if (cap.getCanLeave() != null && cap.getCanLeave()) {
                values.put(CAN_LEAVE, 1);
            }
            if (cap.getCanCreateGroup() != null && cap.getCanCreateGroup()) {
                values.put(CAN_CREATE_GROUP, 1);
            }
            if (cap.getCanFavourite() != null && cap.getCanFavourite()) {
                values.put(CAN_FAVOURITE, 1);
            }
            if (cap.getCanManage() != null && cap.getCanManage()) {
                values.put(CAN_MANAGE, 1);
            }
            if (cap.getCanDiscardCheckout() != null && cap.getCanDiscardCheckout()) {
                values.put(CAN_DISCARD_CHECK_OUT, 1);
            }
            if (cap.getCanJoin() != null && cap.getCanJoin()) {
                values.put(CAN_JOIN, 1);
            }
            if (cap.getCanDownloadFiles() != null && cap.getCanDownloadFiles()) {
                values.put(CAN_DOWNLOAD_FILES, 1);
            }
            if (cap.getCanCreateTask() != null && cap.getCanCreateTask()) {
                values.put(CAN_CREATE_TASK, 1);
            }
            if (cap.getCanLabel() != null && cap.getCanLabel()) {
                values.put(CAN_LABEL, 1);
            }
            if (cap.getCanAccessMyfolder() != null && cap.getCanAccessMyfolder()) {
                values.put(CAN_ACCESS_MY_FOLDER, 1);
            }
            if (cap.getCanBrowseWorkspace() != null && cap.getCanBrowseWorkspace()) {
                values.put(CAN_BROWSE_WORKSPACE, 1);
            }
            if (cap.getCanManageLabel() != null && cap.getCanManageLabel()) {
                values.put(CAN_MANAGE_LABEL, 1);
            }
            if (cap.getCanManageTask() != null && cap.getCanManageTask()) {
                values.put(CAN_MANAGE_TASK, 1);
            }
            if (cap.getCanShareSupport() != null && cap.getCanShareSupport() ) {
                values.put(CAN_SHARE_SUPPORT, 1);
            }
            if (cap.getCanAddMembers() != null && cap.getCanAddMembers() ) {
                values.put(CAN_ADD_MEMBERS, 1);
            }
            if (cap.getCanHaveOrgTemplates() != null && cap.getCanHaveOrgTemplates() ) {
                values.put(CAN_HAVE_ORG_TEMPLATES, 1);
            }
            if (cap.getCanSync() != null &&  cap.getCanSync()) {
                values.put(CAN_SYNC, 1);
            }
            if (cap.getCanCreateTeam() != null && cap.getCanCreateTeam() ) {
                values.put(CAN_CREATE_TEAM, 1);
            }
            if (cap.getIsAdmin() != null && cap.getIsAdmin() ) {
                values.put(CAN_IS_ADMIN, 1);
            }
            if (cap.getCanDiassociate() != null && cap.getCanDiassociate() ) {
                values.put(CAN_DIASSOCIATE, 1);
            }
            if (cap.getCanSnooze() != null && cap.getCanSnooze()) {
                values.put(CAN_SNOOZE, 1);
            }
        }

        // When a preference object is present, its four fields are put without null checks. When
        // it is absent, none of its four columns are written. userFromCursor rebuilds every
        // preference object regardless, so a stored row with no preference still yields an empty
        // ViewPreferenceInfo.
        if (userObject.labeledfiles_view_pref != null) {
            ViewPreferenceInfo viewPreferenceInfo = userObject.labeledfiles_view_pref;
            values.put(LABEL_VIEW_PREF_SORT_BY, viewPreferenceInfo.getSortBy());
            values.put(LABEL_VIEW_PREF_SORT_ORDER, viewPreferenceInfo.getSortOrder());
            values.put(LABEL_VIEW_PREF_FILTERED_BY, viewPreferenceInfo.getFilteredBy());
            values.put(LABEL_VIEW_PREF_LAYOUT, viewPreferenceInfo.getLayout());
        }

        if (userObject.getFilesViewPref() != null) {
            ViewPreferenceInfo preferenceInfo = userObject.getFilesViewPref();
            values.put(USER_FILES_VIEW_SORT_BY_PREF, preferenceInfo.getSortBy());
            values.put(USER_FILES_VIEW_SORT_ORDER_PREF, preferenceInfo.getSortOrder());
            values.put(USER_FILES_VIEW_FILTERED_BY_PREF, preferenceInfo.getFilteredBy());
            values.put(USER_FILES_VIEW_LAYOUT_PREF, preferenceInfo.getLayout());
        }

        if (userObject.getFavoritedfilesViewPref() != null) {
            ViewPreferenceInfo preferenceInfo = userObject.getFavoritedfilesViewPref();
            values.put(USER_FAVORITE_FILES_VIEW_SORT_BY_PREF, preferenceInfo.getSortBy());
            values.put(USER_FAVORITE_FILES_VIEW_SORT_ORDER_PREF, preferenceInfo.getSortOrder());
            values.put(USER_FAVORITE_FILES_VIEW_FILTERED_BY_PREF, preferenceInfo.getFilteredBy());
            values.put(USER_FAVORITE_FILES_VIEW_LAYOUT_PREF, preferenceInfo.getLayout());
        }

        if (userObject.getIncomingfilesViewPref() != null) {
            ViewPreferenceInfo preferenceInfo = userObject.getIncomingfilesViewPref();
            values.put(USER_INCOMING_FILES_VIEW_SORT_BY_PREF, preferenceInfo.getSortBy());
            values.put(USER_INCOMING_FILES_VIEW_SORT_ORDER_PREF, preferenceInfo.getSortOrder());
            values.put(USER_INCOMING_FILES_VIEW_FILTERED_BY_PREF, preferenceInfo.getFilteredBy());
            values.put(USER_INCOMING_FILES_VIEW_LAYOUT_PREF, preferenceInfo.getLayout());
        }

        if (userObject.getOutgoingfilesViewPref() != null) {
            ViewPreferenceInfo preferenceInfo = userObject.getOutgoingfilesViewPref();
            values.put(USER_OUTGOING_FILES_VIEW_SORT_BY_PREF, preferenceInfo.getSortBy());
            values.put(USER_OUTGOING_FILES_VIEW_SORT_ORDER_PREF, preferenceInfo.getSortOrder());
            values.put(USER_OUTGOING_FILES_VIEW_FILTERED_BY_PREF, preferenceInfo.getFilteredBy());
            values.put(USER_OUTGOING_FILES_VIEW_LAYOUT_PREF, preferenceInfo.getLayout());
        }

        if (userObject.getTrashedfilesViewPref() != null) {
            ViewPreferenceInfo preferenceInfo = userObject.getTrashedfilesViewPref();
            values.put(USER_TRASHED_FILES_VIEW_SORT_BY_PREF, preferenceInfo.getSortBy());
            values.put(USER_TRASHED_FILES_VIEW_SORT_ORDER_PREF, preferenceInfo.getSortOrder());
            values.put(USER_TRASHED_FILES_VIEW_FILTERED_BY_PREF, preferenceInfo.getFilteredBy());
            values.put(USER_TRASHED_FILES_VIEW_LAYOUT_PREF, preferenceInfo.getLayout());
        }

        if (userObject.getViewPref() != null) {
            ViewPreferenceInfo viewPreferenceInfo = userObject.getViewPref();
            values.put(VIEW_PREF_SORT_BY_PREF, viewPreferenceInfo.getSortBy());
            values.put(VIEW_PREF_SORT_ORDER_PREF, viewPreferenceInfo.getSortOrder());
            values.put(VIEW_PREF_FILTERED_BY_PREF, viewPreferenceInfo.getFilteredBy());
            values.put(VIEW_PREF_LAYOUT_PREF, viewPreferenceInfo.getLayout());
        }

        // Each links object is stored as the text from DbUtils.createLinksJsonString, and a null
        // object leaves its column unwritten. On read, whatever text the column holds, NULL
        // included, goes to DbUtils.setLinksObject.
        if (userObject.getTeamLinks() != null) {
            values.put(USER_LINK_TEAMS, DbUtils.createLinksJsonString(userObject.getTeamLinks()));
        }

        if (userObject.getEnterpriseLinks() != null) {
            values.put(USER_LINK_ENTERPRISE, DbUtils.createLinksJsonString(userObject.getEnterpriseLinks()));
        }

        if (userObject.getFavoritedLinks() != null) {
            values.put(USER_LINK_FAVOURITE_FILES, DbUtils.createLinksJsonString(userObject.getFavoritedLinks()));
        }

        if (userObject.getUnreadLinks() != null) {
            values.put(USER_LINK_UNREAD_FILES, DbUtils.createLinksJsonString(userObject.getUnreadLinks()));
        }

        if (userObject.getCollaboratorsLinks() != null) {
            values.put(USER_LINK_COLLABORATORS, DbUtils.createLinksJsonString(userObject.getCollaboratorsLinks()));
        }

        if (userObject.getRecordsLinks() != null) {
            values.put(USER_LINK_RECORDS, DbUtils.createLinksJsonString(userObject.getRecordsLinks()));
        }

        if (userObject.getRecentLinks() != null) {
            values.put(USER_LINK_RECENT_FILES, DbUtils.createLinksJsonString(userObject.getRecentLinks()));
        }

        if (userObject.getContactsLinks() != null) {
            values.put(USER_LINK_CONTACTS, DbUtils.createLinksJsonString(userObject.getContactsLinks()));
        }

        // The private-space links are the only links whose absence is logged. Otherwise they are
        // handled like every other link column.
        if (userObject.getPrivateSpaceLinks() != null) {
            values.put(USER_LINK_PRIVATE_SPACE, DbUtils.createLinksJsonString(userObject.getPrivateSpaceLinks()));
        }else{
            Logger.INSTANCE.print("-----Check UserLoader insertUser getPrivateSpaceLinks NULL------", "----UserLoader----", 3);
        }

        if (userObject.getRecordsuggestionsLinks() != null) {
            values.put(USER_LINK_RECORD_SUGGESTIONS, DbUtils.createLinksJsonString(userObject.getRecordsuggestionsLinks()));
        }

        if (userObject.getUserLinks() != null) {
            values.put(USER_LINK_USERS, DbUtils.createLinksJsonString(userObject.getUserLinks()));
        }

        if (userObject.getGroupsLinks() != null) {
            values.put(USER_LINK_GROUPS, DbUtils.createLinksJsonString(userObject.getGroupsLinks()));
        }

        if (userObject.getNotificationLinks() != null) {
            values.put(USER_LINK_NOTIFICATION, DbUtils.createLinksJsonString(userObject.getNotificationLinks()));
        }

        if (userObject.getLicenseLinks() != null) {
            values.put(USER_LINK_LICENSE, DbUtils.createLinksJsonString(userObject.getLicenseLinks()));
        }

        // teamID scopes the row. Because USER_ID alone is the primary key, the table cannot hold
        // two rows for the same user id under different scopes.
        if (teamID != null) {
            values.put(TEAM_AVAILABLE_USER_ID, teamID);
        }

        // The sync, mobile, notify, force-add, org-template-admin and external-share booleans
        // follow the capability rule. Each is written as 1 only when true; otherwise the key is
        // left out and the column default 0 applies.
        if (userObject.getIsSyncEnabled() != null && userObject.getIsSyncEnabled()) {
            values.put(IS_SYNC_ENABLED, 1);
        }
        if (userObject.getIsMobileEnabled() != null && userObject.getIsMobileEnabled()) {
            values.put(IS_MOBILE_ENABLED, 1);
        }
        if (userObject.getConnectedDevices() != null) {
            values.put(CONNECTED_DEVICES, userObject.getConnectedDevices());
        }
        if (userObject.getDevicesLinks() != null) {
            values.put(DEVICES_LINKS, DbUtils.createLinksJsonString(userObject.getDevicesLinks()));
        }
        // Devices are not a column of this table. They are handed to DevicesLoader at conversion
        // time, and userFromCursor does not read them back from here.
        if (userObject.getDevices() != null) {
            DevicesLoader.Companion.insertDeviceList(userObject.getDevices());
        }
        if (userObject.getInvitedTime() != null) {
            values.put(INVITED_TIME, userObject.getInvitedTime());
        }
        if (userObject.getMemberType() != null) {
            values.put(MEMBER_TYPE, userObject.getMemberType());
        }
        if (userObject.getExpiryDateInMillis() != null) {
            values.put(EXPIRY_TIME_MILLISEC, userObject.getExpiryDateInMillis());
        }
        // Unlike the other booleans, hasMyfolder is written either way, as 1 or 0. A known false
        // therefore overrides the column default of 1, and only a null leaves that default in
        // place.
        if (userObject.getHasMyfolder() != null) {
            values.put(HAS_MY_FOLDER, userObject.getHasMyfolder() ? 1 : 0);
        }
        if (userObject.getWorkspacesLinks() != null) {
            values.put(LINK_WORKSPACES, DbUtils.createLinksJsonString(userObject.getWorkspacesLinks()));
        }
        if (userObject.getIncomingfilesLinks() != null) {
            values.put(LINK_INCOMING_FILES, DbUtils.createLinksJsonString(userObject.getIncomingfilesLinks()));
        }
        if (userObject.getIncomingFolderLinks() != null) {
            values.put(LINK_INCOMING_FOLDERS, DbUtils.createLinksJsonString(userObject.getIncomingFolderLinks()));
        }
        if (userObject.getOrganizationLink() != null) {
            values.put(ORGANIZATION_LINK, DbUtils.createLinksJsonString(userObject.getOrganizationLink()));
        }
        if (userObject.isNotify() != null && userObject.isNotify()) {
            values.put(NOTIFY, 1);
        }
        if (userObject.getIsForceAdd() != null && userObject.getIsForceAdd()) {
            values.put(IS_FORCE_ADD, 1);
        }
        // App names are flattened with Arrays.toString, so {"a", "b"} is stored as the text "[a,
        // b]".
        if (userObject.getAppNames() != null) {
            values.put(APP_NAMES, Arrays.toString(userObject.getAppNames()));
        }
        if (userObject.getLabeledFilesLinks() != null) {
            values.put(LABELED_FILES_LINKS, DbUtils.createLinksJsonString(userObject.getLabeledFilesLinks()));
        }
        if (userObject.getLabelsLinks() != null) {
            values.put(LABELS_LINKS, DbUtils.createLinksJsonString(userObject.getLabelsLinks()));
        }
        if (userObject.getCurrentusersLinks() != null) {
            values.put(CURRENT_USER_LINKS, DbUtils.createLinksJsonString(userObject.getCurrentusersLinks()));
        }
        if(userObject.getIsOrgTemplateAdmin() != null && userObject.getIsOrgTemplateAdmin()){
            values.put(IS_ORG_TEMPLATE_ADMIN,1);
        }
        if(userObject.getIsExternalShareEnabledForMyFolders() != null && userObject.getIsExternalShareEnabledForMyFolders()){
            values.put(IS_EXTERNAL_SHARED_ENABLED_FOR_MY_FOLDER, 1);
        }
        // The allowed storage is stored as given, including the -1 and 0 values that
        // isUploadLimitReached treats specially.
        if(userObject.getAllowedMyspaceStorage() != null){
            values.put(ALLOWED_MY_SPACE_STORAGE, userObject.getAllowedMyspaceStorage());
        }
        // Once the StorageInfo itself is present, its six fields are put without null checks. The
        // two byte counts are read back with getLong for the upload-limit check.
        if(userObject.getStorageInfo() != null){
            StorageInfo storageInfo = userObject.getStorageInfo();
            values.put(STORAGE_SIZE, storageInfo.getSize());
            values.put(STORAGE_USED, storageInfo.getStorageUsed());
            values.put(STORAGE_FILES_COUNT, storageInfo.getFilesCount());
            values.put(STORAGE_FOLDERS_COUNT, storageInfo.getFoldersCount());
            values.put(STORAGE_SIZE_IN_BYTES, storageInfo.getSizeInBytes());
            values.put(STORAGE_USED_IN_BYTES, storageInfo.getStorageUsedInBytes());
        }

        // Record suggestions are passed to AutoCompleteLoader on every conversion. This happens
        // after the row values are built but before the caller inserts them.
        AutoCompleteLoader.insertAutoComplete(userObject.getRecordsuggestions());
        return values;
    }

    /**
     * Rebuilds a User from the cursor's current row, looking up each column by name. The cursor
     * must therefore come from a query that uses userProjection or an equivalent column set. The
     * method does not move the cursor. Being static and synchronized, it shares the class lock
     * with the other synchronized methods here. Parse failures propagate to the caller, and
     * getUserList and getUserListCallBack catch them and stop reading.
     */
    public static synchronized User userFromCursor(Cursor cursor) throws Exception {
        User userObject = new User();
        userObject.setId(cursor.getString(cursor.getColumnIndex(USER_ID)));
        userObject.setPreferredView(cursor.getString(cursor.getColumnIndex(USER_PREFERRED_VIEW)));
        userObject.setEdition(cursor.getString(cursor.getColumnIndex(USER_EDITION)));
        userObject.setIsPersonalExist(cursor.getString(cursor.getColumnIndex(USER_IS_PERSONAL_EXIST)));
        userObject.setZuid(cursor.getString(cursor.getColumnIndex(USER_ZUID)));
        userObject.setEmailId(cursor.getString(cursor.getColumnIndex(USER_EMAIL_ID)));
        userObject.setDisplayName(cursor.getString(cursor.getColumnIndex(USER_DISPLAY_NAME)));
        userObject.setPreferredTeamTd(cursor.getString(cursor.getColumnIndex(USER_PREFERRED_TEAM_ID)));
        // The stored role number, which is -1 when no positive role was saved, is wrapped in a
        // ZTeamDriveRolesHandler before being set.
        userObject.setRoleId(new ZTeamDriveRolesHandler((cursor.getInt(cursor.getColumnIndex(USER_ROLE_ID)))));
        userObject.setSharedTo(cursor.getString(cursor.getColumnIndex(USER_SHARED_TO)));
        userObject.setAvatarUrl(cursor.getString(cursor.getColumnIndex(USER_AVATAR_URL)));
        userObject.setEnterpriseZsoid(cursor.getString(cursor.getColumnIndex(USER_ENTERPRISE_ZSOID)));
        userObject.setStatus(cursor.getString(cursor.getColumnIndex(USER_STATUS)));
        userObject.setCategoryId(cursor.getString(cursor.getColumnIndex(USER_CATEGORY_ID)));
        // Integer columns holding 0 or 1 become booleans with != 0 here. The later capability
        // columns use == 1, which gives the same result for the 0 and 1 values that
        // getContentValuesToInsert writes.
        userObject.setIsUnreadMyspace(cursor.getInt(cursor.getColumnIndex(USER_IS_UNREAD_MY_SPACE)) != 0);
        // The unread count, last-login millis and invited time are stored as TEXT and parsed back
        // with Long.parseLong. A null or non-numeric value throws NumberFormatException. Inside
        // getUserList that ends the read loop, and the caller gets only the rows read before the
        // bad one. The expiry and invited time columns below are the only numeric text columns
        // that are null-checked before parsing.
        userObject.setUnreadCountMyspace(Long.parseLong(cursor.getString(cursor.getColumnIndex(USER_UNREAD_COUNT_MY_SPACE))));
        userObject.setUserType(cursor.getInt(cursor.getColumnIndex(USER_TYPE)));
        userObject.setIsNewuiEnable(cursor.getInt(cursor.getColumnIndex(USER_IS_NEW_UI_ENABLE)) != 0);
        userObject.setLastLoginTimeInMillisecond(Long.parseLong(cursor.getString(cursor.getColumnIndex(USER_LAST_LOGIN_TIME_MILLISEC))));
        userObject.setLastLoginTime(cursor.getString(cursor.getColumnIndex(USER_LAST_LOGIN_TIME)));
        userObject.setReinvite(cursor.getInt(cursor.getColumnIndex(USER_RE_INVITE)) != 0);
        PreferredTeam preferredTeam = new PreferredTeam();
        preferredTeam.setTeamId(cursor.getString(cursor.getColumnIndex(PREFERRED_TEAM_ID)));
        preferredTeam.setMyspaceId(cursor.getString(cursor.getColumnIndex(PREFERRED_MYSPACE_ID)));
        userObject.setPreferredTeam(preferredTeam);
        // Every capability is set explicitly from its column. A User read back therefore always
        // has a non-null Capabilities, with each flag false unless 1 was stored.
        Capabilities cap = new Capabilities();
        cap.setCanAddMember(cursor.getInt(cursor.getColumnIndex(CAN_ADD_MEMBER)) != 0);
        cap.setCanCreateWorkspace(cursor.getInt(cursor.getColumnIndex(CAN_CREATE_WORKSPACE)) != 0);
        cap.setCanCreatePublicWorkspace(cursor.getInt(cursor.getColumnIndex(CAN_CREATE_PUBLIC_WORKSPACE)) != 0);
        cap.setCanRead(cursor.getInt(cursor.getColumnIndex(CAN_READ)) != 0);
        cap.setCanShare(cursor.getInt(cursor.getColumnIndex(CAN_SHARE)) != 0);
        cap.setCanRemoveShare(cursor.getInt(cursor.getColumnIndex(CAN_REMOVE_SHARE)) != 0);
        cap.setCanDelete(cursor.getInt(cursor.getColumnIndex(CAN_DELETE)) != 0);
        cap.setCanEdit(cursor.getInt(cursor.getColumnIndex(CAN_EDIT)) != 0);
        cap.setCanCreateFiles(cursor.getInt(cursor.getColumnIndex(CAN_CREATE_FILES)) != 0);
        cap.setCanUploadFiles(cursor.getInt(cursor.getColumnIndex(CAN_UPLOAD_FILES)) != 0);
        cap.setCanTrash(cursor.getInt(cursor.getColumnIndex(CAN_TRASH)) != 0);
        cap.setCanRename(cursor.getInt(cursor.getColumnIndex(CAN_RENAME)) != 0);
        cap.setCanRestore(cursor.getInt(cursor.getColumnIndex(CAN_RESTORE)) != 0);
        cap.setCanCopy(cursor.getInt(cursor.getColumnIndex(CAN_COPY)) != 0);
        cap.setCanMove(cursor.getInt(cursor.getColumnIndex(CAN_MOVE)) != 0);
        cap.setCanZip(cursor.getInt(cursor.getColumnIndex(CAN_ZIP)) != 0);
        cap.setCanDownload(cursor.getInt(cursor.getColumnIndex(CAN_DOWNLOAD)) != 0);
        cap.setCanEmailattach(cursor.getInt(cursor.getColumnIndex(CAN_EMAIL_ATTACHMENT)) != 0);
        cap.setCanCheckout(cursor.getInt(cursor.getColumnIndex(CAN_CHECK_OUT)) != 0);
        cap.setCanCancelCheckout(cursor.getInt(cursor.getColumnIndex(CAN_CANCEL_CHECK_OUT)) != 0);
        cap.setCanCheckin(cursor.getInt(cursor.getColumnIndex(CAN_CHECK_IN)) != 0);
        cap.setCanReadComment(cursor.getInt(cursor.getColumnIndex(CAN_READ_COMMENT)) != 0);
        cap.setCanCreateComment(cursor.getInt(cursor.getColumnIndex(CAN_CREATE_COMMENT)) != 0);
        cap.setCanDeleteComment(cursor.getInt(cursor.getColumnIndex(CAN_DELETE_COMMENT)) != 0);
        cap.setCanEditComment(cursor.getInt(cursor.getColumnIndex(CAN_EDIT_COMMENT)) != 0);
        cap.setCanReplytoComment(cursor.getInt(cursor.getColumnIndex(CAN_REPLY_TO_COMMENT)) != 0);
        cap.setCanPublish(cursor.getInt(cursor.getColumnIndex(CAN_PUBLISH)) == 1);
        cap.setCanTrashFiles(cursor.getInt(cursor.getColumnIndex(CAN_TRASH_FILES)) == 1);
        cap.setCanShareFiles(cursor.getInt(cursor.getColumnIndex(CAN_SHARE_FILES)) == 1);
        cap.setCanLeave(cursor.getInt(cursor.getColumnIndex(CAN_LEAVE)) == 1);
        cap.setCanCreateGroup(cursor.getInt(cursor.getColumnIndex(CAN_CREATE_GROUP)) == 1);
        cap.setCanFavourite(cursor.getInt(cursor.getColumnIndex(CAN_FAVOURITE)) == 1);
        cap.setCanManage(cursor.getInt(cursor.getColumnIndex(CAN_MANAGE)) == 1);
        cap.setCanDiscardCheckout(cursor.getInt(cursor.getColumnIndex(CAN_DISCARD_CHECK_OUT)) == 1);
        cap.setCanJoin(cursor.getInt(cursor.getColumnIndex(CAN_JOIN)) == 1);
        cap.setCanDownloadFiles(cursor.getInt(cursor.getColumnIndex(CAN_DOWNLOAD_FILES)) == 1);
        cap.setCanCreateTask(cursor.getInt(cursor.getColumnIndex(CAN_CREATE_TASK)) == 1);
        cap.setCanLabel(cursor.getInt(cursor.getColumnIndex(CAN_LABEL)) == 1);
        cap.setCanAccessMyfolder(cursor.getInt(cursor.getColumnIndex(CAN_ACCESS_MY_FOLDER)) == 1);
        cap.setCanBrowseWorkspace(cursor.getInt(cursor.getColumnIndex(CAN_BROWSE_WORKSPACE)) == 1);
        cap.setCanManageLabel(cursor.getInt(cursor.getColumnIndex(CAN_MANAGE_LABEL)) == 1);
        cap.setCanManageTask(cursor.getInt(cursor.getColumnIndex(CAN_MANAGE_TASK)) == 1);
        cap.setCanShareSupport(cursor.getInt(cursor.getColumnIndex(CAN_SHARE_SUPPORT)) == 1);
        cap.setCanAddMembers(cursor.getInt(cursor.getColumnIndex(CAN_ADD_MEMBERS)) == 1);
        cap.setCanHaveOrgTemplates(cursor.getInt(cursor.getColumnIndex(CAN_HAVE_ORG_TEMPLATES)) == 1);
        cap.setCanSync(cursor.getInt(cursor.getColumnIndex(CAN_SYNC)) == 1);
        cap.setCanCreateTeam(cursor.getInt(cursor.getColumnIndex(CAN_CREATE_TEAM)) == 1);
        cap.setIsAdmin(cursor.getInt(cursor.getColumnIndex(CAN_IS_ADMIN)) == 1);
        cap.setCanDiassociate(cursor.getInt(cursor.getColumnIndex(CAN_DIASSOCIATE)) == 1);
        cap.setCanSnooze(cursor.getInt(cursor.getColumnIndex(CAN_SNOOZE)) == 1);
        userObject.setCapability(cap);

        // labeledfiles_view_pref is assigned as a field, while the other preference groups go
        // through setters further down.
        ViewPreferenceInfo labeledfiles_view_preference = new ViewPreferenceInfo();
        labeledfiles_view_preference.setSortBy(cursor.getString(cursor.getColumnIndex(LABEL_VIEW_PREF_SORT_BY)));
        labeledfiles_view_preference.setSortOrder(cursor.getString(cursor.getColumnIndex(LABEL_VIEW_PREF_SORT_ORDER)));
        labeledfiles_view_preference.setFilteredBy(cursor.getString(cursor.getColumnIndex(LABEL_VIEW_PREF_FILTERED_BY)));
        labeledfiles_view_preference.setLayout(cursor.getString(cursor.getColumnIndex(LABEL_VIEW_PREF_LAYOUT)));
        userObject.labeledfiles_view_pref = labeledfiles_view_preference;

        ViewPreferenceInfo fileViewPreference = new ViewPreferenceInfo();
        fileViewPreference.setSortBy(cursor.getString(cursor.getColumnIndex(USER_FILES_VIEW_SORT_BY_PREF)));
        fileViewPreference.setSortOrder(cursor.getString(cursor.getColumnIndex(USER_FILES_VIEW_SORT_ORDER_PREF)));
        fileViewPreference.setFilteredBy(cursor.getString(cursor.getColumnIndex(USER_FILES_VIEW_FILTERED_BY_PREF)));
        fileViewPreference.setLayout(cursor.getString(cursor.getColumnIndex(USER_FILES_VIEW_LAYOUT_PREF)));

        ViewPreferenceInfo fileFavoritedViewPreference = new ViewPreferenceInfo();
        fileFavoritedViewPreference.setSortBy(cursor.getString(cursor.getColumnIndex(USER_FAVORITE_FILES_VIEW_SORT_BY_PREF)));
        fileFavoritedViewPreference.setSortOrder(cursor.getString(cursor.getColumnIndex(USER_FAVORITE_FILES_VIEW_SORT_ORDER_PREF)));
        fileFavoritedViewPreference.setFilteredBy(cursor.getString(cursor.getColumnIndex(USER_FAVORITE_FILES_VIEW_FILTERED_BY_PREF)));
        fileFavoritedViewPreference.setLayout(cursor.getString(cursor.getColumnIndex(USER_FAVORITE_FILES_VIEW_LAYOUT_PREF)));

        ViewPreferenceInfo fileIncomingViewPreference = new ViewPreferenceInfo();
        fileIncomingViewPreference.setSortBy(cursor.getString(cursor.getColumnIndex(USER_INCOMING_FILES_VIEW_SORT_BY_PREF)));
        fileIncomingViewPreference.setSortOrder(cursor.getString(cursor.getColumnIndex(USER_INCOMING_FILES_VIEW_SORT_ORDER_PREF)));
        fileIncomingViewPreference.setFilteredBy(cursor.getString(cursor.getColumnIndex(USER_INCOMING_FILES_VIEW_FILTERED_BY_PREF)));
        fileIncomingViewPreference.setLayout(cursor.getString(cursor.getColumnIndex(USER_INCOMING_FILES_VIEW_LAYOUT_PREF)));

        ViewPreferenceInfo fileOutgoingViewPreference = new ViewPreferenceInfo();
        fileOutgoingViewPreference.setSortBy(cursor.getString(cursor.getColumnIndex(USER_OUTGOING_FILES_VIEW_SORT_BY_PREF)));
        fileOutgoingViewPreference.setSortOrder(cursor.getString(cursor.getColumnIndex(USER_OUTGOING_FILES_VIEW_SORT_ORDER_PREF)));
        fileOutgoingViewPreference.setFilteredBy(cursor.getString(cursor.getColumnIndex(USER_OUTGOING_FILES_VIEW_FILTERED_BY_PREF)));
        fileOutgoingViewPreference.setLayout(cursor.getString(cursor.getColumnIndex(USER_OUTGOING_FILES_VIEW_LAYOUT_PREF)));

        ViewPreferenceInfo trashedFileViewPreference = new ViewPreferenceInfo();
        trashedFileViewPreference.setSortBy(cursor.getString(cursor.getColumnIndex(USER_TRASHED_FILES_VIEW_SORT_BY_PREF)));
        trashedFileViewPreference.setSortOrder(cursor.getString(cursor.getColumnIndex(USER_TRASHED_FILES_VIEW_SORT_ORDER_PREF)));
        trashedFileViewPreference.setFilteredBy(cursor.getString(cursor.getColumnIndex(USER_TRASHED_FILES_VIEW_FILTERED_BY_PREF)));
        trashedFileViewPreference.setLayout(cursor.getString(cursor.getColumnIndex(USER_TRASHED_FILES_VIEW_LAYOUT_PREF)));

        ViewPreferenceInfo viewPreferenceInfo = new ViewPreferenceInfo();
        viewPreferenceInfo.setSortBy(cursor.getString(cursor.getColumnIndex(VIEW_PREF_SORT_BY_PREF)));
        viewPreferenceInfo.setSortOrder(cursor.getString(cursor.getColumnIndex(VIEW_PREF_SORT_ORDER_PREF)));
        viewPreferenceInfo.setFilteredBy(cursor.getString(cursor.getColumnIndex(VIEW_PREF_FILTERED_BY_PREF)));
        viewPreferenceInfo.setLayout(cursor.getString(cursor.getColumnIndex(VIEW_PREF_LAYOUT_PREF)));

        // All seven preference objects are always attached, even when their columns are NULL.
        // Callers reading a User from this table get empty ViewPreferenceInfo objects rather than
        // null.
        userObject.setViewPref(viewPreferenceInfo);
        userObject.setFilesViewPref(fileViewPreference);
        userObject.setFavoritedfilesViewPref(fileFavoritedViewPreference);
        userObject.setIncomingfilesViewPref(fileIncomingViewPreference);
        userObject.setOutgoingfilesViewPref(fileOutgoingViewPreference);
        userObject.setTrashedfilesViewPref(trashedFileViewPreference);
        // Link columns are passed straight to DbUtils.setLinksObject, including NULL ones for
        // links that were never stored.
        userObject.setTeamLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(USER_LINK_TEAMS))));
        userObject.setEnterpriseLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(USER_LINK_ENTERPRISE))));
        userObject.setFavoritedLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(USER_LINK_FAVOURITE_FILES))));
        userObject.setUnreadLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(USER_LINK_UNREAD_FILES))));
        userObject.setCollaboratorsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(USER_LINK_COLLABORATORS))));
        userObject.setRecordsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(USER_LINK_RECORDS))));
        userObject.setRecentLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(USER_LINK_RECENT_FILES))));
        userObject.setContactsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(USER_LINK_CONTACTS))));
        userObject.setPrivateSpaceLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(USER_LINK_PRIVATE_SPACE))));
        userObject.setRecordsuggestionsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(USER_LINK_RECORD_SUGGESTIONS))));
        userObject.setUserLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(USER_LINK_USERS))));
        userObject.setGroupsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(USER_LINK_GROUPS))));
        userObject.setNotificationLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(USER_LINK_NOTIFICATION))));
        userObject.setLicenseLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(USER_LINK_LICENSE))));

        userObject.setIsSyncEnabled(cursor.getInt(cursor.getColumnIndex(IS_SYNC_ENABLED)) != 0);
        userObject.setIsMobileEnabled(cursor.getInt(cursor.getColumnIndex(IS_MOBILE_ENABLED)) != 0);
        userObject.setConnectedDevices(cursor.getInt(cursor.getColumnIndex(CONNECTED_DEVICES)));
        userObject.setDevicesLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(DEVICES_LINKS))));
        if (userObject.getDevices() != null) {
            userObject.setDevices(userObject.getDevices());
        }
        // INVITED_TIME is written only when the user has an invited time. A row saved without one
        // holds NULL here, so it is parsed only when present.
        if (cursor.getString(cursor.getColumnIndex(INVITED_TIME)) != null) {
            userObject.setInvitedTime(Long.parseLong(cursor.getString(cursor.getColumnIndex(INVITED_TIME))));
        }
        userObject.setMemberType(cursor.getInt(cursor.getColumnIndex(MEMBER_TYPE)));
        if (cursor.getString(cursor.getColumnIndex(EXPIRY_TIME_MILLISEC)) != null) {
            userObject.setExpiryDateInMillis(Long.parseLong(cursor.getString(cursor.getColumnIndex(EXPIRY_TIME_MILLISEC))));
        }
        // HAS_MY_FOLDER holds its default 1 when it was never written, so the User gets true in
        // that case.
        userObject.setHasMyfolder(cursor.getInt(cursor.getColumnIndex(HAS_MY_FOLDER)) != 0);
        userObject.setWorkspacesLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINK_WORKSPACES))));
        userObject.setIncomingfilesLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINK_INCOMING_FILES))));
        userObject.setIncomingFolderLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINK_INCOMING_FOLDERS))));
        userObject.setOrganizationLink(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(ORGANIZATION_LINK))));
        userObject.setNotify(cursor.getInt(cursor.getColumnIndex(NOTIFY)) != 0);
        userObject.setIsForceAdd(cursor.getInt(cursor.getColumnIndex(IS_FORCE_ADD)) != 0);
        // The stored value is the Arrays.toString form, kept as a single element
        userObject.setAppNames(new String[]{cursor.getString(cursor.getColumnIndex(APP_NAMES))});

        userObject.setLabeledFilesLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LABELED_FILES_LINKS))));
        userObject.setLabelsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LABELS_LINKS))));
        userObject.setCurrentusersLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(CURRENT_USER_LINKS))));
        userObject.setIsOrgTemplateAdmin(cursor.getInt(cursor.getColumnIndex(IS_ORG_TEMPLATE_ADMIN)) != 0);
        userObject.setIsExternalShareEnabledForMyFolders(cursor.getInt(cursor.getColumnIndex(IS_EXTERNAL_SHARED_ENABLED_FOR_MY_FOLDER)) != 0);
        // Read back with getInt. isUploadLimitReached widens this value to long before scaling it
        // to bytes.
        userObject.setAllowedMyspaceStorage(cursor.getInt(cursor.getColumnIndex(ALLOWED_MY_SPACE_STORAGE)));

        // A StorageInfo is always attached here, even when all six storage columns are NULL.
        StorageInfo storageInfo = new StorageInfo();
        storageInfo.setSize(cursor.getString(cursor.getColumnIndex(STORAGE_SIZE)));
        storageInfo.setStorageUsed(cursor.getString(cursor.getColumnIndex(STORAGE_USED)));
        storageInfo.setFilesCount(cursor.getString(cursor.getColumnIndex(STORAGE_FILES_COUNT)));
        storageInfo.setFoldersCount(cursor.getString(cursor.getColumnIndex(STORAGE_FOLDERS_COUNT)));
        storageInfo.setSizeInBytes(cursor.getLong(cursor.getColumnIndex(STORAGE_SIZE_IN_BYTES)));
        storageInfo.setStorageUsedInBytes(cursor.getLong(cursor.getColumnIndex(STORAGE_USED_IN_BYTES)));
        userObject.setStorageInfo(storageInfo);

        return userObject;
    }

    /**
     * Fetches the personal-edition current user in one RxJava chain on an io thread and reports it
     * on the main thread. The chain fetches the user by "me", keeps it in mPersonalUserObject and
     * stores it with its own id as scope. It then fetches and stores that user's organizations,
     * picks the personal-edition one into mPersonalOrganization, and fetches that organization's
     * current user. When offline, nothing is fetched and the listener is never called.
     */
    public static void getPersonalCurrentUserObjectFromAPI(IDocsUserListener iDocsUserListener, int infoID, User loggedInUserObject) {
        if (NetworkUtil.isOnline())
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                    Single.just(connector)
                            .flatMap(new Function<ZTeamDriveAPIConnector, SingleSource<User>>() {
                                @Override
                                public SingleSource<User> apply(ZTeamDriveAPIConnector zTeamDriveAPIConnector) throws Exception {
                                    // The SDK call runs synchronously inside flatMap. It therefore
                                    // executes on the io thread chosen by subscribeOn below, and
                                    // any exception it throws becomes the chain's onError.
                                    return Single.just((User) zTeamDriveAPIConnector.getUserStore().find("me").response);
                                }
                            })
                            .doOnSuccess(new Consumer<User>() {
                                @Override
                                public void accept(User user) throws Exception {
                                    // Set here before the third flatMap reads it. The steps run in
                                    // chain order, so that read sees this user.
                                    mPersonalUserObject = user;
                                    List<User> userList = new ArrayList<>();
                                    userList.add(user);
                                    // This user is scoped by its own id. The organization current
                                    // user fetched at the end is stored again, scoped by the
                                    // organization id.
                                    insertUserList(userList, user.getId(), 13);
                                }
                            })
                            .flatMap(new Function<User, SingleSource<List<Organization>>>() {
                                @Override
                                public SingleSource<List<Organization>> apply(User user) throws Exception {
                                    // The organizations are fetched through a store built from the
                                    // fetched user, using the connector captured from the
                                    // callback.
                                    return Single.just((List<Organization>) connector.getStore(user).findAll("organization").response);
                                }
                            })
                            .doOnSuccess(new Consumer<List<Organization>>() {
                                @Override
                                public void accept(List<Organization> paramOrgLists) throws Exception {
                                    OrganizationLoader.insertOrUpdateOrganizationList(paramOrgLists, true);
                                }
                            })
                            .flatMap(new Function<List<Organization>, SingleSource<User>>() {
                                @Override
                                public SingleSource<User> apply(List<Organization> organizationList) throws Exception {
                                    // The chosen organization is kept in the static field so that
                                    // onSuccess can scope the second insert by its id.
                                    mPersonalOrganization = OrganizationLoader.getPersonalEditionOrganizationObject(organizationList, mPersonalUserObject);
                                    return Single.just((User) connector.getStore(mPersonalOrganization).findOne("currentuser").response);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<User>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // onEspressoIncrement is balanced by onEspressoDecrement in
                                    // both onSuccess and onError, so the counter returns to its
                                    // level whichever way the request ends.
                                    BaseActivity.onEspressoIncrement();
                                    BaseActivity.compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(User user) {
                                    Logger.INSTANCE.print("-----Check UserLoader getPersonalCurrentUserObjectFromAPI onSuccess:" + user.getDisplayName() + ":" + user.getId(), "", 3);
                                    // The fetched organization current user becomes the saved
                                    // current user before it is stored and reported.
                                    ZDocsUserPreference.instance.saveCurrentUser(user);
                                    if (mPersonalOrganization != null && mPersonalOrganization.getId() != null) {
                                        List<User> userList = new ArrayList<>();
                                        userList.add(user);
                                        insertUserList(userList, mPersonalOrganization.getId(), 13);
                                    }
                                    BaseActivity.onEspressoDecrement();
                                    // The final true marks a fresh result from the API. onError
                                    // instead reports the caller's loggedInUserObject with false.
                                    iDocsUserListener.onDocsUserFetch(user, null, infoID, true);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.INSTANCE.print("-----Check UserLoader getPersonalCurrentUserObjectFromAPI onError:" + e.toString(), "", 3);
                                    BaseActivity.onEspressoDecrement();
                                    iDocsUserListener.onDocsUserFetch(loggedInUserObject, null, infoID, false);
                                }
                            });
                }
            });
    }

    /**
     * Serves the current user of the preferred team from the database and falls back to the API.
     * The query uses the logged-in id from ZDocsUserPreference and the preferred team id from
     * ZDocsPreference; teamObject is used only by the API fallback. A cached user is reported with
     * false as the last listener argument. When several rows match, the first is taken.
     */
    public static void getTeamsCurrentUserObject(final Team teamObject, final IDocsUserListener iDocsUserListener, final int infoID, boolean isLoginUser) {
        List<User> users = DataBaseManager.getInstance().getTableRows(TABLE_USER_INFO, USER_ZUID + " = ? AND " + TEAM_AVAILABLE_USER_ID + " = ? ", new String[]{ZDocsUserPreference.instance.getUserID()
                , ZDocsPreference.instance.getPreferredTeamID()}, false);
        if (users != null && !users.isEmpty()) {
            Logger.INSTANCE.print("-----Check UserLoader getCurrentUserObject DB USER_ID:" + users.get(0).getId(), "", 1);
            iDocsUserListener.onDocsUserFetch(users.get(0), null, infoID, false);
        } else {
            getTeamCurrentUserFromAPI(teamObject, iDocsUserListener, infoID);
        }
    }

    /**
     * Fetches the team's current user through DocsSdkApiFetch, stores it under teamObject's id,
     * and reports it with true. When offline, nothing happens and the listener is not called. On
     * an API error the listener gets a null user, still with true, so callers must check the user
     * for null.
     */
    public static void getTeamCurrentUserFromAPI(final Team teamObject, final IDocsUserListener iDocsUserListener, final int infoID) {
        if (NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                    DocsSdkApiFetch.getTeamsCurrentUser(teamObject, connector)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<User>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    BaseActivity.compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(User teamCurrentUser) {
                                    Logger.INSTANCE.print("-----Check UserLoader getTeamCurrentUserFromAPI:" + teamCurrentUser.getDisplayName() + ":" + teamCurrentUser.getEdition() + ":" + teamObject.getId(), getClass().getName(), 1);
                                    List<User> userList = new ArrayList<>();
                                    userList.add(teamCurrentUser);
                                    insertUserList(userList, teamObject.getId(), 13);
                                    iDocsUserListener.onDocsUserFetch(teamCurrentUser, null, infoID, true);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.INSTANCE.print("-----Check UserLoader getTeamCurrentUserFromAPI onError:" + e, getClass().getName(), 1);
                                    iDocsUserListener.onDocsUserFetch(null, null, infoID, true);
                                }
                            });
                }
            });
        }
    }

    /**
     * Reports the current user from the database when a row exists for the current-user id;
     * otherwise it delegates to getEnterpriseCurrentUser. organizationObject is used only on that
     * fallback. A database hit also sets isCurrentUserPassed, which the later API callbacks depend
     * on.
     */
    public static void getEnterpriseCurrentUserFromDB(final Organization organizationObject, final IDocsUserListener iDocsUserListener, final int infoId) {
        if (ZDocsUserPreference.instance.getCurrentUserID() != null) {
            User user = getUserObject(USER_ID + " = ?"
                    , new String[]{ZDocsUserPreference.instance.getCurrentUserID()});
            if (user != null) {
                Logger.INSTANCE.print("-----Check UserLoader" + " getEnterpriseCurrentUser:" + user.getDisplayName() + ":" + user.getEdition() + ":" + user.getId(), "", 1);
                iDocsUserListener.onDocsUserFetch(user, null, infoId, false);
                isCurrentUserPassed = true;
            } else {
                getEnterpriseCurrentUser(organizationObject, iDocsUserListener, infoId);
            }
        } else {
            getEnterpriseCurrentUser(organizationObject, iDocsUserListener, infoId);
        }
    }

    /**
     * Reports a cached current user first when one is present, then always fetches from the API
     * too. The API result is stored under the organization id and its fetch is recorded through
     * APIFetchLoader. It reaches the listener only when isCurrentUserPassed is true. Example: with
     * no cached user and the flag still false, a successful fetch is stored but never reported.
     * With a cached hit, the listener gets the cached user with false and then the fetched one
     * with true.
     */
    public static void getEnterpriseCurrentUser(final Organization organizationObject, final IDocsUserListener iDocsUserListener, final int infoID) {
        if (ZDocsUserPreference.instance.getCurrentUserID() != null) {
            User user = getUserObject(USER_ID + " = ?"
                    , new String[]{ZDocsUserPreference.instance.getCurrentUserID()});
            if (user != null) {
                iDocsUserListener.onDocsUserFetch(user, null, infoID, false);
                isCurrentUserPassed = true;
            }
        }
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector){
                DocsSdkApiFetch.getEnterpriseCurrentUser(organizationObject, connector)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<User>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(User enterpriseCurrentUser) {
                                Logger.INSTANCE.print("-----Check UserLoader getEnterpriseCurrentUser:" + enterpriseCurrentUser.getDisplayName() + ":" + enterpriseCurrentUser.getEdition() + ":" + organizationObject.name + ":" + organizationObject.getId(), getClass().getName(), 1);
                                List<User> userList = new ArrayList<>();
                                userList.add(enterpriseCurrentUser);
                                insertUserList(userList, organizationObject.getId(), 14);
                                // Both arguments are the enterprise id from preferences, not
                                // organizationObject's id.
                                APIFetchLoader.insertApiFetchID(ZDocsUserPreference.instance.getEnterpriseID(), ZDocsUserPreference.instance.getEnterpriseID(),Constants.TYPE_CURRENT_USER);
                                // The flag is read when the API answer arrives, not when the call
                                // started. A cached hit anywhere in the meantime also lets this
                                // result through.
                                if (isCurrentUserPassed) {
                                    iDocsUserListener.onDocsUserFetch(enterpriseCurrentUser, null, infoID, true);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.INSTANCE.print("-----Check UserLoader getEnterpriseCurrentUser onError:" + e, getClass().getName(), 3);
                                // On error a null user is reported with true, under the same flag
                                // gating as success.
                                if (isCurrentUserPassed)
                                iDocsUserListener.onDocsUserFetch(null, null, infoID, true);
                            }
                        });
            }
        });

    }

    /**
     * Fetches the organization's user list, passing 2 through to DocsSdkApiFetch, and replaces the
     * stored members of that organization. On success it first deletes the organization's rows
     * except the one with the logged-in email, then schedules the insert of the fetched list. It
     * then marks all team users as fetched and reports the first user in the list. The delete runs
     * immediately on the main thread, while the insert runs later on io.
     */
    public static void getOrgBasedCurrentUser(final Organization organizationObject, final IDocsUserListener iDocsUserListener, final int infoID) {
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                DocsSdkApiFetch.getOrganizationUsersListAPI(organizationObject, connector, 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<User>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<User> users) {
                                Logger.INSTANCE.print("-----Check UserLoader getOrgBasedCurrentUser Size:" + users.size(), getClass().getName(), 1);
                                // The logged-in email is what keeps that user's own row. Without
                                // it, no rows are deleted, and the fetched users are inserted over
                                // the existing ones.
                                if (ZDocsUserPreference.instance != null && ZDocsUserPreference.instance.getUserEmailID() != null) {
                                    try {
                                        deleteAllTeamUsers(organizationObject.getId(), ZDocsUserPreference.instance.getUserEmailID());
                                    } catch (Exception e) {
                                        Logger.INSTANCE.print("-----Check UserLoader getOrgBasedCurrentUser deleteAllTeamUsers Exception:" + e, getClass().getName(), 3);
                                    }
                                }
                                insertUserList(users, organizationObject.getId(), 10);
                                ZDocsPreference.instance.isTeamAllUserFetched(true);
                                iDocsUserListener.onDocsUserFetch(users.get(0), null, infoID, true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.INSTANCE.print("-----Check UserLoader getOrgBasedCurrentUser onError:" + e, getClass().getName(), 3);
                                // On failure the fetched flag is cleared and the listener is not
                                // called.
                                ZDocsPreference.instance.isTeamAllUserFetched(false);
                            }
                        });
            }
        });
    }

    /**
     * Public entry point that allows one retry after an invalid-token error; the private overload
     * carries the retry flag.
     */
    public static void getOrganisationCurrentUserAPI(final Organization organization, final IDocsUserListener iDocsUserListener, final int infoID) {
        getOrganisationCurrentUserAPI(organization, iDocsUserListener, infoID, true);
    }

    /**
     * Fetches the organization's current user, stores it with insertOrUpdateUserObject under the
     * organization id, and reports it with true. The retry flag is false on the repeated call, so
     * at most two requests are made per public call.
     */
    private static void getOrganisationCurrentUserAPI(final Organization organization, final IDocsUserListener iDocsUserListener, final int infoID, final boolean retryOnInvalidOAuth) {
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                DocsSdkApiFetch.getOrganizationCurrentUser(organization, connector)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<User>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(User user) {
                                insertOrUpdateUserObject(user, organization.getId());
                                // The listener runs right after the insert is scheduled, before
                                // the io write finishes. A database read inside the callback may
                                // not see this user yet.
                                iDocsUserListener.onDocsUserFetch(user, null, infoID, true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The connector is rebuilt and the whole request repeated once for
                                // an SDKException with id F7003, which this code logs as an invalid
                                // OAuth token; a repeated F7003 is only logged. Other errors are
                                // only logged and the listener is not called.
                                if (e instanceof SDKException) {
                                    SDKException eThrowable = (SDKException) e;
                                    if (retryOnInvalidOAuth && eThrowable.getId() != null && eThrowable.getId().equalsIgnoreCase("F7003")) {
                                        Logger.INSTANCE.print("-----Check getOrganisationCurrentUser validatingOAuthToken INVALID_OAUTH-----", "", 3);
                                        WorkDriveApiHelper.INSTANCE.reInitiateTeamDriveAPIConnector();
                                        getOrganisationCurrentUserAPI(organization, iDocsUserListener, infoID, false);
                                    } else {
                                        Logger.INSTANCE.print("-----Check getOrganisationCurrentUser onError() called with: SDKException = " + e, "", 3);
                                    }
                                } else {
                                    Logger.INSTANCE.print("-----Check getOrganisationCurrentUser onError() called with: eThrowable = " + e, "", 3);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Reports a stored row for the logged-in id whose scope is anything but -1. Otherwise it
     * fetches the logged-in user from the API and stores it under teamID. In SQL a NULL scope does
     * not satisfy != -1, so rows stored without a team id are never returned here. teamID is used
     * only when storing the API result. An API error reports a null user with true.
     */
    public static void getLoggedInUserObject(final String teamID, final IDocsUserListener iDocsUserListener, final int infoID, boolean isLoginUser) {
        List<User> users = DataBaseManager.getInstance().getTableRows(TABLE_USER_INFO, USER_ZUID + " == ? AND " + TEAM_AVAILABLE_USER_ID + " != -1 "
                , new String[]{ZDocsUserPreference.instance.getUserID()}, false);
        if (users != null && !users.isEmpty()) {
            iDocsUserListener.onDocsUserFetch(users.get(0), null, infoID, false);
        } else {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                    DocsSdkApiFetch.getLoggedInUser(connector)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<User>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    BaseActivity.compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(User loggedInUserObject) {
                                    Logger.INSTANCE.print("-----Check UserLoader getLoggedInUserObject:" + loggedInUserObject.getDisplayName() + ":" + loggedInUserObject.getEdition() + ":" + teamID, getClass().getName(), 1);
                                    List<User> userList = new ArrayList<>();
                                    userList.add(loggedInUserObject);
                                    insertUserList(userList, teamID, 15);
                                    iDocsUserListener.onDocsUserFetch(loggedInUserObject, null, infoID, true);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.INSTANCE.print("-----Check UserLoader getCurrentUserObject onError:" + e, getClass().getName(), 1);
                                    iDocsUserListener.onDocsUserFetch(null, null, infoID, true);
                                }
                            });
                }
            });

        }
    }

    /**
     * Looks up by USER_ID using the logged-in id from preferences. When no row matches, it falls
     * back to getUserSlashMe, which matches the same id in USER_ZUID with scope -1. Returns null
     * when both miss.
     */
    public static User getLoggedInUser() {
        User loggedInUser = UserLoader.getUserObject(USER_ID + " = ?",
                new String[]{ZDocsUserPreference.instance.getUserID()});
        if (loggedInUser != null)
            return loggedInUser;
        else {
            Logger.INSTANCE.print("-----Check UserLoader getLoggedInUser userObject null--------", "----UserLoader----", 3);
            return getUserSlashMe();
        }
    }

    /**
     * Returns the row whose USER_ZUID is the logged-in id and whose scope column is -1. Returns
     * null when DataBaseManager gives null or an empty list, logging which case occurred. With
     * several matches, the first is returned.
     */
    public static User getUserSlashMe() {
        List<User> users = DataBaseManager.getInstance().getTableRows(TABLE_USER_INFO, USER_ZUID + " == ? AND " + TEAM_AVAILABLE_USER_ID + " == -1 "
                , new String[]{ZDocsUserPreference.instance.getUserID()}, false);
        if (users == null) {
            Logger.INSTANCE.print("-----Check UserLoader getUserSlashMe NULL-------" + ZDocsUserPreference.instance.getUserID(), "----UserLoader----", 3);
            return null;
        } else if (users.isEmpty()) {
            Logger.INSTANCE.print("-----Check UserLoader getUserSlashMe List EMPTY-------" + ZDocsUserPreference.instance.getUserID(), "----UserLoader----", 3);
            return null;
        }
        return users.get(0);
    }

    /**
     * Reads the display name of the first row with this id in USER_ZUID, straight from
     * DataBaseManager; the trailing 1 is passed as given.
     */
    public static String getUserDisplayName(String userZUID) {
        Logger.INSTANCE.print("-----Check UserLoader getUserDisplayName:" + userZUID, "----UserLoader----", 3);
        return (String) DataBaseManager.getInstance().getSingleColumnValue(USER_DISPLAY_NAME
                , TABLE_USER_INFO, USER_ZUID + " = ? ", new String[]{userZUID}, 1);
    }

    /**
     * Deletes the stored users of one scope: with an email the user with that email is kept, and
     * without one every row of the scope goes. Values are quoted with
     * DatabaseUtils.sqlEscapeString before being spliced into the clause. Example: OrgId 42 and
     * email e give team_available_user_id = '42' and emailId != 'e'. A row whose emailId is NULL
     * fails the != test and is also kept. A null OrgId deletes nothing.
     */
    public static void deleteAllTeamUsers(String OrgId, String emailID) {
        if (OrgId != null && emailID != null) {
            String whereClause = UserLoader.TEAM_AVAILABLE_USER_ID + " = " + DatabaseUtils.sqlEscapeString(OrgId) + " and " + UserLoader.USER_EMAIL_ID + " != " + DatabaseUtils.sqlEscapeString(emailID);
            DataBaseManager.getInstance().deleteMultipleRecordsBasedOnValues(TABLE_USER_INFO, whereClause);
        } else if (OrgId != null) {
            String whereClause = UserLoader.TEAM_AVAILABLE_USER_ID + " = " + DatabaseUtils.sqlEscapeString(OrgId);
            DataBaseManager.getInstance().deleteMultipleRecordsBasedOnValues(TABLE_USER_INFO, whereClause);
        }

    }

    /**
     * Fetches the enterprise's current user with the given connector, without going through
     * WorkDriveApiHelper. On success it stores the user under enterpriseID and saves it as the
     * current user. It then reports the user with the fixed info id 3 when a listener is given,
     * and records the fetch with APIFetchLoader. Errors are only logged. A null enterpriseID does
     * nothing.
     */
    public static void getEnterpriseCurrentUserFromID(final String enterpriseID, final ZTeamDriveAPIConnector connector, final IDocsUserListener iDocsUserListener) {
        if (enterpriseID != null) {
            Single.just(enterpriseID)
                    .flatMap(new Function<String, SingleSource<User>>() {
                        @Override
                        public SingleSource<User> apply(String enterpriseId) throws Exception {
                            return Single.just((User) connector.getEnterpriseStore(enterpriseId).findOne("currentuser").response);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<User>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(User enterpriseCurrentUser) {
                            Logger.INSTANCE.print("-----Check UserLoader getEnterpriseCurrentUserFromID:" + enterpriseCurrentUser.getDisplayName() + ":" + enterpriseCurrentUser.getId(), getClass().getName(), 1);
                            List<User> userList = new ArrayList<>();
                            userList.add(enterpriseCurrentUser);
                            insertUserList(userList, enterpriseID, 16);
                            ZDocsUserPreference.instance.saveCurrentUser(enterpriseCurrentUser);
                            if (iDocsUserListener != null) {
                                iDocsUserListener.onDocsUserFetch(enterpriseCurrentUser, null, 3, true);
                            }
                            // The fetch is recorded after the listener call, keyed by the literal
                            // "CurrentUser" and the enterprise id.
                            APIFetchLoader.insertApiFetchID("CurrentUser", enterpriseID, 3);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.INSTANCE.print("-----Check UserLoader getEnterpriseCurrentUserFromID onError:" + e, getClass().getName(), 3);
                        }
                    });
        }
    }

    /**
     * Builds the incoming-files listing URL. The related link stored with the organization current
     * user is preferred. Failing that, a fixed API base passed through the OAuth SDK's
     * transformURL is joined with the current user id and the incomingfiles path. With neither, it
     * returns null. The call to getOrganizationCurrentUser may also save that user as the current
     * user.
     */
    public static String getSharedWithMeListingURL() {
        User loggedInUser = UserLoader.getOrganizationCurrentUser();
        if (loggedInUser != null && loggedInUser.getIncomingfilesLinks() != null && loggedInUser.getIncomingfilesLinks().getRelated() != null) {
            return loggedInUser.getIncomingfilesLinks().getRelated().toString();
        } else if (ZDocsUserPreference.instance.getCurrentUserID() != null) {
            return IAMOAuth2SDK.getInstance(WorkDriveApplication.Companion.getContext()).transformURL("https://workdrive.zoho.com/api/v1/users/") + ZDocsUserPreference.instance.getCurrentUserID() + "/incomingfiles";
        }
        return null;
    }

    /**
     * Decides whether the user's my-folder storage is full and copies the answer into
     * BaseActivity.isMyFolderUploadLimitReached, so that flag matches the value returned. A null
     * user or a null StorageInfo counts as not reached.
     */
    public static boolean isUploadLimitReached(User user){
        if(user == null){
            BaseActivity.isMyFolderUploadLimitReached = false;
            return false;
        }

        if(user.getStorageInfo() == null){
            BaseActivity.isMyFolderUploadLimitReached = false;
            return false;
        }

        // allowedMyspaceStorage is in GB; -1 means unlimited
        if(user.allowedMyspaceStorage != -1){
            // A quota of 0 always counts as full. Otherwise the quota is converted to bytes with
            // long arithmetic, because the 1024L factors widen the product before it can overflow
            // an int. Example: 2 GB is 2 * 1024 * 1024 * 1024 = 2147483648 bytes, one past the int
            // maximum. Used bytes of 2147483648 or more reach the limit.
            if(user.allowedMyspaceStorage == 0 || ((user.allowedMyspaceStorage * 1024L * 1024L * 1024L)  <= user.getStorageInfo().getStorageUsedInBytes())){
                BaseActivity.isMyFolderUploadLimitReached = true;
                return true;
            }

        }
        BaseActivity.isMyFolderUploadLimitReached = false;
        return false;
    }

    /**
     * Reads the stored current user for the organization saved in preferences, matching the
     * logged-in id in USER_ZUID and the organization id as scope. Returns null when no
     * organization id is saved or no row matches. When a user is found and no current-user id is
     * saved yet, that user is saved as the current user.
     */
    public static User getOrganizationCurrentUser() {
        User userObject = null;
        if (ZDocsUserPreference.instance.getOrganizationID() != null) {
            userObject = (User) DataBaseManager.getInstance().getRow(TABLE_USER_INFO, USER_ZUID + " == ? AND " + TEAM_AVAILABLE_USER_ID + " =? ",
                    new String[]{ZDocsUserPreference.instance.getUserID(), ZDocsUserPreference.instance.getOrganizationID()}, false);
        }
        if (userObject!= null && TextUtils.isEmpty( ZDocsUserPreference.instance.getCurrentUserID())) {
            ZDocsUserPreference.instance.saveCurrentUser(userObject);
        }
        return userObject;
    }

    /**
     * Same lookup, but a miss starts an API fetch for the organization loaded from the database.
     * The fetched user is reported later through the listener with the fixed info id 88, while a
     * hit is reported at once with false. The return value is only the cached user, so on a miss
     * it is null and the fetched user arrives only through the listener.
     */
    public static User getOrganizationCurrentUser(IDocsUserListener iDocsUserListener) {
        User userObject = null;
        if (ZDocsUserPreference.instance.getOrganizationID() != null) {
            userObject = (User) DataBaseManager.getInstance().getRow(TABLE_USER_INFO, USER_ZUID + " == ? AND " + TEAM_AVAILABLE_USER_ID + " =? ",
                    new String[]{ZDocsUserPreference.instance.getUserID(), ZDocsUserPreference.instance.getOrganizationID()}, false);
        }
        if (userObject == null) {
            Organization organization = OrganizationLoader.getOrganizationObjectFromDb("id = ?", new String[]{ZDocsUserPreference.instance.getOrganizationID()});
            getOrganisationCurrentUserAPI(organization, iDocsUserListener, 88);
        } else {
            iDocsUserListener.onDocsUserFetch(userObject, null, 88, false);
        }
        if (userObject!= null && TextUtils.isEmpty( ZDocsUserPreference.instance.getCurrentUserID())) {
            ZDocsUserPreference.instance.saveCurrentUser(userObject);
        }
        return userObject;
    }

}
