/*
 * Gives the rest of the app one shared entry point to the offline-file table, each function
 * forwarding its arguments to the matching OfflineDao call and returning its result unchanged.
 * Rows are keyed by resource id and grouped by root parent id, organisation id or workspace id, so
 * callers pick the function whose key they hold. All functions but clearOfflineFiles suspend,
 * leaving threading to the DAO and the caller's coroutine.
 */
package com.zoho.workdrive.webservice.handler.dbhandler

import com.zoho.workdrive.webservice.data.StorageInfo
import com.zoho.workdrive.webservice.data.model.OfflineInfo
import com.zoho.workdrive.webservice.database.WorkDriveDatabase
import com.zoho.workdrive.webservice.database.dao.OfflineDao

object OfflineDbHandler {

    /**
     * Both fields are set once, when the object is first touched, so every call goes through the
     * same database and DAO instance.
     */
    private val workDriveDatabase = WorkDriveDatabase.invoke()

    private val offlineDao: OfflineDao = workDriveDatabase.offlineDao()

    suspend fun insertOfflineList(offlineList: List<OfflineInfo>) {
        offlineDao.insertOfflineList(offlineList)
    }

    suspend fun insertOffline(offline: OfflineInfo) {
        offlineDao.insertOffline(offline)
    }

    suspend fun getOfflineFile(resourceId: String): OfflineInfo? {
        return offlineDao.getOfflineFile(resourceId)
    }

    suspend fun getOfflineFileParentIds(organisationId: String): List<String> {
        return offlineDao.getOfflineFileRootParentIds(organisationId)
    }

    suspend fun getOfflineFileParentFiles(organisationId: String): List<OfflineInfo> {
        return offlineDao.getOfflineFileParentFiles(organisationId)
    }

    suspend fun getOfflineFileResourceIds(organisationId: String): List<String> {
        return offlineDao.getOfflineFileResourceIds(organisationId)
    }

    suspend fun updateOfflineStatus(resourceId: String, status: Int) {
        offlineDao.updateOfflineStatus(resourceId, status)
    }

    suspend fun updateOffline(resourceId: String, status: Int, downloadPath: String) {
        offlineDao.updateOffline(resourceId, status, downloadPath)
    }

    /**
     * A null size or storageUsed is written as an empty string, while the counts and byte sizes
     * pass through as they are; for example a StorageInfo with size null and filesCount 3 stores
     * "" and 3.
     */
    suspend fun updateOffline(resourceId: String, storageInfo: StorageInfo) {
        offlineDao.updateOffline(
            resourceId,
            storageInfo.size ?: "",
            storageInfo.storageUsed ?: "",
            storageInfo.filesCount,
            storageInfo.foldersCount,
            storageInfo.sizeInBytes,
            storageInfo.storageUsedInBytes
        )
    }

    suspend fun updateOfflineStatus(offline: OfflineInfo) {
        offlineDao.updateOffline(offline)
    }

    suspend fun updatePendingOfflineStatus(rootParentId: String, status: Int) {
        // The third argument is always 4 here, so callers choose only the root parent and the new
        // status.
        offlineDao.updatePendingFileStatus(rootParentId, status, 4)
    }

    /**
     * Returns the Int the DAO reports for the organisation, passed on without change.
     */
    suspend fun updatePendingOfflineCount(organisationId: String): Int {
        return offlineDao.updatePendingOfflineCount(organisationId)
    }

    suspend fun updateFailedOfflineFiles(organisationId: String): Int {
        return offlineDao.updatePendingOfflineCount(organisationId)
    }

    suspend fun updateOfflineRootStatus(rootParentId: String, status: Int) {
        offlineDao.updateOfflineFileStatus(rootParentId, status)
    }

    suspend fun updateOfflineRootRunningStatus(rootParentId: String, status: Int) {
        offlineDao.updateOfflineRootRunningStatus(rootParentId, status)
    }

    suspend fun getParentOfflineCount(): Int {
        return offlineDao.getParentCount()
    }

    suspend fun getOfflineCount(status: Int): Int {
        return offlineDao.getOfflineCount(status)
    }

    suspend fun getOfflineCountFromParentID(parentID: String, status: Int): Int {
        return offlineDao.getOfflineCountFromParentID(parentID, status)
    }

    suspend fun isOfflineParentFolder(rootParentId: String): Boolean {
        return offlineDao.isOfflineParentFolder(rootParentId)
    }

    suspend fun isOffline(resourceId: String): Boolean {
        return offlineDao.isOffline(resourceId)
    }

    suspend fun removeParentOffline(rootParentId: String?) {
        // A null id matches no row, as "= NULL" would in SQL.
        rootParentId?.let { offlineDao.deleteOffline(it) }
    }

    suspend fun removeOffline(resourceId: String) {
        offlineDao.deleteWithResId(resourceId)
    }

    /**
     * Removes every row whose resource id is in the list in one DAO call; an empty list is passed
     * straight through.
     */
    suspend fun removeOffline(resourceIds: List<String>) {
        offlineDao.deleteWithResIds(resourceIds)
    }

    suspend fun removeOfflineFilesWithWorkspace(workspaceId: String) {
        offlineDao.deleteWithWorkspaceId(workspaceId)
    }

    /**
     * Not a suspend function, so the DAO call runs on whatever thread calls it.
     */
    fun clearOfflineFiles() {
        offlineDao.clearOfflineFiles()
    }

}
