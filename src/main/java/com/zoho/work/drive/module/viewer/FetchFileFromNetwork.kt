/*
 * Fetches a file's info from the server on the IO dispatcher, passes it to the callback and then
 * stores it in the local database; failures yield null.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ViewerRepository.fetchFileFromNetworkLoad(
    resourceId: String,
    callback: (FileInfo?) -> Unit
) = withContext(Dispatchers.IO) {
    runCatching {
        val response = FileApiHandler.getFile(WorkDriveApiHelper.oAuthToken, resourceId)
        // Without a file, the first error title, else the first failed event's description, else a
        // fixed text becomes the logged failure message.
        response.file ?: throw Exception(
            response.errors?.firstOrNull()?.title ?: response.meta?.failedEvents?.firstOrNull()?.errorDescription ?: "Something went wrong"
        )
    }.onSuccess { fileInfo ->
        callback(fileInfo)
        // Storing happens after the callback, and a storage failure is only logged.
        runCatching {
            FileDbHandler.insert(fileInfo)
        }.onFailure { exception ->
            log("fetchFile() failed in DB and throws $exception")
        }
    }.onFailure { exception ->
        log("fetchFile() failed in Network and throws $exception")
        callback(null)
    }
}
