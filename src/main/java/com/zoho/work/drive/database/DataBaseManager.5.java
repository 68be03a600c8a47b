package com.zoho.work.drive.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.zoho.work.drive.database.loaders.ResourceShareInfoLoader;
import com.zoho.work.drive.utils.Logger;

/**
 * Opens the app's SQLite database through SQLiteOpenHelper. The steps in onUpgrade bring an older
 * file up to the current layout one version at a time.
 */
public class DataBaseManager extends SQLiteOpenHelper implements Runnable {

    /**
     * ALTER statement assembled from DevicesLoader's table and column names when the class loads.
     * The version 27 step runs it without a column check, so the device table must not already
     * carry this column at that point.
     */
    private static final String DEVICE_LAST_ACCESSED_TIME_IN_MILLI_SEC = "ALTER TABLE " + DevicesLoader.Companion.getTABLE_DEVICE_MANAGEMENT() + " ADD COLUMN " + DevicesLoader.Companion.getLAST_ACCESSED_TIME_IN_MILLI_SEC() + " TEXT;";


    // Applies the schema changes needed to move an existing database from an older version to the current one.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step is a separate if, not an else-if, so a file at version N runs every step above
        // N in ascending order. For example, oldVersion 12 runs steps 13, 14, 15 and so on up to
        // 28. Later steps rely on tables made by earlier ones: step 17 alters table_organization
        // from step 15, and step 27 alters the device table from step 7. Keep the order and append
        // new steps at the end. newVersion is only logged; which steps run depends on oldVersion
        // alone.
        if (oldVersion < 2) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 2:"+oldVersion+":"+newVersion+":ALTER TABLE table_files_info ADD COLUMN conv_engine_type INTEGER;", getClass().getSimpleName(), 2);
            // SQLiteOpenHelper runs onUpgrade inside one transaction. If any execSQL throws, for
            // instance an ALTER that adds a column already present, every step rolls back and the
            // stored version stays at oldVersion. The next open then retries from the same point.
            db.execSQL("ALTER TABLE table_files_info ADD COLUMN conv_engine_type INTEGER;");
        }
        if(oldVersion<3){
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 3:"+oldVersion+":"+newVersion+":ALTER TABLE table_settings ADD COLUMN isExternalShareEnabled INTEGER;", getClass().getSimpleName(), 2);
            db.execSQL("ALTER TABLE table_settings ADD COLUMN canViewerDownload INTEGER;");
            db.execSQL("ALTER TABLE table_settings ADD COLUMN isExternalShareEnabled INTEGER;");
        }
        if(oldVersion<5){
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 5:"+oldVersion+":"+newVersion, getClass().getSimpleName(), 2);
            // Dropping discards any pending retry rows. The recreated table already has
            // upload_url, upload_cookie and uploadProgressRetryCount, which is why steps 20 and 26
            // look for those columns before adding them.
            db.execSQL("DROP TABLE if exists table_retry_files_upload;");
            db.execSQL("CREATE TABLE table_retry_files_upload(UploadFileID TEXT PRIMARY KEY,TeamID TEXT,TeamFolderID TEXT,FileParentID TEXT,FileName TEXT,UploadedTime TEXT,FileSize INTEGER,UniqueID TEXT,EventID TEXT,UploadFlag INTEGER default 0,LocalFilePath TEXT,RetryCount INTEGER,fileUploadStatus INTEGER,fileUploadCompletedRatio INTEGER,upload_url TEXT,upload_cookie TEXT,uploadProgressRetryCount INTEGER)");
        }

        if(oldVersion<6){
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 6:"+oldVersion+":"+newVersion+":ALTER TABLE table_workspace_info ADD COLUMN canFavourite INTEGER;", getClass().getSimpleName(), 2);
            // These ALTERs have no column check, so they depend on running exactly once per
            // database. SQLite rejects an ADD COLUMN for a name the table already has, and that
            // failure rolls back the whole upgrade.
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
            // A column added with "default 0" reads 0 in rows that existed before the upgrade. A
            // column added without a default, such as selfLinks, reads NULL in those rows.
            db.execSQL("ALTER TABLE table_settings ADD COLUMN isSyncEnabled INTEGER default 0;");
            db.execSQL("ALTER TABLE table_settings ADD COLUMN isMobileEnabled INTEGER default 0;");
            db.execSQL("ALTER TABLE table_settings ADD COLUMN selfLinks TEXT;");
            db.execSQL("ALTER TABLE table_user_info ADD COLUMN isSyncEnabled INTEGER default 0;");
            db.execSQL("ALTER TABLE table_user_info ADD COLUMN isMobileEnabled INTEGER default 0;");
            db.execSQL("ALTER TABLE table_user_info ADD COLUMN connectedDevices INTEGER;");
            db.execSQL("ALTER TABLE table_user_info ADD COLUMN devicesLinks TEXT;");
            // The table layout is defined by DevicesLoader. A later column change there needs its
            // own step here, as step 27 does, because this CREATE runs only for files below
            // version 7.
            db.execSQL(DevicesLoader.Companion.getCREATE_TABLE_DEVICES());
            // Clears cached breadcrumb rows without changing the table's schema.
            db.execSQL("delete from table_bread_crumbs");
            // The drop-and-create pair can repeat because of "if exists". Step 8 runs the same
            // pair, so a file below version 7 recreates this table twice and keeps no breadcrumb
            // parent rows.
            db.execSQL("DROP TABLE if exists table_bread_crumbs_parent;");
            // ON DELETE CASCADE removes a row here when its table_files_info row is deleted.
            // SQLite enforces this only on connections with foreign keys turned on.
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
            db.execSQL("DROP TABLE if exists table_bread_crumbs_parent;");
            db.execSQL("CREATE TABLE table_bread_crumbs_parent(fileId TEXT,name TEXT,resourceId TEXT PRIMARY KEY,baseParentId TEXT,res_type TEXT, FOREIGN KEY (fileId) REFERENCES table_files_info(file_id) ON DELETE CASCADE)");

        }
        if(oldVersion<9) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 9:"+oldVersion+":"+newVersion+":ALTER TABLE table_files_info ADD COLUMN resourceType INTEGER;", getClass().getSimpleName(), 2);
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
            db.execSQL("DROP TABLE if exists table_license;");
            // Dropping discards stored license rows. The table is created here with its full
            // column set, including displayMaxFileSizeForUpload, noOfPurchasedGuestUsers,
            // remainingGuestUsers and servicePlan. The checks in steps 13, 15 and 16 therefore
            // skip their ALTERs for any file that passed through this step. For example, a file at
            // version 9 finds servicePlan in step 16 and adds none of that block's nine columns.
            db.execSQL("CREATE TABLE table_license(licenseId TEXT PRIMARY KEY,profileId TEXT,status INTEGER,displayStatus TEXT,planType INTEGER,displayPlanType TEXT,payPeriod INTEGER,displayPayPeriod TEXT,noOfPurchasedUsers INTEGER,serviceType INTEGER,displayServiceType TEXT,purchasedFor TEXT,purchasedBy TEXT,policyInfoId TEXT,startDate TEXT,displayStartDate TEXT,billingDate TEXT,displayBillingDate TEXT,allowedSpace TEXT,allowedSpaceBytes TEXT,displayAllowedSpace TEXT,bundleId TEXT,resourceId TEXT,remainingDaysForLicenseExpiry INTEGER,licenseMode INTEGER,i18nLabelPlanName TEXT,file_link_self_links TEXT,canListTeamFolders INTEGER default 0,canshareSubFolder INTEGER default 0,canShareWithPasswordProtected INTEGER default 0,canShareLinkExternally INTEGER default 0,canViewFileActivity INTEGER default 0,canViewUnreadNotifications INTEGER default 0,canViewAdminDashboard INTEGER default 0,canViewAdminConsole INTEGER default 0,canDoCustomBranding INTEGER default 0,canViewFileAccessStats INTEGER default 0,canViewTeamFolderActivity INTEGER default 0,canEnableZohoDirectory INTEGER default 0,canDoAdminGovernance INTEGER default 0,canViewAuditReports INTEGER default 0,canViewZipPreview INTEGER default 0,canExtractZip INTEGER default 0,canLockFile INTEGER default 0,canDoSAML INTEGER default 0,allowedStorage INTEGER,maxFileSizeForUpload TEXT,maxFileSizeForUploadInBytes INTEGER,additionalStorage INTEGER,remainingLicenseUsers INTEGER,canCreateTeamFolders INTEGER default 0,canBrowseTeamFolders INTEGER default 0,canInviteUserToTeam INTEGER default 0,canUseDesktopSync INTEGER default 0,canViewGroups INTEGER default 0,canShowPendingInvitationStats INTEGER default 0,canShowAdminChangeTfTypeSettings INTEGER default 0,canShowAdminDiscoverableTeam INTEGER default 0,canShowAdminTeamFolderTab INTEGER default 0,canCreateZip INTEGER default 0,canShowCustomFields INTEGER default 0,canShowWorkFlow INTEGER default 0,allowedExternalLinkCreation INTEGER default 0,displayMaxFileSizeForUpload TEXT,noOfPurchasedGuestUsers INTEGER,remainingGuestUsers INTEGER,servicePlan TEXT,integPlanType TEXT,display_total_purchased_addon_storage TEXT,canViewDataRetention INTEGER default 0,canShowRemainingLicenseStats INTEGER default 0,canShowMembersCount INTEGER default 0,canEnableManageDevice INTEGER default 0,canShowTasks INTEGER default 0,canShowLabels INTEGER default 0)");
        }
        if(oldVersion<11) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 11:"+oldVersion+":"+newVersion+":ALTER TABLE table_collaborator_info ADD COLUMN sharedTo TEXT;", getClass().getSimpleName(), 2);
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
            // The check is handed the db being upgraded, so it sees columns added earlier in this
            // same run.
            if(!DataBaseManager.getInstance().isFieldExist(db,"table_license","displayMaxFileSizeForUpload")){
                db.execSQL("ALTER TABLE table_license ADD COLUMN displayMaxFileSizeForUpload TEXT;");
            }
        }
        if(oldVersion<14){
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 14:"+oldVersion+":"+newVersion+":ALTER TABLE table_private_space ADD COLUMN viewPref_sort_by_pref TEXT;", getClass().getSimpleName(), 2);
            // Only the first column of each group is checked; the other three are assumed to be
            // present or absent along with it. A table holding viewPref_sort_by_pref but not the
            // rest would skip all four.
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
            // From here on most ALTERs sit behind an isFieldExist check. A column that is already
            // present, because a table was created with it, then does not abort the upgrade.
            if(!DataBaseManager.getInstance().isFieldExist(db,"table_collaborator_info", "shared_by_type")){
                db.execSQL("ALTER TABLE table_collaborator_info ADD COLUMN shared_by_type INTEGER default 0;");
            }
            // Unlike the checked ALTERs around it, this CREATE has no IF NOT EXISTS, so
            // table_organization must not exist yet when a file passes version 15. It already
            // includes canManageLabel and canManageTask, so the checks in step 17 skip for files
            // that ran this line.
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
                // hasMyfolder defaults to 1, unlike the other flags here, so users stored before
                // the upgrade read 1 in this column.
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN hasMyfolder INTEGER default 1;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN workspaces TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN incomingfiles TEXT;");
                db.execSQL("ALTER TABLE table_user_info ADD COLUMN incomingfolders TEXT;");
            }
            // Only canFavourite is checked for this group of five, and only canCreateTask for the
            // next group of seven. A partly present group would be skipped as a whole.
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
            // Created without IF NOT EXISTS. Its rows cascade away with their table_license row,
            // which exists for any file that passed step 10, when foreign keys are on.
            db.execSQL("CREATE TABLE table_service_storage_info(license_id TEXT PRIMARY KEY,app_name TEXT,display_allowed_space TEXT,app_org_name TEXT,allowed_space_bytes TEXT, FOREIGN KEY (license_id) REFERENCES table_license(licenseId) ON DELETE CASCADE)");
            // Dropping discards every stored permission row. The new layout already contains
            // permalink and sharedToMemberType, so the ALTERs in steps 12 and 15 only shape the
            // old table until it is replaced here. For files below version 15, step 15's check
            // still runs first and sees the old table.
            db.execSQL("DROP TABLE if exists table_permission;");
            db.execSQL("CREATE TABLE table_permission(permission_id TEXT PRIMARY KEY,permission_docs_id TEXT,permission_role TEXT,resource_id TEXT,share_type_constant INTEGER,shared_type TEXT,shared_by_zuid TEXT,shared_by TEXT,shared_to_entity TEXT,shared_status TEXT,permission_email_id TEXT,permission_display_name TEXT,permission_role_id INTEGER,permission_avatar_url TEXT,permission_is_password_protected INTEGER,permission_is_allow_download INTEGER,permission_password TEXT,permission_expiry_date TEXT,permission_send_notification_mail INTEGER,can_link_to_docs INTEGER,permission_message TEXT,library_id TEXT,share_to TEXT,share_links TEXT,permalink TEXT,sharedToMemberType INTEGER,allowSharingOutside INTEGER default 0,displayName TEXT,emailId TEXT,avatarUrl TEXT,entityLabel TEXT,type INTEGER,collaboratorsCount INTEGER,association_id TEXT,entity_id TEXT,entity_label TEXT,entity_value TEXT,appKey TEXT,appName TEXT,description TEXT,appType TEXT,installationKey TEXT)");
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
            // Each column has its own check, because table_organization from step 15 may already
            // hold both.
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

        // A file at version 17 or 18 starts with this step.
        if(oldVersion<19){
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 19:"+oldVersion+":"+newVersion+":DROP TABLE if exists table_link;", getClass().getSimpleName(), 2);
            // Both tables are dropped before either is recreated, so any stored links and fields
            // are discarded. table_field references table_link(linkId) and
            // table_files_info(file_id), so its rows cascade away with either parent when foreign
            // keys are on.
            db.execSQL("DROP TABLE if exists table_link;");
            db.execSQL("DROP TABLE if exists table_field;");
            db.execSQL("CREATE TABLE table_link(linkId TEXT  PRIMARY KEY,resourceId TEXT,linkName TEXT,passwordText TEXT,expirationDate TEXT,requestUserData INTEGER default 0,allowDownload INTEGER default 0,linkType TEXT,roleId INTEGER,isPasswordProtected INTEGER default 0,createdBy TEXT,status INTEGER,link TEXT,registerLinks TEXT,selfLinks TEXT,inputField TEXT,fileName TEXT,resourceStatus INTEGER,resourceExtension TEXT,serviceName TEXT,canDisplayProfile INTEGER default 0,useShortenLink INTEGER default 0,expirationDateInMillis TEXT,createdTimeInMillis TEXT,createdTime TEXT,createdTimeI18 TEXT,modifiedTimeInMillis TEXT,modifiedTime TEXT,modifiedTimeI18 TEXT,downloadUrl TEXT,notes TEXT,view_sort_by_pref TEXT,view_sort_order_pref TEXT,view_filtered_by_pref TEXT,view_layout_pref TEXT,downloadLimit INTEGER,downloadLimitPerUser INTEGER,password_linkId TEXT,passwordTextField TEXT,password TEXT, FOREIGN KEY (resourceId) REFERENCES table_files_info(file_id) ON DELETE CASCADE)");
            db.execSQL("CREATE TABLE table_field(resourceId TEXT,fieldName TEXT,fieldType TEXT,linkId TEXT PRIMARY KEY,isNameField INTEGER default 0, FOREIGN KEY (resourceId) REFERENCES table_files_info(file_id) ON DELETE CASCADE, FOREIGN KEY (linkId) REFERENCES table_link(linkId) ON DELETE CASCADE)");
        }
        if(oldVersion<20){

            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 20:"+oldVersion+":"+newVersion+":ALTER TABLE table_retry_files_upload ADD COLUMN upload_url TEXT;", getClass().getSimpleName(), 2);
            // Files that ran step 5 already have both columns. They are added together because
            // only upload_url is checked.
            if(!getInstance().isFieldExist(db,"table_retry_files_upload", "upload_url")){
                db.execSQL("ALTER TABLE table_retry_files_upload ADD COLUMN upload_url TEXT;");
                db.execSQL("ALTER TABLE table_retry_files_upload ADD COLUMN upload_cookie TEXT;");
            }
        }
        if(oldVersion<21){

            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 21:"+oldVersion+":"+newVersion+":ALTER TABLE table_user_info ADD COLUMN isOrgTemplateAdmin INTEGER default 0;", getClass().getSimpleName(), 2);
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
            // The table layout is defined by ResourceShareInfoLoader. A later column change there
            // needs its own step here, because this CREATE runs only for files below version 22.
            db.execSQL(ResourceShareInfoLoader.Companion.getCREATE_TABLE_RESOURCE_SHARE_INFO());
        }

        if(oldVersion<23){

            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 22:"+oldVersion+":"+newVersion, getClass().getSimpleName(), 2);
            // Created without IF NOT EXISTS, so table_labels must not exist yet. Unlike the
            // breadcrumb and link tables, file_id has no foreign key, so label rows are not
            // cascaded when files are deleted.
            db.execSQL("CREATE TABLE table_labels(file_id TEXT,id TEXT PRIMARY KEY,name TEXT,color TEXT,label_index INTEGER,type INTEGER,label_id TEXT,team_id TEXT,user_id TEXT)");
        }

        if(oldVersion<24){
            // Version 24 changes no schema; only the log line runs.
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 24:"+oldVersion+":"+newVersion, getClass().getSimpleName(), 2);
        }

        if (oldVersion < 25) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 25:" + oldVersion + ":" + newVersion, getClass().getSimpleName(), 3);
            // Unchecked ALTERs. Existing workspace rows read 0 for both isPinned and canPin.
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
            // For files below version 7, this runs after step 7 has created the device table in
            // the same run.
            db.execSQL(DEVICE_LAST_ACCESSED_TIME_IN_MILLI_SEC);
        }

        if (oldVersion < 28) {
            Logger.INSTANCE.print("-----Check DataBaseManager onUpgrade 28:" + oldVersion + ":" + newVersion, getClass().getSimpleName(), 3);
           // No default, so existing settings rows read NULL for both columns until they are
           // rewritten. This is the last step; a new schema change goes in a new block below it,
           // keyed on the next version number.
           db.execSQL("ALTER TABLE table_settings ADD COLUMN trashToRetentionDays TEXT;");
           db.execSQL("ALTER TABLE table_settings ADD COLUMN deleteToPurgeDays TEXT;");
        }
    }

}
