package com.zoho.work.drive.module.upload.uploadManager

import androidx.work.Data
import com.zoho.workdrive.webservice.data.model.UploadData

/**
 * One way of sending a file to the server (DefaultUploadManager in one request, ChunkUploadManager
 * in chunks of an upload session); UploadWorker picks one by the file's size.
 */
interface UploadManager {
    suspend fun doUpload(inputData: Data)

    /** Cancels the upload of [uploadData]. */
    fun doCancelUpload(uploadData: UploadData)

    /** Cancels the current upload. */
    fun doCancelUpload()
}
