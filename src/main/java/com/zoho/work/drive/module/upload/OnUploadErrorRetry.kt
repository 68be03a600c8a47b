/*
 * Saves upload progress and retry count, then calls the debug API for non-external uploads or may
 * drop external ones.
 */
package com.zoho.work.drive.module.upload

import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

import java.io.EOFException

suspend fun UploadWorker.onUploadErrorRetry(uploadData: UploadData, error: Throwable?) {
    FileDbHandler.insertUploadProgress(
        uploadData.fileUploadID!!,
        uploadData.completedRatio,
        uploadData.uploadStatus,
        uploadData.retryCount
    )
    if (uploadData.externalUploadUrl.isNullOrEmpty()) {
        initiateUploadDebugAPI(uploadData,error)
    } else if ((!uploadData.externalUploadUrl.isNullOrEmpty() && uploadData.retryCount >= 3) || error is EOFException) {
        // removing upload data in case of external upload or if EOFException occurs
        uploadData.fileUploadID?.let {
            FileDbHandler.deleteFileWithUploadId(it)
        }
    }
}
