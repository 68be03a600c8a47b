package com.zoho.work.drive.module.upload.uploadManager

import com.zoho.work.drive.R
import com.zoho.work.drive.module.upload.WorkDriveUploadException
import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.data.response.UploadAuditResponse
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Custom implementation of the [Callback] interface,
 * used for handling the response of the upload progress API request.
 *
 * @param isApiInitial Whether this is the initial progress request; a missing body then starts the upload
 * @param manager The [DefaultUploadManager] instance used for managing the upload process
 * @param uploadData The upload data associated with the current upload process
 */
internal class ProgressApiCallback(
    private val isApiInitial:Boolean,
    private val manager: DefaultUploadManager,
    private val uploadData: UploadData
) : Callback<UploadAuditResponse> {
    override fun onResponse(
        call: Call<UploadAuditResponse>,
        response: Response<UploadAuditResponse>
    ) {
        // A body means the server has a record of this upload; its status code, when present,
        // decides whether the file completed.
        if (response.body() != null) {
            val uploadAuditStatuses = response.body()?.auditInfo?.statusCode

            if (uploadAuditStatuses != null) {
                manager.checkFileCompletion(
                    statusCode = uploadAuditStatuses,
                    callback = ProgressApiResponseCallback(uploadData, manager)
                )
            } else {
                // A body without a status code is reported as the same failure as a missing body.
                reportOAuthFailure()
            }

        } else {
            // Only the initial request treats a missing body as nothing uploaded yet and starts
            // the upload; later requests report failure.
            if (isApiInitial) {
                manager.doUpload()
            } else {
                reportOAuthFailure()
            }
        }
    }

    // Marks the upload as failed (status 4) and stores the progress
    private fun reportOAuthFailure() {
        uploadData.completedRatio = 0
        uploadData.uploadStatus = 4
        uploadData.retryCount = uploadData.retryCount + 1

        manager.uploadCallback.onFailed(
            uploadData,
            false,
            error = WorkDriveUploadException(
                manager.context.resources.getString(R.string.upload_oauth_error_message)
            )
        )

        // Progress is stored only when the upload has an id; otherwise only the callback learns of
        // the failure.
        uploadData.fileUploadID?.let {
            FileDbHandler.insertUploadProgress(
                it,
                uploadData.completedRatio,
                uploadData.uploadStatus
            )
        }
    }

    /**
     * A request that fails to complete gets the same status 4 and retry increment, but nothing is
     * stored and the original throwable is passed on.
     */
    override fun onFailure(call: Call<UploadAuditResponse>, throwable: Throwable) {
        uploadData.completedRatio = 0
        uploadData.uploadStatus = 4
        uploadData.retryCount = uploadData.retryCount + 1
        manager.uploadCallback.onFailed(uploadData, false, error = throwable)
    }
}
