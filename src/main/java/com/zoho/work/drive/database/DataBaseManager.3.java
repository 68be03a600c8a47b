package com.zoho.work.drive.database;

import android.database.sqlite.SQLiteOpenHelper;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.ResourceShareInfoLoader;

public class DataBaseManager extends SQLiteOpenHelper implements Runnable  {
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
                    "linkId TEXT PRIMARY KEY," +
                    "isNameField INTEGER default 0," +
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
                    " FOREIGN KEY (file_id) REFERENCES file_id(file_id) ON DELETE CASCADE" +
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
                    ")"
    };
}
