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
import kotlinx.coroutines.withContext

/**
 * An empty cookie is the default. The same value is sent as linkUserAgent for the network comment
 * fetch and for the file details request.
 */
class CommentRepository(internal val externalShareCookie: String = "") {
    internal val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean>
        get() = _isRefreshing

    fun fetchDataFromDatabase(fileId: String): Flow<List<Comment>> =
        CommentDbHandler.getByResourceIdAsFlow(fileId)

    suspend fun fetchDataFromNetwork(fileId: String) {
        log("fetchDataFromNetwork() called with: fileId = $fileId")
        // The refresh flag is only ever set to true inside this class.
        _isRefreshing.value = true
        withContext(Dispatchers.IO) {
            // This falls back to an empty user ID when the preference instance is null, the same
            // as the userId property.
            WorkDriveSdk.instance(ZDocsUserPreference.instance?.userID ?: "")
                .getInternalCommentHandlerInstance().getCommentsForResource(
                    resourceId = fileId, isFromPmsCall = true,
                    linkUserAgent = externalShareCookie
                )
        }
    }

    fun searchContacts(query: String): Flow<List<Contact>> {
        return flow<List<Contact>> {
            withContext(Dispatchers.IO) {
                // Each time the SDK invokes the contact callback, one list is emitted, so a
                // collector may receive several lists per query.
                WorkDriveSdk.instance(userId)
                    .getInternalCommentHandlerInstance()
                    .searchTeamMembers(query = query, contactList = { contactList ->
                        emit(contactList)
                    })
            }
        }
    }

    fun fetchContacts(): Flow<List<BaseModel>> = flow<List<BaseModel>> {
        log("fetchContacts() called")
        withContext(Dispatchers.IO) {
            WorkDriveSdk
                .instance(userId)
                .getInternalCommentHandlerInstance()
                .fetchTeamMembers(preferredTeamId, contactList = { contactList ->
                    emit(contactList)
                })
        }
    }

    suspend fun insertComment(
        fileId: String,
        comment: String,
        callback: (success: Boolean) -> Unit
    ) {
        log("insertComment() called with: fileId = $fileId, comment = $comment")
        _isRefreshing.value = true
        withContext(Dispatchers.IO) {
            WorkDriveSdk
                .instance(userId)
                .getInternalCommentHandlerInstance()
                .insertComment(fileId, comment, null, callback)
        }
    }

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
            WorkDriveSdk.instance(userId)
                .getInternalCommentHandlerInstance()
                .insertReply(fileId, comment, parentCommentId, callback)
        }
    }


    suspend fun deleteComment(
        comment: Comment,
        callback: (success: Boolean) -> Unit
    ) {
        log("deleteComment() called with: commentID = ${comment.commentID}")
        _isRefreshing.value = true
        withContext(Dispatchers.IO) {
            WorkDriveSdk
                .instance(userId)
                .getInternalCommentHandlerInstance()
                .deleteComment(comment.commentID, callback)
        }
    }

    suspend fun resolveComment(comment: Comment) {
        log("resolveComment() called with: commentID = ${comment.commentID}")
        _isRefreshing.value = true
        withContext(Dispatchers.IO) {
            WorkDriveSdk.instance(userId)
                .getInternalCommentHandlerInstance()
                .resolveComment(comment.commentID, comment.resourceId, comment.parentCommentId)
        }
    }

    /**
     * Fetches file information for a given resource ID.
     *
     * @param resourceId The ID of the resource for which to fetch file information.
     * @param callback A callback function to be invoked when the fetch operation is complete.
     *                 The callback receives a [FileInfo] object containing the file details.
     */
    suspend fun getFileInfo(resourceId: String, callback: (FileInfo) -> Unit) {
        log("getFileInfo() called with: resourceId = $resourceId")
        withContext(Dispatchers.IO) {
            WorkDriveSdk.instance(userId).getInternalCommentHandlerInstance()
                .fetchFileDetails(
                    resourceId = resourceId,
                    linkUserAgent = externalShareCookie,
                    callback = callback
                )
        }
    }

    // Helpers
    val userId: String
        get() = ZDocsUserPreference.instance?.userID ?: ""

    // Falls back to the user ZUID when no user ID is available
    val currentUserId: String
        get() {
            // Organization type 1 takes the SDK user ID, and any other value, including the -1
            // used when no preference exists, takes currentUserID. If the chosen value is empty,
            // the ZUID is used instead, and the result is "" only when all three are missing.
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

    /**
     * This is empty when ZDocsPreference has no instance, and in that case the empty value is
     * still passed to fetchTeamMembers.
     */
    internal val preferredTeamId: String
        get() = ZDocsPreference.instance?.preferredTeamID ?: ""

    /**
     * The value is -1 when the user preference instance or its type is null.
     */
    val organizationType: Int
        get() {
            return ZDocsUserPreference.instance?.organizationType
                ?: -1
        }

    /**
     * This is a suspend function that hops to the main dispatcher for every message, so it can
     * only be called from a coroutine. Each call suspends the caller until the log line is
     * written.
     */
    internal suspend fun log(message: String) {
        withContext(Dispatchers.Main) {
            Log.d("CommentRepository", message)
        }
    }


}
