/*
 * Wraps the comment endpoints: listing a file's comments, adding a comment or a reply, setting the
 * resolved flag, editing and deleting. Each suspend method looks up CommentsEndPointService, gets
 * its URL from one of the private helpers on the SDK's domain URL, and wraps its inputs in nested
 * Data and Attributes request objects. It returns the parsed result, or null when the service
 * lookup gives null. The second string argument is passed through unchanged and defaults to empty.
 */
package com.zoho.workdrive.webservice.handler.apihandler

import com.zoho.workdrive.webservice.WorkDriveSdk
import com.zoho.workdrive.webservice.api.ApiHandler
import com.zoho.workdrive.webservice.api.endpointservice.CommentsEndPointService
import com.zoho.workdrive.webservice.data.request.CommentResolvedRequest
import com.zoho.workdrive.webservice.data.request.EditCommentRequest
import com.zoho.workdrive.webservice.data.request.NewCommentReplyRequest
import com.zoho.workdrive.webservice.data.request.NewCommentRequest
import com.zoho.workdrive.webservice.data.response.CommentsResponse
import com.zoho.workdrive.webservice.data.response.SingleCommentResponse
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Handler to do Comment related Work
 */
object CommentApiHandler {
    suspend fun getCommentsForFile(
        directOAuthToken: String,
        externalShareCookie: String = "",
        resourceId: String
    ): CommentsResponse? {
        // Space characters are removed from resourceId before it goes into the path; other
        // whitespace is kept. For example, "ab c" becomes <domain>/api/v1/files/abc/comments.
        return ApiHandler.endpointService(CommentsEndPointService::class.java)?.getComments(
            directOAuthToken, externalShareCookie, getUrlForComments((resourceId.replace(" ", "")))
        )
    }

    suspend fun newCommentForFile(
        directOAuthToken: String,
        externalShareCookie: String = "",
        comment: String,
        resourceId: String
    ): SingleCommentResponse? {
        // A new comment posts to the collection URL, which has no file id in it. The file is named
        // only inside the attributes, after its spaces are removed.
        return ApiHandler.endpointService(CommentsEndPointService::class.java)?.insertComment(
            directOAuthToken,
            externalShareCookie,
            getUrlForComments(),
            NewCommentRequest(
                NewCommentRequest.Data(
                    attributes = NewCommentRequest.Attributes(
                        comment,
                        (resourceId.replace(" ", ""))
                    )
                )
            )
        )
    }

    suspend fun newCommentReplyForFile(
        oAuthToken: String,
        zmCSRFTokenValue: String = "",
        commentContent: String,
        fileId: String,
        parentCommentId: String
    ): SingleCommentResponse? {
        // A reply uses the same collection URL as a new comment. It differs only in also carrying
        // the space-stripped parent comment id in its attributes.
        return ApiHandler.endpointService(CommentsEndPointService::class.java)?.insertCommentReply(
            oAuthToken,
            zmCSRFTokenValue,
            getUrlForComments(),
            NewCommentReplyRequest(
                NewCommentReplyRequest.Data(
                    attributes = NewCommentReplyRequest.Attributes(
                        commentContent,
                        (fileId.replace(" ", "")),
                        (parentCommentId.replace(" ", ""))
                    )
                )
            )
        )
    }

    suspend fun commentResolvedForFile(
        oAuthToken: String,
        zmCSRFTokenValue: String = "",
        commentID: String,
        isResolved: Boolean
    ): SingleCommentResponse? {
        // Targets the single-comment URL. isResolved is sent exactly as given, so false is sent
        // the same way as true.
        return ApiHandler.endpointService(CommentsEndPointService::class.java)?.resolveComment(
            oAuthToken,
            zmCSRFTokenValue,
            getUrlForComment((commentID.replace(" ", ""))),
            CommentResolvedRequest(
                CommentResolvedRequest.Data(
                    attributes = CommentResolvedRequest.Attributes(
                        isResolved
                    )
                )
            )
        )
    }

    suspend fun editCommentForFile(
        oAuth: String,
        cookie: String = "",
        message: String,
        commentId: String
    ): SingleCommentResponse? {
        // Only the new message text goes in the body; the URL alone selects which comment is
        // edited.
        return ApiHandler.endpointService(CommentsEndPointService::class.java)?.editComment(
            oAuth,
            cookie,
            getUrlForComment(commentId),
            EditCommentRequest(
                EditCommentRequest.Data(
                    attributes = EditCommentRequest.Attributes(
                        message
                    )
                )
            )
        )
    }

    suspend fun deleteCommentForFile(
        oAuth: String,
        cookie: String = "",
        commentId: String
    ): Response<ResponseBody>? {
        // Returns the raw Retrofit Response without parsing a model, so the outcome has to be read
        // from its status and body.
        return ApiHandler.endpointService(CommentsEndPointService::class.java)?.deleteComment(
            oAuth, cookie, getUrlForComment(commentId.replace(" ", ""))
        )
    }


    /**
     * Collection URL used by both insert and reply, shaped as <domain>/api/v1/comments.
     */
    private fun getUrlForComments(): String {
        return "${WorkDriveSdk.zwoAuthHelper.getDomainUrl()}/api/v1/comments"
    }

    /**
     * This overload shares its name with the no-argument form but scopes the URL to one file. Only
     * the listing call uses it.
     */
    private fun getUrlForComments(id: String): String {
        return "${WorkDriveSdk.zwoAuthHelper.getDomainUrl()}/api/v1/files/$id/comments"
    }

    /**
     * Single-comment URL shared by resolve, edit and delete.
     */
    private fun getUrlForComment(commentId: String): String {
        return "${WorkDriveSdk.zwoAuthHelper.getDomainUrl()}/api/v1/comments/$commentId"
    }
}
