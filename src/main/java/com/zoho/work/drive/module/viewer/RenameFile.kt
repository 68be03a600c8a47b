/*
 * Renames a file over the network on the IO dispatcher; on success it notifies the caller and
 * updates the local database, and it returns the network outcome.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ViewerRepository.renameLoad(
    cookie: String,
    resourceId: String,
    name: String,
    callback: (FileInfo) -> Unit
): Result<FileInfo> = withContext(Dispatchers.IO) {
    val result = runCatching {
        // A blank cookie means a signed-in user; otherwise the rename goes through the external share
        val fileResponse = if (cookie.trim().isEmpty()) {
            FileApiHandler.rename(WorkDriveApiHelper.getOAuthToken(), resourceId, name)
        } else {
            FileApiHandler.renameForExternalShare(cookie, resourceId, name)
        }
        // A response without data becomes a failure whose message is the first error title, else
        // the first failed event's description, else a generic text.
        fileResponse?.data ?: (throw Exception(fileResponse?.errors?.firstOrNull()?.title ?: fileResponse?.meta?.failedEvents?.firstOrNull()?.errorDescription ?: "Something went wrong"))
    }
    result.getOrNull()?.let { fileInfo ->
        log("rename() succeed in Network and updated value is ${fileInfo.fileAttributes?.name}")
        // The callback runs before the database writes, whose failures are only logged and never
        // change the returned Result.
        callback(fileInfo)
        runCatching {
            // Falls back to the requested name when the response carries no name attribute.
            FileDbHandler.updateFileName(fileInfo.resourceId, fileInfo.fileAttributes?.name ?: name)
            FilesLoader.insertOrUpdateFilesObject(FilesLoader.convertFilesObject(fileInfo))
            Unit
        }.exceptionOrNull()?.let { log("rename() failed in DB and throws $it") }
    }
    result.exceptionOrNull()?.let { log("rename() failed in Network and throws $it") }
    result
}
