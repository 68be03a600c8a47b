/*
 * Handles cancel intents: "Cancel" removes one upload's rows, active transfer and queue entries,
 * and "cancelAllUpload" clears all of them.
 */
package com.zoho.work.drive.module.upload

import android.content.Intent
import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun UploadWorker.cancelUpload(intent: Intent) {
    // Actions match case-insensitively, and a null or other action does nothing.
    if (intent.action != null && intent.action.equals("Cancel", ignoreCase = true)){
        val uploadDetail = intent.getParcelableExtra<UploadData>("uploadDetail")
        if (uploadDetail != null) {
            FileDbHandler.deleteFileWithUploadId(uploadDetail.fileUploadID ?: "")
            currentUploadManager?.doCancelUpload(uploadDetail)
            uploadFileQueue.removeFilesWithFileUploadID(uploadDetail.fileUploadID)
        }
    } else if (intent.action != null && intent.action.equals("cancelAllUpload", ignoreCase = true)) {
        // Runs on a new IO scope that is not awaited, so cancelUpload returns before the clearing
        // finishes.
        CoroutineScope(Dispatchers.IO).launch {
            FileDbHandler.deleteUploadFileTypes()
            currentUploadManager?.doCancelUpload()
            uploadFileQueue.clear()
        }
    }
}
