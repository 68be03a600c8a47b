package com.zoho.work.drive.database;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's SQLite database and holds the statements that drop its tables or add columns to
 * them.
 */
public class DataBaseManager extends SQLiteOpenHelper implements Runnable {

    /**
     * This is the file name of the database in the app's database directory. Changing it opens a
     * new, empty database and leaves the old file in place.
     */
    private static final String DATABASE_NAME = "zoho_work_drive_db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file. A higher value
     * calls onUpgrade, and a lower one calls onDowngrade. onUpgrade only runs when this value
     * exceeds the stored one, so existing installs get no new statement until this is raised, e.g.
     * from 28 to 29.
     */
    private static final int DATABASE_VERSION = 28;

    /**
     * Dropping a table also discards every column added to it by ALTER. table_files_info,
     * table_license, table_retry_files_upload and table_permission are all dropped here and
     * altered below. An ALTER on one of them must therefore come after that table is created
     * again, and if the new CREATE already has the column, the matching ALTER fails.
     */
    private static final String DROP_FILES_TABLE = "DROP TABLE if exists table_files_info;";
    private static final String DROP_LICENSE_TABLE = "DROP TABLE if exists table_license;";
    private static final String DROP_BREAD_CRUMBS_PARENT_TABLE = "DROP TABLE if exists table_bread_crumbs_parent;";
    private static final String DROP_TABLE_RETRY_FILES = "DROP TABLE if exists table_retry_files_upload;";
    private static final String DROP_PERMISSION_TABLE = "DROP TABLE if exists table_permission;";
    private static final String DROP_LINK_TABLE = "DROP TABLE if exists table_link;";
    private static final String DROP_FIELD_TABLE = "DROP TABLE if exists table_field;";

    /**
     * SQLite has no IF NOT EXISTS for ADD COLUMN. Each ALTER here fails with a duplicate column
     * error if it runs twice on the same database, and with a no such table error if the table is
     * absent. Run each one once, on a table that exists.
     */
    private static final String ADD_WORKSPACE_RESOURCE_ID = "ALTER TABLE table_workspace_info ADD COLUMN resourceId TEXT;";
    /**
     * Because a default is given, rows already in the table read 0 once the column is added. New
     * inserts that omit the column also get 0.
     */
    private static final String ADD_WORKSPACE_IS_ORG_TEAM_FOLDER = "ALTER TABLE table_workspace_info ADD COLUMN isOrgTeamFolder INTEGER default 0;";
    private static final String ADD_WORKSPACE_LINKS_OF_LINKS = "ALTER TABLE table_workspace_info ADD COLUMN linksoflinks TEXT;";

    private static final String ADD_ORG_ID = "ALTER TABLE table_files_info ADD COLUMN orgId TEXT;";
    private static final String ADD_TEAM_ID = "ALTER TABLE table_files_info ADD COLUMN teamId TEXT;";
    private static final String ADD_CREATOR = "ALTER TABLE table_files_info ADD COLUMN creator TEXT;";
    private static final String ADD_UPLOADED_TIME = "ALTER TABLE table_files_info ADD COLUMN uploadedTime TEXT;";

    /**
     * Numbers written to a TEXT column are stored as text, so they order by characters, not by
     * value: "900" sorts after "1000". Convert them, e.g. with CAST, before comparing or sorting.
     */
    private static final String ADD_UPLOADED_TIME_IN_MILLI_SECOND = "ALTER TABLE table_files_info ADD COLUMN uploadedTimeInMillisecond TEXT;";

    /**
     * There is no default, so rows that exist before this runs hold NULL here, which is not the
     * same as 0. Readers must allow for NULL.
     */
    private static final String ADD_RESOURCE_TYPE = "ALTER TABLE table_files_info ADD COLUMN resourceType INTEGER;";
    /**
     * Rows queued before this column exists hold NULL for upload_url and upload_cookie, so readers
     * of old retry rows must expect NULL.
     */
    private static final String ADD_UPLOAD_URL = "ALTER TABLE table_retry_files_upload ADD COLUMN upload_url TEXT;";
    private static final String ADD_UPLOAD_COOKIE = "ALTER TABLE table_retry_files_upload ADD COLUMN upload_cookie TEXT;";

    private static final String ADD_PERMALINK_IN_PERMISSION = "ALTER TABLE table_permission ADD COLUMN permalink TEXT;";
    private static final String ADD_ENTERPRISE_LINK_WORKSPACE = "ALTER TABLE table_enterprise_info ADD COLUMN workspacesLinks TEXT;";
    private static final String ADD_ENTERPRISE_LINK_TIME_LINE = "ALTER TABLE table_enterprise_info ADD COLUMN timelineLinks TEXT;";
    private static final String ADD_ENTERPRISE_LINK_RECORD_SUGGESTIONS = "ALTER TABLE table_enterprise_info ADD COLUMN recordsuggestionsLinks TEXT;";
    private static final String ADD_ENTERPRISE_LINK_ACCESS_CHART_DATA = "ALTER TABLE table_enterprise_info ADD COLUMN accesschartdataLinks TEXT;";
    private static final String ADD_ENTERPRISE_LINK_LICENSE = "ALTER TABLE table_enterprise_info ADD COLUMN licenseLinks TEXT;";
    private static final String ADD_ENTERPRISE_SELF_LINK = "ALTER TABLE table_enterprise_info ADD COLUMN selfLinks TEXT;";

    private static final String ADD_LICENSE_LINK = "ALTER TABLE table_user_info ADD COLUMN licenseLinks TEXT;";

    private static final String ADD_TEAM_IS_UNREAD = "ALTER TABLE table_team_info ADD COLUMN isUnread INTEGER default 0;";
    private static final String ADD_TEAM_PARENT_ID = "ALTER TABLE table_team_info ADD COLUMN parentId TEXT;";
    private static final String ADD_TEAM_INVITED_BY = "ALTER TABLE table_team_info ADD COLUMN invitedBy TEXT;";
    private static final String ADD_TEAM_IS_DIRECTORY_ENABLED = "ALTER TABLE table_team_info ADD COLUMN isDirectoryEnabled INTEGER default 0;";

    private static final String CAN_PINNED_TEAM_FOLDER = "ALTER TABLE table_workspace_info ADD COLUMN canPin INTEGER default 0;";
    private static final String IS_PINNED_TEAM_FOLDER = "ALTER TABLE table_workspace_info ADD COLUMN isPinned INTEGER default 0;";

    private static final String ADD_COLLABORATOR_TYPE = "ALTER TABLE table_collaborator_info ADD COLUMN type INTEGER default 0;";
    private static final String ADD_COLLABORATOR_SHARED_TO = "ALTER TABLE table_collaborator_info ADD COLUMN sharedTo TEXT;";
    private static final String COLLABORATOR_SHARED_BY_TYPE = "ALTER TABLE table_collaborator_info ADD COLUMN shared_by_type INTEGER default 0;";
    private static final String PERMISSION_SHARED_TO_MEMBER_TYPE = "ALTER TABLE table_permission ADD COLUMN sharedToMemberType INTEGER;";

    private static final String USER_ALLOWED_MY_SPACE_STORAGE = "ALTER TABLE table_user_info ADD COLUMN allowedMyspaceStorage INTEGER;";
    private static final String USER_APP_NAMES = "ALTER TABLE table_user_info ADD COLUMN appNames TEXT;";

    private static final String LICENSE_REMAINING_GUEST_USERS = "ALTER TABLE table_license ADD COLUMN remainingGuestUsers INTEGER;";
    private static final String LICENSE_NO_OF_PURCHASED_GUEST_USERS = "ALTER TABLE table_license ADD COLUMN noOfPurchasedGuestUsers INTEGER;";
    /**
     * SQLite has no boolean type, so these flags are INTEGER columns with 0 for false. The default
     * of 0 makes existing license rows read as false.
     */
    private static final String LICENSE_CAN_SHOW_REMAINING_LICENSE_STATS = "ALTER TABLE table_license ADD COLUMN canShowRemainingLicenseStats INTEGER default 0;";
    private static final String LICENSE_CAN_SHOW_MEMBERS_COUNT = "ALTER TABLE table_license ADD COLUMN canShowMembersCount INTEGER default 0;";
    private static final String LICENSE_CAN_SHOW_TASKS = "ALTER TABLE table_license ADD COLUMN canShowTasks INTEGER default 0;";
    private static final String LICENSE_CAN_ENABLE_MANAGE_DEVICE = "ALTER TABLE table_license ADD COLUMN canEnableManageDevice INTEGER default 0;";
    private static final String LICENSE_CAN_VIEW_DATA_RETENTION = "ALTER TABLE table_license ADD COLUMN canViewDataRetention INTEGER default 0;";
    private static final String LICENSE_CAN_SHOW_LABELS = "ALTER TABLE table_license ADD COLUMN canShowLabels INTEGER default 0;";
    private static final String LICENSE_INTEG_PLAN_TYPE = "ALTER TABLE table_license ADD COLUMN integPlanType TEXT;";
    private static final String LICENSE_SERVICE_PLAN = "ALTER TABLE table_license ADD COLUMN servicePlan TEXT;";
    private static final String LICENSE_DISPLAY_TOTAL_PURCHASED_ADDON_STORAGE = "ALTER TABLE table_license ADD COLUMN display_total_purchased_addon_storage TEXT;";

    private static final String TEAM_IS_GUEST_USER = "ALTER TABLE table_team_info ADD COLUMN isGuestUser INTEGER default 0;";

    private static final String SETTINGS_LOADER_IS_SYNC_ENABLED = "ALTER TABLE table_settings ADD COLUMN isSyncEnabled INTEGER default 0;";
    private static final String SETTINGS_LOADER_IS_MOBILE_ENABLED = "ALTER TABLE table_settings ADD COLUMN isMobileEnabled INTEGER default 0;";
    private static final String SETTINGS_LOADER_SELF_LINKS = "ALTER TABLE table_settings ADD COLUMN selfLinks TEXT;";
    private static final String SETTINGS_TABLE_CAN_VIEWER_DOWNLOAD = "ALTER TABLE table_settings ADD COLUMN canViewerDownload INTEGER;";
    private static final String SETTINGS_TABLE_IS_EXTERNAL_SHARE_ENABLED = "ALTER TABLE table_settings ADD COLUMN isExternalShareEnabled INTEGER;";

    /**
     * Stored as TEXT, so day counts compare as strings: "7" sorts after "30".
     */
    private static final String SETTINGS_DELETE_TO_PURGE_DAYS = "ALTER TABLE table_settings ADD COLUMN deleteToPurgeDays TEXT;";
    private static final String SETTINGS_TRASH_TO_RETENTION_DAYS = "ALTER TABLE table_settings ADD COLUMN trashToRetentionDays TEXT;";

    private static final String TIME_LINE_EVENT_BY_USER_TYPE = "ALTER TABLE table_time_line ADD COLUMN eventByUserType INTEGER;";

    private static final String ADD_LICENSE_DISPLAY_MAX_FILE_SIZE_FOR_UPLOAD = "ALTER TABLE table_license ADD COLUMN displayMaxFileSizeForUpload TEXT;";

    /**
     * The same column names appear on table_workspace_info, table_user_info and
     * table_file_capabilities. Each ALTER changes only its own table, so a flag needed on all
     * three takes three statements.
     */
    private static final String TF_CAN_SYNC = "ALTER TABLE table_workspace_info ADD COLUMN canSync INTEGER default 0;";
    private static final String TF_CAN_SHARE_SUPPORT = "ALTER TABLE table_workspace_info ADD COLUMN canShareSupport INTEGER default 0;";
    private static final String TF_CAN_SNOOZE = "ALTER TABLE table_workspace_info ADD COLUMN canSnooze INTEGER default 0;";
    private static final String TF_CAN_IS_ADMIN = "ALTER TABLE table_workspace_info ADD COLUMN isAdmin INTEGER default 0;";
    private static final String TF_CAN_DIASSOCIATE = "ALTER TABLE table_workspace_info ADD COLUMN canDiassociate INTEGER default 0;";
    private static final String TF_CAN_CREATE_TEAM = "ALTER TABLE table_workspace_info ADD COLUMN canCreateTeam INTEGER default 0;";
    private static final String TF_CAN_ADD_MEMBERS = "ALTER TABLE table_workspace_info ADD COLUMN canAddMembers INTEGER default 0;";
    private static final String TF_CAN_HAVE_ORG_TEMPLATES = "ALTER TABLE table_workspace_info ADD COLUMN canHaveOrgTemplates INTEGER default 0;";
    private static final String TF_WORKSPACE_STATUS = "ALTER TABLE table_workspace_info ADD COLUMN status INTEGER;";
    private static final String TF_LINK_APP_DATA = "ALTER TABLE table_workspace_info ADD COLUMN appDataLinks TEXT;";
    private static final String TF_WORKSPACE_LINK_APP_ENTITY = "ALTER TABLE table_workspace_info ADD COLUMN appEntityLinks TEXT;";
    private static final String TF_WORKSPACE_IS_APP_OWNED = "ALTER TABLE table_workspace_info ADD COLUMN isAppOwned INTEGER default 0;";
    private static final String TF_WORKSPACE_IS_APP_ASSOCIATED = "ALTER TABLE table_workspace_info ADD COLUMN isAppAssociated INTEGER default 0;";
    private static final String TF_WORKSPACE_GROUPS_COUNT = "ALTER TABLE table_workspace_info ADD COLUMN groupsCount TEXT;";

    private static final String USER_CAN_SYNC = "ALTER TABLE table_user_info ADD COLUMN canSync INTEGER default 0;";
    private static final String USER_CAN_SHARE_SUPPORT = "ALTER TABLE table_user_info ADD COLUMN canShareSupport INTEGER default 0;";
    private static final String USER_CAN_SNOOZE = "ALTER TABLE table_user_info ADD COLUMN canSnooze INTEGER default 0;";
    private static final String USER_CAN_CREATE_TEAM = "ALTER TABLE table_user_info ADD COLUMN canCreateTeam INTEGER default 0;";
    private static final String USER_CAN_IS_ADMIN = "ALTER TABLE table_user_info ADD COLUMN isAdmin INTEGER default 0;";
    private static final String USER_CAN_DIASSOCIATE = "ALTER TABLE table_user_info ADD COLUMN canDiassociate INTEGER default 0;";
    private static final String USER_CAN_HAVE_ORG_TEMPLATES = "ALTER TABLE table_user_info ADD COLUMN canHaveOrgTemplates INTEGER default 0;";
    private static final String USER_CAN_ADD_MEMBERS = "ALTER TABLE table_user_info ADD COLUMN canAddMembers INTEGER default 0;";

    private static final String FILE_CAPABILITIES_CAN_BROWSE_WORKSPACE = "ALTER TABLE table_file_capabilities ADD COLUMN canBrowseWorkspace INTEGER default 0;";
    /**
     * Unlike most capability columns, this one and canManage, canJoin, canDiscardCheckout and
     * canDownloadFiles have no default. Old rows therefore hold NULL rather than 0.
     */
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

    private static final String ORGANIZATION_CAPABILITIES_CAN_MANAGE_TASK = "ALTER TABLE table_organization ADD COLUMN canManageTask INTEGER default 0;";
    private static final String ORGANIZATION_CAPABILITIES_CAN_MANAGE_LABEL = "ALTER TABLE table_organization ADD COLUMN canManageLabel INTEGER default 0;";

    /**
     * These equal the values of android.database.Cursor's FIELD_TYPE_* constants (null 0, integer
     * 1, float 2, string 3, blob 4), so a result of Cursor.getType can be compared with them
     * directly. Renumbering them breaks that match.
     */
    private static final int FIELD_TYPE_NULL = 0;
    public static final int FIELD_TYPE_INTEGER = 1;
    private static final int FIELD_TYPE_FLOAT = 2;
    public static final int FIELD_TYPE_STRING = 3;
    private static final int FIELD_TYPE_BLOB = 4;

    /**
     * Existing retry rows start at 0 for this count, the same as rows inserted later without a
     * value.
     */
    private static final String FILE_UPLOAD_PROGRESS_RETRY_COUNT = "ALTER TABLE table_retry_files_upload ADD COLUMN uploadProgressRetryCount INTEGER default 0;";

    /**
     * The column created is userAccessTimeI18. Queries must use that exact spelling, not the
     * constant's name.
     */
    private static final String FILE_USER_ACCESS_TIME_T18 = "ALTER TABLE table_files_info ADD COLUMN userAccessTimeI18 TEXT;";
    private static final String FILE_CUSTOM_META_DATA_LINKS = "ALTER TABLE table_files_info ADD COLUMN customMetaDataLinks TEXT;";
    private static final String FILE_APP_DATA_LINKS = "ALTER TABLE table_files_info ADD COLUMN appDataLinks TEXT;";
    private static final String FILE_APP_ENTITY_LINKS = "ALTER TABLE table_files_info ADD COLUMN appEntityLinks TEXT;";
    private static final String FILE_IS_FILLABLE_RESOURCE = "ALTER TABLE table_files_info ADD COLUMN isFillableResource INTEGER default 0;";
    private static final String FILE_IS_APP_ASSOCIATED = "ALTER TABLE table_files_info ADD COLUMN isAppAssociated INTEGER default 0;";

    private static final String PRIVATE_SPACE_VIEW_PREF_SORT_ORDER_PREF = "ALTER TABLE table_private_space ADD COLUMN viewPref_sort_order_pref TEXT;";
    private static final String PRIVATE_SPACE_VIEW_PREF_SORT_BY_PREF = "ALTER TABLE table_private_space ADD COLUMN viewPref_sort_by_pref TEXT;";
    private static final String PRIVATE_SPACE_VIEW_PREF_FILTERED_BY_PREF = "ALTER TABLE table_private_space ADD COLUMN viewPref_filtered_by_pref TEXT;";
    private static final String PRIVATE_SPACE_VIEW_PREF_LAYOUT_PREF = "ALTER TABLE table_private_space ADD COLUMN viewPref_layout_pref TEXT;";

    private static final String FILES_VIEW_PREF_SORT_ORDER_PREF = "ALTER TABLE table_files_info ADD COLUMN viewPref_sort_order_pref TEXT;";
    private static final String FILES_VIEW_PREF_SORT_BY_PREF = "ALTER TABLE table_files_info ADD COLUMN viewPref_sort_by_pref TEXT;";
    private static final String FILES_VIEW_PREF_FILTERED_BY_PREF = "ALTER TABLE table_files_info ADD COLUMN viewPref_filtered_by_pref TEXT;";
    private static final String FILES_VIEW_PREF_LAYOUT_PREF = "ALTER TABLE table_files_info ADD COLUMN viewPref_layout_pref TEXT;";

    private static final String FILES_TABLE_CONVERSION_ENGINE_TYPE = "ALTER TABLE table_files_info ADD COLUMN conv_engine_type INTEGER;";

}
