/*
 * Posts a new comment on a file, caches the returned comment locally and tells the callback
 * whether one came back; any thrown error shows a toast and reports false.
 */
package com.zoho.work.drive.module.comment

import com.zoho.work.drive.R
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.utils.Toasty
import com.zoho.workdrive.webservice.handler.apihandler.CommentApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.CommentDbHandler

internal suspend fun CommentRepository.insertComment(comment: String, fileId: String, callback: (Boolean) -> Unit) {

  val network = runCatching {
    val oAuth = WorkDriveApiHelper.getOAuthToken()
    // The OAuth token is only sent when there is no external share cookie
    val response = CommentApiHandler.newCommentForFile(
      directOAuthToken = if (externalShareCookie.isEmpty()) oAuth else "",
      externalShareCookie = externalShareCookie,
      comment = comment,
      resourceId = fileId
    ) ?: throw Exception("No Response")
    log("insertComment() inserted in Network")
    // A failed database insert also lands in onFailure, even though the server accepted the
    // comment.
    response.comment?.let {
      CommentDbHandler.insertAll(response.toDbList())
    }
    response
  }

  network.onSuccess {

    // On success the refreshing flag is cleared only when no comment came back.
    if (it.comment != null) log("insertComment() inserted in DB") else _isRefreshing.value = false

    callback(it.comment != null)

  }

  network.onFailure {

    log("insertComment() failed in Network and throws ${it}")

    Toasty.show(message = R.string.wd_alert_comments_not_able_to_add)

    callback(false)

    _isRefreshing.value = false

  }

}
