/*
 * Deletes a comment on the server, removes it from the local database only after a successful
 * response, then reports success to the callback and returns the response or exception.
 */
package com.zoho.work.drive.module.comment

import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.data.model.Comment
import com.zoho.workdrive.webservice.handler.apihandler.CommentApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.CommentDbHandler
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun CommentRepository.deleteComment(
    comment: Comment,
    callback: (Boolean) -> Unit
): Result<Response<ResponseBody>> {
    // runCatching turns a null response or any thrown exception into a failed Result.
    val result = runCatching {
        val oAuthToken = WorkDriveApiHelper.getOAuthToken()
        // The OAuth token is only sent when there is no external share cookie
        val authToken = if (externalShareCookie.isEmpty()) oAuthToken else ""
        val response = CommentApiHandler.deleteCommentForFile(
            authToken, externalShareCookie, comment.commentID
        ) ?: throw Exception("No Response")

        log("deleteComment() deleted in Network ${response.isSuccessful}")

        // Only a 2xx response removes the local row.
        if (response.isSuccessful)
            CommentDbHandler.delete(comment.commentID)

        response
    }
    result.onSuccess {
        if (it.isSuccessful) {
            log("deleteComment() deleted in DB")
        } else {
            // The refreshing flag is cleared only on failure paths; a successful delete leaves it
            // unchanged here.
            _isRefreshing.value = false
        }
        callback(it.isSuccessful)
    }
    result.onFailure {
        log("deleteComment() failed in Network and throws $it")
        callback(false)
        _isRefreshing.value = false
    }
    return result
}
