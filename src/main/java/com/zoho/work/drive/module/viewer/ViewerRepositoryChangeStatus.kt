/*
 * Sends a status change for one file, passes the returned FileInfo to the callback, then updates
 * local data: the stored status, the team folder unread count, and removal of the row for deletes
 * or trashes. Database errors are logged and do not turn the network success into a failed Result.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.FileStatus
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal suspend fun ViewerRepository.changeStatusLoad(
    id: String,
    fileStatus: FileStatus,
    callback: (FileInfo) -> Unit,
): Result<FileInfo> {
    val networkResult = runCatching {
        val result = FileApiHandler.changeStatus(WorkDriveApiHelper.getOAuthToken(), id, fileStatus)
        result?.data ?: run {
            val errorMessage = result?.errors?.firstOrNull()?.title
                ?: result?.meta?.failedEvents?.firstOrNull()?.errorDescription
                ?: "Something went wrong"

            throw Exception(errorMessage)
        }
    }

    if (networkResult.isSuccess) {
        val response = networkResult.getOrThrow()

        log("changeStatus() succeed in Network and updated value is ${response.fileAttributes?.status}")

        callback(response)

        // All three updates share one runCatching, so if one throws the later ones are skipped.
        runCatching {
            response.fileAttributes?.status?.let { status ->
                FileDbHandler.doChangeFileStatus(arrayListOf(id), status)
            }

            WorkSpaceLoader.updateTeamFolderUnreadCount(response)

            // Branches on the requested status, not the returned one; for example, a Trash request
            // deletes the row by the response's resourceId rather than by id.
            when (fileStatus) {
                FileStatus.Delete, FileStatus.Trash -> {
                    FileDbHandler.deleteFileWithId(response.resourceId)
                }

                else -> {}
            }
        }.onFailure { dbError ->
            log("changeStatus() failed in DB and throws $dbError")
        }

    }

    networkResult.onFailure { error ->
        log("changeStatus() failed in Network and throws $error")
    }

    return networkResult
}
