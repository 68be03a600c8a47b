/*
 * Fetches a file's comments from the server, stores them in place of the cached ones and clears
 * the refreshing flag on either outcome.
 */
package com.zoho.work.drive.module.comment

import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.data.model.Comment
import com.zoho.workdrive.webservice.handler.apihandler.CommentApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.CommentDbHandler

internal suspend fun CommentRepository.fetchDataFromNetwork(fileId:String) : Result<List<Comment>> {

  val network = runCatching {
    val oAuth = WorkDriveApiHelper.getOAuthToken()
    // The OAuth token is only sent when there is no external share cookie
    val response = CommentApiHandler.getCommentsForFile(
      directOAuthToken = if (externalShareCookie.isEmpty()) oAuth else "",
      externalShareCookie = externalShareCookie,
      resourceId = fileId
    )
    // A null response becomes an empty list, which is still passed to replaceAll.
    response?.toDbList() ?: emptyList()
  }

  network.onSuccess {

    // A database failure is only logged, so the returned Result still reports the network success.
    runCatching {
      CommentDbHandler.replaceAll(it)
    }.onFailure { f ->
      log("fetchDataFromNetwork insert into DB throws ${f.localizedMessage}")
    }

    _isRefreshing.value = false

  }

  network.onFailure {

    _isRefreshing.value = false

    log("fetchDataFromNetwork throws ${it.localizedMessage}")

  }

  return network

}
