/*
 * Keeps the app's local SQLite cache of drive data: it holds the full schema used for a new file,
 * the step-by-step migration of older files, and generic helpers that read, count, upsert, update
 * and delete rows by table and column name. One helper object is built lazily from a stored
 * Context, and the writable connection it opens is cached in a static field that every helper
 * method uses. Read helpers run a query, pass the cursor to getRows, which picks a row mapper by
 * table name, and then close the cursor. Most helpers catch exceptions, log them, and return null,
 * -1, 0 or false instead of throwing. Table and column names are pasted into the SQL text, while
 * values are passed as bound arguments.
 */
package com.zoho.work.drive.database;

import android.database.sqlite.SQLiteOpenHelper;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.ResourceShareInfoLoader;
import android.database.Cursor;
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
import com.zoho.work.drive.database.loaders.GroupMembersLoader;
import com.zoho.work.drive.database.loaders.GroupsLoader;
import com.zoho.work.drive.database.loaders.LinkLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.database.loaders.RegisterLoader;
import com.zoho.work.drive.database.loaders.ResourcePropertyLoader;
import com.zoho.work.drive.database.loaders.SettingsLoader;
import com.zoho.work.drive.database.loaders.ShareDataLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.TimeLineLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.database.loaders.CommentsLoader;
import com.zoho.work.drive.database.loaders.FileOpenAuditLoader;
import com.zoho.work.drive.database.loaders.FilePreviewLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.model.DocsUserRoles;
import com.zoho.work.drive.utils.Logger;
import java.util.ArrayList;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import java.util.List;

/**
 * As a SQLiteOpenHelper, it gets onCreate when the file does not exist yet and onUpgrade when the
 * stored version is below 29. Both run during the first getWritableDatabase or getReadableDatabase
 * call, not when the object is built. Implementing Runnable lets that first open, and any
 * migration it triggers, run on a worker thread through run(). The static instance, context and
 * database fields are shared across the process. Once database is set, getDatabase keeps returning
 * that same connection instead of asking the helper again.
 */
public class DataBaseManager extends SQLiteOpenHelper implements Runnable {


    /**
     * Name of the file the helper opens in the app's database directory. The constructor passes
     * the same text as a literal, so renaming the file means changing both places. A new name
     * starts an empty database through onCreate, and the old file stays on disk.
     */
    private static final String DATABASE_NAME = "zoho_work_drive_db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file. A higher value
     * calls onUpgrade, and a lower one calls onDowngrade. onUpgrade only runs when this value
     * exceeds the stored one, so existing installs get no new statement until this is raised, e.g.
     * from 29 to 30.
     */
    private static final int DATABASE_VERSION = 29;

    /**
     * DROP statements for tables that migrations rebuild. IF EXISTS turns each one into a no-op
     * when the table is absent, so running it against a file that never had the table does not
     * throw. Dropping discards every cached row along with the schema, and the table built in its
     * place starts empty.
     */
    private static final String DROP_FILES_TABLE = "DROP TABLE if exists table_files_info;";
    private static final String DROP_LICENSE_TABLE = "DROP TABLE if exists table_license;";
    /**
     * table_bread_crumbs_parent uses resourceId as its primary key and links fileId to
     * table_files_info. Dropping it removes every cached parent entry. The version 7 and 8 steps
     * each rebuild it empty.
     */
    private static final String DROP_BREAD_CRUMBS_PARENT_TABLE = "DROP TABLE if exists table_bread_crumbs_parent;";
    private static final String DROP_TABLE_RETRY_FILES = "DROP TABLE if exists table_retry_files_upload;";
    /**
     * Dropping table_permission also drops the permalink and sharedToMemberType columns that
     * earlier ALTER statements added. The CREATE that replaces it must declare those columns
     * itself, and the version 16 statement does.
     */
    private static final String DROP_PERMISSION_TABLE = "DROP TABLE if exists table_permission;";
    /**
     * table_field points its linkId at table_link(linkId), so the version 19 step drops and
     * rebuilds the two tables together. Both lose all their rows at that point.
     */
    private static final String DROP_LINK_TABLE = "DROP TABLE if exists table_link;";
    private static final String DROP_FIELD_TABLE = "DROP TABLE if exists table_field;";

    /**
     * ALTER TABLE ADD COLUMN statements for table_workspace_info. The CREATE for that table in
     * createTables already lists these columns, so a table built by onCreate has them. Running one
     * of these on such a table fails with a duplicate column error, which makes them valid only
     * for files created before the column existed. The default 0 on isOrgTeamFolder is applied to
     * every existing row at once, so old rows read 0 and not NULL.
     */
    private static final String ADD_WORKSPACE_RESOURCE_ID = "ALTER TABLE table_workspace_info ADD COLUMN resourceId TEXT;";
    private static final String ADD_WORKSPACE_IS_ORG_TEAM_FOLDER = "ALTER TABLE table_workspace_info ADD COLUMN isOrgTeamFolder INTEGER default 0;";
    private static final String ADD_WORKSPACE_LINKS_OF_LINKS = "ALTER TABLE table_workspace_info ADD COLUMN linksoflinks TEXT;";

    /**
     * Columns added to table_files_info, whose CREATE comes from FilesLoader. None of them has a
     * default, so file rows already cached read NULL in these columns until an update or insertROW
     * writes them again.
     */
    private static final String ADD_ORG_ID = "ALTER TABLE table_files_info ADD COLUMN orgId TEXT;";
    private static final String ADD_TEAM_ID = "ALTER TABLE table_files_info ADD COLUMN teamId TEXT;";
    private static final String ADD_CREATOR = "ALTER TABLE table_files_info ADD COLUMN creator TEXT;";
    private static final String ADD_UPLOADED_TIME = "ALTER TABLE table_files_info ADD COLUMN uploadedTime TEXT;";

    /**
     * This column is declared TEXT, so a number written to it is stored as text under TEXT
     * affinity. ORDER BY on it then compares text, and '900' sorts after '1000' unless the query
     * uses CAST(uploadedTimeInMillisecond AS INTEGER).
     */
    private static final String ADD_UPLOADED_TIME_IN_MILLI_SECOND = "ALTER TABLE table_files_info ADD COLUMN uploadedTimeInMillisecond TEXT;";

    /**
     * resourceType is INTEGER with no default. Rows stored before the column was added hold NULL,
     * and reading NULL with Cursor.getInt gives 0, so those rows cannot be told apart from rows
     * that store a real 0.
     */
    private static final String ADD_RESOURCE_TYPE = "ALTER TABLE table_files_info ADD COLUMN resourceType INTEGER;";
    /**
     * Columns for the retry-upload queue. The version 5 step recreates table_retry_files_upload
     * with upload_url and upload_cookie already in it, so any step that adds them has to check for
     * them first. Running these statements on that table fails with a duplicate column error.
     */
    private static final String ADD_UPLOAD_URL = "ALTER TABLE table_retry_files_upload ADD COLUMN upload_url TEXT;";
    private static final String ADD_UPLOAD_COOKIE = "ALTER TABLE table_retry_files_upload ADD COLUMN upload_cookie TEXT;";

    /**
     * permalink lives on table_permission. The version 16 step drops table_permission and
     * recreates it with permalink already declared, so a file at version 11 gets the column at
     * step 12 and then gets it again in the new table at step 16, while its old permission rows
     * are lost.
     */
    private static final String ADD_PERMALINK_IN_PERMISSION = "ALTER TABLE table_permission ADD COLUMN permalink TEXT;";
    /**
     * Six TEXT link columns for table_enterprise_info, all without a default. The version 8 step
     * adds all six together. A file already past version 8 has them, so running any one of these
     * again throws.
     */
    private static final String ADD_ENTERPRISE_LINK_WORKSPACE = "ALTER TABLE table_enterprise_info ADD COLUMN workspacesLinks TEXT;";
    private static final String ADD_ENTERPRISE_LINK_TIME_LINE = "ALTER TABLE table_enterprise_info ADD COLUMN timelineLinks TEXT;";
    private static final String ADD_ENTERPRISE_LINK_RECORD_SUGGESTIONS = "ALTER TABLE table_enterprise_info ADD COLUMN recordsuggestionsLinks TEXT;";
    private static final String ADD_ENTERPRISE_LINK_ACCESS_CHART_DATA = "ALTER TABLE table_enterprise_info ADD COLUMN accesschartdataLinks TEXT;";
    private static final String ADD_ENTERPRISE_LINK_LICENSE = "ALTER TABLE table_enterprise_info ADD COLUMN licenseLinks TEXT;";
    private static final String ADD_ENTERPRISE_SELF_LINK = "ALTER TABLE table_enterprise_info ADD COLUMN selfLinks TEXT;";

    /**
     * licenseLinks on table_user_info has the same name as the licenseLinks column added to
     * table_enterprise_info above. A query that joins those two tables must qualify the column
     * with its table, or SQLite rejects it as ambiguous.
     */
    private static final String ADD_LICENSE_LINK = "ALTER TABLE table_user_info ADD COLUMN licenseLinks TEXT;";

    /**
     * table_team_info columns. isUnread and isDirectoryEnabled default to 0, which fills every
     * existing team row. parentId and invitedBy have no default and read NULL. table_groups points
     * its own parentId foreign key at table_team_info(id), not at this column.
     */
    private static final String ADD_TEAM_IS_UNREAD = "ALTER TABLE table_team_info ADD COLUMN isUnread INTEGER default 0;";
    private static final String ADD_TEAM_PARENT_ID = "ALTER TABLE table_team_info ADD COLUMN parentId TEXT;";
    private static final String ADD_TEAM_INVITED_BY = "ALTER TABLE table_team_info ADD COLUMN invitedBy TEXT;";
    private static final String ADD_TEAM_IS_DIRECTORY_ENABLED = "ALTER TABLE table_team_info ADD COLUMN isDirectoryEnabled INTEGER default 0;";

    /**
     * Pinning flags for team folders. The version 25 step adds both without checking for them
     * first. It relies on running once per file, which SQLiteOpenHelper ensures by raising the
     * stored version only after the whole of onUpgrade has succeeded.
     */
    private static final String CAN_PINNED_TEAM_FOLDER = "ALTER TABLE table_workspace_info ADD COLUMN canPin INTEGER default 0;";
    private static final String IS_PINNED_TEAM_FOLDER = "ALTER TABLE table_workspace_info ADD COLUMN isPinned INTEGER default 0;";

    /**
     * table_collaborator_info columns. The version 11 step adds sharedTo and type together without
     * a check. shared_by_type is added in the version 15 step only when isFieldExist reports it
     * absent. The collaborator case in getRows maps only id, name, avatar and email, so these
     * three columns are not read there.
     */
    private static final String ADD_COLLABORATOR_TYPE = "ALTER TABLE table_collaborator_info ADD COLUMN type INTEGER default 0;";
    private static final String ADD_COLLABORATOR_SHARED_TO = "ALTER TABLE table_collaborator_info ADD COLUMN sharedTo TEXT;";
    private static final String COLLABORATOR_SHARED_BY_TYPE = "ALTER TABLE table_collaborator_info ADD COLUMN shared_by_type INTEGER default 0;";
    private static final String PERMISSION_SHARED_TO_MEMBER_TYPE = "ALTER TABLE table_permission ADD COLUMN sharedToMemberType INTEGER;";

    /**
     * allowedMyspaceStorage is INTEGER with no default, so user rows that existed before it was
     * added read NULL. appNames is free TEXT. Both are already present in the user table that
     * createTables builds, and the version 21 and 16 steps add them behind column checks.
     */
    private static final String USER_ALLOWED_MY_SPACE_STORAGE = "ALTER TABLE table_user_info ADD COLUMN allowedMyspaceStorage INTEGER;";
    private static final String USER_APP_NAMES = "ALTER TABLE table_user_info ADD COLUMN appNames TEXT;";

    /**
     * table_license columns. The ones with default 0 hold 0/1 flags, while the counts and plan
     * texts have no default. The version 10 step recreates table_license with all of these already
     * declared, so later steps check with isFieldExist before adding them. For example, a file at
     * version 9 gets noOfPurchasedGuestUsers from the new table at step 10, and the step 15 check
     * then finds it and skips the ALTER.
     */
    private static final String LICENSE_REMAINING_GUEST_USERS = "ALTER TABLE table_license ADD COLUMN remainingGuestUsers INTEGER;";
    private static final String LICENSE_NO_OF_PURCHASED_GUEST_USERS = "ALTER TABLE table_license ADD COLUMN noOfPurchasedGuestUsers INTEGER;";
    private static final String LICENSE_CAN_SHOW_REMAINING_LICENSE_STATS = "ALTER TABLE table_license ADD COLUMN canShowRemainingLicenseStats INTEGER default 0;";
    private static final String LICENSE_CAN_SHOW_MEMBERS_COUNT = "ALTER TABLE table_license ADD COLUMN canShowMembersCount INTEGER default 0;";
    private static final String LICENSE_CAN_SHOW_TASKS = "ALTER TABLE table_license ADD COLUMN canShowTasks INTEGER default 0;";
    private static final String LICENSE_CAN_ENABLE_MANAGE_DEVICE = "ALTER TABLE table_license ADD COLUMN canEnableManageDevice INTEGER default 0;";
    private static final String LICENSE_CAN_VIEW_DATA_RETENTION = "ALTER TABLE table_license ADD COLUMN canViewDataRetention INTEGER default 0;";
    private static final String LICENSE_CAN_SHOW_LABELS = "ALTER TABLE table_license ADD COLUMN canShowLabels INTEGER default 0;";
    private static final String LICENSE_INTEG_PLAN_TYPE = "ALTER TABLE table_license ADD COLUMN integPlanType TEXT;";
    private static final String LICENSE_SERVICE_PLAN = "ALTER TABLE table_license ADD COLUMN servicePlan TEXT;";
    private static final String LICENSE_DISPLAY_TOTAL_PURCHASED_ADDON_STORAGE = "ALTER TABLE table_license ADD COLUMN display_total_purchased_addon_storage TEXT;";

    /**
     * With default 0, every team row stored before this column existed reads as not a guest until
     * a later write sets the flag.
     */
    private static final String TEAM_IS_GUEST_USER = "ALTER TABLE table_team_info ADD COLUMN isGuestUser INTEGER default 0;";

    /**
     * Flags and a link column for table_settings, added by the version 7 step. That same step adds
     * isSyncEnabled and isMobileEnabled to table_user_info under identical names, so a query
     * joining the two tables must qualify them.
     */
    private static final String SETTINGS_LOADER_IS_SYNC_ENABLED = "ALTER TABLE table_settings ADD COLUMN isSyncEnabled INTEGER default 0;";
    private static final String SETTINGS_LOADER_IS_MOBILE_ENABLED = "ALTER TABLE table_settings ADD COLUMN isMobileEnabled INTEGER default 0;";
    private static final String SETTINGS_LOADER_SELF_LINKS = "ALTER TABLE table_settings ADD COLUMN selfLinks TEXT;";
    /**
     * These two settings columns have no default here, while the table_settings CREATE in
     * createTables gives both default 0. On a new install, a row inserted without them reads 0. On
     * an upgraded file, rows that existed before the ALTER read NULL. Readers that use getInt see
     * 0 in both cases.
     */
    private static final String SETTINGS_TABLE_CAN_VIEWER_DOWNLOAD = "ALTER TABLE table_settings ADD COLUMN canViewerDownload INTEGER;";
    private static final String SETTINGS_TABLE_IS_EXTERNAL_SHARE_ENABLED = "ALTER TABLE table_settings ADD COLUMN isExternalShareEnabled INTEGER;";

    /**
     * Day counts stored as TEXT. A value like 30 comes back as the string '30' from getString, so
     * code that compares or adds to it has to parse it first. Rows that existed before the version
     * 28 step read NULL.
     */
    private static final String SETTINGS_DELETE_TO_PURGE_DAYS = "ALTER TABLE table_settings ADD COLUMN deleteToPurgeDays TEXT;";
    private static final String SETTINGS_TRASH_TO_RETENTION_DAYS = "ALTER TABLE table_settings ADD COLUMN trashToRetentionDays TEXT;";

    /**
     * table_time_line has no primary key, so the same eventId can appear in several rows. The
     * version 15 step adds eventByUserType only when isFieldExist does not find it. Rows that
     * existed before that step read NULL.
     */
    private static final String TIME_LINE_EVENT_BY_USER_TYPE = "ALTER TABLE table_time_line ADD COLUMN eventByUserType INTEGER;";

    /**
     * Text form of the upload size limit, stored next to maxFileSizeForUpload and
     * maxFileSizeForUploadInBytes. A license table rebuilt at version 10 already has it, which is
     * why the version 13 step checks before adding it.
     */
    private static final String ADD_LICENSE_DISPLAY_MAX_FILE_SIZE_FOR_UPLOAD = "ALTER TABLE table_license ADD COLUMN displayMaxFileSizeForUpload TEXT;";

    /**
     * Capability flags for team folders. The version 16 step adds them in two groups, checking
     * isAppAssociated for one group and canShareSupport for the other. If the checked column
     * exists, the whole group is taken as present, so the columns of a group must always be added
     * and removed together.
     */
    private static final String TF_CAN_SYNC = "ALTER TABLE table_workspace_info ADD COLUMN canSync INTEGER default 0;";
    private static final String TF_CAN_SHARE_SUPPORT = "ALTER TABLE table_workspace_info ADD COLUMN canShareSupport INTEGER default 0;";
    private static final String TF_CAN_SNOOZE = "ALTER TABLE table_workspace_info ADD COLUMN canSnooze INTEGER default 0;";
    private static final String TF_CAN_IS_ADMIN = "ALTER TABLE table_workspace_info ADD COLUMN isAdmin INTEGER default 0;";
    private static final String TF_CAN_DIASSOCIATE = "ALTER TABLE table_workspace_info ADD COLUMN canDiassociate INTEGER default 0;";
    private static final String TF_CAN_CREATE_TEAM = "ALTER TABLE table_workspace_info ADD COLUMN canCreateTeam INTEGER default 0;";
    private static final String TF_CAN_ADD_MEMBERS = "ALTER TABLE table_workspace_info ADD COLUMN canAddMembers INTEGER default 0;";
    private static final String TF_CAN_HAVE_ORG_TEMPLATES = "ALTER TABLE table_workspace_info ADD COLUMN canHaveOrgTemplates INTEGER default 0;";
    /**
     * status and the link columns after it have no default, so workspace rows stored before they
     * were added read NULL. The flags declared with default 0 read 0.
     */
    private static final String TF_WORKSPACE_STATUS = "ALTER TABLE table_workspace_info ADD COLUMN status INTEGER;";
    private static final String TF_LINK_APP_DATA = "ALTER TABLE table_workspace_info ADD COLUMN appDataLinks TEXT;";
    private static final String TF_WORKSPACE_LINK_APP_ENTITY = "ALTER TABLE table_workspace_info ADD COLUMN appEntityLinks TEXT;";
    private static final String TF_WORKSPACE_IS_APP_OWNED = "ALTER TABLE table_workspace_info ADD COLUMN isAppOwned INTEGER default 0;";
    private static final String TF_WORKSPACE_IS_APP_ASSOCIATED = "ALTER TABLE table_workspace_info ADD COLUMN isAppAssociated INTEGER default 0;";
    private static final String TF_WORKSPACE_GROUPS_COUNT = "ALTER TABLE table_workspace_info ADD COLUMN groupsCount TEXT;";

    /**
     * The same capability names as on table_workspace_info and table_file_capabilities, here on
     * table_user_info. Each one defaults to 0, so users already stored read as lacking the
     * capability until a write sets it. The version 16 step adds these eight as one group, checked
     * on canShareSupport.
     */
    private static final String USER_CAN_SYNC = "ALTER TABLE table_user_info ADD COLUMN canSync INTEGER default 0;";
    private static final String USER_CAN_SHARE_SUPPORT = "ALTER TABLE table_user_info ADD COLUMN canShareSupport INTEGER default 0;";
    private static final String USER_CAN_SNOOZE = "ALTER TABLE table_user_info ADD COLUMN canSnooze INTEGER default 0;";
    private static final String USER_CAN_CREATE_TEAM = "ALTER TABLE table_user_info ADD COLUMN canCreateTeam INTEGER default 0;";
    private static final String USER_CAN_IS_ADMIN = "ALTER TABLE table_user_info ADD COLUMN isAdmin INTEGER default 0;";
    private static final String USER_CAN_DIASSOCIATE = "ALTER TABLE table_user_info ADD COLUMN canDiassociate INTEGER default 0;";
    private static final String USER_CAN_HAVE_ORG_TEMPLATES = "ALTER TABLE table_user_info ADD COLUMN canHaveOrgTemplates INTEGER default 0;";
    private static final String USER_CAN_ADD_MEMBERS = "ALTER TABLE table_user_info ADD COLUMN canAddMembers INTEGER default 0;";

    /**
     * table_file_capabilities columns. canFavourite, canManage, canJoin, canDiscardCheckout and
     * canDownloadFiles have no default here but default 0 in createTables. On an upgraded file
     * those five read NULL in old rows. On a new install they read 0 when an insert leaves them
     * out.
     */
    private static final String FILE_CAPABILITIES_CAN_BROWSE_WORKSPACE = "ALTER TABLE table_file_capabilities ADD COLUMN canBrowseWorkspace INTEGER default 0;";
    private static final String FILE_CAPABILITIES_CAN_FAVOURITE = "ALTER TABLE table_file_capabilities ADD COLUMN canFavourite INTEGER;";
    private static final String FILE_CAPABILITIES_CAN_SYNC = "ALTER TABLE table_file_capabilities ADD COLUMN canSync INTEGER default 0;";
    private static final String FILE_CAPABILITIES_CAN_SHARE_SUPPORT = "ALTER TABLE table_file_capabilities ADD COLUMN canShareSupport INTEGER default 0;";
    private static final String FILE_CAPABILITIES_CAN_SNOOZE = "ALTER TABLE table_file_capabilities ADD COLUMN canSnooze INTEGER default 0;";
    private static final String FILE_CAPABILITIES_CAN_MANAGE = "ALTER TABLE table_file_capabilities ADD COLUMN canManage INTEGER;";
    private static final String FILE_CAPABILITIES_CAN_IS_ADMIN = "ALTER TABLE table_file_capabilities ADD COLUMN isAdmin INTEGER default 0;";
    private static final String FILE_CAPABILITIES_CAN_CREATE_TEAM = "ALTER TABLE table_file_capabilities ADD COLUMN canCreateTeam INTEGER default 0;";
    private static final String FILE_CAPABILITIES_CAN_CREATE_TASK = "ALTER TABLE table_file_capabilities ADD COLUMN canCreateTask INTEGER default 0;";
    private static final String FILE_CAPABILITIES_CAN_MANAGE_TASK = "ALTER TABLE table_file_capabilities ADD COLUMN canManageTask INTEGER default 0;";
    private static final String FILE_CAPABILITIES_CAN_DIASSOCIATE = "ALTER TABLE table_file_capabilities ADD COLUMN canDiassociate INTEGER default 0;";
    private static final String FILE_CAPABILITIES_CAN_ADD_MEMBERS = "ALTER TABLE table_file_capabilities ADD COLUMN canAddMembers INTEGER default 0;";
    private static final String FILE_CAPABILITIES_CAN_JOIN = "ALTER TABLE table_file_capabilities ADD COLUMN canJoin INTEGER;";
    private static final String FILE_CAPABILITIES_CAN_DISCARD_CHECK_OUT = "ALTER TABLE table_file_capabilities ADD COLUMN canDiscardCheckout INTEGER;";
    private static final String FILE_CAPABILITIES_CAN_LABEL = "ALTER TABLE table_file_capabilities ADD COLUMN canLabel INTEGER default 0;";
    private static final String FILE_CAPABILITIES_CAN_MANAGE_LABEL = "ALTER TABLE table_file_capabilities ADD COLUMN canManageLabel INTEGER default 0;";
    private static final String FILE_CAPABILITIES_CAN_ACCESS_MY_FOLDER = "ALTER TABLE table_file_capabilities ADD COLUMN canAccessMyfolder INTEGER default 0;";
    private static final String FILE_CAPABILITIES_CAN_HAVE_ORG_TEMPLATES = "ALTER TABLE table_file_capabilities ADD COLUMN canHaveOrgTemplates INTEGER default 0;";
    private static final String FILE_CAPABILITIES_CAN_DOWNLOAD_FILES = "ALTER TABLE table_file_capabilities ADD COLUMN canDownloadFiles INTEGER;";

    /**
     * The version 15 CREATE of table_organization already contains both of these columns. The
     * version 17 step therefore checks each one separately and adds only the one that is absent.
     */
    private static final String ORGANIZATION_CAPABILITIES_CAN_MANAGE_TASK = "ALTER TABLE table_organization ADD COLUMN canManageTask INTEGER default 0;";
    private static final String ORGANIZATION_CAPABILITIES_CAN_MANAGE_LABEL = "ALTER TABLE table_organization ADD COLUMN canManageLabel INTEGER default 0;";

    /**
     * These codes match Android's Cursor.FIELD_TYPE_NULL, INTEGER, FLOAT, STRING and BLOB, which
     * are 0 to 4, so a code here can be compared directly with the result of cursor.getType. Only
     * the integer and string codes are public.
     */
    private static final int FIELD_TYPE_NULL = 0;
    public static final int FIELD_TYPE_INTEGER = 1;
    private static final int FIELD_TYPE_FLOAT = 2;
    public static final int FIELD_TYPE_STRING = 3;
    private static final int FIELD_TYPE_BLOB = 4;

    /**
     * Added with default 0, so uploads queued before the upgrade start with 0. The createTables
     * version of this table declares the column without a default, so a new row inserted without
     * it holds NULL. getInt reads that NULL as 0 as well.
     */
    private static final String FILE_UPLOAD_PROGRESS_RETRY_COUNT = "ALTER TABLE table_retry_files_upload ADD COLUMN uploadProgressRetryCount INTEGER default 0;";

    /**
     * table_files_info columns that the version 16 step adds as one group, checked on
     * userAccessTimeI18. The two default-0 flags give existing rows 0, and the three link columns
     * start as NULL.
     */
    private static final String FILE_USER_ACCESS_TIME_T18 = "ALTER TABLE table_files_info ADD COLUMN userAccessTimeI18 TEXT;";
    private static final String FILE_CUSTOM_META_DATA_LINKS = "ALTER TABLE table_files_info ADD COLUMN customMetaDataLinks TEXT;";
    private static final String FILE_APP_DATA_LINKS = "ALTER TABLE table_files_info ADD COLUMN appDataLinks TEXT;";
    private static final String FILE_APP_ENTITY_LINKS = "ALTER TABLE table_files_info ADD COLUMN appEntityLinks TEXT;";
    private static final String FILE_IS_FILLABLE_RESOURCE = "ALTER TABLE table_files_info ADD COLUMN isFillableResource INTEGER default 0;";
    private static final String FILE_IS_APP_ASSOCIATED = "ALTER TABLE table_files_info ADD COLUMN isAppAssociated INTEGER default 0;";

    /**
     * Four view-preference columns per table. The version 14 step checks only
     * viewPref_sort_by_pref and then adds all four, so the four must be added and dropped
     * together. A table that had sort_by but lacked layout would be left without layout.
     */
    private static final String PRIVATE_SPACE_VIEW_PREF_SORT_ORDER_PREF = "ALTER TABLE table_private_space ADD COLUMN viewPref_sort_order_pref TEXT;";
    private static final String PRIVATE_SPACE_VIEW_PREF_SORT_BY_PREF = "ALTER TABLE table_private_space ADD COLUMN viewPref_sort_by_pref TEXT;";
    private static final String PRIVATE_SPACE_VIEW_PREF_FILTERED_BY_PREF = "ALTER TABLE table_private_space ADD COLUMN viewPref_filtered_by_pref TEXT;";
    private static final String PRIVATE_SPACE_VIEW_PREF_LAYOUT_PREF = "ALTER TABLE table_private_space ADD COLUMN viewPref_layout_pref TEXT;";

    /**
     * The same four preference columns as table_private_space, here for table_files_info. They are
     * added under the same single-column check on viewPref_sort_by_pref.
     */
    private static final String FILES_VIEW_PREF_SORT_ORDER_PREF = "ALTER TABLE table_files_info ADD COLUMN viewPref_sort_order_pref TEXT;";
    private static final String FILES_VIEW_PREF_SORT_BY_PREF = "ALTER TABLE table_files_info ADD COLUMN viewPref_sort_by_pref TEXT;";
    private static final String FILES_VIEW_PREF_FILTERED_BY_PREF = "ALTER TABLE table_files_info ADD COLUMN viewPref_filtered_by_pref TEXT;";
    private static final String FILES_VIEW_PREF_LAYOUT_PREF = "ALTER TABLE table_files_info ADD COLUMN viewPref_layout_pref TEXT;";

    /**
     * SQLiteOpenHelper sends a version-0 file to onCreate, so onUpgrade never sees oldVersion 0.
     * The first step, which adds this column, therefore runs only for files at version 1, and
     * their existing rows read NULL in it.
     */
    private static final String FILES_TABLE_CONVERSION_ENGINE_TYPE = "ALTER TABLE table_files_info ADD COLUMN conv_engine_type INTEGER;";



    /**
     * Process-wide helper, built the first time getInstance is called. It also owns the open
     * database through SQLiteOpenHelper.
     */
    private static DataBaseManager instance = null;
    /**
     * Read only when getInstance first builds the helper. Calling setContext again after that has
     * no effect on the helper that already exists.
     */
    private static Context context = null;
    /**
     * Connection cached by getDatabase and by run. Every helper method goes through it, so once it
     * is set the same connection serves the rest of the process. No method in this class closes
     * it.
     */
    private static SQLiteDatabase database = null;
    /**
     * notify is the column the version 16 step checks for its group. If notify is absent, that
     * step adds notify, isForceAdd, appNames and three link columns together.
     */
    private static final String USER_NOTIFY  = "ALTER TABLE table_user_info ADD COLUMN notify INTEGER default 0;";
    private static final String VIEW_PREF_SORT_ORDER_PREF  = "ALTER TABLE table_user_info ADD COLUMN viewPref_sort_order_pref TEXT;";
    private static final String VIEW_PREF_SORT_BY_PREF = "ALTER TABLE table_user_info ADD COLUMN viewPref_sort_by_pref TEXT;";
    private static final String VIEW_PREF_LAYOUT_PREF = "ALTER TABLE table_user_info ADD COLUMN viewPref_layout_pref TEXT;";
    private static final String VIEW_PREF_FILTERED_BY_PREF = "ALTER TABLE table_user_info ADD COLUMN viewPref_filtered_by_pref TEXT;";
    /**
     * Workspace capability columns with no default. The version 6 step adds them, together with
     * the same five on table_file_capabilities. Workspace rows stored before that step read NULL,
     * while tables built by onCreate give 0.
     */
    private static final String WORKSPACE_CAPABILITIES_CAN_DOWNLOAD_FILES = "ALTER TABLE table_workspace_info ADD COLUMN canDownloadFiles INTEGER;";
    private static final String WORKSPACE_CAPABILITIES_CAN_DISCARD_CHECK_OUT = "ALTER TABLE table_workspace_info ADD COLUMN canDiscardCheckout INTEGER;";
    private static final String WORKSPACE_CAPABILITIES_CAN_MANAGE = "ALTER TABLE table_workspace_info ADD COLUMN canManage INTEGER;";
    private static final String WORKSPACE_CAPABILITIES_CAN_JOIN = "ALTER TABLE table_workspace_info ADD COLUMN canJoin INTEGER;";
    private static final String WORKSPACE_CAPABILITIES_CAN_FAVOURITE = "ALTER TABLE table_workspace_info ADD COLUMN canFavourite INTEGER;";
    /**
     * Workspace view preferences. The version 14 step adds them only when viewPref_sort_by_pref is
     * not already in table_workspace_info.
     */
    private static final String WORKSPACE_VIEW_PREF_SORT_ORDER_PREF  = "ALTER TABLE table_workspace_info ADD COLUMN viewPref_sort_order_pref TEXT;";
    private static final String WORKSPACE_VIEW_PREF_SORT_BY_PREF = "ALTER TABLE table_workspace_info ADD COLUMN viewPref_sort_by_pref TEXT;";
    private static final String WORKSPACE_VIEW_PREF_LAYOUT_PREF = "ALTER TABLE table_workspace_info ADD COLUMN viewPref_layout_pref TEXT;";
    private static final String WORKSPACE_VIEW_PREF_FILTERED_BY_PREF = "ALTER TABLE table_workspace_info ADD COLUMN viewPref_filtered_by_pref TEXT;";
    /**
     * Default 0, so existing users read as not force-added. The column belongs to the group the
     * version 16 step adds when notify is absent.
     */
    private static final String USER_IS_FORCE_ADD = "ALTER TABLE table_user_info ADD COLUMN isForceAdd INTEGER default 0;";
    /**
     * Label-list preferences on table_user_info. The version 17 step adds all four as one group,
     * checked on label_viewPref_sort_by.
     */
    private static final String USER_LABEL_VIEW_PREF_SORT_ORDER = "ALTER TABLE table_user_info ADD COLUMN label_viewPref_sort_order TEXT;";
    private static final String USER_LABEL_VIEW_PREF_SORT_BY = "ALTER TABLE table_user_info ADD COLUMN label_viewPref_sort_by TEXT;";
    private static final String USER_LABEL_VIEW_PREF_LAYOUT = "ALTER TABLE table_user_info ADD COLUMN label_viewPref_layout TEXT;";
    private static final String USER_LABEL_VIEW_PREF_FILTERED_BY = "ALTER TABLE table_user_info ADD COLUMN label_viewPref_filtered_by TEXT;";
    /**
     * User capability flags, each with default 0. The version 15 step adds them in two groups: one
     * checked on canFavourite with five columns, and one checked on canCreateTask with six columns
     * plus organizationLinks.
     */
    private static final String USER_CAPABILITIES_CAN_MANAGE_TASK = "ALTER TABLE table_user_info ADD COLUMN canManageTask INTEGER default 0;";
    private static final String USER_CAPABILITIES_CAN_CREATE_TASK = "ALTER TABLE table_user_info ADD COLUMN canCreateTask INTEGER default 0;";
    private static final String USER_CAPABILITIES_CAN_MANAGE_LABEL = "ALTER TABLE table_user_info ADD COLUMN canManageLabel INTEGER default 0;";
    private static final String USER_CAPABILITIES_CAN_BROWSE_WORKSPACE = "ALTER TABLE table_user_info ADD COLUMN canBrowseWorkspace INTEGER default 0;";
    private static final String USER_CAPABILITIES_CAN_LABEL = "ALTER TABLE table_user_info ADD COLUMN canLabel INTEGER default 0;";
    private static final String USER_CAPABILITIES_CAN_DOWNLOAD_FILES = "ALTER TABLE table_user_info ADD COLUMN canDownloadFiles INTEGER default 0;";
    private static final String USER_CAPABILITIES_CAN_JOIN = "ALTER TABLE table_user_info ADD COLUMN canJoin INTEGER default 0;";
    private static final String USER_CAPABILITIES_CAN_DISCARD_CHECK_OUT = "ALTER TABLE table_user_info ADD COLUMN canDiscardCheckout INTEGER default 0;";
    private static final String USER_CAPABILITIES_CAN_FAVOURITE = "ALTER TABLE table_user_info ADD COLUMN canFavourite INTEGER default 0;";
    private static final String USER_CAPABILITIES_CAN_ACCESS_MY_FOLDER = "ALTER TABLE table_user_info ADD COLUMN canAccessMyfolder INTEGER default 0;";
    private static final String USER_CAPABILITIES_CAN_MANAGE = "ALTER TABLE table_user_info ADD COLUMN canManage INTEGER default 0;";
    /**
     * TEXT columns for link data on table_user_info. They have no default, so users already stored
     * read NULL until rewritten.
     */
    private static final String USER_LINK_WORKSPACES = "ALTER TABLE table_user_info ADD COLUMN workspaces TEXT;";
    private static final String USER_LINK_INCOMING_FILES = "ALTER TABLE table_user_info ADD COLUMN incomingfiles TEXT;";
    private static final String USER_LINK_INCOMING_FOLDERS = "ALTER TABLE table_user_info ADD COLUMN incomingfolders TEXT;";
    private static final String USER_LABELS_LINKS = "ALTER TABLE table_user_info ADD COLUMN labelsLinks TEXT;";
    private static final String USER_LABELED_FILES_LINKS = "ALTER TABLE table_user_info ADD COLUMN labeledFilesLinks TEXT;";
    private static final String USER_CURRENT_USER_LINKS = "ALTER TABLE table_user_info ADD COLUMN currentusersLinks TEXT;";
    /**
     * memberType is added by the version 15 step, which checks invitedTime. If invitedTime exists,
     * memberType, expiryDateInMillis, hasMyfolder and the three link columns are taken as present
     * as well.
     */
    private static final String USER_MEMBER_TYPE = "ALTER TABLE table_user_info ADD COLUMN memberType INTEGER;";
    /**
     * This flag defaults to 1, unlike the others, so users already stored when it is added read as
     * having a my-folder. createTables gives the column the same default.
     */
    private static final String USER_HAS_MY_FOLDER = "ALTER TABLE table_user_info ADD COLUMN hasMyfolder INTEGER default 1;";
    private static final String USER_INVITED_TIME = "ALTER TABLE table_user_info ADD COLUMN invitedTime TEXT;";
    /**
     * A millisecond value kept as TEXT. Ordering or comparing it numerically needs a CAST, because
     * as text '99' sorts after '100'.
     */
    private static final String USER_EXPIRY_TIME_MILLISEC = "ALTER TABLE table_user_info ADD COLUMN expiryDateInMillis TEXT;";
    private static final String USER_IS_ORG_TEMPLATE_ADMIN = "ALTER TABLE table_user_info ADD COLUMN isOrgTemplateAdmin INTEGER default 0;";
    private static final String USER_IS_EXTERNAL_SHARED_ENABLED_FOR_MY_FOLDER = "ALTER TABLE table_user_info ADD COLUMN isExternalShareEnabledForMyFolders INTEGER default 0;";
    /**
     * Table and column names come from DevicesLoader when this class is initialised, so this
     * string always matches the names that DevicesLoader reports. The version 27 step runs it
     * without a column check, so the device table must not already carry this column then.
     */
    private static final String DEVICE_LAST_ACCESSED_TIME_IN_MILLI_SEC = "ALTER TABLE "
            + DevicesLoader.Companion.getTABLE_DEVICE_MANAGEMENT() + " ADD COLUMN "
            + DevicesLoader.Companion.getLAST_ACCESSED_TIME_IN_MILLI_SEC() + " TEXT;";
    /**
     * The version 15 step adds organizationLinks inside the group checked on canCreateTask, not
     * with a check of its own. A table that already has canCreateTask does not get this column
     * from that step.
     */
    private static final String USER_ORGANIZATION_LINK = "ALTER TABLE table_user_info ADD COLUMN organizationLinks TEXT;";
    /**
     * Storage figures on table_user_info, all TEXT. The version 21 step adds them behind the
     * isOrgTemplateAdmin check. Byte counts stored as text compare as text, so ordering on them
     * needs CAST(storage_used_in_bytes AS INTEGER).
     */
    private static final String USER_STORAGE_USED_IN_BYTES = "ALTER TABLE table_user_info ADD COLUMN storage_used_in_bytes TEXT;";
    private static final String USER_STORAGE_USED = "ALTER TABLE table_user_info ADD COLUMN storage_used TEXT;";
    private static final String USER_STORAGE_SIZE = "ALTER TABLE table_user_info ADD COLUMN storage_size TEXT;";
    private static final String USER_STORAGE_SIZE_IN_BYTES = "ALTER TABLE table_user_info ADD COLUMN storage_size_in_bytes TEXT;";
    private static final String USER_STORAGE_FILES_COUNT = "ALTER TABLE table_user_info ADD COLUMN storage_files_count TEXT;";
    private static final String USER_STORAGE_FOLDERS_COUNT = "ALTER TABLE table_user_info ADD COLUMN storage_folders_count TEXT;";
    /**
     * Device-related user columns from the version 7 step. The two flags default to 0.
     * connectedDevices has no default and reads NULL for users already stored. devicesLinks is
     * plain TEXT.
     */
    private static final String USER_LOADER_IS_MOBILE_ENABLED = "ALTER TABLE table_user_info ADD COLUMN isMobileEnabled INTEGER default 0;";
    private static final String USER_LOADER_IS_SYNC_ENABLED = "ALTER TABLE table_user_info ADD COLUMN isSyncEnabled INTEGER default 0;";
    private static final String USER_LOADER_CONNECTED_DEVICES = "ALTER TABLE table_user_info ADD COLUMN connectedDevices INTEGER;";
    private static final String USER_LOADER_DEVICES_LINKS = "ALTER TABLE table_user_info ADD COLUMN devicesLinks TEXT;";


    /**
     * SQL statements that create the database tables.
     */
    private final String createTables[] = {
            "CREATE TABLE table_access_data_info(eventId TEXT PRIMARY KEY," +
                    "actionType INTEGER," +
                    "eventTime TEXT," +
                    "ipAddress TEXT," +
                    "browser TEXT," +
                    "os TEXT," +
                    "device TEXT," +
                    "country TEXT," +
                    "eventByUser INTEGER," +
                    "accessTime TEXT" +
                    ");",
            "CREATE TABLE table_api_fetch(api_fetch_id TEXT,docs_parent_id TEXT," +
                    "paging_off_set INTEGER default 0, PRIMARY KEY (api_fetch_id,docs_parent_id))",
            "CREATE TABLE table_auto_complete(file_id TEXT," +
                    "name TEXT," +
                    "icon_class TEXT," +
                    "is_folder INTEGER default 0," +
                    "is_public_within_team INTEGER default 0," +
                    "type TEXT," +
                    "library_id TEXT" +
                    ")",
            "CREATE TABLE table_collaborator_info(collaborator_id TEXT PRIMARY KEY," +
                    "collaborator_name TEXT," +
                    "collaborator_avatar_url TEXT," +
                    "collaborator_email_id TEXT," +
                    "sharedTo TEXT," +
                    "type INTEGER default 0," +
                    "shared_by_type INTEGER default 0" +
                    ")",
            "CREATE TABLE table_contacts(contactId TEXT PRIMARY KEY," +
                    "emailId TEXT," +
                    "displayName TEXT," +
                    "entityId TEXT," +
                    "type INTEGER," +
                    "avatarUrl TEXT," +
                    " FOREIGN KEY (entityId) REFERENCES table_user_info(userId) ON DELETE CASCADE)",
            "CREATE TABLE table_user_roles(" +
                    "edition_id TEXT," +
                    "type TEXT," +
                    "name TEXT," +
                    "id TEXT," +
                    "i18_label_name TEXT," +
                    "is_default INTEGER default 0," +
                    "links TEXT," +
                    "description TEXT" +
                    ")",
            "CREATE TABLE table_enterprise_info(" +
                    "enterprise_id TEXT PRIMARY KEY," +
                    "enterprise_orgName TEXT," +
                    "enterprise_description TEXT," +
                    "superadmin_contact TEXT," +
                    "isNewNotification INTEGER default 0," +
                    "notificationCount TEXT," +
                    "enterprise_enterpriseStore TEXT," +
                    "userId TEXT," +
                    "teams_link TEXT," +
                    "users_link TEXT," +
                    "currentuser_link TEXT," +
                    "records_link TEXT," +
                    "settings_link TEXT," +
                    "selfLinks TEXT," +
                    "recordsuggestionsLinks TEXT," +
                    "workspacesLinks TEXT," +
                    "accesschartdataLinks TEXT," +
                    "timelineLinks TEXT," +
                    "licenseLinks TEXT," +
                    " FOREIGN KEY (userId) REFERENCES table_user_info(userId) ON DELETE CASCADE)",
            "CREATE TABLE table_events(" +
                    "eventId TEXT  PRIMARY KEY," +
                    "notification_id TEXT," +
                    "actionType TEXT," +
                    "eventBy TEXT," +
                    "eventByUser TEXT," +
                    "resourceId TEXT," +
                    "resourceType INTEGER," +
                    "resourceName TEXT," +
                    "time TEXT," +
                    "accessTime TEXT," +
                    "info blob," +
                    "eventInfo TEXT," +
                    "libraryId TEXT," +
                    "libraryName TEXT,"+
                    "library_resource_type INTEGER," +
                    "parent_id TEXT,"+
                    "parent_resource_name TEXT,"+
                    "parent_resource_type INTEGER,"+
                    "icon_class TEXT," +
                    "action_id TEXT" +
                    ")",
            "CREATE TABLE table_field(" +
                    "resourceId TEXT," +
                    "fieldName TEXT," +
                    "fieldType TEXT," +
                    "linkId TEXT," +
                    "isNameField INTEGER default 0," +
                    " PRIMARY KEY (linkId, fieldName)," +
                    " FOREIGN KEY (resourceId) REFERENCES table_files_info(file_id) ON DELETE CASCADE," +
                    " FOREIGN KEY (linkId) REFERENCES table_link(linkId) ON DELETE CASCADE" +
                    ")",
            "CREATE TABLE table_file_capabilities(" +
                    "file_id TEXT PRIMARY KEY," +
                    "can_read INTEGER default 0," +
                    "can_share INTEGER default 0," +
                    "can_remove_share INTEGER default 0," +
                    "can_delete INTEGER default 0," +
                    "can_edit INTEGER default 0," +
                    "can_create_files INTEGER default 0," +
                    "can_upload_files INTEGER default 0," +
                    "can_trash INTEGER default 0," +
                    "can_rename INTEGER default 0," +
                    "can_restore INTEGER default 0," +
                    "can_copy INTEGER default 0," +
                    "can_move INTEGER default 0," +
                    "can_zip INTEGER default 0," +
                    "can_download INTEGER default 0," +
                    "can_emailattach INTEGER default 0," +
                    "can_checkout INTEGER default 0," +
                    "can_cancel_checkout INTEGER default 0," +
                    "can_checkin INTEGER default 0," +
                    "can_read_comment INTEGER default 0," +
                    "can_create_comment INTEGER default 0," +
                    "can_delete_comment INTEGER default 0," +
                    "can_edit_comment INTEGER default 0," +
                    "can_replyto_comment INTEGER default 0," +
                    "can_trash_files INTEGER default 0," +
                    "can_share_files INTEGER default 0," +
                    "can_leave INTEGER default 0," +
                    "canPublish INTEGER default 0," +
                    "canAddMember INTEGER default 0," +
                    "canCreateWorkspace INTEGER default 0," +
                    "canCreatePublicWorkspace INTEGER default 0," +
                    "canCreateGroup INTEGER default 0," +
                    "canFavourite INTEGER default 0," +
                    "canManage INTEGER default 0," +
                    "canDiscardCheckout INTEGER default 0," +
                    "canJoin INTEGER default 0," +
                    "canDownloadFiles INTEGER default 0," +
                    "canCreateTask INTEGER default 0," +
                    "canLabel INTEGER default 0," +
                    "canAccessMyfolder INTEGER default 0," +
                    "canBrowseWorkspace INTEGER default 0," +
                    "canManageLabel INTEGER default 0," +
                    "canManageTask INTEGER default 0," +
                    "canShareSupport INTEGER default 0," +
                    "canAddMembers INTEGER default 0," +
                    "canHaveOrgTemplates INTEGER default 0," +
                    "canSync INTEGER default 0," +
                    "canCreateTeam INTEGER default 0," +
                    "isAdmin INTEGER default 0," +
                    "canDiassociate INTEGER default 0," +
                    "canSnooze INTEGER default 0," +
                    " FOREIGN KEY (file_id) REFERENCES table_files_info(file_id) ON DELETE CASCADE" +
                    ");",
            FilesLoader.getCreateFilesTable(),
            "CREATE TABLE table_group_member(" +
                    "group_member_id TEXT PRIMARY KEY," +
                    "roleId TEXT," +
                    "groupId TEXT," +
                    "memberZuid TEXT," +
                    "status INTEGER," +
                    "memberId INTEGER," +
                    "emailId TEXT," +
                    "addedTime TEXT," +
                    "displayName TEXT," +
                    "modifiedTime TEXT," +
                    "avatarUrl TEXT," +
                    "addedBy TEXT," +
                    "modifiedBy TEXT," +
                    "selfLinks TEXT" +
                    ")",
            "CREATE TABLE table_groups(" +
                    "group_id TEXT PRIMARY KEY," +
                    "name TEXT," +
                    "parentId TEXT," +
                    "description TEXT," +
                    "type TEXT," +
                    "owner TEXT," +
                    "createdTime INTEGER," +
                    "modifiedTime TEXT," +
                    "modifiedBy TEXT," +
                    "membersCount TEXT," +
                    "createdBy TEXT," +
                    "status TEXT," +
                    "selfLinks TEXT," +
                    "groupMembersLinks TEXT," +
                    "canAddMember INTEGER default 0," +
                    "canCreateWorkspace INTEGER default 0," +
                    "canCreatePublicWorkspace INTEGER default 0," +
                    "canRead INTEGER default 0," +
                    "canShare INTEGER default 0," +
                    "canRemoveShare INTEGER default 0," +
                    "canDelete INTEGER default 0," +
                    "canEdit INTEGER default 0," +
                    "canCreateFiles INTEGER default 0," +
                    "canUploadFiles INTEGER default 0," +
                    "canTrash INTEGER default 0," +
                    "canRename INTEGER default 0," +
                    "canRestore INTEGER default 0," +
                    "canCopy INTEGER default 0," +
                    "canMove INTEGER default 0," +
                    "canZip INTEGER default 0," +
                    "canDownload INTEGER default 0," +
                    "canEmailattach INTEGER default 0," +
                    "canCheckout INTEGER default 0," +
                    "canCancelCheckout INTEGER default 0," +
                    "canCheckin INTEGER default 0," +
                    "canReadComment INTEGER default 0," +
                    "canCreateComment INTEGER default 0," +
                    "canDeleteComment INTEGER default 0," +
                    "canEditComment INTEGER default 0," +
                    "canReplytoComment INTEGER default 0," +
                    "canPublish INTEGER default 0," +
                    "canTrashFiles INTEGER default 0," +
                    "canShareFiles INTEGER default 0," +
                    "canLeave INTEGER default 0," +
                    "canCreateGroup INTEGER default 0," +
                    " FOREIGN KEY (parentId) REFERENCES table_team_info(id) ON DELETE CASCADE)",
            "CREATE TABLE table_license(" +
                    "licenseId TEXT PRIMARY KEY," +
                    "profileId TEXT," +
                    "status INTEGER," +
                    "displayStatus TEXT," +
                    "planType INTEGER," +
                    "displayPlanType TEXT," +
                    "payPeriod INTEGER," +
                    "displayPayPeriod TEXT," +
                    "noOfPurchasedUsers INTEGER," +
                    "serviceType INTEGER," +
                    "displayServiceType TEXT," +
                    "purchasedFor TEXT," +
                    "purchasedBy TEXT," +
                    "policyInfoId TEXT," +
                    "startDate TEXT," +
                    "displayStartDate TEXT," +
                    "billingDate TEXT," +
                    "displayBillingDate TEXT," +
                    "allowedSpace TEXT," +
                    "allowedSpaceBytes TEXT," +
                    "displayAllowedSpace TEXT," +
                    "bundleId TEXT," +
                    "resourceId TEXT," +
                    "remainingDaysForLicenseExpiry INTEGER," +
                    "licenseMode INTEGER," +
                    "i18nLabelPlanName TEXT," +
                    "file_link_self_links TEXT," +
                    "canListTeamFolders INTEGER default 0," +
                    "canshareSubFolder INTEGER default 0," +
                    "canShareWithPasswordProtected INTEGER default 0," +
                    "canShareLinkExternally INTEGER default 0," +
                    "canViewFileActivity INTEGER default 0," +
                    "canViewUnreadNotifications INTEGER default 0," +
                    "canViewAdminDashboard INTEGER default 0," +
                    "canViewAdminConsole INTEGER default 0," +
                    "canDoCustomBranding INTEGER default 0," +
                    "canViewFileAccessStats INTEGER default 0," +
                    "canViewTeamFolderActivity INTEGER default 0," +
                    "canEnableZohoDirectory INTEGER default 0," +
                    "canDoAdminGovernance INTEGER default 0," +
                    "canViewAuditReports INTEGER default 0," +
                    "canViewZipPreview INTEGER default 0,"+
                    "canExtractZip INTEGER default 0,"+
                    "canLockFile INTEGER default 0,"+
                    "canDoSAML INTEGER default 0,"+
                    "allowedStorage INTEGER," +
                    "maxFileSizeForUpload TEXT," +
                    "maxFileSizeForUploadInBytes INTEGER," +
                    "additionalStorage INTEGER," +
                    "remainingLicenseUsers INTEGER," +
                    "canCreateTeamFolders INTEGER default 0," +
                    "canBrowseTeamFolders INTEGER default 0," +
                    "canInviteUserToTeam INTEGER default 0," +
                    "canUseDesktopSync INTEGER default 0,"+
                    "canViewGroups INTEGER default 0,"+
                    "canShowPendingInvitationStats INTEGER default 0,"+
                    "canShowAdminChangeTfTypeSettings INTEGER default 0,"+
                    "canShowAdminDiscoverableTeam INTEGER default 0,"+
                    "canShowAdminTeamFolderTab INTEGER default 0,"+
                    "canCreateZip INTEGER default 0,"+
                    "canShowCustomFields INTEGER default 0,"+
                    "canShowWorkFlow INTEGER default 0,"+
                    "allowedExternalLinkCreation INTEGER default 0," +
                    "displayMaxFileSizeForUpload TEXT," +
                    "noOfPurchasedGuestUsers INTEGER," +
                    "remainingGuestUsers INTEGER,"+
                    "servicePlan TEXT,"+
                    "integPlanType TEXT,"+
                    "display_total_purchased_addon_storage TEXT,"+
                    "canViewDataRetention INTEGER default 0,"+
                    "canShowRemainingLicenseStats INTEGER default 0,"+
                    "canShowMembersCount INTEGER default 0,"+
                    "canEnableManageDevice INTEGER default 0,"+
                    "canShowTasks INTEGER default 0,"+
                    "canShowLabels INTEGER default 0"+
                    ")",
            "CREATE TABLE table_link(" +
                    "linkId TEXT  PRIMARY KEY," +
                    "resourceId TEXT," +
                    "linkName TEXT," +
                    "passwordText TEXT," +
                    "expirationDate TEXT," +
                    "requestUserData INTEGER default 0," +
                    "allowDownload INTEGER default 0," +
                    "linkType TEXT," +
                    "roleId INTEGER," +
                    "isPasswordProtected INTEGER default 0," +
                    "createdBy TEXT," +
                    "status INTEGER," +
                    "link TEXT," +
                    "registerLinks TEXT," +
                    "selfLinks TEXT," +
                    "inputField TEXT," +
                    "fileName TEXT," +
                    "resourceStatus INTEGER," +
                    "resourceExtension TEXT," +
                    "serviceName TEXT," +
                    "canDisplayProfile INTEGER default 0," +
                    "useShortenLink INTEGER default 0," +
                    "expirationDateInMillis TEXT," +
                    "createdTimeInMillis TEXT," +
                    "createdTime TEXT," +
                    "createdTimeI18 TEXT," +
                    "modifiedTimeInMillis TEXT," +
                    "modifiedTime TEXT," +
                    "modifiedTimeI18 TEXT," +
                    "downloadUrl TEXT," +
                    "notes TEXT," +
                    "view_sort_by_pref TEXT," +
                    "view_sort_order_pref TEXT," +
                    "view_filtered_by_pref TEXT," +
                    "view_layout_pref TEXT," +
                    "downloadLimit INTEGER," +
                    "downloadLimitPerUser INTEGER," +
                    "password_linkId TEXT," +
                    "passwordTextField TEXT," +
                    "password TEXT," +
                    " FOREIGN KEY (resourceId) REFERENCES table_files_info(file_id) ON DELETE CASCADE" +
                    ")",
            "CREATE TABLE table_lock_info(" +
                    "lock_info_id TEXT PRIMARY KEY," +
                    "Locked_by TEXT," +
                    "locked_time TEXT," +
                    "locked_check_in_notes TEXT," +
                    "locked_by_zuid TEXT," +
                    "is_locked INTEGER," +
                    "locked_version TEXT" +
                    ")",
            "CREATE TABLE table_permission(" +
                    "permission_id TEXT PRIMARY KEY," +
                    "permission_docs_id TEXT," +
                    "permission_role TEXT," +
                    "resource_id TEXT," +
                    "share_type_constant INTEGER," +
                    "shared_type TEXT," +
                    "shared_by_zuid TEXT," +
                    "shared_by TEXT," +
                    "shared_to_entity TEXT," +
                    "shared_status TEXT," +
                    "permission_email_id TEXT," +
                    "permission_display_name TEXT," +
                    "permission_role_id INTEGER," +
                    "permission_avatar_url TEXT," +
                    "permission_is_password_protected INTEGER," +
                    "permission_is_allow_download INTEGER," +
                    "permission_password TEXT," +
                    "permission_expiry_date TEXT," +
                    "permission_send_notification_mail INTEGER," +
                    "can_link_to_docs INTEGER," +
                    "permission_message TEXT," +
                    "library_id TEXT," +
                    "share_to TEXT," +
                    "share_links TEXT," +
                    "permalink TEXT," +
                    "sharedToMemberType INTEGER,"+
                    "allowSharingOutside INTEGER default 0,"+
                    "displayName TEXT," +
                    "emailId TEXT," +
                    "avatarUrl TEXT," +
                    "entityLabel TEXT,"+
                    "type INTEGER,"+
                    "collaboratorsCount INTEGER,"+
                    "association_id TEXT,"+
                    "entity_id TEXT,"+
                    "entity_label TEXT,"+
                    "entity_value TEXT,"+
                    "appKey TEXT,"+
                    "appName TEXT,"+
                    "description TEXT,"+
                    "appType TEXT,"+
                    "installationKey TEXT"+
                    ")",
            "CREATE TABLE table_private_space(" +
                    "privatespace_id TEXT PRIMARY KEY not null," +
                    "userId TEXT," +
                    "id TEXT," +
                    "is_unread_myspace INTEGER default 0," +
                    "unread_count_myspace TEXT," +
                    "files_link TEXT," +
                    "folders_link TEXT," +
                    "incomingfiles_link TEXT," +
                    "incomingfolders_link TEXT," +
                    "outgoingfiles_link TEXT," +
                    "unreadfiles_link TEXT," +
                    "trashedfiles_link TEXT," +
                    "files_view_sort_by_pref TEXT," +
                    "files_view_sort_order_pref TEXT," +
                    "files_view_filtered_by_pref TEXT," +
                    "files_view_layout_pref TEXT," +
                    "incoming_files_view_sort_by_pref TEXT," +
                    "incoming_files_view_sort_order_pref TEXT," +
                    "incoming_files_view_filtered_by_pref TEXT," +
                    "incoming_files_view_layout_pref TEXT," +
                    "outgoing_files_view_sort_by_pref TEXT," +
                    "outgoing_files_view_sort_order_pref TEXT," +
                    "outgoing_files_view_filtered_by_pref TEXT," +
                    "outgoing_files_view_layout_pref TEXT," +
                    "trashed_files_view_sort_by_pref TEXT," +
                    "trashed_files_view_sort_order_pref TEXT," +
                    "trashed_files_view_filtered_by_pref TEXT," +
                    "trashed_files_view_layout_pref TEXT," +
                    "viewPref_sort_by_pref TEXT," +
                    "viewPref_sort_order_pref TEXT," +
                    "viewPref_filtered_by_pref TEXT," +
                    "viewPref_layout_pref TEXT," +
                    " FOREIGN KEY (id) REFERENCES table_team_info(id) ON DELETE CASCADE," +
                    " FOREIGN KEY (userId) REFERENCES table_user_info(userId) ON DELETE CASCADE" +
                    ")",
            "CREATE TABLE table_register(" +
                    "registerId TEXT PRIMARY KEY," +
                    "linkId TEXT," +
                    "userID TEXT," +
                    "userName TEXT," +
                    "createdTimeInMillis TEXT," +
                    "modifiedTimeInMillis TEXT," +
                    "guestIndex INTEGER,"+
                    "selfLinks TEXT" +
                    ")",
            "CREATE TABLE table_resource_property_info(" +
                    "resourceId TEXT PRIMARY KEY," +
                    "file_id TEXT," +
                    "workspace_id TEXT," +
                    "storage_size TEXT," +
                    "storage_used TEXT," +
                    "files_count TEXT," +
                    "folders_count TEXT," +
                    "size_in_bytes TEXT," +
                    "storage_used_in_bytes TEXT," +
                    "preview_count INTEGER," +
                    "download_count INTEGER," +
                    " FOREIGN KEY (workspace_id) REFERENCES table_workspace_info(workspace_id) ON DELETE CASCADE," +
                    " FOREIGN KEY (file_id) REFERENCES table_files_info(file_id) ON DELETE CASCADE" +
                    ")",
            "CREATE TABLE table_settings(" +
                    "settingId TEXT PRIMARY KEY," +
                    "enableOrgLogo INTEGER default 0," +
                    "signatureMessage TEXT," +
                    "allowExternalSharing INTEGER default 0," +
                    "isDocumentConversion INTEGER default 0," +
                    "allowWsToChangeConversion INTEGER default 0," +
                    "externalShareExpiryTime TEXT," +
                    "allowCreateWs INTEGER," +
                    "externalShareExpiryTimeInMillisecond TEXT," +
                    "canViewerDownload INTEGER default 0," +
                    "isExternalShareEnabled INTEGER default 0,"+
                    "isSyncEnabled INTEGER default 0,"+
                    "isMobileEnabled INTEGER default 0,"+
                    "selfLinks TEXT,"+
                    "trashToRetentionDays TEXT,"+
                    "deleteToPurgeDays TEXT"+
                    ")",
            "CREATE TABLE table_share_data(" +
                    "share_file_id TEXT PRIMARY KEY," +
                    "shared_by TEXT," +
                    "shared_time TEXT," +
                    "shared_time_in_millis TEXT," +
                    "shared_to TEXT," +
                    " FOREIGN KEY (share_file_id) REFERENCES table_files_info(file_id) ON DELETE CASCADE" +
                    ")",
            "CREATE TABLE table_team_info(" +
                    "id TEXT PRIMARY KEY," +
                    "name TEXT," +
                    "description TEXT," +
                    "createdTime TEXT," +
                    "modifiedTime TEXT," +
                    "createdTimeInMillisecond TEXT," +
                    "modifiedTimeInMillisecond TEXT," +
                    "color TEXT," +
                    "sharedStatus TEXT," +
                    "isPreferred INTEGER," +
                    "isCurrentUserAdmin INTEGER," +
                    "roleId INTEGER," +
                    "team_user_id TEXT," +
                    "memberStatus INTEGER," +
                    "superadminContact TEXT," +
                    "isCurrentUserSuperAdmin INTEGER," +
                    "isNewNotification INTEGER default 0," +
                    "notificationCount TEXT," +
                    "storage_size TEXT," +
                    "storage_used TEXT," +
                    "storage_files_count TEXT," +
                    "storage_folders_count TEXT," +
                    "storage_size_in_bytes TEXT," +
                    "storage_used_in_bytes TEXT," +
                    "workspaces_link TEXT," +
                    "users_link TEXT," +
                    "currentuser_link TEXT," +
                    "team_link_teams TEXT," +
                    "events_link TEXT," +
                    "records_link TEXT," +
                    "groupsLinks TEXT," +
                    "recordsuggestions_link TEXT," +
                    "timeline_link TEXT," +
                    "accesschartdata_link TEXT," +
                    "settings_link TEXT," +
                    "planType INTEGER," +
                    "license_status INTEGER," +
                    "linkStartCharacters TEXT," +
                    "createdTimeI18 TEXT," +
                    "modifiedTimeI18 TEXT," +
                    "unreadCount TEXT," +
                    "isPartof INTEGER default 0," +
                    "isDiscoverable INTEGER default 0," +
                    "userCount INTEGER," +
                    "logo TEXT," +
                    "isGuestUser INTEGER default 0," +
                    "isDirectoryEnabled INTEGER default 0," +
                    "isUnread INTEGER default 0," +
                    "invitedBy TEXT," +
                    "parentId TEXT," +
                    "can_read_workspace INTEGER default 0," +
                    "can_share_workspace INTEGER default 0," +
                    "can_remove_share_workspace INTEGER default 0," +
                    "can_delete_workspace INTEGER default 0," +
                    "can_edit_workspace INTEGER default 0," +
                    "can_create_files INTEGER default 0," +
                    "can_upload_files INTEGER default 0," +
                    "can_trash_ws INTEGER default 0," +
                    "can_rename_ws INTEGER default 0," +
                    "can_restore_files INTEGER default 0," +
                    "can_copy_files INTEGER default 0," +
                    "can_move_files INTEGER default 0," +
                    "can_zip_files INTEGER default 0," +
                    "can_download_files INTEGER default 0," +
                    "can_attach_as_mail INTEGER default 0," +
                    "can_checkout INTEGER default 0," +
                    "can_cancel_checkout INTEGER default 0," +
                    "can_check_in_files INTEGER default 0," +
                    "can_read_comment INTEGER default 0," +
                    "can_create_comment INTEGER default 0," +
                    "can_delete_comment INTEGER default 0," +
                    "can_edit_comment INTEGER default 0," +
                    "can_reply_to_files INTEGER default 0," +
                    "can_trash_files INTEGER default 0," +
                    "can_share_files INTEGER default 0," +
                    "can_leave_workspace INTEGER default 0," +
                    "canCreateGroup INTEGER default 0," +
                    "canPublish INTEGER default 0," +
                    "canAddMember INTEGER default 0," +
                    "canCreateWorkspace INTEGER default 0," +
                    "canCreatePublicWorkspace INTEGER default 0," +
                    " FOREIGN KEY (team_user_id) REFERENCES table_user_info(userId) ON DELETE CASCADE" +
                    ");",
            "CREATE TABLE table_user_info(" +
                    "userId TEXT PRIMARY KEY not null," +
                    "team_available_user_id TEXT," +
                    "preferredView TEXT," +
                    "userEdition TEXT," +
                    "isPersonalExist TEXT," +
                    "userZUID TEXT," +
                    "emailId TEXT," +
                    "displayName TEXT," +
                    "preferredTeamId TEXT," +
                    "roleId INTEGER," +
                    "sharedTo TEXT," +
                    "avatarUrl TEXT," +
                    "enterpriseZsoid TEXT," +
                    "userStatus TEXT," +
                    "categoryId TEXT," +
                    "isUnreadMyspace INTEGER," +
                    "unreadCountMyspace TEXT," +
                    "userType INTEGER," +
                    "isNewuiEnable INTEGER," +
                    "lastLoginTimeInMillisecond TEXT," +
                    "lastLoginTime TEXT," +
                    "reinvite INTEGER," +
                    "preferred_team_id TEXT," +
                    "preferred_myspace_id TEXT," +
                    "canAddMember INTEGER default 0," +
                    "canCreateWorkspace INTEGER default 0," +
                    "canCreatePublicWorkspace INTEGER default 0," +
                    "canRead INTEGER default 0," +
                    "canShare INTEGER default 0," +
                    "canRemoveShare INTEGER default 0," +
                    "canDelete INTEGER default 0," +
                    "canEdit INTEGER default 0," +
                    "canCreateFiles INTEGER default 0," +
                    "canUploadFiles INTEGER default 0," +
                    "canTrash INTEGER default 0," +
                    "canRename INTEGER default 0," +
                    "canRestore INTEGER default 0," +
                    "canCopy INTEGER default 0," +
                    "canMove INTEGER default 0," +
                    "canZip INTEGER default 0," +
                    "canDownload INTEGER default 0," +
                    "canEmailattach INTEGER default 0," +
                    "canCheckout INTEGER default 0," +
                    "canCancelCheckout INTEGER default 0," +
                    "canCheckin INTEGER default 0," +
                    "canReadComment INTEGER default 0," +
                    "canCreateComment INTEGER default 0," +
                    "canDeleteComment INTEGER default 0," +
                    "canEditComment INTEGER default 0," +
                    "canReplytoComment INTEGER default 0," +
                    "canPublish INTEGER default 0," +
                    "canTrashFiles INTEGER default 0," +
                    "canShareFiles INTEGER default 0," +
                    "canLeave INTEGER default 0," +
                    "canCreateGroup INTEGER default 0," +
                    "canFavourite INTEGER default 0," +
                    "canManage INTEGER default 0," +
                    "canDiscardCheckout INTEGER default 0," +
                    "canJoin INTEGER default 0," +
                    "canDownloadFiles INTEGER default 0,"+
                    "canCreateTask INTEGER default 0,"+
                    "canLabel INTEGER default 0,"+
                    "canAccessMyfolder INTEGER default 0,"+
                    "canBrowseWorkspace INTEGER default 0," +
                    "canManageLabel INTEGER default 0," +
                    "canManageTask INTEGER default 0," +
                    "user_files_view_sort_by_pref TEXT," +
                    "user_files_view_sort_order_pref TEXT," +
                    "user_files_view_filtered_by_pref TEXT," +
                    "user_files_view_layout_pref TEXT," +
                    "user_favorite_files_view_sort_by_pref TEXT," +
                    "user_favorite_files_view_sort_order_pref TEXT," +
                    "user_favorite_files_view_filtered_by_pref TEXT," +
                    "user_favorite_files_view_layout_pref TEXT," +
                    "user_incoming_files_view_sort_by_pref TEXT," +
                    "user_incoming_files_view_sort_order_pref TEXT," +
                    "user_incoming_files_view_filtered_by_pref TEXT," +
                    "user_incoming_files_view_layout_pref TEXT," +
                    "user_outgoing_files_view_sort_by_pref TEXT," +
                    "user_outgoing_files_view_sort_order_pref TEXT," +
                    "user_outgoing_files_view_filtered_by_pref TEXT," +
                    "user_outgoing_files_view_layout_pref TEXT," +
                    "user_trashed_files_view_sort_by_pref TEXT," +
                    "user_trashed_files_view_sort_order_pref TEXT," +
                    "user_trashed_files_view_filtered_by_pref TEXT," +
                    "user_trashed_files_view_layout_pref TEXT," +
                    "favoritedLinks TEXT," +
                    "viewPref_sort_by_pref TEXT," +
                    "viewPref_sort_order_pref TEXT," +
                    "viewPref_filtered_by_pref TEXT," +
                    "viewPref_layout_pref TEXT," +
                    "teamLinks TEXT," +
                    "enterpriseLinks TEXT," +
                    "unreadLinks TEXT," +
                    "collaboratorsLinks TEXT," +
                    "recordsLinks TEXT," +
                    "recentLinks TEXT," +
                    "contactsLinks TEXT," +
                    "privateSpaceLinks TEXT," +
                    "recordsuggestionsLinks TEXT," +
                    "users TEXT," +
                    "groupsLinks TEXT," +
                    "notificationLinks TEXT," +
                    "licenseLinks TEXT," +
                    "isSyncEnabled INTEGER default 0," +
                    "isMobileEnabled INTEGER default 0," +
                    "connectedDevices INTEGER," +
                    "devicesLinks TEXT," +
                    "invitedTime TEXT," +
                    "memberType INTEGER," +
                    "expiryDateInMillis TEXT," +
                    "hasMyfolder INTEGER default 1," +
                    "workspaces TEXT," +
                    "incomingfiles TEXT," +
                    "incomingfolders TEXT," +
                    "organizationLinks TEXT," +
                    "notify INTEGER default 0," +
                    "isForceAdd INTEGER default 0,"+
                    "appNames TEXT,"+
                    "labeledFilesLinks TEXT,"+
                    "labelsLinks TEXT,"+
                    "currentusersLinks TEXT,"+
                    "canShareSupport INTEGER default 0,"+
                    "canAddMembers INTEGER default 0,"+
                    "canHaveOrgTemplates INTEGER default 0,"+
                    "canSync INTEGER default 0,"+
                    "canCreateTeam INTEGER default 0,"+
                    "isAdmin INTEGER default 0,"+
                    "canDiassociate INTEGER default 0,"+
                    "canSnooze INTEGER default 0,"+
                    "label_viewPref_sort_by TEXT,"+
                    "label_viewPref_sort_order TEXT,"+
                    "label_viewPref_filtered_by TEXT,"+
                    "label_viewPref_layout TEXT,"+
                    "isOrgTemplateAdmin INTEGER default 0,"+
                    "isExternalShareEnabledForMyFolders INTEGER default 0,"+
                    "allowedMyspaceStorage INTEGER," +
                    "storage_size TEXT,"+
                    "storage_used TEXT,"+
                    "storage_files_count TEXT,"+
                    "storage_folders_count TEXT,"+
                    "storage_size_in_bytes TEXT,"+
                    "storage_used_in_bytes TEXT"+
                    ");",

            "CREATE TABLE table_version_info(" +
                    "version_id TEXT PRIMARY KEY," +
                    "created_by TEXT," +
                    "created_time TEXT," +
                    "created_time_in_milliseconds TEXT," +
                    "version_number TEXT," +
                    "resource_id TEXT," +
                    "notes TEXT," +
                    "is_locked INTEGER default 0," +
                    "revert_to TEXT," +
                    "version_links TEXT" +
                    ")",
            "CREATE TABLE table_workspace_info(" +
                    "workspace_id TEXT PRIMARY KEY," +
                    "id TEXT," +
                    "workspace_name TEXT," +
                    "parent_id TEXT," +
                    "is_public_within_team INTEGER default 0," +
                    "created_by TEXT," +
                    "created_by_zuid TEXT," +
                    "created_time TEXT," +
                    "created_time_in_milliseconds TEXT," +
                    "description TEXT," +
                    "is_built_in INTEGER default 0," +
                    "last_accessed_time TEXT," +
                    "last_accessed_time_in_milliseconds TEXT," +
                    "last_accessed_by TEXT," +
                    "is_partof INTEGER default 0," +
                    "collaborators_count INTEGER," +
                    "is_unread INTEGER default 0," +
                    "role_id INTEGER," +
                    "unread_count TEXT," +
                    "is_default INTEGER default 0," +
                    "is_current_user_admin INTEGER default 0," +
                    "is_share_allowed INTEGER default 0," +
                    "canAddMember INTEGER default 0," +
                    "canCreateWorkspace INTEGER default 0," +
                    "canCreatePublicWorkspace INTEGER default 0," +
                    "canRead INTEGER default 0," +
                    "canShare INTEGER default 0," +
                    "canRemoveShare INTEGER default 0," +
                    "canDelete INTEGER default 0," +
                    "canEdit INTEGER default 0," +
                    "canCreateFiles INTEGER default 0," +
                    "canUploadFiles INTEGER default 0," +
                    "canTrash INTEGER default 0," +
                    "canRename INTEGER default 0," +
                    "canRestore INTEGER default 0," +
                    "canCopy INTEGER default 0," +
                    "canMove INTEGER default 0," +
                    "canZip INTEGER default 0," +
                    "canDownload INTEGER default 0," +
                    "canEmailattach INTEGER default 0," +
                    "canCheckout INTEGER default 0," +
                    "canCancelCheckout INTEGER default 0," +
                    "canCheckin INTEGER default 0," +
                    "canReadComment INTEGER default 0," +
                    "canCreateComment INTEGER default 0," +
                    "canDeleteComment INTEGER default 0," +
                    "canEditComment INTEGER default 0," +
                    "canReplytoComment INTEGER default 0," +
                    "canPublish INTEGER default 0," +
                    "canTrashFiles INTEGER default 0," +
                    "canShareFiles INTEGER default 0," +
                    "canLeave INTEGER default 0," +
                    "canCreateGroup INTEGER default 0," +
                    "canFavourite INTEGER default 0," +
                    "canManage INTEGER default 0," +
                    "canDiscardCheckout INTEGER default 0," +
                    "canJoin INTEGER default 0," +
                    "canDownloadFiles INTEGER default 0,"+
                    "canShareSupport INTEGER default 0,"+
                    "canAddMembers INTEGER default 0,"+
                    "canHaveOrgTemplates INTEGER default 0,"+
                    "canSync INTEGER default 0,"+
                    "canCreateTeam INTEGER default 0,"+
                    "isAdmin INTEGER default 0,"+
                    "canDiassociate INTEGER default 0,"+
                    "canSnooze INTEGER default 0,"+
                    "ws_files_view_sort_by_pref TEXT," +
                    "ws_files_view_sort_order_pref TEXT," +
                    "ws_files_view_filtered_by_pref TEXT," +
                    "ws_files_view_layout_pref TEXT," +
                    "ws_shared_view_sort_by_pref TEXT," +
                    "ws_shared_view_sort_order_pref TEXT," +
                    "ws_shared_view_filtered_by_pref TEXT," +
                    "ws_shared_view_layout_pref TEXT," +
                    "ws_unread_view_sort_by_pref TEXT," +
                    "ws_unread_view_sort_order_pref TEXT," +
                    "ws_unread_view_filtered_by_pref TEXT," +
                    "ws_unread_view_layout_pref TEXT," +
                    "ws_incoming_files_view_sort_by_pref TEXT," +
                    "ws_incoming_files_view_sort_order_pref TEXT," +
                    "ws_incoming_files_view_filtered_by_pref TEXT," +
                    "ws_incoming_files_view_layout_pref TEXT," +
                    "viewPref_sort_by_pref TEXT," +
                    "viewPref_sort_order_pref TEXT," +
                    "viewPref_filtered_by_pref TEXT," +
                    "viewPref_layout_pref TEXT," +
                    "ws_storage_size TEXT," +
                    "ws_storage_used TEXT," +
                    "ws_resource_files_count TEXT," +
                    "ws_resource_folders_count TEXT," +
                    "ws_storage_size_bytes TEXT," +
                    "ws_storage_used_bytes TEXT," +
                    "setting_id TEXT," +
                    "enable_org_logo INTEGER default 0," +
                    "signature_message TEXT," +
                    "allow_external_sharing INTEGER default 0," +
                    "is_document_conversion INTEGER default 0," +
                    "allow_ws_to_change_conversion INTEGER default 0," +
                    "external_share_expiry_time TEXT," +
                    "allow_create_ws INTEGER," +
                    "is_discoverable INTEGER default 0," +
                    "external_share_expiry_time_in_millisecond TEXT," +
                    "permissions_links TEXT," +
                    "files_links TEXT," +
                    "trashedfiles_links TEXT," +
                    "incomingfolders_links TEXT," +
                    "mydrafts_links TEXT," +
                    "unreadfiles_links TEXT," +
                    "folders_links TEXT," +
                    "timeline_links TEXT," +
                    "incomingfiles_links TEXT," +
                    "outgoingfiles_links TEXT," +
                    "settings_links TEXT," +
                    "workspaces_links TEXT," +
                    "resourceId TEXT," +
                    "isOrgTeamFolder INTEGER default 0,"+
                    "linksoflinks TEXT,"+
                    "isAppAssociated INTEGER default 0,"+
                    "isAppOwned INTEGER default 0,"+
                    "status INTEGER,"+
                    "groupsCount TEXT,"+
                    "appEntityLinks TEXT,"+
                    "appDataLinks TEXT,"+
                    "isPinned INTEGER default 0,"+
                    "canPin INTEGER default 0,"+
                    " FOREIGN KEY (id) REFERENCES table_team_info(id) ON DELETE CASCADE" +
                    ");",
            "CREATE TABLE table_bread_crumbs(" +
                    "fileId TEXT PRIMARY KEY," +
                    "type TEXT," +
                    "linkType TEXT," +
                    "links TEXT," +
                    " FOREIGN KEY (fileId) REFERENCES table_files_info(file_id) ON DELETE CASCADE" +
                    ")",
            "CREATE TABLE table_bread_crumbs_parent(" +
                    "fileId TEXT," +
                    "name TEXT," +
                    "resourceId TEXT PRIMARY KEY," +
                    "baseParentId TEXT," +
                    "res_type TEXT," +
                    " FOREIGN KEY (fileId) REFERENCES table_files_info(file_id) ON DELETE CASCADE" +
                    ")",

            "CREATE TABLE table_time_line(" +
                    "eventId TEXT," +
                    "resourceId TEXT," +
                    "resourceType INTEGER," +
                    "eventTime TEXT," +
                    "eventBy TEXT," +
                    "actionType INTEGER," +
                    "accessTime TEXT," +
                    "eventByUser TEXT," +
                    "resourceName TEXT," +
                    "eventInfo TEXT," +
                    "parentId TEXT," +
                    "parentResourceName TEXT," +
                    "parentResourceType INTEGER," +
                    "iconClass TEXT," +
                    "libraryName TEXT," +
                    "ipAddress TEXT," +
                    "device TEXT," +
                    "os TEXT," +
                    "browser TEXT," +
                    "country TEXT," +
                    "eventByUserType INTEGER" +
                    ")",
                    DevicesLoader.Companion.getCREATE_TABLE_DEVICES(),
            "CREATE TABLE table_organization(" +
                    "id TEXT PRIMARY KEY," +
                    "name TEXT," +
                    "description TEXT," +
                    "createdTime TEXT," +
                    "modifiedTime TEXT," +
                    "createdTimeInMillisecond TEXT," +
                    "modifiedTimeInMillisecond TEXT," +
                    "color TEXT," +
                    "sharedStatus TEXT," +
                    "isPreferred INTEGER," +
                    "isLastViewed INTEGER," +
                    "isCurrentUserAdmin INTEGER," +
                    "roleId INTEGER," +
                    "memberStatus INTEGER," +
                    "superadminContact TEXT," +
                    "isCurrentUserSuperAdmin INTEGER," +
                    "isNewNotification INTEGER," +
                    "notificationCount TEXT," +
                    "planType INTEGER," +
                    "license_status INTEGER," +
                    "linkStartCharacters TEXT," +
                    "createdTimeI18 TEXT," +
                    "modifiedTimeI18 TEXT," +
                    "unreadCount INTEGER," +
                    "logo TEXT," +
                    "isPartof INTEGER," +
                    "isDiscoverable INTEGER," +
                    "userCount INTEGER," +
                    "isDirectoryEnabled INTEGER," +
                    "isUnread INTEGER," +
                    "invitedBy TEXT," +
                    "parentId TEXT," +
                    "productType INTEGER," +
                    "owner TEXT," +
                    "allow_create_builtin_ws INTEGER," +
                    "enableMyspaceStorageRestriction INTEGER," +
                    "isGuestUser INTEGER," +
                    "memberType INTEGER," +
                    "organizationType INTEGER," +
                    "link_workspace TEXT," +
                    "link_user TEXT," +
                    "link_events TEXT," +
                    "link_current_user TEXT," +
                    "link_records TEXT," +
                    "link_record_suggestion TEXT," +
                    "link_timeline TEXT," +
                    "link_accesschartdata TEXT," +
                    "link_settings TEXT," +
                    "link_groups TEXT," +
                    "link_license TEXT," +
                    "link_teams TEXT," +
                    "link_datatemplates TEXT," +
                    "storage_size TEXT,"+
                    "storage_used TEXT,"+
                    "files_count TEXT,"+
                    "folders_count TEXT,"+
                    "size_in_bytes TEXT,"+
                    "storage_used_in_bytes TEXT,"+
                    "can_read INTEGER default 0," +
                    "can_share INTEGER default 0," +
                    "can_remove_share INTEGER default 0," +
                    "can_delete INTEGER default 0," +
                    "can_edit INTEGER default 0," +
                    "can_create_files INTEGER default 0," +
                    "can_upload_files INTEGER default 0," +
                    "can_trash INTEGER default 0," +
                    "can_rename INTEGER default 0," +
                    "can_restore INTEGER default 0," +
                    "can_copy INTEGER default 0," +
                    "can_move INTEGER default 0," +
                    "can_zip INTEGER default 0," +
                    "can_download INTEGER default 0," +
                    "can_emailattach INTEGER default 0," +
                    "can_checkout INTEGER default 0," +
                    "can_cancel_checkout INTEGER default 0," +
                    "can_checkin INTEGER default 0," +
                    "can_read_comment INTEGER default 0," +
                    "can_create_comment INTEGER default 0," +
                    "can_delete_comment INTEGER default 0," +
                    "can_edit_comment INTEGER default 0," +
                    "can_replyto_comment INTEGER default 0," +
                    "can_trash_files INTEGER default 0," +
                    "can_share_files INTEGER default 0," +
                    "can_leave INTEGER default 0," +
                    "canPublish INTEGER default 0," +
                    "canAddMember INTEGER default 0," +
                    "canCreateWorkspace INTEGER default 0," +
                    "canCreatePublicWorkspace INTEGER default 0," +
                    "canCreateGroup INTEGER default 0," +
                    "canFavourite INTEGER default 0," +
                    "canManage INTEGER default 0," +
                    "canDiscardCheckout INTEGER default 0," +
                    "canJoin INTEGER default 0," +
                    "canDownloadFiles INTEGER default 0," +
                    "canManageLabel INTEGER default 0," +
                    "canManageTask INTEGER default 0" +
                    ");",
            "CREATE TABLE table_service_storage_info(" +
                    "license_id TEXT PRIMARY KEY," +
                    "app_name TEXT," +
                    "display_allowed_space TEXT," +
                    "app_org_name TEXT," +
                    "allowed_space_bytes TEXT," +
                    " FOREIGN KEY (license_id) REFERENCES table_license(licenseId)" +
                    " ON DELETE CASCADE" +
                    ")",
            "CREATE TABLE table_retry_files_upload(" +
                    "UploadFileID TEXT PRIMARY KEY,"+
                    "TeamID TEXT,"+
                    "TeamFolderID TEXT,"+
                    "FileParentID TEXT,"+
                    "FileName TEXT,"+
                    "UploadedTime TEXT,"+
                    "FileSize INTEGER,"+
                    "UniqueID TEXT,"+
                    "EventID TEXT,"+
                    "UploadFlag INTEGER default 0,"+
                    "LocalFilePath TEXT,"+
                    "RetryCount INTEGER," +
                    "fileUploadStatus INTEGER,"+
                    "fileUploadCompletedRatio INTEGER,"+
                    "upload_url TEXT,"+
                    "upload_cookie TEXT,"+
                    "uploadProgressRetryCount INTEGER" +
                    ")",
                    ResourceShareInfoLoader.Companion.getCREATE_TABLE_RESOURCE_SHARE_INFO(),
            "CREATE TABLE table_labels(" +
                    "file_id TEXT," +
                    "id TEXT PRIMARY KEY," +
                    "name TEXT," +
                    "color TEXT," +
                    "label_index INTEGER," +
                    "type INTEGER," +
                    "label_id TEXT," +
                    "team_id TEXT," +
                    "user_id TEXT" +
                    ")",
            // Tables the loaders keep their own CREATE for; dropTables already names them.
            CommentsLoader.CREATE_COMMENTS_INFO,
            FilePreviewLoader.CREATE_TABLE_FILE_PREVIEW,
            OffLineFilesLoader.CREATE_OFFLINE_FILE,
            FileOpenAuditLoader.CREATE_FILE_OPEN_AUDIT
    };





    /**
     * Every table that deleteAllTable empties. The entries are table names passed to delete, so
     * each table and its schema stay in place and only the rows go. A name that has no table in
     * the file makes its delete throw. deleteAllTable catches that, logs it and moves on to the
     * next name.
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
     * Tables emptied by deleteTeamSwitchingTable. Compared with dropTables, this list leaves out
     * table_team_info, table_user_info and table_comment_info, so team, user and comment rows
     * survive a team switch while the other cached data is cleared.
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

    /**
     * Building the helper does not touch the file. The database is opened, and created or
     * migrated, on the first getWritableDatabase or getReadableDatabase call. A null factory makes
     * SQLite use its default cursor.
     */
    public DataBaseManager(Context context) {
        // Raising the version from 29 makes SQLiteOpenHelper call onUpgrade on existing installs
        // the next time the database is opened.
        super(context, "zoho_work_drive_db", null, 29);
    }

    /**
     * Opens the writable database once and stores it in the static database field. The method is
     * synchronized on the helper, so concurrent first calls cannot both open it. After a
     * successful open, later calls skip the helper and return the cached connection.
     */
    public synchronized SQLiteDatabase getDatabase() {
        try {
            if (database == null) {
                // On the first call, getWritableDatabase runs onCreate or onUpgrade inside a
                // transaction. If either one throws, none of its changes are kept and the stored
                // version stays as it was, so the same steps run again on the next attempt.
                database = this.getWritableDatabase();
            }
            return database;
        }
        catch (Exception exception) {
            // A failed open is reported to Apptics as a non-fatal, and the method does not throw.
            // On a first failure the cached value is still null, so callers get null, and the next
            // call tries to open again.
            AppticsNonFatals.INSTANCE.recordException(exception);
        }
        return database;
    }

    /**
     * Must run before the first getInstance call, because that call builds the helper with
     * whatever context is stored at that moment.
     */
    public synchronized static void setContext(Context con) {
        context = con;
    }

    /**
     * Builds the single helper from the stored context on the first call and returns the same
     * object on every later call. onUpgrade also calls it to reach isFieldExist.
     */
    public static DataBaseManager getInstance() {
        if (instance == null) {
            // If setContext has not run yet, the helper is built with a null context.
            instance = new DataBaseManager(context);
        }
        return instance;
    }

    /**
     * Turns every row of an already-run cursor into a model object chosen by tableName, starting
     * at the first row wherever the cursor was. Most cases hand the row to a loader and skip rows
     * the loader returns null for, while a few build the object here from named columns. The
     * cursor ends past its last row and is not closed here, so the caller owns it. Because the (T)
     * casts are unchecked, a caller whose T does not match the table's model gets a
     * ClassCastException where it reads an element, not here.
     */
    public synchronized static <T> ArrayList<T> getRows(String tableName, Cursor cursor, boolean isShared) {
        ArrayList<T> tArrayList = new ArrayList<T>();
        // moveToFirst is false on an empty cursor, so a query with no rows gives an empty list,
        // never null.
        if(cursor.moveToFirst()) {
            do {
                // The switch compares exact table-name strings. A name in a different case, or
                // with a schema prefix, falls through to default.
                switch (tableName) {
                    case "table_files_info":
                    {
                        Files rows = FilesLoader.filesFromCursor(cursor,false,true);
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
                        // This is the only case that catches per row. A user row that UserLoader
                        // cannot read is logged and skipped, and the loop continues. An exception
                        // in any other case leaves getRows and loses the whole result.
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
                        // getColumnIndex returns -1 for a column the cursor did not select, and
                        // reading index -1 throws. Queries feeding this case must therefore select
                        // these four columns, as SELECT * does.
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
                        // created_time_in_milliseconds is declared TEXT. getLong converts numeric
                        // text such as '1234' to 1234, and text that does not start with a number
                        // reads as 0.
                        versionData.setCreatedTimeInMilliseconds(cursor.getLong(cursor.getColumnIndex("created_time_in_milliseconds")));
                        versionData.setVersionNumber(cursor.getString(cursor.getColumnIndex("version_number")));
                        versionData.setResourceId(cursor.getString(cursor.getColumnIndex("resource_id")));
                        versionData.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
                        // Only exactly 1 counts as locked. Values such as 2 or -1 read as
                        // unlocked, and so does NULL, which getInt returns as 0.
                        boolean isLocked = cursor.getInt(cursor.getColumnIndex("is_locked")) == 1;
                        versionData.setIsLocked(isLocked);
                        versionData.setRevertTo(cursor.getString(cursor.getColumnIndex("revert_to")));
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
                        // The caller's isShared flag is passed for both of the loader's flags, so
                        // the two are always equal on this path.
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
                        // rel_paths is read into a one-element array, so the object always carries
                        // exactly one relative path. That path is null when the column is NULL.
                        String[] relPaths = new String[1];
                        relPaths[0] = cursor.getString(cursor.getColumnIndex("rel_paths"));
                        actionsData.setRelPaths(relPaths);
                        actionsData.setVersionNumber(cursor.getString(cursor.getColumnIndex("version_number")));
                        // Any non-zero value counts as true here, unlike the == 1 test used for
                        // is_locked above.
                        boolean isDefaultOrBuiltInValue = cursor.getInt(cursor.getColumnIndex("isDefaultOrBuiltInValue")) != 0;
                        actionsData.setDefaultOrBuiltInValue(isDefaultOrBuiltInValue);
                        // Long.parseLong throws NumberFormatException on NULL or non-numeric text.
                        // Nothing in this case catches it, so getRows stops for the whole cursor.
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
                        // is_folder and is_public_within_team are read as true for any non-zero
                        // value, matching the INTEGER default 0 columns in table_auto_complete.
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
                        // This case adds whatever ShareDataLoader returns, without the null test
                        // the other loader cases apply, so the list can hold null elements.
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
                    // Tables with no case here, such as table_labels or table_organization, reach
                    // this branch on every row. getRows then logs each row and returns an empty
                    // list for them.
                    default: {
                        Logger.INSTANCE.print("-----Check DB getRows tableName:"+tableName,"DataBaseManager");
                        break;
                    }
                }
            } while(cursor.moveToNext());
        }
        return tArrayList;
    }





    // Applies the schema changes needed to move an existing database from an older version to the current one.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step is a separate if, not an else-if, so a file at version N runs every step above
        // N in ascending order. For example, oldVersion 12 runs steps 13, 14, 15 and so on up to
        // 29. Later steps rely on tables made by earlier ones: step 17 alters table_organization
        // from step 15, and step 27 alters the device table from step 7. Keep the order and append
        // new steps at the end. newVersion is only logged; which steps run depends on oldVersion
        // alone.
        if (oldVersion < 2) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 2:"+oldVersion+":"+newVersion+":ALTER TABLE table_files_info ADD COLUMN conv_engine_type INTEGER;", getClass().getSimpleName(), 2);
            // Unchecked ALTER statements like this one throw if the column already exists.
            // onUpgrade runs inside the helper's transaction, so a throw rolls back every step of
            // this call and leaves the stored version unchanged, and the same steps are tried
            // again at the next open.
            db.execSQL("ALTER TABLE table_files_info ADD COLUMN conv_engine_type INTEGER;");
        }
        if(oldVersion<3){
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 3:"+oldVersion+":"+newVersion+":ALTER TABLE table_settings ADD COLUMN isExternalShareEnabled INTEGER;", getClass().getSimpleName(), 2);
            // Both settings columns are added without a default, so settings rows already stored
            // read NULL in them.
            db.execSQL("ALTER TABLE table_settings ADD COLUMN canViewerDownload INTEGER;");
            db.execSQL("ALTER TABLE table_settings ADD COLUMN isExternalShareEnabled INTEGER;");
        }
        if(oldVersion<5){
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 5:"+oldVersion+":"+newVersion, getClass().getSimpleName(), 2);
            // Dropping and recreating the table, instead of altering it, throws away every upload
            // queued in table_retry_files_upload. The new table already has upload_url,
            // upload_cookie and uploadProgressRetryCount, so for any file below version 5 the
            // column checks in steps 20 and 26 find them and skip their ALTER statements.
            db.execSQL("DROP TABLE if exists table_retry_files_upload;");
            db.execSQL("CREATE TABLE table_retry_files_upload(UploadFileID TEXT PRIMARY KEY,TeamID TEXT,TeamFolderID TEXT,FileParentID TEXT,FileName TEXT,UploadedTime TEXT,FileSize INTEGER,UniqueID TEXT,EventID TEXT,UploadFlag INTEGER default 0,LocalFilePath TEXT,RetryCount INTEGER,fileUploadStatus INTEGER,fileUploadCompletedRatio INTEGER,upload_url TEXT,upload_cookie TEXT,uploadProgressRetryCount INTEGER)");
        }

        if(oldVersion<6){
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 6:"+oldVersion+":"+newVersion+":ALTER TABLE table_workspace_info ADD COLUMN canFavourite INTEGER;", getClass().getSimpleName(), 2);
            // Ten columns added without checks or defaults. Workspace and capability rows stored
            // before this step read NULL in them, while tables built by onCreate give 0 for the
            // same columns.
            db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN canFavourite INTEGER;");
            db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN canManage INTEGER;");
            db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN canDiscardCheckout INTEGER;");
            db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN canJoin INTEGER;");
            db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN canDownloadFiles INTEGER;");
            db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canFavourite INTEGER;");
            db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canManage INTEGER;");
            db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canDiscardCheckout INTEGER;");
            db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canJoin INTEGER;");
            db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canDownloadFiles INTEGER;");

        }

        if(oldVersion<7){
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 7:"+oldVersion+":"+newVersion+":ALTER TABLE table_workspace_info ADD COLUMN canFavourite INTEGER;", getClass().getSimpleName(), 2);
            db.execSQL("ALTER TABLE table_settings ADD COLUMN isSyncEnabled INTEGER default 0;");
            db.execSQL("ALTER TABLE table_settings ADD COLUMN isMobileEnabled INTEGER default 0;");
            db.execSQL("ALTER TABLE table_settings ADD COLUMN selfLinks TEXT;");
            db.execSQL("ALTER TABLE table_user_info ADD COLUMN isSyncEnabled INTEGER default 0;");
            db.execSQL("ALTER TABLE table_user_info ADD COLUMN isMobileEnabled INTEGER default 0;");
            db.execSQL("ALTER TABLE table_user_info ADD COLUMN connectedDevices INTEGER;");
            db.execSQL("ALTER TABLE table_user_info ADD COLUMN devicesLinks TEXT;");
            db.execSQL(DevicesLoader.Companion.getCREATE_TABLE_DEVICES());
            // table_bread_crumbs keeps its schema but loses its rows, and
            // table_bread_crumbs_parent is rebuilt. Both breadcrumb tables therefore start this
            // version empty.
            db.execSQL("delete from table_bread_crumbs");
            db.execSQL("DROP TABLE if exists table_bread_crumbs_parent;");
            db.execSQL("CREATE TABLE table_bread_crumbs_parent(fileId TEXT,name TEXT,resourceId TEXT PRIMARY KEY,baseParentId TEXT,res_type TEXT, FOREIGN KEY (fileId) REFERENCES table_files_info(file_id) ON DELETE CASCADE)");

        }

        if(oldVersion<8){
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 8:"+oldVersion+":"+newVersion+":ALTER TABLE table_enterprise_info ADD COLUMN selfLinks TEXT;", getClass().getSimpleName(), 2);
            db.execSQL("ALTER TABLE table_enterprise_info ADD COLUMN selfLinks TEXT;");
            db.execSQL("ALTER TABLE table_enterprise_info ADD COLUMN recordsuggestionsLinks TEXT;");
            db.execSQL("ALTER TABLE table_enterprise_info ADD COLUMN workspacesLinks TEXT;");
            db.execSQL("ALTER TABLE table_enterprise_info ADD COLUMN accesschartdataLinks TEXT;");
            db.execSQL("ALTER TABLE table_enterprise_info ADD COLUMN timelineLinks TEXT;");
            db.execSQL("ALTER TABLE table_enterprise_info ADD COLUMN licenseLinks TEXT;");
            db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN resourceId TEXT;");
            db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN isOrgTeamFolder INTEGER default 0;");
            db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN linksoflinks TEXT;");
            // table_bread_crumbs_parent is dropped and rebuilt once more. A file at version 6 runs
            // both step 7 and this step, and the result is a single empty table with this schema.
            db.execSQL("DROP TABLE if exists table_bread_crumbs_parent;");
            db.execSQL("CREATE TABLE table_bread_crumbs_parent(fileId TEXT,name TEXT,resourceId TEXT PRIMARY KEY,baseParentId TEXT,res_type TEXT, FOREIGN KEY (fileId) REFERENCES table_files_info(file_id) ON DELETE CASCADE)");

        }
        if(oldVersion<9) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 9:"+oldVersion+":"+newVersion+":ALTER TABLE table_files_info ADD COLUMN resourceType INTEGER;", getClass().getSimpleName(), 2);
            // Six table_files_info columns added with no defaults, so every file row already
            // cached reads NULL in them until it is written again.
            db.execSQL("ALTER TABLE table_files_info ADD COLUMN resourceType INTEGER;");
            db.execSQL("ALTER TABLE table_files_info ADD COLUMN creator TEXT;");
            db.execSQL("ALTER TABLE table_files_info ADD COLUMN uploadedTimeInMillisecond TEXT;");
            db.execSQL("ALTER TABLE table_files_info ADD COLUMN uploadedTime TEXT;");
            db.execSQL("ALTER TABLE table_files_info ADD COLUMN orgId TEXT;");
            db.execSQL("ALTER TABLE table_files_info ADD COLUMN teamId TEXT;");
        }

        if(oldVersion<10) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 10:"+oldVersion+":"+newVersion+":ALTER TABLE table_team_info ADD COLUMN isDirectoryEnabled INTEGER default 0;", getClass().getSimpleName(), 2);
            db.execSQL("ALTER TABLE table_team_info ADD COLUMN isDirectoryEnabled INTEGER default 0;");
            db.execSQL("ALTER TABLE table_team_info ADD COLUMN isUnread INTEGER default 0;");
            db.execSQL("ALTER TABLE table_team_info ADD COLUMN invitedBy TEXT;");
            db.execSQL("ALTER TABLE table_team_info ADD COLUMN parentId TEXT;");
            // Rebuilding table_license drops its rows and creates a table with every license
            // column this class knows, including the ones later steps add. A file at version 9
            // therefore reaches step 13 already holding displayMaxFileSizeForUpload, and the check
            // there skips the ALTER. A file at version 11 lacks the column and gets it added.
            db.execSQL("DROP TABLE if exists table_license;");
            db.execSQL("CREATE TABLE table_license(licenseId TEXT PRIMARY KEY,profileId TEXT,status INTEGER,displayStatus TEXT,planType INTEGER,displayPlanType TEXT,payPeriod INTEGER,displayPayPeriod TEXT,noOfPurchasedUsers INTEGER,serviceType INTEGER,displayServiceType TEXT,purchasedFor TEXT,purchasedBy TEXT,policyInfoId TEXT,startDate TEXT,displayStartDate TEXT,billingDate TEXT,displayBillingDate TEXT,allowedSpace TEXT,allowedSpaceBytes TEXT,displayAllowedSpace TEXT,bundleId TEXT,resourceId TEXT,remainingDaysForLicenseExpiry INTEGER,licenseMode INTEGER,i18nLabelPlanName TEXT,file_link_self_links TEXT,canListTeamFolders INTEGER default 0,canshareSubFolder INTEGER default 0,canShareWithPasswordProtected INTEGER default 0,canShareLinkExternally INTEGER default 0,canViewFileActivity INTEGER default 0,canViewUnreadNotifications INTEGER default 0,canViewAdminDashboard INTEGER default 0,canViewAdminConsole INTEGER default 0,canDoCustomBranding INTEGER default 0,canViewFileAccessStats INTEGER default 0,canViewTeamFolderActivity INTEGER default 0,canEnableZohoDirectory INTEGER default 0,canDoAdminGovernance INTEGER default 0,canViewAuditReports INTEGER default 0,canViewZipPreview INTEGER default 0,canExtractZip INTEGER default 0,canLockFile INTEGER default 0,canDoSAML INTEGER default 0,allowedStorage INTEGER,maxFileSizeForUpload TEXT,maxFileSizeForUploadInBytes INTEGER,additionalStorage INTEGER,remainingLicenseUsers INTEGER,canCreateTeamFolders INTEGER default 0,canBrowseTeamFolders INTEGER default 0,canInviteUserToTeam INTEGER default 0,canUseDesktopSync INTEGER default 0,canViewGroups INTEGER default 0,canShowPendingInvitationStats INTEGER default 0,canShowAdminChangeTfTypeSettings INTEGER default 0,canShowAdminDiscoverableTeam INTEGER default 0,canShowAdminTeamFolderTab INTEGER default 0,canCreateZip INTEGER default 0,canShowCustomFields INTEGER default 0,canShowWorkFlow INTEGER default 0,allowedExternalLinkCreation INTEGER default 0,displayMaxFileSizeForUpload TEXT,noOfPurchasedGuestUsers INTEGER,remainingGuestUsers INTEGER,servicePlan TEXT,integPlanType TEXT,display_total_purchased_addon_storage TEXT,canViewDataRetention INTEGER default 0,canShowRemainingLicenseStats INTEGER default 0,canShowMembersCount INTEGER default 0,canEnableManageDevice INTEGER default 0,canShowTasks INTEGER default 0,canShowLabels INTEGER default 0)");
        }
        if(oldVersion<11) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 11:"+oldVersion+":"+newVersion+":ALTER TABLE table_collaborator_info ADD COLUMN sharedTo TEXT;", getClass().getSimpleName(), 2);
            // Both columns are added without a check. This relies on table_collaborator_info
            // lacking them in every file at version 10 or below.
            db.execSQL("ALTER TABLE table_collaborator_info ADD COLUMN sharedTo TEXT;");
            db.execSQL("ALTER TABLE table_collaborator_info ADD COLUMN type INTEGER default 0;");
        }
        if(oldVersion<12) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 12:"+oldVersion+":"+newVersion+":ALTER TABLE table_permission ADD COLUMN permalink TEXT;", getClass().getSimpleName(), 2);
            db.execSQL("ALTER TABLE table_permission ADD COLUMN permalink TEXT;");
        }
        if(oldVersion<13) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 13:"+oldVersion+":"+newVersion+":ALTER TABLE table_user_info ADD COLUMN licenseLinks TEXT;", getClass().getSimpleName(), 2);
            db.execSQL("ALTER TABLE table_user_info ADD COLUMN licenseLinks TEXT;");
            // isFieldExist is reached through getInstance, but it queries the db passed to
            // onUpgrade, not getDatabase. The helper is still inside its first getWritableDatabase
            // call, and opening through it again from here would throw an IllegalStateException
            // for a recursive open.
            if(!DataBaseManager.getInstance().isFieldExist(db,"table_license","displayMaxFileSizeForUpload")){
                db.execSQL("ALTER TABLE table_license ADD COLUMN displayMaxFileSizeForUpload TEXT;");
            }
        }
        if(oldVersion<14){
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 14:"+oldVersion+":"+newVersion+":ALTER TABLE table_private_space ADD COLUMN viewPref_sort_by_pref TEXT;", getClass().getSimpleName(), 2);
            // Each table's four view-preference columns are checked through viewPref_sort_by_pref
            // alone. A table that has that column is taken to have the other three.
            if(!DataBaseManager.getInstance().isFieldExist(db,"table_private_space", "viewPref_sort_by_pref")){
                db.execSQL("ALTER TABLE table_private_space ADD COLUMN viewPref_sort_by_pref TEXT;");
                db.execSQL("ALTER TABLE table_private_space ADD COLUMN viewPref_sort_order_pref TEXT;");
                db.execSQL("ALTER TABLE table_private_space ADD COLUMN viewPref_filtered_by_pref TEXT;");
                db.execSQL("ALTER TABLE table_private_space ADD COLUMN viewPref_layout_pref TEXT;");
            }
            if(!DataBaseManager.getInstance().isFieldExist(db,"table_files_info", "viewPref_sort_by_pref")){
                db.execSQL("ALTER TABLE table_files_info ADD COLUMN viewPref_sort_by_pref TEXT;");
                db.execSQL("ALTER TABLE table_files_info ADD COLUMN viewPref_sort_order_pref TEXT;");
                db.execSQL("ALTER TABLE table_files_info ADD COLUMN viewPref_filtered_by_pref TEXT;");
                db.execSQL("ALTER TABLE table_files_info ADD COLUMN viewPref_layout_pref TEXT;");
            }
            if(!DataBaseManager.getInstance().isFieldExist(db,"table_user_info", "viewPref_sort_by_pref")){
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN viewPref_sort_by_pref TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN viewPref_sort_order_pref TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN viewPref_filtered_by_pref TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN viewPref_layout_pref TEXT;");
            }
            if(!DataBaseManager.getInstance().isFieldExist(db,"table_workspace_info", "viewPref_sort_by_pref")){
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN viewPref_sort_by_pref TEXT;");
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN viewPref_sort_order_pref TEXT;");
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN viewPref_filtered_by_pref TEXT;");
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN viewPref_layout_pref TEXT;");
            }
        }
        if(oldVersion<15){
            if(!DataBaseManager.getInstance().isFieldExist(db,"table_collaborator_info", "shared_by_type")){
                db.execSQL("ALTER TABLE table_collaborator_info ADD COLUMN shared_by_type INTEGER default 0;");
            }
            // A plain CREATE TABLE without IF NOT EXISTS. It throws, and rolls back the upgrade,
            // if table_organization already exists, so it relies on files below version 15 not
            // having the table. The statement already includes canManageLabel and canManageTask,
            // so the step 17 checks skip both for these files.
            db.execSQL("CREATE TABLE table_organization(id TEXT PRIMARY KEY,name TEXT,description TEXT,createdTime TEXT,modifiedTime TEXT,createdTimeInMillisecond TEXT,modifiedTimeInMillisecond TEXT,color TEXT,sharedStatus TEXT,isPreferred INTEGER,isLastViewed INTEGER,isCurrentUserAdmin INTEGER,roleId INTEGER,memberStatus INTEGER,superadminContact TEXT,isCurrentUserSuperAdmin INTEGER,isNewNotification INTEGER,notificationCount TEXT,planType INTEGER,license_status INTEGER,linkStartCharacters TEXT,createdTimeI18 TEXT,modifiedTimeI18 TEXT,unreadCount INTEGER,logo TEXT,isPartof INTEGER,isDiscoverable INTEGER,userCount INTEGER,isDirectoryEnabled INTEGER,isUnread INTEGER,invitedBy TEXT,parentId TEXT,productType INTEGER,owner TEXT,allow_create_builtin_ws INTEGER,enableMyspaceStorageRestriction INTEGER,isGuestUser INTEGER,memberType INTEGER,organizationType INTEGER,link_workspace TEXT,link_user TEXT,link_events TEXT,link_current_user TEXT,link_records TEXT,link_record_suggestion TEXT,link_timeline TEXT,link_accesschartdata TEXT,link_settings TEXT,link_groups TEXT,link_license TEXT,link_teams TEXT,link_datatemplates TEXT,storage_size TEXT,storage_used TEXT,files_count TEXT,folders_count TEXT,size_in_bytes TEXT,storage_used_in_bytes TEXT,can_read INTEGER default 0,can_share INTEGER default 0,can_remove_share INTEGER default 0,can_delete INTEGER default 0,can_edit INTEGER default 0,can_create_files INTEGER default 0,can_upload_files INTEGER default 0,can_trash INTEGER default 0,can_rename INTEGER default 0,can_restore INTEGER default 0,can_copy INTEGER default 0,can_move INTEGER default 0,can_zip INTEGER default 0,can_download INTEGER default 0,can_emailattach INTEGER default 0,can_checkout INTEGER default 0,can_cancel_checkout INTEGER default 0,can_checkin INTEGER default 0,can_read_comment INTEGER default 0,can_create_comment INTEGER default 0,can_delete_comment INTEGER default 0,can_edit_comment INTEGER default 0,can_replyto_comment INTEGER default 0,can_trash_files INTEGER default 0,can_share_files INTEGER default 0,can_leave INTEGER default 0,canPublish INTEGER default 0,canAddMember INTEGER default 0,canCreateWorkspace INTEGER default 0,canCreatePublicWorkspace INTEGER default 0,canCreateGroup INTEGER default 0,canFavourite INTEGER default 0,canManage INTEGER default 0,canDiscardCheckout INTEGER default 0,canJoin INTEGER default 0,canDownloadFiles INTEGER default 0,canManageLabel INTEGER default 0,canManageTask INTEGER default 0);");
            if(!DataBaseManager.getInstance().isFieldExist(db,"table_time_line", "eventByUserType")){
                db.execSQL("ALTER TABLE table_time_line ADD COLUMN eventByUserType INTEGER;");
            }
            if(!DataBaseManager.getInstance().isFieldExist(db,"table_permission", "sharedToMemberType")){
                db.execSQL("ALTER TABLE table_permission ADD COLUMN sharedToMemberType INTEGER;");
            }
            if(!DataBaseManager.getInstance().isFieldExist(db,"table_license", "noOfPurchasedGuestUsers")){
                db.execSQL("ALTER TABLE table_license ADD COLUMN noOfPurchasedGuestUsers INTEGER;");
            }
            if(!DataBaseManager.getInstance().isFieldExist(db,"table_license", "remainingGuestUsers")){
                db.execSQL("ALTER TABLE table_license ADD COLUMN remainingGuestUsers INTEGER;");
            }
            // canCreateTask is the check for six capability columns added together. A table that
            // already has canCreateTask gets none of the six from this block.
            if(!DataBaseManager.getInstance().isFieldExist(db,"table_file_capabilities", "canCreateTask")){
                db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canCreateTask INTEGER default 0;");
                db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canLabel INTEGER default 0;");
                db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canAccessMyfolder INTEGER default 0;");
                db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canBrowseWorkspace INTEGER default 0;");
                db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canManageLabel INTEGER default 0;");
                db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canManageTask INTEGER default 0;");
            }
            if(!DataBaseManager.getInstance().isFieldExist(db,"table_user_info","invitedTime")){
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN invitedTime TEXT;");
                db.execSQL( "ALTER TABLE table_user_info ADD COLUMN memberType INTEGER;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN expiryDateInMillis TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN hasMyfolder INTEGER default 1;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN workspaces TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN incomingfiles TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN incomingfolders TEXT;");
            }
            // canFavourite is the check for five user capability columns. The block after it uses
            // canCreateTask as the check for six more columns plus organizationLinks.
            if(!getInstance().isFieldExist(db,"table_user_info", "canFavourite")){
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canFavourite INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canManage INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canDiscardCheckout INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canJoin INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canDownloadFiles INTEGER default 0;");
            }
            if(!getInstance().isFieldExist(db,"table_user_info", "canCreateTask")){
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canCreateTask INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canLabel INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canAccessMyfolder INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canBrowseWorkspace INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canManageLabel INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canManageTask INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN organizationLinks TEXT;");
            }
            if(!getInstance().isFieldExist(db,"table_team_info", "isGuestUser")){
                db.execSQL("ALTER TABLE table_team_info ADD COLUMN isGuestUser INTEGER default 0;");
            }
        }
        if(oldVersion<16){
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 16:"+oldVersion+":"+newVersion+":DROP TABLE if exists table_permission;", getClass().getSimpleName(), 2);
            // The new table references table_license(licenseId), which step 10 rebuilt for older
            // files. SQLite accepts a foreign-key reference when the table is created and checks
            // it only when rows change with enforcement turned on.
            db.execSQL("CREATE TABLE table_service_storage_info(license_id TEXT PRIMARY KEY,app_name TEXT,display_allowed_space TEXT,app_org_name TEXT,allowed_space_bytes TEXT, FOREIGN KEY (license_id) REFERENCES table_license(licenseId) ON DELETE CASCADE)");
            // Dropping table_permission removes every stored permission row. The recreated table
            // declares permalink and sharedToMemberType itself, so the columns that steps 12 and
            // 15 added do not carry any data forward.
            db.execSQL("DROP TABLE if exists table_permission;");
            db.execSQL("CREATE TABLE table_permission(permission_id TEXT PRIMARY KEY,permission_docs_id TEXT,permission_role TEXT,resource_id TEXT,share_type_constant INTEGER,shared_type TEXT,shared_by_zuid TEXT,shared_by TEXT,shared_to_entity TEXT,shared_status TEXT,permission_email_id TEXT,permission_display_name TEXT,permission_role_id INTEGER,permission_avatar_url TEXT,permission_is_password_protected INTEGER,permission_is_allow_download INTEGER,permission_password TEXT,permission_expiry_date TEXT,permission_send_notification_mail INTEGER,can_link_to_docs INTEGER,permission_message TEXT,library_id TEXT,share_to TEXT,share_links TEXT,permalink TEXT,sharedToMemberType INTEGER,allowSharingOutside INTEGER default 0,displayName TEXT,emailId TEXT,avatarUrl TEXT,entityLabel TEXT,type INTEGER,collaboratorsCount INTEGER,association_id TEXT,entity_id TEXT,entity_label TEXT,entity_value TEXT,appKey TEXT,appName TEXT,description TEXT,appType TEXT,installationKey TEXT)");
            // servicePlan is the check for nine license columns. A license table rebuilt in step
            // 10 has all nine, so files that went through step 10 skip this block.
            if(!getInstance().isFieldExist(db,"table_license", "servicePlan")){
                db.execSQL("ALTER TABLE table_license ADD COLUMN servicePlan TEXT;");
                db.execSQL("ALTER TABLE table_license ADD COLUMN integPlanType TEXT;");
                db.execSQL("ALTER TABLE table_license ADD COLUMN display_total_purchased_addon_storage TEXT;");
                db.execSQL("ALTER TABLE table_license ADD COLUMN canViewDataRetention INTEGER default 0;");
                db.execSQL("ALTER TABLE table_license ADD COLUMN canShowRemainingLicenseStats INTEGER default 0;");
                db.execSQL("ALTER TABLE table_license ADD COLUMN canShowMembersCount INTEGER default 0;");
                db.execSQL("ALTER TABLE table_license ADD COLUMN canEnableManageDevice INTEGER default 0;");
                db.execSQL("ALTER TABLE table_license ADD COLUMN canShowTasks INTEGER default 0;");
                db.execSQL("ALTER TABLE table_license ADD COLUMN canShowLabels INTEGER default 0;");
            }
            if(!getInstance().isFieldExist(db,"table_file_capabilities", "canShareSupport")){
                db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canShareSupport INTEGER default 0;");
                db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canAddMembers INTEGER default 0;");
                db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canHaveOrgTemplates INTEGER default 0;");
                db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canSync INTEGER default 0;");
                db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canCreateTeam INTEGER default 0;");
                db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN isAdmin INTEGER default 0;");
                db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canDiassociate INTEGER default 0;");
                db.execSQL("ALTER TABLE table_file_capabilities ADD COLUMN canSnooze INTEGER default 0;");
            }
            if(!getInstance().isFieldExist(db,"table_user_info", "notify")){
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN notify INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN isForceAdd INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN appNames TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN labeledFilesLinks TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN labelsLinks TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN currentusersLinks TEXT;");
            }
            if(!getInstance().isFieldExist(db,"table_user_info", "canShareSupport")){
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canShareSupport INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canAddMembers INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canHaveOrgTemplates INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canSync INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canCreateTeam INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN isAdmin INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canDiassociate INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN canSnooze INTEGER default 0;");
            }
            // Workspace columns come in two groups here, checked on isAppAssociated and
            // canShareSupport, like the user and file-capability groups above. Each group must be
            // extended as one unit.
            if(!getInstance().isFieldExist(db,"table_workspace_info", "isAppAssociated")){
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN isAppAssociated INTEGER default 0;");
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN isAppOwned INTEGER default 0;");
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN status INTEGER;");
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN groupsCount TEXT;");
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN appEntityLinks TEXT;");
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN appDataLinks TEXT;");
            }
            if(!getInstance().isFieldExist(db,"table_workspace_info", "canShareSupport")){
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN canShareSupport INTEGER default 0;");
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN canAddMembers INTEGER default 0;");
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN canHaveOrgTemplates INTEGER default 0;");
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN canSync INTEGER default 0;");
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN canCreateTeam INTEGER default 0;");
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN isAdmin INTEGER default 0;");
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN canDiassociate INTEGER default 0;");
                db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN canSnooze INTEGER default 0;");
            }
            if(!getInstance().isFieldExist(db,"table_files_info", "userAccessTimeI18")){
                db.execSQL("ALTER TABLE table_files_info ADD COLUMN userAccessTimeI18 TEXT;");
                db.execSQL("ALTER TABLE table_files_info ADD COLUMN isAppAssociated INTEGER default 0;");
                db.execSQL("ALTER TABLE table_files_info ADD COLUMN isFillableResource INTEGER default 0;");
                db.execSQL("ALTER TABLE table_files_info ADD COLUMN appEntityLinks TEXT;");
                db.execSQL("ALTER TABLE table_files_info ADD COLUMN customMetaDataLinks TEXT;");
                db.execSQL("ALTER TABLE table_files_info ADD COLUMN appDataLinks TEXT;");
            }

        }

        if(oldVersion<17){
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 17:"+oldVersion+":"+newVersion+":ALTER TABLE table_organization ADD COLUMN canManageLabel INTEGER default 0;", getClass().getSimpleName(), 2);
            // These two organization columns are checked one by one, unlike the grouped checks
            // elsewhere, so a table that lacks only one of them still gets it.
            if(!getInstance().isFieldExist(db,"table_organization", "canManageLabel")){
                db.execSQL("ALTER TABLE table_organization ADD COLUMN canManageLabel INTEGER default 0;");
            }
            if(!getInstance().isFieldExist(db,"table_organization", "canManageTask")){
                db.execSQL("ALTER TABLE table_organization ADD COLUMN canManageTask INTEGER default 0;");
            }
            if(!getInstance().isFieldExist(db,"table_user_info", "label_viewPref_sort_by")){
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN label_viewPref_sort_by TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN label_viewPref_sort_order TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN label_viewPref_filtered_by TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN label_viewPref_layout TEXT;");
            }
        }

        if(oldVersion<19){
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 19:"+oldVersion+":"+newVersion+":DROP TABLE if exists table_link;", getClass().getSimpleName(), 2);
            // table_link and table_field both lose all their rows here. table_field's linkId
            // refers to the recreated table_link.
            db.execSQL("DROP TABLE if exists table_link;");
            db.execSQL("DROP TABLE if exists table_field;");
            db.execSQL("CREATE TABLE table_link(linkId TEXT  PRIMARY KEY,resourceId TEXT,linkName TEXT,passwordText TEXT,expirationDate TEXT,requestUserData INTEGER default 0,allowDownload INTEGER default 0,linkType TEXT,roleId INTEGER,isPasswordProtected INTEGER default 0,createdBy TEXT,status INTEGER,link TEXT,registerLinks TEXT,selfLinks TEXT,inputField TEXT,fileName TEXT,resourceStatus INTEGER,resourceExtension TEXT,serviceName TEXT,canDisplayProfile INTEGER default 0,useShortenLink INTEGER default 0,expirationDateInMillis TEXT,createdTimeInMillis TEXT,createdTime TEXT,createdTimeI18 TEXT,modifiedTimeInMillis TEXT,modifiedTime TEXT,modifiedTimeI18 TEXT,downloadUrl TEXT,notes TEXT,view_sort_by_pref TEXT,view_sort_order_pref TEXT,view_filtered_by_pref TEXT,view_layout_pref TEXT,downloadLimit INTEGER,downloadLimitPerUser INTEGER,password_linkId TEXT,passwordTextField TEXT,password TEXT, FOREIGN KEY (resourceId) REFERENCES table_files_info(file_id) ON DELETE CASCADE)");
            db.execSQL("CREATE TABLE table_field(resourceId TEXT,fieldName TEXT,fieldType TEXT,linkId TEXT PRIMARY KEY,isNameField INTEGER default 0, FOREIGN KEY (resourceId) REFERENCES table_files_info(file_id) ON DELETE CASCADE, FOREIGN KEY (linkId) REFERENCES table_link(linkId) ON DELETE CASCADE)");
        }
        if(oldVersion<20){

            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 20:"+oldVersion+":"+newVersion+":ALTER TABLE table_retry_files_upload ADD COLUMN upload_url TEXT;", getClass().getSimpleName(), 2);
            if(!getInstance().isFieldExist(db,"table_retry_files_upload", "upload_url")){
                db.execSQL("ALTER TABLE table_retry_files_upload ADD COLUMN upload_url TEXT;");
                db.execSQL("ALTER TABLE table_retry_files_upload ADD COLUMN upload_cookie TEXT;");
            }
        }
        if(oldVersion<21){

            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 21:"+oldVersion+":"+newVersion+":ALTER TABLE table_user_info ADD COLUMN isOrgTemplateAdmin INTEGER default 0;", getClass().getSimpleName(), 2);
            // isOrgTemplateAdmin is the check for nine user columns, including the six storage
            // figures. A user table that has it gets none of them from this block.
            if(!getInstance().isFieldExist(db, "table_user_info", "isOrgTemplateAdmin")){
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN isOrgTemplateAdmin INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN isExternalShareEnabledForMyFolders INTEGER default 0;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN allowedMyspaceStorage INTEGER;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN storage_size TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN storage_used TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN storage_files_count TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN storage_folders_count TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN storage_size_in_bytes TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN storage_used_in_bytes TEXT;");
            }

        }
        if (oldVersion < 22) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 21:" + oldVersion + ":" + newVersion , getClass().getSimpleName(), 2);
            // Builds the resource share table from the same ResourceShareInfoLoader statement that
            // createTables uses, so upgraded files and new files get the same schema for it.
            db.execSQL(ResourceShareInfoLoader.Companion.getCREATE_TABLE_RESOURCE_SHARE_INFO());
        }

        if(oldVersion<23){

            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 22:"+oldVersion+":"+newVersion, getClass().getSimpleName(), 2);
            // table_labels has id as its primary key. A second row with the same id is rejected by
            // a plain insert, while insertROW updates the existing row instead.
            db.execSQL("CREATE TABLE table_labels(file_id TEXT,id TEXT PRIMARY KEY,name TEXT,color TEXT,label_index INTEGER,type INTEGER,label_id TEXT,team_id TEXT,user_id TEXT)");
        }

        if(oldVersion<24){
            // Version 24 has no schema change. This block only logs, so files passing through it
            // are not altered.
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 24:"+oldVersion+":"+newVersion, getClass().getSimpleName(), 2);
        }

        if (oldVersion < 25) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 25:" + oldVersion + ":" + newVersion, getClass().getSimpleName(), 3);
            // Not checked first. Every file below version 25 must lack both columns in
            // table_workspace_info, or the ALTER throws and the whole upgrade rolls back.
            db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN isPinned INTEGER default 0;");
            db.execSQL("ALTER TABLE table_workspace_info ADD COLUMN canPin INTEGER default 0;");
        }

        if (oldVersion < 26) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 26:" + oldVersion + ":" + newVersion, getClass().getSimpleName(), 3);
            // The table recreated in the version 5 step already has this column
            if(!getInstance().isFieldExist(db, "table_retry_files_upload", "uploadProgressRetryCount")){
                db.execSQL("ALTER TABLE table_retry_files_upload ADD COLUMN uploadProgressRetryCount INTEGER default 0;");
            }
        }

        if (oldVersion < 27) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 27:" + oldVersion + ":" + newVersion, getClass().getSimpleName(), 3);
            // The table name and column name come from DevicesLoader when the class is
            // initialised. The statement runs for every file below version 27, including files
            // whose device table step 7 created earlier in this same call.
            db.execSQL(DEVICE_LAST_ACCESSED_TIME_IN_MILLI_SEC);
        }

        if (oldVersion < 28) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 28:" + oldVersion + ":" + newVersion, getClass().getSimpleName(), 3);
           // No default, so existing settings rows read NULL for both columns until they are
           // rewritten.
           db.execSQL("ALTER TABLE table_settings ADD COLUMN trashToRetentionDays TEXT;");
           db.execSQL("ALTER TABLE table_settings ADD COLUMN deleteToPurgeDays TEXT;");
        }

        if (oldVersion < 29) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 29:" + oldVersion + ":" + newVersion, getClass().getSimpleName(), 3);
            // table_field was keyed by linkId alone, so a link kept one of its fields. It is made
            // again keyed by linkId and fieldName; the fields come back when the links are fetched.
            // This is the last step; a new schema change goes in a new block below it, keyed on the
            // next version number.
            db.execSQL("DROP TABLE if exists table_field;");
            db.execSQL(FieldLoader.CREATE_FIELD_TABLE);
        }
    }





    @Override
    public void run() {

        // Opens the writable database on the thread that runs this method and stores it in the
        // shared static field. Passing this object to a Thread therefore moves the first open,
        // with any onCreate or onUpgrade, off the caller's thread. An open failure is thrown out
        // of run instead of being recorded the way getDatabase records it.
        database = getWritableDatabase();


    }

    /**
     * @param table          - {@link String} Name of the Table
     * @param primaryKeyName - {@link String} The primary key name for the table
     * @param contentValues  - {@link ContentValues} that is to be inserted/updated
     */
    public synchronized void insertROW(String table, String primaryKeyName, ContentValues contentValues) {

        Cursor cursor = null;

        try {

            // Upsert: look up the key, then update if found, else insert. contentValues must hold
            // the key as a String; any other type fails this cast, and the exception is only logged,
            // so nothing is written.
            cursor = getDatabase().rawQuery("SELECT " + primaryKeyName + " FROM " + table + " WHERE " + primaryKeyName + " =? ", new String[]{(String) contentValues.get(primaryKeyName)});

            // A count above zero means the key is already stored. Under a primary key that is
            // exactly one row, so update rewrites only the columns present in contentValues and
            // leaves the others as they were.
            if (cursor.getCount() > 0) {

                // SQLite reads == as =. The key is bound again from contentValues, so the update
                // matches the same row that the lookup found.
                getDatabase().update(table, contentValues, primaryKeyName + "==?", new String[]{(String) contentValues.get(primaryKeyName)});

            } else {

                // SQLiteDatabase.insert does not throw on a constraint failure. It returns -1,
                // which is not checked here, so a rejected insert produces no log line from this
                // method.
                getDatabase().insert(table, null, contentValues);

            }

        } catch (Exception e) {

            Logger.INSTANCE.print("-----Check DataBaseManager insertROW Exception:" + e, this.getClass().getSimpleName(), 3);


        } finally {

            if (cursor != null) {

                // Closing in finally releases the lookup cursor on every path, including when
                // update or insert throws after the lookup.
                cursor.close();

            }

        }



    }

    /**
     * Builds every table in createTables, in order, in a file that does not exist yet. It runs
     * once per file, the stored version becomes 29 immediately, and no onUpgrade step ever runs on
     * that file. For example, a new install gets table_field keyed by linkId and fieldName from
     * the start instead of through step 29. Every column an upgrade step adds must therefore also
     * appear in createTables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.setLockingEnabled(false);

        try {

            for (String createTable : createTables) {

                // Each statement has its own try, so a failing CREATE is logged and the others
                // still run. The file is still stamped version 29, so onUpgrade never creates a
                // table that failed here. Queries on that table then throw inside the helpers and
                // are logged.
                try {

                    db.execSQL(createTable);

                } catch (Exception e) {

                    Logger.INSTANCE.print("-----Check DataBaseManager onCreate for" + createTable + " Exception:" + e , this.getClass().getSimpleName() , 3) ;

                }

            }

        } catch (Exception exception) {

            Logger.INSTANCE.print("-----Check DataBaseManager onCreate Exception:" + exception , this.getClass().getSimpleName() , 3) ;

        }

    }

    /**
     * Sets one column to a text value in every row where whereColumnName equals whereColumnValue.
     * It never inserts, so when no row matches the logged status is 0 and nothing changes. The
     * names are pasted into the SQL and the two values are bound.
     */
    public synchronized void updateQuery(String tableName, String columnName, String valueToBeUpdate, String whereColumnName, String whereColumnValue) {

        Logger.INSTANCE.print("-----Check DataBaseManager updateQuery tableName = [" + tableName + "], column = [" + columnName + "], updateValue = [" + valueToBeUpdate + "], key = [" + whereColumnName + "], fromKey = [" + whereColumnValue + "]");

        try {

            ContentValues contentValues = new ContentValues();

            contentValues.put(columnName, valueToBeUpdate);

            int status = getDatabase().update(tableName, contentValues, whereColumnName + " ==? ", new String[]{whereColumnValue});

            Logger.INSTANCE.print("-----Check DataBaseManager updateQuery:" + status , this.getClass().getSimpleName()) ;


        } catch (Exception exception) {

            Logger.INSTANCE.print("-----Check DataBaseManager updateQuery Exception:" + exception , this.getClass().getSimpleName() , 3) ;


        }


    }

    /**
     * A null where clause updates every row in the table. For example, ('table_team_info',
     * 'isUnread', 0) clears the flag on all teams. The logged status is the number of rows
     * changed.
     */
    public synchronized void updateQueryWithoutWhere(String tableName, String columnName, int valueToBeUpdate) {

        Logger.INSTANCE.print("-----Check DataBaseManager updateQueryWithoutWhere = [" + tableName + "], column = [" + columnName + "], updateValue = [" + valueToBeUpdate + "]");

        try {

            ContentValues contentValues = new ContentValues();

            contentValues.put(columnName, valueToBeUpdate);

            int status = getDatabase().update(tableName, contentValues, null, null);

            Logger.INSTANCE.print("-----Check DataBaseManager updateQueryWithoutWhere:" + status , this.getClass().getSimpleName()) ;


        } catch (Exception exception) {

            Logger.INSTANCE.print("-----Check DataBaseManager updateQueryWithoutWhere Exception:" + exception , this.getClass().getSimpleName() , 3) ;


        }


    }

    /**
     * ContentValues binds a Boolean as the integer 1 or 0, which matches the == 1 and != 0 tests
     * in getRows. A null Boolean writes NULL.
     */
    public synchronized void updateQuery(String tableName, String columnName, Boolean valueToBeUpdate, String whereColumnName, String whereColumnValue) {

        try {

            ContentValues contentValues = new ContentValues();

            contentValues.put(columnName, valueToBeUpdate);

            int status = getDatabase().update(tableName, contentValues, whereColumnName + " ==? ", new String[]{whereColumnValue});

            Logger.INSTANCE.print("-----Check DataBaseManager updateQuery:" + status , this.getClass().getSimpleName()) ;

        } catch (Exception exception) {

            Logger.INSTANCE.print("-----Check DataBaseManager updateQuery Exception:" + exception , this.getClass().getSimpleName() , 3) ;

        }

    }

    /**
     * primaryKeyName is used as the whole where clause, so it must carry its own placeholders. For
     * example, 'file_id = ?' takes one value in primaryKeyValue, and 'a = ? AND b = ?' takes two.
     * The array is read for logging before the try, so a null array throws a NullPointerException
     * out of this method.
     */
    public synchronized void updateSingleRecord(String tableName, String columnName, String valueToBeUpdate, String primaryKeyName, String[] primaryKeyValue) {

        Logger.INSTANCE.print("-----Check DataBaseManager updateSingleRecord tableName = [" + tableName + "], column = [" + columnName + "], updateValue = [" + valueToBeUpdate + "], key = [" + primaryKeyName + "], fromKey = [" + primaryKeyValue.length + "]");

        for (String s : primaryKeyValue) {
            Logger.INSTANCE.print("-----Check DataBaseManager updateSingleRecord whereArg:" + s);

        }

        try {

            ContentValues contentValues = new ContentValues();

            contentValues.put(columnName, valueToBeUpdate);

            getDatabase().update(tableName, contentValues, primaryKeyName, primaryKeyValue);

        } catch (Exception exception) {

            Logger.INSTANCE.print("-----Check DataBaseManager updateSingleRecord Exception:" + exception , this.getClass().getSimpleName() , 3) ;

        }

    }

    /**
     * valuesToBeDeleted is a complete where clause with no bound arguments, so any literal in it
     * must already be quoted SQL text. The delete runs outside a try, so an error in the clause
     * reaches the caller.
     */
    public void deleteMultipleRecordsBasedOnValues(String tableName, String valuesToBeDeleted) {

        if (tableName != null && valuesToBeDeleted != null) {

            getDatabase().delete(tableName, valuesToBeDeleted, null);

        }

    }

    /**
     * Uses the same where-clause rule as updateSingleRecord, but writes an int value. The logged
     * status is the number of rows changed, and 0 when nothing matched.
     */
    public synchronized void updateSingleIntRecord(String tableName, String columnName, int valueToBeUpdate, String primaryKeyName, String[] primaryKeyValue) {

        try {

            ContentValues contentValues = new ContentValues();

            contentValues.put(columnName, valueToBeUpdate);

            int status = getDatabase().update(tableName, contentValues, primaryKeyName, primaryKeyValue);

            Logger.INSTANCE.print("-----Check DataBaseManager updateSingleIntRecord:" + status , this.getClass().getSimpleName()) ;

        } catch (Exception exception) {

            Logger.INSTANCE.print("-----Check DataBaseManager updateSingleIntRecord Exception:" + exception , this.getClass().getSimpleName() , 3) ;

        }

    }

    /**
     * Deletes rows where the column named by keyValue equals the bound value. The clause has one
     * placeholder, so seletionArg holds one value.
     */
    public void deleteTableBasedOnValues(String tableName, String keyValue, String[] seletionArg) {

        try {

            getDatabase().delete(tableName, keyValue + " = ? ", seletionArg);

        } catch (Exception exception) {

            Logger.INSTANCE.print("-----Check DataBaseManager deleteTableBasedOnValues Exception:" + exception , this.getClass().getSimpleName() , 3) ;

        }

    }

    /**
     * With both arrays null, the method empties the table, and it does so outside the try, so a
     * failure there reaches the caller. Otherwise keyName and keyValue pair up by index into an
     * AND clause: {'team_id','user_id'} builds 'team_id = ? AND user_id = ?', and keyValue
     * supplies the two values in that order. If only keyName is null, reading its length throws
     * inside the try, and the delete is skipped after a log line.
     */
    public void deleteRecord(String tableName, String[] keyName, String[] keyValue) {

        Logger.INSTANCE.print("-----Check DataBaseManager Clearing " + tableName + " <=================", this.getClass().getSimpleName());

        if (keyName == null && keyValue == null) {
            getDatabase().delete(tableName, null, null);
        } else {
            try {
                int status;
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < keyName.length; i++) {
                    if (i == 0) {
                        Logger.INSTANCE.print("-----Check DataBaseManager deleteRecord-----" , this.getClass().getSimpleName()) ;
                    } else {
                        stringBuilder.append(" AND ");
                    }
                    stringBuilder.append(keyName[i]).append(" = ?");
                }

                // The logged status is the number of rows removed, and 0 when no row matched every
                // pair.
                status = getDatabase().delete(tableName, stringBuilder.toString(), keyValue);

                Logger.INSTANCE.print("-----Check DataBaseManager deleteRecord multipleDelete:" + status , this.getClass().getSimpleName()) ;
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check DataBaseManager deleteRecord multipleDelete Exception:" + e, this.getClass().getSimpleName(), 3) ;
            }

        }

    }

    /**
     * Reads one column from the rows where the column named by whereValue equals whereColum, which
     * is bound; String.valueOf turns a null whereColum into the text 'null'. Every matching row is
     * visited and overwrites the result, so two matches holding 5 and 7 return 7. The Java type
     * follows the stored SQLite type. A NULL value matches no case and keeps the previous row's
     * value. A swallowed exception returns whatever was read before it, or null.
     */
    public Object getColumnValue(String columnName, String tables, String whereValue, String whereColum, int columnType) {

        Object columnValue = null;
        Cursor cursor = null;

        try {

            cursor = getDatabase().rawQuery("SELECT " + columnName + " FROM " + tables + " WHERE " + whereValue + " =? ", new String[]{String.valueOf(whereColum)});

            if (cursor == null) {

                Logger.INSTANCE.print("-----Check DataBaseManager getColumnValue NULL Cursor------");

                return "";

            }

            if ((cursor.getCount() > 0) && cursor.moveToFirst()) {

                do {

                    // getFloat narrows SQLite's 8-byte REAL to a float. getInt keeps only the low
                    // 32 bits of a larger INTEGER, so a stored 4294967297 comes back as 1.
                    switch (cursor.getType(0)) {

                        case Cursor.FIELD_TYPE_BLOB:
                            columnValue = cursor.getBlob(0);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            columnValue = cursor.getFloat(0);
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            columnValue = cursor.getInt(0);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            columnValue = cursor.getString(0);
                            break;
                    }


                } while (cursor.moveToNext());

            }

        } catch (Exception e) {


        } finally {

            if (cursor != null) {

                cursor.close();

            }

        }

        return columnValue;

    }

    /**
     * primaryKey is a full where clause with its own placeholders for primaryKeyValue. Like
     * getColumnValue, it keeps the value from the last matching row, maps the SQLite type to
     * Integer, Float, String or byte[], and returns null when nothing matched or the query threw.
     */
    public Object getSingleColumnValue(String columnName, String tables, String primaryKey, String[] primaryKeyValue, int count) {

        Object columnValue = null;
        Cursor cursor = null;

        try {

            cursor = getDatabase().rawQuery("SELECT " + columnName + " FROM " + tables + " WHERE " + primaryKey, primaryKeyValue);

            if (cursor != null) {
                Logger.INSTANCE.print("-----Check DataBaseManager getSingleColumnValue:" + cursor.getCount());
            }

            if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {

                do {

                    switch (cursor.getType(0)) {

                        case Cursor.FIELD_TYPE_BLOB:
                            columnValue = cursor.getBlob(0);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            columnValue = cursor.getFloat(0);
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            columnValue = cursor.getInt(0);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            columnValue = cursor.getString(0);
                            break;
                    }

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {


        } finally {

            if (cursor != null) {

                cursor.close();

            }

        }
        return columnValue;

    }

    /**
     * columnName is used as the full where clause and whereClause as its bound arguments, for
     * example ('table_labels', 'file_id = ?', {id}). A null columnName deletes every row in the
     * table.
     */
    public void deleteRecordUsingWhere(String tableName, String columnName, String[] whereClause) {

        try {

            getDatabase().delete(tableName, columnName, whereClause);

        } catch (Exception e) {

            Logger.INSTANCE.print("-----Check DataBaseManager deleteRecordUsingWhere Exception:" + e, this.getClass().getSimpleName(), 3) ;

        }

    }

    /**
     * Counts rows whose column equals the bound value by running SELECT * and reading getCount,
     * which steps through the whole result. The count is taken before finally closes the cursor.
     * Any failure returns -1, which callers can tell apart from 0 matches.
     */
    public int getRowsCount(String tableName, String columnName, String columnIdValue) {

        Cursor cursor = null;

        try {

            cursor = getDatabase().rawQuery("SELECT * FROM " + tableName + " WHERE " + columnName + " =? ", new String[]{columnIdValue});

            return cursor.getCount();

        } catch (Exception e) {


        } finally {

            if (cursor != null) {

                cursor.close();

            }

        }

        return -1;

    }

    /**
     * The same count, with the value passed as an array. The clause has one placeholder, so the
     * array holds one value. A failure leaves count at -1, and that value is logged and returned.
     */
    public int getRowsCount(String tableName, String columnName, String[] columnIdValue) {

        Cursor cursor = null;
        int count = -1;

        try {

            cursor = getDatabase().rawQuery("SELECT * FROM " + tableName + " WHERE " + columnName + " =? ", columnIdValue);
            count = cursor.getCount();

        } catch (Exception e) {


        } finally {

            if (cursor != null) {

                cursor.close();

            }

        }
        Logger.INSTANCE.print("-----Check DataBaseManager getRowsCount count:" + count, this.getClass().getSimpleName());
        return count;

    }

    /**
     * Counts rows matching every keyName[i] = keyValue[i] pair, built the same way as
     * deleteRecord's AND clause. count starts at 0 and is also returned on failure, so a failed
     * query and no match both give 0. An empty keyName leaves 'WHERE ' with nothing after it,
     * which fails to parse and also gives 0.
     */
    public int getRowsCount(String tableName, String[] keyName, String[] keyValue) {

        Cursor cursor = null;
        int count = 0;

        try {

            int i;
            StringBuffer args = new StringBuffer();
            for (i = 0; i < keyName.length; i++) {
                if (i == 0) {
                    Logger.INSTANCE.print("-----Check DataBaseManager getRowsCount-----");
                } else {
                    args.append(" AND ");
                }
                args.append(keyName[i]).append(" = ?");
            }


            cursor = getDatabase().rawQuery("SELECT * FROM " + tableName + " WHERE " + args, keyValue);

            if (cursor != null) {

                count = cursor.getCount();

            }

        } catch (Exception e) {
            // Close the cursor
            if (cursor != null) {
                cursor.close();
            }

        } finally {

            // Close the cursor
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * query runs exactly as given, with no arguments. Tables only chooses the mapper in getRows
     * and must name the table the query reads, or the rows go through the wrong mapper. linkedList
     * becomes getRows' isShared flag. Any exception returns null, not an empty list.
     */
    public synchronized <T> ArrayList<T> getTableRows(String Tables, String query, boolean linkedList) {

        Cursor cursor = null;
        ArrayList list;

        try {

            cursor = getDatabase().rawQuery(query, null);

            list = DataBaseManager.getRows(Tables, cursor, linkedList);

        } catch (Exception ex) {

            return null;

        } finally {

            // Close the cursor
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;

    }

    /**
     * Builds 'SELECT * FROM Tables WHERE query' with keyValue bound to the placeholders in query.
     * It maps every matching row but returns only the first, or null when none matched or
     * something failed. Without an ORDER BY inside query, SQLite decides which row comes first.
     */
    public synchronized <T> T getRow(String Tables, String query, String[] keyValue, boolean linkedList) {

        Cursor cursor = null;
        ArrayList list;

        try {

            cursor = getDatabase().rawQuery("SELECT * FROM " + Tables + " WHERE " + query, keyValue);
            list = DataBaseManager.getRows(Tables, cursor, linkedList);
            if (list.size() > 0) {
                return (T) list.get(0);
            }

        } catch (Exception ex) {

            return null;

        } finally {

            // Close the cursor
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;

    }

    /**
     * Finds users whose emailId has no permission row for resource accessId, optionally narrowed
     * by userStatus and team_available_user_id. Each non-null filter appends an 'and' clause and
     * its bound value in the same order, so with both filters the arguments are {accessId,
     * userStatus, teamAvailableUserId}. Under SQL NOT IN rules, a NULL permission_email_id among
     * the subquery results leaves no user rows at all, and users whose emailId is NULL are never
     * returned.
     */
    public synchronized ArrayList<User> getRowFromUserAndPermissions(String teamAvailableUserId, String accessId, String userStatus) {

        Cursor cursor = null;
        ArrayList<User> userInfoDetails = null;

        try {

            ArrayList<String> selectionArgs = new ArrayList<>();

            String query = "select * from table_user_info where emailId not in (select permission_email_id from table_permission where resource_id = ?)";
            // String.valueOf binds a null accessId as the text 'null', which matches only a
            // resource_id that holds that exact text.
            selectionArgs.add(String.valueOf(accessId));

            if (userStatus != null) {
                query += " and userStatus = ?";
                selectionArgs.add(userStatus);

            }
            if (teamAvailableUserId != null) {

                query += " and team_available_user_id = ?";
                selectionArgs.add(teamAvailableUserId);
            }

            Logger.INSTANCE.print("-----Check DataBaseManager getRowFromUserAndPermissions query:" + query, this.getClass().getSimpleName());


            // toArray(new String[0]) returns an array sized to the collected arguments, in the
            // same order the clauses were appended.
            cursor = getDatabase().rawQuery(query, selectionArgs.toArray(new String[0]));

            userInfoDetails = UserLoader.getUserList(cursor);

        } catch (Exception ex) {

            return null;

        } finally {

            // Close the cursor
            if (cursor != null) {
                cursor.close();
            }
        }

        return userInfoDetails;

    }

    /**
     * Matches searchedItem anywhere in emailId or displayName. SQLite's LIKE ignores ASCII case,
     * and % or _ in the search text act as wildcards. For example, 'an' binds '%an%' twice. GROUP
     * BY emailId keeps one row per address, with the other columns taken from one row of that
     * group. The result is then ordered by roleId descending and displayName ascending. Any
     * failure returns null.
     */
    public synchronized ArrayList<User> getSearchedUsersList(String searchedItem, String userStatus, String accountId) {

        Cursor cursor = null;
        ArrayList<User> userInfoDetails = null;

        try {

            ArrayList<String> selectionArgs = new ArrayList<>();
            selectionArgs.add("%" + searchedItem + "%");
            selectionArgs.add("%" + searchedItem + "%");

            String query = "select * from table_user_info where (emailId like ? or displayName like ? )";

            if (userStatus != null) {

                // The status form replaces the whole query instead of appending to it, which
                // yields the same text as appending ' and userStatus = ?'. The account filter is
                // appended after it, so the argument order still matches the clause order.
                query = "select * from table_user_info where (emailId like ? or displayName like ? ) and userStatus = ?";
                selectionArgs.add(userStatus);
            }
            if (accountId != null) {
                query += " and team_available_user_id = ?";
                selectionArgs.add(accountId);
            }

            query += " group by emailId";

            query += " ORDER BY roleId DESC , displayName ASC";

            cursor = getDatabase().rawQuery(query, selectionArgs.toArray(new String[0]));

            userInfoDetails = UserLoader.getUserList(cursor);

        } catch (Exception ex) {

            return null;

        } finally {

            // Close the cursor
            if (cursor != null) {
                cursor.close();
            }
        }

        return userInfoDetails;

    }



    /**
     * Matches name LIKE '%key%', with an optional status filter. When isInGroup is given, args is
     * rebuilt with both values so the two placeholders are filled in order. Returns null if the
     * query or GroupsLoader throws.
     */
    public synchronized ArrayList<Groups> getSearchedGroupsList(String key, String isInGroup) {
        Cursor cursor = null;
        ArrayList<Groups> groupsList = null;
        try {
            String query = "select * from table_groups where name like ? ";
            String[] args = new String[]{"%" + key + "%"};
            if(isInGroup != null) {
                query += " and status = ?";
                args = new String[]{"%" + key + "%", isInGroup};
            }
            cursor = getDatabase().rawQuery(query, args);
            groupsList = GroupsLoader.getGroupsListFromCursor(cursor);
        } catch (Exception exception) {
            // on failure the list stays null
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return groupsList;
    }

    /**
     * A null whereClause selects every row and ignores conditionParams. Otherwise the clause's
     * placeholders take conditionParams in order. Failures are logged and return null. isChild
     * becomes getRows' isShared flag.
     */
    public synchronized <T> ArrayList<T> getTableRows(String table, String whereClause, String[] conditionParams, boolean isChild) {
        Cursor cursor = null;
        ArrayList<T> contents = null;
        try {
            if (whereClause != null)
                cursor = getDatabase().rawQuery("SELECT * FROM " + table + " WHERE " + whereClause, conditionParams);
            else
                cursor = getDatabase().rawQuery("SELECT * FROM " + table, null);
            contents = getRows(table, cursor, isChild);
        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager getTableRows Exception:" + ex, getClass().getSimpleName(), 3);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return contents;
    }

    /**
     * Empties the table and returns true only when at least one row was deleted. An already empty
     * table gives false, the same result as a failure.
     */
    public synchronized boolean deleteTable(String table) {
        boolean isDeleted = false;
        try {
            int deletedRows = getDatabase().delete(table, null, null);
            if (deletedRows > 0) {
                isDeleted = true;
            }
        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager deleteTable Exception:" + ex, getClass().getSimpleName(), 3);
        }
        return isDeleted;
    }

    /**
     * Deletes rows matching whereClause, with condition bound to its placeholders. For example,
     * 'file_id NOT IN (?, ?)' with two ids removes every other file row. Returns true only when
     * some row was removed.
     */
    public synchronized boolean deleteNotInTable(String table, String whereClause, String[] condition) {
        boolean isDeleted = false;
        try {
            int deletedRows = getDatabase().delete(table, whereClause, condition);
            if (deletedRows > 0) {
                isDeleted = true;
            }
        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager deleteNotInTable Exception:" + ex, getClass().getSimpleName(), 3);
        }
        return isDeleted;
    }

    /**
     * Empties each table in dropTables, each in its own try, so one failing table does not stop
     * the rest. When isLogout is false, the rows of table_organization are kept. On logout they
     * are deleted too.
     */
    public synchronized void deleteAllTable(boolean isLogout) {
        for (String table : dropTables) {
            try {

                if (!isLogout && table.equalsIgnoreCase("table_organization")) {
                    Logger.INSTANCE.print("-----Check DataBaseManager deleteAllTable Skip Organization Table:" + table, getClass().getSimpleName());
                } else{
                    getDatabase().delete(table, null, null);
                }

            } catch (Exception ex) {
                Logger.INSTANCE.print("-----Check DataBaseManager deleteAllTable Exception:" + ex, getClass().getSimpleName(), 3);
            }
        }
    }

    /**
     * Empties every table in switchTeamDropTables inside one try. isDeleted is overwritten on each
     * pass, so the result reflects only the last table, table_file_open_audit: if that table was
     * already empty, the method returns false even when other tables lost rows. A throw on any
     * table ends the loop, and the tables after it keep their rows.
     */
    public synchronized boolean deleteTeamSwitchingTable() {
        boolean isDeleted = false;
        try {
            for (String table : switchTeamDropTables) {
                int deletedRows = getDatabase().delete(table, null, null);
                if (deletedRows > 0)
                    isDeleted = true;
                else
                    isDeleted = false;
            }
        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager deleteTeamSwitchingTable Exception:" + ex, getClass().getSimpleName(), 3);
        }
        return isDeleted;
    }

    public long getTableCount(String tableName){
        // DatabaseUtils.queryNumEntries runs SELECT COUNT(*) on the table. getReadableDatabase
        // returns the helper's open writable connection once one exists. Exceptions are not caught
        // here.
        long count = DatabaseUtils.queryNumEntries(getReadableDatabase(), tableName);

        return count;
    }

    /**
     * COUNT(*) returns exactly one row, so the loop reads it once. -1 is returned only when the
     * query fails, for example when the table does not exist.
     */
    public int getRowsCount(String tableName){
        Cursor mCount= null;
        int count=-1;
        try{
            mCount= getDatabase().rawQuery("SELECT " + "Count(*) " + " FROM "+ tableName, new String[]{});
            if(mCount.getCount() > 0){
                if (mCount.moveToFirst()){
                    do{
                        count = mCount.getInt(0);
                    }while (mCount.moveToNext());
                }
            }
        }catch (Exception e){
            if(mCount != null)
                mCount.close();
        }finally {
            if(mCount != null)
                mCount.close();
        }
        return count;
    }

    public long queryNumberOfEntriesForId(String TABLE ,String idMatched,String[] uniqueId){
        DatabaseUtils.queryNumEntries(getDatabase(), TABLE);
        long countWithId;
        try {
            // idMatched is a where clause without the 'where' keyword. When it is empty or null,
            // the whole table is counted and uniqueId must carry no values. longForQuery reads the
            // first column of the first row, and a failure gives -1.
            String whereClause = (!TextUtils.isEmpty(idMatched) ? " where " + idMatched : "");
            countWithId = DatabaseUtils.longForQuery(getReadableDatabase(), "select count(*) from " + TABLE + whereClause, uniqueId);
        }catch (Exception ex){
            Logger.INSTANCE.print("-----Check DataBaseManager queryNumberOfEntriesForId Exception:" + ex, getClass().getSimpleName(), 3);
            countWithId = -1;
        }
        return countWithId;
    }

    /**
     * Counts rows where the named column equals the bound value. A null COLOUMNVALUE becomes the
     * text 'null'. -1 means the query failed.
     */
    public int getRowsCountForId(String TABLENAME,String COLOUMNNAME,String COLOUMNVALUE){
        Cursor mCount= null;
        int count=-1;
        try{
            String countQuery = "SELECT " + "Count(*) " + " FROM "+ TABLENAME+" WHERE "+COLOUMNNAME+" = ?";
            mCount= getDatabase().rawQuery(countQuery, new String[]{String.valueOf(COLOUMNVALUE)});
            if(mCount.getCount() > 0){
                if (mCount.moveToFirst()){
                    count = mCount.getInt(0);
                }
            }
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check DataBaseManager getRowsCountForId Exception:" + e, getClass().getSimpleName(), 3);
            if(mCount != null)
                mCount.close();
        }finally {
            if(mCount != null)
                mCount.close();
        }
        return count;
    }

    /**
     * whereQuery is the text after WHERE, with conditionParams filling its placeholders. Returns
     * the count, or -1 when the query throws.
     */
    public int getRowsCountForQuery(String TABLENAME,String whereQuery,String[] conditionParams){
        Cursor mCount= null;
        int count=-1;
        try{
            String countQuery = "SELECT " + "Count(*) " + " FROM "+ TABLENAME+" WHERE "+whereQuery;
            mCount= getDatabase().rawQuery(countQuery, conditionParams);
            if(mCount.getCount() > 0){
                if (mCount.moveToFirst()){
                    count = mCount.getInt(0);
                }
            }
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check DataBaseManager getRowsCountForId Exception:" + e, getClass().getSimpleName(), 3);
            if(mCount != null)
                mCount.close();
        }finally {
            if(mCount != null)
                mCount.close();
        }
        return count;
    }

    /**
     * Returns at most one row: the first match for coloumName = coloumValue after ordering by
     * condition and order. For example, condition 'modifiedTime' with order 'DESC' gives the row
     * with the largest modifiedTime. condition and order are pasted in as SQL text, so they must
     * be a column name and ASC or DESC. The result is a list that is empty when nothing matched
     * and null on failure.
     */
    public synchronized <T> ArrayList<T> getRowItem(String table, String coloumName, String coloumValue, String condition, String order, boolean isChild) {
        Cursor cursor = null;
        ArrayList<T> contents = null;
        try {
                String query = "SELECT * FROM " + table + " WHERE " + coloumName + " =  ?" + " order by " +
                condition + " " +  order + " limit 1";
                cursor = getDatabase().rawQuery(query, new String[]{coloumValue});
                    contents = getRows(table, cursor, isChild);
        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager getRowItem Exception:" + ex, getClass().getSimpleName(), 3);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return contents;
    }

    /**
     * Collects the first selected column of every row as strings, in the order SQLite returns
     * them. fromCheck is a full where clause, with backupId filling its placeholders. On failure
     * it logs and returns whatever it collected so far, so callers always get a list, possibly
     * empty, never null.
     */
    public synchronized List<String> getColumnList(String TableName, String toCheck, String fromCheck, String[] backupId) {
        Cursor cursor = null;
        List<String> idList = new ArrayList<>();
        try {
            String selectQuery = "select "+toCheck+" from "+TableName+" where "+fromCheck;
            cursor = getDatabase().rawQuery(selectQuery, backupId);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String id = cursor.getString(0);
                        idList.add(id);
                    }while (cursor.moveToNext());
                }
            }

        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager getColumnList Exception:" + ex, getClass().getSimpleName(), 3);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return idList;
    }

    /**
     * Reads the first column of the first row after ordering, as a string, and LIMIT 1 makes the
     * loop run at most once. matchColumnVal may arrive wrapped in single quotes; unquote strips
     * them before binding, so the quoted and unquoted forms of abc both match abc. Returns null
     * when nothing matched or the query threw.
     */
    public synchronized String getRowColumnItem(String toBeSelct, String TABLENAME, String matchColumn, String matchColumnVal, String orderBy, String order) {
        Cursor cursor = null;
        String value = null;
        try {
            String query = "SELECT "+toBeSelct+" FROM "+ TABLENAME +" WHERE "+
                    matchColumn + " = ?" +
                    " order by " + orderBy + " " + order+
                    " limit 1";
            cursor = getDatabase().rawQuery(query, new String[]{unquote(String.valueOf(matchColumnVal))});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

                    do {
                        value = cursor.getString(0);
                    }while (cursor.moveToNext());
                }
            }

        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager getRowColumnItem Exception:" + ex, getClass().getSimpleName(), 3);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return value;
    }

    public synchronized String getJoinTableValues(String TABLENAME_FIRST, String TABLENAME_SECOND, String toBeSelct, String combineCol,
                                                  String matchCol, String matchColVal, String order, String reserved) {
        Cursor cursor = null;

        try {
            String query;
            if (toBeSelct != null && order != null) {
                query = "SELECT " + toBeSelct + " FROM " + TABLENAME_FIRST + " T1 JOIN " + TABLENAME_SECOND +
                        " T2 on T1." + combineCol + " = T2." + combineCol +
                        " WHERE T1." + matchCol + " = ?";
            } else {
                query = "SELECT * FROM " + TABLENAME_FIRST + " T1 JOIN " + TABLENAME_SECOND +
                        " T2 on T1." + combineCol + " = T2." + combineCol +
                        " WHERE T1." + matchCol + " = ?";
            }

            if (order != null) {
                query = query + " order by T1." + order;
            }

            cursor = getDatabase().rawQuery(query, new String[]{unquote(String.valueOf(matchColVal))});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    Logger.INSTANCE.print("-----Check DataBaseManager getRowColumnItem cursor.moveToFirst:", getClass().getSimpleName());


                }
            }

        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager getRowColumnItem Exception:" + ex, getClass().getSimpleName(), 3);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Selects the id column where it equals the bound value and returns true when at least one row
     * comes back. A failed query, such as one with a wrong table name, gives false, the same as no
     * match.
     */
    public synchronized boolean isIDExists(String TABLENAME, String SQL_ID, String SQL_ID_VALUE) {
        Cursor cursor = null;
        String query = "select " + SQL_ID + " from " + TABLENAME + " where " + SQL_ID + " = ?";
        try {
            cursor = getDatabase().rawQuery(query, new String[]{String.valueOf(SQL_ID_VALUE)});
        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager isIDExists Exception:" + ex, getClass().getSimpleName(), 3);
            return false;
        }
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                cursor.close();
                Logger.INSTANCE.print("-----Check DataBaseManager isIDExists false:" + SQL_ID_VALUE, getClass().getSimpleName());
                return false;
            }
        }
        if (cursor != null)
            cursor.close();
        return true;
    }

    /**
     * Runs the same check as isIDExists, with the table, column and value under different
     * parameter names. Returns true when some row has ID equal to userId.
     */
    public synchronized boolean getSingleItem(String table, String ID, String userId) {
        Cursor cursor = null;
        String query = "select " + ID + " from " + table + " where " + ID + " = ?";
        try {
            cursor = getDatabase().rawQuery(query, new String[]{String.valueOf(userId)});
        } catch (Exception ex) {
            Logger.INSTANCE.print("-----Check DataBaseManager isIDExists Exception:" + ex, getClass().getSimpleName());
            return false;
        }
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                cursor.close();
                Logger.INSTANCE.print("-----Check DataBaseManager isIDExists false:" + userId, getClass().getSimpleName());
                return false;
            }
        }
        if (cursor != null)
            cursor.close();
        return true;
    }

    /**
     * matchColumn is a full where clause whose placeholders take uniqueId, for example 'file_id =
     * ? AND team_id = ?'. moveToFirst is true only when a row exists. There is no try, so a bad
     * clause throws to the caller, and a null database gives false.
     */
    public boolean isRowExist(String table, String matchColumn, String[] uniqueId) {
        String query = "select * from "+table+" where "+matchColumn;
        boolean isAvailable = false;
        if(getDatabase() != null) {
            Cursor cursor = getDatabase().rawQuery(query, uniqueId);
            isAvailable = cursor.moveToFirst();
            cursor.close();
        }
        return isAvailable;
    }

    /**
     * Checks for a column by reading the column names of a one-row query. SQLite reports the names
     * even when the table has no rows, so an empty table still gives the right answer. It uses the
     * database passed in, which lets onUpgrade call it on the connection being upgraded. A
     * nonexistent table throws inside the try and reads as false, the same as an absent column.
     */
    public boolean isFieldExist(SQLiteDatabase database, String table_name, String col){
        Cursor cursor = null;
        boolean isFieldPresent = false;
        try {
            // LIMIT 1 stops the query after at most one row, since only the column names are
            // needed.
            cursor = database.rawQuery("Select * from "+table_name+" limit 1",null);
            int index = cursor.getColumnIndex(col);
            isFieldPresent = !(index==-1);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check DataBaseManager isFieldExist Exception1: " + e, getClass().getSimpleName(), 3);
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check DataBaseManager isFieldExist Exception2: " + e, getClass().getSimpleName(), 3);
            }
        }
        return isFieldPresent;
    }

    /**
     * Finds users of one team and status whose userZUID is in a comma-separated list. The list is
     * split and unquoted, with one placeholder per value, and the arguments run status, team, then
     * the ids: "'a','b'" gives 'in (?,?)' with {in, teamID, a, b}. A null or blank list produces
     * 'in ()', which SQLite treats as matching nothing. The total number of arguments must stay
     * within SQLite's host-parameter limit. Returns null on failure.
     */
    public synchronized ArrayList<User> getUserListFromZUID(String teamID, String zuidList, String in) {
        Cursor cursor = null;
        ArrayList<User> userArrayList = null;
        try {
            String[] zuids = splitListValues(zuidList);
            String query = "select * from table_user_info where userStatus = ?" + " and team_available_user_id = ?" + " and userZUID in (" +  placeholders(zuids.length) + ")" ;
            Logger.INSTANCE.print("-----Check DataBaseManager getUserListFromZUID query:"+query, getClass().getSimpleName());
            String[] args = new String[zuids.length + 2];
            args[0] = String.valueOf(in);
            args[1] = String.valueOf(teamID);
            // arraycopy places the ids after the two fixed arguments, which matches the order of
            // the placeholders in the query.
            System.arraycopy(zuids, 0, args, 2, zuids.length);
            cursor = getDatabase().rawQuery(query, args);
            userArrayList = UserLoader.getUserList(cursor);
        } catch (Exception e) {
            // on failure the list stays null
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return userArrayList;
    }

    /**
     * Uses the same splitting as getUserListFromZUID, with the group ids as the only arguments. A
     * blank list gives an empty IN list and no groups. Returns null if the query or GroupsLoader
     * throws.
     */
    public synchronized ArrayList<Groups> getGroupsListFromID(String groupIdList) {
        Cursor cursor = null;
        ArrayList<Groups> groupsList = null;
        try {
            String[] groupIds = splitListValues(groupIdList);
            String query = "select * from table_groups where group_id in (" +  placeholders(groupIds.length) + ")" ;
            Logger.INSTANCE.print("-----Check DataBaseManager getGroupsListFromID query:"+query, getClass().getSimpleName());
            cursor = getDatabase().rawQuery(query, groupIds);
            groupsList = GroupsLoader.getGroupsListFromCursor(cursor);
        } catch (Exception e) {
            // on failure the list stays null
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return groupsList;
    }

    /**
     * Trims the value and, when it is wrapped in single quotes, removes that one pair and turns
     * each doubled quote back into a single one: " 'it''s' " becomes it's. A lone quote, length 1,
     * is returned unchanged. A null value throws, while callers that go through String.valueOf
     * pass the text 'null' instead.
     */
    private static String unquote(String value) {
        String trimmed = value.trim();
        if (trimmed.length() >= 2 && trimmed.startsWith("'") && trimmed.endsWith("'")) {
            return trimmed.substring(1, trimmed.length() - 1).replace("''", "'");
        }
        return trimmed;
    }

    /**
     * Splits on every comma and then unquotes each piece, so the values themselves must not
     * contain commas. "'x','y'" gives x and y, but "'a,b'" splits into "'a" and "b'", which keep
     * their stray quotes. A null or blank input gives an empty array.
     */
    private static String[] splitListValues(String list) {
        if (list == null || list.trim().isEmpty()) {
            return new String[0];
        }
        String[] items = list.split(",");
        for (int i = 0; i < items.length; i++) {
            items[i] = unquote(items[i]);
        }
        return items;
    }

    /**
     * Builds count question marks separated by commas: 3 gives '?,?,?', and 0 gives an empty
     * string, which produces the empty IN list that the two list lookups rely on.
     */
    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append("?");
        }
        return builder.toString();
    }

}
