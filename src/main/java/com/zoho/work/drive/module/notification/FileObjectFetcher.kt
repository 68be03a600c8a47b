/*
 * Fetches file info for one resource id from the model's repository and passes the result, which
 * may be null, to the callback.
 */
package com.zoho.work.drive.module.notification

import com.zoho.workdrive.webservice.data.model.FileInfo

class FileObjectFetcher(
    private val callback: (FileInfo?) -> Unit,
    private val model: NotificationViewModel,
    private val resourceId: String
) {
    /**
     * Must run inside a coroutine, and the callback runs only after the repository call returns.
     */
    suspend fun fetch() {
        val fileInfo = model.repo.getFileInfoObject(resourceId)
        callback(fileInfo)
    }
}
