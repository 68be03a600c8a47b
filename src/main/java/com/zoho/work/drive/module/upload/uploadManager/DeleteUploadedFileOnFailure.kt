/*
 * Deletes the database file entry for uploadData.fileUploadID, which must be non-null.
 */
package com.zoho.work.drive.module.upload.uploadManager

import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal suspend fun DefaultUploadManager.deleteUploadedFileOnFailure() {
    FileDbHandler.deleteFileWithId(resourceId = uploadData.fileUploadID!!)

}
