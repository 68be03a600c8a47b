/*
 * Changes a file's status through the network API, then copies the result into the local database.
 * The caller's callback runs before the database writes. Those writes sit in their own
 * runCatching, so a local failure is recorded and logged while the returned Result still holds the
 * network data.
 */
package com.zoho.work.drive.module.search

import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.FileStatus
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal suspend fun SearchRepository.changeStatus(
    resourceId: String,
    status: FileStatus,
    updateCallback: (FileInfo) -> Unit
): Result<FileInfo> = runCatching {
    val result = FileApiHandler.changeStatus(
        WorkDriveApiHelper.oAuthToken,
        resourceId,
        status
    )
    // A null response or missing data becomes a failure. Its message is the first error title,
    // else the first failed event's description, else a generic text.
    result?.data ?: throw Exception(result?.errors?.firstOrNull()?.title ?: result?.meta?.failedEvents?.firstOrNull()?.errorDescription ?: "Something went wrong")
}.onSuccess { data ->
    log("changeStatus() succeed in Network and updated value is ${data.fileAttributes?.status}")
    updateCallback(data)
    runCatching {
        data.fileAttributes?.status?.let {
            FileDbHandler.doChangeFileStatus(
                arrayListOf(resourceId),
                it
            )
        }
        WorkSpaceLoader.updateTeamFolderUnreadCount(data)
        when (status) {
            // Trash and Delete both remove the local row, keyed by the resourceId from the
            // response rather than the argument.
            FileStatus.Trash, FileStatus.Delete -> {
                FileDbHandler.deleteFileWithId(data.resourceId)
            }

            else -> {

            }
        }
    }.onFailure { e ->
        AppticsNonFatals.recordException(e)
        log("changeStatus() failed in DB and throws $e")
    }
}.onFailure { e ->
    AppticsNonFatals.recordException(e)
    log("changeStatus() failed in Network and throws $e")
}
