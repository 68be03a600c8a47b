package com.zoho.work.drive.module.upload.uploadManager

import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

/**
 * Deletes the upload's row by its upload id; an upload that never got an id has no row to delete.
 */
internal suspend fun FileDbHandler.deleteFileWithNullableId(fileUploadID: String?) {
    fileUploadID?.let { deleteFileWithUploadId(it) }
}
