/*
 * Wraps a lazily built upload endpoint service and turns an UploadData into the URLs, headers and
 * form values each WorkDrive upload request needs. There are two flows. In the chunked flow, the
 * caller creates a session, sends chunks whose Content-Range comes from the UploadSession returned
 * by the previous step, optionally polls progress, then commits. In the single-request flow, the
 * caller gets a Retrofit Call for the whole file and audits the result. Each step has an OAuth
 * variant built on the SDK's domain URL and an external-share variant that sends a cookie and uses
 * a caller-supplied base URL.
 */
package com.zoho.workdrive.webservice.handler.apihandler

import com.zoho.workdrive.webservice.WorkDriveSdk
import com.zoho.workdrive.webservice.api.ApiHandler
import com.zoho.workdrive.webservice.api.WorkDriveUrlHandler
import com.zoho.workdrive.webservice.api.endpointservice.UploadEndpointService
import com.zoho.workdrive.webservice.data.model.UploadCommitSession
import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.data.model.UploadSession
import com.zoho.workdrive.webservice.data.response.UploadAuditResponse
import com.zoho.workdrive.webservice.data.response.UploadResponse

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.IllegalCharsetNameException
import java.nio.charset.StandardCharsets

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

object UploadApiHandler {

    /**
     * Built on first access by Kotlin's synchronized lazy, so every call below shares one
     * instance; the safe calls on it mean a null service yields null instead of a request.
     */
    private val uploadEndpointService by lazy {
        ApiHandler.endpointServiceForGson(UploadEndpointService::class.java)
    }

    /**
     * Groups server string codes and integer HTTP statuses as constants; nothing in this object
     * reads them itself.
     */
    interface UploadStatusCode {
        companion object {

            const val STATUS_CODE_D9234 = "D9234"

            const val STATUS_CODE_D9233 = "D9233"

            const val STATUS_CODE_D9232 = "D9232"

            const val STATUS_CODE_509 = 509

            const val STATUS_CODE_507 = 507

            const val STATUS_CODE_500 = 500

            const val STATUS_CODE_423 = 423

            const val STATUS_CODE_410 = 410

            const val STATUS_CODE_409 = 409

            const val STATUS_CODE_404 = 404

            const val STATUS_CODE_412 = 412

            const val STATUS_CODE_402 = 402

            const val STATUS_CODE_401 = 401

            const val STATUS_CODE_400 = 400

            const val D201 = "D201"

            const val D9230 = "D9230"

            const val D9222 = "D9222"

            const val D9221 = "D9221"

            const val D9219 = "D9219"

            const val D9217 = "D9217"

            const val D9214 = "D9214"

            const val D9202 = "D9202"

            const val D9201 = "D9201"

            const val D9200 = "D9200"

            const val D9102 = "D9102"

            const val D9211 = "D9211"

        }
    }

    /**
     * Throws NullPointerException through the !! when the SDK has no domain URL, rather than
     * returning null.
     */
    suspend fun createSession(
        oAuthToken: String,
        uploadDetail: UploadData
    ): UploadSession? {
        // The returned session supplies the nextChunk and fileSize that doChunkUpload later turns
        // into a Content-Range.
        return uploadEndpointService?.createSession(
            WorkDriveSdk.getZWOAuthHelper().getDomainUrl()!! + "/api/v1/uploadsession/create",
            oAuthToken,
            uploadDetail.parentId,
            uploadDetail.contentLength,
            uploadDetail.fileName
        )
    }

    /**
     * The base URL is concatenated as-is, so a trailing slash on it produces a double slash before
     * "api".
     */
    suspend fun createExternalSession(
        cookie: String,
        externalShareBaseUrl: String,
        uploadDetail: UploadData
    ): UploadSession? {
        return uploadEndpointService?.createExternalSession(
            externalShareBaseUrl + "/api/v1/uploadsession/create",
            cookie,
            uploadDetail.parentId,
            uploadDetail.contentLength,
            uploadDetail.fileName,
        )
    }

    /**
     * The caller must pass the session from the previous create or chunk call, since its offsets
     * become the Content-Range; the header map throws if fileUploadID or parentId is null.
     */
    suspend fun doChunkUpload(
        oAuthToken: String,
        uploadDetail: UploadData,
        uploadSession: UploadSession,
        body: RequestBody,
        isLocalSetup: Boolean = false
    ): UploadSession? {
        return uploadEndpointService?.fileChunkUpload(
            WorkDriveUrlHandler.getRequiredUploadURL(isLocalSetup),
            oAuthToken,
            uploadSession.getContentRange(),
            generateChunkUploadHeaderMap(uploadDetail),
            body
        )
    }

    /**
     * Same as doChunkUpload, but the URL is derived from the external share domain and the request
     * carries a cookie instead of a token.
     */
    suspend fun doChunkExternalUpload(
        cookie: String,
        externalShareDomain: String,
        uploadDetail: UploadData,
        uploadSession: UploadSession,
        body: RequestBody,
        isLocalSetup: Boolean = false
    ): UploadSession? {
        return uploadEndpointService?.fileChunkExternalUpload(
            WorkDriveUrlHandler.getExternalUploadURL(externalShareDomain, isLocalSetup),
            cookie,
            uploadSession.getContentRange(),
            generateChunkUploadHeaderMap(uploadDetail),
            body
        )
    }

    /**
     * Needs the fileUploadID obtained during the session flow together with the same parent and
     * name used at creation.
     */
    suspend fun commitSession(
        oAuthToken: String,
        uploadDetail: UploadData
    ): UploadCommitSession? {
        return uploadEndpointService?.commitSession(
            WorkDriveSdk.getZWOAuthHelper().getDomainUrl()!! + "/api/v1/uploadsession/commit",
            oAuthToken,
            uploadDetail.fileUploadID,
            uploadDetail.parentId,
            uploadDetail.fileName
        )
    }

    suspend fun commitExternalSession(
        cookie: String,
        externalShareBaseUrl: String,
        uploadDetail: UploadData
    ): UploadCommitSession? {
        return uploadEndpointService?.commitExternalSession(
            externalShareBaseUrl + "/api/v1/uploadsession/commit",
            cookie,
            uploadDetail.fileUploadID,
            uploadDetail.parentId,
            uploadDetail.fileName
        )
    }

    /**
     * Only the upload ID identifies the session here; the external variant below also sends
     * parentId.
     */
    suspend fun uploadSessionProgress(
        oAuthToken: String,
        uploadDetail: UploadData
    ): UploadSession? {
        return uploadEndpointService?.uploadSessionProgress(
            WorkDriveSdk.getZWOAuthHelper().getDomainUrl()!! + "/api/v1/uploadsession",
            oAuthToken,
            uploadDetail.fileUploadID
        )
    }

    suspend fun externalUploadSessionProgress(
        cookie: String,
        externalShareBaseUrl: String,
        uploadDetail: UploadData
    ): UploadSession? {
        return uploadEndpointService?.externalUploadSessionProgress(
            externalShareBaseUrl + "/api/v1/uploadsession",
            cookie,
            uploadDetail.fileUploadID,
            uploadDetail.parentId
        )
    }

    /**
     * Not a suspend function: it returns an unexecuted Call, which the caller must execute or
     * enqueue.
     */
    fun doUpload(
        oAuthToken: String,
        uploadDetail: UploadData,
        body: RequestBody,
        isLocalSetup: Boolean = false
    ): Call<UploadResponse>? {
        return uploadEndpointService?.fileUpload(
            WorkDriveUrlHandler.getRequiredUploadURL(isLocalSetup),
            oAuthToken,
            generateUploadHeaderMap(uploadDetail),
            body
        )
    }

    /**
     * A per-upload externalUploadUrl takes precedence over the URL derived from the domain, and
     * its presence also changes the headers generateUploadHeaderMap emits.
     */
    fun doExternalUpload(
        cookie: String,
        uploadDetail: UploadData,
        externalDomain: String,
        body: RequestBody,
        isLocalSetup: Boolean = false
    ): Call<UploadResponse>? {
        return uploadEndpointService?.externalFileUpload(
            uploadDetail.externalUploadUrl
                ?: WorkDriveUrlHandler.getExternalUploadURL(externalDomain, isLocalSetup),
            cookie,
            generateUploadHeaderMap(uploadDetail),
            body
        )
    }

    /**
     * The token comes before the URL here, while the external variant takes cookie then URL.
     */
    fun auditFileUpload(
        oAuthToken: String,
        uploadDetail: UploadData,
        progressUploadId: String
    ): Call<UploadAuditResponse>? {
        return uploadEndpointService?.uploadAudit(
            oAuthToken,
            WorkDriveUrlHandler.getRequiredUploadProgressURL(),
            progressUploadId,
            uploadDetail.parentId
        )
    }

    fun auditExternalFileUpload(
        cookie: String,
        auditInfoUrl: String,
        uploadDetail: UploadData,
        progressUploadId: String
    ): Call<UploadAuditResponse>? {
        return uploadEndpointService?.externalUploadAudit(
            cookie,
            auditInfoUrl,
            progressUploadId,
            uploadDetail.parentId
        )
    }

    /**
     * Minimal headers for a chunk: the !! operators throw if the upload ID or parent ID has not
     * been set yet.
     */
    private fun generateChunkUploadHeaderMap(uploadDetail: UploadData): HashMap<String, String> {
        val headerMap = HashMap<String, String>()
        headerMap["upload-id"] = uploadDetail.fileUploadID!!
        headerMap["x-streammode"] = "1"
        headerMap["x-parent_id"] = uploadDetail.parentId!!
        return headerMap
    }

    /**
     * Throws NullPointerException if contentLength, fileUploadID, contentType, parentId, or both
     * newName and fileName are null.
     */
    private fun generateUploadHeaderMap(uploadDetail: UploadData): HashMap<String, String> {
        val headerMap = HashMap<String, String>()
        // action-id is present only when an event ID exists; every other key is always written.
        uploadDetail.eventID?.let { headerMap["action-id"] = it }
        headerMap["charset"] = "utf-8"
        headerMap["Connection"] = "Keep-Alive"
        headerMap["Content-Length"] = uploadDetail.contentLength!!
        headerMap["invoker"] = "Upload"
        headerMap["upload-id"] = uploadDetail.fileUploadID!!
        headerMap["x-upload-id"] = uploadDetail.fileUploadID!!
        headerMap["x-content_type"] = uploadDetail.contentType!!
        // Sent as "true" or "false".
        headerMap["x-override-name-exist"] = uploadDetail.updateExisting.toString()
        // The new name wins over the original file name when it is set
        headerMap["x-filename"] = getUploadFileName(
            (if (uploadDetail.newName.isNullOrEmpty()) uploadDetail.fileName else uploadDetail.newName)!!
        )
        headerMap["x-parent_id"] = uploadDetail.parentId!!
        // Exactly one of these two headers is sent: with no external URL the map gets x-service
        // WD, otherwise x-fclient-version 2.
        if (uploadDetail.externalUploadUrl == null) {
            headerMap["x-service"] = "WD"
        } else {
            headerMap["x-fclient-version"] = "2"
        }
        headerMap["x-streammode"] = "1"
        headerMap["x-uploadTo"] = "myfolders"
        headerMap["oauth-service"] = "TeamDrive"
        headerMap["oauth-scope"] = "files"
        headerMap["x-upload-agent"] = "Android"
        headerMap["is_same_thread"] = "true"
        headerMap["x-assured-response"] = "true"
        return headerMap
    }

    /**
     * Form-encodes the name, so "my file.txt" becomes "my+file.txt". On
     * UnsupportedEncodingException it returns an empty name; on IllegalCharsetNameException it
     * returns the raw name.
     */
    private fun getUploadFileName(fileName: String): String {
        return try {
            URLEncoder.encode(fileName, StandardCharsets.UTF_8.toString())
        } catch (e: UnsupportedEncodingException) {
            ""
        } catch (e: IllegalCharsetNameException) {
            fileName
        }
    }

    /**
     * Builds a report shaped as {uploadId: {details}} and posts it. If fileUploadID is null, the
     * root stays an empty object but is still sent.
     */
    suspend fun uploadDebug(
        parentId: String?,
        uploadDetail: UploadData,
        uploadURL: String?,
        userDomain: String?,
        throwable: Throwable?,
        oAuthToken: String?
    ): ResponseBody? {

        val root = JSONObject()
        val details = JSONObject()
        try {
            if (uploadDetail.fileUploadID != null) {
                details.put(
                    "upload_id",
                    uploadDetail.fileUploadID
                )
            }

            // URL and domain are skipped when empty as well as when null; the UploadData fields
            // below are checked only for null.
            if (uploadURL != null && uploadURL.isNotEmpty()) {
                details.put(
                    "upload_url",
                    uploadURL
                )
            }
            if (userDomain != null && userDomain.isNotEmpty()) {
                details.put(
                    "user_domain",
                    userDomain
                )
            }
            if (uploadDetail.fileName != null) {
                details.put(
                    "file_name",
                    uploadDetail.fileName
                )
            }
            if (uploadDetail.filePath != null) {
                details.put(
                    "file_path",
                    uploadDetail.filePath
                )
            }

            if (uploadDetail.fileUri != null) {
                details.put(
                    "file_uri",
                    uploadDetail.fileUri
                )
            }
            // completed_ratio and upload_status are always written, even when no other field is
            // present.
            details.put(
                "completed_ratio",
                uploadDetail.completedRatio
            )
            details.put(
                "upload_status",
                uploadDetail.uploadStatus
            )

            if (uploadDetail.parentId != null) {
                details.put(
                    "parent_id",
                    uploadDetail.parentId
                )
            }

            if (uploadDetail.eventID != null) {
                details.put(
                    "event_id",
                    uploadDetail.eventID
                )
            }
            if (uploadDetail.contentLength != null) {
                details.put(
                    "content_length",
                    uploadDetail.contentLength
                )
            }
            if (uploadDetail.contentType != null) {
                details.put(
                    "content_type",
                    uploadDetail.contentType
                )
            }
            if (uploadDetail.batchId != null) {
                details.put(
                    "batch_id",
                    uploadDetail.batchId
                )
            }
            details.put(
                "retry_count",
                uploadDetail.retryCount
            )
            // Stores the full stack trace text, not just the exception message.
            if (throwable != null) {
                details.put(
                    "throwableMessage",
                    throwable.stackTraceToString()
                )
            }
            uploadDetail.fileUploadID?.let {
                root.put(
                    it,
                    details
                )
            }

        } catch (e: JSONException) {
            // JSONException is rethrown unchecked, so a failure while building the report aborts
            // the call instead of sending a partial report.
            throw RuntimeException(e)
        }
        // Unlike the session calls, a missing domain URL returns null here without making any
        // request.
        val domainUrl = WorkDriveSdk.getZWOAuthHelper().getDomainUrl() ?: return null
        return uploadEndpointService?.uploadDebug(
            parentId,
            root.toString(),
            oAuthToken,
            domainUrl + "/api/v1/uploaddebug"
        )
    }
}
