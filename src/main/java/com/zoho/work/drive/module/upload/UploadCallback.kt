/*
 * Receives the outcome of one upload: completion, cancellation, progress, or failure with flags
 * for cancelling all parent uploads and deleting pending ones, plus the result of a file fetch.
 */
package com.zoho.work.drive.module.upload

import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.UploadData

interface UploadCallback {

    fun onCompleted(uploadData: UploadData)

    /**
     * error may be null. canDeletePendingUploads defaults to false.
     */
    fun onFailed(uploadData: UploadData, canCancelAllParentUploads: Boolean, canDeletePendingUploads: Boolean = false, error: Throwable?)

    fun onCancelled(uploadData: UploadData)

    fun onProgressUpdate(uploadData: UploadData)

    fun onFileFetchCompleted(fileInfo: FileInfo)

    fun onFileFetchFailed()
}
