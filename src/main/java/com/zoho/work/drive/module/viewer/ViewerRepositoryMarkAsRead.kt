/*
 * Marks a file as read on the server, passes the returned FileInfo to the callback, then copies it
 * into the local database; the network outcome alone decides the Result.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal suspend fun ViewerRepository.markAsReadLoad(resourceId: String, callback: (FileInfo) -> Unit): Result<FileInfo> {
    return runCatching {
        val response = FileApiHandler.makeAsRead(WorkDriveApiHelper.oAuthToken, resourceId)
        // Takes the first API error title, else the first failed event's description, else a fixed
        // message.
        val errorMessage = response?.errors?.firstOrNull()?.title
            ?: response?.meta?.failedEvents?.firstOrNull()?.errorDescription
            ?: "Something went wrong"

        response?.data ?: throw Exception(errorMessage)
    }.onSuccess { markAsRead ->
        log("markAsRead() succeed in Network and updated value is ${markAsRead.fileAttributes?.isUnread()}")
        callback(markAsRead)
        // The callback has already run; database failures here are only logged and leave the
        // Result successful.
        runCatching {
            FileDbHandler.insert(markAsRead)
            markAsRead.fileAttributes?.status?.let { FileDbHandler.doChangeFileStatus(arrayListOf(resourceId), it) }
            FileDbHandler.updateFileAsRead(resourceId)
        }.onFailure {
            log("markAsRead() failed in DB and throws $it")
        }
    }.onFailure { exception ->
        log("markAsRead() failed in Network and throws $exception")
    }
}
