/*
 * Fetches one file's details from the API by resource id, passes them to the callback, caches them
 * in the database and returns the outcome as a Result; on a network failure it clears the
 * refreshing flag, records the error and calls back with null.
 */
package com.zoho.work.drive.module.search

import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

suspend fun SearchRepository.fetchFileFromNetwork(
    resourceId: String,
    callback: (FileInfo?) -> Unit
): Result<FileInfo> {

    val result = runCatching {
        val response = FileApiHandler.getFile(WorkDriveApiHelper.getOAuthToken(), resourceId)
        // A response without a file becomes a failure whose message is the first error title, else
        // the first failed event description, else a fixed text.
        response.file ?: throw Exception(
            response.errors?.getOrNull(0)?.title
                ?: response.meta?.failedEvents?.getOrNull(0)?.errorDescription
                ?: "Something went wrong"
        )
    }

    result.onSuccess {
        callback(it)
        // The callback has already run, so a DB insert failure is only recorded and logged and the
        // result stays a success.
        runCatching {
            FileDbHandler.insert(it)
        }.onFailure { throwable ->
            AppticsNonFatals.recordException(throwable)
            log("fetchFile() failed in DB and throws $throwable")
        }
    }

    result.onFailure {
        _isRefreshing.value = false
        AppticsNonFatals.recordException(it)
        log("fetchFile() failed in Network and throws $it")
        callback(null)
    }
    return result
}
