/*
 * Saves the selected files to the local file database and then starts their upload with the given
 * extras; the insert finishes before uploadFiles is called.
 */
package com.zoho.work.drive.module.upload.uploadpreview

import android.os.Bundle
import com.zoho.work.drive.module.upload.uploadFiles
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal suspend fun UploadPreviewActivity.insertFilesAndUpload(
    uploadFileInfoList: ArrayList<FileInfo>,
    extras: Bundle?
) {
    FileDbHandler.insertFiles(uploadFileInfoList)
    uploadFiles(extras)
}
