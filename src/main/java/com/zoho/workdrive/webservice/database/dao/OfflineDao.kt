/*
 * Tracks offline copies of files inside file_table itself, through the OfflineInfo partial entity
 * and the status columns, rather than in a table of their own. isOffline treats status 1 as
 * offline, and folder downloads are followed per root through offlineRootParentId and the text
 * column folderDownloadStatus, with values such as isPending, isBuilding and isSuccess. Because
 * these are file_table rows, the deletes here remove the file rows too.
 */
package com.zoho.workdrive.webservice.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.OfflineInfo

@Dao
interface OfflineDao {

    /**
     * The three overloads differ by parameters: this one writes path and status, the next writes
     * the size and count columns, and the third writes every OfflineInfo column.
     */
    @Query("Update file_table set path=:downloadPath, status=:status where resourceId = :resourceId")
    suspend fun updateOffline(resourceId: String, status: Int, downloadPath: String)

    @Query("Update file_table set size=:size, storageUsed=:storageUsed, filesCount=:filesCount, foldersCount=:foldersCount, sizeInBytes=:sizeInBytes, storageUsedInBytes=:storageUsedInBytes where resourceId = :resourceId")
    suspend fun updateOffline(
        resourceId: String, size: String, storageUsed: String, filesCount: Int,
        foldersCount: Int, sizeInBytes: Long, storageUsedInBytes: Long
    )

    /**
     * Only columns present in OfflineInfo are written, matched by primary key; a row that is not
     * stored stays absent.
     */
    @Update(entity = FileInfo::class)
    suspend fun updateOffline(offline: OfflineInfo)

    @Query("Delete from file_table where status = 1 and parentResourceId = :rootParentId and waitingForUpload = 0")
    suspend fun deleteOffline(rootParentId: String)

    /**
     * Only rows at status 0 that are not waiting for upload are removed, so offline copies
     * survive.
     */
    @Query("Delete from file_table where resourceId = :resourceId AND status = 0 AND waitingForUpload = 0")
    suspend fun deleteWithResId(resourceId: String)

    @Query("Delete from file_table where resourceId in (:resourceIds)")
    suspend fun deleteWithResIds(resourceIds: List<String>)

    @Delete(entity = FileInfo::class)
    suspend fun delete(offline: OfflineInfo)

    /**
     * The newest entry wins. The entry shares the file's row, so an existing row is updated (its
     * file columns kept) rather than replaced.
     */
    @Upsert(entity = FileInfo::class)
    suspend fun insertOffline(offline: OfflineInfo)

    /**
     * Each entry is upserted on its own with no enclosing transaction, so entries before a failing
     * one stay written.
     */
    suspend fun insertOfflineList(offlineInfoList: List<OfflineInfo>) {
        offlineInfoList.forEach {
            try {
                this.insertOffline(it)
            } catch (exception: Exception) {
                // a failed entry does not stop the rest of the list
            }
        }
    }

    @Query("Update file_table set status = :status where resourceId = :resourceId")
    suspend fun updateOfflineStatus(resourceId: String?, status: Int)

    /**
     * A null isOfflineParentFolder counts as true here, as in the other queries on a root.
     */
    @Query("Update file_table set status = :status where (isOfflineParentFolder = 1 OR isOfflineParentFolder is null) AND offlineRootParentId = :rootParentId AND (folderDownloadStatus = 'isPending' OR folderDownloadStatus = 'isBuilding')")
    suspend fun updateOfflineFileStatus(rootParentId: String?, status: Int)

    /**
     * Example: fromStatus 2 and status 1 move only the rows now at 2 under that root.
     */
    @Query("Update file_table set status = :status where (isOfflineParentFolder = 1 OR isOfflineParentFolder is null) AND offlineRootParentId = :rootParentId AND status = :fromStatus")
    suspend fun updatePendingFileStatus(rootParentId: String, status: Int, fromStatus: Int)

    @Query("Update file_table set folderDownloadStatus = :status where folderDownloadStatus = 'isPending'  AND (isOfflineParentFolder = 1 OR isOfflineParentFolder is null) AND offlineRootParentId = :rootParentId")
    suspend fun updateOfflineRootRunningStatus(rootParentId: String?, status: Int)

    /**
     * Removes the whole rows, not only their offline state.
     */
    @Query("Delete from file_table where (status = 1 OR status = 2)")
    fun clearOfflineFiles()

    @Query("Delete from file_table where offlineRootParentId = :workspaceId and folderDownloadStatus = 'isPending'")
    suspend fun deleteWithWorkspaceId(workspaceId: String?)

    /**
     * Room maps the count to true when at least one row matches, for example a pending child still
     * at status 0 or 2.
     */
    @Query("Select count(*) from file_table where (isOfflineParentFolder = 1 OR isOfflineParentFolder is null) AND offlineRootParentId = :rootParentId AND (status = 0 OR status = 2) AND folderDownloadStatus = 'isPending'")
    suspend fun isOfflineParentFolder(rootParentId: String?): Boolean

    /**
     * True only when the row is at status 1.
     */
    @Query("Select count(*) from file_table where resourceId = :resourceId and status = 1")
    suspend fun isOffline(resourceId: String): Boolean

    @Query("Select * from file_table where resourceId = :resourceId")
    suspend fun getOfflineFile(resourceId: String): OfflineInfo?

    @Query("Select count(status) from file_table where status = :status and uploadItem = 0")
    suspend fun getOfflineCount(status: Int): Int

    @Query("Select count(status) from file_table where (waitingForUpload = 1 OR uploadStatus = 3) and isFile = 0 and status = 0")
    suspend fun getParentCount(): Int

    @Query("Select count(*) from file_table where status = 2 and associationOrganisationId = :organisationId and uploadItem = 0")
    suspend fun updatePendingOfflineCount(organisationId: String?): Int

    /**
     * An empty organisationId lists every organisation; a null one matches no row, since
     * comparisons with NULL are never true.
     */
    @Query("Select * from file_table where folderDownloadStatus = 'isSuccess' and (associationOrganisationId = :organisationId or :organisationId = '') and uploadItem = 0")
    suspend fun getOfflineFileParentFiles(organisationId: String?): List<OfflineInfo>

    @Query("Select distinct(offlineRootParentId) from file_table where folderDownloadStatus = 'isSuccess' and (associationOrganisationId = :organisationId or :organisationId = '') and uploadItem = 0")
    suspend fun getOfflineFileRootParentIds(organisationId: String?): List<String>

    @Query("Select distinct(resourceId) from file_table where folderDownloadStatus = 'isSuccess' and (associationOrganisationId = :organisationId or :organisationId = '') and uploadItem = 0")
    suspend fun getOfflineFileResourceIds(organisationId: String?): List<String>

    /**
     * A null parentID counts 0 rows for the same reason.
     */
    @Query("Select count(status) from file_table where offlineRootParentId = :parentID and status = :status")
    suspend fun getOfflineCountFromParentID(parentID: String?, status: Int): Int

}
