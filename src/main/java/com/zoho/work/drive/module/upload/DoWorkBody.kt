/*
 * Runs the upload worker's main job. It listens for cancel broadcasts, reads the upload type and
 * external IDs from the input data, and picks the first queued upload item. With no item it
 * reports success, and an external upload without a user ID fails. Otherwise it starts the API,
 * fills the queue with pending uploads and drains it batch by batch. Any exception becomes a
 * failure with uploadSuccess set to false.
 */
package com.zoho.work.drive.module.upload

import android.content.IntentFilter

import androidx.work.Data
import androidx.work.ListenableWorker

import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

/**
 * Worker - body of doWork function
 */
suspend fun UploadWorker.doWorkBody(): ListenableWorker.Result {
    applicationContext.registerReceiver(cancelReceiver, IntentFilter("Cancel"))
    applicationContext.registerReceiver(cancelReceiver, IntentFilter("cancelAllUpload"))
    // Output data starts as a copy of the input, so every result carries the original keys.
    val dataBuilder = Data.Builder().putAll(inputData)
    val uploadType: String = inputData.getString("uploadType") ?: ""
    isExternalUpload = uploadType == "externalUpload"
    externalUploadBatchId = inputData.getString("externalUploadFileId") ?: ""
    externalUploadUserId = inputData.getString("USER_ID") ?: ""

    // A non-empty user ID limits the lookup to that user's uploads.
    val firstFile = if (externalUploadUserId.isEmpty()) {
        FileDbHandler.getFirstUploadItem()
    } else {
        FileDbHandler.getFirstUploadItemOfExternalUserId(externalUploadUserId)
    }
    log("doWork: externalUploadBatchId===== $externalUploadUserId")
    log("doWork: firstFile===== $firstFile")

    firstFile ?: return ListenableWorker.Result.success(
        dataBuilder.putBoolean(
            "uploadSuccess",
            true
        ).build()
    )

    //in case of external upload, cancel work if no userId is found
    if(isExternalUpload && externalUploadUserId.isEmpty()) {
        return ListenableWorker.Result.failure(dataBuilder.build())
    }
    try {
        //initiate api and check for pending uploads,then upload files
        initiateApi(firstFile.fileAttributes!!.uploadData!!)
        checkIfPendingUploads(firstFile, isExternalUpload)
        // Each doBatchUpload call must shrink uploadFileQueue, or this loop never ends.
        while (uploadFileQueue.size > 0) {
            doBatchUpload(inputData)
        }
        return ListenableWorker.Result.success(dataBuilder.putBoolean("uploadSuccess", true).build())
    } catch (e: Exception) {
        AppticsNonFatals.recordException(e)
        AppticsEvents.addEvent(ZAEvents.upload.upload_error_case_1)
        return ListenableWorker.Result.failure(dataBuilder.putBoolean("uploadSuccess", false).build())
    } finally {
        BaseActivity.onEspressoDecrement()
    }
}
