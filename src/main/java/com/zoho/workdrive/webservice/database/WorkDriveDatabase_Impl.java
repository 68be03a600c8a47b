package com.zoho.workdrive.webservice.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zoho.workdrive.webservice.database.dao.CommentDao;
import com.zoho.workdrive.webservice.database.dao.CommentDao_Impl;
import com.zoho.workdrive.webservice.database.dao.ContactDao;
import com.zoho.workdrive.webservice.database.dao.ContactDao_Impl;
import com.zoho.workdrive.webservice.database.dao.EventsDao;
import com.zoho.workdrive.webservice.database.dao.EventsDao_Impl;
import com.zoho.workdrive.webservice.database.dao.FileAnnotationDao;
import com.zoho.workdrive.webservice.database.dao.FileAnnotationDao_Impl;
import com.zoho.workdrive.webservice.database.dao.FileDao;
import com.zoho.workdrive.webservice.database.dao.FileDao_Impl;
import com.zoho.workdrive.webservice.database.dao.GroupMembersDao;
import com.zoho.workdrive.webservice.database.dao.GroupMembersDao_Impl;
import com.zoho.workdrive.webservice.database.dao.LabelDao;
import com.zoho.workdrive.webservice.database.dao.LabelDao_Impl;
import com.zoho.workdrive.webservice.database.dao.NotificationDao;
import com.zoho.workdrive.webservice.database.dao.NotificationDao_Impl;
import com.zoho.workdrive.webservice.database.dao.NotificationEventDao;
import com.zoho.workdrive.webservice.database.dao.NotificationEventDao_Impl;
import com.zoho.workdrive.webservice.database.dao.OfflineDao;
import com.zoho.workdrive.webservice.database.dao.OfflineDao_Impl;
import com.zoho.workdrive.webservice.database.dao.PreviewInfoDao;
import com.zoho.workdrive.webservice.database.dao.PreviewInfoDao_Impl;
import com.zoho.workdrive.webservice.database.dao.RemoteKeysDao;
import com.zoho.workdrive.webservice.database.dao.RemoteKeysDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for twelve tables at schema version 13. It creates, validates and clears the
 * tables and hands out one instance of each DAO per database object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkDriveDatabase_Impl extends WorkDriveDatabase {
  // Each DAO field starts null and is set at most once by its getter. volatile lets a thread that
  // reads a non-null value without the lock also see the fully built object.
  private volatile FileDao _fileDao;

  private volatile OfflineDao _offlineDao;

  private volatile RemoteKeysDao _remoteKeysDao;

  private volatile LabelDao _labelDao;

  private volatile CommentDao _commentDao;

  private volatile NotificationDao _notificationDao;

  private volatile NotificationEventDao _notificationEventDao;

  private volatile GroupMembersDao _groupMembersDao;

  private volatile PreviewInfoDao _previewInfoDao;

  private volatile EventsDao _eventsDao;

  private volatile ContactDao _contactDao;

  private volatile FileAnnotationDao _fileAnnotationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 13. A database at a lower version is upgraded through the registered
    // migrations, including the 12 to 13 automatic one returned by getAutoMigrations. If there is
    // no path, Room either refuses to open it or, when destructive fallback is enabled on the
    // builder, calls dropAllTables and then createAllTables. Raising this number needs a migration
    // for the new step.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // resourceId is the only primary-key column, so inserting a second row with the same
        // resourceId conflicts with the first. Every column in this statement needs a matching
        // entry, with the same type affinity and NOT NULL flag, in _columnsFile inside
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `file` (`resourceId` TEXT NOT NULL, `type` TEXT, `filteredLabelId` TEXT, `offset` INTEGER, `isLabeled` INTEGER, `is_thumb_generated` INTEGER NOT NULL, `modifiedByZuid` TEXT, `isLocked` INTEGER, `convEngineType` INTEGER, `isPublished` INTEGER, `file_type` TEXT, `createdTimeI18` TEXT, `collaboratorId` TEXT, `modifiedTimeInMillisecond` INTEGER, `userAccessTimeInMillisecond` INTEGER, `openedTime` TEXT, `statusChangeTime` TEXT, `downloadUrl` TEXT, `commentBadgeCount` INTEGER, `createdTime` TEXT, `lockStatus` INTEGER, `isFolder` INTEGER, `resourceType` INTEGER, `isEmailInUpload` INTEGER, `displayAttrName` TEXT, `createdBy` TEXT, `displayHtmlName` TEXT, `fileLabel` TEXT, `orgId` TEXT, `parentId` TEXT, `name` TEXT, `statusChangeTimeInMillisecond` INTEGER, `permalink` TEXT, `favorite` INTEGER, `newBadgeCount` INTEGER, `status` INTEGER, `modifiedTimeI18` TEXT, `openedTimeI18` TEXT, `extn` TEXT, `statusChangeTimeI18` TEXT, `description` TEXT, `uploadedTimeInMillisecond` INTEGER, `thumbnailUrl` TEXT, `title` TEXT, `modifiedTime` TEXT, `libraryId` TEXT, `iconClass` TEXT, `createdTimeInMillisecond` INTEGER, `owner` TEXT, `creator` TEXT, `uploadedTimeI18` TEXT, `isExternalUpload` INTEGER, `openedTimeInMillisecond` INTEGER, `editBadgeCount` INTEGER, `uploadedTime` TEXT, `hasFolders` INTEGER, `serviceType` TEXT, `displayUrlName` TEXT, `isUnread` INTEGER, `modifiedBy` TEXT, `recentAction` TEXT, `isFillableResource` INTEGER, `isAppAssociated` INTEGER, `destinationId` TEXT, `shortcut_link` TEXT, `isUploadFile` INTEGER, `size` TEXT, `storageUsed` TEXT, `filesCount` INTEGER, `foldersCount` INTEGER, `sizeInBytes` INTEGER, `storageUsedInBytes` INTEGER, `sourceFileType` INTEGER, `canRead` INTEGER, `canShare` INTEGER, `canRemoveShare` INTEGER, `canCreateFiles` INTEGER, `canCreateComment` INTEGER, `canReadComment` INTEGER, `canDownload` INTEGER, `canEmailAttach` INTEGER, `canPublish` INTEGER, `canCreateShortcut` INTEGER, `canCreateTask` INTEGER, `canShareSupport` INTEGER, `canLabel` INTEGER, `canCheckout` INTEGER, `canCancelCheckout` INTEGER, `canDiscardCheckout` INTEGER, `canCheckIn` INTEGER, `canMove` INTEGER, `canZip` INTEGER, `canCopy` INTEGER, `canDelete` INTEGER, `canEdit` INTEGER, `canUploadFiles` INTEGER, `canTrash` INTEGER, `canTrashFiles` INTEGER, `canRename` INTEGER, `canRestore` INTEGER, `canAddMember` INTEGER, `canCreateWorkspace` INTEGER, `canCreatePublicWorkspace` INTEGER, `canCreateGroup` INTEGER, `canListTeamFolders` INTEGER, `canCreateTeamFolders` INTEGER, `canBrowseTeamFolders` INTEGER, `canInviteUserToTeam` INTEGER, `canUseDesktopSync` INTEGER, `canShareWithPasswordProtected` INTEGER, `canShareLinkExternally` INTEGER, `canViewFileActivity` INTEGER, `canViewUnreadNotifications` INTEGER, `canViewAdminDashboard` INTEGER, `canViewAdminConsole` INTEGER, `canDoCustomBranding` INTEGER, `canViewFileAccessStats` INTEGER, `canViewTeamFolderActivity` INTEGER, `canEnableZohoDirectory` INTEGER, `canDoAdminGovernance` INTEGER, `canViewAuditReports` INTEGER, `canViewZipPreview` INTEGER, `canExtractZip` INTEGER, `canLockFile` INTEGER, `canDoSaml` INTEGER, `canViewGroups` INTEGER, `canShowPendingInvitationStats` INTEGER, `canShowAdminChangeTfTypeSettings` INTEGER, `canShowAdminDiscoverableTeam` INTEGER, `canShowAdminTeamFolderTab` INTEGER, `canCreateZip` INTEGER, `canShowCustomFields` INTEGER, `canShowWorkFlow` INTEGER, `hasAppPermissionAlone` INTEGER, `allowedStorage` INTEGER, `maxFileSizeForUpload` INTEGER, `maxFileSizeForUploadInBytes` INTEGER, `displayMaxFileSizeForUpload` TEXT, `watch` INTEGER, `notifyemail` INTEGER, `notifybell` INTEGER, `files_view_prefsortBy` TEXT, `files_view_prefsortOrder` TEXT, `files_view_preffilteredBy` TEXT, `files_view_preflayout` TEXT, `view_prefsortBy` TEXT, `view_prefsortOrder` TEXT, `view_preffilteredBy` TEXT, `view_preflayout` TEXT, `upload_data_upload_id` TEXT, `upload_data_file_name` TEXT, `upload_data_file_path` TEXT, `upload_data_file_uri` TEXT, `upload_data_completed_ratio` INTEGER, `upload_data_upload_status` INTEGER, `upload_data_parent_id` TEXT, `upload_data_new_name` TEXT, `upload_data_event_id` TEXT, `upload_data_content_length` TEXT, `upload_data_content_type` TEXT, `upload_data_update_existing` INTEGER, `upload_data_batch_id` TEXT, `upload_data_notification_uniqueId` INTEGER, `upload_data_retry_count` INTEGER, `upload_data_external_upload_url` TEXT, `upload_data_external_share_cookie` TEXT, `upload_data_external_upload_audit_info_url` TEXT, `upload_data_external_user_id` TEXT, `upload_data_external_guest_name` TEXT, `privatespace_self` TEXT, `privatespace_related` TEXT, `teams_self` TEXT, `teams_related` TEXT, `devices_self` TEXT, `devices_related` TEXT, `records_self` TEXT, `records_related` TEXT, `enterprise_self` TEXT, `enterprise_related` TEXT, `libraries_self` TEXT, `libraries_related` TEXT, `favoritedfiles_self` TEXT, `favoritedfiles_related` TEXT, `groups_self` TEXT, `groups_related` TEXT, `recentfiles_self` TEXT, `recentfiles_related` TEXT, `license_self` TEXT, `license_related` TEXT, `recordsuggestions_self` TEXT, `recordsuggestions_related` TEXT, `organization_self` TEXT, `organization_related` TEXT, `collaborators_self` TEXT, `collaborators_related` TEXT, `unreadfiles_self` TEXT, `unreadfiles_related` TEXT, `notifications_self` TEXT, `notifications_related` TEXT, `contacts_self` TEXT, `contacts_related` TEXT, `apps_self` TEXT, `apps_related` TEXT, `folders_self` TEXT, `folders_related` TEXT, `workspaces_self` TEXT, `workspaces_related` TEXT, `users_self` TEXT, `users_related` TEXT, `events_self` TEXT, `events_related` TEXT, `currentuser_self` TEXT, `currentuser_related` TEXT, `settings_self` TEXT, `settings_related` TEXT, `deletedfiles_self` TEXT, `deletedfiles_related` TEXT, `incomingfiles_self` TEXT, `incomingfiles_related` TEXT, `files_self` TEXT, `files_related` TEXT, `links_self` TEXT, `links_related` TEXT, `trashedfiles_self` TEXT, `trashedfiles_related` TEXT, `incomingfolders_self` TEXT, `incomingfolders_related` TEXT, `copy_self` TEXT, `copy_related` TEXT, `outgoingfiles_self` TEXT, `outgoingfiles_related` TEXT, `unzip_self` TEXT, `unzip_related` TEXT, `accesschartdata_self` TEXT, `accesschartdata_related` TEXT, `resourceproperty_self` TEXT, `resourceproperty_related` TEXT, `shortcut_self` TEXT, `shortcut_related` TEXT, `importfile_self` TEXT, `importfile_related` TEXT, `previewzip_self` TEXT, `previewzip_related` TEXT, `tasks_self` TEXT, `tasks_related` TEXT, `custommetadata_self` TEXT, `custommetadata_related` TEXT, `comments_self` TEXT, `comments_related` TEXT, `previewinfo_self` TEXT, `previewinfo_related` TEXT, `publiclink_self` TEXT, `publiclink_related` TEXT, `parentfolders_self` TEXT, `parentfolders_related` TEXT, `versions_self` TEXT, `versions_related` TEXT, `supportshare_self` TEXT, `supportshare_related` TEXT, `timeline_self` TEXT, `timeline_related` TEXT, `accessdata_self` TEXT, `accessdata_related` TEXT, `breadcrumbs_self` TEXT, `breadcrumbs_related` TEXT, `entity_self` TEXT, `entity_related` TEXT, `statistics_self` TEXT, `statistics_related` TEXT, `appdata_self` TEXT, `appdata_related` TEXT, `permissions_self` TEXT, `permissions_related` TEXT, `saveastemplate_self` TEXT, `saveastemplate_related` TEXT, `submissions_self` TEXT, `submissions_related` TEXT, `self` TEXT, `related` TEXT, `isOffline` INTEGER, `offlineStatus` INTEGER, `isOfflineParentFolder` INTEGER, `downloadPath` TEXT, `downloadPercentage` INTEGER, `offlineTime` INTEGER, `rootParentID` TEXT, `folderDownloadStatus` TEXT, `sharedBy` TEXT, `sharedTime` TEXT, `sharedTimeI18` TEXT, `sharedTimeInMillis` INTEGER, `sharedTo` TEXT, `sharedById` TEXT, PRIMARY KEY(`resourceId`))");
        // Unique over upload_data_upload_id. SQLite treats NULLs as distinct in a unique index, so
        // any number of file rows without upload data can coexist. Two rows with the same non-null
        // upload id conflict: the second insert fails, or under a REPLACE conflict strategy the
        // earlier row is removed. The validator below expects this exact index name, the unique
        // flag and ascending order.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_file_upload_data_upload_id` ON `file` (`upload_data_upload_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `remote_keys` (`id` TEXT NOT NULL, `lastLoadedCount` INTEGER NOT NULL, `nextIndex` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // label declares the same run of *_self and *_related TEXT columns as file. The two tables
        // are created and validated independently, so a change to that run has to be made in both
        // CREATE statements and in both column maps.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `label` (`id` TEXT NOT NULL, `type` TEXT, `labelAttributeslabelId` TEXT, `labelAttributesname` TEXT, `labelAttributesteamId` TEXT, `labelAttributesindex` INTEGER, `labelAttributescolor` TEXT, `labelAttributestype` INTEGER, `privatespace_self` TEXT, `privatespace_related` TEXT, `teams_self` TEXT, `teams_related` TEXT, `devices_self` TEXT, `devices_related` TEXT, `records_self` TEXT, `records_related` TEXT, `enterprise_self` TEXT, `enterprise_related` TEXT, `libraries_self` TEXT, `libraries_related` TEXT, `favoritedfiles_self` TEXT, `favoritedfiles_related` TEXT, `groups_self` TEXT, `groups_related` TEXT, `recentfiles_self` TEXT, `recentfiles_related` TEXT, `license_self` TEXT, `license_related` TEXT, `recordsuggestions_self` TEXT, `recordsuggestions_related` TEXT, `organization_self` TEXT, `organization_related` TEXT, `collaborators_self` TEXT, `collaborators_related` TEXT, `unreadfiles_self` TEXT, `unreadfiles_related` TEXT, `notifications_self` TEXT, `notifications_related` TEXT, `contacts_self` TEXT, `contacts_related` TEXT, `apps_self` TEXT, `apps_related` TEXT, `folders_self` TEXT, `folders_related` TEXT, `workspaces_self` TEXT, `workspaces_related` TEXT, `users_self` TEXT, `users_related` TEXT, `events_self` TEXT, `events_related` TEXT, `currentuser_self` TEXT, `currentuser_related` TEXT, `settings_self` TEXT, `settings_related` TEXT, `deletedfiles_self` TEXT, `deletedfiles_related` TEXT, `incomingfiles_self` TEXT, `incomingfiles_related` TEXT, `files_self` TEXT, `files_related` TEXT, `links_self` TEXT, `links_related` TEXT, `trashedfiles_self` TEXT, `trashedfiles_related` TEXT, `incomingfolders_self` TEXT, `incomingfolders_related` TEXT, `copy_self` TEXT, `copy_related` TEXT, `outgoingfiles_self` TEXT, `outgoingfiles_related` TEXT, `unzip_self` TEXT, `unzip_related` TEXT, `accesschartdata_self` TEXT, `accesschartdata_related` TEXT, `resourceproperty_self` TEXT, `resourceproperty_related` TEXT, `shortcut_self` TEXT, `shortcut_related` TEXT, `importfile_self` TEXT, `importfile_related` TEXT, `previewzip_self` TEXT, `previewzip_related` TEXT, `tasks_self` TEXT, `tasks_related` TEXT, `custommetadata_self` TEXT, `custommetadata_related` TEXT, `comments_self` TEXT, `comments_related` TEXT, `previewinfo_self` TEXT, `previewinfo_related` TEXT, `publiclink_self` TEXT, `publiclink_related` TEXT, `parentfolders_self` TEXT, `parentfolders_related` TEXT, `versions_self` TEXT, `versions_related` TEXT, `supportshare_self` TEXT, `supportshare_related` TEXT, `timeline_self` TEXT, `timeline_related` TEXT, `accessdata_self` TEXT, `accessdata_related` TEXT, `breadcrumbs_self` TEXT, `breadcrumbs_related` TEXT, `entity_self` TEXT, `entity_related` TEXT, `statistics_self` TEXT, `statistics_related` TEXT, `appdata_self` TEXT, `appdata_related` TEXT, `permissions_self` TEXT, `permissions_related` TEXT, `saveastemplate_self` TEXT, `saveastemplate_related` TEXT, `submissions_self` TEXT, `submissions_related` TEXT, `self` TEXT, `related` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comment` (`commentID` TEXT NOT NULL, `parentCommentID` TEXT, `commentedBy` TEXT, `modifiedByZuid` TEXT, `createdTime` TEXT, `modifiedEmailID` TEXT, `commentedEmailID` TEXT, `commentHTML` TEXT, `version` TEXT NOT NULL, `modifiedTime` TEXT, `commentedByZuid` TEXT, `modifiedBy` TEXT, `contactsURL` TEXT, `resourceID` TEXT, `createdTimeInMillis` INTEGER, `modifiedTimeInMillis` INTEGER, `resolved` INTEGER NOT NULL, `topVersion` INTEGER, `canDeleteComment` INTEGER, `canEditComment` INTEGER, `canReplytoComment` INTEGER, `canResolveComment` INTEGER, PRIMARY KEY(`commentID`))");
        // memberID is REAL, so it is stored as a double. Integers above 2^53
        // (9,007,199,254,740,992) are not all exactly representable, and two neighbouring ids in
        // that range can read back as the same number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupMember` (`groupMemberID` TEXT NOT NULL, `memberID` REAL, `emailID` TEXT, `addedTime` TEXT, `displayName` TEXT, `modifiedTime` TEXT, `avatarURL` TEXT, `groupID` TEXT, `roleID` INTEGER, `addedBy` TEXT, `modifiedBy` TEXT, `memberZuid` TEXT, `status` INTEGER, `canRead` INTEGER, `canDelete` INTEGER, `canEdit` INTEGER, `canRename` INTEGER, `canAddMembers` INTEGER, PRIMARY KEY(`groupMemberID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`notificationId` TEXT NOT NULL, `teamId` TEXT NOT NULL, `notificationType` INTEGER, `actionType` TEXT, `actionTypeInt` INTEGER, `messageParams` TEXT, `notificationStatus` INTEGER, `eventByUserType` INTEGER, `eventBy` TEXT, `isRead` INTEGER, `userType` INTEGER, `actionTime` TEXT, `extraInfo` TEXT, `actionTimeI18` TEXT, `eventByUser` TEXT, `actionTimeInMillisecond` INTEGER, `messageKey` TEXT, `spaceID` TEXT, PRIMARY KEY(`notificationId`))");
        // eventID is REAL NOT NULL and therefore holds a double, with the same 2^53 limit on exact
        // integers as memberID in GroupMember. notificationId is required, but no foreign key ties
        // it to the notification table, so the database accepts events whose notificationId has no
        // matching notification row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification_event` (`id` TEXT NOT NULL, `notificationId` TEXT NOT NULL, `eventID` REAL NOT NULL, `actionType` INTEGER, `eventBy` TEXT, `resourceID` TEXT, `resourceType` INTEGER, `resourceName` TEXT, `time` INTEGER, `eventInfo` TEXT, `parentID` TEXT, `iconClass` TEXT, `actionID` TEXT, `isSupportAccessed` INTEGER, PRIMARY KEY(`id`))");
        // sizeInBytes is TEXT in this table but INTEGER in file. Values here compare and sort as
        // strings: for example "100" sorts before "9", so numeric ordering or range checks on this
        // column need a CAST.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PreviewInfo` (`id` TEXT NOT NULL, `type` TEXT, `isDownloadServerFile` INTEGER, `previewDataOriginalUrl` TEXT, `isdeveloperFile` INTEGER, `previewStatus` INTEGER, `printUrl` TEXT, `size` TEXT, `previewDataUrl` TEXT, `previewUrl` TEXT, `sizeInBytes` TEXT, `resourceTypeModified` INTEGER, `conversionSizeLimit` TEXT, `self` TEXT, `related` TEXT, PRIMARY KEY(`id`))");
        // All five columns are NOT NULL, so every events row needs a value for each. openedTime is
        // INTEGER here, while file stores a column with the same name as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`resourceId` TEXT NOT NULL, `actionStatus` TEXT NOT NULL, `openedTime` INTEGER NOT NULL, `parentId` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`resourceId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`id` TEXT NOT NULL, `org_user_id` TEXT NOT NULL, `email_id` TEXT, `avatar_url` TEXT, `photo_url` TEXT, `display_name` TEXT, `entity_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `link_self` TEXT, `link_related` TEXT, PRIMARY KEY(`id`))");
        // Non-unique composite index. Several contacts may share the same triple, and the column
        // order org_user_id, email_id, display_name means the index helps lookups that constrain
        // org_user_id first.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_contact_org_user_id_email_id_display_name` ON `contact` (`org_user_id`, `email_id`, `display_name`)");
        // resource_id is NOT NULL with a DEFAULT, so an insert that leaves it out stores the
        // default instead of breaking the NOT NULL rule. child_downloaded_count,
        // child_download_failed_count and is_folder are NOT NULL with no default and must be given
        // on every insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_file` (`resource_id` TEXT NOT NULL DEFAULT '', `organisation_id` TEXT, `library_id` TEXT, `parent_id` TEXT, `offline_status` INTEGER, `is_offline_parent_folder` INTEGER, `download_path` TEXT, `download_percentage` INTEGER, `offline_time` INTEGER, `root_parent_id` TEXT, `folder_download_status` TEXT, `child_downloaded_count` INTEGER NOT NULL, `child_download_failed_count` INTEGER NOT NULL, `is_folder` INTEGER NOT NULL, `offline_file_size` TEXT, `offline_file_storageUsed` TEXT, `offline_file_filesCount` INTEGER, `offline_file_foldersCount` INTEGER, `offline_file_sizeInBytes` INTEGER, `offline_file_storageUsedInBytes` INTEGER, PRIMARY KEY(`resource_id`))");
        // Composite primary key in the order commentId, refId. One comment can own several
        // annotations as long as their refId values differ, and only the pair has to be unique.
        // All nine columns are NOT NULL, so every annotation needs a page, a position and a size.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileAnnotation` (`commentId` TEXT NOT NULL, `refId` INTEGER NOT NULL, `type` TEXT NOT NULL, `fileType` TEXT NOT NULL, `page` INTEGER NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, PRIMARY KEY(`commentId`, `refId`))");
        // Room's bookkeeping table. It is left out of dropAllTables, clearAllTables and the
        // invalidation tracker, so the recorded identity row survives both a destructive migration
        // and a full clear.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The single row in room_master_table, keyed 42, records the schema identity hash. Every
        // later open compares it with the first hash passed to RoomOpenHelper at the end of this
        // delegate, so the two literals must be the same string. INSERT OR REPLACE leaves exactly
        // one row however often table creation runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b5a0b62d761f341b0178579df4a7e3d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `file`");
        _db.execSQL("DROP TABLE IF EXISTS `remote_keys`");
        _db.execSQL("DROP TABLE IF EXISTS `label`");
        _db.execSQL("DROP TABLE IF EXISTS `comment`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupMember`");
        _db.execSQL("DROP TABLE IF EXISTS `notification`");
        _db.execSQL("DROP TABLE IF EXISTS `notification_event`");
        _db.execSQL("DROP TABLE IF EXISTS `PreviewInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `events`");
        _db.execSQL("DROP TABLE IF EXISTS `contact`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_file`");
        _db.execSQL("DROP TABLE IF EXISTS `FileAnnotation`");
        // mCallbacks is null when no callback was added on the builder. The size is read once, so
        // the loop visits the callbacks that exist when it starts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is set up and before the user
        // callbacks run, so both already refer to this open database when the callbacks are
        // called.
        mDatabase = _db;
        // The tracker installs its state on this connection every time the database opens, not
        // only when it is first created, so observers work after a restart as well.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before migrations change tables, so the
        // triggers cannot fire while the migrations run. This schema declares no FTS entity.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity is only a sizing hint for the map. The comparison uses the entries put into
        // it, not this number.
        final HashMap<String, TableInfo.Column> _columnsFile = new HashMap<String, TableInfo.Column>(293);
        // The arguments are the column name, its declared type, the NOT NULL flag, the position in
        // the primary key (0 when the column is not part of it), the default expression, and where
        // the definition came from. Types are compared by SQLite affinity, so a change of affinity
        // in the CREATE statement needs the same change here.
        _columnsFile.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("filteredLabelId", new TableInfo.Column("filteredLabelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // offset is an SQL keyword. The CREATE statement quotes every column name in backquotes
        // for this reason, and any handwritten query on this column needs the same quoting.
        _columnsFile.put("offset", new TableInfo.Column("offset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("isLabeled", new TableInfo.Column("isLabeled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Apart from the resourceId key, is_thumb_generated is the only NOT NULL column in file,
        // so every insert must give it a value. All other columns accept NULL.
        _columnsFile.put("is_thumb_generated", new TableInfo.Column("is_thumb_generated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("modifiedByZuid", new TableInfo.Column("modifiedByZuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("isLocked", new TableInfo.Column("isLocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("convEngineType", new TableInfo.Column("convEngineType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("isPublished", new TableInfo.Column("isPublished", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("createdTimeI18", new TableInfo.Column("createdTimeI18", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("collaboratorId", new TableInfo.Column("collaboratorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("modifiedTimeInMillisecond", new TableInfo.Column("modifiedTimeInMillisecond", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("userAccessTimeInMillisecond", new TableInfo.Column("userAccessTimeInMillisecond", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("openedTime", new TableInfo.Column("openedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("statusChangeTime", new TableInfo.Column("statusChangeTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("commentBadgeCount", new TableInfo.Column("commentBadgeCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("lockStatus", new TableInfo.Column("lockStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("isFolder", new TableInfo.Column("isFolder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("resourceType", new TableInfo.Column("resourceType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("isEmailInUpload", new TableInfo.Column("isEmailInUpload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("displayAttrName", new TableInfo.Column("displayAttrName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("displayHtmlName", new TableInfo.Column("displayHtmlName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("fileLabel", new TableInfo.Column("fileLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("statusChangeTimeInMillisecond", new TableInfo.Column("statusChangeTimeInMillisecond", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("permalink", new TableInfo.Column("permalink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("favorite", new TableInfo.Column("favorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("newBadgeCount", new TableInfo.Column("newBadgeCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("modifiedTimeI18", new TableInfo.Column("modifiedTimeI18", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("openedTimeI18", new TableInfo.Column("openedTimeI18", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("extn", new TableInfo.Column("extn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("statusChangeTimeI18", new TableInfo.Column("statusChangeTimeI18", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("uploadedTimeInMillisecond", new TableInfo.Column("uploadedTimeInMillisecond", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("libraryId", new TableInfo.Column("libraryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("iconClass", new TableInfo.Column("iconClass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("createdTimeInMillisecond", new TableInfo.Column("createdTimeInMillisecond", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("creator", new TableInfo.Column("creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("uploadedTimeI18", new TableInfo.Column("uploadedTimeI18", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("isExternalUpload", new TableInfo.Column("isExternalUpload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("openedTimeInMillisecond", new TableInfo.Column("openedTimeInMillisecond", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("editBadgeCount", new TableInfo.Column("editBadgeCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("uploadedTime", new TableInfo.Column("uploadedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("hasFolders", new TableInfo.Column("hasFolders", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("serviceType", new TableInfo.Column("serviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("displayUrlName", new TableInfo.Column("displayUrlName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("isUnread", new TableInfo.Column("isUnread", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("modifiedBy", new TableInfo.Column("modifiedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("recentAction", new TableInfo.Column("recentAction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("isFillableResource", new TableInfo.Column("isFillableResource", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("isAppAssociated", new TableInfo.Column("isAppAssociated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("destinationId", new TableInfo.Column("destinationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("shortcut_link", new TableInfo.Column("shortcut_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("isUploadFile", new TableInfo.Column("isUploadFile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("storageUsed", new TableInfo.Column("storageUsed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("filesCount", new TableInfo.Column("filesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("foldersCount", new TableInfo.Column("foldersCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("sizeInBytes", new TableInfo.Column("sizeInBytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("storageUsedInBytes", new TableInfo.Column("storageUsedInBytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("sourceFileType", new TableInfo.Column("sourceFileType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canRead", new TableInfo.Column("canRead", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canShare", new TableInfo.Column("canShare", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canRemoveShare", new TableInfo.Column("canRemoveShare", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canCreateFiles", new TableInfo.Column("canCreateFiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canCreateComment", new TableInfo.Column("canCreateComment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canReadComment", new TableInfo.Column("canReadComment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canDownload", new TableInfo.Column("canDownload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canEmailAttach", new TableInfo.Column("canEmailAttach", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canPublish", new TableInfo.Column("canPublish", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canCreateShortcut", new TableInfo.Column("canCreateShortcut", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canCreateTask", new TableInfo.Column("canCreateTask", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canShareSupport", new TableInfo.Column("canShareSupport", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canLabel", new TableInfo.Column("canLabel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canCheckout", new TableInfo.Column("canCheckout", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canCancelCheckout", new TableInfo.Column("canCancelCheckout", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canDiscardCheckout", new TableInfo.Column("canDiscardCheckout", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canCheckIn", new TableInfo.Column("canCheckIn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canMove", new TableInfo.Column("canMove", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canZip", new TableInfo.Column("canZip", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canCopy", new TableInfo.Column("canCopy", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canDelete", new TableInfo.Column("canDelete", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canEdit", new TableInfo.Column("canEdit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canUploadFiles", new TableInfo.Column("canUploadFiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canTrash", new TableInfo.Column("canTrash", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canTrashFiles", new TableInfo.Column("canTrashFiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canRename", new TableInfo.Column("canRename", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canRestore", new TableInfo.Column("canRestore", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canAddMember", new TableInfo.Column("canAddMember", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canCreateWorkspace", new TableInfo.Column("canCreateWorkspace", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canCreatePublicWorkspace", new TableInfo.Column("canCreatePublicWorkspace", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canCreateGroup", new TableInfo.Column("canCreateGroup", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canListTeamFolders", new TableInfo.Column("canListTeamFolders", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canCreateTeamFolders", new TableInfo.Column("canCreateTeamFolders", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canBrowseTeamFolders", new TableInfo.Column("canBrowseTeamFolders", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canInviteUserToTeam", new TableInfo.Column("canInviteUserToTeam", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canUseDesktopSync", new TableInfo.Column("canUseDesktopSync", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canShareWithPasswordProtected", new TableInfo.Column("canShareWithPasswordProtected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canShareLinkExternally", new TableInfo.Column("canShareLinkExternally", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canViewFileActivity", new TableInfo.Column("canViewFileActivity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canViewUnreadNotifications", new TableInfo.Column("canViewUnreadNotifications", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canViewAdminDashboard", new TableInfo.Column("canViewAdminDashboard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canViewAdminConsole", new TableInfo.Column("canViewAdminConsole", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canDoCustomBranding", new TableInfo.Column("canDoCustomBranding", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canViewFileAccessStats", new TableInfo.Column("canViewFileAccessStats", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canViewTeamFolderActivity", new TableInfo.Column("canViewTeamFolderActivity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canEnableZohoDirectory", new TableInfo.Column("canEnableZohoDirectory", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canDoAdminGovernance", new TableInfo.Column("canDoAdminGovernance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canViewAuditReports", new TableInfo.Column("canViewAuditReports", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canViewZipPreview", new TableInfo.Column("canViewZipPreview", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canExtractZip", new TableInfo.Column("canExtractZip", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canLockFile", new TableInfo.Column("canLockFile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canDoSaml", new TableInfo.Column("canDoSaml", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canViewGroups", new TableInfo.Column("canViewGroups", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canShowPendingInvitationStats", new TableInfo.Column("canShowPendingInvitationStats", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canShowAdminChangeTfTypeSettings", new TableInfo.Column("canShowAdminChangeTfTypeSettings", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canShowAdminDiscoverableTeam", new TableInfo.Column("canShowAdminDiscoverableTeam", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canShowAdminTeamFolderTab", new TableInfo.Column("canShowAdminTeamFolderTab", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canCreateZip", new TableInfo.Column("canCreateZip", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canShowCustomFields", new TableInfo.Column("canShowCustomFields", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("canShowWorkFlow", new TableInfo.Column("canShowWorkFlow", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("hasAppPermissionAlone", new TableInfo.Column("hasAppPermissionAlone", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("allowedStorage", new TableInfo.Column("allowedStorage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("maxFileSizeForUpload", new TableInfo.Column("maxFileSizeForUpload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("maxFileSizeForUploadInBytes", new TableInfo.Column("maxFileSizeForUploadInBytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("displayMaxFileSizeForUpload", new TableInfo.Column("displayMaxFileSizeForUpload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("watch", new TableInfo.Column("watch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("notifyemail", new TableInfo.Column("notifyemail", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("notifybell", new TableInfo.Column("notifybell", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("files_view_prefsortBy", new TableInfo.Column("files_view_prefsortBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("files_view_prefsortOrder", new TableInfo.Column("files_view_prefsortOrder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("files_view_preffilteredBy", new TableInfo.Column("files_view_preffilteredBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("files_view_preflayout", new TableInfo.Column("files_view_preflayout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("view_prefsortBy", new TableInfo.Column("view_prefsortBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("view_prefsortOrder", new TableInfo.Column("view_prefsortOrder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("view_preffilteredBy", new TableInfo.Column("view_preffilteredBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("view_preflayout", new TableInfo.Column("view_preflayout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The upload_data_* columns are all nullable. Only upload_data_upload_id is covered by the
        // unique index declared in _indicesFile.
        _columnsFile.put("upload_data_upload_id", new TableInfo.Column("upload_data_upload_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_file_name", new TableInfo.Column("upload_data_file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_file_path", new TableInfo.Column("upload_data_file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_file_uri", new TableInfo.Column("upload_data_file_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_completed_ratio", new TableInfo.Column("upload_data_completed_ratio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_upload_status", new TableInfo.Column("upload_data_upload_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_parent_id", new TableInfo.Column("upload_data_parent_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_new_name", new TableInfo.Column("upload_data_new_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_event_id", new TableInfo.Column("upload_data_event_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_content_length", new TableInfo.Column("upload_data_content_length", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_content_type", new TableInfo.Column("upload_data_content_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_update_existing", new TableInfo.Column("upload_data_update_existing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_batch_id", new TableInfo.Column("upload_data_batch_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_notification_uniqueId", new TableInfo.Column("upload_data_notification_uniqueId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_retry_count", new TableInfo.Column("upload_data_retry_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_external_upload_url", new TableInfo.Column("upload_data_external_upload_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_external_share_cookie", new TableInfo.Column("upload_data_external_share_cookie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_external_upload_audit_info_url", new TableInfo.Column("upload_data_external_upload_audit_info_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_external_user_id", new TableInfo.Column("upload_data_external_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("upload_data_external_guest_name", new TableInfo.Column("upload_data_external_guest_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("privatespace_self", new TableInfo.Column("privatespace_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("privatespace_related", new TableInfo.Column("privatespace_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("teams_self", new TableInfo.Column("teams_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("teams_related", new TableInfo.Column("teams_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("devices_self", new TableInfo.Column("devices_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("devices_related", new TableInfo.Column("devices_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("records_self", new TableInfo.Column("records_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("records_related", new TableInfo.Column("records_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("enterprise_self", new TableInfo.Column("enterprise_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("enterprise_related", new TableInfo.Column("enterprise_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("libraries_self", new TableInfo.Column("libraries_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("libraries_related", new TableInfo.Column("libraries_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("favoritedfiles_self", new TableInfo.Column("favoritedfiles_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("favoritedfiles_related", new TableInfo.Column("favoritedfiles_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("groups_self", new TableInfo.Column("groups_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("groups_related", new TableInfo.Column("groups_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("recentfiles_self", new TableInfo.Column("recentfiles_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("recentfiles_related", new TableInfo.Column("recentfiles_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("license_self", new TableInfo.Column("license_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("license_related", new TableInfo.Column("license_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("recordsuggestions_self", new TableInfo.Column("recordsuggestions_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("recordsuggestions_related", new TableInfo.Column("recordsuggestions_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("organization_self", new TableInfo.Column("organization_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("organization_related", new TableInfo.Column("organization_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("collaborators_self", new TableInfo.Column("collaborators_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("collaborators_related", new TableInfo.Column("collaborators_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("unreadfiles_self", new TableInfo.Column("unreadfiles_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("unreadfiles_related", new TableInfo.Column("unreadfiles_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("notifications_self", new TableInfo.Column("notifications_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("notifications_related", new TableInfo.Column("notifications_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("contacts_self", new TableInfo.Column("contacts_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("contacts_related", new TableInfo.Column("contacts_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("apps_self", new TableInfo.Column("apps_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("apps_related", new TableInfo.Column("apps_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("folders_self", new TableInfo.Column("folders_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("folders_related", new TableInfo.Column("folders_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("workspaces_self", new TableInfo.Column("workspaces_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("workspaces_related", new TableInfo.Column("workspaces_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("users_self", new TableInfo.Column("users_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("users_related", new TableInfo.Column("users_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("events_self", new TableInfo.Column("events_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("events_related", new TableInfo.Column("events_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("currentuser_self", new TableInfo.Column("currentuser_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("currentuser_related", new TableInfo.Column("currentuser_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("settings_self", new TableInfo.Column("settings_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("settings_related", new TableInfo.Column("settings_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("deletedfiles_self", new TableInfo.Column("deletedfiles_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("deletedfiles_related", new TableInfo.Column("deletedfiles_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("incomingfiles_self", new TableInfo.Column("incomingfiles_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("incomingfiles_related", new TableInfo.Column("incomingfiles_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("files_self", new TableInfo.Column("files_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("files_related", new TableInfo.Column("files_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("links_self", new TableInfo.Column("links_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("links_related", new TableInfo.Column("links_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("trashedfiles_self", new TableInfo.Column("trashedfiles_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("trashedfiles_related", new TableInfo.Column("trashedfiles_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("incomingfolders_self", new TableInfo.Column("incomingfolders_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("incomingfolders_related", new TableInfo.Column("incomingfolders_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("copy_self", new TableInfo.Column("copy_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("copy_related", new TableInfo.Column("copy_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("outgoingfiles_self", new TableInfo.Column("outgoingfiles_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("outgoingfiles_related", new TableInfo.Column("outgoingfiles_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("unzip_self", new TableInfo.Column("unzip_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("unzip_related", new TableInfo.Column("unzip_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("accesschartdata_self", new TableInfo.Column("accesschartdata_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("accesschartdata_related", new TableInfo.Column("accesschartdata_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("resourceproperty_self", new TableInfo.Column("resourceproperty_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("resourceproperty_related", new TableInfo.Column("resourceproperty_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("shortcut_self", new TableInfo.Column("shortcut_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("shortcut_related", new TableInfo.Column("shortcut_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("importfile_self", new TableInfo.Column("importfile_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("importfile_related", new TableInfo.Column("importfile_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("previewzip_self", new TableInfo.Column("previewzip_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("previewzip_related", new TableInfo.Column("previewzip_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("tasks_self", new TableInfo.Column("tasks_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("tasks_related", new TableInfo.Column("tasks_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("custommetadata_self", new TableInfo.Column("custommetadata_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("custommetadata_related", new TableInfo.Column("custommetadata_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("comments_self", new TableInfo.Column("comments_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("comments_related", new TableInfo.Column("comments_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("previewinfo_self", new TableInfo.Column("previewinfo_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("previewinfo_related", new TableInfo.Column("previewinfo_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("publiclink_self", new TableInfo.Column("publiclink_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("publiclink_related", new TableInfo.Column("publiclink_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("parentfolders_self", new TableInfo.Column("parentfolders_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("parentfolders_related", new TableInfo.Column("parentfolders_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("versions_self", new TableInfo.Column("versions_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("versions_related", new TableInfo.Column("versions_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("supportshare_self", new TableInfo.Column("supportshare_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("supportshare_related", new TableInfo.Column("supportshare_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("timeline_self", new TableInfo.Column("timeline_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("timeline_related", new TableInfo.Column("timeline_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("accessdata_self", new TableInfo.Column("accessdata_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("accessdata_related", new TableInfo.Column("accessdata_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("breadcrumbs_self", new TableInfo.Column("breadcrumbs_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("breadcrumbs_related", new TableInfo.Column("breadcrumbs_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("entity_self", new TableInfo.Column("entity_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("entity_related", new TableInfo.Column("entity_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("statistics_self", new TableInfo.Column("statistics_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("statistics_related", new TableInfo.Column("statistics_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("appdata_self", new TableInfo.Column("appdata_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("appdata_related", new TableInfo.Column("appdata_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("permissions_self", new TableInfo.Column("permissions_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("permissions_related", new TableInfo.Column("permissions_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("saveastemplate_self", new TableInfo.Column("saveastemplate_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("saveastemplate_related", new TableInfo.Column("saveastemplate_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("submissions_self", new TableInfo.Column("submissions_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("submissions_related", new TableInfo.Column("submissions_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // self and related without a prefix are separate columns from the prefixed *_self and
        // *_related pairs above, and are validated separately.
        _columnsFile.put("self", new TableInfo.Column("self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("related", new TableInfo.Column("related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("offlineStatus", new TableInfo.Column("offlineStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("isOfflineParentFolder", new TableInfo.Column("isOfflineParentFolder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("downloadPercentage", new TableInfo.Column("downloadPercentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("offlineTime", new TableInfo.Column("offlineTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("rootParentID", new TableInfo.Column("rootParentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("folderDownloadStatus", new TableInfo.Column("folderDownloadStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("sharedBy", new TableInfo.Column("sharedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("sharedTime", new TableInfo.Column("sharedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("sharedTimeI18", new TableInfo.Column("sharedTimeI18", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("sharedTimeInMillis", new TableInfo.Column("sharedTimeInMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("sharedTo", new TableInfo.Column("sharedTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFile.put("sharedById", new TableInfo.Column("sharedById", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set means the existing table must also have no foreign keys. Adding one in SQL
        // alone, without declaring it here, fails validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFile = new HashSet<TableInfo.Index>(1);
        // The index must match in name, unique flag, column list and sort order. A unique index
        // with the same columns under another name, or a non-unique one with this name, counts as
        // a mismatch.
        _indicesFile.add(new TableInfo.Index("index_file_upload_data_upload_id", true, Arrays.asList("upload_data_upload_id"), Arrays.asList("ASC")));
        final TableInfo _infoFile = new TableInfo("file", _columnsFile, _foreignKeysFile, _indicesFile);
        // Reads the live definition of the table from the open database. If the table does not
        // exist, the result has no columns and cannot equal the expected TableInfo.
        final TableInfo _existingFile = TableInfo.read(_db, "file");
        if (! _infoFile.equals(_existingFile)) {
          // The class name in parentheses appears only in the failure text; nothing looks it up.
          // If the entity class is moved, only this message becomes out of date.
          return new RoomOpenHelper.ValidationResult(false, "file(com.zoho.workdrive.webservice.data.model.FileInfo).\n"
                  + " Expected:\n" + _infoFile + "\n"
                  + " Found:\n" + _existingFile);
        }
        // All three remote_keys columns are NOT NULL, so id, lastLoadedCount and nextIndex must
        // all be set on insert.
        final HashMap<String, TableInfo.Column> _columnsRemoteKeys = new HashMap<String, TableInfo.Column>(3);
        _columnsRemoteKeys.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteKeys.put("lastLoadedCount", new TableInfo.Column("lastLoadedCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteKeys.put("nextIndex", new TableInfo.Column("nextIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemoteKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRemoteKeys = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemoteKeys = new TableInfo("remote_keys", _columnsRemoteKeys, _foreignKeysRemoteKeys, _indicesRemoteKeys);
        final TableInfo _existingRemoteKeys = TableInfo.read(_db, "remote_keys");
        if (! _infoRemoteKeys.equals(_existingRemoteKeys)) {
          return new RoomOpenHelper.ValidationResult(false, "remote_keys(com.zoho.workdrive.webservice.data.RemoteKeys).\n"
                  + " Expected:\n" + _infoRemoteKeys + "\n"
                  + " Found:\n" + _existingRemoteKeys);
        }
        // Only id is required. The link columns in label are checked here without reference to the
        // identical run in file, so the two can drift apart without either check noticing.
        final HashMap<String, TableInfo.Column> _columnsLabel = new HashMap<String, TableInfo.Column>(118);
        _columnsLabel.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("labelAttributeslabelId", new TableInfo.Column("labelAttributeslabelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("labelAttributesname", new TableInfo.Column("labelAttributesname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("labelAttributesteamId", new TableInfo.Column("labelAttributesteamId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("labelAttributesindex", new TableInfo.Column("labelAttributesindex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("labelAttributescolor", new TableInfo.Column("labelAttributescolor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("labelAttributestype", new TableInfo.Column("labelAttributestype", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("privatespace_self", new TableInfo.Column("privatespace_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("privatespace_related", new TableInfo.Column("privatespace_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("teams_self", new TableInfo.Column("teams_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("teams_related", new TableInfo.Column("teams_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("devices_self", new TableInfo.Column("devices_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("devices_related", new TableInfo.Column("devices_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("records_self", new TableInfo.Column("records_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("records_related", new TableInfo.Column("records_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("enterprise_self", new TableInfo.Column("enterprise_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("enterprise_related", new TableInfo.Column("enterprise_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("libraries_self", new TableInfo.Column("libraries_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("libraries_related", new TableInfo.Column("libraries_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("favoritedfiles_self", new TableInfo.Column("favoritedfiles_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("favoritedfiles_related", new TableInfo.Column("favoritedfiles_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("groups_self", new TableInfo.Column("groups_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("groups_related", new TableInfo.Column("groups_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("recentfiles_self", new TableInfo.Column("recentfiles_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("recentfiles_related", new TableInfo.Column("recentfiles_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("license_self", new TableInfo.Column("license_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("license_related", new TableInfo.Column("license_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("recordsuggestions_self", new TableInfo.Column("recordsuggestions_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("recordsuggestions_related", new TableInfo.Column("recordsuggestions_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("organization_self", new TableInfo.Column("organization_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("organization_related", new TableInfo.Column("organization_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("collaborators_self", new TableInfo.Column("collaborators_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("collaborators_related", new TableInfo.Column("collaborators_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("unreadfiles_self", new TableInfo.Column("unreadfiles_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("unreadfiles_related", new TableInfo.Column("unreadfiles_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("notifications_self", new TableInfo.Column("notifications_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("notifications_related", new TableInfo.Column("notifications_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("contacts_self", new TableInfo.Column("contacts_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("contacts_related", new TableInfo.Column("contacts_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("apps_self", new TableInfo.Column("apps_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("apps_related", new TableInfo.Column("apps_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("folders_self", new TableInfo.Column("folders_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("folders_related", new TableInfo.Column("folders_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("workspaces_self", new TableInfo.Column("workspaces_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("workspaces_related", new TableInfo.Column("workspaces_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("users_self", new TableInfo.Column("users_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("users_related", new TableInfo.Column("users_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("events_self", new TableInfo.Column("events_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("events_related", new TableInfo.Column("events_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("currentuser_self", new TableInfo.Column("currentuser_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("currentuser_related", new TableInfo.Column("currentuser_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("settings_self", new TableInfo.Column("settings_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("settings_related", new TableInfo.Column("settings_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("deletedfiles_self", new TableInfo.Column("deletedfiles_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("deletedfiles_related", new TableInfo.Column("deletedfiles_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("incomingfiles_self", new TableInfo.Column("incomingfiles_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("incomingfiles_related", new TableInfo.Column("incomingfiles_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("files_self", new TableInfo.Column("files_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("files_related", new TableInfo.Column("files_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("links_self", new TableInfo.Column("links_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("links_related", new TableInfo.Column("links_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("trashedfiles_self", new TableInfo.Column("trashedfiles_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("trashedfiles_related", new TableInfo.Column("trashedfiles_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("incomingfolders_self", new TableInfo.Column("incomingfolders_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("incomingfolders_related", new TableInfo.Column("incomingfolders_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("copy_self", new TableInfo.Column("copy_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("copy_related", new TableInfo.Column("copy_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("outgoingfiles_self", new TableInfo.Column("outgoingfiles_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("outgoingfiles_related", new TableInfo.Column("outgoingfiles_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("unzip_self", new TableInfo.Column("unzip_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("unzip_related", new TableInfo.Column("unzip_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("accesschartdata_self", new TableInfo.Column("accesschartdata_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("accesschartdata_related", new TableInfo.Column("accesschartdata_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("resourceproperty_self", new TableInfo.Column("resourceproperty_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("resourceproperty_related", new TableInfo.Column("resourceproperty_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("shortcut_self", new TableInfo.Column("shortcut_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("shortcut_related", new TableInfo.Column("shortcut_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("importfile_self", new TableInfo.Column("importfile_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("importfile_related", new TableInfo.Column("importfile_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("previewzip_self", new TableInfo.Column("previewzip_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("previewzip_related", new TableInfo.Column("previewzip_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("tasks_self", new TableInfo.Column("tasks_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("tasks_related", new TableInfo.Column("tasks_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("custommetadata_self", new TableInfo.Column("custommetadata_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("custommetadata_related", new TableInfo.Column("custommetadata_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("comments_self", new TableInfo.Column("comments_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("comments_related", new TableInfo.Column("comments_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("previewinfo_self", new TableInfo.Column("previewinfo_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("previewinfo_related", new TableInfo.Column("previewinfo_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("publiclink_self", new TableInfo.Column("publiclink_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("publiclink_related", new TableInfo.Column("publiclink_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("parentfolders_self", new TableInfo.Column("parentfolders_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("parentfolders_related", new TableInfo.Column("parentfolders_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("versions_self", new TableInfo.Column("versions_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("versions_related", new TableInfo.Column("versions_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("supportshare_self", new TableInfo.Column("supportshare_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("supportshare_related", new TableInfo.Column("supportshare_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("timeline_self", new TableInfo.Column("timeline_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("timeline_related", new TableInfo.Column("timeline_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("accessdata_self", new TableInfo.Column("accessdata_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("accessdata_related", new TableInfo.Column("accessdata_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("breadcrumbs_self", new TableInfo.Column("breadcrumbs_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("breadcrumbs_related", new TableInfo.Column("breadcrumbs_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("entity_self", new TableInfo.Column("entity_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("entity_related", new TableInfo.Column("entity_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("statistics_self", new TableInfo.Column("statistics_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("statistics_related", new TableInfo.Column("statistics_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("appdata_self", new TableInfo.Column("appdata_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("appdata_related", new TableInfo.Column("appdata_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("permissions_self", new TableInfo.Column("permissions_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("permissions_related", new TableInfo.Column("permissions_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("saveastemplate_self", new TableInfo.Column("saveastemplate_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("saveastemplate_related", new TableInfo.Column("saveastemplate_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("submissions_self", new TableInfo.Column("submissions_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("submissions_related", new TableInfo.Column("submissions_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("self", new TableInfo.Column("self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("related", new TableInfo.Column("related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLabel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLabel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLabel = new TableInfo("label", _columnsLabel, _foreignKeysLabel, _indicesLabel);
        final TableInfo _existingLabel = TableInfo.read(_db, "label");
        if (! _infoLabel.equals(_existingLabel)) {
          return new RoomOpenHelper.ValidationResult(false, "label(com.zoho.workdrive.webservice.data.model.Label).\n"
                  + " Expected:\n" + _infoLabel + "\n"
                  + " Found:\n" + _existingLabel);
        }
        // Besides the commentID key, version (TEXT) and resolved (INTEGER) are NOT NULL and have
        // no default, so an insert without either one fails.
        final HashMap<String, TableInfo.Column> _columnsComment = new HashMap<String, TableInfo.Column>(22);
        _columnsComment.put("commentID", new TableInfo.Column("commentID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("parentCommentID", new TableInfo.Column("parentCommentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("commentedBy", new TableInfo.Column("commentedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("modifiedByZuid", new TableInfo.Column("modifiedByZuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("modifiedEmailID", new TableInfo.Column("modifiedEmailID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("commentedEmailID", new TableInfo.Column("commentedEmailID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("commentHTML", new TableInfo.Column("commentHTML", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("commentedByZuid", new TableInfo.Column("commentedByZuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("modifiedBy", new TableInfo.Column("modifiedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("contactsURL", new TableInfo.Column("contactsURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("resourceID", new TableInfo.Column("resourceID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("createdTimeInMillis", new TableInfo.Column("createdTimeInMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("modifiedTimeInMillis", new TableInfo.Column("modifiedTimeInMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("resolved", new TableInfo.Column("resolved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("topVersion", new TableInfo.Column("topVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("canDeleteComment", new TableInfo.Column("canDeleteComment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("canEditComment", new TableInfo.Column("canEditComment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("canReplytoComment", new TableInfo.Column("canReplytoComment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComment.put("canResolveComment", new TableInfo.Column("canResolveComment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComment = new TableInfo("comment", _columnsComment, _foreignKeysComment, _indicesComment);
        final TableInfo _existingComment = TableInfo.read(_db, "comment");
        if (! _infoComment.equals(_existingComment)) {
          return new RoomOpenHelper.ValidationResult(false, "comment(com.zoho.workdrive.webservice.data.model.Comment).\n"
                  + " Expected:\n" + _infoComment + "\n"
                  + " Found:\n" + _existingComment);
        }
        // Only groupMemberID is required; every other member field may be NULL.
        final HashMap<String, TableInfo.Column> _columnsGroupMember = new HashMap<String, TableInfo.Column>(18);
        _columnsGroupMember.put("groupMemberID", new TableInfo.Column("groupMemberID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("memberID", new TableInfo.Column("memberID", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("emailID", new TableInfo.Column("emailID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("addedTime", new TableInfo.Column("addedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("avatarURL", new TableInfo.Column("avatarURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("groupID", new TableInfo.Column("groupID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("roleID", new TableInfo.Column("roleID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("addedBy", new TableInfo.Column("addedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("modifiedBy", new TableInfo.Column("modifiedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("memberZuid", new TableInfo.Column("memberZuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("canRead", new TableInfo.Column("canRead", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("canDelete", new TableInfo.Column("canDelete", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("canEdit", new TableInfo.Column("canEdit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("canRename", new TableInfo.Column("canRename", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMember.put("canAddMembers", new TableInfo.Column("canAddMembers", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupMember = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupMember = new TableInfo("GroupMember", _columnsGroupMember, _foreignKeysGroupMember, _indicesGroupMember);
        final TableInfo _existingGroupMember = TableInfo.read(_db, "GroupMember");
        if (! _infoGroupMember.equals(_existingGroupMember)) {
          return new RoomOpenHelper.ValidationResult(false, "GroupMember(com.zoho.workdrive.webservice.data.model.GroupMember).\n"
                  + " Expected:\n" + _infoGroupMember + "\n"
                  + " Found:\n" + _existingGroupMember);
        }
        // teamId is NOT NULL in addition to the notificationId key, so a notification cannot be
        // stored without a team.
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(18);
        _columnsNotification.put("notificationId", new TableInfo.Column("notificationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("teamId", new TableInfo.Column("teamId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("notificationType", new TableInfo.Column("notificationType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("actionType", new TableInfo.Column("actionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("actionTypeInt", new TableInfo.Column("actionTypeInt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("messageParams", new TableInfo.Column("messageParams", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("notificationStatus", new TableInfo.Column("notificationStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("eventByUserType", new TableInfo.Column("eventByUserType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("eventBy", new TableInfo.Column("eventBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("isRead", new TableInfo.Column("isRead", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("userType", new TableInfo.Column("userType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("actionTime", new TableInfo.Column("actionTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extraInfo", new TableInfo.Column("extraInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("actionTimeI18", new TableInfo.Column("actionTimeI18", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("eventByUser", new TableInfo.Column("eventByUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("actionTimeInMillisecond", new TableInfo.Column("actionTimeInMillisecond", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("messageKey", new TableInfo.Column("messageKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("spaceID", new TableInfo.Column("spaceID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "notification");
        if (! _infoNotification.equals(_existingNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "notification(com.zoho.workdrive.webservice.data.model.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // id is the key. notificationId and eventID are required but not linked to the
        // notification table by any foreign key.
        final HashMap<String, TableInfo.Column> _columnsNotificationEvent = new HashMap<String, TableInfo.Column>(14);
        _columnsNotificationEvent.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("notificationId", new TableInfo.Column("notificationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("eventID", new TableInfo.Column("eventID", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("actionType", new TableInfo.Column("actionType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("eventBy", new TableInfo.Column("eventBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("resourceID", new TableInfo.Column("resourceID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("resourceType", new TableInfo.Column("resourceType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("resourceName", new TableInfo.Column("resourceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("eventInfo", new TableInfo.Column("eventInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("parentID", new TableInfo.Column("parentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("iconClass", new TableInfo.Column("iconClass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("actionID", new TableInfo.Column("actionID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("isSupportAccessed", new TableInfo.Column("isSupportAccessed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationEvent = new TableInfo("notification_event", _columnsNotificationEvent, _foreignKeysNotificationEvent, _indicesNotificationEvent);
        final TableInfo _existingNotificationEvent = TableInfo.read(_db, "notification_event");
        if (! _infoNotificationEvent.equals(_existingNotificationEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "notification_event(com.zoho.workdrive.webservice.data.model.NotificationEvent).\n"
                  + " Expected:\n" + _infoNotificationEvent + "\n"
                  + " Found:\n" + _existingNotificationEvent);
        }
        // Only id is required. sizeInBytes is validated as TEXT, matching the CREATE statement for
        // this table rather than file.
        final HashMap<String, TableInfo.Column> _columnsPreviewInfo = new HashMap<String, TableInfo.Column>(15);
        _columnsPreviewInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviewInfo.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviewInfo.put("isDownloadServerFile", new TableInfo.Column("isDownloadServerFile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviewInfo.put("previewDataOriginalUrl", new TableInfo.Column("previewDataOriginalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviewInfo.put("isdeveloperFile", new TableInfo.Column("isdeveloperFile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviewInfo.put("previewStatus", new TableInfo.Column("previewStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviewInfo.put("printUrl", new TableInfo.Column("printUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviewInfo.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviewInfo.put("previewDataUrl", new TableInfo.Column("previewDataUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviewInfo.put("previewUrl", new TableInfo.Column("previewUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviewInfo.put("sizeInBytes", new TableInfo.Column("sizeInBytes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviewInfo.put("resourceTypeModified", new TableInfo.Column("resourceTypeModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviewInfo.put("conversionSizeLimit", new TableInfo.Column("conversionSizeLimit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviewInfo.put("self", new TableInfo.Column("self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreviewInfo.put("related", new TableInfo.Column("related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPreviewInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPreviewInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPreviewInfo = new TableInfo("PreviewInfo", _columnsPreviewInfo, _foreignKeysPreviewInfo, _indicesPreviewInfo);
        final TableInfo _existingPreviewInfo = TableInfo.read(_db, "PreviewInfo");
        if (! _infoPreviewInfo.equals(_existingPreviewInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "PreviewInfo(com.zoho.workdrive.webservice.data.model.PreviewInfo).\n"
                  + " Expected:\n" + _infoPreviewInfo + "\n"
                  + " Found:\n" + _existingPreviewInfo);
        }
        // Every column is NOT NULL and resourceId is the key, so each resource has at most one
        // events row.
        final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(5);
        _columnsEvents.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("actionStatus", new TableInfo.Column("actionStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("openedTime", new TableInfo.Column("openedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("parentId", new TableInfo.Column("parentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
        final TableInfo _existingEvents = TableInfo.read(_db, "events");
        if (! _infoEvents.equals(_existingEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "events(com.zoho.workdrive.webservice.data.model.Events).\n"
                  + " Expected:\n" + _infoEvents + "\n"
                  + " Found:\n" + _existingEvents);
        }
        // Besides id, the columns org_user_id, entity_id and type are NOT NULL. email_id and
        // display_name are nullable even though they belong to the index.
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(10);
        _columnsContact.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("org_user_id", new TableInfo.Column("org_user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("email_id", new TableInfo.Column("email_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("photo_url", new TableInfo.Column("photo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("entity_id", new TableInfo.Column("entity_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("link_self", new TableInfo.Column("link_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("link_related", new TableInfo.Column("link_related", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContact = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique. The validator also compares the three-column order
        // and the ascending sort of each column.
        _indicesContact.add(new TableInfo.Index("index_contact_org_user_id_email_id_display_name", false, Arrays.asList("org_user_id", "email_id", "display_name"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoContact = new TableInfo("contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final TableInfo _existingContact = TableInfo.read(_db, "contact");
        if (! _infoContact.equals(_existingContact)) {
          return new RoomOpenHelper.ValidationResult(false, "contact(com.zoho.workdrive.webservice.data.model.Contact).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        // resource_id carries a default and the three count and flag columns are NOT NULL. All
        // other offline_file columns accept NULL.
        final HashMap<String, TableInfo.Column> _columnsOfflineFile = new HashMap<String, TableInfo.Column>(20);
        // The default is compared as the literal text "''" read back from the table definition.
        // The DEFAULT clause in createAllTables and this string must be written the same way, or
        // validation fails on a schema that is otherwise identical.
        _columnsOfflineFile.put("resource_id", new TableInfo.Column("resource_id", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("organisation_id", new TableInfo.Column("organisation_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("library_id", new TableInfo.Column("library_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("parent_id", new TableInfo.Column("parent_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("offline_status", new TableInfo.Column("offline_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("is_offline_parent_folder", new TableInfo.Column("is_offline_parent_folder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("download_path", new TableInfo.Column("download_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("download_percentage", new TableInfo.Column("download_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("offline_time", new TableInfo.Column("offline_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("root_parent_id", new TableInfo.Column("root_parent_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("folder_download_status", new TableInfo.Column("folder_download_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("child_downloaded_count", new TableInfo.Column("child_downloaded_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("child_download_failed_count", new TableInfo.Column("child_download_failed_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("is_folder", new TableInfo.Column("is_folder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("offline_file_size", new TableInfo.Column("offline_file_size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("offline_file_storageUsed", new TableInfo.Column("offline_file_storageUsed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("offline_file_filesCount", new TableInfo.Column("offline_file_filesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("offline_file_foldersCount", new TableInfo.Column("offline_file_foldersCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("offline_file_sizeInBytes", new TableInfo.Column("offline_file_sizeInBytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFile.put("offline_file_storageUsedInBytes", new TableInfo.Column("offline_file_storageUsedInBytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineFile = new TableInfo("offline_file", _columnsOfflineFile, _foreignKeysOfflineFile, _indicesOfflineFile);
        final TableInfo _existingOfflineFile = TableInfo.read(_db, "offline_file");
        if (! _infoOfflineFile.equals(_existingOfflineFile)) {
          return new RoomOpenHelper.ValidationResult(false, "offline_file(com.zoho.workdrive.webservice.data.model.OfflineInfo).\n"
                  + " Expected:\n" + _infoOfflineFile + "\n"
                  + " Found:\n" + _existingOfflineFile);
        }
        // The two primary-key columns and the seven annotation fields are all NOT NULL. The key
        // order is commentId first, then refId.
        final HashMap<String, TableInfo.Column> _columnsFileAnnotation = new HashMap<String, TableInfo.Column>(9);
        _columnsFileAnnotation.put("commentId", new TableInfo.Column("commentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 marks refId as the second key column, after commentId at position 1. Swapping
        // the positions here, or the column order in the PRIMARY KEY clause, makes validation fail
        // even though the columns themselves are unchanged.
        _columnsFileAnnotation.put("refId", new TableInfo.Column("refId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotation.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotation.put("fileType", new TableInfo.Column("fileType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotation.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotation.put("x", new TableInfo.Column("x", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotation.put("y", new TableInfo.Column("y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotation.put("width", new TableInfo.Column("width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotation.put("height", new TableInfo.Column("height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileAnnotation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileAnnotation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileAnnotation = new TableInfo("FileAnnotation", _columnsFileAnnotation, _foreignKeysFileAnnotation, _indicesFileAnnotation);
        final TableInfo _existingFileAnnotation = TableInfo.read(_db, "FileAnnotation");
        if (! _infoFileAnnotation.equals(_existingFileAnnotation)) {
          return new RoomOpenHelper.ValidationResult(false, "FileAnnotation(com.zoho.workdrive.webservice.data.model.FileAnnotation).\n"
                  + " Expected:\n" + _infoFileAnnotation + "\n"
                  + " Found:\n" + _existingFileAnnotation);
        }
        // Reached only when all twelve tables matched their expected columns, foreign keys and
        // indices.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8b5a0b62d761f341b0178579df4a7e3d", "422eef55525618a98c3d01f595a5c370");
    // The name comes from the builder configuration; when it is null, SupportSQLiteOpenHelper
    // keeps the database in memory, and its contents are lost when it is closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen on the builder decides which SQLite implementation opens the file. The
    // callback above drives creation, migration, validation and opening for every connection the
    // helper makes.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS content tables and no database views for
    // the tracker to map onto base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tables named here can be observed. Writes to a table left out of this list would never
    // notify observers. The names must match the table names in createAllTables, including case,
    // such as GroupMember and PreviewInfo.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "file","remote_keys","label","comment","GroupMember","notification","notification_event","PreviewInfo","events","contact","offline_file","FileAnnotation");
  }

  // Deletes every row of every entity table but keeps the tables, indices and the identity row,
  // then compacts the file.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    // Getting the writable database may open it first, which runs creation or migration and
    // validation before the deletes.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through RoomDatabase rather than straight to _db, so Room's
      // transaction bookkeeping and invalidation tracking apply to the deletes. The twelve deletes
      // are all-or-nothing: if any of them throws, setTransactionSuccessful is never reached and
      // endTransaction rolls the rest back.
      super.beginTransaction();
      // The order of the deletes does not matter only because no table declares a foreign key;
      // every foreign-key set checked in onValidateSchema is empty.
      _db.execSQL("DELETE FROM `file`");
      _db.execSQL("DELETE FROM `remote_keys`");
      _db.execSQL("DELETE FROM `label`");
      _db.execSQL("DELETE FROM `comment`");
      _db.execSQL("DELETE FROM `GroupMember`");
      _db.execSQL("DELETE FROM `notification`");
      _db.execSQL("DELETE FROM `notification_event`");
      _db.execSQL("DELETE FROM `PreviewInfo`");
      _db.execSQL("DELETE FROM `events`");
      _db.execSQL("DELETE FROM `contact`");
      _db.execSQL("DELETE FROM `offline_file`");
      _db.execSQL("DELETE FROM `FileAnnotation`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so the checkpoint happens whether the deletes committed or rolled
      // back. A FULL checkpoint writes the write-ahead log back into the main file first, which
      // lets the following VACUUM shrink the file itself.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When clearAllTables is called from within an outer
      // transaction, endTransaction above only closes the inner level, inTransaction stays true,
      // and VACUUM is skipped; the rows are still deleted once the outer transaction commits.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FileDao.class, FileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfflineDao.class, OfflineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RemoteKeysDao.class, RemoteKeysDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LabelDao.class, LabelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommentDao.class, CommentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationEventDao.class, NotificationEventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupMembersDao.class, GroupMembersDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PreviewInfoDao.class, PreviewInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventsDao.class, EventsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactDao.class, ContactDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FileAnnotationDao.class, FileAnnotationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // This is the only automatic migration, from 12 to 13, and it combines with any migrations
    // given to the builder. A database older than 12 first needs a supplied path up to 12. The
    // spec map is not read because getRequiredAutoMigrationSpecs asks for no spec class.
    return Arrays.asList(new WorkDriveDatabase_AutoMigration_12_13_Impl());
  }

  // Creates the DAO on first use and returns the same instance afterwards, for every thread.
  @Override
  public FileDao fileDao() {
    // The fast path reads the volatile field without locking once the DAO exists.
    if (_fileDao != null) {
      return _fileDao;
    } else {
      // All DAO getters lock on this same object, so the first creation of one DAO briefly blocks
      // the first creation of another.
      synchronized(this) {
        // Checked again under the lock, because another thread may have created the DAO between
        // the unlocked check and entering the lock.
        if(_fileDao == null) {
          _fileDao = new FileDao_Impl(this);
        }
        return _fileDao;
      }
    }
  }

  // Same lazy single-instance creation as fileDao, for OfflineDao.
  @Override
  public OfflineDao offlineDao() {
    if (_offlineDao != null) {
      return _offlineDao;
    } else {
      synchronized(this) {
        if(_offlineDao == null) {
          _offlineDao = new OfflineDao_Impl(this);
        }
        return _offlineDao;
      }
    }
  }

  // Same lazy single-instance creation as fileDao, for RemoteKeysDao.
  @Override
  public RemoteKeysDao remoteKeysDao() {
    if (_remoteKeysDao != null) {
      return _remoteKeysDao;
    } else {
      synchronized(this) {
        if(_remoteKeysDao == null) {
          _remoteKeysDao = new RemoteKeysDao_Impl(this);
        }
        return _remoteKeysDao;
      }
    }
  }

  // Same lazy single-instance creation as fileDao, for LabelDao.
  @Override
  public LabelDao labelDao() {
    if (_labelDao != null) {
      return _labelDao;
    } else {
      synchronized(this) {
        if(_labelDao == null) {
          _labelDao = new LabelDao_Impl(this);
        }
        return _labelDao;
      }
    }
  }

  // Same lazy single-instance creation as fileDao, for CommentDao.
  @Override
  public CommentDao commentDao() {
    if (_commentDao != null) {
      return _commentDao;
    } else {
      synchronized(this) {
        if(_commentDao == null) {
          _commentDao = new CommentDao_Impl(this);
        }
        return _commentDao;
      }
    }
  }

  // Same lazy single-instance creation as fileDao, for NotificationDao.
  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  // Same lazy single-instance creation as fileDao, for NotificationEventDao.
  @Override
  public NotificationEventDao notificationEventDao() {
    if (_notificationEventDao != null) {
      return _notificationEventDao;
    } else {
      synchronized(this) {
        if(_notificationEventDao == null) {
          _notificationEventDao = new NotificationEventDao_Impl(this);
        }
        return _notificationEventDao;
      }
    }
  }

  // Same lazy single-instance creation as fileDao, for GroupMembersDao.
  @Override
  public GroupMembersDao groupMembersDao() {
    if (_groupMembersDao != null) {
      return _groupMembersDao;
    } else {
      synchronized(this) {
        if(_groupMembersDao == null) {
          _groupMembersDao = new GroupMembersDao_Impl(this);
        }
        return _groupMembersDao;
      }
    }
  }

  // Same lazy single-instance creation as fileDao, for PreviewInfoDao.
  @Override
  public PreviewInfoDao previewInfoDao() {
    if (_previewInfoDao != null) {
      return _previewInfoDao;
    } else {
      synchronized(this) {
        if(_previewInfoDao == null) {
          _previewInfoDao = new PreviewInfoDao_Impl(this);
        }
        return _previewInfoDao;
      }
    }
  }

  // Same lazy single-instance creation as fileDao, for EventsDao.
  @Override
  public EventsDao eventsDao() {
    if (_eventsDao != null) {
      return _eventsDao;
    } else {
      synchronized(this) {
        if(_eventsDao == null) {
          _eventsDao = new EventsDao_Impl(this);
        }
        return _eventsDao;
      }
    }
  }

  // Same lazy single-instance creation as fileDao, for ContactDao.
  @Override
  public ContactDao contactDao() {
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDao_Impl(this);
        }
        return _contactDao;
      }
    }
  }

  // Same lazy single-instance creation as fileDao, for FileAnnotationDao.
  @Override
  public FileAnnotationDao fileAnnotationDao() {
    if (_fileAnnotationDao != null) {
      return _fileAnnotationDao;
    } else {
      synchronized(this) {
        if(_fileAnnotationDao == null) {
          _fileAnnotationDao = new FileAnnotationDao_Impl(this);
        }
        return _fileAnnotationDao;
      }
    }
  }
}
