/*
 * Forwards the error message of a failed download to the owning worker's log and changes no
 * database status.
 */
package com.zoho.work.drive.workers

import com.zoho.work.drive.api.FileDownloadModel

internal class DownloadErrorCallback(
    private val worker: OfflineWorker
) : FileDownloadModel.Error {
    override fun onError(errorMessage: String) {
        worker.log("File Download Error, Reason is " + errorMessage)
    }
}
