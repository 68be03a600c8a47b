/*
 * Builds REST URLs for file resources and forwards each call to a FileEndPointService taken from
 * ApiHandler, returning that service's response objects. Nearly every suspend method follows the
 * same path: get the service, build the URL with one of the private helpers at the bottom, wrap
 * the arguments in a request body, and make one call. Methods that use `!!` throw when the service
 * or domain is missing. The `?.let` and `?:` methods instead return null or an empty default
 * object. The object keeps no state between calls, because the domain is read again each time a
 * URL is built. One overload of getFile also stores the fetched file through FileDbHandler before
 * it reports back through a callback.
 */
package com.zoho.workdrive.webservice.handler.apihandler

import com.zoho.workdrive.webservice.FileStatus
import com.zoho.workdrive.webservice.WorkDriveSdk
import com.zoho.workdrive.webservice.api.ApiHandler
import com.zoho.workdrive.webservice.api.endpointservice.FileEndPointService
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.model.DataTemplates
import com.zoho.workdrive.webservice.data.model.ExternalLinks
import com.zoho.workdrive.webservice.data.model.FileInfo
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
import com.zoho.workdrive.webservice.data.response.FileDataListResponse
import com.zoho.workdrive.webservice.data.response.FileDataResponse
import com.zoho.workdrive.webservice.data.response.FileListResponse
import com.zoho.workdrive.webservice.data.response.FileResponse
import com.zoho.workdrive.webservice.utils.CodeSnippet
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FileApiHandler {
    private const val TAG = "FileApiHandler"


    /**
     * Sends the create request to the files collection URL. getDomainUrl()!! and the `!!` on the
     * service both throw a NullPointerException before any request is made if either is null.
     */
    @JvmSynthetic
    suspend fun createFile(
        oAuth: String,
        file: CreateRequest
    ): FileResponse {
        val urlForFile = WorkDriveSdk.getZWOAuthHelper().getDomainUrl()!! + "/api/v1/files"
        val endPointService = ApiHandler.endpointService(FileEndPointService::class.java)!!
        return endPointService.createFile(oAuth, urlForFile, file)
    }

    /**
     * The caller gives the full URL. The Query is turned into request parameters by
     * CodeSnippet.formQueryMap, and the default headerMap is a new empty map on each call.
     */
    @JvmSynthetic
    suspend fun getFilesList(
        oAuth: String,
        url: String,
        query: Query,
        headerMap: HashMap<String, String> = HashMap()
    ): FileListResponse {
        val queryMap = CodeSnippet.formQueryMap(query)
        val endPointService = ApiHandler.endpointService(FileEndPointService::class.java)!!
        return endPointService.getFilesList(oAuth, url, queryMap, headerMap)
    }

    /**
     * More than one id uses the list call on the URL from CodeSnippet.getUrlWithFileIds. One id,
     * or an empty list, takes the single-file branch, and its result is wrapped so callers always
     * get a FileListResponse. For example, ["a"] fetches one file and returns a list of size 1.
     */
    @JvmSynthetic
    suspend fun getFilesList(oAuth: String, fileIds: List<String>): FileListResponse {
        val urlForFile = CodeSnippet.getUrlWithFileIds(fileIds)
        return if (fileIds.size > 1) {
            val endPointService = ApiHandler.endpointService(FileEndPointService::class.java)!!
            endPointService.getFilesList(oAuth, urlForFile)
        } else {
            val endPointService =
                ApiHandler.endpointService(FileEndPointService::class.java)!!
            val response = endPointService.getFile(oAuth, urlForFile)
            val list = ArrayList<FileInfo>()
            // Throws a NullPointerException if the single-file response has no file, and the error
            // goes up to the caller.
            list.add(response.file!!)
            val fileListResponse = FileListResponse()
            fileListResponse.files = list
            fileListResponse
        }
    }

    /**
     * Lists the children of one resource. For example, id "abc" gives
     * "<domain>/api/v1/files/abc/files", with the query turned into parameters.
     */
    @JvmSynthetic
    suspend fun getFilesListWithId(oAuth: String, id: String, query: Query): FileListResponse {
        val urlForFile = getUrlForFileList(id)

        val queryMap = CodeSnippet.formQueryMap(query)

        val endPointService = ApiHandler.endpointService(FileEndPointService::class.java)!!
        return endPointService.getFilesList(oAuth, urlForFile, queryMap)
    }

    /**
     * Same as getFilesListWithId, but the URL is "<domain>/api/v1/workspaces/{id}/files".
     */
    @JvmSynthetic
    suspend fun getFilesListWithWorkSpaceId(
        oAuth: String,
        id: String,
        query: Query
    ): FileListResponse {
        val urlForFile = getUrlForWorkSpaceFileList(id)
        val queryMap = CodeSnippet.formQueryMap(query)

        val endPointService = ApiHandler.endpointService(
            FileEndPointService::class.java
        )!!
        return endPointService.getFilesList(oAuth, urlForFile, queryMap)
    }

    suspend fun getFile(oAuth: String, resourceId: String, headerMap: HashMap<String, String> = HashMap()): FileResponse {
        val urlForFile = getUrlForFile(resourceId)
        val endPointService =
            ApiHandler.endpointService(
                FileEndPointService::class.java
            )!!
        return endPointService.getFile(oAuth, urlForFile, headerMap)
    }

    /**
     * Sends projectToken to the service as a separate argument next to oAuth. This overload adds
     * no extra headers.
     */
    @JvmSynthetic
    suspend fun getFile(oAuth: String, projectToken: String, resourceId: String): FileResponse {
        val urlForFile = getUrlForFile(resourceId)
        val endPointService =
            ApiHandler.endpointService(
                FileEndPointService::class.java
            )!!
        return endPointService.getFile(oAuth, projectToken, urlForFile)
    }

    /**
     * An exception from the fetch, or a response with no file (through `!!`), is caught by
     * runCatching and reported as callback(null, error) on the caller's coroutine. On success the
     * function returns first, and the callback runs later in a new GlobalScope coroutine.
     */
    @JvmSynthetic
    suspend fun getFile(oAuth: String, resourceId: String, headerMap: HashMap<String, String> = HashMap(), callback: (file: FileInfo?, error: Throwable?) -> Unit) {
        runCatching {
            getFile(oAuth, resourceId, headerMap).file!!
        }.onSuccess {
            // Store the fetched file locally before handing it to the caller
            GlobalScope.launch {
                FileDbHandler.insert(it)
                // Runs only after the insert, so by the time the callback fires, the stored copy
                // already holds this file.
                callback(it, null)
            }
        }.onFailure {
            callback(null, it)
        }
    }

    /**
     * Uses a base URL from the caller instead of the SDK domain, so external-share hosts can be
     * reached. Returns null when ApiHandler gives no service.
     */
    @JvmSynthetic
    suspend fun getFileForExternalShare(url: String, cookie:String, resourceId:String, headerMap: HashMap<String,String> = HashMap()): FileResponse? {
        val fileEndPointService = ApiHandler.endpointService(FileEndPointService::class.java)
        return fileEndPointService?.let {
            val urlForFileForExternalShare = getUrlForFileForExternalShare(url,resourceId)
            if(cookie.isNotEmpty())
                // Writes into the map the caller passed in. With the default argument, a new map
                // is used each call.
                headerMap["Cookie"] = cookie
            fileEndPointService.getFile("",urlForFileForExternalShare,headerMap)
        }
    }

    /**
     * Uses the Gson-based service and adds "/previewinfo" to the file URL. Returns null when that
     * service is unavailable.
     */
    @JvmSynthetic
    suspend fun getFilePreview(oAuth: String, resourceId: String, projectToken: String = ""): PreviewInfoResponse? {
        val fileEndPointService = ApiHandler.endpointServiceForGson(FileEndPointService::class.java)
        return fileEndPointService?.getFilePreview(oAuth, projectToken, getUrlForFile(resourceId)+"/previewinfo")
    }
    /**
     * Builds the preview URL from the caller's base URL plus "/previewinfo", and passes the cookie
     * as the first argument of getFilePreview.
     */
    @JvmSynthetic
    suspend fun getFilePreviewForExternalShare(url:String, cookie:String, resourceId: String, headerMap:HashMap<String,String> = HashMap()): PreviewInfoResponse? {
        val  fileEndPointService = ApiHandler.endpointServiceForGson(FileEndPointService::class.java)
        return fileEndPointService?.let {
            val urlForFileForExternalShare = getUrlForFileForExternalShare(url, resourceId)+"/previewinfo"
            if(cookie.isNotEmpty())
                headerMap + Pair("Cookie", cookie)
            it.getFilePreview(
                cookie, urlForFileForExternalShare,headerMap
            )
        }
    }

    /**
     * The URL points at the destination, and the body names the source. For example, copying "s1"
     * into "d1" calls "<domain>/api/v1/files/d1/copy" with resourceId "s1".
     */
    @JvmSynthetic
    suspend fun copyFile(
        oAuth: String,
        destinationResourceId: String,
        sourceResourceId: String
    ): FileDataListResponse? {
        val fileEndPointService = ApiHandler.endpointService(FileEndPointService::class.java)
        return fileEndPointService?.let {
            it.copyFile(
                oAuth, getUrlForFile(destinationResourceId) + "/copy", CopyFileRequest(
                    CopyFileRequest.Data(
                        CopyFileRequest.Data.Attributes(
                            resourceId = sourceResourceId
                        )
                    )
                )
            )
        }
    }

    /**
     * Makes one Data entry per source id, all sent to the destination's "/copy" URL. An empty list
     * sends an empty data list.
     */
    @JvmSynthetic
    suspend fun copyFiles(
        oAuth: String,
        destinationResourceId: String,
        sourceResourceIds: List<String>
    ): FileDataListResponse? {
        val fileEndPointService = ApiHandler.endpointService(FileEndPointService::class.java)
        return fileEndPointService?.let {
            it.copyFiles(
                oAuth, getUrlForFile(destinationResourceId) + "/copy", CopyFilesRequest(
                    sourceResourceIds.map {
                        CopyFilesRequest.Data(
                            CopyFilesRequest.Data.Attributes(resourceId = it)
                        )
                    }.toMutableList()
                )
            )
        }
    }

    /**
     * This goes the other way from copy: the URL points at the source file, and the destination id
     * travels in the body's attributes.
     */
    @JvmSynthetic
    suspend fun moveFile(
        oAuth: String,
        destinationResourceId: String,
        sourceResourceId: String
    ): FileDataListResponse? {
        val fileEndPointService = ApiHandler.endpointService(FileEndPointService::class.java)
        return fileEndPointService?.let {
            it.moveFile(
                oAuth, getUrlForFile(sourceResourceId), MoveFileRequest(
                    MoveFileRequest.Data(
                        MoveFileRequest.Data.Attributes(destinationResourceId)
                    )
                )
            )
        }
    }

    /**
     * Bulk move goes to the files collection URL instead of a single file's URL. Each entry
     * carries its own source id and the shared destination id.
     */
    @JvmSynthetic
    suspend fun moveFiles(
        oAuth: String,
        destinationResourceId: String,
        sourceResourceIds: List<String>
    ): FileDataListResponse? {
        val fileEndPointService = ApiHandler.endpointService(FileEndPointService::class.java)
        return fileEndPointService?.let {
            it.moveFiles(
                oAuth, url, MoveFilesRequest(
                    sourceResourceIds.map {
                        MoveFilesRequest.Data(
                            it,
                            MoveFilesRequest.Data.Attributes(destinationResourceId)
                        )
                    }
                )
            )
        }
    }

    /**
     * Sends the resource id in the body and to that file's own URL. Returns null when there is no
     * service.
     */
    @JvmSynthetic
    suspend fun makeAsRead(oAuth: String, resourceId: String): FileDataResponse? {
        val fileEndPointService = ApiHandler.endpointService(FileEndPointService::class.java)
        return fileEndPointService?.let {
            it.makeAsRead(
                oAuth,
                getUrlForFile(resourceId),
                MarkAsReadRequest(MarkAsReadRequest.Data(resourceId))
            )
        }
    }

    /**
     * Sets the favorite flag on one file through its own URL. Both true and false take this same
     * path.
     */
    @JvmSynthetic
    suspend fun changeFavorite(
        oAuth: String,
        resourceId: String,
        isFavorite: Boolean
    ): FileDataResponse? {
        val fileEndPointService = ApiHandler.endpointService(FileEndPointService::class.java)
        return fileEndPointService?.let {
            it.changeFavorite(
                oAuth, getUrlForFile(resourceId), FileFavoriteRequest(
                    FileFavoriteRequest.Data(
                        FileFavoriteRequest.Attributes(
                            isFavorite
                        )
                    )
                )
            )
        }
    }

    /**
     * Bulk version: one Data entry per id, all with the same flag, sent to the collection URL.
     */
    @JvmSynthetic
    suspend fun changeFavorite(
        oAuth: String,
        resourceIds: List<String>,
        isFavorite: Boolean
    ): FileDataListResponse? {
        val fileEndPointService = ApiHandler.endpointService(FileEndPointService::class.java)
        return fileEndPointService?.let {
            it.changeFavorite(
                oAuth, url, FilesFavoriteRequest(
                    resourceIds.map {
                        FilesFavoriteRequest.Data(
                            it,
                            FilesFavoriteRequest.Attributes(isFavorite)
                        )
                    }
                )
            )
        }
    }

    /**
     * Sends the code from the given FileStatus, not the enum itself, in the request attributes.
     */
    @JvmSynthetic
    suspend fun changeStatus(
        oAuth: String,
        resourceId: String,
        status: FileStatus
    ): FileDataResponse? {
        val fileEndPointService = ApiHandler.endpointService(FileEndPointService::class.java)
        return fileEndPointService?.let {
            it.changeStatus(
                oAuth, getUrlForFile(resourceId), FileStatusRequest(
                    FileStatusRequest.Data(
                        FileStatusRequest.Attributes(status.code)
                    )
                )
            )
        }
    }

    /**
     * Bulk version of changeStatus, sent to the collection URL with one entry per id and the same
     * status code in each.
     */
    @JvmSynthetic
    suspend fun changeStatus(
        oAuth: String, resourceIds: List<String>, status: FileStatus
    ): FileDataListResponse? {
        val fileEndPointService = ApiHandler.endpointService(FileEndPointService::class.java)
        return fileEndPointService?.let {
            it.changeStatus(
                oAuth, url, FilesStatusRequest(
                    resourceIds.map {
                        FilesStatusRequest.Data(
                            it,
                            FilesStatusRequest.Attributes(status.code)
                        )
                    }
                )
            )
        }
    }

    /**
     * Renames through the file URL on the SDK domain. The new name is the only attribute sent.
     */
    @JvmSynthetic
    suspend fun rename(oAuth: String, resourceId: String, name: String): FileDataResponse? {
        val fileEndPointService = ApiHandler.endpointService(FileEndPointService::class.java)
        return fileEndPointService?.let {
            it.rename(
                oAuth, getUrlForFile(resourceId), FileRenameRequest(
                    FileRenameRequest.Data(
                        FileRenameRequest.Attributes(
                            name
                        )
                    )
                )
            )
        }
    }

    /**
     * Unlike the other external-share methods, this builds its URL from the SDK domain, not from a
     * caller base URL. The cookie is passed as the first argument of rename.
     */
    @JvmSynthetic
    suspend fun renameForExternalShare(cookie: String, resourceId: String, name: String, headerMap: HashMap<String,String> = HashMap()): FileDataResponse? {
        val fileEndPointService = ApiHandler.endpointService(FileEndPointService::class.java)
        return fileEndPointService?.let {
            val urlForFile = getUrlForFile(resourceId)
            val fileRenameRequest = FileRenameRequest(
                FileRenameRequest.Data(
                    FileRenameRequest.Attributes(
                        name
                    )
                )
            )
            if(cookie.isNotEmpty())
                headerMap + Pair("Cookie", cookie)
                // Runs whether or not the cookie is empty, because the `if` above covers only the
                // line before this one.
                it.rename(cookie, urlForFile,fileRenameRequest,headerMap)
        }
    }

    /**
     * The caller gives the full URL. A missing service gives an empty AppdataResponse instead of
     * null.
     */
    @JvmSynthetic
    suspend fun getAppData(oAuth: String, url: String): AppdataResponse {
        val fileEndPointService = ApiHandler.endpointService(FileEndPointService::class.java)
        return fileEndPointService?.getAppdata(oAuth, url) ?: AppdataResponse()
    }

    @JvmSynthetic
    suspend fun externalShareLinks(oAuth: String, resourceId: String): ExternalLinks {
        val fileEndPointService = ApiHandler.endpointServiceForGson(FileEndPointService::class.java)
        return fileEndPointService?.externalShareLinks(oAuth, getUrlForFile(resourceId)+"/links") ?: ExternalLinks()
    }

    @JvmSynthetic
    suspend fun sharedUsers(oAuth: String, resourceId: String): Permissions {
        val fileEndPointService = ApiHandler.endpointServiceForGson(FileEndPointService::class.java)
        return fileEndPointService?.sharedUsers(oAuth, getUrlForFile(resourceId)+"/permissions") ?: Permissions()
    }

    /**
     * Sends attribute value 2 when isCheckIn is true and 1 otherwise. Returns null if the
     * Gson-based service is missing.
     */
    @JvmSynthetic
    suspend fun lockStatus(oAuth: String, resourceId: String, isCheckIn: Boolean): FileDataResponse? {
        val fileEndPointService = ApiHandler.endpointServiceForGson(FileEndPointService::class.java)
        return fileEndPointService?.lockStatus(oAuth, getUrlForFile(resourceId),FileCheckInRequest(
            FileCheckInRequest.Data(
                FileCheckInRequest.Attributes(if(isCheckIn) 2 else 1)
            )
        ))
    }

    @JvmSynthetic
    suspend fun dataTemplates(oAuth: String, resourceId: String): DataTemplates {
        val fileEndPointService = ApiHandler.endpointServiceForGson(FileEndPointService::class.java)
        return fileEndPointService?.dataTemplates(oAuth, getUrlForFile(resourceId)+"/custommetadata") ?: DataTemplates()
    }


    /**
     * A getter, so the domain is read on every access. A null domain would appear as the text
     * "null" in the URL, not throw as createFile's `!!` does.
     */
    private val url get() = "${WorkDriveSdk.getZWOAuthHelper().getDomainUrl()}/api/v1/files"

    /**
     * For example, id "abc" gives "<domain>/api/v1/files/abc". Callers add suffixes such as
     * "/copy" or "/links".
     */
    private fun getUrlForFile(id: String) =
        "${WorkDriveSdk.getZWOAuthHelper().getDomainUrl()}/api/v1/files/$id"

    private fun getUrlForFileForExternalShare(url:String ,id: String) =
        "$url/api/v1/files/$id"


    /**
     * Public, unlike its neighbours, so code outside this object can build the same child-listing
     * URL that getFilesListWithId uses.
     */
    fun getUrlForFileList(id: String) =
        "${WorkDriveSdk.getZWOAuthHelper().getDomainUrl()}/api/v1/files/$id/files"

    /**
     * Builds the workspace-scoped listing URL used only by getFilesListWithWorkSpaceId.
     */
    private fun getUrlForWorkSpaceFileList(id: String) =
        "${WorkDriveSdk.getZWOAuthHelper().getDomainUrl()}/api/v1/workspaces/$id/files"

}
