/*
 * Reports the uploaded file from the local database when it is found there. Otherwise it requests
 * the file with an OAuth token when no external upload URL is set, and through
 * getFileFromServerUsingCookie when one is.
 */
package com.zoho.work.drive.module.upload.uploadManager

import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal suspend fun DefaultUploadManager.resolveUploadedFile(uploadedFileResourceId: String) {
    FileDbHandler.getFile(resourceId = uploadedFileResourceId)?.let {
        uploadCallback.onCompleted(uploadData)
        uploadCallback.onFileFetchCompleted(it)
    } ?: run {
        if (uploadData.externalUploadUrl.isNullOrEmpty()) {
            val oAuthToken = WorkDriveApiHelper.getOAuthToken()
            FileApiHandler.getFile(oAuthToken, uploadedFileResourceId, callback = FileFetchResultHandler(this))
        } else {
            getFileFromServerUsingCookie(uploadedFileResourceId, uploadData)
        }
    }
    // This runs on both paths, once the lookup or the fetch call returns.
    FileDbHandler.deleteFileWithNullableId(uploadData.fileUploadID)
}
