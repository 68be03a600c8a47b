/*
 * Downloads one queued entry of an offline worker and records the outcome through the worker. run
 * builds a FileDownloadModel and wires two callbacks into it: a progress callback that can cancel
 * the download once the worker stops, and an error callback that only logs. It then advances the
 * worker's shared completed counter and refreshes the notification before any bytes arrive. An
 * entry ends with status 4 when a regular file results, and with 6 otherwise.
 */
package com.zoho.work.drive.workers

import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.api.FileDownloadModel
import com.zoho.work.drive.model.OfflineWorkerModel
import java.io.File

/**
 * Downloads a single queued file and records its status in the database.
 */
internal class DownloadFileBlock(
    private val currentWorkerModel: OfflineWorkerModel,
    private val worker: OfflineWorker
) {

    suspend fun run() {
        val fileDownloadModel = FileDownloadModel()
        fileDownloadModel.setResultCallback(DownloadResultCallback(worker, currentWorkerModel, fileDownloadModel))
            .setErrorCallback(DownloadErrorCallback(worker))

        AppticsEvents.addEvent(ZAEvents.Offline.offline_started_download)

        val filename = currentWorkerModel.fileName
        worker.log("Downloading File $filename")
        // Counted before the download, so the notification shows this file's position; the third
        // of ten files reads "3 of 10" while it is still loading.
        worker.completedFilesCount++
        worker.showNotification(
            "Offline ${worker.parentName}",
            "${worker.completedFilesCount} of ${worker.totalDownloadableFilesCount}",
            worker.totalDownloadableFilesCount,
            worker.completedFilesCount
        )
        // The model must be given the URL, name, location and extension before download is called.
        fileDownloadModel.update(currentWorkerModel.downloadUrl, filename, currentWorkerModel.getStorageLocation(), currentWorkerModel.fileExtension)
        var file: File? = File(currentWorkerModel.getFilePath())
        // Reuse an already downloaded, non-empty file
        if (file?.exists() != true || !file.isFile || file.length() <= 0L) {
            file = fileDownloadModel.download(worker.applicationContext)
        }
        // Both a null result and a path that is not a regular file lead to status 6. Only a real
        // file is stored with status 4.
        if (file != null && file.isFile)
            worker.updateFileStatusInDb(
                currentWorkerModel.resourceId,
                4,
                file
            )
        else
            worker.updateFileStatusInDb(
                currentWorkerModel.resourceId,
                6
            )
    }
}
