package com.zoho.work.drive.module.comment

import com.zoho.work.drive.R
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.Toasty
import com.zoho.workdrive.webservice.data.model.Comment
import com.zoho.workdrive.webservice.handler.apihandler.CommentApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.CommentDbHandler
import kotlinx.coroutines.coroutineScope

class CommentRepository {

    suspend fun log(message: String) {
        coroutineScope {
            Logger.print(message, this@CommentRepository.javaClass.simpleName)
        }
    }

    /**
     * Posts a reply and reports through [callback] whether the reply was inserted.
     */
    suspend fun insertReply(
        comment: String,
        fileId: String,
        parentCommentId: String,
        callback: (Boolean) -> Unit
    ) = coroutineScope {
        runCatching {

            val oAuthToken = WorkDriveApiHelper.getOAuthToken()
            // External shares authenticate with the cookie instead of the OAuth token
            val value: String = if (externalShareCookie.isNotEmpty())
                ""
            else
                oAuthToken

            // A null response is turned into an exception so it takes the failure path, which
            // shows the toast, calls back false and clears the refresh flag.
            val result =
                CommentApiHandler.newCommentReplyForFile(
                    oAuthToken =  value,
                    zmCSRFTokenValue = externalShareCookie,
                    commentContent = comment,
                    fileId = fileId,
                    parentCommentId = parentCommentId
                ) ?: throw Exception("No Response")
            log("insertReply() inserted in Network")

            // Only a response holding a comment is cached. Otherwise the DB is left untouched and
            // the callback gets false.
            if(result.comment != null )
                CommentDbHandler.insertAll(result.toDbList())

            return@runCatching result

        }.onSuccess {
            if(it.comment != null)
            log("insertReply() inserted in DB")
            else
             _isRefreshing.value = false
                // Runs for every response that arrived, not just in the else branch, and reports
                // true only when the reply carried a comment.
                callback(it.comment != null)
        }.onFailure {
            log("insertReply() failed in Network and throws $it")
            Toasty.show(R.string.wd_alert_comments_not_able_to_add)
            callback(false)
            _isRefreshing.value = false
        }
    }

    suspend fun resolveComment(comment: Comment) = coroutineScope {
        runCatching {

            val token = WorkDriveApiHelper.getOAuthToken()
            // External shares authenticate with the cookie instead of the OAuth token
            val oAuthToken: String = if (externalShareCookie.isNotEmpty())
                ""
            else
                token
            // Sends the opposite of the current resolved flag, so each call toggles the comment
            // and a resolved comment is reopened.
            val value =
                CommentApiHandler.commentResolvedForFile(
                    oAuthToken = oAuthToken,
                    zmCSRFTokenValue = externalShareCookie,
                    commentID = comment.commentID,
                    isResolved = !comment.resolved
                ) ?: throw Exception("No Response")

            log("resolveComment() completed in network with Resolved: ${!comment.resolved}")
            // The DB is written only after the server returns a response, so a failed call leaves
            // the cached state as it was.
            CommentDbHandler.insertAll(value.toDbList())
        }.onSuccess {
            log("resolveComment() inserted in DB")
            _isRefreshing.value = false
        }.onFailure {
            log("resolveComment() failed in Network and throws $it")
            _isRefreshing.value = false
        }
    }


}
