/*
 * Watches the progress of one download and checks the worker's stop flag on every update. Once the
 * worker is stopped, it notifies the listing, records a cancel event, stops the model and throws.
 * The throw ends the progress reporting through whoever invoked the callback.
 */
package com.zoho.work.drive.workers

import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.api.FileDownloadModel
import com.zoho.work.drive.model.OfflineWorkerModel

/**
 * Progress callback of a single offline file download; stops the download once the worker is stopped.
 */
internal class DownloadResultCallback(
    private val worker: OfflineWorker,
    private val currentWorkerModel: OfflineWorkerModel,
    private val finalFileDownloadModel: FileDownloadModel
) : FileDownloadModel.Callbacks {
    override fun onProgressUpdate(currentValue: Float, totalValue: Float, progressPercentage: Int, isFinished: Boolean) {
        // Logs only when the percentage is a multiple of 100, so a normal download logs at 0 and
        // at 100.
        if (progressPercentage % 100 == 0)
            worker.log("Current File Download Percentage: $progressPercentage, Name: ${currentWorkerModel.fileName}")
        if (worker.isStopped) {
            // The broadcast and the event are sent before the throw, because nothing after the
            // throw in this method runs.
            with(worker) { applicationContext.sendBroadcastToListing() }
            AppticsEvents.addEvent(ZAEvents.Offline.offline_finished_user_canceled)
            finalFileDownloadModel.stopDownload()
            throw java.lang.Exception("User Cancelled")
        }
    }
}
