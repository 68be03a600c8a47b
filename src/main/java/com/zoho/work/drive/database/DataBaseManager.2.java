package com.zoho.work.drive.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper for the app database, with its state held in static fields so every caller in the
 * process shares one helper, one context and one open database handle.
 */
public class DataBaseManager extends SQLiteOpenHelper implements Runnable{
    private static DataBaseManager instance = null;
    private static Context context = null;
    private static SQLiteDatabase database = null;
    /**
     * SQLite's ALTER TABLE adds only one column per statement, so each new column has its own
     * statement. Running one against a table that already has that column fails with a duplicate
     * column error, so each must run at most once per database file.
     */
    private static final String USER_NOTIFY  = "ALTER TABLE table_user_info ADD COLUMN notify INTEGER default 0;";
    private static final String VIEW_PREF_SORT_ORDER_PREF  = "ALTER TABLE table_user_info ADD COLUMN viewPref_sort_order_pref TEXT;";
    private static final String VIEW_PREF_SORT_BY_PREF = "ALTER TABLE table_user_info ADD COLUMN viewPref_sort_by_pref TEXT;";
    private static final String VIEW_PREF_LAYOUT_PREF = "ALTER TABLE table_user_info ADD COLUMN viewPref_layout_pref TEXT;";
    private static final String VIEW_PREF_FILTERED_BY_PREF = "ALTER TABLE table_user_info ADD COLUMN viewPref_filtered_by_pref TEXT;";
    /**
     * Columns added without a default read as NULL in rows that existed before the upgrade.
     * Columns with "default 0" read as 0 there, so callers must handle NULL for these capability
     * flags.
     */
    private static final String WORKSPACE_CAPABILITIES_CAN_DOWNLOAD_FILES = "ALTER TABLE table_workspace_info ADD COLUMN canDownloadFiles INTEGER;";
    private static final String WORKSPACE_CAPABILITIES_CAN_DISCARD_CHECK_OUT = "ALTER TABLE table_workspace_info ADD COLUMN canDiscardCheckout INTEGER;";
    private static final String WORKSPACE_CAPABILITIES_CAN_MANAGE = "ALTER TABLE table_workspace_info ADD COLUMN canManage INTEGER;";
    private static final String WORKSPACE_CAPABILITIES_CAN_JOIN = "ALTER TABLE table_workspace_info ADD COLUMN canJoin INTEGER;";
    private static final String WORKSPACE_CAPABILITIES_CAN_FAVOURITE = "ALTER TABLE table_workspace_info ADD COLUMN canFavourite INTEGER;";
    private static final String WORKSPACE_VIEW_PREF_SORT_ORDER_PREF  = "ALTER TABLE table_workspace_info ADD COLUMN viewPref_sort_order_pref TEXT;";
    private static final String WORKSPACE_VIEW_PREF_SORT_BY_PREF = "ALTER TABLE table_workspace_info ADD COLUMN viewPref_sort_by_pref TEXT;";
    private static final String WORKSPACE_VIEW_PREF_LAYOUT_PREF = "ALTER TABLE table_workspace_info ADD COLUMN viewPref_layout_pref TEXT;";
    private static final String WORKSPACE_VIEW_PREF_FILTERED_BY_PREF = "ALTER TABLE table_workspace_info ADD COLUMN viewPref_filtered_by_pref TEXT;";
    private static final String USER_IS_FORCE_ADD = "ALTER TABLE table_user_info ADD COLUMN isForceAdd INTEGER default 0;";
    private static final String USER_LABEL_VIEW_PREF_SORT_ORDER = "ALTER TABLE table_user_info ADD COLUMN label_viewPref_sort_order TEXT;";
    private static final String USER_LABEL_VIEW_PREF_SORT_BY = "ALTER TABLE table_user_info ADD COLUMN label_viewPref_sort_by TEXT;";
    private static final String USER_LABEL_VIEW_PREF_LAYOUT = "ALTER TABLE table_user_info ADD COLUMN label_viewPref_layout TEXT;";
    private static final String USER_LABEL_VIEW_PREF_FILTERED_BY = "ALTER TABLE table_user_info ADD COLUMN label_viewPref_filtered_by TEXT;";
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
    private static final String USER_LINK_WORKSPACES = "ALTER TABLE table_user_info ADD COLUMN workspaces TEXT;";
    private static final String USER_LINK_INCOMING_FILES = "ALTER TABLE table_user_info ADD COLUMN incomingfiles TEXT;";
    private static final String USER_LINK_INCOMING_FOLDERS = "ALTER TABLE table_user_info ADD COLUMN incomingfolders TEXT;";
    private static final String USER_LABELS_LINKS = "ALTER TABLE table_user_info ADD COLUMN labelsLinks TEXT;";
    private static final String USER_LABELED_FILES_LINKS = "ALTER TABLE table_user_info ADD COLUMN labeledFilesLinks TEXT;";
    private static final String USER_CURRENT_USER_LINKS = "ALTER TABLE table_user_info ADD COLUMN currentusersLinks TEXT;";
    /**
     * No default here, so memberType is NULL for rows written before this column existed.
     */
    private static final String USER_MEMBER_TYPE = "ALTER TABLE table_user_info ADD COLUMN memberType INTEGER;";
    /**
     * The only flag defaulting to 1: existing rows read as having a my folder until they are
     * rewritten.
     */
    private static final String USER_HAS_MY_FOLDER = "ALTER TABLE table_user_info ADD COLUMN hasMyfolder INTEGER default 1;";
    private static final String USER_INVITED_TIME = "ALTER TABLE table_user_info ADD COLUMN invitedTime TEXT;";
    /**
     * Stored with TEXT affinity, so ORDER BY or comparisons in SQL are by string, not number; for
     * example "9" sorts after "10". Cast in the query if numeric order matters.
     */
    private static final String USER_EXPIRY_TIME_MILLISEC = "ALTER TABLE table_user_info ADD COLUMN expiryDateInMillis TEXT;";
    private static final String USER_IS_ORG_TEMPLATE_ADMIN = "ALTER TABLE table_user_info ADD COLUMN isOrgTemplateAdmin INTEGER default 0;";
    private static final String USER_IS_EXTERNAL_SHARED_ENABLED_FOR_MY_FOLDER = "ALTER TABLE table_user_info ADD COLUMN isExternalShareEnabledForMyFolders INTEGER default 0;";
    /**
     * Table and column names come from DevicesLoader when this class is initialised, so this
     * string always matches the names that DevicesLoader reports.
     */
    private static final String DEVICE_LAST_ACCESSED_TIME_IN_MILLI_SEC = "ALTER TABLE "
            + DevicesLoader.Companion.getTABLE_DEVICE_MANAGEMENT() + " ADD COLUMN "
            + DevicesLoader.Companion.getLAST_ACCESSED_TIME_IN_MILLI_SEC() + " TEXT;";
    private static final String USER_ORGANIZATION_LINK = "ALTER TABLE table_user_info ADD COLUMN organizationLinks TEXT;";
    /**
     * Sizes and counts are TEXT like the time columns above, so callers parse them before doing
     * arithmetic.
     */
    private static final String USER_STORAGE_USED_IN_BYTES = "ALTER TABLE table_user_info ADD COLUMN storage_used_in_bytes TEXT;";
    private static final String USER_STORAGE_USED = "ALTER TABLE table_user_info ADD COLUMN storage_used TEXT;";
    private static final String USER_STORAGE_SIZE = "ALTER TABLE table_user_info ADD COLUMN storage_size TEXT;";
    private static final String USER_STORAGE_SIZE_IN_BYTES = "ALTER TABLE table_user_info ADD COLUMN storage_size_in_bytes TEXT;";
    private static final String USER_STORAGE_FILES_COUNT = "ALTER TABLE table_user_info ADD COLUMN storage_files_count TEXT;";
    private static final String USER_STORAGE_FOLDERS_COUNT = "ALTER TABLE table_user_info ADD COLUMN storage_folders_count TEXT;";
    private static final String USER_LOADER_IS_MOBILE_ENABLED = "ALTER TABLE table_user_info ADD COLUMN isMobileEnabled INTEGER default 0;";
    private static final String USER_LOADER_IS_SYNC_ENABLED = "ALTER TABLE table_user_info ADD COLUMN isSyncEnabled INTEGER default 0;";
    /**
     * No default, so connectedDevices is NULL for rows written before the upgrade, not 0.
     */
    private static final String USER_LOADER_CONNECTED_DEVICES = "ALTER TABLE table_user_info ADD COLUMN connectedDevices INTEGER;";
    private static final String USER_LOADER_DEVICES_LINKS = "ALTER TABLE table_user_info ADD COLUMN devicesLinks TEXT;";
}
