/*
 * Runs one offline job. It first reads the resource id, the parent flag and the display name from
 * the worker's input data into the worker's shared fields. It then drains the worker's file queue:
 * folder entries go to fetchFilesList and file entries to downLoadFile, one at a time. The loop
 * tests the queue again on each pass, so entries added during a pass are processed too. A lost
 * network at any entry marks the root with status 6 and fails at once, while an emptied queue
 * marks the root finished and succeeds.
 */
package com.zoho.work.drive.workers

import android.util.Log
import androidx.work.Data
import androidx.work.ListenableWorker
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler

/**
 * Runs the offline work of an OfflineWorker: fetches the file list and downloads every queued file.
 */
internal class OfflineDoWorkBlock(private val worker: OfflineWorker) {

    suspend fun run(): ListenableWorker.Result {
        var result: ListenableWorker.Result
        AppticsEvents.addEvent(ZAEvents.Offline.offline_started)

        // Copying the input means every result's output data keeps the input keys, with
        // isDownloadSuccess added to them.
        val dataBuilder = Data.Builder().putAll(worker.inputData)
        worker.offlineFileResourceId = worker.inputData.getString("resourceId") ?: ""
        worker.isParent = worker.inputData.getBoolean("isParent", true)
        worker.parentName = worker.inputData.getString("docs_file_name") ?: ""

        // This return comes before the try, so it skips the failure event and the decrement in
        // finally. Its output also carries no isDownloadSuccess.
        if (worker.offlineFileResourceId.isEmpty()) {
            return ListenableWorker.Result.failure(dataBuilder.build())
        }
        // Any exception that reaches here becomes a failure with isDownloadSuccess false. That
        // includes the cancel thrown from the progress callback if it propagates this far.
        try {
            result = process(dataBuilder)
        } catch (ex: Exception) {
            worker.log("doWork " + "File Error: " + ex.localizedMessage, Log.DEBUG)
            AppticsEvents.addEvent(ZAEvents.Offline.offline_finished_failed)
            result = ListenableWorker.Result.failure(dataBuilder.putBoolean(
                "isDownloadSuccess", false).build())
        } finally {
            // Runs after success, after the offline early returns and after exceptions.
            BaseActivity.onEspressoDecrement()
        }
        return result
    }

    private suspend fun process(dataBuilder: Data.Builder): ListenableWorker.Result {
        worker.showNotification("Offline ${worker.parentName}", "Fetching Files", preFetch = true)
        worker.fetchFile()
        while (worker.mOfflineFileQueue.peek() != null) {
            worker.log("fetchFile() called with: mOfflineFileQueue Count = ${worker.mOfflineFileQueue.size}")
            // A null from pollFirst leads to continue, which tests the loop condition again
            // instead of ending the loop.
            val currentWorkerModel = worker.mOfflineFileQueue.pollFirst() ?: continue
            if (currentWorkerModel.isFolder) {
                if (NetworkUtil.isOnline()) {
                    worker.fetchFilesList(currentWorkerModel.resourceId, currentWorkerModel.rootParentId)
                } else {
                    worker.log("updateOfflineRootRunningStatus = ${worker.mOfflineFileQueue.size}")
                    // Status 6 is written to the root entry's record, not to the current entry.
                    OfflineDbHandler.updateOfflineRootRunningStatus(currentWorkerModel.rootParentId, 6)
                    OfflineDbHandler.updateOfflineStatus(currentWorkerModel.rootParentId, 6)
                    return ListenableWorker.Result.failure(dataBuilder.putBoolean("isDownloadSuccess", false).build())
                }
            } else {
                if (NetworkUtil.isOnline()) {
                    worker.downLoadFile(currentWorkerModel)
                } else {
                    worker.log("updateOfflineRootRunningStatus = ${worker.mOfflineFileQueue.size}")
                    OfflineDbHandler.updateOfflineRootRunningStatus(currentWorkerModel.rootParentId, 6)
                    OfflineDbHandler.updateOfflineStatus(currentWorkerModel.rootParentId, 6)
                    return ListenableWorker.Result.failure(dataBuilder.putBoolean("isDownloadSuccess", false).build())
                }
            }
        }
        // The finished root is what the offline list and its sync read (folderDownloadStatus 'isSuccess'); a
        // folder still at 7 is done (4) once its files are, as an empty one is at once.
        OfflineDbHandler.getOfflineFile(worker.offlineFileResourceId)?.let {
            // apply changes the loaded record and passes the same object on to be saved. A folder
            // at 7 becomes 4, while a folder at 6 or a plain file keeps its status.
            OfflineDbHandler.updateOfflineStatus(it.apply {
                folderDownloadStatus = "isSuccess"
                if (isFolder && offlineStatus == 7) offlineStatus = 4
            })
        }
        AppticsEvents.addEvent(ZAEvents.Offline.offline_finished_success)
        return ListenableWorker.Result.success(dataBuilder.putBoolean("isDownloadSuccess", true).build())
    }
}
