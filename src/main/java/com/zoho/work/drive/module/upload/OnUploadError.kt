/*
 * Handles a failed upload by deleting its database record and its locally stored files, then logs
 * a user-stopped event; a null upload ID throws.
 */
package com.zoho.work.drive.module.upload

import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

suspend fun onUploadError(uploadData: UploadData) {
    FileDbHandler.deleteFileWithUploadId(uploadData.fileUploadID!!)
    UploadUtil.deleteLocallyStoredUploadFiles(uploadData)
    AppticsEvents.addEvent(ZAEvents.upload.upload_user_stopped)
}
