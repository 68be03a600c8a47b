/*
 * Uploads one file described by an UploadData to WorkDrive and reports each change of its state
 * through an UploadCallback. doUpload(Data) reads the upload type, cookie and external share
 * domain from the work input. It then either goes straight to the progress API (when
 * completedRatio is already 100) or builds a request body from a file or content URI and sends it
 * through UploadApiHandler, with an OAuth token for internal uploads or the cookie for external
 * ones. The call is stored in callResponseBody and enqueued by uploadResponseWork, whose result is
 * routed by audit status code through checkFileCompletion or, with no body, to the progress API.
 * The shared uploadData is mutated at every step, and cancellation works through the volatile
 * isCancelled flag together with the stored call.
 */
package com.zoho.work.drive.module.upload.uploadManager

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.core.net.toFile
import androidx.work.Data
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.R
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.module.upload.InputStreamRequestBody
import com.zoho.work.drive.module.upload.UploadCallback
import com.zoho.work.drive.module.upload.WorkDriveUploadException
import com.zoho.work.drive.utils.FileExtensionUtils
import com.zoho.work.drive.utils.FilePathUtils
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.grantPermissionToUri
import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.data.request.UploadProgressRequest
import com.zoho.workdrive.webservice.data.response.UploadAuditResponse
import com.zoho.workdrive.webservice.data.response.UploadResponse
import com.zoho.workdrive.webservice.handler.apihandler.UploadApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import java.io.File
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import java.net.ConnectException
import java.net.URLEncoder
import java.nio.charset.IllegalCharsetNameException
import java.nio.charset.StandardCharsets
import javax.net.ssl.SSLException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * This class manages uploading files to WorkDrive.
 *
 * @property context The context of the upload.
 * @property uploadData The data of the file to be uploaded.
 * @property uploadCallback The callback to be used for reporting the progress of the upload.
 */
class DefaultUploadManager(val context: Context,
                                   val uploadData: UploadData,
                                   val uploadCallback: UploadCallback): UploadManager {
    /**
     * The TAG used for logging.
     */
    private val TAG = "UploadManager"
    /**
     * The type of upload being performed (either "internalUpload" or "externalUpload").
     * Default is "internalUpload"
     */
    private var uploadType: String? = "internalUpload"

    /**
     * Set by either doCancelUpload and read on the Retrofit callback thread, so it is volatile to
     * make the write visible there; onFailure uses it to choose status 10 over 4, and it is reset
     * after the cancellable failure branches so a later doUpload on this instance does not inherit
     * it.
     */
    @Volatile
    private var isCancelled = false

    /**
     * The CoroutineScope used for background work on the IO dispatcher.
     */
    val uploadManagerCoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * The cookie of user's credentials.
     */
    private var cookie: String? = ""
    /**
     * The external share domain of WorkDrive
     */
    private var externalShareDomain: String = ""
    /**
     * The in-flight upload call, kept so that it can be cancelled.
     */
    @Volatile
    private var callResponseBody: Call<UploadResponse>? = null

    /**
     * An audit status code that equals none of these constants matches no branch in
     * checkFileCompletion, so its callback is never invoked for that response.
     */
    companion object {
        /*
        * Status codes returned in the audit info of an upload response.
        * */
        private const val UPLOAD_STATUS_D201 = "D201"

        private const val UPLOAD_STATUS_D9102 = "D9102"

        private const val UPLOAD_STATUS_D9200 = "D9200"

        private const val UPLOAD_STATUS_D9201 = "D9201"

        private const val UPLOAD_STATUS_D9202 = "D9202"

        private const val UPLOAD_STATUS_D9211 = "D9211"

        private const val UPLOAD_STATUS_D9214 = "D9214"

        private const val UPLOAD_STATUS_D9217 = "D9217"

        private const val UPLOAD_STATUS_D9219 = "D9219"

        private const val UPLOAD_STATUS_D9221 = "D9221"

        private const val UPLOAD_STATUS_D9222 = "D9222"

        private const val UPLOAD_STATUS_D9230 = "D9230"

    }

    /**
     * An instance of the UploadProgressRequest.UploadCallbacks interface.
     */
    private val uploadProgressListener: UploadProgressRequest.UploadCallbacks =
        object : UploadProgressRequest.UploadCallbacks {
            // Called by UploadProgressRequest or InputStreamRequestBody as bytes are written; the
            // uploadData parameter shadows the class property, so the status is set on the object
            // passed in, and every update is forwarded, including the final one at 100.
            override fun onUploadProgressUpdate(
                percentage: Int,
                filename: String,
                uploadData: UploadData
            ) {
                uploadData?.apply {
                    // 1 while uploading, 2 once the whole file has been sent
                    uploadStatus = if(percentage < 100) 1 else 2
                }
                uploadCallback.onProgressUpdate(uploadData)
            }
        }

    /**
     * Upload the file to workdrive by appropriate API's and run the progress API again
     *
     * @param inputData The data to be input to the upload operation.
     */
    override suspend fun doUpload(inputData: Data) {
        // The suspension covers only building and enqueuing the request; the response arrives
        // later on the Retrofit callback, so this returns before the upload finishes.
        withContext(Dispatchers.IO){
            // Only "internalUpload" and "externalUpload" lead to a request being sent in
            // doUpload(); any other value, including a missing key, ends doUpload() without a
            // callback once the body is built.
            uploadType = inputData.getString("uploadType")
            cookie = inputData.getString("Cookie")
            // A missing domain becomes an empty string rather than null, because the field is
            // non-nullable.
            externalShareDomain = inputData.getString("external_share_base_domain")?: ""
            // A ratio of 100 means the bytes were already sent (onResponse sets it before checking
            // the body), so only the server-side status is queried, with isApiInitial true.
            if (uploadData.completedRatio == 100) {
                callUploadProgressAPI(uploadData, true)
            } else {
                doUpload()
            }
        }
    }

    /**
     * Attempts to upload the local file to WorkDrive using the provided upload data.
     */
    internal fun doUpload() {
        // The failure pattern used for unrecoverable input: status 4, retryCount pinned to 10
        // instead of incremented, onFailed reported, then the database row deleted asynchronously
        // on the IO scope, so the callback runs before the deletion finishes.
        if (uploadData.fileUri == null){
            uploadData.uploadStatus = 4
            uploadData.retryCount = 10
            val errMessage = context.resources.getString(R.string.upload_oauth_error_message)
            uploadCallback.onFailed(uploadData, true, false, WorkDriveUploadException(errMessage))
            uploadManagerCoroutineScope.launch {
                FileDbHandler.deleteFileWithNullableId(uploadData.fileUploadID)
            }
            return
        }

        // Anything thrown while parsing, building the body or calling UploadApiHandler lands in
        // the outer catch, which only increments retryCount and keeps the database row.
        try {
            val uri = Uri.parse(uploadData.fileUri!!)
            // The name is URL-encoded before the extension is taken from it, e.g. "report 1.pdf"
            // becomes "report+1.pdf".
            val uploadFileName = getUploadFileName(uploadData)
            var extension = FilePathUtils.getExtensionFromName(uploadFileName)
            //loading From Uris
            val requestBody = when {
                // Kotlin's nullable String.equals returns false for a null scheme, so a Uri
                // without a scheme falls through to the else branch and yields a null body.
                uri.scheme.equals(ContentResolver.SCHEME_FILE, ignoreCase = true) -> {
                    try {
                        // toFile requires the file scheme, which the branch condition has already
                        // checked; any exception here takes the catch below.
                        val file: File = uri.toFile()
                        // The MIME type comes from the extension, passed as both arguments;
                        // contentLength is recorded only when the file exists.
                        uploadData.contentType = FileExtensionUtils.getFileMIMEType(extension, extension)
                        if (file.exists()) {
                            uploadData.contentLength = file.length().toString()
                            // The contentType assertion cannot fail because the type was assigned
                            // two lines above.
                            UploadProgressRequest(file, uploadProgressListener, uploadData.contentType!!, uploadFileName!!, uploadData)
                        } else {
                            uploadData.uploadStatus = 4
                            uploadData.retryCount = 10
                            val errMessage = context.resources.getString(R.string.upload_oauth_error_message)
                            uploadCallback.onFailed(uploadData, true, false, WorkDriveUploadException(errMessage))
                            uploadManagerCoroutineScope.launch {
                                FileDbHandler.deleteFileWithNullableId(uploadData.fileUploadID)
                            }
                            null
                        }
                    } catch (e: Exception) {
                        uploadData.uploadStatus = 4
                        uploadData.retryCount = 10
                        val errMessage = context.resources.getString(R.string.upload_oauth_error_message)
                        uploadCallback.onFailed(uploadData, true, false, WorkDriveUploadException(errMessage))
                        uploadManagerCoroutineScope.launch {
                            FileDbHandler.deleteFileWithNullableId(uploadData.fileUploadID)
                        }
                        null
                    }
                }
                // Content URIs get no MIME lookup and always use application/octet-stream; read
                // permission is granted before InputStreamRequestBody is created, and
                // contentLength is left unchanged.
                uri.scheme.equals(ContentResolver.SCHEME_CONTENT, ignoreCase = true) -> {
                    uploadData.contentType = "application/octet-stream"
                    grantPermissionToUri(uri)
                    InputStreamRequestBody(context,uri,uploadData.contentType!!,uploadData, uploadProgressListener)
                }
                else -> {
                    null
                }
            }

            // Null here also covers any scheme other than file or content, e.g. http.
            if (requestBody == null) {
                uploadData.uploadStatus = 4
                uploadData.retryCount = 10
                val errMessage = context.resources.getString(R.string.upload_oauth_error_message)
                uploadCallback.onFailed(uploadData, true, false, WorkDriveUploadException(errMessage))
                uploadManagerCoroutineScope.launch {
                    FileDbHandler.deleteFileWithNullableId(uploadData.fileUploadID)
                }
            } else if(uploadType == "internalUpload"){
                // The analytics event is recorded before the request is created, so it counts
                // attempts, not successes.
                AppticsEvents.addEvent(ZAEvents.upload.upload_started)
                // The call is stored before it is enqueued so doCancelUpload can reach it; a
                // cancel that arrives between these two steps is caught by the isCancelled check
                // in uploadResponseWork.
                callResponseBody =
                    UploadApiHandler.doUpload(
                        WorkDriveApiHelper.getOAuthToken(),
                        uploadData, requestBody, false
                    )
                uploadResponseWork(callResponseBody)
            }
            else if(uploadType == "externalUpload"){
                // cookie was overwritten from the work input, so a missing "Cookie" key makes it
                // null and the upload fails permanently without being sent.
                if(cookie != null) {
                    AppticsEvents.addEvent(ZAEvents.upload.external_upload_started)
                    callResponseBody =
                        UploadApiHandler.doExternalUpload(
                            cookie!!, uploadData, externalShareDomain,requestBody, false
                        )
                    uploadResponseWork(callResponseBody)
                } else {
                    uploadData.uploadStatus = 4
                    uploadData.retryCount = 10
                    val errMessage = context.resources.getString(R.string.upload_oauth_error_message)
                    uploadCallback.onFailed(uploadData, true, false, WorkDriveUploadException(errMessage))
                    uploadManagerCoroutineScope.launch {
                        FileDbHandler.deleteFileWithNullableId(uploadData.fileUploadID)
                    }
                }
            }
        } catch (e: Exception) {
            // Unlike the input failures above, this path keeps the row and increments retryCount,
            // e.g. from 2 to 3.
            uploadData.uploadStatus = 4
            uploadData.retryCount = uploadData.retryCount + 1
            uploadCallback.onFailed(uploadData, true, false, e)
        }
    }

    /**
     * Processes the upload response received from the WorkDrive API call.
     */
    private fun uploadResponseWork(uploadResponse: Call<UploadResponse>?) {
        // Status and ratio are reset before enqueuing so a retried upload reports a fresh start,
        // even when an earlier run left completedRatio higher.
        uploadData.uploadStatus = 1
        uploadData.completedRatio = 0
        uploadCallback.onProgressUpdate(uploadData)
        // A cancel that arrived before the call was stored is applied here.
        if (isCancelled) uploadResponse?.cancel()
        // Enqueuing a call that was already cancelled makes Retrofit report onFailure with an
        // IOException, which reaches the catch-all branch below and records status 10.
        uploadResponse?.enqueue(object : Callback<UploadResponse?> {
            override fun onResponse(
                call: Call<UploadResponse?>,
                response: Response<UploadResponse?>
            ) {
                try {
                    // Set before the body check, so the null-body path also leaves 100, and a
                    // later doUpload(Data) on the same data skips resending and goes to the
                    // progress API.
                    uploadData.completedRatio = 100
                    // A non-null body is the accepted case; its resourceID and audit status code
                    // are handed to checkFileCompletion, with a ProgressApiResponseCallback as the
                    // receiver of the outcome.
                    response.body()?.run {
                        uploadData.uploadStatus = 2
                        uploadData.completedRatio = 100
                        // The progress row is written only when the upload has an ID; a null ID
                        // skips persistence but still runs the completion check.
                        uploadData.fileUploadID?.let {
                            FileDbHandler.insertUploadProgress(
                                it,
                                uploadData.completedRatio,
                                uploadData.uploadStatus
                            )
                        }
                        checkFileCompletion(
                            resourceID,
                            auditInfo.statusCode,
                            ProgressApiResponseCallback(uploadData, this@DefaultUploadManager)
                        )
                    } ?: run {
                        // Without a body, a 403 is treated as final (status 4, retryCount 10,
                        // uploaded file cleanup); any other code, e.g. 500, asks the progress API
                        // with isApiInitial false.
                        if (response.code() == 403) {
                            uploadData.uploadStatus = 4
                            uploadData.retryCount = 10
                            val errMessage = context.resources.getString(R.string.upload_oauth_error_message)
                            uploadCallback.onFailed(uploadData, false, false,  WorkDriveUploadException(errMessage))
                            uploadManagerCoroutineScope.launch {
                                deleteUploadedFileOnFailure()
                            }
                        } else {
                            callUploadProgressAPI(uploadData, false)
                        }
                    }
                } catch (e: Exception) {
                    // Errors thrown while handling the response are recorded as non-fatals and
                    // reported to uploadCallback as a failure.
                    AppticsNonFatals.recordException(e)
                    // Errors here get retryCount incremented, not pinned, so the upload stays
                    // retryable.
                    uploadData.uploadStatus = 4
                    uploadData.retryCount = uploadData.retryCount + 1
                    uploadCallback.onFailed(uploadData, false, false, e)
                }
            }
            // Branches are tested in order and the first match wins, so a FileNotFoundException
            // never reaches the later branches.
            override fun onFailure(call: Call<UploadResponse?>, throwable: Throwable) {
                when {
                    // SSL and connection errors are counted as retryable failures and leave
                    // isCancelled untouched.
                    throwable is SSLException -> {
                        Logger.print(
                            "----Check UploadManager onFailure " +
                                    "SSLException:" + throwable.localizedMessage,
                            TAG,
                            Log.DEBUG
                        )
                        uploadData.uploadStatus = 4
                        uploadData.retryCount = uploadData.retryCount + 1
                        uploadCallback.onFailed(uploadData, false, false, throwable)
                    }

                    throwable is ConnectException -> {
                        uploadData.uploadStatus = 4
                        uploadData.retryCount = uploadData.retryCount + 1
                        uploadCallback.onFailed(uploadData, false, false, throwable)
                    }

                    // A missing file or revoked URI permission cannot succeed on retry, so
                    // retryCount is pinned to 10 and the partially uploaded file is deleted.
                    throwable is FileNotFoundException || throwable is SecurityException -> {
                        Logger.print(
                            "----Check UploadManager onFailure: FileNotFoundException" + throwable.localizedMessage + " : " + throwable,
                            TAG,
                            Log.DEBUG
                        )
                        uploadData.uploadStatus = 4
                        uploadData.retryCount = 10
                        uploadCallback.onFailed(uploadData, false, false, throwable)
                        uploadManagerCoroutineScope.launch {
                            deleteUploadedFileOnFailure()
                        }
                        isCancelled=false
                    }

                    // At this point the condition holds for every remaining throwable, including
                    // the IOException from a cancelled call, so user cancels end here with status
                    // 10.
                    throwable !is FileNotFoundException -> {
                        Logger.print(
                            "----Check UploadManager onFailure: Not FileNotFoundException" + throwable.localizedMessage + " : " + throwable,
                            TAG,
                            Log.DEBUG
                        )
                        // 10 marks an upload stopped by the user, 4 a failed one
                        if (isCancelled) {
                            uploadData.uploadStatus = 10
                        } else {
                            uploadData.uploadStatus = 4
                        }
                        uploadData.retryCount = uploadData.retryCount + 1
                        uploadCallback.onFailed(uploadData, false, false, throwable)
                        isCancelled=false
                    }

                    else -> {
                        Logger.print("----Check UploadManager onFailure Permission Error-----", TAG, Log.DEBUG)
                        uploadData.completedRatio = 0
                        uploadData.uploadStatus = 4
                        uploadData.retryCount = uploadData.retryCount + 1
                        uploadCallback.onFailed(uploadData, false, false, throwable)
                    }

                }
            }
        })
    }


    /**
     * Check the status of the ongoing file upload operation.
     *
     * @param resourceID Optional string parameter representing the resource ID of the file being uploaded.
     * @param statusCode String parameter representing the status code of the file upload operation.
     * @param callback Function object to handle the result of the file upload operation.
     */
    internal fun checkFileCompletion(
        resourceID: String? = null,
        statusCode: String,
        callback: (resourceID: String?, addToFailed: Boolean, continueWithError: Boolean, addToTable: Boolean, exception: Throwable?) -> Unit
    ) {
        // Each code records its analytics event and makes exactly one callback call, with flags as
        // named in the callback type. Only D201 passes the resourceID with no exception. D9217
        // sets addToFailed with no exception. D9102, D9200, D9202 and D9211 set continueWithError.
        // D9211, D9214, D9219, D9221, D9222 and D9230 set addToTable.
        when (statusCode) {
            UPLOAD_STATUS_D201 -> {
                AppticsEvents.addEvent(ZAEvents.upload.upload_status_D201)
                callback(resourceID, false, false, false, null)
            }
            UPLOAD_STATUS_D9102 -> {
                AppticsEvents.addEvent(ZAEvents.upload.upload_status_D9102)
                val errMessage = context.resources.getString(R.string.wd_upload_error_message_network_or_user_canceled)
                callback(null, false, true, false, WorkDriveUploadException(errMessage))
            }
            UPLOAD_STATUS_D9200 -> {
                AppticsEvents.addEvent(ZAEvents.upload.upload_status_D9200)
                val errMessage = context.resources.getString(R.string.wd_upload_error_message_unkown)
                callback(null, false, true, false, WorkDriveUploadException(errMessage))
            }
            UPLOAD_STATUS_D9201 -> {
                AppticsEvents.addEvent(ZAEvents.upload.upload_status_D9201)
                val errMessage = context.resources.getString(R.string.wd_upload_error_message_empty)
                callback(null, false, false, false, WorkDriveUploadException(errMessage))
            }
            UPLOAD_STATUS_D9202 -> {
                AppticsEvents.addEvent(ZAEvents.upload.upload_status_D9202)
                // Toast.makeText needs a thread with a Looper, so the codes that show a toast must
                // be handled on such a thread, e.g. the main thread.
                Toast.makeText(
                    context,
                    R.string.wd_upload_error_message_limit_restricted,
                    Toast.LENGTH_LONG
                ).show()
                val errMessage = context.resources.getString(R.string.wd_upload_error_message_limit_restricted)
                callback(null, false, true, false, WorkDriveUploadException(errMessage))
            }
            UPLOAD_STATUS_D9211 -> {
                AppticsEvents.addEvent(ZAEvents.upload.upload_status_D9211)
                Toast.makeText(
                    context,
                    R.string.wd_upload_error_message_limit_exceed,
                    Toast.LENGTH_LONG
                ).show()
                val errMessage = context.resources.getString(R.string.wd_upload_error_message_limit_exceed)
                callback(null, false, true, true, WorkDriveUploadException(errMessage))
            }
            UPLOAD_STATUS_D9214 -> {
                AppticsEvents.addEvent(ZAEvents.upload.upload_status_D9214)
                val errMessage = context.resources.getString(R.string.wd_upload_error_message_invalid_parent_id)
                callback(null, false, false, true, WorkDriveUploadException(errMessage))
            }
            UPLOAD_STATUS_D9217 -> {
                AppticsEvents.addEvent(ZAEvents.upload.upload_status_D9217)
                callback(null, true, false, false, null)
            }
            UPLOAD_STATUS_D9219 -> {
                AppticsEvents.addEvent(ZAEvents.upload.upload_status_D9219)
                val errMessage = context.resources.getString(R.string.wd_upload_error_message_invalid_credentials_no_permission)
                callback(null, false, false, true, WorkDriveUploadException(errMessage))
            }
            UPLOAD_STATUS_D9221 -> {
                AppticsEvents.addEvent(ZAEvents.upload.upload_status_D9221)
                Toast.makeText(
                    context,
                    R.string.wd_upload_error_message_my_folder_limit_exceed,
                    Toast.LENGTH_LONG
                ).show()
                val errMessage = context.resources.getString(R.string.wd_upload_error_message_my_folder_limit_exceed)
                callback(null, false, false, true, WorkDriveUploadException(errMessage))

            }
            UPLOAD_STATUS_D9222 -> {
                AppticsEvents.addEvent(ZAEvents.upload.upload_status_D9222)
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.wd_upload_error_message_my_folder_limit_restriced),
                    Toast.LENGTH_LONG
                ).show()
                val errMessage = context.resources.getString(R.string.wd_upload_error_message_my_folder_limit_restriced)
                callback(null, false, false, true, WorkDriveUploadException(errMessage))
            }
            UPLOAD_STATUS_D9230 -> {
                AppticsEvents.addEvent(ZAEvents.upload.upload_status_D9230)
                val errMessage = context.resources.getString(R.string.wd_upload_error_message_license_suspended)
                callback(null, false, false, true, WorkDriveUploadException(errMessage))
            }
        }
    }

    /**
     * Calls the upload progress API to get the progress of the upload.
     *
     * @param uploadData The data related to the upload.
     * @param isApiInitial A flag indicating whether the API is called for the first time.
     */
    internal fun callUploadProgressAPI(uploadData: UploadData, isApiInitial: Boolean) {
        // A new scope on the Default dispatcher is created per call and is separate from
        // uploadManagerCoroutineScope; the method returns at once without waiting for the progress
        // result.
        CoroutineScope(Dispatchers.Default).launch{
            runUploadProgressApi(uploadData, this@DefaultUploadManager, isApiInitial)
        }
    }


    /**
     * Makes a call to the API to fetch the progress of a file upload.
     *
     * @param progressCallResponseBody: The call to the progress API.
     * @param uploadData: Data related to the file upload.
     * @param isApiInitial: A flag to indicate if the API call is the initial call or not.
     */
    internal fun doProgressApi(
        progressCallResponseBody: Call<UploadAuditResponse>?,
        uploadData: UploadData, isApiInitial: Boolean
    ) {
        // A null call enqueues nothing, so no ProgressApiCallback and no upload callback follow.
        progressCallResponseBody?.enqueue(ProgressApiCallback(isApiInitial, this, uploadData))
    }


    /**
     * Retrieves a file from the server using the provided resourceID and uploadData object.
     *
     * @param resourceID The resource ID of the file on the server.
     * @param uploadDetail UploadData object that represents the file being uploaded.
     */
    internal fun getFileFromServerUsingCookie(resourceID: String, uploadDetail: UploadData) {
        // Fire-and-forget on the IO scope; the caller gets no result or error from the fetch.
        uploadManagerCoroutineScope.launch{
            fetchFileFromServerUsingCookie(uploadDetail, resourceID)
        }
    }


    /**
     * Encodes the file name of the provided UploadData object into a UTF-8 string.
     *
     * @param uploadDetail UploadData object that contains the file information.
     * @return The UTF-8 encoded file name, an empty string if the encoding is unsupported,
     * or the raw file name if the charset name is illegal.
     */
    private fun getUploadFileName(uploadDetail: UploadData): String? {
        // A null fileName encodes to an empty string; non-ASCII characters become UTF-8 percent
        // escapes, e.g. "é" becomes "%C3%A9".
        return try {
            val fileName: String = uploadDetail.fileName ?: ""
            URLEncoder.encode(fileName, StandardCharsets.UTF_8.toString())
        } catch (error: UnsupportedEncodingException) {
            Logger.print(
                "----Check UploadManager getUploadFileName " +
                        "UnsupportedEncodingException:$error",
                TAG,
                Log.DEBUG
            )
            ""
        } catch (error: IllegalCharsetNameException) {
            Logger.print(
                "----Check UploadManager getUploadFileName " +
                        "IllegalCharsetNameException:$error",
                TAG,
                Log.DEBUG
            )
            uploadDetail.fileName
        }
    }

    /**
     * The cancel applies only when the IDs match; == on nullable IDs also treats two null IDs as a
     * match.
     */
    override fun doCancelUpload(uploadData : UploadData) {
        if(this.uploadData.fileUploadID == uploadData.fileUploadID) {
            this.isCancelled = true
            // callResponseBody is null until doUpload() stores the call, in which case only the
            // flag is set and uploadResponseWork applies it when the call is ready.
            callResponseBody?.cancel()
        }
    }
    /**
     * Cancels regardless of which upload is in progress; a call that has already completed is
     * unaffected apart from the flag staying set.
     */
    override fun doCancelUpload() {
        this.isCancelled = true
        callResponseBody?.cancel()
    }

}
