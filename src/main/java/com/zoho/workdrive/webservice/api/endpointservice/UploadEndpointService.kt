/*
 * Retrofit contract for file uploads in several forms: single-request uploads, session-based
 * chunked uploads, and header-driven uploads posted to a fixed upload path. Most calls come in
 * pairs: one authenticates with an Authorization header, and an external twin sends a Cookie
 * header instead. Chunked uploads create a session, post chunks that each carry a Content-Range,
 * then commit, with a progress query available along the way. The commit and progress calls
 * identify the session by an upload id that the caller passes as a query value. Audit calls look
 * up an upload afterwards by its id.
 */
package com.zoho.workdrive.webservice.api.endpointservice

import com.zoho.workdrive.webservice.data.model.UploadCommitSession
import com.zoho.workdrive.webservice.data.model.UploadSession
import com.zoho.workdrive.webservice.data.response.CheckFileNameResponse
import com.zoho.workdrive.webservice.data.response.UploadAuditResponse
import com.zoho.workdrive.webservice.data.response.UploadResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.HashMap

interface UploadEndpointService {

    /**
     * The relative path is resolved against the Retrofit base URL, and parent_id is sent as a form
     * field rather than a query value; the parameter named title carries that id.
     */
    @FormUrlEncoded
    @POST("checkfilename")
    suspend fun checkUploadFileNames(
        @Field("parent_id") title: String
    ): CheckFileNameResponse

    /**
     * Retrofit leaves null parent_id, size or file_name values out of the query string, and
     * name_conflict is sent as rename unless the caller passes another value.
     */
    @POST
    suspend fun createExternalSession (
        @Url url: String,
        @Header("Cookie") cookie: String,
        @Query ("parent_id") parentId: String?,
        @Query("size") contentLength: String?,
        @Query("file_name") fileName: String?,
        @Query ("name_conflict") nameConflict: String = "rename",
        @HeaderMap headerMap: HashMap<String, String> = HashMap()
    ): UploadSession



    /**
     * Returns a Call, so the body is only sent when the caller runs execute or enqueue, which also
     * lets the caller cancel the request.
     */
    @POST
    fun fileUpload(
        @Url url:String,
        @Header("Authorization") oauthToken: String,
        @HeaderMap headerMap: HashMap<String, String> = HashMap(),
        @Body body: RequestBody): Call<UploadResponse>

    @POST
    fun externalFileUpload  (@Url url: String,
        @Header ("Cookie") cookie: String,
        @HeaderMap headerMap: HashMap<String, String> = HashMap(),
        @Body body: RequestBody): Call<UploadResponse>


    /**
     * Authorization counterpart of createExternalSession, without the extra header map.
     */
    @POST
    suspend fun createSession(
        @Url url:String,
        @Header("Authorization") oauthToken: String,
        @Query("parent_id") parentId: String?,
        @Query("size") contentLength: String?,
        @Query("file_name") fileName: String?,
        @Query("name_conflict") nameConflict: String = "rename"
    ): UploadSession


    /**
     * upload_id names the session to finish; as with createSession, null values drop out of the
     * query and name_conflict defaults to rename.
     */
    @POST
    suspend fun commitSession(
        @Url url:String,
        @Header("Authorization") oauthToken: String,
        @Query("upload_id") uploadId: String?,
        @Query("parent_id") parentId: String?,
        @Query("file_name") fileName: String?,
        @Query("name_conflict") nameConflict: String = "rename"
    ): UploadCommitSession


    @POST
    suspend fun commitExternalSession(
        @Url url: String,
        @Header("Cookie") cookie: String,
        @Query("upload_id") uploadId: String?,
        @Query("parent_id") parentId: String?,
        @Query("file_name") fileName: String?,
        @Query("name_conflict") nameConflict: String = "rename"
    ): UploadCommitSession

    /**
     * Content-Range is sent verbatim, so the caller must format it, for example bytes
     * 0-1048575/3000000 for the first 1 MiB of a 3,000,000-byte file.
     */
    @POST
    suspend fun fileChunkExternalUpload (
        @Url url: String,
        @Header ("Cookie") cookie: String,
        @Header("Content-Range") contentRange: String,
        @HeaderMap headerMap: HashMap<String, String> = HashMap(),
        @Body body: RequestBody
    ): UploadSession


    @POST
    suspend fun fileChunkUpload (
        @Url url:String,
        @Header("Authorization") oauthToken: String,
        @Header("Content-Range") contentRange: String,
        @HeaderMap headerMap: HashMap<String, String> = HashMap(),
        @Body body: RequestBody
    ): UploadSession

    /**
     * Posts to the upload path under the base URL with all metadata carried in headers. Every
     * header parameter is a non-null String, so each header is always sent, even when its value is
     * empty.
     */
    @POST("upload")
    fun fileUploadUsingServlet(
        @Body body: RequestBody,
        @Header("charset") charSet: String,
        @Header("Connection") connection: String,
        @Header("Content-Length") contentLength: String,
        @Header("invoker") invoker: String,
        @Header("upload-id") uploadID: String,
        @Header("x-upload-id") xUploadID: String,
        @Header("x-content_type") contentType: String,
        @Header("x-override-name-exist") overrideExistingName: String,
        @Header("x-filename") fileName: String,
        @Header("x-parent_id") parentId: String,
        @Header("x-service") serviceType: String,
        @Header("x-streammode") uploadXStreamMode: String,
        @Header("x-uploadTo") uploadTo: String,
        @Header("oauth-service") oAuthService: String,
        @Header("oauth-scope") oAuthScope: String,
        @Header("x-upload-agent") agent: String,
        @Header("Authorization") oauthToken: String
    ): Call<ResponseBody>

    @POST
    fun externalFileUploadUsingServlet(
        @Url url: String,
        @Body body: RequestBody,
        @Header("Cookie") cookie: String,
        @Header("charset") charSet: String,
        @Header("Connection") connection: String,
        @Header("Content-Length") contentLength: String,
        @Header("invoker") invoker: String,
        @Header("upload-id") uploadID: String,
        @Header("x-upload-id") xUploadID: String,
        @Header("folderid") folderId: String,
        @Header("x-content_type") contentType: String,
        @Header("x-override-name-exist") overrideExistingName: String,
        @Header("x-filename") fileName: String,
        @Header("x-parent_id") parentId: String,
        @Header("x-service") serviceType: String,
        @Header("x-streammode") uploadXStreamMode: String,
        @Header("x-uploadTo") uploadTo: String,
        @Header("oauth-service") oAuthService: String,
        @Header("oauth-scope") oAuthScope: String,
        @Header("x-upload-agent") agent: String
    ):  Call<ResponseBody>

    /**
     * Sends the same headers as fileUploadUsingServlet plus action-id.
     */
    @POST("upload")
    fun multipleFileUploadUsingServlet(
        @Body body: RequestBody,
        @Header("charset") charSet: String,
        @Header("Connection") connection: String,
        @Header("Content-Length") contentLength: String,
        @Header("invoker") invoker: String,
        @Header("upload-id") uploadID: String,
        @Header("x-upload-id") xUploadID: String,
        @Header("x-content_type") contentType: String,
        @Header("x-override-name-exist") overrideExistingName: String,
        @Header("x-filename") fileName: String,
        @Header("x-parent_id") parentId: String,
        @Header("action-id") actionID: String,
        @Header("x-service") serviceType: String,
        @Header("x-streammode") uploadXStreamMode: String,
        @Header("x-uploadTo") uploadTo: String,
        @Header("oauth-service") oAuthService: String,
        @Header("oauth-scope") oAuthScope: String,
        @Header("x-upload-agent") agent: String,
        @Header("Authorization") oauthToken: String
    ): Call<ResponseBody>

    /**
     * A null folderid is omitted from the query, leaving uploadid as the only query value.
     */
    @GET
    fun uploadAudit(
        @Header("Authorization") oauthToken: String,
        @Url url: String,
        @Query("uploadid") uploadId: String,
        @Query("folderid") folderId: String?
    ): Call<UploadAuditResponse>


    @GET
    fun externalUploadAudit(
        @Header("Cookie") cookie: String,
        @Url url: String,
        @Query("uploadid") uploadId: String,
        @Query("folderid") folderId: String?
    ): Call<UploadAuditResponse>


    /**
     * Only the upload id is sent; the external variant below also passes parent_id.
     */
    @GET
    suspend fun uploadSessionProgress (
        @Url url:String,
        @Header("Authorization") oauthToken: String,
        @Query("upload_id") uploadId: String?,
    ): UploadSession

    @GET
    suspend fun externalUploadSessionProgress (
        @Url url:String,
        @Header("Cookie") cookie: String,
        @Query("upload_id") uploadId: String?,
        @Query("parent_id") parentId: String?,
    ): UploadSession


    /**
     * Sends parent_id and uploadjson as a form-encoded body, and a null oauthToken leaves the
     * Authorization header off.
     */
    @FormUrlEncoded
    @POST
    suspend fun uploadDebug(
        @Field("parent_id") parentId: String?,
        @Field("uploadjson") uploadJson: String,
        @Header("Authorization") oauthToken: String?,
        @Url url: String
    ): ResponseBody
}
