/*
 * Defines the SDK's single Room database and the raw SQLite objects it depends on beyond Room's
 * entities. Callers get it through the companion's invoke(), which builds it once, on first use,
 * from the SDK's stored context, and returns the same instance after that. Each time the file is
 * opened, a callback creates the offline_file table, replaces any table named file with a view
 * over file_table, and installs six triggers that keep folder rows' child counts and statuses in
 * step with their children's rows. A version-11 file is upgraded by MIGRATION_11_12; files at
 * versions 1 to 10 are wiped and rebuilt.
 */
package com.zoho.workdrive.webservice.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zoho.workdrive.webservice.WorkDriveSdk
import com.zoho.workdrive.webservice.data.RemoteKeys
import com.zoho.workdrive.webservice.data.model.Comment
import com.zoho.workdrive.webservice.data.model.Contact
import com.zoho.workdrive.webservice.data.model.Events
import com.zoho.workdrive.webservice.data.model.FileAnnotation
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.GroupMember
import com.zoho.workdrive.webservice.data.model.Label
import com.zoho.workdrive.webservice.data.model.Notification
import com.zoho.workdrive.webservice.data.model.NotificationEvent
import com.zoho.workdrive.webservice.data.model.PreviewInfo
import com.zoho.workdrive.webservice.data.model.UploadBatch
import com.zoho.workdrive.webservice.database.dao.CommentDao
import com.zoho.workdrive.webservice.database.dao.ContactDao
import com.zoho.workdrive.webservice.database.dao.EventsDao
import com.zoho.workdrive.webservice.database.dao.FileAnnotationDao
import com.zoho.workdrive.webservice.database.dao.FileDao
import com.zoho.workdrive.webservice.database.dao.GroupMembersDao
import com.zoho.workdrive.webservice.database.dao.LabelDao
import com.zoho.workdrive.webservice.database.dao.NotificationDao
import com.zoho.workdrive.webservice.database.dao.NotificationEventDao
import com.zoho.workdrive.webservice.database.dao.OfflineDao
import com.zoho.workdrive.webservice.database.dao.PreviewInfoDao
import com.zoho.workdrive.webservice.database.dao.RemoteKeysDao

/**
 * Room creates and validates one table for each listed entity. When an entity changes, the version
 * must be raised and a Migration from the previous version added; otherwise Room refuses to open
 * older files. The offline_file table and the file view are not in this list, so Room neither
 * creates nor checks them; onOpen builds them by hand.
 */
@Database(
    entities = [
        FileInfo::class,
        Label::class,
        PreviewInfo::class,
        Contact::class,
        RemoteKeys::class,
        Notification::class,
        NotificationEvent::class,
        Comment::class,
        FileAnnotation::class,
        GroupMember::class,
        Events::class,
        UploadBatch::class
    ], version = 12)
/**
 * Because the annotation is at database level, the converter methods apply to every entity and DAO
 * here.
 */
@TypeConverters(Converter::class)
abstract class WorkDriveDatabase protected constructor() : RoomDatabase() {

    /**
     * Room generates the bodies of these accessors. Each DAO it returns runs its queries against
     * this database instance.
     */
    abstract fun fileDao(): FileDao
    abstract fun offlineDao(): OfflineDao
    abstract fun labelDao(): LabelDao
    abstract fun previewInfoDao(): PreviewInfoDao
    abstract fun contactDao(): ContactDao
    abstract fun remoteKeysDao(): RemoteKeysDao
    abstract fun notificationDao(): NotificationDao
    abstract fun notificationEventDao(): NotificationEventDao
    abstract fun groupMembersDao(): GroupMembersDao

    abstract fun commentDao(): CommentDao

    /**
     * The FileAnnotation table behind this DAO is also created by hand in MIGRATION_11_12, so the
     * two definitions must stay identical.
     */
    abstract fun fileAnnotationDao(): FileAnnotationDao

    abstract fun eventsDao(): EventsDao

    /**
     * Holds the process-wide instance and the raw SQL that buildDatabase runs each time the
     * database opens.
     */
    companion object {
        /**
         * Volatile makes the write in invoke() visible to the unlocked read at the start of
         * invoke(). Without it, another thread could see a stale null or a reference published too
         * early.
         */
        @Volatile
        private var instance: WorkDriveDatabase? = null
        /**
         * A private monitor, so no outside code can lock on it and stall construction.
         */
        private val LOCK = Any()

        /**
         * As an operator, this lets callers write WorkDriveDatabase() even though the constructor
         * is protected. Once the instance exists, every call returns it without taking the lock.
         */
        operator fun invoke(): WorkDriveDatabase {
            // Reads the volatile field once, so the check and the return use the same value.
            val tempInstance = instance
            if (tempInstance != null) {
                return tempInstance
            }
            // Two threads can both see null above. The first to enter the lock builds the
            // database; the second then finds instance set and returns it. So only one database is
            // built.
            synchronized(LOCK) {
                val tempInstance2 = instance
                if (tempInstance2 != null) {
                    return tempInstance2
                }
                // The context comes from WorkDriveSdk.zWOAuthHelper, so it must be able to supply
                // one before the first call here.
                val builddbInstance =
                    buildDatabase(WorkDriveSdk.zWOAuthHelper.getContext())
                // Assigned only after buildDatabase returns, so other threads never see a
                // half-built object.
                instance = builddbInstance
                return builddbInstance
            }
        }

        /**
         * Runs after an offline_file row's child counts change and recomputes that same row's
         * offline_status, taking files plus folders as the total. Example with 3 files and 1
         * folder: downloaded 4 and failed 0 gives 4; downloaded 3 and failed 1 gives 6; downloaded
         * 2 and failed 1 gives 7, which stays until every child is counted. The status change made
         * here is itself an update on offline_file, so whether the status triggers below react to
         * it depends on SQLite's trigger-recursion setting.
         */
        const val OFFLINE_PARENT_STATUS_UPDATE_TRIGGER =
            "CREATE TRIGGER IF NOT EXISTS offline_parent_status_update AFTER UPDATE ON offline_file " +
                    "WHEN (new.child_downloaded_count != old.child_downloaded_count OR new.child_download_failed_count != old.child_download_failed_count) BEGIN " +
                    "UPDATE offline_file SET offline_status = CASE " +
                    "WHEN (new.child_download_failed_count = 0 AND new.child_downloaded_count = (new.offline_file_filesCount + new.offline_file_foldersCount)) THEN 4 " +// completed
                    "WHEN (new.child_download_failed_count != 0 AND (new.child_downloaded_count + new.child_download_failed_count) = (new.offline_file_filesCount + new.offline_file_foldersCount)) THEN 6 " +
                    "ELSE 7 " +
                    "END " +
                    "WHERE resource_id = new.resource_id;" +
                    "END"

        /**
         * Passes a change in a row's child counts up to its parent row. It skips the row when
         * resource_id equals root_parent_id; if root_parent_id is NULL the comparison is NULL, so
         * it does not fire either. The parent's downloaded count moves by the same difference, and
         * each failed-count case also works out to the parent's value plus (new minus old).
         * Example: child downloaded 2 to 3 with the parent at 5 gives 6; child failed 2 to 0 with
         * the parent at 3 gives 1. If parent_id is NULL or matches no row, nothing changes.
         */
        const val OFFLINE_PARENT_COUNT_UPDATE_TRIGGER =
            "CREATE TRIGGER IF NOT EXISTS offline_parent_count_update AFTER UPDATE ON offline_file " +
                    "WHEN (new.child_downloaded_count != old.child_downloaded_count OR new.child_download_failed_count != old.child_download_failed_count) AND old.resource_id != new.root_parent_id BEGIN " +
                    "UPDATE offline_file " +
                    "SET child_downloaded_count = (SELECT child_downloaded_count FROM offline_file WHERE resource_id = new.parent_id) + ((new.child_downloaded_count - old.child_downloaded_count)), " +
                    "child_download_failed_count = CASE " +
                    "WHEN new.child_download_failed_count = 0 THEN (SELECT child_download_failed_count FROM offline_file WHERE resource_id = new.parent_id) - old.child_download_failed_count " +
                    "WHEN old.child_download_failed_count < new.child_download_failed_count THEN (SELECT child_download_failed_count FROM offline_file WHERE resource_id = new.parent_id) + (new.child_download_failed_count - old.child_download_failed_count) " +
                    "WHEN old.child_download_failed_count > new.child_download_failed_count THEN (SELECT child_download_failed_count FROM offline_file WHERE resource_id = new.parent_id) - (old.child_download_failed_count - new.child_download_failed_count) " +
                    "ELSE (SELECT child_download_failed_count FROM offline_file WHERE resource_id = new.parent_id) " +
                    "END " +
                    "WHERE resource_id = new.parent_id;" +
                    "END"

        /**
         * Fires when a row's status moves into 4 from any other value and adds one to its parent's
         * downloaded count. If the row was at 6, which the next trigger had added to the parent's
         * failed count, that count also drops: by 1 for a plain move, or by the row's old failed
         * count plus 1 when its new failed count is not zero. Example: a file going from 6 to 4
         * under a parent at downloaded 2, failed 1 leaves the parent at 3 and 0.
         */
        const val OFFLINE_DOWNLOAD_COUNT_FOR_FILE_UPDATE_TRIGGER =
            "CREATE TRIGGER IF NOT EXISTS offline_download_file_count_update AFTER UPDATE ON offline_file " +
                    "WHEN new.offline_status != old.offline_status AND old.offline_status != 4 AND new.offline_status = 4 BEGIN " +
                    "UPDATE offline_file " +
                    "SET child_downloaded_count = (SELECT child_downloaded_count FROM offline_file WHERE resource_id = new.parent_id) + 1, " +
                    "child_download_failed_count = " +
                    "CASE WHEN new.child_download_failed_count != 0 AND old.offline_status = 6 AND new.offline_status = 4 " +
                    "THEN ((SELECT child_download_failed_count FROM offline_file WHERE resource_id = new.parent_id) - (old.child_download_failed_count + 1)) " +
                    "WHEN old.offline_status = 6 AND new.offline_status = 4 THEN ((SELECT child_download_failed_count FROM offline_file WHERE resource_id = new.parent_id) - 1) " +
                    "ELSE (SELECT child_download_failed_count FROM offline_file WHERE resource_id = new.parent_id) " +
                    "END " +
                    "WHERE resource_id = new.parent_id;" +
                    "END"

        /**
         * Fires whenever a row's status changes to 6, from any value, and adds one to its parent's
         * failed count. For example, a parent at 0 goes to 1. Moves out of 6 are handled by the
         * 6-to-4 trigger above and the 6-to-7 trigger below, which take that one back off.
         */
        const val OFFLINE_FAILED_DOWNLOAD_COUNT_FOR_FILE_UPDATE_TRIGGER =
            "CREATE TRIGGER IF NOT EXISTS offline_failed_download_file_count_update AFTER UPDATE ON offline_file " +
                    "WHEN new.offline_status != old.offline_status AND new.offline_status = 6 BEGIN " +
                    "UPDATE offline_file " +
                    "SET child_download_failed_count = (SELECT child_download_failed_count FROM offline_file WHERE resource_id = new.parent_id) + 1 " +
                    "WHERE resource_id = new.parent_id;" +
                    "END"

        /**
         * Undoes the add made when a row reached 4: a row going from 4 to 7 takes one off its
         * parent's downloaded count, so 3 becomes 2.
         */
        const val OFFLINE_DOWNLOAD_COUNT_FOR_FILE_STATUS_COMPLETED_TO_RUNNING_UPDATE_TRIGGER =
            "CREATE TRIGGER IF NOT EXISTS offline_completed_to_running_file_count_update AFTER UPDATE ON offline_file " +
                    "WHEN new.offline_status != old.offline_status AND old.offline_status = 4 AND new.offline_status = 7 BEGIN " +
                    "UPDATE offline_file " +
                    "SET child_downloaded_count = (SELECT child_downloaded_count FROM offline_file WHERE resource_id = new.parent_id) - 1 " +
                    "WHERE resource_id = new.parent_id;" +
                    "END"

        /**
         * Undoes the add made when a row reached 6: a row going from 6 to 7 takes one off its
         * parent's failed count. Moves into 7 from any value other than 4 or 6 leave the parent's
         * counts untouched.
         */
        const val OFFLINE_DOWNLOAD_COUNT_FOR_FILE_STATUS_FAILED_TO_RUNNING_UPDATE_TRIGGER =
            "CREATE TRIGGER IF NOT EXISTS offline_failed_to_running_file_count_update AFTER UPDATE ON offline_file " +
                    "WHEN new.offline_status != old.offline_status AND old.offline_status = 6 AND new.offline_status = 7 BEGIN " +
                    "UPDATE offline_file " +
                    "SET child_download_failed_count = (SELECT child_download_failed_count FROM offline_file WHERE resource_id = new.parent_id) - 1 " +
                    "WHERE resource_id = new.parent_id;" +
                    "END"

        /**
         * The table the offline triggers keep their counts in: a folder's row and the rows of its
         * children, with the columns the triggers read and write. It is not one of Room's entities,
         * so it is created here, before the triggers that name it.
         */
        const val OFFLINE_FILE_TABLE =
            "CREATE TABLE IF NOT EXISTS offline_file (resource_id TEXT NOT NULL PRIMARY KEY, parent_id TEXT, " +
                    "root_parent_id TEXT, offline_status INTEGER, child_downloaded_count INTEGER NOT NULL DEFAULT 0, " +
                    "child_download_failed_count INTEGER NOT NULL DEFAULT 0, offline_file_filesCount INTEGER NOT NULL DEFAULT 0, " +
                    "offline_file_foldersCount INTEGER NOT NULL DEFAULT 0)"

        /**
         * FileDbHandler's list queries read `file` under its older column names; this view gives
         * Room's file_table those names (a folder's rows by parentResourceId, else pathContainer).
         */
        const val FILE_VIEW =
            "CREATE VIEW IF NOT EXISTS file AS SELECT *, ifnull(parentResourceId, pathContainer) AS parentId, " +
                    "fileType AS file_type, fileName AS name, upload_data_externalUploadUrl AS upload_data_external_upload_url, " +
                    "favourite AS favorite, isFileLabeled AS isLabeled, labelId AS filteredLabelId, workspaceId AS libraryId, " +
                    "NULL AS createdTimeInMillisecond, NULL AS sharedTimeInMillis, NULL AS sharedById FROM file_table"

        // Define migration from version 11 to 12
        private val MIGRATION_11_12 = object : Migration(11, 12) {
            // Room calls this when it opens a file still at version 11. SQLite's ALTER TABLE
            // cannot redefine existing columns, so the file table is rebuilt: create it under a
            // temporary name, drop the old one, then rename. No rows are copied across, so the new
            // table starts empty. Afterwards Room checks the FileAnnotation table against its
            // entity, so the columns, types, NOT NULL flags and the composite key here must match
            // that entity exactly, or opening fails.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Step 1: Create new table with updated schema
                database.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS `_new_file` (
                `resourceId` TEXT NOT NULL, 
                `type` TEXT, 
                `filteredLabelId` TEXT, 
                `offset` INTEGER, 
                `isLabeled` INTEGER, 
                `is_thumb_generated` INTEGER NOT NULL, 
                `modifiedByZuid` TEXT, 
                `isLocked` INTEGER, 
                `convEngineType` INTEGER, 
                `isPublished` INTEGER, 
                `file_type` TEXT, 
                `createdTimeI18` TEXT, 
                `collaboratorId` TEXT, 
                `modifiedTimeInMillisecond` INTEGER, 
                `userAccessTimeInMillisecond` INTEGER, 
                `openedTime` TEXT, 
                `statusChangeTime` TEXT, 
                `downloadUrl` TEXT, 
                `commentBadgeCount` INTEGER, 
                `createdTime` TEXT, 
                `lockStatus` INTEGER, 
                `isFolder` INTEGER, 
                `resourceType` INTEGER, 
                `isEmailInUpload` INTEGER, 
                `displayAttrName` TEXT, 
                `createdBy` TEXT, 
                `displayHtmlName` TEXT, 
                `fileLabel` TEXT, 
                `orgId` TEXT, 
                `parentId` TEXT, 
                `name` TEXT, 
                `statusChangeTimeInMillisecond` INTEGER, 
                `permalink` TEXT, 
                `favorite` INTEGER, 
                `newBadgeCount` INTEGER, 
                `status` INTEGER, 
                `modifiedTimeI18` TEXT, 
                `openedTimeI18` TEXT, 
                `extn` TEXT, 
                `statusChangeTimeI18` TEXT, 
                `description` TEXT, 
                `uploadedTimeInMillisecond` INTEGER, 
                `thumbnailUrl` TEXT, 
                `title` TEXT, 
                `modifiedTime` TEXT, 
                `libraryId` TEXT, 
                `iconClass` TEXT, 
                `createdTimeInMillisecond` INTEGER, 
                `owner` TEXT, 
                `creator` TEXT, 
                `uploadedTimeI18` TEXT, 
                `isExternalUpload` INTEGER, 
                `openedTimeInMillisecond` INTEGER, 
                `editBadgeCount` INTEGER, 
                `uploadedTime` TEXT, 
                `hasFolders` INTEGER, 
                `serviceType` TEXT, 
                `displayUrlName` TEXT, 
                `isUnread` INTEGER, 
                `modifiedBy` TEXT, 
                `recentAction` TEXT, 
                `isFillableResource` INTEGER, 
                `isAppAssociated` INTEGER, 
                `destinationId` TEXT, 
                `shortcut_link` TEXT, 
                `isUploadFile` INTEGER, 
                `size` TEXT, 
                `storageUsed` TEXT, 
                `filesCount` INTEGER, 
                `foldersCount` INTEGER, 
                `sizeInBytes` INTEGER, 
                `storageUsedInBytes` INTEGER, 
                `sourceFileType` INTEGER, 
                `canRead` INTEGER, 
                `canShare` INTEGER, 
                `canRemoveShare` INTEGER, 
                `canCreateFiles` INTEGER, 
                `canCreateComment` INTEGER, 
                `canReadComment` INTEGER, 
                `canDownload` INTEGER, 
                `canEmailAttach` INTEGER, 
                `canPublish` INTEGER, 
                `canCreateShortcut` INTEGER, 
                `canCreateTask` INTEGER, 
                `canShareSupport` INTEGER, 
                `canLabel` INTEGER, 
                `canCheckout` INTEGER, 
                `canCancelCheckout` INTEGER, 
                `canDiscardCheckout` INTEGER, 
                `canCheckIn` INTEGER, 
                `canMove` INTEGER, 
                `canZip` INTEGER, 
                `canCopy` INTEGER, 
                `canDelete` INTEGER, 
                `canEdit` INTEGER, 
                `canUploadFiles` INTEGER, 
                `canTrash` INTEGER, 
                `canTrashFiles` INTEGER, 
                `canRename` INTEGER, 
                `canRestore` INTEGER, 
                `canAddMember` INTEGER, 
                `canCreateWorkspace` INTEGER, 
                `canCreatePublicWorkspace` INTEGER, 
                `canCreateGroup` INTEGER, 
                `canListTeamFolders` INTEGER, 
                `canCreateTeamFolders` INTEGER, 
                `canBrowseTeamFolders` INTEGER, 
                `canInviteUserToTeam` INTEGER, 
                `canUseDesktopSync` INTEGER, 
                `canShareWithPasswordProtected` INTEGER, 
                `canShareLinkExternally` INTEGER, 
                `canViewFileActivity` INTEGER, 
                `canViewUnreadNotifications` INTEGER, 
                `canViewAdminDashboard` INTEGER, 
                `canViewAdminConsole` INTEGER, 
                `canDoCustomBranding` INTEGER, 
                `canViewFileAccessStats` INTEGER, 
                `canViewTeamFolderActivity` INTEGER, 
                `canEnableZohoDirectory` INTEGER, 
                `canDoAdminGovernance` INTEGER, 
                `canViewAuditReports` INTEGER, 
                `canViewZipPreview` INTEGER, 
                `canExtractZip` INTEGER, 
                `canLockFile` INTEGER, 
                `canDoSaml` INTEGER, 
                `canViewGroups` INTEGER, 
                `canShowPendingInvitationStats` INTEGER, 
                `canShowAdminChangeTfTypeSettings` INTEGER, 
                `canShowAdminDiscoverableTeam` INTEGER, 
                `canShowAdminTeamFolderTab` INTEGER, 
                `canCreateZip` INTEGER, 
                `canShowCustomFields` INTEGER, 
                `canShowWorkFlow` INTEGER, 
                `hasAppPermissionAlone` INTEGER, 
                `allowedStorage` INTEGER, 
                `maxFileSizeForUpload` INTEGER, 
                `maxFileSizeForUploadInBytes` INTEGER, 
                `displayMaxFileSizeForUpload` TEXT, 
                `watch` INTEGER, 
                `notifyemail` INTEGER, 
                `notifybell` INTEGER, 
                `files_view_prefsortBy` TEXT, 
                `files_view_prefsortOrder` TEXT, 
                `files_view_preffilteredBy` TEXT, 
                `files_view_preflayout` TEXT, 
                `view_prefsortBy` TEXT, 
                `view_prefsortOrder` TEXT, 
                `view_preffilteredBy` TEXT, 
                `view_preflayout` TEXT, 
                `upload_data_upload_id` TEXT, 
                `upload_data_file_name` TEXT, 
                `upload_data_file_path` TEXT, 
                `upload_data_file_uri` TEXT, 
                `upload_data_completed_ratio` INTEGER, 
                `upload_data_upload_status` INTEGER, 
                `upload_data_parent_id` TEXT, 
                `upload_data_new_name` TEXT, 
                `upload_data_event_id` TEXT, 
                `upload_data_content_length` TEXT, 
                `upload_data_content_type` TEXT, 
                `upload_data_update_existing` INTEGER, 
                `upload_data_batch_id` TEXT, 
                `upload_data_notification_uniqueId` INTEGER, 
                `upload_data_retry_count` INTEGER, 
                `upload_data_external_upload_url` TEXT, 
                `upload_data_external_share_cookie` TEXT, 
                `upload_data_external_upload_audit_info_url` TEXT, 
                `upload_data_external_user_id` TEXT, 
                `upload_data_external_guest_name` TEXT, 
                `privatespace_self` TEXT, 
                `privatespace_related` TEXT, 
                `teams_self` TEXT, 
                `teams_related` TEXT, 
                `devices_self` TEXT, 
                `devices_related` TEXT, 
                `records_self` TEXT, 
                `records_related` TEXT, 
                `enterprise_self` TEXT, 
                `enterprise_related` TEXT, 
                `libraries_self` TEXT, 
                `libraries_related` TEXT, 
                `favoritedfiles_self` TEXT, 
                `favoritedfiles_related` TEXT, 
                `groups_self` TEXT, 
                `groups_related` TEXT, 
                `recentfiles_self` TEXT, 
                `recentfiles_related` TEXT, 
                `license_self` TEXT, 
                `license_related` TEXT, 
                `recordsuggestions_self` TEXT, 
                `recordsuggestions_related` TEXT, 
                `organization_self` TEXT, 
                `organization_related` TEXT, 
                `collaborators_self` TEXT, 
                `collaborators_related` TEXT, 
                `unreadfiles_self` TEXT, 
                `unreadfiles_related` TEXT, 
                `notifications_self` TEXT, 
                `notifications_related` TEXT, 
                `contacts_self` TEXT, 
                `contacts_related` TEXT, 
                `apps_self` TEXT, 
                `apps_related` TEXT, 
                `folders_self` TEXT, 
                `folders_related` TEXT, 
                `workspaces_self` TEXT, 
                `workspaces_related` TEXT, 
                `users_self` TEXT, 
                `users_related` TEXT, 
                `events_self` TEXT, 
                `events_related` TEXT, 
                `currentuser_self` TEXT, 
                `currentuser_related` TEXT, 
                `settings_self` TEXT, 
                `settings_related` TEXT, 
                `deletedfiles_self` TEXT, 
                `deletedfiles_related` TEXT, 
                `incomingfiles_self` TEXT, 
                `incomingfiles_related` TEXT, 
                `files_self` TEXT, 
                `files_related` TEXT, 
                `links_self` TEXT, 
                `links_related` TEXT, 
                `trashedfiles_self` TEXT, 
                `trashedfiles_related` TEXT, 
                `incomingfolders_self` TEXT, 
                `incomingfolders_related` TEXT, 
                `copy_self` TEXT, 
                `copy_related` TEXT, 
                `outgoingfiles_self` TEXT, 
                `outgoingfiles_related` TEXT, 
                `unzip_self` TEXT, 
                `unzip_related` TEXT, 
                `accesschartdata_self` TEXT, 
                `accesschartdata_related` TEXT, 
                `resourceproperty_self` TEXT, 
                `resourceproperty_related` TEXT, 
                `shortcut_self` TEXT, 
                `shortcut_related` TEXT, 
                `importfile_self` TEXT, 
                `importfile_related` TEXT, 
                `previewzip_self` TEXT, 
                `previewzip_related` TEXT, 
                `tasks_self` TEXT, 
                `tasks_related` TEXT, 
                `custommetadata_self` TEXT, 
                `custommetadata_related` TEXT, 
                `comments_self` TEXT, 
                `comments_related` TEXT, 
                `previewinfo_self` TEXT, 
                `previewinfo_related` TEXT, 
                `publiclink_self` TEXT, 
                `publiclink_related` TEXT, 
                `parentfolders_self` TEXT, 
                `parentfolders_related` TEXT, 
                `versions_self` TEXT, 
                `versions_related` TEXT, 
                `supportshare_self` TEXT, 
                `supportshare_related` TEXT, 
                `timeline_self` TEXT, 
                `timeline_related` TEXT, 
                `accessdata_self` TEXT, 
                `accessdata_related` TEXT, 
                `breadcrumbs_self` TEXT, 
                `breadcrumbs_related` TEXT, 
                `entity_self` TEXT, 
                `entity_related` TEXT, 
                `statistics_self` TEXT, 
                `statistics_related` TEXT, 
                `appdata_self` TEXT, 
                `appdata_related` TEXT, 
                `permissions_self` TEXT, 
                `permissions_related` TEXT, 
                `saveastemplate_self` TEXT, 
                `saveastemplate_related` TEXT, 
                `submissions_self` TEXT, 
                `submissions_related` TEXT, 
                `self` TEXT, 
                `related` TEXT, 
                `isOffline` INTEGER, 
                `offlineStatus` INTEGER, 
                `isOfflineParentFolder` INTEGER,  
                `downloadPath` TEXT,
                `downloadPercentage` INTEGER,
                `offlineTime` INTEGER,
                `rootParentID` TEXT,
                `folderDownloadStatus` TEXT,
                `sharedBy` TEXT,
                `sharedTime` TEXT,
                `sharedTimeI18` TEXT,
                `sharedTimeInMillis` INTEGER,
                `sharedTo` TEXT,
                `sharedById` TEXT,
                PRIMARY KEY(`resourceId`)
            )
            """.trimIndent()
                )

                // Step 2: Drop old table
                database.execSQL("DROP TABLE `file`")

                // Step 3: Rename the new table to old table name
                database.execSQL("ALTER TABLE `_new_file` RENAME TO `file`")

                // Step 4: Create FileAnnotation table
                database.execSQL(
                    """
    CREATE TABLE IF NOT EXISTS `FileAnnotation` (
        `commentId` TEXT NOT NULL,
        `refId` INTEGER NOT NULL,
        `type` TEXT NOT NULL,
        `fileType` TEXT NOT NULL,
        `page` INTEGER NOT NULL,
        `x` REAL NOT NULL,
        `y` REAL NOT NULL,
        `width` REAL NOT NULL,
        `height` REAL NOT NULL,
        PRIMARY KEY(`commentId`, `refId`)
    )
    """.trimIndent()
                )
            }
        }

        /**
         * Drops file only when sqlite_master lists it as a table. After the view has been created
         * its type is 'view', so later opens leave it alone. The name has to be freed first
         * because CREATE VIEW IF NOT EXISTS does nothing while a table already holds it. This also
         * removes the table that MIGRATION_11_12 leaves under that name, along with any rows in
         * it.
         */
        private fun dropLegacyFileTable(db: SupportSQLiteDatabase) {
            // use closes the cursor even if DROP TABLE throws. moveToFirst is true only when the
            // query returned a row.
            db.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = 'file'").use {
                if (it.moveToFirst()) db.execSQL("DROP TABLE `file`")
            }
        }

        /**
         * Stores the database as work_drive_sdk.db; changing that name starts a new, empty
         * database. The builder registers the open callback and the 11-to-12 migration. It allows
         * queries on the main thread, which Room would otherwise reject, so callers can block the
         * UI thread. Files at versions 1 through 10 have no migration path, so Room deletes and
         * recreates them, losing their data.
         */
        private fun buildDatabase(context: Context) = Room.databaseBuilder(
            context,
            WorkDriveDatabase::class.java, "work_drive_sdk.db"
        )
            .addCallback(object : Callback() {
                // Runs on every open, including right after creation or migration, so every
                // statement here must be safe to repeat. The order matters: offline_file must
                // exist before any trigger that names it, and the legacy table must be dropped
                // before the view can take its name.
                override fun onOpen(db: SupportSQLiteDatabase) {
                    super.onOpen(db)
                    // Offline download bookkeeping triggers on offline_file
                    db.execSQL(OFFLINE_FILE_TABLE)
                    // Must run before FILE_VIEW; otherwise a leftover table keeps the view from
                    // ever being created.
                    dropLegacyFileTable(db)
                    db.execSQL(FILE_VIEW)
                    // Because these statements use IF NOT EXISTS, changing a trigger's SQL has no
                    // effect on a file that already has it. The old trigger has to be dropped, or
                    // given a new name, for the new text to be stored.
                    db.execSQL(OFFLINE_DOWNLOAD_COUNT_FOR_FILE_UPDATE_TRIGGER)
                    db.execSQL(OFFLINE_FAILED_DOWNLOAD_COUNT_FOR_FILE_UPDATE_TRIGGER)
                    db.execSQL(OFFLINE_PARENT_STATUS_UPDATE_TRIGGER)
                    db.execSQL(OFFLINE_PARENT_COUNT_UPDATE_TRIGGER)
                    db.execSQL(OFFLINE_DOWNLOAD_COUNT_FOR_FILE_STATUS_COMPLETED_TO_RUNNING_UPDATE_TRIGGER)
                    db.execSQL(OFFLINE_DOWNLOAD_COUNT_FOR_FILE_STATUS_FAILED_TO_RUNNING_UPDATE_TRIGGER)
                }

                // Runs only when the file is first created. All the hand-made objects come from
                // onOpen, which runs after this as well.
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                }
            })
            .addMigrations(
                MIGRATION_11_12
            )
            .allowMainThreadQueries()
            .fallbackToDestructiveMigrationFrom(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
            .build()
    }
}
