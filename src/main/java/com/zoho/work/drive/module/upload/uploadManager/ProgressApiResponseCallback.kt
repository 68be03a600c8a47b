/*
 * Checks the result of an upload-progress call for one UploadData and reports it to the manager's
 * uploadCallback. Each call starts its own IO coroutine. A non-null resourceId is treated as
 * completion: the file is looked up locally first, then fetched with an OAuth token, or through
 * manager.getFileFromServerUsingCookie when an external upload URL is set. Without an id, the
 * check is polled again or the upload is recorded as failed.
 */
package com.zoho.work.drive.module.upload.uploadManager

import android.os.Handler
import android.os.Looper
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ProgressApiResponseCallback(
    private val uploadData: UploadData,
    private val manager: DefaultUploadManager
) : (String?, Boolean, Boolean, Boolean, Throwable?) -> Unit {
    override fun invoke(
        resourceId: String?,
        progressInProgress: Boolean,
        canRetry: Boolean,
        removeAllParentFiles: Boolean,
        error: Throwable?
    ) {
        // Completion branch: the pending upload record is deleted once the file is found locally
        // or fetched by token.
        if (resourceId != null) {
            CoroutineScope(Dispatchers.IO).launch {
                val fileDb = FileDbHandler.getFile(resourceId)
                if (fileDb != null) {
                    // The pending upload record is removed before completion is reported with the
                    // locally stored file.
                    FileDbHandler.deleteFileWithNullableId(uploadData.fileUploadID)
                    manager.uploadCallback.onCompleted(uploadData)
                    manager.uploadCallback.onFileFetchCompleted(fileDb)
                } else if (uploadData.externalUploadUrl.isNullOrEmpty()) {
                    // Only non-external uploads are fetched with the OAuth token; external ones
                    // take the cookie branch below.
                    FileApiHandler.getFile(
                        WorkDriveApiHelper.getOAuthToken(), resourceId
                    ) { fileInfo: FileInfo?, error1: Throwable? ->
                        manager.uploadManagerCoroutineScope.launch {
                            // This delete runs whether or not the fetch returned a FileInfo.
                            FileDbHandler.deleteFileWithNullableId(uploadData.fileUploadID)
                        }
                        if (fileInfo != null) {
                            manager.uploadCallback.onCompleted(uploadData)
                            manager.uploadCallback.onFileFetchCompleted(fileInfo)
                        } else {
                            manager.uploadCallback.onFileFetchFailed()
                        }
                    }
                } else
                    manager.getFileFromServerUsingCookie(resourceId, uploadData)
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                if (progressInProgress) {
                    // Still in progress: the check repeats on the main looper after 5000 ms,
                    // passing isApiInitial as false, so polling continues until a resourceId
                    // arrives or the call stops reporting progress.
                    Handler(Looper.getMainLooper()).postDelayed(
                        { manager.callUploadProgressAPI(uploadData, false) },
                        5000L
                    )
                } else if (canRetry) {
                    //Failed Case
                    uploadData.completedRatio = 0
                    uploadData.uploadStatus = 4
                    // Each retryable failure adds one, so a count of 2 becomes 3.
                    uploadData.retryCount = uploadData.retryCount + 1

                    // Listeners are told first, then the reset ratio and status are saved so the
                    // record stays for a later retry; nothing is saved when fileUploadID is null.
                    manager.uploadCallback.onFailed(uploadData, removeAllParentFiles, error = error)
                    uploadData.fileUploadID?.let {
                        FileDbHandler.insertUploadProgress(
                            it, uploadData.completedRatio, uploadData.uploadStatus
                        )
                    }
                } else {
                    // Non-retryable failure: unlike the retryable case, the upload record is
                    // deleted rather than saved.
                    uploadData.uploadStatus = 4
                    uploadData.retryCount = 10

                    manager.uploadCallback.onFailed(uploadData, removeAllParentFiles, error = error)
                    FileDbHandler.deleteFileWithNullableId(uploadData.fileUploadID)
                }
            }
        }
    }
}
