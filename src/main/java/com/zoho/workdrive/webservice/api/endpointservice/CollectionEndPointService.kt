/*
 * Declares Retrofit calls for file collections, each taking a full URL through @Url, which
 * replaces the base URL. The three suspend calls return the parsed body and throw when the reply
 * is not a success. The two uploads return a Call<ResponseBody> instead, which the caller must
 * execute or enqueue, and whose raw body it reads itself.
 */
package com.zoho.workdrive.webservice.api.endpointservice

import com.zoho.workdrive.webservice.data.request.RegisterRequest
import com.zoho.workdrive.webservice.data.response.CollectionsResponse
import com.zoho.workdrive.webservice.data.response.RegisterResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The file-collection calls: an external collection authenticates with its link Cookie, an
 * internal one with the Authorization token.
 */
interface CollectionEndPointService {

    /**
     * Sends the RegisterRequest through the Retrofit converter, with the collection link's Cookie.
     * It must run in a coroutine, and a failed reply surfaces as an exception rather than as a
     * RegisterResponse.
     */
    @POST
    suspend fun registerCollectionExternalUser(
        @Header("Cookie") cookie: String,
        @Url url: String,
        @Body request: RegisterRequest
    ): RegisterResponse

    /**
     * Identical to fetchCollection except for the credential: pass the Cookie here and the
     * Authorization token there.
     */
    @GET
    suspend fun fetchExternalCollection(
        @Header("Cookie") cookie: String,
        @Url url: String
    ): CollectionsResponse

    /**
     * The token is sent exactly as passed, so any scheme prefix must already be part of it.
     */
    @GET
    suspend fun fetchCollection(
        @Header("Authorization") oauthToken: String,
        @Url url: String
    ): CollectionsResponse

    /**
     * Most of the twenty arguments are Strings bound by position, so swapping two still compiles
     * and sends them under the wrong headers. Cookie and x-content_type may be null, and Retrofit
     * leaves out a header whose value is null. Content-Length is sent as the given text.
     */
    @POST
    fun externalFileUploadUsingServlet(
        @Url url: String,
        @Body body: RequestBody,
        @Header("Cookie") cookie: String?,
        @Header("charset") charSet: String,
        @Header("Connection") connection: String,
        @Header("Content-Length") contentLength: String,
        @Header("invoker") invoker: String,
        @Header("upload-id") uploadID: String,
        @Header("x-upload-id") xUploadID: String,
        @Header("folderid") folderId: String,
        @Header("x-content_type") contentType: String?,
        @Header("x-override-name-exist") overrideExistingName: String,
        @Header("x-filename") fileName: String,
        @Header("x-parent_id") parentId: String,
        @Header("x-service") serviceType: String,
        @Header("x-streammode") uploadXStreamMode: String,
        @Header("x-uploadTo") uploadTo: String,
        @Header("oauth-service") oAuthService: String,
        @Header("oauth-scope") oAuthScope: String,
        @Header("x-upload-agent") agent: String
    ): Call<ResponseBody>

    /**
     * Takes the same arguments in the same order as the external upload, but with a non-null
     * Authorization token in place of the Cookie.
     */
    @POST
    fun internalFileUploadUsingServlet(
        @Url url: String,
        @Body body: RequestBody,
        @Header("Authorization") oauthToken: String,
        @Header("charset") charSet: String,
        @Header("Connection") connection: String,
        @Header("Content-Length") contentLength: String,
        @Header("invoker") invoker: String,
        @Header("upload-id") uploadID: String,
        @Header("x-upload-id") xUploadID: String,
        @Header("folderid") folderId: String,
        @Header("x-content_type") contentType: String?,
        @Header("x-override-name-exist") overrideExistingName: String,
        @Header("x-filename") fileName: String,
        @Header("x-parent_id") parentId: String,
        @Header("x-service") serviceType: String,
        @Header("x-streammode") uploadXStreamMode: String,
        @Header("x-uploadTo") uploadTo: String,
        @Header("oauth-service") oAuthService: String,
        @Header("oauth-scope") oAuthScope: String,
        @Header("x-upload-agent") agent: String
    ): Call<ResponseBody>
}
