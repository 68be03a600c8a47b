/*
 * Changes a resource's favourite flag on the server, runs the callback with the returned FileInfo,
 * then copies its favourite value and status into the local database. A database failure is
 * recorded and logged, but the caller still gets the successful network result.
 */
package com.zoho.work.drive.module.search

import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal suspend fun SearchRepository.makeFavourite(resourceId: String, isFavorite: Boolean, callback: (FileInfo) -> Unit): Result<FileInfo> {

  val result = runCatching {
    val response = FileApiHandler.changeFavorite(WorkDriveApiHelper.getOAuthToken(), resourceId, isFavorite)
    val data = response?.data
    if (data != null) {
      data
    } else {
      // With no data, the failure message is the first error title, else the first failed event's
      // description, else a fixed text.
      val message = response?.errors?.firstOrNull()?.title
        ?: response?.meta?.failedEvents?.firstOrNull()?.errorDescription
        ?: "Something went wrong"
      throw Exception(message)
    }
  }

  result.onFailure {
    AppticsNonFatals.recordException(it)
    log("changeFavorite() failed in Network and throws $it")
    // Because onFailure is inline, this return exits the function and skips the callback and the
    // database update.
    return result
  }
  val updatedFavorite = result.getOrThrow().fileAttributes?.favorite
  log("changeFavorite() succeed in Network and updated value is $updatedFavorite")
  result.getOrThrow().apply(callback)

  // Mirror the server state locally, falling back to the requested value
  runCatching {
    FileDbHandler.updateFavourite(resourceId, result.getOrThrow().fileAttributes?.favorite ?: isFavorite)
    result.getOrThrow().fileAttributes?.status?.let { FileDbHandler.doChangeFileStatus(arrayListOf(resourceId), it) }
  }.onFailure {
    AppticsNonFatals.recordException(it)
    log("changeFavorite() failed in DB and throws $it")
  }

  return result
}
