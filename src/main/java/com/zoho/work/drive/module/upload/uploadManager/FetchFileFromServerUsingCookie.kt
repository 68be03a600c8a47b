/*
 * Fetches the just-uploaded file through the external-share endpoint, using the guest name as the
 * URL together with the share cookie. It does this only when the device is online. Every path
 * deletes the upload's file record and reports completion. The fetched file is reported as well
 * only when one came back.
 */
package com.zoho.work.drive.module.upload.uploadManager

import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun DefaultUploadManager.fetchFileFromServerUsingCookie(
    uploadDetail: UploadData,
    uploadedFileResourseId: String
) {
    if (NetworkUtil.isOnline()) {
        val fileResult = runCatching {
            // When the guest name or the cookie is missing, no request is made. The result is then
            // a successful null, which still reports completion.
            if( uploadDetail.externalGuestName==null ||  uploadDetail.externalShareCookie==null) {
                null
            } else {
                FileApiHandler.getFileForExternalShare(
                    url = uploadDetail.externalGuestName!!,
                    cookie = uploadDetail.externalShareCookie!!,
                    resourceId = uploadedFileResourseId
                )?.file
            }
        }
        // Cancellation is rethrown so that runCatching does not turn coroutine cancellation into
        // an ordinary failure.
        fileResult.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        if (fileResult.isSuccess) {
            val fileInfo = fileResult.getOrNull()
            FileDbHandler.deleteFileWithNullableId(uploadDetail.fileUploadID)
            if (fileInfo != null) {
                uploadCallback.onCompleted(uploadDetail)
                uploadCallback.onFileFetchCompleted(fileInfo)
            } else {
                uploadCallback.onCompleted(uploadDetail)
            }
        } else {
            FileDbHandler.deleteFileWithNullableId(uploadDetail.fileUploadID)
            uploadCallback.onCompleted(uploadData)
        }
    } else {
        // When offline, nothing is fetched: the record is removed and completion is reported
        // without file info.
        FileDbHandler.deleteFileWithNullableId(uploadDetail.fileUploadID)
        uploadCallback.onCompleted(uploadData)
    }
}
