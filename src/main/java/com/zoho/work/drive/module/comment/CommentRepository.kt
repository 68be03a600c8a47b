/*
 * Serves a file's comments from the local database as a flow, and sends replies and resolve
 * actions to the comment API, writing each returned response into that database. A shared
 * refreshing flag is raised when either write starts. Resolve always lowers it again, while reply
 * lowers it only when no comment comes back, so on success it stays true here. Requests carry an
 * OAuth token when no external share cookie is given; otherwise they carry the cookie as the CSRF
 * value and an empty token. User and organization values come from preference singletons, with ""
 * or -1 when those are absent.
 */
package com.zoho.work.drive.module.comment

import android.util.Log
import com.zoho.teamdrive.sdk.model.BaseModel
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.workdrive.webservice.WorkDriveSdk
import com.zoho.workdrive.webservice.data.model.Comment
import com.zoho.workdrive.webservice.data.model.Contact
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.dbhandler.CommentDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.handler.apihandler.CommentApiHandler
import kotlinx.coroutines.withContext

/**
 * An empty externalShareCookie selects OAuth mode for every request below.
 */
class CommentRepository(internal val externalShareCookie: String = "") {
    internal val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean>
        get() = _isRefreshing

    fun fetchDataFromDatabase(fileId: String): Flow<List<Comment>> =
        CommentDbHandler.getByResourceIdAsFlow(fileId)

    fun searchContacts(query: String): Flow<List<Contact>> =
        flow<List<Contact>> { searchContacts(query, this@CommentRepository) }.flowOn(Dispatchers.IO)

    fun fetchContacts(): Flow<List<BaseModel>> =
        flow<List<BaseModel>> { fetchContactsFlow(this) }.flowOn(Dispatchers.IO)

    suspend fun insertReply(
        fileId: String,
        parentCommentId: String,
        comment: String,
        callback: (success: Boolean) -> Unit
    ) {
        log(
            "insertReply() called with: fileId = $fileId, " +
                    "parentCommentId = $parentCommentId, comment = $comment"
        )
        _isRefreshing.value = true
        withContext(Dispatchers.IO) {
            // runCatching turns any thrown error into null, so a failed call and a response
            // without a comment take the same path.
            val response = runCatching {
                CommentApiHandler.newCommentReplyForFile(
                    oAuthToken = if (externalShareCookie.isEmpty()) WorkDriveApiHelper.getOAuthToken() else "",
                    zmCSRFTokenValue = externalShareCookie,
                    commentContent = comment,
                    fileId = fileId,
                    parentCommentId = parentCommentId
                )?.also { CommentDbHandler.insertAll(it.toDbList()) }
            }.getOrNull()
            // The flag is reset only on failure, so after a successful reply it stays true.
            if (response?.comment == null) _isRefreshing.value = false
            callback(response?.comment != null)
        }
    }


    suspend fun resolveComment(comment: Comment) {
        log("resolveComment() called with: commentID = ${comment.commentID}")
        _isRefreshing.value = true
        withContext(Dispatchers.IO) {
            // The result is discarded, so success and failure both end with the flag reset below.
            runCatching {
                CommentApiHandler.commentResolvedForFile(
                    oAuthToken = if (externalShareCookie.isEmpty()) WorkDriveApiHelper.getOAuthToken() else "",
                    zmCSRFTokenValue = externalShareCookie,
                    commentID = comment.commentID,
                    isResolved = true
                )?.also { CommentDbHandler.insertAll(it.toDbList()) }
            }
            _isRefreshing.value = false
        }
    }

    // Helpers
    val userId: String
        get() = ZDocsUserPreference.instance?.userID ?: ""

    // Falls back to the user ZUID when no user ID is available
    val currentUserId: String
        get() {
            // Organization type 1 reads userID, and any other type reads currentUserID. If the
            // chosen value is empty, userZUID is used; for example, type 1 with userID "" returns
            // userZUID.
            val currentUserID = if (organizationType == 1) {
                userId
            } else {
                ZDocsUserPreference.instance?.currentUserID ?: ""
            }
            return currentUserID.takeIf { it.isNotEmpty() } ?: ZDocsUserPreference.instance?.userZUID ?: ""
        }


    val organizationID: String
        get() {
            return ZDocsUserPreference.instance?.organizationID ?: ""
        }

    internal val preferredTeamId: String
        get() = ZDocsPreference.instance?.preferredTeamID ?: ""

    val organizationType: Int
        get() {
            // Without preferences this returns -1, so currentUserId then takes the currentUserID
            // branch.
            return ZDocsUserPreference.instance?.organizationType
                ?: -1
        }

    internal suspend fun log(message: String) {
        // Every log call hops to the Main dispatcher, so callers running on IO suspend briefly
        // while the line is written.
        withContext(Dispatchers.Main) {
            Log.d("CommentRepository", message)
        }
    }


}
