/*
 * Sends a favorite change for one file to the server, passes the returned FileInfo to the
 * callback, then writes the favorite flag and any returned status to the local database. Only a
 * network failure yields a failed Result; database errors are just logged.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal suspend fun ViewerRepository.changeFavoriteLoad(
    id: String,
    isFavorite: Boolean,
    callback: (FileInfo) -> Unit,
): Result<FileInfo> {
    val networkResult = runCatching {
        val result = FileApiHandler.changeFavorite(WorkDriveApiHelper.getOAuthToken(), id, isFavorite)
        // A null response and null data both count as failure; the message is the first error
        // title, else the first failed event description, else a fixed text.
        result?.data ?: run {
            val errorMessage = result?.errors?.firstOrNull()?.title
                ?: result?.meta?.failedEvents?.firstOrNull()?.errorDescription
                ?: "Something went wrong"

            throw Exception(errorMessage)
        }
    }

    if (networkResult.isSuccess) {
        val response = networkResult.getOrThrow()

        log("changeFavorite() succeed in Network and updated value is ${response.fileAttributes?.favorite}")

        callback(response)

        runCatching {
            // Prefers the server's favorite value and falls back to the requested one when the
            // response omits it.
            FileDbHandler.updateFavourite(id, response.fileAttributes?.favorite ?: isFavorite)

            response.fileAttributes?.status?.let { status ->
                FileDbHandler.doChangeFileStatus(arrayListOf(id), status)
            }
        }.onFailure { dbError ->
            log("changeFavorite() failed in DB and throws $dbError")
        }
    }

    networkResult.onFailure { error ->
        log("changeFavorite() failed in Network and throws $error")
    }

    return networkResult
}
