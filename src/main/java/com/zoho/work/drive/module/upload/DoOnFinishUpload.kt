/*
 * Removes a finished upload's database record by its upload ID; a null ID does nothing.
 */
package com.zoho.work.drive.module.upload

import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

suspend fun doOnFinishUpload(uploadData: UploadData) {
    uploadData.fileUploadID?.let {
        FileDbHandler.deleteFileWithUploadId(it)
    }
}
