/*
 * Cancels an upload by deleting its database row, broadcasting a "Cancel" intent with its upload
 * data, and deleting its local files.
 */
package com.zoho.work.drive.module.files.filelist

import android.content.Intent
import android.os.Parcelable

import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.module.upload.UploadUtil
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

/**
 * Cancels the upload of [fileInfo], removes it from the database and deletes its local upload files.
 */
internal suspend fun cancelUploadFor(fileInfo: FileInfo) {

    // The row is read before it is deleted, because the upload data comes from the stored record.
    val workdriveFile = FileDbHandler.getFile(fileInfo.resourceId)
    FileDbHandler.deleteFileWithId(fileInfo.resourceId)

    // With no stored record this is null, and it is still broadcast and deleted.
    val uploadData = workdriveFile?.fileAttributes?.uploadData

    val cancelUploadIntent = Intent("Cancel")
    cancelUploadIntent.putExtra("uploadDetail", uploadData as Parcelable?)

    WorkDriveApplication.context.sendBroadcast(cancelUploadIntent)

    UploadUtil.deleteLocallyStoredUploadFiles(uploadData)
}
