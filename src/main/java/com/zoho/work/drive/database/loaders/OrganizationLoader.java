/*
 * Maps organization records between the Organization model and the organization table, which is
 * reached through the app's content provider, and stores the chosen organization's name, id, type
 * and member type in user preferences. On write, an Organization becomes ContentValues: most
 * absent fields are left out, capability flags are written only when true, and logo and link maps
 * are stored as JSON text. On read, a cursor over the shared projection is turned back into
 * Organizations, with a StorageInfo and a Capabilities object rebuilt for every row. The list
 * insert writes on the caller's thread, while the single-object insert writes on an RxJava io
 * thread. Smaller helpers pick a personal organization from a list, choose a logo address by size
 * and test a stored license status.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.teamdrive.sdk.util.StorageInfo;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DbUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and no instance state exists. The column constants, the CREATE TABLE
 * text, getContentValuesToInsert, projection and getOrganizationFromCursor have to change
 * together. A column added to only some of them is either never written or never read back. A name
 * that is read by getOrganizationFromCursor but missing from projection makes getColumnIndex
 * return -1 for it.
 */
public class OrganizationLoader {
    /**
     * Column names of the organization table. The same strings serve as ContentValues keys when
     * writing and as cursor column names when reading, so each constant ties the write path and
     * the read path to one column.
     */
    public static final String TABLE_ORGANIZATION = "table_organization";
    public static final String ORGANIZATION_ID = "id";
    public static final String ORGANIZATION_NAME = "name";
    public static final String ORGANIZATION_DESCRIPTION = "description";
    public static final String CREATED_TIME = "createdTime";
    public static final String MODIFIED_TIME = "modifiedTime";
    public static final String CREATED_TIME_IN_MILLI_SECONDS = "createdTimeInMillisecond";
    public static final String MODIFIED_TIME_IN_MILLI_SECONDS = "modifiedTimeInMillisecond";
    public static final String COLOR = "color";
    public static final String SHARED_STATUS = "sharedStatus";
    public static final String IS_PREFERRED = "isPreferred";
    public static final String IS_LAST_VIEWED = "isLastViewed";
    public static final String IS_CURRENT_USER_ADMIN = "isCurrentUserAdmin";
    public static final String ROLE_ID = "roleId";
    public static final String MEMBER_STATUS = "memberStatus";
    public static final String SUPER_ADMIN_CONTACT = "superadminContact";
    public static final String IS_CURRENT_USER_SUPER_ADMIN = "isCurrentUserSuperAdmin";
    public static final String IS_NEW_NOTIFICATION = "isNewNotification";
    public static final String NOTIFICATION_COUNT = "notificationCount";
    public static final String PLAN_TYPE = "planType";
    public static final String LICENSE_STATUS = "license_status";
    public static final String LINK_START_CHARACTERS = "linkStartCharacters";
    public static final String CREATED_TIME_T18 = "createdTimeI18";
    public static final String MODIFIED_TIME_T18 = "modifiedTimeI18";
    public static final String UNREAD_COUNT = "unreadCount";
    public static final String ORGANIZATION_LOGO = "logo";
    public static final String IS_PART_OF = "isPartof";
    public static final String IS_DISCOVERABLE = "isDiscoverable";
    public static final String USER_COUNT = "userCount";
    public static final String IS_DIRECTORY_ENABLED = "isDirectoryEnabled";
    public static final String IS_UNREAD = "isUnread";
    public static final String INVITED_BY = "invitedBy";
    public static final String PARENT_ID = "parentId";
    public static final String PRODUCT_TYPE = "productType";
    public static final String OWNER = "owner";
    public static final String ALLOW_CREATE_BUILTIN_WS = "allow_create_builtin_ws";
    public static final String ENABLE_MY_SPACE_STORAGE_RESTRICTION = "enableMyspaceStorageRestriction";
    public static final String IS_GUEST_USER = "isGuestUser";
    public static final String MEMBER_TYPE = "memberType";
    public static final String ORGANIZATION_TYPE = "organizationType";
    public static final String LINKS_WORKSPACE = "link_workspace";
    public static final String LINKS_USER = "link_user";
    public static final String LINK_EVENTS = "link_events";
    public static final String LINKS_CURRENT_USER = "link_current_user";
    public static final String LINK_RECORDS = "link_records";
    public static final String LINK_RECORD_SUGGESTIONS = "link_record_suggestion";
    public static final String LINK_TIMELINE = "link_timeline";
    public static final String LINK_ACCESS_CHART_DATA = "link_accesschartdata";
    public static final String LINK_SETTINGS = "link_settings";
    public static final String LINK_GROUPS = "link_groups";
    public static final String LINK_LICENSE = "link_license";
    public static final String LINK_TEAMS = "link_teams";
    public static final String LINK_DATA_TEMPLATES = "link_datatemplates";
    /**
     * Storage columns are all declared TEXT, including the two byte counts. Those counts are
     * written from StorageInfo as they are and read back with getLong.
     */
    public static final String STORAGE_SIZE = "storage_size";
    public static final String STORAGE_USED = "storage_used";
    public static final String STORAGE_FILES_COUNT = "files_count";
    public static final String STORAGE_FOLDERS_COUNT = "folders_count";
    public static final String STORAGE_SIZE_IN_BYTES = "size_in_bytes";
    public static final String STORAGE_USED_IN_BYTES = "storage_used_in_bytes";
    /**
     * Capability columns. Each defaults to 0, and the writer only ever puts 1 into them. A flag
     * that is false or null on the model therefore ends up as 0 in a newly inserted row, and the
     * reader counts only 1 as true.
     */
    public static final String FILE_CAPABILITIES_CAN_READ = "can_read";
    public static final String FILE_CAPABILITIES_CAN_SHARE = "can_share";
    public static final String FILE_CAPABILITIES_CAN_REMOVE_SHARE = "can_remove_share";
    public static final String FILE_CAPABILITIES_CAN_DELETE = "can_delete";
    public static final String FILE_CAPABILITIES_CAN_EDIT = "can_edit";
    public static final String FILE_CAPABILITIES_CAN_CREATE_FILES = "can_create_files";
    public static final String FILE_CAPABILITIES_CAN_UPLOAD_FILES = "can_upload_files";
    public static final String FILE_CAPABILITIES_CAN_TRASH = "can_trash";
    public static final String FILE_CAPABILITIES_CAN_RENAME = "can_rename";
    public static final String FILE_CAPABILITIES_CAN_RESTORE = "can_restore";
    public static final String FILE_CAPABILITIES_CAN_COPY = "can_copy";
    public static final String FILE_CAPABILITIES_CAN_MOVE = "can_move";
    public static final String FILE_CAPABILITIES_CAN_ZIP = "can_zip";
    public static final String FILE_CAPABILITIES_CAN_DOWNLOAD = "can_download";
    public static final String FILE_CAPABILITIES_CAN_EMAIL_ATTACHMENT = "can_emailattach";
    public static final String FILE_CAPABILITIES_CAN_CHECKOUT = "can_checkout";
    public static final String FILE_CAPABILITIES_CAN_CANCEL_CHECKOUT = "can_cancel_checkout";
    public static final String FILE_CAPABILITIES_CAN_CHECK_IN = "can_checkin";
    public static final String FILE_CAPABILITIES_CAN_READ_COMMENT = "can_read_comment";
    public static final String FILE_CAPABILITIES_CAN_CREATE_COMMENT = "can_create_comment";
    public static final String FILE_CAPABILITIES_CAN_DELETE_COMMENT = "can_delete_comment";
    public static final String FILE_CAPABILITIES_CAN_EDIT_COMMENT = "can_edit_comment";
    public static final String FILE_CAPABILITIES_CAN_REPLY_TO_COMMENT = "can_replyto_comment";
    public static final String FILE_CAPABILITIES_CAN_TRASH_FILES = "can_trash_files";
    public static final String FILE_CAPABILITIES_CAN_SHARE_FILES = "can_share_files";
    public static final String FILE_CAPABILITIES_CAN_LEAVE = "can_leave";
    public static final String FILE_CAPABILITIES_CAN_PUBLISH = "canPublish";
    public static final String FILE_CAPABILITIES_CAN_ADD_MEMBER = "canAddMember";
    public static final String FILE_CAPABILITIES_CAN_CREATE_WORKSPACE = "canCreateWorkspace";
    public static final String FILE_CAPABILITIES_CAN_CREATE_PUBLIC_WORKSPACE = "canCreatePublicWorkspace";
    public static final String FILE_CAPABILITIES_CAN_CREATE_GROUP = "canCreateGroup";
    public static final String CAN_FAVOURITE = "canFavourite";
    public static final String CAN_MANAGE = "canManage";
    public static final String CAN_DISCARD_CHECK_OUT = "canDiscardCheckout";
    public static final String CAN_JOIN = "canJoin";
    public static final String CAN_DOWNLOAD_FILES = "canDownloadFiles";
    public static final String FILE_CAPABILITIES_CAN_MANAGE_LABEL = "canManageLabel";
    public static final String FILE_CAPABILITIES_CAN_MANAGE_TASK = "canManageTask";

    /**
     * Creates the table with the organization id as a TEXT primary key, so rows are keyed by id.
     * What an insert does with an id that already exists is decided by the content provider's
     * insert, not here. Boolean-like fields are INTEGER and every capability column defaults to 0.
     * Millisecond times, the notification count and the byte sizes are TEXT.
     */
    public static final String CREATE_TABLE_ORGANIZATION_INFO = "CREATE TABLE " + TABLE_ORGANIZATION + "(" + ORGANIZATION_ID + " TEXT PRIMARY KEY," + ORGANIZATION_NAME + " TEXT," + ORGANIZATION_DESCRIPTION + " TEXT," + CREATED_TIME + " TEXT," + MODIFIED_TIME + " TEXT," + CREATED_TIME_IN_MILLI_SECONDS + " TEXT," + MODIFIED_TIME_IN_MILLI_SECONDS + " TEXT," + COLOR + " TEXT," + SHARED_STATUS + " TEXT," + IS_PREFERRED + " INTEGER," + IS_LAST_VIEWED + " INTEGER," + IS_CURRENT_USER_ADMIN + " INTEGER," + ROLE_ID + " INTEGER," + MEMBER_STATUS + " INTEGER," + SUPER_ADMIN_CONTACT + " TEXT," + IS_CURRENT_USER_SUPER_ADMIN + " INTEGER," + IS_NEW_NOTIFICATION + " INTEGER," + NOTIFICATION_COUNT + " TEXT," + PLAN_TYPE + " INTEGER," + LICENSE_STATUS + " INTEGER," + LINK_START_CHARACTERS + " TEXT," + CREATED_TIME_T18 + " TEXT," + MODIFIED_TIME_T18 + " TEXT," + UNREAD_COUNT + " INTEGER," + ORGANIZATION_LOGO + " TEXT," + IS_PART_OF + " INTEGER," + IS_DISCOVERABLE + " INTEGER," + USER_COUNT + " INTEGER," + IS_DIRECTORY_ENABLED + " INTEGER," + IS_UNREAD + " INTEGER," + INVITED_BY + " TEXT," + PARENT_ID + " TEXT," + PRODUCT_TYPE + " INTEGER," + OWNER + " TEXT," + ALLOW_CREATE_BUILTIN_WS + " INTEGER," + ENABLE_MY_SPACE_STORAGE_RESTRICTION + " INTEGER," + IS_GUEST_USER + " INTEGER," + MEMBER_TYPE + " INTEGER," + ORGANIZATION_TYPE + " INTEGER," + LINKS_WORKSPACE + " TEXT," + LINKS_USER + " TEXT," + LINK_EVENTS + " TEXT," + LINKS_CURRENT_USER + " TEXT," + LINK_RECORDS + " TEXT," + LINK_RECORD_SUGGESTIONS + " TEXT," + LINK_TIMELINE + " TEXT," + LINK_ACCESS_CHART_DATA + " TEXT," + LINK_SETTINGS + " TEXT," + LINK_GROUPS + " TEXT," + LINK_LICENSE + " TEXT," + LINK_TEAMS + " TEXT," + LINK_DATA_TEMPLATES + " TEXT," + STORAGE_SIZE + " TEXT," + STORAGE_USED + " TEXT," + STORAGE_FILES_COUNT + " TEXT," + STORAGE_FOLDERS_COUNT + " TEXT," + STORAGE_SIZE_IN_BYTES + " TEXT," + STORAGE_USED_IN_BYTES + " TEXT," + FILE_CAPABILITIES_CAN_READ + " INTEGER default 0," + FILE_CAPABILITIES_CAN_SHARE + " INTEGER default 0," + FILE_CAPABILITIES_CAN_REMOVE_SHARE + " INTEGER default 0," + FILE_CAPABILITIES_CAN_DELETE + " INTEGER default 0," + FILE_CAPABILITIES_CAN_EDIT + " INTEGER default 0," + FILE_CAPABILITIES_CAN_CREATE_FILES + " INTEGER default 0," + FILE_CAPABILITIES_CAN_UPLOAD_FILES + " INTEGER default 0," + FILE_CAPABILITIES_CAN_TRASH + " INTEGER default 0," + FILE_CAPABILITIES_CAN_RENAME + " INTEGER default 0," + FILE_CAPABILITIES_CAN_RESTORE + " INTEGER default 0," + FILE_CAPABILITIES_CAN_COPY + " INTEGER default 0," + FILE_CAPABILITIES_CAN_MOVE + " INTEGER default 0," + FILE_CAPABILITIES_CAN_ZIP + " INTEGER default 0," + FILE_CAPABILITIES_CAN_DOWNLOAD + " INTEGER default 0," + FILE_CAPABILITIES_CAN_EMAIL_ATTACHMENT + " INTEGER default 0," + FILE_CAPABILITIES_CAN_CHECKOUT + " INTEGER default 0," + FILE_CAPABILITIES_CAN_CANCEL_CHECKOUT + " INTEGER default 0," + FILE_CAPABILITIES_CAN_CHECK_IN + " INTEGER default 0," + FILE_CAPABILITIES_CAN_READ_COMMENT + " INTEGER default 0," + FILE_CAPABILITIES_CAN_CREATE_COMMENT + " INTEGER default 0," + FILE_CAPABILITIES_CAN_DELETE_COMMENT + " INTEGER default 0," + FILE_CAPABILITIES_CAN_EDIT_COMMENT + " INTEGER default 0," + FILE_CAPABILITIES_CAN_REPLY_TO_COMMENT + " INTEGER default 0," + FILE_CAPABILITIES_CAN_TRASH_FILES + " INTEGER default 0," + FILE_CAPABILITIES_CAN_SHARE_FILES + " INTEGER default 0," + FILE_CAPABILITIES_CAN_LEAVE + " INTEGER default 0," + FILE_CAPABILITIES_CAN_PUBLISH + " INTEGER default 0," + FILE_CAPABILITIES_CAN_ADD_MEMBER + " INTEGER default 0," + FILE_CAPABILITIES_CAN_CREATE_WORKSPACE + " INTEGER default 0," + FILE_CAPABILITIES_CAN_CREATE_PUBLIC_WORKSPACE + " INTEGER default 0," + FILE_CAPABILITIES_CAN_CREATE_GROUP + " INTEGER default 0," + CAN_FAVOURITE + " INTEGER default 0," + CAN_MANAGE + " INTEGER default 0," + CAN_DISCARD_CHECK_OUT + " INTEGER default 0," + CAN_JOIN + " INTEGER default 0," + CAN_DOWNLOAD_FILES + " INTEGER default 0," + FILE_CAPABILITIES_CAN_MANAGE_LABEL + " INTEGER default 0," + FILE_CAPABILITIES_CAN_MANAGE_TASK + " INTEGER default 0" + ");";

    /**
     * Builds the row for one organization, or returns null for a null organization. Each nullable
     * field is copied only when it is set, so a missing value leaves its column out of the
     * ContentValues instead of writing NULL. On a new row that column then takes its table
     * default. The method is synchronized on the class object, the same lock held by the other
     * synchronized methods of this class.
     */
    public static synchronized ContentValues getContentValuesToInsert(Organization organization) {
        ContentValues contentValues = null;
        if (organization != null) {
            contentValues = new ContentValues();
            if (organization.getId() != null) {
                contentValues.put(ORGANIZATION_ID, organization.getId());
            }
            if (organization.name != null) {
                contentValues.put(ORGANIZATION_NAME, organization.name);
            }
            if (organization.description != null) {
                contentValues.put(ORGANIZATION_DESCRIPTION, organization.description);
            }
            if (organization.getCreatedTime() != null) {
                contentValues.put(CREATED_TIME, organization.getCreatedTime());
            }
            if (organization.getModifiedTime() != null) {
                contentValues.put(MODIFIED_TIME, organization.getModifiedTime());
            }
            if (organization.getCreatedTimeInMillisecond() != null) {
                contentValues.put(CREATED_TIME_IN_MILLI_SECONDS, organization.getCreatedTimeInMillisecond());
            }
            if (organization.getModifiedTimeInMillisecond() != null) {
                contentValues.put(MODIFIED_TIME_IN_MILLI_SECONDS, organization.getModifiedTimeInMillisecond());
            }
            if (organization.color != null) {
                contentValues.put(COLOR, organization.color);
            }
            if (organization.getSharedStatus() != null) {
                contentValues.put(SHARED_STATUS, organization.getSharedStatus());
            }
            // Unlike the fields around them, these two Booleans are put without a null check, so a
            // null value becomes a null entry in the ContentValues. The reader later maps them
            // back with a non-zero test.
            contentValues.put(IS_PREFERRED, organization.isPreferred);
            contentValues.put(IS_LAST_VIEWED, organization.isLastViewed);
            if (organization.getIsCurrentUserAdmin() != null) {
                contentValues.put(IS_CURRENT_USER_ADMIN, organization.getIsCurrentUserAdmin());
            }
            if (organization.getRoleId() != null) {
                contentValues.put(ROLE_ID, organization.getRoleId());
            }
            if (organization.getMemberStatus() != null) {
                contentValues.put(MEMBER_STATUS, organization.getMemberStatus());
            }
            if (organization.getSuperadminContact() != null) {
                contentValues.put(SUPER_ADMIN_CONTACT, organization.getSuperadminContact());
            }
            if (organization.getIsCurrentUserSuperAdmin() != null) {
                contentValues.put(IS_CURRENT_USER_SUPER_ADMIN, organization.getIsCurrentUserSuperAdmin());
            }
            if (organization.getIsNewNotification() != null) {
                contentValues.put(IS_NEW_NOTIFICATION, organization.getIsNewNotification());
            }
            if (organization.getNotificationCount() != null) {
                contentValues.put(NOTIFICATION_COUNT, organization.getNotificationCount());
            }
            if (organization.getPlanType() != null) {
                contentValues.put(PLAN_TYPE, organization.getPlanType());
            }
            if (organization.getLicense_status() != null) {
                contentValues.put(LICENSE_STATUS, organization.getLicense_status());
            }
            if (organization.getLinkStartCharacters() != null) {
                contentValues.put(LINK_START_CHARACTERS, organization.getLinkStartCharacters());
            }
            if (organization.getCreatedTimeI18() != null) {
                contentValues.put(CREATED_TIME_T18, organization.getCreatedTimeI18());
            }
            if (organization.getModifiedTimeI18() != null) {
                contentValues.put(MODIFIED_TIME_T18, organization.getModifiedTimeI18());
            }
            if (organization.getUnreadCount() != null) {
                contentValues.put(UNREAD_COUNT, organization.getUnreadCount());
            }
            if (organization.getLogo() != null) {
                // The logo map is serialized through JSONObject's map constructor into a JSON
                // object of its entries. getLogoHashMap parses that text back into a map of
                // strings when the row is read, or when getOrganizationLogo asks for one address.
                contentValues.put(ORGANIZATION_LOGO, new JSONObject(organization.getLogo()).toString());
            }
            if (organization.getIsPartof() != null) {
                contentValues.put(IS_PART_OF, organization.getIsPartof());
            }
            if (organization.getIsDiscoverable() != null) {
                contentValues.put(IS_DISCOVERABLE, organization.getIsDiscoverable());
            }
            if (organization.getUserCount() != null) {
                contentValues.put(USER_COUNT, organization.getUserCount());
            }
            if (organization.getIsDirectoryEnabled() != null) {
                contentValues.put(IS_DIRECTORY_ENABLED, organization.getIsDirectoryEnabled());
            }
            if (organization.getIsUnread() != null) {
                contentValues.put(IS_UNREAD, organization.getIsUnread());
            }
            if (organization.getInvitedBy() != null) {
                contentValues.put(INVITED_BY, organization.getInvitedBy());
            }
            if (organization.getParentId() != null) {
                contentValues.put(PARENT_ID, organization.getParentId());
            }
            if (organization.getProductType() != null) {
                contentValues.put(PRODUCT_TYPE, organization.getProductType());
            }
            if (organization.getOwner() != null) {
                contentValues.put(OWNER, organization.getOwner());
            }
            if (organization.getAllowCreateBuiltinWs() != null) {
                contentValues.put(ALLOW_CREATE_BUILTIN_WS, organization.getAllowCreateBuiltinWs());
            }
            if (organization.getEnableMyspaceStorageRestriction() != null) {
                contentValues.put(ENABLE_MY_SPACE_STORAGE_RESTRICTION, organization.getEnableMyspaceStorageRestriction());
            }
            if (organization.getIsGuestUser() != null) {
                contentValues.put(IS_GUEST_USER, organization.getIsGuestUser());
            }
            if (organization.getMemberType() != null) {
                contentValues.put(MEMBER_TYPE, organization.getMemberType());
            }
            if (organization.getOrganizationType() != null) {
                contentValues.put(ORGANIZATION_TYPE, organization.getOrganizationType());
            }
            // Each non-null links object is stored as JSON text produced by
            // DbUtils.createLinksJsonString. getOrganizationFromCursor reverses this with
            // DbUtils.setLinksObject. A null links object leaves its column out entirely.
            if (organization.getWorkspacesLinks() != null) {
                contentValues.put(LINKS_WORKSPACE, DbUtils.createLinksJsonString(organization.getWorkspacesLinks()));
            }
            if (organization.getUsersLinks() != null) {
                contentValues.put(LINKS_USER, DbUtils.createLinksJsonString(organization.getUsersLinks()));
            }
            if (organization.getEventsLinks() != null) {
                contentValues.put(LINK_EVENTS, DbUtils.createLinksJsonString(organization.getEventsLinks()));
            }
            if (organization.getCurrentuserLinks() != null) {
                contentValues.put(LINKS_CURRENT_USER, DbUtils.createLinksJsonString(organization.getCurrentuserLinks()));
            }
            if (organization.getRecordsLinks() != null) {
                contentValues.put(LINK_RECORDS, DbUtils.createLinksJsonString(organization.getRecordsLinks()));
            }
            if (organization.getRecordsuggestionsLinks() != null) {
                contentValues.put(LINK_RECORD_SUGGESTIONS, DbUtils.createLinksJsonString(organization.getRecordsuggestionsLinks()));
            }
            if (organization.getTimelineLinks() != null) {
                contentValues.put(LINK_TIMELINE, DbUtils.createLinksJsonString(organization.getTimelineLinks()));
            }
            if (organization.getAccessChartDataLinks() != null) {
                contentValues.put(LINK_ACCESS_CHART_DATA, DbUtils.createLinksJsonString(organization.getAccessChartDataLinks()));
            }
            if (organization.getSettingsLinks() != null) {
                contentValues.put(LINK_SETTINGS, DbUtils.createLinksJsonString(organization.getSettingsLinks()));
            }
            if (organization.getGroupsLinks() != null) {
                contentValues.put(LINK_GROUPS, DbUtils.createLinksJsonString(organization.getGroupsLinks()));
            }
            if (organization.getLicenseLinks() != null) {
                contentValues.put(LINK_LICENSE, DbUtils.createLinksJsonString(organization.getLicenseLinks()));
            }
            if (organization.getTeamsLinks() != null) {
                contentValues.put(LINK_TEAMS, DbUtils.createLinksJsonString(organization.getTeamsLinks()));
            }
            if (organization.getDataTemplatesLinks() != null) {
                contentValues.put(LINK_DATA_TEMPLATES, DbUtils.createLinksJsonString(organization.getDataTemplatesLinks()));
            }
            // Storage fields are written only when a StorageInfo exists. The four text fields are
            // checked one by one, while the two byte counts are put as returned by their getters,
            // without a check.
            StorageInfo storageInfo = organization.getStorageInfo();
            if (storageInfo != null) {
                if (storageInfo.getSize() != null) {
                    contentValues.put(STORAGE_SIZE, storageInfo.getSize());
                }
                if (storageInfo.getStorageUsed() != null) {
                    contentValues.put(STORAGE_USED, storageInfo.getStorageUsed());
                }
                if (storageInfo.getFilesCount() != null) {
                    contentValues.put(STORAGE_FILES_COUNT, storageInfo.getFilesCount());
                }
                if (storageInfo.getFoldersCount() != null) {
                    contentValues.put(STORAGE_FOLDERS_COUNT, storageInfo.getFoldersCount());
                }
                contentValues.put(STORAGE_SIZE_IN_BYTES, storageInfo.getSizeInBytes());
                contentValues.put(STORAGE_USED_IN_BYTES, storageInfo.getStorageUsedInBytes());
            }
            Capabilities capabilities = organization.getCapabilities();
            if (capabilities != null) {
                // Both tests are needed. The null test avoids unboxing a missing Boolean, and the
                // value test skips false, so only 1 is ever written. For example, canRead set to
                // false leaves can_read out of the values, and a fresh row keeps the default 0.
                // The same pattern repeats for every capability below.
                if (capabilities.getCanRead() != null && capabilities.getCanRead()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_READ, (Integer) 1);
                }
                if (capabilities.getCanShare() != null && capabilities.getCanShare()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_SHARE, (Integer) 1);
                }
                if (capabilities.getCanRemoveShare() != null && capabilities.getCanRemoveShare()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_REMOVE_SHARE, (Integer) 1);
                }
                if (capabilities.getCanDelete() != null && capabilities.getCanDelete()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_DELETE, (Integer) 1);
                }
                if (capabilities.getCanEdit() != null && capabilities.getCanEdit()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_EDIT, (Integer) 1);
                }
                if (capabilities.getCanCreateFiles() != null && capabilities.getCanCreateFiles()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_CREATE_FILES, (Integer) 1);
                }
                if (capabilities.getCanUploadFiles() != null && capabilities.getCanUploadFiles()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_UPLOAD_FILES, (Integer) 1);
                }
                if (capabilities.getCanTrash() != null && capabilities.getCanTrash()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_TRASH, (Integer) 1);
                }
                if (capabilities.getCanRename() != null && capabilities.getCanRename()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_RENAME, (Integer) 1);
                }
                if (capabilities.getCanRestore() != null && capabilities.getCanRestore()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_RESTORE, (Integer) 1);
                }
                if (capabilities.getCanCopy() != null && capabilities.getCanCopy()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_COPY, (Integer) 1);
                }
                if (capabilities.getCanMove() != null && capabilities.getCanMove()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_MOVE, (Integer) 1);
                }
                if (capabilities.getCanZip() != null && capabilities.getCanZip()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_ZIP, (Integer) 1);
                }
                if (capabilities.getCanDownload() != null && capabilities.getCanDownload()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_DOWNLOAD, (Integer) 1);
                }
                if (capabilities.getCanEmailattach() != null && capabilities.getCanEmailattach()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_EMAIL_ATTACHMENT, (Integer) 1);
                }
                if (capabilities.getCanCheckout() != null && capabilities.getCanCheckout()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_CHECKOUT, (Integer) 1);
                }
                if (capabilities.getCanCancelCheckout() != null && capabilities.getCanCancelCheckout()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_CANCEL_CHECKOUT, (Integer) 1);
                }
                if (capabilities.getCanCheckin() != null && capabilities.getCanCheckin()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_CHECK_IN, (Integer) 1);
                }
                if (capabilities.getCanReadComment() != null && capabilities.getCanReadComment()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_READ_COMMENT, (Integer) 1);
                }
                if (capabilities.getCanCreateComment() != null && capabilities.getCanCreateComment()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_CREATE_COMMENT, (Integer) 1);
                }
                if (capabilities.getCanDeleteComment() != null && capabilities.getCanDeleteComment()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_DELETE_COMMENT, (Integer) 1);
                }
                if (capabilities.getCanEditComment() != null && capabilities.getCanEditComment()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_EDIT_COMMENT, (Integer) 1);
                }
                if (capabilities.getCanReplytoComment() != null && capabilities.getCanReplytoComment()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_REPLY_TO_COMMENT, (Integer) 1);
                }
                if (capabilities.getCanTrashFiles() != null && capabilities.getCanTrashFiles()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_TRASH_FILES, (Integer) 1);
                }
                if (capabilities.getCanShareFiles() != null && capabilities.getCanShareFiles()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_SHARE_FILES, (Integer) 1);
                }
                if (capabilities.getCanLeave() != null && capabilities.getCanLeave()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_LEAVE, (Integer) 1);
                }
                if (capabilities.getCanPublish() != null && capabilities.getCanPublish()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_PUBLISH, (Integer) 1);
                }
                if (capabilities.getCanAddMembers() != null && capabilities.getCanAddMembers()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_ADD_MEMBER, (Integer) 1);
                }
                if (capabilities.getCanCreateWorkspace() != null && capabilities.getCanCreateWorkspace()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_CREATE_WORKSPACE, (Integer) 1);
                }
                if (capabilities.getCanCreatePublicWorkspace() != null && capabilities.getCanCreatePublicWorkspace()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_CREATE_PUBLIC_WORKSPACE, (Integer) 1);
                }
                if (capabilities.getCanCreateGroup() != null && capabilities.getCanCreateGroup()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_CREATE_GROUP, (Integer) 1);
                }
                if (capabilities.getCanFavourite() != null && capabilities.getCanFavourite()) {
                    contentValues.put(CAN_FAVOURITE, (Integer) 1);
                }
                if (capabilities.getCanManage() != null && capabilities.getCanManage()) {
                    contentValues.put(CAN_MANAGE, (Integer) 1);
                }
                if (capabilities.getCanDiscardCheckout() != null && capabilities.getCanDiscardCheckout()) {
                    contentValues.put(CAN_DISCARD_CHECK_OUT, (Integer) 1);
                }
                if (capabilities.getCanJoin() != null && capabilities.getCanJoin()) {
                    contentValues.put(CAN_JOIN, (Integer) 1);
                }
                if (capabilities.getCanDownloadFiles() != null && capabilities.getCanDownloadFiles()) {
                    contentValues.put(CAN_DOWNLOAD_FILES, (Integer) 1);
                }
                if (capabilities.getCanManageLabel() != null && capabilities.getCanManageLabel()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_MANAGE_LABEL, (Integer) 1);
                }
                if (capabilities.getCanManageTask() != null && capabilities.getCanManageTask()) {
                    contentValues.put(FILE_CAPABILITIES_CAN_MANAGE_TASK, (Integer) 1);
                }
            }
        }
        // Returns null only when the organization itself was null. Both insert paths pass the
        // result straight to ContentResolver.insert without checking it.
        return contentValues;
    }

    /**
     * Columns requested by every query in this class. getOrganizationFromCursor finds columns by
     * name, so their order here does not matter. However, each column it reads must appear here,
     * or its index lookup fails.
     */
    public static String[] projection = new String[]{
            ORGANIZATION_ID,
            ORGANIZATION_NAME,
            ORGANIZATION_DESCRIPTION,
            CREATED_TIME,
            MODIFIED_TIME,
            CREATED_TIME_IN_MILLI_SECONDS,
            MODIFIED_TIME_IN_MILLI_SECONDS,
            COLOR,
            SHARED_STATUS,
            IS_PREFERRED,
            IS_LAST_VIEWED,
            IS_CURRENT_USER_ADMIN,
            ROLE_ID,
            MEMBER_STATUS,
            SUPER_ADMIN_CONTACT,
            IS_CURRENT_USER_SUPER_ADMIN,
            IS_NEW_NOTIFICATION,
            NOTIFICATION_COUNT,
            PLAN_TYPE,
            LICENSE_STATUS,
            LINK_START_CHARACTERS,
            CREATED_TIME_T18,
            MODIFIED_TIME_T18,
            UNREAD_COUNT,
            ORGANIZATION_LOGO,
            IS_PART_OF,
            IS_DISCOVERABLE,
            USER_COUNT,
            IS_DIRECTORY_ENABLED,
            IS_UNREAD,
            INVITED_BY,
            PARENT_ID,
            PRODUCT_TYPE,
            OWNER,
            ALLOW_CREATE_BUILTIN_WS,
            ENABLE_MY_SPACE_STORAGE_RESTRICTION,
            IS_GUEST_USER,
            MEMBER_TYPE,
            ORGANIZATION_TYPE,
            LINKS_WORKSPACE,
            LINKS_USER,
            LINK_EVENTS,
            LINKS_CURRENT_USER,
            LINK_RECORDS,
            LINK_RECORD_SUGGESTIONS,
            LINK_TIMELINE,
            LINK_ACCESS_CHART_DATA,
            LINK_SETTINGS,
            LINK_GROUPS,
            LINK_LICENSE,
            LINK_TEAMS,
            LINK_DATA_TEMPLATES,
            STORAGE_SIZE,
            STORAGE_USED,
            STORAGE_FILES_COUNT,
            STORAGE_FOLDERS_COUNT,
            STORAGE_SIZE_IN_BYTES,
            STORAGE_USED_IN_BYTES,
            FILE_CAPABILITIES_CAN_READ,
            FILE_CAPABILITIES_CAN_SHARE,
            FILE_CAPABILITIES_CAN_REMOVE_SHARE,
            FILE_CAPABILITIES_CAN_DELETE,
            FILE_CAPABILITIES_CAN_EDIT,
            FILE_CAPABILITIES_CAN_CREATE_FILES,
            FILE_CAPABILITIES_CAN_UPLOAD_FILES,
            FILE_CAPABILITIES_CAN_TRASH,
            FILE_CAPABILITIES_CAN_RENAME,
            FILE_CAPABILITIES_CAN_RESTORE,
            FILE_CAPABILITIES_CAN_COPY,
            FILE_CAPABILITIES_CAN_MOVE,
            FILE_CAPABILITIES_CAN_ZIP,
            FILE_CAPABILITIES_CAN_DOWNLOAD,
            FILE_CAPABILITIES_CAN_EMAIL_ATTACHMENT,
            FILE_CAPABILITIES_CAN_CHECKOUT,
            FILE_CAPABILITIES_CAN_CANCEL_CHECKOUT,
            FILE_CAPABILITIES_CAN_CHECK_IN,
            FILE_CAPABILITIES_CAN_READ_COMMENT,
            FILE_CAPABILITIES_CAN_CREATE_COMMENT,
            FILE_CAPABILITIES_CAN_DELETE_COMMENT,
            FILE_CAPABILITIES_CAN_EDIT_COMMENT,
            FILE_CAPABILITIES_CAN_REPLY_TO_COMMENT,
            FILE_CAPABILITIES_CAN_TRASH_FILES,
            FILE_CAPABILITIES_CAN_SHARE_FILES,
            FILE_CAPABILITIES_CAN_LEAVE,
            FILE_CAPABILITIES_CAN_PUBLISH,
            FILE_CAPABILITIES_CAN_ADD_MEMBER,
            FILE_CAPABILITIES_CAN_CREATE_WORKSPACE,
            FILE_CAPABILITIES_CAN_CREATE_PUBLIC_WORKSPACE,
            FILE_CAPABILITIES_CAN_CREATE_GROUP,
            CAN_FAVOURITE,
            CAN_MANAGE,
            CAN_DISCARD_CHECK_OUT,
            CAN_JOIN,
            CAN_DOWNLOAD_FILES,
            FILE_CAPABILITIES_CAN_MANAGE_LABEL,
            FILE_CAPABILITIES_CAN_MANAGE_TASK,
            TABLE_ORGANIZATION
    };

    /**
     * Replaces or merges the cached organizations. A null or empty list returns at once, so the
     * table is kept even when isDeleteTable is true. The deleteTable call and each insert run on
     * the caller's thread, so a reload after this call (the switch list's) lists every organization.
     */
    public static synchronized void insertOrUpdateOrganizationList(List<Organization> organizationList, boolean isDeleteTable) {
        if (organizationList != null && !organizationList.isEmpty()) {
            if (isDeleteTable) {
                // Clearing first turns the call into a full replacement, so organizations absent
                // from the new list disappear from the table. With isDeleteTable false, earlier
                // rows stay and only the listed organizations are inserted again.
                DataBaseManager.getInstance().deleteTable(TABLE_ORGANIZATION);
            }
            // Rows are written one at a time in list order. If several organizations are flagged
            // as last viewed, each one overwrites the saved preference, so the last flagged
            // organization in the list is the one left in preferences.
            for (Organization organization : organizationList) {
                // The last-viewed organization's preference is saved here, synchronously on the
                // caller's thread and before its row is written. An id is required so a
                // preference is never stored without one.
                if (organization.isLastViewed != null && organization.isLastViewed && organization.getId() != null) {
                    saveOrganizationPreference(organization);
                }
                // Each insert has its own try. One failing organization is logged and skipped
                // while the others are still written, so the table can end up holding only part of
                // the list.
                try {
                    WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_ORGANIZATION), OrganizationLoader.getContentValuesToInsert(organization));
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check OrganizationLoader insertOrUpdateOrganizationList Exception:" + e, "----OrganizationLoader----", 3);
                }
            }
        }
    }

    /**
     * Writes four values of one organization to ZDocsUserPreference: name, id, organization type
     * and member type. It does no checks of its own. Both insert methods call it only for an
     * organization flagged as last viewed whose id is not null.
     */
    public static void saveOrganizationPreference(Organization organization) {
        ZDocsUserPreference.instance.saveOrganizationName(organization.name);
        ZDocsUserPreference.instance.saveOrganizationID(organization.getId());
        ZDocsUserPreference.instance.saveOrganizationType(organization.getOrganizationType());
        ZDocsUserPreference.instance.saveOrganizationMemberType(organization.getMemberType());
    }

    /**
     * Writes a single organization without blocking the caller, because the insert runs inside
     * Completable.fromAction on Schedulers.io(). The synchronized lock covers only building and
     * subscribing the Completable, not the insert. The method therefore returns before the row
     * exists, and inserts from separate calls can run at the same time on different io threads.
     */
    public static synchronized void insertOrUpdateOrganizationObject(Organization orgObject, boolean isSavePreference) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                try {
                    // A null object is logged and the action returns normally, so the Completable
                    // still completes and onComplete still runs. That is why onComplete checks
                    // orgObject for null again.
                    if (orgObject == null) {
                        Logger.INSTANCE.print("-----Check OrganizationLoader insertOrUpdateOrganizationObject NULL------", "----OrganizationLoader----", 1);
                        return;
                    }
                    // Any exception from building the values or inserting is caught here. As a
                    // result, a failed insert is followed by onComplete rather than onError.
                    WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_ORGANIZATION), OrganizationLoader.getContentValuesToInsert(orgObject));
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check OrganizationLoader insertOrUpdateOrganizationObject Exception:" + e, "----OrganizationLoader----", 3);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            // The Disposable is not kept, so nothing can cancel the pending insert once the
            // subscription has started.
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onComplete() {
                // With no observeOn, this callback runs on the io thread that performed the
                // insert, after the insert attempt. The preference is saved only when the caller
                // asked for it and the organization is flagged as last viewed with an id. Unlike
                // the list path, the save here comes after the write instead of before it.
                if (isSavePreference && orgObject != null && orgObject.isLastViewed != null) {
                    if (orgObject.isLastViewed && orgObject.getId() != null) {
                        saveOrganizationPreference(orgObject);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Reached only by an error that escapes the action. Because the action catches
                // Exception itself, such an error is only logged and nothing else happens.
                Logger.INSTANCE.print("-----Check OrganizationLoader insertOrUpdateOrganizationObject onError:" + e, "----OrganizationLoader----", 3);
            }
        });
    }

    /**
     * Rebuilds one Organization from the row the cursor is on, and the caller must already have
     * moved the cursor onto a row. Columns are looked up by name, values are read without null
     * checks, and integer columns become Booleans by comparison. A new StorageInfo and a new
     * Capabilities object are always attached, even when those columns were never written for the
     * row.
     */
    public static synchronized Organization getOrganizationFromCursor(Cursor cursor) {
        Organization organizationObject;
        organizationObject = new Organization();
        // Every read below uses the same current row. Nothing in this method advances the cursor,
        // so moving to the next row is left to getOrganizationList.
        organizationObject.setId(cursor.getString(cursor.getColumnIndex(ORGANIZATION_ID)));
        organizationObject.name = cursor.getString(cursor.getColumnIndex(ORGANIZATION_NAME));
        organizationObject.description = cursor.getString(cursor.getColumnIndex(ORGANIZATION_DESCRIPTION));
        organizationObject.setCreatedTime(cursor.getString(cursor.getColumnIndex(CREATED_TIME)));
        organizationObject.setModifiedTime(cursor.getString(cursor.getColumnIndex(MODIFIED_TIME)));
        // The millisecond columns are declared TEXT but read with getLong, so SQLite converts the
        // stored text to a number when it is read.
        organizationObject.setCreatedTimeInMillisecond(cursor.getLong(cursor.getColumnIndex(CREATED_TIME_IN_MILLI_SECONDS)));
        organizationObject.setModifiedTimeInMillisecond(cursor.getLong(cursor.getColumnIndex(MODIFIED_TIME_IN_MILLI_SECONDS)));
        organizationObject.color = cursor.getString(cursor.getColumnIndex(COLOR));
        organizationObject.setSharedStatus(cursor.getString(cursor.getColumnIndex(SHARED_STATUS)));
        // These flags count any non-zero value as true, whereas the capability flags further down
        // need exactly 1. A stored 2 would therefore read as true here but as false for a
        // capability.
        organizationObject.isPreferred = cursor.getInt(cursor.getColumnIndex(IS_PREFERRED)) != 0;
        organizationObject.isLastViewed = cursor.getInt(cursor.getColumnIndex(IS_LAST_VIEWED)) != 0;
        organizationObject.setIsCurrentUserAdmin(cursor.getInt(cursor.getColumnIndex(IS_CURRENT_USER_ADMIN)) != 0);
        organizationObject.setRoleId(cursor.getInt(cursor.getColumnIndex(ROLE_ID)));
        organizationObject.setMemberStatus(cursor.getInt(cursor.getColumnIndex(MEMBER_STATUS)));
        organizationObject.setSuperadminContact(cursor.getString(cursor.getColumnIndex(SUPER_ADMIN_CONTACT)));
        organizationObject.setIsCurrentUserSuperAdmin(cursor.getInt(cursor.getColumnIndex(IS_CURRENT_USER_SUPER_ADMIN)) != 0);
        organizationObject.setIsNewNotification(cursor.getInt(cursor.getColumnIndex(IS_NEW_NOTIFICATION)) != 0);
        organizationObject.setNotificationCount(cursor.getLong(cursor.getColumnIndex(NOTIFICATION_COUNT)));
        organizationObject.setPlanType(cursor.getInt(cursor.getColumnIndex(PLAN_TYPE)));
        organizationObject.setLicense_status(cursor.getInt(cursor.getColumnIndex(LICENSE_STATUS)));
        organizationObject.setLinkStartCharacters(cursor.getString(cursor.getColumnIndex(LINK_START_CHARACTERS)));
        organizationObject.setCreatedTimeI18(cursor.getString(cursor.getColumnIndex(CREATED_TIME_T18)));
        organizationObject.setModifiedTimeI18(cursor.getString(cursor.getColumnIndex(MODIFIED_TIME_T18)));
        organizationObject.setUnreadCount(cursor.getLong(cursor.getColumnIndex(UNREAD_COUNT)));
        // The logo is set only when the column holds text. It can still end up null when
        // getLogoHashMap cannot parse the text or finds no keys in it.
        String logo = cursor.getString(cursor.getColumnIndex(ORGANIZATION_LOGO));
        if (logo != null) {
            organizationObject.setLogo(getLogoHashMap(logo));
        }
        organizationObject.setIsPartof(cursor.getInt(cursor.getColumnIndex(IS_PART_OF)) != 0);
        // This single lookup uses getColumnIndexOrThrow, which throws IllegalArgumentException
        // when the column is missing from the cursor. getOrganizationList then stops at that row
        // and returns the rows read before it.
        organizationObject.setIsDiscoverable(cursor.getInt(cursor.getColumnIndexOrThrow(IS_DISCOVERABLE)) != 0);
        organizationObject.setUserCount(cursor.getInt(cursor.getColumnIndex(USER_COUNT)));
        organizationObject.setIsDirectoryEnabled(cursor.getInt(cursor.getColumnIndex(IS_DIRECTORY_ENABLED)) != 0);
        organizationObject.setIsUnread(cursor.getInt(cursor.getColumnIndex(IS_UNREAD)) != 0);
        organizationObject.setInvitedBy(cursor.getString(cursor.getColumnIndex(INVITED_BY)));
        organizationObject.setParentId(cursor.getString(cursor.getColumnIndex(PARENT_ID)));
        organizationObject.setProductType(cursor.getInt(cursor.getColumnIndex(PRODUCT_TYPE)));
        organizationObject.setOwner(cursor.getString(cursor.getColumnIndex(OWNER)));
        organizationObject.setAllowCreateBuiltinWs(cursor.getInt(cursor.getColumnIndex(ALLOW_CREATE_BUILTIN_WS)) != 0);
        organizationObject.setEnableMyspaceStorageRestriction(cursor.getInt(cursor.getColumnIndex(ENABLE_MY_SPACE_STORAGE_RESTRICTION)) != 0);
        organizationObject.setIsGuestUser(cursor.getInt(cursor.getColumnIndex(IS_GUEST_USER)) != 0);
        organizationObject.setMemberType(cursor.getInt(cursor.getColumnIndex(MEMBER_TYPE)));
        organizationObject.setOrganizationType(cursor.getInt(cursor.getColumnIndex(ORGANIZATION_TYPE)));
        // Each links column is passed to DbUtils.setLinksObject exactly as read, including NULL
        // for an organization whose links were never stored.
        organizationObject.setWorkspacesLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINKS_WORKSPACE))));
        organizationObject.setUsersLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINKS_USER))));
        organizationObject.setEventsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINK_EVENTS))));
        organizationObject.setCurrentuserLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINKS_CURRENT_USER))));
        organizationObject.setRecordsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINK_RECORDS))));
        organizationObject.setRecordsuggestionsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINK_RECORD_SUGGESTIONS))));
        organizationObject.setTimelineLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINK_TIMELINE))));
        organizationObject.setAccessChartDataLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINK_ACCESS_CHART_DATA))));
        organizationObject.setSettingsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINK_SETTINGS))));
        organizationObject.setGroupsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINK_GROUPS))));
        organizationObject.setLicenseLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINK_LICENSE))));
        organizationObject.setTeamsLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINK_TEAMS))));
        organizationObject.setDataTemplatesLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LINK_DATA_TEMPLATES))));

        // StorageInfo is rebuilt field by field from the row. The two byte counts come back as
        // longs from TEXT columns, in the same way as the millisecond times.
        StorageInfo storageInfo = new StorageInfo();
        storageInfo.setSize(cursor.getString(cursor.getColumnIndex(STORAGE_SIZE)));
        storageInfo.setStorageUsed(cursor.getString(cursor.getColumnIndex(STORAGE_USED)));
        storageInfo.setFilesCount(cursor.getString(cursor.getColumnIndex(STORAGE_FILES_COUNT)));
        storageInfo.setFoldersCount(cursor.getString(cursor.getColumnIndex(STORAGE_FOLDERS_COUNT)));
        storageInfo.setSizeInBytes(cursor.getLong(cursor.getColumnIndex(STORAGE_SIZE_IN_BYTES)));
        storageInfo.setStorageUsedInBytes(cursor.getLong(cursor.getColumnIndex(STORAGE_USED_IN_BYTES)));
        organizationObject.setStorageInfo(storageInfo);
        Capabilities capabilities = new Capabilities();
        // A capability is true only when its column holds exactly 1, which is the value the writer
        // stores for true. The default 0, and any other value, read as false.
        capabilities.setCanRead(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_READ)) == 1);
        capabilities.setCanShare(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_SHARE)) == 1);
        capabilities.setCanRemoveShare(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_REMOVE_SHARE)) == 1);
        capabilities.setCanDelete(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_DELETE)) == 1);
        capabilities.setCanEdit(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_EDIT)) == 1);
        capabilities.setCanCreateFiles(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CREATE_FILES)) == 1);
        capabilities.setCanUploadFiles(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_UPLOAD_FILES)) == 1);
        capabilities.setCanTrash(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_TRASH)) == 1);
        capabilities.setCanRename(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_RENAME)) == 1);
        capabilities.setCanRestore(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_RESTORE)) == 1);
        capabilities.setCanCopy(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_COPY)) == 1);
        capabilities.setCanMove(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_MOVE)) == 1);
        capabilities.setCanZip(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_ZIP)) == 1);
        capabilities.setCanDownload(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_DOWNLOAD)) == 1);
        capabilities.setCanEmailattach(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_EMAIL_ATTACHMENT)) == 1);
        capabilities.setCanCheckout(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CHECKOUT)) == 1);
        capabilities.setCanCancelCheckout(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CANCEL_CHECKOUT)) == 1);
        capabilities.setCanCheckin(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CHECK_IN)) == 1);
        capabilities.setCanReadComment(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_READ_COMMENT)) == 1);
        capabilities.setCanCreateComment(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CREATE_COMMENT)) == 1);
        capabilities.setCanDeleteComment(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_DELETE_COMMENT)) == 1);
        capabilities.setCanEditComment(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_EDIT_COMMENT)) == 1);
        capabilities.setCanReplytoComment(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_REPLY_TO_COMMENT)) == 1);
        capabilities.setCanTrashFiles(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_TRASH_FILES)) == 1);
        capabilities.setCanShareFiles(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_SHARE_FILES)) == 1);
        capabilities.setCanLeave(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_LEAVE)) == 1);
        capabilities.setCanPublish(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_PUBLISH)) == 1);
        capabilities.setCanAddMembers(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_ADD_MEMBER)) == 1);
        capabilities.setCanCreateWorkspace(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CREATE_WORKSPACE)) == 1);
        capabilities.setCanCreatePublicWorkspace(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CREATE_PUBLIC_WORKSPACE)) == 1);
        capabilities.setCanCreateGroup(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_CREATE_GROUP)) == 1);
        capabilities.setCanFavourite(cursor.getInt(cursor.getColumnIndex(CAN_FAVOURITE)) == 1);
        capabilities.setCanManage(cursor.getInt(cursor.getColumnIndex(CAN_MANAGE)) == 1);
        capabilities.setCanDiscardCheckout(cursor.getInt(cursor.getColumnIndex(CAN_DISCARD_CHECK_OUT)) == 1);
        capabilities.setCanJoin(cursor.getInt(cursor.getColumnIndex(CAN_JOIN)) == 1);
        capabilities.setCanDownloadFiles(cursor.getInt(cursor.getColumnIndex(CAN_DOWNLOAD_FILES)) == 1);
        capabilities.setCanManageLabel(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_MANAGE_LABEL)) == 1);
        capabilities.setCanManageTask(cursor.getInt(cursor.getColumnIndex(FILE_CAPABILITIES_CAN_MANAGE_TASK)) == 1);
        organizationObject.setCapabilities(capabilities);
        return organizationObject;
    }

    /**
     * Reads every row of the cursor into Organizations, in the cursor's order. moveToPosition(-1)
     * places the cursor before its first row, so reading starts from the top even if the caller
     * had already moved it. The cursor is closed in finally, so this method takes ownership of it,
     * and the caller must not use it afterwards.
     */
    public static ArrayList<Organization> getOrganizationList(Cursor cursor) {
        ArrayList<Organization> organizationList = new ArrayList<Organization>();
        cursor.moveToPosition(-1);
        try {
            // moveToNext returns false after the last row, which ends the loop. Each pass builds
            // one Organization through getOrganizationFromCursor and appends it.
            while (cursor.moveToNext()) {
                Organization organization = getOrganizationFromCursor(cursor);
                organizationList.add(organization);
            }
        } catch (Exception e) {
            // the rows read before the failure are returned
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return organizationList;
    }

    /**
     * Queries with the caller's selection and returns every match sorted by organization id. A
     * null cursor gives null, while a query with no matching rows gives an empty list, so callers
     * have to handle both results.
     */
    public static ArrayList<Organization> getOrganizationList(String selection, String[] selectionArgs) {
        Cursor cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_ORGANIZATION), projection, selection, selectionArgs, ORGANIZATION_ID);
        if (cursor == null) {
            Logger.INSTANCE.print("-----Check OrganizationLoader getTeamsList Cursor NULL----", "----OrganizationLoader----", 3);
            return null;
        }
        return getOrganizationList(cursor);
    }

    /**
     * Returns the first organization flagged as last viewed, or null. Rows are sorted by the TEXT
     * id, so when several rows carry the flag, the lowest id in text order wins; for example, "10"
     * comes before "9". A null cursor, an empty result or a failure on the first row all end in
     * the catch and give null.
     */
    public static Organization getLastViewedOrganization() {
        // The flag is matched against the bound text "1". SQLite applies the column's INTEGER
        // affinity to that text, so rows holding the integer 1 match.
        String selection = IS_LAST_VIEWED + " = ?";
        String[] selectionArgs;
        selectionArgs = new String[]{String.valueOf(1)};
        Cursor cursor = getCursor(selection, selectionArgs);
        try {
            return getOrganizationList(cursor).get(0);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check OrganizationLoader getLastViewedOrganization Exception:" + e, "----OrganizationLoader----", 3);
            return null;
        }
    }

    /**
     * Performs the same single-row lookup as getLastViewedOrganization for any selection. It
     * returns the lowest-id match, or null when nothing matches or the query gives no cursor.
     */
    public static Organization getOrganizationObjectFromDb(String selection, String[] selectionArgs) {
        Cursor cursor = getCursor(selection, selectionArgs);
        try {
            return getOrganizationList(cursor).get(0);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check OrganizationLoader getOrganizationObjectFromDb Exception:" + e, "----OrganizationLoader----", 3);
            return null;
        }
    }

    /**
     * Returns the raw cursor over the shared projection, ordered by organization id.
     * ContentResolver.query may return null here. The caller owns the cursor and must close it,
     * which getOrganizationList does.
     */
    public static Cursor getCursor(String selection, String[] selectionArgs) {
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_ORGANIZATION),
                projection, selection, selectionArgs, ORGANIZATION_ID);
    }

    /**
     * Picks the personal-edition organization from a list already in memory. The first
     * organization that is both last viewed and of organization type 1 wins and ends the loop.
     * Otherwise, for a user whose edition equals PERSONAL in any letter case, each organization
     * that did not match the first test replaces the current choice, so the last such one is kept.
     * When nothing was picked and the list holds a single organization of type 1, that one is
     * returned; every other case gives null.
     */
    public static Organization getPersonalEditionOrganizationObject(List<Organization> organizationList, User user) {
        Organization organization = null;
        boolean isFound = false;
        for (Organization organizationDetails : organizationList) {
            // For example, with a PERSONAL user and the list [A of type 2, B of type 1 and last
            // viewed], A is taken first, then B matches and breaks the loop, giving B. With [A, C]
            // and no last-viewed organization of type 1, C is kept.
            if (organizationDetails.isLastViewed && organizationDetails.getOrganizationType() == 1) {
                organization = organizationDetails;
                isFound = true;
                break;
            } else if (user != null && user.getEdition().equalsIgnoreCase("PERSONAL")) {
                organization = organizationDetails;
                isFound = true;
            }
        }
        // This fallback is reached only when the first test never matched and the user is null or
        // not PERSONAL. A PERSONAL user with a non-empty list always sets isFound.
        if (!isFound && organizationList.size() == 1 && organizationList.get(0).getOrganizationType() == 1) {
            organization = organizationList.get(0);
        }
        return organization;
    }

    /**
     * Turns stored logo JSON into a map from key to string. It returns null for null input, for
     * text that does not parse as a JSON object, and for an object with no keys. Each value is
     * fetched with opt and cast to String.
     */
    private static HashMap<String, String> getLogoHashMap(String logoValue) {
        HashMap<String, String> logoHashMap = null;
        if (logoValue != null) {
            logoHashMap = new HashMap<>();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(logoValue);
                // names() gives the object's keys as a JSONArray, or null when the object has
                // none. That is why "{}" yields null and not an empty map.
                JSONArray keyArray = jsonObject.names();
                if (keyArray != null) {
                    for (int index = 0; index < keyArray.length(); index++) {
                        String key = keyArray.getString(index);
                        logoHashMap.put(key, (String) jsonObject.opt(key));
                    }
                } else {
                    logoHashMap = null;
                }

            } catch (JSONException e) {
                // A parse failure drops any partly built map and returns null, after logging the
                // exception.
                logoHashMap = null;
                Logger.INSTANCE.print("-----Check OrganizationLoader getLogoHashMap JSONException:" + e, "----OrganizationLoader----", 1);
            }
        }
        return logoHashMap;
    }

    /**
     * Returns one logo address for an organization, reading its logo column directly from the
     * table and choosing by key: thumb first, then stamp, then original. For example, a stored
     * object with only stamp and original gives the stamp value. A missing row, an empty column,
     * unparsable JSON or none of the three keys all give null.
     */
    public static synchronized String getOrganizationLogo(String orgId) {
        String orgLogo = (String) DataBaseManager.getInstance().getColumnValue(ORGANIZATION_LOGO, TABLE_ORGANIZATION, ORGANIZATION_ID, orgId, 3);
        if (orgLogo == null) {
            return null;
        }
        String logoUrl = null;
        HashMap<String, String> logoHashMap = getLogoHashMap(orgLogo);
        if (logoHashMap != null && logoHashMap.size() > 0) {
            try {
                if (logoHashMap.containsKey("thumb")) {
                    logoUrl = logoHashMap.get("thumb");
                } else if (logoHashMap.containsKey("stamp")) {
                    logoUrl = logoHashMap.get("stamp");
                } else if (logoHashMap.containsKey("original")) {
                    logoUrl = logoHashMap.get("original");
                }
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check OrganizationLoader getOrganizationLogo Exception:" + e, "----OrganizationLoader----", 3);
            }
        }
        return logoUrl;
    }

    /**
     * Reports whether the organization's stored license_status is non-zero. A null id, a missing
     * value and a value that is not an Integer all give false. For example, a stored status of 2
     * gives true, while 0 gives false.
     */
    public static boolean isOrganizationHasActiveLicense(String organizationId) {
        boolean isHasActiveLicense = false;
        if (organizationId != null) {
            String condition = ORGANIZATION_ID + " = ? ";
            Object object = DataBaseManager.getInstance().getSingleColumnValue(LICENSE_STATUS, TABLE_ORGANIZATION, condition, new String[]{organizationId}, 1);
            // No row for the id, or a NULL status, comes back as null here and is reported as
            // false.
            if (object == null) {
                return false;
            }
            // Only an Integer result is examined. Any other type returned by getSingleColumnValue
            // leaves the answer false.
            if (object instanceof Integer) {
                try {
                    isHasActiveLicense = (int) object != 0;
                } catch (Exception ignored) {
                }
            }
        }
        return isHasActiveLicense;
    }
}
