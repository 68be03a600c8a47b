/*
 * Declares Retrofit suspend calls for reading and changing a file's comments and replies. Every
 * call sends both an Authorization and a Cookie header and takes its full endpoint through @Url,
 * which replaces the Retrofit base URL. Calls that return a parsed body type throw
 * retrofit2.HttpException on a non-2xx status.
 */
package com.zoho.workdrive.webservice.api.endpointservice

import com.zoho.workdrive.webservice.data.request.CommentResolvedRequest
import com.zoho.workdrive.webservice.data.request.EditCommentRequest
import com.zoho.workdrive.webservice.data.request.NewCommentReplyRequest
import com.zoho.workdrive.webservice.data.request.NewCommentRequest
import com.zoho.workdrive.webservice.data.response.CommentsResponse
import com.zoho.workdrive.webservice.data.response.SingleCommentResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Url

interface CommentsEndPointService {
    @GET
    suspend fun getComments(
        @Header("Authorization") authorization: String,
        @Header("Cookie") cookie: String,
        @Url url: String
    ): CommentsResponse

    @POST
    suspend fun editComment(
        @Header("Authorization") authorization: String,
        @Header("Cookie") cookie: String,
        @Url url: String,
        @Body request: EditCommentRequest
    ): SingleCommentResponse

    @POST
    suspend fun insertComment(
        @Header("Authorization") authorization: String,
        @Header("Cookie") cookie: String,
        @Url url: String,
        @Body request: NewCommentRequest
    ): SingleCommentResponse

    /**
     * Resolving goes out as PATCH, while editComment sends POST.
     */
    @PATCH
    suspend fun resolveComment(
        @Header("Authorization") authorization: String,
        @Header("Cookie") cookie: String,
        @Url url: String,
        @Body request: CommentResolvedRequest
    ): SingleCommentResponse

    /**
     * Returns the raw Response, so a failing status does not throw; the caller checks isSuccessful
     * and must close the ResponseBody.
     */
    @DELETE
    suspend fun deleteComment(
        @Header("Authorization") authorization: String,
        @Header("Cookie") cookie: String,
        @Url url: String
    ): Response<ResponseBody>

    @POST
    suspend fun insertCommentReply(
        @Header("Authorization") authorization: String,
        @Header("Cookie") cookie: String,
        @Url url: String,
        @Body request: NewCommentReplyRequest
    ): SingleCommentResponse
}
