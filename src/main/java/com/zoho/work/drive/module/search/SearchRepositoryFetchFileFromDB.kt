/*
 * Loads a file from the local database and falls back to the network when the row is missing or
 * has no capabilities.
 */
package com.zoho.work.drive.module.search

import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal suspend fun SearchRepository.fetchFileFromDB(
    resourceId: String,
    callback: (FileData?) -> Unit
): Result<FileData> {

    // Wraps a network result as FileData with a null second part, passes a null result on as null,
    // and clears the refreshing flag after the callback.
    val callbackOnNetwork: (FileInfo?) -> Unit = {
        callback(if (it == null) null else FileData(it, null))
        _isRefreshing.value = false
    }
    return runCatching {
        FileDbHandler.getFileData(resourceId) ?: throw NullPointerException("File Not found in DB")
    }.onSuccess {
        if (it?.fileInfo?.fileAttributes?.capabilities != null) {
            callback(it)
        } else {
            fetchFileFromNetwork(resourceId, callbackOnNetwork)
        }
        _isRefreshing.value = false
        log("fetchFileFromDB() success in DB")
    }.onFailure { e ->
        log("fetchFileFromDB() failed in DB and throws $e")
        // A missing row is raised as an exception, so it is also recorded as a non-fatal before
        // the network fallback runs.
        AppticsNonFatals.recordException(e)
        fetchFileFromNetwork(resourceId, callbackOnNetwork)
    }
}
