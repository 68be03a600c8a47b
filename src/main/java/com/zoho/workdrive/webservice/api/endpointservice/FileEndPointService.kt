/*
 * Declares the Retrofit calls for file metadata, listing, creation, preview, collaborators and
 * changes such as favorite, status, move and copy. Each takes its endpoint through @Url. Most
 * authenticate with an Authorization header; some overloads use a Cookie header in its place, or
 * send x-auth-id next to it. changeFavorite and changeStatus are overloaded by body type,
 * returning FileDataResponse for one item and FileDataListResponse for many. Suspend calls throw
 * retrofit2.HttpException on a non-2xx status, while both getFileList calls return an unexecuted
 * Call.
 */
package com.zoho.workdrive.webservice.api.endpointservice

import com.zoho.workdrive.webservice.data.model.DataTemplates
import com.zoho.workdrive.webservice.data.model.ExternalLinks
import com.zoho.workdrive.webservice.data.model.Permissions
import com.zoho.workdrive.webservice.data.model.PreviewInfoResponse
import com.zoho.workdrive.webservice.data.request.CopyFileRequest
import com.zoho.workdrive.webservice.data.request.CopyFilesRequest
import com.zoho.workdrive.webservice.data.request.CreateRequest
import com.zoho.workdrive.webservice.data.request.FileCheckInRequest
import com.zoho.workdrive.webservice.data.request.FileFavoriteRequest
import com.zoho.workdrive.webservice.data.request.FileRenameRequest
import com.zoho.workdrive.webservice.data.request.FileStatusRequest
import com.zoho.workdrive.webservice.data.request.FilesFavoriteRequest
import com.zoho.workdrive.webservice.data.request.FilesStatusRequest
import com.zoho.workdrive.webservice.data.request.MarkAsReadRequest
import com.zoho.workdrive.webservice.data.request.MoveFileRequest
import com.zoho.workdrive.webservice.data.request.MoveFilesRequest
import com.zoho.workdrive.webservice.data.response.AppdataResponse
import com.zoho.workdrive.webservice.data.response.CollaboratorListResponse
import com.zoho.workdrive.webservice.data.response.FileDataListResponse
import com.zoho.workdrive.webservice.data.response.FileDataResponse
import com.zoho.workdrive.webservice.data.response.FileListResponse
import com.zoho.workdrive.webservice.data.response.FileResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface FileEndPointService {
    /**
     * The header map defaults to empty and adds no headers; each entry given is sent as its own
     * request header.
     */
    @GET
    suspend fun getFile(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @HeaderMap headerMap: HashMap<String, String> = HashMap()
    ): FileResponse

    /**
     * This overload sends x-auth-id next to Authorization. A call with three String arguments can
     * only match it, since the other getFile takes a HashMap third.
     */
    @GET
    suspend fun getFile(
        @Header("Authorization") authorization: String,
        @Header("x-auth-id") projectToken: String,
        @Url url: String,
    ): FileResponse

    /**
     * Nothing runs until execute() or enqueue(), and each Call runs only once, so a retry needs
     * clone(). Query values are sent unescaped, so callers must encode them.
     */
    @GET
    fun getFileList(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @QueryMap(encoded = true) query: Map<String, String>,
    ): Call<FileListResponse>

    /**
     * Suspend counterpart of the query-map getFileList, with optional extra headers.
     */
    @GET
    suspend fun getFilesList(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @QueryMap(encoded = true) query: Map<String, String>,
        @HeaderMap headerMap: HashMap<String, String> = HashMap()
    ): FileListResponse

    /**
     * For a URL that already carries its query string; nothing is appended.
     */
    @GET
    suspend fun getFilesList(
        @Header("Authorization") authorization: String,
        @Url url: String,
    ): FileListResponse

    @POST
    suspend fun createFile(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body label: CreateRequest,
        @HeaderMap headerMap: HashMap<String, String> = HashMap()
    ): FileResponse

    /**
     * Authenticates by Cookie alone, with no Authorization header, plus any extra headers from the
     * map.
     */
    @GET
    suspend fun getFilePreview(
        @Header("Cookie") cookie: String,
        @Url url: String,
        @HeaderMap headerMap: HashMap<String, String> = HashMap()
    ): PreviewInfoResponse

    /**
     * Token-based variant that sends Authorization plus x-auth-id, with no extra headers.
     */
    @GET
    suspend fun getFilePreview(
        @Header("Authorization") authorization: String,
        @Header("x-auth-id") projectToken: String,
        @Url url: String,
    ): PreviewInfoResponse

    /**
     * Query values are sent as given, as with the other encoded query maps.
     */
    @GET
    suspend fun getCollaborators(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @QueryMap(encoded = true) query: Map<String, String>,
    ): CollaboratorListResponse

    @GET
    suspend fun getAppdata(
        @Header("Authorization") authorization: String,
        @Url url: String,
    ): AppdataResponse

    @PATCH
    suspend fun rename(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body request: FileRenameRequest
    ): FileDataResponse

    /**
     * A three-argument rename call binds to the Authorization overload, because Kotlin prefers the
     * candidate that needs no default arguments. Passing the header map explicitly selects this
     * Cookie variant.
     */
    @PATCH
    suspend fun rename(
        @Header("Cookie") cookie: String,
        @Url url: String,
        @Body request: FileRenameRequest,
        @HeaderMap headerMap: HashMap<String, String> = HashMap()
    ): FileDataResponse

    /**
     * The single-file body returns FileDataResponse, while the FilesFavoriteRequest overload
     * returns FileDataListResponse; the compiler picks between them by body type.
     */
    @PATCH
    suspend fun changeFavorite(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body request: FileFavoriteRequest
    ): FileDataResponse

    @PATCH
    suspend fun changeFavorite(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body request: FilesFavoriteRequest
    ): FileDataListResponse

    /**
     * Uses the same single and plural split by body type as changeFavorite.
     */
    @PATCH
    suspend fun changeStatus(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body request: FileStatusRequest
    ): FileDataResponse

    @PATCH
    suspend fun changeStatus(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body request: FilesStatusRequest
    ): FileDataListResponse

    @PATCH
    suspend fun makeAsRead(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body request: MarkAsReadRequest
    ): FileDataResponse

    @PATCH
    suspend fun lockStatus(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body request: FileCheckInRequest
    ): FileDataResponse

    /**
     * Returns the ExternalLinks model parsed straight from the body, so an HTTP error throws
     * instead of returning.
     */
    @GET
    suspend fun externalShareLinks(
        @Header("Authorization") authorization: String,
        @Url url: String,
    ): ExternalLinks

    @GET
    suspend fun sharedUsers(
        @Header("Authorization") authorization: String,
        @Url url: String,
    ): Permissions

    @GET
    suspend fun dataTemplates(
        @Header("Authorization") authorization: String,
        @Url url: String,
    ): DataTemplates

    /**
     * Even a single-file move answers with FileDataListResponse. Moves use PATCH, while copies use
     * POST.
     */
    @PATCH
    suspend fun moveFile(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body file: MoveFileRequest,
    ): FileDataListResponse

    @PATCH
    suspend fun moveFiles(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body files: MoveFilesRequest,
    ): FileDataListResponse

    @POST
    suspend fun copyFile(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body file: CopyFileRequest,
    ): FileDataListResponse

    @POST
    suspend fun copyFiles(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body files: CopyFilesRequest,
    ): FileDataListResponse

    /**
     * Non-suspend overload told apart from the other getFileList by its missing query map. The caller
     * chooses execute() for a blocking call or enqueue() for an async one.
     */
    @GET
    fun getFileList(
        @Header("Authorization") authorization: String,
        @Url url: String,
    ): Call<FileListResponse>
}
