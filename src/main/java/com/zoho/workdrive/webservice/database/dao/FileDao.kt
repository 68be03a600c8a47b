/*
 * Reads and writes file_table rows for several listings: folder contents, favourites, labeled,
 * shared-with-me, recent, offline, trash and the upload queue. The listings are told apart only by
 * column flags such as status, uploadStatus, uploadItem, waitingForUpload, recentAction and
 * fileStatus. One row can therefore show in several listings, and a delete aimed at one listing
 * removes it from all of them. Each PagingSource here is tied to file_table, so writes through
 * this DAO make open pagers reload.
 */
package com.zoho.workdrive.webservice.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.zoho.workdrive.webservice.data.FileLabel
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo

@Dao
interface FileDao {

    /**
     * Returns every row with no filter, upload items and offline entries included.
     */
    @Query("Select * from file_table")
    fun getAllFilesList(): List<FileInfo>

    /**
     * Only rows at uploadStatus 3 count, so entries at 0 or 4, which getPendingUploadFiles reads,
     * stay out of the folder list.
     */
    @Query("Select * from file_table where pathContainer = :parentID and uploadStatus = 3")
    fun getFileList(parentID: String): List<FileInfo>

    /**
     * Example: limit 50, offset 100 skips the first 100 matches and returns up to the next 50.
     */
    @Query("Select * from file_table where pathContainer = :parentID and uploadStatus = 3 limit :limit offset :offset")
    fun getFileListWithLimit(parentID: String, limit: Int, offset: Int): List<FileInfo>

    /**
     * ifnull turns a null labelId into '', so rows with a null labelId and rows with an empty one
     * are both left out.
     */
    @Query("Select * from file_table where ifnull(labelId, '') != '' and status = 0 and isFile = 1 and waitingForUpload = 0")
    fun getLabeledFileList(): List<FileInfo>

    @Query("Select * from file_table where favourite = 1 and uploadStatus == 3")
    fun getFavouriteFilePagingList(): PagingSource<Int, FileData>

    /**
     * Room cannot tell which tables a runtime query reads, so observedEntities names file_table to
     * make the source invalidate when that table changes; the same holds for every RawQuery here.
     */
    @RawQuery(observedEntities = [FileInfo::class])
    fun getFavouriteFilePagingList(query: SupportSQLiteQuery): PagingSource<Int, FileData>

    @Query("Select * from file_table where ifnull(labelId, '') != '' and status == 0 and isFile = 1 and waitingForUpload != 1")
    fun getLabeledFilePagingList(): PagingSource<Int, FileData>

    @RawQuery(observedEntities = [FileInfo::class])
    fun getLabeledFilePagingList(query: SupportSQLiteQuery): PagingSource<Int, FileData>

    /**
     * Rows with status 2 are excluded, and so are rows with a null status, since NULL != 2 is not
     * true.
     */
    @Query("Select * from file_table where status != 2 and isSharedWorkspace = 1")
    fun getSharedWithMePagingList(): PagingSource<Int, FileData>

    @RawQuery(observedEntities = [FileInfo::class])
    fun getSharedWithMePagingList(query: SupportSQLiteQuery): PagingSource<Int, FileData>

    @Query("Select * from file_table where isSharedWorkspace = 1 and status != 2")
    fun getSharedWithMeList(): List<FileInfo>

    @Query("DELETE FROM file_table WHERE uploadItem = 1")
    suspend fun deleteUploadFileTypes()

    // Keeps the shared-with-me flag of files that are already stored
    @Transaction
    open suspend fun insertFileList(fileList: List<FileInfo>) {
        fileList.forEach {
            // Rows with an empty resourceId skip the lookup and keep whatever isSharedWithMe the
            // caller set.
            if (it.resourceId.isNotEmpty()) {
                val file = this.getFile(it.resourceId)
                if (file != null) {
                    // Example: the stored row has isSharedWithMe true and the incoming copy has
                    // false; the copy is set to true before it is inserted.
                    it.isSharedWithMe = file.isSharedWithMe
                }
            }
            // A stored row is replaced by the new copy.
            insertFile(it)
        }
    }

    /**
     * REPLACE deletes the conflicting row and inserts the new one, so a column the new object
     * leaves at its default loses the stored value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFile(file: FileInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(files: List<FileInfo>)

    /**
     * Removes every row in that container, including upload entries and offline rows stored there.
     */
    @Query("Delete from file_table where pathContainer = :parentID")
    suspend fun delete(parentID: String)

    @Query("Delete from file_table where associationOrganisationId = :externalUserId and uploadStatus = 0")
    suspend fun deleteOtherUploadItemExternalUserId(externalUserId: String)

    /**
     * Unlike OfflineDao.deleteWithResId, this removes the row whatever its status.
     */
    @Query("Delete from file_table where resourceId = :resourceId")
    fun deleteWithResId(resourceId: String)

    @Delete
    fun delete(file: FileInfo)

    /**
     * An empty list expands to IN (), which matches nothing.
     */
    @Query("Delete from file_table where resourceId in (:resourceIds)")
    fun deleteWithResIds(resourceIds: List<String>)

    /**
     * Removes rows whose uploadId equals uploadId, plus rows whose uploadId is a batchId of a
     * parent_table row with that parentId; e.g. parent P with batches B1 and B2 clears rows tagged
     * P, B1 or B2.
     */
    @Query("Delete from file_table where uploadId in (select batchId from parent_table where parentId = :uploadId) or uploadId = :uploadId")
    fun deleteWithUploadId(uploadId: String)

    /**
     * Only favourites at uploadStatus 3 are removed, the same set getFavouriteFilePagingList
     * shows.
     */
    @Query("Delete from file_table where favourite = 1 and uploadStatus == 3")
    suspend fun deleteFavouriteFiles()

    @Query("Delete from file_table where recentAction = 1")
    suspend fun deleteRecentFiles()

    @Query("Delete from file_table where recentAction = 6 and uploadStatus = 3")
    suspend fun deleteSharedWithMeFiles()

    /**
     * Removes labeled rows at status 0 wherever else they are shown, for example a labeled
     * favourite.
     */
    @Query("Delete from file_table where ifnull(labelId, '') != '' AND status == 0")
    suspend fun deleteLabeledFiles()

    /**
     * Setting status 0 takes the row out of the status 1 queries such as getOfflineFiles but keeps
     * it stored.
     */
    @Query("Update file_table set status = 0 where resourceId = :resourceId")
    fun removeOffline(resourceId: String)

    @Query("Select * from file_table where status = 1 and parentResourceId = :resourceId")
    fun getOfflineFiles(resourceId: String): List<FileInfo>

    @Query("Select * from file_table where status = 1 and parentResourceId = :parentID")
    fun getPreviewableFilesList(parentID: String): List<FileInfo>

    @Query("Select * from file_table where resourceId = :resourceId")
    fun getFileWithId(resourceId: String): FileInfo?

    @Query("Update file_table set fileName = :name where resourceId = :resourceId")
    fun updateField(resourceId: String, name: String)

    /**
     * Null arguments write NULL into their columns rather than leaving them unchanged.
     */
    @Query("Update file_table set watch = :watch, notifybell = :notifybell, notifyemail = :notifyemail where resourceId = :resourceId")
    fun updateWatchPreference(resourceId: String, watch: Boolean?, notifybell: Boolean?, notifyemail: Boolean?)

    @Query("Update file_table set fileLabelList = :fileLabels, isFileLabeled = :isLabeled where resourceId = :resourceId")
    fun updateLabelField(resourceId: String, fileLabels: List<FileLabel>?, isLabeled: Boolean)

    /**
     * Updates the workspace's own row and every row whose workspaceId is that workspace; e.g.
     * workspace W holding F1 and F2 updates three rows.
     */
    @Query("Update file_table set isRead = :unread where resourceId = :workspaceId or resourceId in (select resourceId from file_table where workspaceId = :workspaceId)")
    fun updateWorkspaceAsRead(workspaceId: String, unread: Boolean)

    @Query("Update file_table set isRead = :unread where resourceId = :resourceId")
    fun updateFileAsRead(resourceId: String, unread: Boolean)

    @Update
    suspend fun updateFile(file: FileInfo)

    /**
     * Skips upload entries; the list variant below has no such check and also updates them.
     */
    @Query("Update file_table set favourite=:favourite where resourceId = :resourceId AND uploadItem = 0")
    fun updateFavouriteField(resourceId: String, favourite: Boolean)

    @Query("Update file_table set favourite=:favourite where resourceId in (:resourceId)")
    fun updateFavouriteListField(resourceId: List<String>, favourite: Boolean)

    /** Stores the server's status of the files (1 active, 51 trashed) in their rows. */
    @Query("Update file_table set fileStatus = :status where resourceId in (:resourceIds)")
    fun updateFileListStatus(resourceIds: List<String>, status: Int)

    /**
     * Writes all eight columns at once; pass the current value for any column that should stay,
     * since null writes NULL.
     */
    @Query("Update file_table set favourite=:offline, status=:offlineStatus, isOfflineParentFolder=:offlineParentFolder, path=:downloadPath, download=:downloadPercentage, downloadTimeInHr=:offlineTime, offlineRootParentId=:rootParentID, folderDownloadStatus=:folderDownloadStatus where resourceId = :resourceId")
    fun updateFavouriteField(
        resourceId: String, offline: Boolean?, offlineStatus: Int?, offlineParentFolder: Boolean?,
        downloadPath: String?, downloadPercentage: Int?, offlineTime: Long?,
        rootParentID: String?, folderDownloadStatus: String?
    )

    @Query("Select * from file_table where pathContainer = :parentID and isFile = 0 and fileName = :name and waitingForUpload != 1 limit 1")
    fun isFolderNameExists(name: String, parentID: String): Boolean

    /**
     * Empties the whole table, offline rows and upload queue included.
     */
    @Query("Delete from file_table")
    fun clearFiles()

    @Query("Select * from file_table where parentResourceId = :parentId AND uploadItem = 1")
    suspend fun getPendingUploads(parentId: String): List<FileInfo>

    @Query("Select * from file_table where status = 1 AND waitingForUpload = 0")
    suspend fun getPendingOfflineFiles(): List<FileInfo>

    @Query("Select * from file_table where uploadItem = 1")
    suspend fun getUploadFiles(): List<FileInfo>

    @Query("DELETE FROM file_table WHERE parentResourceId = :parentID AND uploadItem = 1")
    suspend fun deleteUploads(parentID: String)

    @Query("Select fileName from file_table where resourceId = :resourceId")
    fun getFileName(resourceId: String): String

    @Query("update file_table set uploadStatus = :uploadStatus, uploadPercentage = :completedRatio where uploadId = :uploadId")
    fun updateUploadProgress(uploadId: String, completedRatio: Int, uploadStatus: Int)

    @Query("update file_table set uploadStatus = :uploadStatus, uploadPercentage = :completedRatio, selectedSortOption = :retryCount where uploadId = :uploadId")
    fun updateUploadProgress(uploadId: String, completedRatio: Int, uploadStatus: Int, retryCount: Int)

    /**
     * Picks the rows of one batch at uploadStatus 0 or 4, in ascending id order.
     */
    @Query("Select * from file_table where uploadStatus in (0,4) and upload_data_batchId = :batchId ORDER BY id ASC")
    suspend fun getPendingUploadFiles(batchId: String): List<FileInfo>

    /**
     * Moves every row from currentUploadId to newUploadId; a null currentUploadId matches no row.
     */
    @Query("UPDATE file_table set uploadId = :newUploadId where uploadId = :currentUploadId")
    fun updateParentUploadStatus(currentUploadId: String?, newUploadId: String?)

    /**
     * Skips rows already at uploadStatus; rows with a null uploadStatus also fail the != test and
     * stay unchanged.
     */
    @Query("UPDATE file_table set uploadStatus = :uploadStatus where pathContainer = :parentId AND uploadStatus != :uploadStatus")
    fun updateParentUploadStatus(parentId: String?, uploadStatus: Int)

    @RawQuery(observedEntities = [FileInfo::class])
    fun getFilePagingList(query: SupportSQLiteQuery): PagingSource<Int, FileData>

    @Transaction
    @Query(
        "SELECT * FROM file_table" +
                " WHERE ifnull(parentResourceId, pathContainer) = :parentID" +
                " AND waitingForUpload = 0 AND status = 0"
    )
    /**
     * ifnull falls back to pathContainer when parentResourceId is null: a row with no
     * parentResourceId and pathContainer P is listed for P.
     */
    fun getFilePagingList(parentID: String): PagingSource<Int, FileData>

    @Transaction
    @Query(
        "SELECT * FROM file_table" +
                " WHERE ifnull(parentResourceId, pathContainer) = :parentID" +
                " AND (waitingForUpload = 1 OR uploadStatus = 3) AND isFile = 0"
    )
    /**
     * Lists only folders (isFile 0) that are either waiting for upload or at uploadStatus 3, with
     * no status filter.
     */
    fun getFilePagedList(parentID: String): PagingSource<Int, FileData>

    @Query(
        "SELECT * FROM file_table" +
                " WHERE (waitingForUpload = 1 OR uploadStatus = 3)" +
                " AND offlineRootParentId = :parentID AND folderDownloadStatus == 'isPending'" +
                " AND uploadItem = 0"
    )
    /**
     * Returns rows under offline root parentID whose folderDownloadStatus is still isPending,
     * upload entries excluded.
     */
    fun getPagerFileList(parentID: String): List<FileInfo>

    @Transaction
    @Query(
        "SELECT * FROM file_table" +
                " WHERE uploadItem = 0 AND path != ''" +
                " AND (:organisationId = '' OR associationOrganisationID = :organisationId)" +
                " AND (folderDownloadStatus == 'isSuccess' OR (status = 1 AND folderRootPathContainer = 'isRoot'))"
    )
    /**
     * An empty organisationId drops the organisation filter; rows need a non-empty path and either
     * folderDownloadStatus isSuccess or status 1 with folderRootPathContainer isRoot.
     */
    fun getOfflineFilePagingList(organisationId: String): PagingSource<Int, FileData>

    @Query(
        "SELECT * FROM file_table" +
                " WHERE status = 0 AND workspaceId = :libraryId AND favouriteModifiedTime >= lastReadTime" +
                " AND lastReadTime > 0 AND modifiedTime > favouriteModifiedTime"
    )
    /**
     * Example: lastReadTime 100, favouriteModifiedTime 150 and modifiedTime 200 pass; lastReadTime
     * 0, or modifiedTime 150, fails.
     */
    fun getUnReadFilesPagingList(libraryId: String): PagingSource<Int, FileData>

    @Transaction
    @Query(
        "SELECT * FROM file_table" +
                " WHERE isSharedWorkspace = 1 AND status != 2 AND (waitingForUpload = 1 OR uploadStatus = 3)" +
                " ORDER BY downloadTimeInHr DESC"
    )
    fun getSharedWithMePagerFileList(): List<FileInfo>

    @Transaction
    @Query(
        "SELECT * FROM file_table" +
                " WHERE recentAction != 0" +
                " AND (waitingForUpload = 1 OR uploadStatus = 3) AND downloadTimeInHr = 1" +
                " ORDER BY recentViewedTime DESC LIMIT 20"
    )
    /**
     * LIMIT 20 caps the source at twenty rows however far the pager scrolls.
     */
    fun getRecentFilePagingList(): PagingSource<Int, FileData>

    @RawQuery(observedEntities = [FileInfo::class])
    fun getRecentFilePagingList(query: SupportSQLiteQuery): PagingSource<Int, FileData>

    @Transaction
    @Query(
        "SELECT * FROM file_table" +
                " WHERE recentAction = 0" +
                " AND isSharedWorkspace = 0" +
                " AND recentViewedTime > 0" +
                " ORDER BY recentViewedTime DESC LIMIT 20"
    )
    /**
     * Unlike getRecentFilePagingList, this needs recentAction 0 and a positive recentViewedTime,
     * skips shared workspaces and pages FileInfo rather than FileData.
     */
    fun getRecentFilePagingListWithRecentAction(): PagingSource<Int, FileInfo>

    @Query(
        "SELECT * FROM file_table" +
                " WHERE status == 1 AND associationOrganisationId = :organisationId" +
                " AND (folderDownloadStatus == 'isPending' OR folderDownloadStatus == 'isFailed')" +
                " AND uploadItem = 0" +
                " ORDER BY downloadTimeInHr"
    )
    suspend fun getOfflineFileDataListWithOrgId(organisationId: String): List<FileData>

    @Query(
        "SELECT * FROM file_table" +
                " WHERE (waitingForUpload = 1 OR uploadStatus = 3)" +
                " AND pathContainer = :parentID"
    )
    fun getFileDataList(parentID: String): List<FileData>

    @RawQuery(observedEntities = [FileInfo::class])
    fun getFileDataList(query: SupportSQLiteQuery): List<FileData>

    @Query("SELECT * FROM file_table WHERE resourceId = :resourceId")
    suspend fun getFile(resourceId: String): FileInfo?

    @Transaction
    @Query(
        "SELECT * FROM file_table" +
                " WHERE pathContainer = :parentID AND uploadStatus = 3 AND fileStatus = 51"
    )
    /**
     * Picks rows whose fileStatus is 51, a value updateFileListStatus can write; only rows at
     * uploadStatus 3 in the folder appear.
     */
    fun getTrashFilePagingList(parentID: String): PagingSource<Int, FileData>

    @Query("Select * from file_table where resourceId = :resourceId")
    suspend fun getFileData(resourceId: String): FileData?

    @Query(
        "SELECT * FROM file_table " +
                "WHERE associationOrganisationId = :externalUserId " +
                "AND uploadItem = 1 " +
                "AND NOT waitingForUpload " +
                "AND status = 0 " +
                "AND uploadStatus = 0 AND uploadPercentage != -1"
    )
    /**
     * With no ORDER BY or LIMIT, Room returns the first matching row SQLite yields, or null when
     * none match; NOT waitingForUpload keeps only rows where that flag is 0.
     */
    suspend fun getFirstUploadItemOfExternalUserId(externalUserId: String): FileInfo?

    @Query("Select * from file_table where uploadItem = 1 AND status = 0 limit 1")
    suspend fun getFirstUploadItem(): FileInfo?

    @Query("Select * from file_table where uploadId = :batchId and uploadItem = 1 limit 1")
    suspend fun getFirstUploadItemOfBatch(batchId: String): FileInfo?
}
