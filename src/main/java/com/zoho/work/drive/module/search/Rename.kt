/*
 * Renames a resource on the server and returns the updated FileInfo, or a failure.
 */
package com.zoho.work.drive.module.search

import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler

suspend fun SearchRepository.rename(resourceId: String, name: String): Result<FileInfo> = runCatching {
  val response = FileApiHandler.rename(WorkDriveApiHelper.getOAuthToken(), resourceId, name)
  val data = response?.data
  if(data !=null){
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
