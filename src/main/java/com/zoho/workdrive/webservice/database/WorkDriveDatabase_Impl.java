package com.zoho.workdrive.webservice.database;

import androidx.annotation.NonNull;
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
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkDriveDatabase_Impl extends WorkDriveDatabase {
  private volatile FileDao _fileDao;

  private volatile OfflineDao _offlineDao;

  private volatile LabelDao _labelDao;

  private volatile PreviewInfoDao _previewInfoDao;

  private volatile ContactDao _contactDao;

  private volatile RemoteKeysDao _remoteKeysDao;

  private volatile NotificationDao _notificationDao;

  private volatile NotificationEventDao _notificationEventDao;

  private volatile GroupMembersDao _groupMembersDao;

  private volatile CommentDao _commentDao;

  private volatile FileAnnotationDao _fileAnnotationDao;

  private volatile EventsDao _eventsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(12) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `file_table` (`resourceId` TEXT NOT NULL, `id` INTEGER NOT NULL DEFAULT 0, `type` TEXT, `pathContainer` TEXT, `status` INTEGER NOT NULL DEFAULT 0, `isFile` INTEGER NOT NULL DEFAULT 1, `labelId` TEXT, `isFileLabeled` INTEGER NOT NULL DEFAULT 0, `isRead` INTEGER, `isSharedWorkspace` INTEGER NOT NULL DEFAULT 0, `isSharedWithMe` INTEGER NOT NULL DEFAULT 0, `recentAction` INTEGER, `recentViewedTime` INTEGER, `favouriteModifiedTime` INTEGER, `lastReadTime` INTEGER, `associationOrganisationId` TEXT, `path` TEXT, `download` INTEGER, `downloadTimeInHr` INTEGER, `isOfflineParentFolder` INTEGER, `offlineRootParentId` TEXT, `folderRootPathContainer` TEXT, `folderDownloadStatus` TEXT, `childDownloadedCount` INTEGER NOT NULL DEFAULT 0, `childDownloadFailedCount` INTEGER NOT NULL DEFAULT 0, `uploadItem` INTEGER NOT NULL DEFAULT 0, `waitingForUpload` INTEGER NOT NULL DEFAULT 0, `uploadId` TEXT, `uploadStatus` INTEGER NOT NULL DEFAULT 3, `uploadPercentage` INTEGER NOT NULL DEFAULT 0, `selectedSortOption` INTEGER NOT NULL DEFAULT 0, `fileName` TEXT, `fileType` TEXT, `extn` TEXT, `resourceType` INTEGER, `isFolder` INTEGER, `parentResourceId` TEXT, `workspaceId` TEXT, `orgId` TEXT, `fileStatus` INTEGER, `favourite` INTEGER, `iconClass` TEXT, `serviceType` TEXT, `permalink` TEXT, `downloadUrl` TEXT, `thumbnailUrl` TEXT, `createdBy` TEXT, `modifiedBy` TEXT, `createdTime` TEXT, `modifiedTime` TEXT, `modifiedTimeInMillisecond` INTEGER, `userAccessTimeInMillisecond` INTEGER, `convEngineType` INTEGER, `isUploadFile` INTEGER, `isUnread` INTEGER, `isAppAssociated` INTEGER, `fileLabelList` TEXT, `shareData` TEXT, `canRead` INTEGER, `canShare` INTEGER, `canRemoveShare` INTEGER, `canCreateFiles` INTEGER, `canCreateComment` INTEGER, `canReadComment` INTEGER, `canDownload` INTEGER, `canEmailAttach` INTEGER, `canPublish` INTEGER, `canCreateShortcut` INTEGER, `canCreateTask` INTEGER, `canShareSupport` INTEGER, `canLabel` INTEGER, `canCheckout` INTEGER, `canCancelCheckout` INTEGER, `canDiscardCheckout` INTEGER, `canCheckIn` INTEGER, `canMove` INTEGER, `canZip` INTEGER, `canCopy` INTEGER, `canDelete` INTEGER, `canEdit` INTEGER, `canUploadFiles` INTEGER, `canTrash` INTEGER, `canTrashFiles` INTEGER, `canRename` INTEGER, `canRestore` INTEGER, `canAddMember` INTEGER, `canCreateWorkspace` INTEGER, `canCreatePublicWorkspace` INTEGER, `canCreateGroup` INTEGER, `canListTeamFolders` INTEGER, `canCreateTeamFolders` INTEGER, `canBrowseTeamFolders` INTEGER, `canInviteUserToTeam` INTEGER, `canUseDesktopSync` INTEGER, `canShareWithPasswordProtected` INTEGER, `canShareLinkExternally` INTEGER, `canViewFileActivity` INTEGER, `canViewUnreadNotifications` INTEGER, `canViewAdminDashboard` INTEGER, `canViewAdminConsole` INTEGER, `canDoCustomBranding` INTEGER, `canViewFileAccessStats` INTEGER, `canViewTeamFolderActivity` INTEGER, `canEnableZohoDirectory` INTEGER, `canDoAdminGovernance` INTEGER, `canViewAuditReports` INTEGER, `canViewZipPreview` INTEGER, `canExtractZip` INTEGER, `canLockFile` INTEGER, `canDoSaml` INTEGER, `canViewGroups` INTEGER, `canShowPendingInvitationStats` INTEGER, `canShowAdminChangeTfTypeSettings` INTEGER, `canShowAdminDiscoverableTeam` INTEGER, `canShowAdminTeamFolderTab` INTEGER, `canCreateZip` INTEGER, `canShowCustomFields` INTEGER, `canShowWorkFlow` INTEGER, `hasAppPermissionAlone` INTEGER, `size` TEXT, `storageUsed` TEXT, `filesCount` INTEGER, `foldersCount` INTEGER, `sizeInBytes` INTEGER, `storageUsedInBytes` INTEGER, `watch` INTEGER, `notifybell` INTEGER, `notifyemail` INTEGER, `view_prefsortBy` TEXT, `view_prefsortOrder` TEXT, `view_preffilteredBy` TEXT, `view_preflayout` TEXT, `upload_data_fileUploadID` TEXT, `upload_data_fileName` TEXT, `upload_data_filePath` TEXT, `upload_data_fileUri` TEXT, `upload_data_completedRatio` INTEGER, `upload_data_uploadStatus` INTEGER, `upload_data_parentId` TEXT, `upload_data_newName` TEXT, `upload_data_eventID` TEXT, `upload_data_contentLength` TEXT, `upload_data_contentType` TEXT, `upload_data_updateExisting` INTEGER, `upload_data_batchId` TEXT, `upload_data_notificationUniqueId` INTEGER, `upload_data_retryCount` INTEGER, `upload_data_externalUploadUrl` TEXT, `upload_data_externalShareCookie` TEXT, `upload_data_externalUploadAuditInfoUrl` TEXT, `upload_data_externalUserId` TEXT, `upload_data_externalGuestName` TEXT, PRIMARY KEY(`resourceId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `label_table` (`id` TEXT NOT NULL, `type` TEXT, `relationships` TEXT, `links` TEXT, `isSelected` INTEGER NOT NULL, `labelId` TEXT, `name` TEXT, `color` TEXT, `labelType` INTEGER, `teamId` TEXT, `userId` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `task_table` (`tempResId` TEXT NOT NULL, `type` TEXT, `isPasswordProtected` INTEGER, `password` TEXT, `isDeveloperFile` INTEGER, `previewStatus` INTEGER, `printUrl` TEXT, `fileSize` TEXT, `previewDataUrl` TEXT, `previewUrl` TEXT, `fileSizeBytes` TEXT, `isDownloaded` INTEGER, `conversionSizeLimit` TEXT, PRIMARY KEY(`tempResId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_table` (`id` TEXT NOT NULL, `type` TEXT, `orgUserId` TEXT NOT NULL, `name` TEXT, `email` TEXT, `emailValue` TEXT, `avatarUrl` TEXT, `entityId` TEXT, `contactType` INTEGER, `status` INTEGER NOT NULL, `isFrequent` INTEGER NOT NULL, PRIMARY KEY(`id`, `orgUserId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `remote_keys` (`id` TEXT NOT NULL, `lastLoadedCount` INTEGER NOT NULL, `nextIndex` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `notification_table` (`notificationId` TEXT NOT NULL, `teamId` TEXT, `messageKey` TEXT, `messageParams` TEXT, `eventBy` TEXT, `notificationStatus` INTEGER, `actionTimeInMillisecond` INTEGER, PRIMARY KEY(`notificationId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `notification_event` (`id` TEXT NOT NULL, `notificationId` TEXT, `eventID` TEXT, `resourceID` TEXT, `parentID` TEXT, `resourceType` INTEGER, `visited` INTEGER NOT NULL, `eventInfo` TEXT, `resourceName` TEXT, `eventBy` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `comment_table` (`commentID` TEXT NOT NULL, `resourceId` TEXT NOT NULL, `parentCommentID` TEXT, `commentHTML` TEXT, `commentedBy` TEXT, `commentedByZuid` TEXT, `commentedEmailID` TEXT, `createdTimeInMillis` INTEGER NOT NULL, `resolved` INTEGER NOT NULL, `annotations` TEXT, `canDeleteComment` INTEGER, `canReplytoComment` INTEGER, `canResolveComment` INTEGER, `createdTime` TEXT, `modifiedTimeInMillis` INTEGER, `contactsURL` TEXT, `linkWithOutHost` TEXT, PRIMARY KEY(`commentID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `file_annotations_table` (`commentId` TEXT NOT NULL, `refId` INTEGER NOT NULL, `resourceId` TEXT NOT NULL, `type` TEXT NOT NULL, `fileType` TEXT NOT NULL, `page` INTEGER NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, PRIMARY KEY(`commentId`, `refId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `group_member_table` (`id` TEXT NOT NULL, `groupId` TEXT, `groupMemberID` TEXT NOT NULL, `zuid` TEXT, `memberZuid` TEXT, `displayName` TEXT, `emailID` TEXT, `roleID` INTEGER, `isGroupSuggestion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `file_events` (`resourceId` TEXT NOT NULL, `openedTime` INTEGER NOT NULL, `actionStatus` INTEGER, `userId` TEXT, PRIMARY KEY(`resourceId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `parent_table` (`batchId` TEXT NOT NULL, `parentId` TEXT, PRIMARY KEY(`batchId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '95e86a9bd175801c321b73a46fb085e4')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `file_table`");
        db.execSQL("DROP TABLE IF EXISTS `label_table`");
        db.execSQL("DROP TABLE IF EXISTS `task_table`");
        db.execSQL("DROP TABLE IF EXISTS `contact_table`");
        db.execSQL("DROP TABLE IF EXISTS `remote_keys`");
        db.execSQL("DROP TABLE IF EXISTS `notification_table`");
        db.execSQL("DROP TABLE IF EXISTS `notification_event`");
        db.execSQL("DROP TABLE IF EXISTS `comment_table`");
        db.execSQL("DROP TABLE IF EXISTS `file_annotations_table`");
        db.execSQL("DROP TABLE IF EXISTS `group_member_table`");
        db.execSQL("DROP TABLE IF EXISTS `file_events`");
        db.execSQL("DROP TABLE IF EXISTS `parent_table`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsFileTable = new HashMap<String, TableInfo.Column>(152);
        _columnsFileTable.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("id", new TableInfo.Column("id", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("pathContainer", new TableInfo.Column("pathContainer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("status", new TableInfo.Column("status", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("isFile", new TableInfo.Column("isFile", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("labelId", new TableInfo.Column("labelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("isFileLabeled", new TableInfo.Column("isFileLabeled", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("isRead", new TableInfo.Column("isRead", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("isSharedWorkspace", new TableInfo.Column("isSharedWorkspace", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("isSharedWithMe", new TableInfo.Column("isSharedWithMe", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("recentAction", new TableInfo.Column("recentAction", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("recentViewedTime", new TableInfo.Column("recentViewedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("favouriteModifiedTime", new TableInfo.Column("favouriteModifiedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("lastReadTime", new TableInfo.Column("lastReadTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("associationOrganisationId", new TableInfo.Column("associationOrganisationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("download", new TableInfo.Column("download", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("downloadTimeInHr", new TableInfo.Column("downloadTimeInHr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("isOfflineParentFolder", new TableInfo.Column("isOfflineParentFolder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("offlineRootParentId", new TableInfo.Column("offlineRootParentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("folderRootPathContainer", new TableInfo.Column("folderRootPathContainer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("folderDownloadStatus", new TableInfo.Column("folderDownloadStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("childDownloadedCount", new TableInfo.Column("childDownloadedCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("childDownloadFailedCount", new TableInfo.Column("childDownloadFailedCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("uploadItem", new TableInfo.Column("uploadItem", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("waitingForUpload", new TableInfo.Column("waitingForUpload", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("uploadId", new TableInfo.Column("uploadId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("uploadStatus", new TableInfo.Column("uploadStatus", "INTEGER", true, 0, "3", TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("uploadPercentage", new TableInfo.Column("uploadPercentage", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("selectedSortOption", new TableInfo.Column("selectedSortOption", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("fileType", new TableInfo.Column("fileType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("extn", new TableInfo.Column("extn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("resourceType", new TableInfo.Column("resourceType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("isFolder", new TableInfo.Column("isFolder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("parentResourceId", new TableInfo.Column("parentResourceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("workspaceId", new TableInfo.Column("workspaceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("fileStatus", new TableInfo.Column("fileStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("favourite", new TableInfo.Column("favourite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("iconClass", new TableInfo.Column("iconClass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("serviceType", new TableInfo.Column("serviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("permalink", new TableInfo.Column("permalink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("modifiedBy", new TableInfo.Column("modifiedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("modifiedTimeInMillisecond", new TableInfo.Column("modifiedTimeInMillisecond", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("userAccessTimeInMillisecond", new TableInfo.Column("userAccessTimeInMillisecond", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("convEngineType", new TableInfo.Column("convEngineType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("isUploadFile", new TableInfo.Column("isUploadFile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("isUnread", new TableInfo.Column("isUnread", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("isAppAssociated", new TableInfo.Column("isAppAssociated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("fileLabelList", new TableInfo.Column("fileLabelList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("shareData", new TableInfo.Column("shareData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canRead", new TableInfo.Column("canRead", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canShare", new TableInfo.Column("canShare", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canRemoveShare", new TableInfo.Column("canRemoveShare", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canCreateFiles", new TableInfo.Column("canCreateFiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canCreateComment", new TableInfo.Column("canCreateComment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canReadComment", new TableInfo.Column("canReadComment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canDownload", new TableInfo.Column("canDownload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canEmailAttach", new TableInfo.Column("canEmailAttach", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canPublish", new TableInfo.Column("canPublish", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canCreateShortcut", new TableInfo.Column("canCreateShortcut", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canCreateTask", new TableInfo.Column("canCreateTask", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canShareSupport", new TableInfo.Column("canShareSupport", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canLabel", new TableInfo.Column("canLabel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canCheckout", new TableInfo.Column("canCheckout", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canCancelCheckout", new TableInfo.Column("canCancelCheckout", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canDiscardCheckout", new TableInfo.Column("canDiscardCheckout", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canCheckIn", new TableInfo.Column("canCheckIn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canMove", new TableInfo.Column("canMove", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canZip", new TableInfo.Column("canZip", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canCopy", new TableInfo.Column("canCopy", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canDelete", new TableInfo.Column("canDelete", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canEdit", new TableInfo.Column("canEdit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canUploadFiles", new TableInfo.Column("canUploadFiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canTrash", new TableInfo.Column("canTrash", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canTrashFiles", new TableInfo.Column("canTrashFiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canRename", new TableInfo.Column("canRename", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canRestore", new TableInfo.Column("canRestore", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canAddMember", new TableInfo.Column("canAddMember", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canCreateWorkspace", new TableInfo.Column("canCreateWorkspace", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canCreatePublicWorkspace", new TableInfo.Column("canCreatePublicWorkspace", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canCreateGroup", new TableInfo.Column("canCreateGroup", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canListTeamFolders", new TableInfo.Column("canListTeamFolders", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canCreateTeamFolders", new TableInfo.Column("canCreateTeamFolders", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canBrowseTeamFolders", new TableInfo.Column("canBrowseTeamFolders", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canInviteUserToTeam", new TableInfo.Column("canInviteUserToTeam", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canUseDesktopSync", new TableInfo.Column("canUseDesktopSync", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canShareWithPasswordProtected", new TableInfo.Column("canShareWithPasswordProtected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canShareLinkExternally", new TableInfo.Column("canShareLinkExternally", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canViewFileActivity", new TableInfo.Column("canViewFileActivity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canViewUnreadNotifications", new TableInfo.Column("canViewUnreadNotifications", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canViewAdminDashboard", new TableInfo.Column("canViewAdminDashboard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canViewAdminConsole", new TableInfo.Column("canViewAdminConsole", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canDoCustomBranding", new TableInfo.Column("canDoCustomBranding", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canViewFileAccessStats", new TableInfo.Column("canViewFileAccessStats", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canViewTeamFolderActivity", new TableInfo.Column("canViewTeamFolderActivity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canEnableZohoDirectory", new TableInfo.Column("canEnableZohoDirectory", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canDoAdminGovernance", new TableInfo.Column("canDoAdminGovernance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canViewAuditReports", new TableInfo.Column("canViewAuditReports", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canViewZipPreview", new TableInfo.Column("canViewZipPreview", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canExtractZip", new TableInfo.Column("canExtractZip", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canLockFile", new TableInfo.Column("canLockFile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canDoSaml", new TableInfo.Column("canDoSaml", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canViewGroups", new TableInfo.Column("canViewGroups", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canShowPendingInvitationStats", new TableInfo.Column("canShowPendingInvitationStats", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canShowAdminChangeTfTypeSettings", new TableInfo.Column("canShowAdminChangeTfTypeSettings", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canShowAdminDiscoverableTeam", new TableInfo.Column("canShowAdminDiscoverableTeam", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canShowAdminTeamFolderTab", new TableInfo.Column("canShowAdminTeamFolderTab", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canCreateZip", new TableInfo.Column("canCreateZip", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canShowCustomFields", new TableInfo.Column("canShowCustomFields", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("canShowWorkFlow", new TableInfo.Column("canShowWorkFlow", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("hasAppPermissionAlone", new TableInfo.Column("hasAppPermissionAlone", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("storageUsed", new TableInfo.Column("storageUsed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("filesCount", new TableInfo.Column("filesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("foldersCount", new TableInfo.Column("foldersCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("sizeInBytes", new TableInfo.Column("sizeInBytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("storageUsedInBytes", new TableInfo.Column("storageUsedInBytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("watch", new TableInfo.Column("watch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("notifybell", new TableInfo.Column("notifybell", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("notifyemail", new TableInfo.Column("notifyemail", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("view_prefsortBy", new TableInfo.Column("view_prefsortBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("view_prefsortOrder", new TableInfo.Column("view_prefsortOrder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("view_preffilteredBy", new TableInfo.Column("view_preffilteredBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("view_preflayout", new TableInfo.Column("view_preflayout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_fileUploadID", new TableInfo.Column("upload_data_fileUploadID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_fileName", new TableInfo.Column("upload_data_fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_filePath", new TableInfo.Column("upload_data_filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_fileUri", new TableInfo.Column("upload_data_fileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_completedRatio", new TableInfo.Column("upload_data_completedRatio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_uploadStatus", new TableInfo.Column("upload_data_uploadStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_parentId", new TableInfo.Column("upload_data_parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_newName", new TableInfo.Column("upload_data_newName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_eventID", new TableInfo.Column("upload_data_eventID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_contentLength", new TableInfo.Column("upload_data_contentLength", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_contentType", new TableInfo.Column("upload_data_contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_updateExisting", new TableInfo.Column("upload_data_updateExisting", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_batchId", new TableInfo.Column("upload_data_batchId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_notificationUniqueId", new TableInfo.Column("upload_data_notificationUniqueId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_retryCount", new TableInfo.Column("upload_data_retryCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_externalUploadUrl", new TableInfo.Column("upload_data_externalUploadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_externalShareCookie", new TableInfo.Column("upload_data_externalShareCookie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_externalUploadAuditInfoUrl", new TableInfo.Column("upload_data_externalUploadAuditInfoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_externalUserId", new TableInfo.Column("upload_data_externalUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileTable.put("upload_data_externalGuestName", new TableInfo.Column("upload_data_externalGuestName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileTable = new TableInfo("file_table", _columnsFileTable, _foreignKeysFileTable, _indicesFileTable);
        final TableInfo _existingFileTable = TableInfo.read(db, "file_table");
        if (!_infoFileTable.equals(_existingFileTable)) {
          return new RoomOpenHelper.ValidationResult(false, "file_table(com.zoho.workdrive.webservice.data.model.FileInfo).\n"
                  + " Expected:\n" + _infoFileTable + "\n"
                  + " Found:\n" + _existingFileTable);
        }
        final HashMap<String, TableInfo.Column> _columnsLabelTable = new HashMap<String, TableInfo.Column>(11);
        _columnsLabelTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("relationships", new TableInfo.Column("relationships", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("links", new TableInfo.Column("links", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("labelId", new TableInfo.Column("labelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("labelType", new TableInfo.Column("labelType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("teamId", new TableInfo.Column("teamId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLabelTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLabelTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLabelTable = new TableInfo("label_table", _columnsLabelTable, _foreignKeysLabelTable, _indicesLabelTable);
        final TableInfo _existingLabelTable = TableInfo.read(db, "label_table");
        if (!_infoLabelTable.equals(_existingLabelTable)) {
          return new RoomOpenHelper.ValidationResult(false, "label_table(com.zoho.workdrive.webservice.data.model.Label).\n"
                  + " Expected:\n" + _infoLabelTable + "\n"
                  + " Found:\n" + _existingLabelTable);
        }
        final HashMap<String, TableInfo.Column> _columnsTaskTable = new HashMap<String, TableInfo.Column>(13);
        _columnsTaskTable.put("tempResId", new TableInfo.Column("tempResId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTable.put("isPasswordProtected", new TableInfo.Column("isPasswordProtected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTable.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTable.put("isDeveloperFile", new TableInfo.Column("isDeveloperFile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTable.put("previewStatus", new TableInfo.Column("previewStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTable.put("printUrl", new TableInfo.Column("printUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTable.put("fileSize", new TableInfo.Column("fileSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTable.put("previewDataUrl", new TableInfo.Column("previewDataUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTable.put("previewUrl", new TableInfo.Column("previewUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTable.put("fileSizeBytes", new TableInfo.Column("fileSizeBytes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTable.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTable.put("conversionSizeLimit", new TableInfo.Column("conversionSizeLimit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskTable = new TableInfo("task_table", _columnsTaskTable, _foreignKeysTaskTable, _indicesTaskTable);
        final TableInfo _existingTaskTable = TableInfo.read(db, "task_table");
        if (!_infoTaskTable.equals(_existingTaskTable)) {
          return new RoomOpenHelper.ValidationResult(false, "task_table(com.zoho.workdrive.webservice.data.model.PreviewInfo).\n"
                  + " Expected:\n" + _infoTaskTable + "\n"
                  + " Found:\n" + _existingTaskTable);
        }
        final HashMap<String, TableInfo.Column> _columnsContactTable = new HashMap<String, TableInfo.Column>(11);
        _columnsContactTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("orgUserId", new TableInfo.Column("orgUserId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("emailValue", new TableInfo.Column("emailValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("entityId", new TableInfo.Column("entityId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("contactType", new TableInfo.Column("contactType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("isFrequent", new TableInfo.Column("isFrequent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactTable = new TableInfo("contact_table", _columnsContactTable, _foreignKeysContactTable, _indicesContactTable);
        final TableInfo _existingContactTable = TableInfo.read(db, "contact_table");
        if (!_infoContactTable.equals(_existingContactTable)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_table(com.zoho.workdrive.webservice.data.model.Contact).\n"
                  + " Expected:\n" + _infoContactTable + "\n"
                  + " Found:\n" + _existingContactTable);
        }
        final HashMap<String, TableInfo.Column> _columnsRemoteKeys = new HashMap<String, TableInfo.Column>(3);
        _columnsRemoteKeys.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteKeys.put("lastLoadedCount", new TableInfo.Column("lastLoadedCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteKeys.put("nextIndex", new TableInfo.Column("nextIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemoteKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRemoteKeys = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemoteKeys = new TableInfo("remote_keys", _columnsRemoteKeys, _foreignKeysRemoteKeys, _indicesRemoteKeys);
        final TableInfo _existingRemoteKeys = TableInfo.read(db, "remote_keys");
        if (!_infoRemoteKeys.equals(_existingRemoteKeys)) {
          return new RoomOpenHelper.ValidationResult(false, "remote_keys(com.zoho.workdrive.webservice.data.RemoteKeys).\n"
                  + " Expected:\n" + _infoRemoteKeys + "\n"
                  + " Found:\n" + _existingRemoteKeys);
        }
        final HashMap<String, TableInfo.Column> _columnsNotificationTable = new HashMap<String, TableInfo.Column>(7);
        _columnsNotificationTable.put("notificationId", new TableInfo.Column("notificationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("teamId", new TableInfo.Column("teamId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("messageKey", new TableInfo.Column("messageKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("messageParams", new TableInfo.Column("messageParams", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("eventBy", new TableInfo.Column("eventBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("notificationStatus", new TableInfo.Column("notificationStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("actionTimeInMillisecond", new TableInfo.Column("actionTimeInMillisecond", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationTable = new TableInfo("notification_table", _columnsNotificationTable, _foreignKeysNotificationTable, _indicesNotificationTable);
        final TableInfo _existingNotificationTable = TableInfo.read(db, "notification_table");
        if (!_infoNotificationTable.equals(_existingNotificationTable)) {
          return new RoomOpenHelper.ValidationResult(false, "notification_table(com.zoho.workdrive.webservice.data.model.Notification).\n"
                  + " Expected:\n" + _infoNotificationTable + "\n"
                  + " Found:\n" + _existingNotificationTable);
        }
        final HashMap<String, TableInfo.Column> _columnsNotificationEvent = new HashMap<String, TableInfo.Column>(10);
        _columnsNotificationEvent.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("notificationId", new TableInfo.Column("notificationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("eventID", new TableInfo.Column("eventID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("resourceID", new TableInfo.Column("resourceID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("parentID", new TableInfo.Column("parentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("resourceType", new TableInfo.Column("resourceType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("visited", new TableInfo.Column("visited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("eventInfo", new TableInfo.Column("eventInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("resourceName", new TableInfo.Column("resourceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEvent.put("eventBy", new TableInfo.Column("eventBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationEvent = new TableInfo("notification_event", _columnsNotificationEvent, _foreignKeysNotificationEvent, _indicesNotificationEvent);
        final TableInfo _existingNotificationEvent = TableInfo.read(db, "notification_event");
        if (!_infoNotificationEvent.equals(_existingNotificationEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "notification_event(com.zoho.workdrive.webservice.data.model.NotificationEvent).\n"
                  + " Expected:\n" + _infoNotificationEvent + "\n"
                  + " Found:\n" + _existingNotificationEvent);
        }
        final HashMap<String, TableInfo.Column> _columnsCommentTable = new HashMap<String, TableInfo.Column>(17);
        _columnsCommentTable.put("commentID", new TableInfo.Column("commentID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("parentCommentID", new TableInfo.Column("parentCommentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("commentHTML", new TableInfo.Column("commentHTML", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("commentedBy", new TableInfo.Column("commentedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("commentedByZuid", new TableInfo.Column("commentedByZuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("commentedEmailID", new TableInfo.Column("commentedEmailID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("createdTimeInMillis", new TableInfo.Column("createdTimeInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("resolved", new TableInfo.Column("resolved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("annotations", new TableInfo.Column("annotations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("canDeleteComment", new TableInfo.Column("canDeleteComment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("canReplytoComment", new TableInfo.Column("canReplytoComment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("canResolveComment", new TableInfo.Column("canResolveComment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("modifiedTimeInMillis", new TableInfo.Column("modifiedTimeInMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("contactsURL", new TableInfo.Column("contactsURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentTable.put("linkWithOutHost", new TableInfo.Column("linkWithOutHost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommentTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommentTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommentTable = new TableInfo("comment_table", _columnsCommentTable, _foreignKeysCommentTable, _indicesCommentTable);
        final TableInfo _existingCommentTable = TableInfo.read(db, "comment_table");
        if (!_infoCommentTable.equals(_existingCommentTable)) {
          return new RoomOpenHelper.ValidationResult(false, "comment_table(com.zoho.workdrive.webservice.data.model.Comment).\n"
                  + " Expected:\n" + _infoCommentTable + "\n"
                  + " Found:\n" + _existingCommentTable);
        }
        final HashMap<String, TableInfo.Column> _columnsFileAnnotationsTable = new HashMap<String, TableInfo.Column>(10);
        _columnsFileAnnotationsTable.put("commentId", new TableInfo.Column("commentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotationsTable.put("refId", new TableInfo.Column("refId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotationsTable.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotationsTable.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotationsTable.put("fileType", new TableInfo.Column("fileType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotationsTable.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotationsTable.put("x", new TableInfo.Column("x", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotationsTable.put("y", new TableInfo.Column("y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotationsTable.put("width", new TableInfo.Column("width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileAnnotationsTable.put("height", new TableInfo.Column("height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileAnnotationsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileAnnotationsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileAnnotationsTable = new TableInfo("file_annotations_table", _columnsFileAnnotationsTable, _foreignKeysFileAnnotationsTable, _indicesFileAnnotationsTable);
        final TableInfo _existingFileAnnotationsTable = TableInfo.read(db, "file_annotations_table");
        if (!_infoFileAnnotationsTable.equals(_existingFileAnnotationsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "file_annotations_table(com.zoho.workdrive.webservice.data.model.FileAnnotation).\n"
                  + " Expected:\n" + _infoFileAnnotationsTable + "\n"
                  + " Found:\n" + _existingFileAnnotationsTable);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupMemberTable = new HashMap<String, TableInfo.Column>(9);
        _columnsGroupMemberTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMemberTable.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMemberTable.put("groupMemberID", new TableInfo.Column("groupMemberID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMemberTable.put("zuid", new TableInfo.Column("zuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMemberTable.put("memberZuid", new TableInfo.Column("memberZuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMemberTable.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMemberTable.put("emailID", new TableInfo.Column("emailID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMemberTable.put("roleID", new TableInfo.Column("roleID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMemberTable.put("isGroupSuggestion", new TableInfo.Column("isGroupSuggestion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMemberTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupMemberTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupMemberTable = new TableInfo("group_member_table", _columnsGroupMemberTable, _foreignKeysGroupMemberTable, _indicesGroupMemberTable);
        final TableInfo _existingGroupMemberTable = TableInfo.read(db, "group_member_table");
        if (!_infoGroupMemberTable.equals(_existingGroupMemberTable)) {
          return new RoomOpenHelper.ValidationResult(false, "group_member_table(com.zoho.workdrive.webservice.data.model.GroupMember).\n"
                  + " Expected:\n" + _infoGroupMemberTable + "\n"
                  + " Found:\n" + _existingGroupMemberTable);
        }
        final HashMap<String, TableInfo.Column> _columnsFileEvents = new HashMap<String, TableInfo.Column>(4);
        _columnsFileEvents.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileEvents.put("openedTime", new TableInfo.Column("openedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileEvents.put("actionStatus", new TableInfo.Column("actionStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileEvents.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileEvents = new TableInfo("file_events", _columnsFileEvents, _foreignKeysFileEvents, _indicesFileEvents);
        final TableInfo _existingFileEvents = TableInfo.read(db, "file_events");
        if (!_infoFileEvents.equals(_existingFileEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "file_events(com.zoho.workdrive.webservice.data.model.Events).\n"
                  + " Expected:\n" + _infoFileEvents + "\n"
                  + " Found:\n" + _existingFileEvents);
        }
        final HashMap<String, TableInfo.Column> _columnsParentTable = new HashMap<String, TableInfo.Column>(2);
        _columnsParentTable.put("batchId", new TableInfo.Column("batchId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParentTable.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParentTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParentTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParentTable = new TableInfo("parent_table", _columnsParentTable, _foreignKeysParentTable, _indicesParentTable);
        final TableInfo _existingParentTable = TableInfo.read(db, "parent_table");
        if (!_infoParentTable.equals(_existingParentTable)) {
          return new RoomOpenHelper.ValidationResult(false, "parent_table(com.zoho.workdrive.webservice.data.model.UploadBatch).\n"
                  + " Expected:\n" + _infoParentTable + "\n"
                  + " Found:\n" + _existingParentTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "95e86a9bd175801c321b73a46fb085e4", "687456af5d7fced7ea443e0637486da6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "file_table","label_table","task_table","contact_table","remote_keys","notification_table","notification_event","comment_table","file_annotations_table","group_member_table","file_events","parent_table");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `file_table`");
      _db.execSQL("DELETE FROM `label_table`");
      _db.execSQL("DELETE FROM `task_table`");
      _db.execSQL("DELETE FROM `contact_table`");
      _db.execSQL("DELETE FROM `remote_keys`");
      _db.execSQL("DELETE FROM `notification_table`");
      _db.execSQL("DELETE FROM `notification_event`");
      _db.execSQL("DELETE FROM `comment_table`");
      _db.execSQL("DELETE FROM `file_annotations_table`");
      _db.execSQL("DELETE FROM `group_member_table`");
      _db.execSQL("DELETE FROM `file_events`");
      _db.execSQL("DELETE FROM `parent_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FileDao.class, FileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfflineDao.class, OfflineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LabelDao.class, LabelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PreviewInfoDao.class, PreviewInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactDao.class, ContactDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RemoteKeysDao.class, RemoteKeysDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationEventDao.class, NotificationEventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupMembersDao.class, GroupMembersDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommentDao.class, CommentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FileAnnotationDao.class, FileAnnotationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventsDao.class, EventsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public FileDao fileDao() {
    if (_fileDao != null) {
      return _fileDao;
    } else {
      synchronized(this) {
        if(_fileDao == null) {
          _fileDao = new FileDao_Impl(this);
        }
        return _fileDao;
      }
    }
  }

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
}
