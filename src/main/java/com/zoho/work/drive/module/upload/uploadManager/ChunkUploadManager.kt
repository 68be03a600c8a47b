/*
 * Uploads one file in chunks through a resumable server-side upload session and reports progress,
 * failure, cancellation and completion to an UploadCallback. doUpload(Data) first reads the auth
 * settings from the work input. It then checks progress on an existing session when part of the
 * file is already done, or creates a new session otherwise. handleUploadSession repeats, sending
 * the next chunk and re-checking, until nothing remains; it then commits the session and fetches
 * the resulting file. Each step launches its own coroutine on one shared IO scope and passes
 * errors to handleFailure, which either chooses a retry path or ends the upload. uploadType,
 * cookie and externalShareBaseUrl are set once in doUpload and read by every later request to
 * choose between OAuth-token calls and cookie-based external-share calls.
 */
package com.zoho.work.drive.module.upload.uploadManager

import android.content.Context
import androidx.core.net.toUri
import androidx.work.Data
import com.zoho.work.drive.R
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.module.upload.AuthenticationNullException
import com.zoho.work.drive.module.upload.ChunkUploadRequestBody
import com.zoho.work.drive.module.upload.UploadCallback
import com.zoho.work.drive.module.upload.WorkDriveUploadException
import com.zoho.work.drive.utils.grantPermissionToUri
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.workdrive.webservice.api.getUploadErrorResponse
import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.data.model.UploadSession
import com.zoho.workdrive.webservice.data.request.UploadProgressRequest
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.apihandler.UploadApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import java.io.EOFException
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Works on a single UploadData and changes its uploadStatus, retryCount and fileUploadID in place,
 * so the object passed to each callback always carries the latest state.
 */
class ChunkUploadManager(
    private val context: Context,
    private val uploadData: UploadData,
    private val uploadCallback: UploadCallback
) : UploadManager {

    /**
     * Set only by doCancelUpload. canProceed, handleFailure and handleUploadSession check it, so
     * create, progress and commit requests already in flight run to their end before the
     * cancellation takes effect.
     */
    private var isCancelled = false
    /**
     * Holds only the most recent chunk-upload coroutine, so doCancelUpload can interrupt a chunk
     * transfer but no other step.
     */
    private var uploadJob: Job? = null
    /**
     * Every request step launches into this scope on the IO dispatcher, so doUpload(Data) returns
     * before any network work has finished.
     */
    private val chunkUploadManagerCoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Replaced in doUpload. Any value other than exactly "internalUpload", including null when the
     * input key is missing, selects the cookie-based external-share path.
     */
    private var uploadType: String? = "internalUpload"
    /**
     * External requests throw AuthenticationNullException when this is null, and that exception
     * makes handleFailure end the upload.
     */
    private var cookie: String? = ""
    /**
     * Passed as the base URL to every external-share request, including the chunk upload's
     * externalShareDomain argument.
     */
    private var externalShareBaseUrl: String = ""
    private var externalShareDomain: String = ""

    /**
     * Without a file URI there is nothing to read, so the upload fails at once. retryCount 10 is
     * the value handleFailure treats as exhausted, which makes this failure final. The stored
     * record is then deleted asynchronously, after onFailed has run.
     */
    override suspend fun doUpload(inputData: Data) {
        if (uploadData.fileUri == null) {
            // 4: failed
            uploadData.uploadStatus = 4
            uploadData.retryCount = 10
            uploadCallback.onFailed(
                uploadData = uploadData,
                canCancelAllParentUploads = true,
                error = WorkDriveUploadException(context.resources.getString(R.string.upload_oauth_error_message))
            )
            chunkUploadManagerCoroutineScope.launch {
                FileDbHandler.deleteFileWithNullableId(uploadData.fileUploadID)
            }
            return
        }
        // The fields are assigned inside the coroutine, before canProceed runs, so canProceed and
        // every later step see the values from this input.
        chunkUploadManagerCoroutineScope.launch {
            uploadType = inputData.getString("uploadType")
            cookie = inputData.getString("Cookie")
            externalShareBaseUrl = inputData.getString("external_share_base_url") ?: ""
            externalShareDomain = inputData.getString("external_share_base_domain") ?: ""
            // canProceed reports its own failure, so nothing more is needed when it returns false.
            if (canProceed()) {
                // A ratio above zero means earlier chunks were already sent. In that case the
                // server's session state is queried instead of starting over: for example, a ratio
                // of 0.4 leads to a progress check, and 0 leads to a new session.
                if (uploadData.completedRatio > 0) {
                    doCheckSessionProgress()
                } else {
                    doCreateSession()
                }
            }
        }
    }

    /**
     * The !! turns a null API response into an exception, which handleFailure receives as a
     * CREATE_SESSION failure. For most errors that path ends the upload instead of retrying
     * creation.
     */
    private fun doCreateSession() {
        chunkUploadManagerCoroutineScope.launch {
            runCatching {
                if (uploadType == "internalUpload") {
                    val token = WorkDriveApiHelper.getOAuthTokenAsSuspend() ?: throw AuthenticationNullException()
                    UploadApiHandler.createSession(token, uploadData)!!
                } else {
                    val cookie = if (cookie != null) {
                        cookie!!
                    } else {
                        throw AuthenticationNullException()
                    }
                    UploadApiHandler.createExternalSession(cookie, externalShareBaseUrl, uploadData)!!
                }
            }.onSuccess { uploadSession ->
                val uploadId = uploadSession.uploadId
                if (uploadId != null) {
                    FileDbHandler.updateUploadID(uploadData.fileUploadID!!, uploadId)
                }
                uploadData.fileUploadID = uploadSession.uploadId
                handleUploadSession(uploadSession)
            }.onFailure { throwable ->
                handleFailure(throwable, UploadRequestType.CREATE_SESSION)
            }
        }
    }

    /**
     * Sends the one chunk named by session.nextChunk. Errors raised while setting up the request,
     * such as URI permission, range parsing or building the body, are caught below and count as
     * retryable. Errors from the request itself go to handleFailure as UPLOAD_CHUNK.
     */
    private fun doUpload(uploadSession: UploadSession) {
        val uri = uploadData.fileUri!!.toUri()
        try {
            grantPermissionToUri(uri)
            // A nextChunk of "0-1048575", for example, gives the strings "0" and "1048575", which
            // are then converted to Long byte offsets for the request body.
            val (startRange, endRange) = getUploadChunkRange(uploadSession)
            val chunkUploadRequestBody = ChunkUploadRequestBody(
                context,
                uri,
                uploadData.contentType!!,
                uploadData,
                uploadSession,
                startRange.toLong(),
                endRange.toLong(),
                object : UploadProgressRequest.UploadCallbacks {
                    override fun onUploadProgressUpdate(
                        percentage: Int,
                        filename: String,
                        uploadData: UploadData
                    ) {
                        // Status 1 is used while the reported percentage is below 100, and status
                        // 2 once it reaches 100.
                        if (percentage < 100) {
                            uploadData!!.uploadStatus = 1
                        } else {
                            uploadData!!.uploadStatus = 2
                        }
                        uploadCallback.onProgressUpdate(uploadData)
                    }
                }
            )
            // Kept in uploadJob so that doCancelUpload can stop this transfer. runCatching catches
            // the resulting CancellationException, and handleFailure then reports it as cancelled
            // because isCancelled is set.
            uploadJob = chunkUploadManagerCoroutineScope.launch {
                runCatching {
                    if (uploadType == "internalUpload") {
                        val token = WorkDriveApiHelper.getOAuthTokenAsSuspend() ?: throw AuthenticationNullException()
                        UploadApiHandler.doChunkUpload(
                            oAuthToken = token,
                            uploadDetail = uploadData,
                            uploadSession = uploadSession,
                            body = chunkUploadRequestBody
                        )!!
                    } else {
                        val cookie = if (cookie != null) {
                            cookie!!
                        } else {
                            throw AuthenticationNullException()
                        }
                        UploadApiHandler.doChunkExternalUpload(
                            cookie = cookie,
                            externalShareDomain = externalShareBaseUrl,
                            uploadDetail = uploadData,
                            uploadSession = uploadSession,
                            body = chunkUploadRequestBody
                        )!!
                    }
                }.onSuccess { uploadSession ->
                    if (uploadSession.xErrorJson != null) {
                        // The call succeeded but the response carried an error body, so the
                        // session is re-read from the server instead of using this response.
                        doCheckSessionProgress()
                    } else {
                        handleUploadSession(uploadSession)
                    }
                }.onFailure { throwable ->
                    handleFailure(throwable, UploadRequestType.UPLOAD_CHUNK)
                }
            }
        } catch (ex: Exception) {
            // After a SecurityException the permission grant is tried once more and any error from
            // it is ignored; the failure is still reported.
            if (ex is SecurityException) {
                runCatching { grantPermissionToUri(uri) }
            }
            uploadData.uploadStatus = 4
            // This is a retryable failure: the count goes up by one, and handleFailure ends the
            // upload once the count reaches 10.
            uploadData.retryCount = uploadData.retryCount + 1
            uploadCallback.onFailed(uploadData, canCancelAllParentUploads = false, error = ex)
        }
    }

    /**
     * The order of the branches matters: cancellation comes first, then lost connectivity, then
     * exhausted retries, then local errors that retrying cannot fix, then HTTP status. Status 4 is
     * set first, so any branch that retries stays at 4 until the next progress callback changes
     * it.
     */
    private fun handleFailure(throwable: Throwable, apiType: UploadRequestType) {
        // 4: failed, 10: cancelled
        uploadData.uploadStatus = 4
        when {
            isCancelled -> {
                uploadData.uploadStatus = 10
                uploadCallback.onCancelled(uploadData)
            }

            // Offline failures leave retryCount unchanged, so a later attempt can still resume the
            // session.
            !NetworkUtil.isOnline() -> {
                uploadCallback.onFailed(
                    uploadData,
                    canCancelAllParentUploads = false,
                    error = createWorkDriveUploadException(R.string.upload_oauth_error_message)
                )
            }

            uploadData.retryCount >= 10 -> {
                uploadCallback.onFailed(
                    uploadData,
                    canCancelAllParentUploads = false,
                    error = createWorkDriveUploadException(R.string.upload_oauth_error_message)
                )
            }

            // Missing credentials, a missing or unreadable file and a truncated stream are made
            // final by setting retryCount to 10.
            throwable is AuthenticationNullException || throwable is FileNotFoundException
            || throwable is SecurityException || throwable is EOFException
                -> {
                uploadData.retryCount = 10
                uploadCallback.onFailed(
                    uploadData,
                    canCancelAllParentUploads = false,
                    error = createWorkDriveUploadException(R.string.upload_oauth_error_message)
                )
            }

            throwable is HttpException -> {
                when (throwable.code()) {
                    // A 400 on a chunk upload or commit starts a fresh session. The same status on
                    // session creation or a progress check is final.
                    400 -> {
                        if (apiType == UploadRequestType.COMMIT_SESSION
                            || apiType == UploadRequestType.UPLOAD_CHUNK
                        ) {
                            doCreateSession()
                        } else {
                            uploadData.retryCount = 10
                            uploadCallback.onFailed(
                                uploadData,
                                canCancelAllParentUploads = false,
                                error = createWorkDriveUploadException(R.string.upload_oauth_error_message)
                            )
                        }
                    }

                    401 -> {
                        uploadData.retryCount = 10
                        uploadCallback.onFailed(
                            uploadData,
                            canCancelAllParentUploads = false,
                            error = createWorkDriveUploadException(R.string.wd_upload_error_message_invalid_credentials_no_permission)
                        )
                    }

                    // 402, 507 and 509 are the only HTTP statuses that pass
                    // canCancelAllParentUploads = true.
                    402 -> {
                        uploadData.retryCount = 10
                        uploadCallback.onFailed(
                            uploadData,
                            canCancelAllParentUploads = true,
                            error = createWorkDriveUploadException(R.string.wd_upload_error_message_license_suspended)
                        )
                    }

                    // Same rule as 400: chunk upload and commit start a new session, and the other
                    // request types fail for good.
                    404 -> {
                        if (apiType == UploadRequestType.COMMIT_SESSION
                            || apiType == UploadRequestType.UPLOAD_CHUNK
                        ) {
                            doCreateSession()
                        } else {
                            uploadData.retryCount = 10
                            uploadCallback.onFailed(
                                uploadData,
                                canCancelAllParentUploads = false,
                                error = createWorkDriveUploadException(R.string.upload_oauth_error_message)
                            )
                        }
                    }

                    409 -> {  // Conflict
                        uploadData.retryCount = 10
                        uploadCallback.onFailed(
                            uploadData,
                            canCancelAllParentUploads = false,
                            error = createWorkDriveUploadException(R.string.upload_oauth_error_message)
                        )
                    }

                    // With audit code "D9234" a new session is always created. Otherwise the next
                    // step depends on the failing call. For example, a chunk upload that gets 410
                    // leads to a progress check, while a progress check that gets 410 leads to a
                    // new session.
                    410 -> {
                        val connectionInterruptedErrorCode =
                            throwable.getUploadErrorResponse()?.auditInfo?.statusCode
                        if (connectionInterruptedErrorCode == "D9234") {
                            doCreateSession()
                        } else if (apiType == UploadRequestType.SESSION_PROGRESS
                            || apiType == UploadRequestType.CREATE_SESSION
                        ) { // Fallback
                            doCreateSession()
                        } else {
                            doCheckSessionProgress()
                        }
                    }

                    412 -> {
                        val uploadPreConditionErrorCode =
                            throwable.getUploadErrorResponse()?.auditInfo?.statusCode
                        // Only "D9232" creates a new session. "D9233", any other code and a
                        // missing code all lead to a progress check.
                        if (uploadPreConditionErrorCode == "D9232") {
                            doCreateSession()
                        } else if (uploadPreConditionErrorCode == "D9233") {
                            doCheckSessionProgress()
                        } else {
                            doCheckSessionProgress()
                        }
                    }

                    423 -> {  // LOCKED
                        uploadData.retryCount = 10
                        uploadCallback.onFailed(
                            uploadData,
                            canCancelAllParentUploads = false,
                            error = createWorkDriveUploadException(R.string.upload_oauth_error_message)
                        )
                    }

                    // On a progress check or session creation, a 500 is final and retryCount is
                    // left unchanged. On a chunk upload or commit, retryCount goes up by one and
                    // progress is checked. For example, at retryCount 9 it becomes 10, and if that
                    // progress check also fails, the exhausted-retries branch ends the upload.
                    500 -> {
                        if (apiType == UploadRequestType.SESSION_PROGRESS
                            || apiType == UploadRequestType.CREATE_SESSION
                        ) { // Fallback
                            uploadCallback.onFailed(
                                uploadData,
                                canCancelAllParentUploads = false,
                                error = createWorkDriveUploadException(R.string.upload_oauth_error_message)
                            )
                        } else {
                            uploadData.retryCount = uploadData.retryCount + 1
                            doCheckSessionProgress()
                        }
                    }

                    507 -> {
                        uploadData.retryCount = 10
                        uploadCallback.onFailed(
                            uploadData,
                            canCancelAllParentUploads = true,
                            error = createWorkDriveUploadException(R.string.wd_upload_error_message_limit_exceed)
                        )
                    }

                    509 -> {
                        uploadData.retryCount = 10
                        uploadCallback.onFailed(
                            uploadData,
                            canCancelAllParentUploads = true,
                            error = createWorkDriveUploadException(R.string.wd_upload_error_message_my_folder_limit_exceed)
                        )
                    }

                    else -> {
                        // Any other HTTP status follows the same rule as 500.
                        if (apiType == UploadRequestType.SESSION_PROGRESS
                            || apiType == UploadRequestType.CREATE_SESSION
                        ) { // Fallback
                            uploadCallback.onFailed(
                                uploadData,
                                canCancelAllParentUploads = false,
                                error = createWorkDriveUploadException(R.string.upload_oauth_error_message)
                            )
                        } else {
                            uploadData.retryCount = uploadData.retryCount + 1
                            doCheckSessionProgress()
                        }
                    }
                }
            }

            else -> {
                // Errors that are not HTTP errors follow the same rule. These include I/O errors
                // and the NullPointerException from a !! on a null response.
                if (apiType == UploadRequestType.SESSION_PROGRESS
                    || apiType == UploadRequestType.CREATE_SESSION
                ) {
                    uploadCallback.onFailed(
                        uploadData,
                        canCancelAllParentUploads = false,
                        error = createWorkDriveUploadException(R.string.upload_oauth_error_message)
                    )
                } else {
                    uploadData.retryCount = uploadData.retryCount + 1
                    doCheckSessionProgress()
                }
            }
        }
    }

    /**
     * The central step that every successful request returns to. It moves the upload along through
     * new coroutines rather than nested calls, so the chunk loop does not grow the stack.
     */
    private fun handleUploadSession(uploadSession: UploadSession?) {
        chunkUploadManagerCoroutineScope.launch {
            when {
                isCancelled -> {
                    uploadData.uploadStatus = 10
                    uploadCallback.onCancelled(uploadData)
                }

                uploadSession?.status != null -> {
                    // A chunk is sent only while both counts are nonzero. For example,
                    // remainingBytes 0 with remainingChunks 1 goes straight to commit.
                    if (uploadSession.remainingBytes.toInt() != 0 && uploadSession.remainingChunks != 0) {
                        doUpload(uploadSession)
                    } else {
                        doCommitUploadSession()
                    }
                }

                else -> {
                    // A null session, or a session without a status, cannot be resumed, so a new
                    // one is created.
                    doCreateSession()
                }
            }
        }
    }

    /**
     * There is no !! here, so a null response reaches handleUploadSession, and handleUploadSession
     * responds by creating a new session.
     */
    private fun doCheckSessionProgress() {
        chunkUploadManagerCoroutineScope.launch {
            runCatching {
                if (uploadType == "internalUpload") {
                    val token = WorkDriveApiHelper.getOAuthTokenAsSuspend() ?: throw AuthenticationNullException()
                    UploadApiHandler.uploadSessionProgress(token, uploadData)
                } else {
                    val cookie = if (cookie != null) {
                        cookie!!
                    } else {
                        throw AuthenticationNullException()
                    }
                    UploadApiHandler.externalUploadSessionProgress(
                        cookie,
                        externalShareBaseUrl,
                        uploadData
                    )
                }
            }.onSuccess { uploadSession ->
                handleUploadSession(uploadSession)
            }.onFailure { throwable ->
                handleFailure(throwable, UploadRequestType.SESSION_PROGRESS)
            }
        }
    }

    /**
     * Takes the resource id from the first element of the response. An empty list throws and
     * counts as a non-HTTP COMMIT_SESSION failure, which increments retryCount and checks
     * progress.
     */
    private fun doCommitUploadSession() {
        chunkUploadManagerCoroutineScope.launch {
            runCatching {
                val data = if (uploadType == "internalUpload") {
                    val token = WorkDriveApiHelper.getOAuthTokenAsSuspend() ?: throw AuthenticationNullException()
                    UploadApiHandler.commitSession(token, uploadData)!!
                } else {
                    val cookie = if (cookie != null) {
                        cookie!!
                    } else {
                        throw AuthenticationNullException()
                    }
                    UploadApiHandler.commitExternalSession(cookie, externalShareBaseUrl, uploadData)!!
                }
                data.data[0].attributes.resourceId
            }.onSuccess { resourceId ->
                doFetchFileFromServer(resourceId)
            }.onFailure { throwable ->
                handleFailure(throwable, UploadRequestType.COMMIT_SESSION)
            }
        }
    }

    /**
     * The upload is reported as completed whether this fetch succeeds, fails or returns no file.
     * onFileFetchCompleted is called only with a non-null file, and always after onCompleted.
     */
    private fun doFetchFileFromServer(resourceId: String) {
        chunkUploadManagerCoroutineScope.launch {
            runCatching {
                if (uploadType == "internalUpload") {
                    val token = WorkDriveApiHelper.getOAuthTokenAsSuspend() ?: throw AuthenticationNullException()
                    val data = FileApiHandler.getFile(token, resourceId)
                    data.file
                } else {
                    val cookie = if (cookie != null) {
                        cookie!!
                    } else {
                        throw AuthenticationNullException()
                    }
                    val externalShareFileResponse =
                        FileApiHandler.getFileForExternalShare(externalShareBaseUrl, cookie, resourceId)
                    externalShareFileResponse?.file
                }
            }.onSuccess { file ->
                if (file != null) {
                    uploadCallback.onCompleted(uploadData)
                    uploadCallback.onFileFetchCompleted(file)
                } else {
                    uploadCallback.onCompleted(uploadData)
                }
            }.onFailure {
                uploadCallback.onCompleted(uploadData)
            }
        }
    }

    override fun doCancelUpload(uploadData: UploadData) {
        // Matching uses fileUploadID, which is replaced by the server's upload id once a session
        // exists, so the caller's object must carry the same current id.
        if (this.uploadData.fileUploadID == uploadData.fileUploadID) {
            isCancelled = true
            uploadJob?.cancel()
        }
    }

    /**
     * Cancels without checking which upload is meant.
     */
    override fun doCancelUpload() {
        isCancelled = true
        uploadJob?.cancel()
    }

    /**
     * Proceeding requires an internal upload or a non-null cookie, and no cancellation. A refusal
     * is final: status 10 if cancelled or 4 otherwise, reported through onFailed rather than
     * onCancelled, and the stored record is deleted. For example, an external upload with no
     * cookie gets status 4 and retryCount 10.
     */
    private fun canProceed(): Boolean {
        val proceed = (uploadType == "internalUpload" || cookie != null) && !isCancelled
        if (!proceed) {
            uploadData.uploadStatus = if (isCancelled) 10 else 4
            uploadData.retryCount = 10
            uploadCallback.onFailed(
                uploadData,
                canCancelAllParentUploads = true,
                error = WorkDriveUploadException(context.resources.getString(R.string.upload_oauth_error_message))
            )
            chunkUploadManagerCoroutineScope.launch {
                FileDbHandler.deleteFileWithNullableId(uploadData.fileUploadID)
            }
        }
        return proceed
    }

    /**
     * Splits "start-end" and keeps only the first pair of neighbouring parts, so "0-99" gives
     * ("0", "99"). A value without "-" yields one part, an empty pair list and an exception from
     * [0], which doUpload's catch reports as a retryable failure.
     */
    private fun getUploadChunkRange(uploadSession: UploadSession): Pair<String, String> {
        val chunkRange = uploadSession.nextChunk.split("-")
        val (startRange, endRange) = chunkRange
            .zipWithNext()[0]
        return Pair(startRange, endRange)
    }

    private fun createWorkDriveUploadException(messageResId: Int): WorkDriveUploadException {
        return WorkDriveUploadException(context.resources.getString(messageResId))
    }
}
