/*
 * Loads the pending files of an upload's batch, or just the given file when it has no batch id,
 * and adds them to the worker's upload queue, returning what the queue's addAll reports. Batches
 * of two or more files that are not external first get one server upload event, whose action id is
 * stored as every file's eventID.
 */
package com.zoho.work.drive.module.upload

import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.apihandler.EventsApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal suspend fun UploadWorker.checkPendingUploads(
    firstUploadingFile: FileInfo,
    isExternalUpload: Boolean
): Boolean {
    // The first file must carry fileAttributes and uploadData, or this throws before anything is
    // queued.
    val uploadData = firstUploadingFile.fileAttributes!!.uploadData!!
    val pendingUploads = if (uploadData.batchId != null) {
        FileDbHandler.getPendingUploadFiles(firstUploadingFile.fileAttributes!!.uploadData!!.batchId!!).orEmpty()
    } else {
        listOf(firstUploadingFile)
    }
    // A failed try's count is stored in the row's selectedSortOption (FileDao.updateUploadProgress)
    pendingUploads.forEach { it.fileAttributes?.uploadData?.retryCount = it.selectedSortOption }
    log("doBatchUpload pendingUploads.size 2 - 1: " + pendingUploads.size)
    // A single file or an external upload skips the event request.
    if (pendingUploads.size > 1 && !isExternalUpload) {
        val oAuthToken = WorkDriveApiHelper.getOAuthToken()
        try {
            val event = EventsApiHandler.uploadEvent(
                oAuthToken,
                firstUploadingFile.fileAttributes!!.uploadData!!.parentId!!
            )
            pendingUploads.forEach { it.fileAttributes?.uploadData?.eventID = event!!.data.attributes.actionId }
            return uploadFileQueue.addAll(pendingUploads)
        } catch (_: Exception) {
            return uploadFileQueue.addAll(pendingUploads)
        }
    } else {
        return uploadFileQueue.addAll(pendingUploads)
    }
}
