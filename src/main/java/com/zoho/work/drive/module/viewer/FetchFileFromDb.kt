/*
 * Loads file data for a resource id on the IO dispatcher, preferring the local database and
 * falling back to a network fetch when the lookup fails.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ViewerRepository.fetchFileFromDBLoad(
    resourceId: String,
    callback: (FileData?) -> Unit
) = withContext(Dispatchers.IO) {
    runCatching {
        // A missing row becomes a failure, so it takes the same network fallback as a database
        // error.
        FileDbHandler.getFileData(resourceId) ?: throw NullPointerException("File Not found in DB")
    }.onSuccess {
        callback(it)
        log("fetchFileFromDB() success in DB")
    }.onFailure { exception ->
        log("fetchFileFromDB() failed in DB and throws $exception")
        // The file fetched from the server is handed on; null when it could not be had.
        fetchFileFromNetwork(resourceId) {
            callback(it?.let { file -> FileData(file) })
        }
    }
}
