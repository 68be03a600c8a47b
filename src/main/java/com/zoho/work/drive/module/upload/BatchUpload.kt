package com.zoho.work.drive.module.upload

import androidx.work.Data
import com.zoho.work.drive.utils.NotificationUtil
import com.zoho.workdrive.webservice.data.model.UploadData

/**
 * Runs the current upload manager on the given input, then clears the upload notification.
 *
 * @param inputData Contains input data required for the upload task.
 * @param uploadData Metadata containing details about the upload process.
 */
internal suspend fun UploadWorker.batchUpload(inputData: Data, uploadData: UploadData) {
    // The notification is always cancelled once doUpload returns, even when no upload manager is
    // set.
    val uploadDataHandler = currentUploadManager
    uploadDataHandler?.doUpload(inputData)
    NotificationUtil.cancelNotification(uploadData.notificationUniqueId)
}
