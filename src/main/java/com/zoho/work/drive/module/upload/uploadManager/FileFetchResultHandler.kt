package com.zoho.work.drive.module.upload.uploadManager

import com.zoho.workdrive.webservice.data.model.FileInfo

/**
 * Handles the result of fetching the uploaded file from the server,
 * reporting completion on success and a fetch failure otherwise.
 */
internal class FileFetchResultHandler(private val manager: DefaultUploadManager) : (FileInfo?, Throwable?) -> Unit {

    /**
     * A null fileInfo is a failure whatever the throwable is; on success onCompleted always comes
     * before onFileFetchCompleted.
     */
    override fun invoke(fileInfo: FileInfo?, throwable: Throwable?) {
        fileInfo?.let {
            manager.uploadCallback.onCompleted(manager.uploadData)
            manager.uploadCallback.onFileFetchCompleted(it)
        } ?: manager.uploadCallback.onFileFetchFailed()
    }
}
