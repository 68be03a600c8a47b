/*
 * Runs one file download as a WorkManager job on the IO dispatcher. It reads the URL, name, path,
 * cookie and flags from the input Data, hands them to FileDownloadModel, and reports progress
 * through setProgressAsync and a notification. Progress callbacks call updateNotification, which
 * passes a status code to showNotification; that posts either a running notification with a cancel
 * action or a finished one, then promotes the worker to the foreground. percentageStatus is shared
 * by the callbacks, the catch block and the finally block, so the last notification shows the
 * final outcome.
 */
package com.zoho.work.drive.workers

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Environment

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.api.FileDownloadModel
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.constants.ResourceTypes
import com.zoho.work.drive.module.upload.UploadUtil
import com.zoho.work.drive.utils.NotificationUtil
import com.zoho.work.drive.utils.StorageUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class DownloadWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    private val notificationUtil = NotificationUtil
    private val channelName = "Download"

    /**
     * The ID is hashed from the file id, or from the worker's UUID when that is missing. The
     * finished notification uses notificationId + 1, so it stays apart from the running and
     * foreground one.
     */
    private val notificationId by lazy {
        UploadUtil.getHashCode(inputData.getString("docs_file_id") ?: id.toString())
    }

    private val fileName by lazy {
        inputData.getString("docs_file_name")
            ?: applicationContext.getString(R.string.work_drive_app_name)
    }

    /**
     * Defaults to true. When false, showNotification returns at once, so neither notifications nor
     * foreground promotion happen.
     */
    private val isNotificationShown by lazy {
        inputData.getBoolean("NOTIFICATION", true)
    }

    /**
     * The channel is created with high importance each time a worker is constructed, before any
     * notification is posted.
     */
    init {
        notificationUtil.setContext(applicationContext)
            .createChannel(channelName, channelName, NotificationManager.IMPORTANCE_HIGH)
    }

    override suspend fun doWork(): Result = coroutineScope {
        withContext(Dispatchers.IO) {
            // This is balanced by the decrement in finally, so every run, successful or not,
            // leaves the counter where it started.
            BaseActivity.onEspressoIncrement()
            // Starts as a copy of the input, so both progress and result Data carry every input
            // key.
            val outputData = Data.Builder().putAll(inputData)
            // A missing or empty path falls back to StorageUtil.getDownloadPath().
            val downloadPath = inputData.getString("download_path").orEmpty().ifEmpty { StorageUtil.getDownloadPath() }
            val downloadType = inputData.getInt("DownloadType", Constants.DownloadTypes.DOWNLOAD)
            val hasWriter = inputData.getBoolean("writer", false)
            var percentageStatus = 0
            // status: -1 failed or cancelled, -2 completed, -3 started
            fun updateNotification(progress: Int = 0, status: Int = 1, isCompleted: Boolean = false) {
                percentageStatus = status
                val uri = if (downloadPath.contains(Environment.DIRECTORY_DOWNLOADS) && percentageStatus == -2) {
                    PendingIntent.getActivity(
                        applicationContext,
                        0,
                        Intent("android.intent.action.VIEW_DOWNLOADS"),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else null
                showNotification(
                    percentageStatus, progress, uri, isCompleted, downloadType
                )
            }

            return@withContext try {
                // Status -3 marks the start, and showNotification makes that notification high
                // priority.
                updateNotification(0, -3)
                val fileDownloadModel = FileDownloadModel(
                    inputData.getString("file_download_url").orEmpty(),
                    fileName,
                    downloadPath,
                    inputData.getString("docs_file_extension").orEmpty(),
                    inputData.getBoolean("download_server_api", false),
                    inputData.getString("external_share_cookie"),
                    inputData.getString("x-auth-id")
                )
                val onProgressUpdate = object : FileDownloadModel.Callbacks {
                    override fun onProgressUpdate(
                        downloaded: Float,
                        total: Float,
                        percentage: Int,
                        isCompleted: Boolean
                    ) {
                        // isStopped is checked on every update. On cancellation the model is
                        // stopped and an exception is thrown to abandon the download; if it
                        // reaches this try, catch reports a failure.
                        if (isStopped) {
                            percentageStatus = -1
                            updateNotification(100, -1, true)
                            fileDownloadModel.stopDownload()
                            throw Exception("User Cancelled")
                        } else {
                            // While running, the status is 50. On completion it is the percentage
                            // itself, such as 100, which notificationTitle also maps to the
                            // downloading text, because only -1 and -2 have their own titles.
                            updateNotification(
                                progress = percentage,
                                isCompleted = isCompleted,
                                status = if (isCompleted) percentage else 50
                            )
                            // The same builder is reused, so each update overwrites
                            // downloadProgress and message.
                            outputData.putInt("downloadProgress", percentage)
                                .putString("message", "Downloading")
                            log("doWork onProgress: name: $fileName, percentage: $percentage")
                            setProgressAsync(outputData.build())
                        }
                    }
                }
                // Keeps the message in the output Data, then throws so catch turns it into a
                // failure result.
                val onError = object : FileDownloadModel.Error {
                    override fun onError(message: String) {
                        outputData.putString("message", message)
                        throw Exception(message)
                    }
                }
                fileDownloadModel.setResultCallback(onProgressUpdate).setErrorCallback(onError)
                AppticsEvents.addEvent(ZAEvents.download.download_started)
                // The writer flag picks downloadWriter instead of download.
                val file = if (hasWriter) {
                    fileDownloadModel.downloadWriter(applicationContext)
                } else fileDownloadModel.download(applicationContext)
                // Success needs a non-null, existing regular file. Anything else is thrown and
                // becomes a failure.
                if (file?.isFile == true && !file.isDirectory && file.exists()) {
                    updateNotification(
                        progress = 100,
                        status = -2,
                        isCompleted = true
                    )
                    log("doWork onSuccess: name: ${file.name}, path: ${file.absolutePath}")
                    applicationContext.sendBroadcastToActivity(file, resourceType = inputData.getInt(
                        "resource_type", ResourceTypes.UNKNOWN), downloadType = inputData.getInt("DownloadType", Constants.DownloadTypes.DOWNLOAD))
                    AppticsEvents.addEvent(ZAEvents.download.download_finished)
                    // The result adds isDownloadSuccess and the absolute path to the copied input
                    // keys.
                    Result.success(outputData.putBoolean("isDownloadSuccess", true).putString("download_absolute_path", file.absolutePath).build())
                } else throw Exception("File Not Found")
            } catch (ex: Exception) {
                // Setting -1 here makes the finally block repost the failure state. Progress -1
                // falls outside 1..95, so the bar is indeterminate.
                percentageStatus = -1
                updateNotification(-1, -1, true)
                log(
                    "doWork File Error: ${ex.localizedMessage}",
                    3
                )
                AppticsEvents.addEvent(ZAEvents.download.download_error)
                Result.failure(outputData.putBoolean("isDownloadSuccess", false).build())
            } finally {
                // Runs after both success and failure. It reposts the finished notification with
                // the last status: -2 after success, -1 after failure.
                updateNotification(status = percentageStatus, isCompleted = true)
                BaseActivity.onEspressoDecrement()
            }
        }
    }

    /**
     * When isCompleted, the running notification is cancelled and the finished one goes to
     * notificationId + 1. Otherwise the bar is determinate only for progress 1..95. For example,
     * 40 gives max 100 and percentage 40, while 0 or 100 give an indeterminate bar with max 0.
     * autoCancel is set only for progress outside 0..100, such as -1.
     */
    internal fun showNotification(status: Int, progress: Int = 100, intent: PendingIntent? = null, isCompleted: Boolean = false, downloadType: Int = Constants.DownloadTypes.DOWNLOAD) {
        if (!isNotificationShown) return
        notificationUtil.cancelNotificationIf(notificationId) { isCompleted }
        val action = if (isCompleted) null else { NotificationCompat.Action(
            UploadUtil.getDownloadIcon(),
            applicationContext.getString(R.string.cancel_download),
            WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)
        ) }
        if (isCompleted) {
            notificationUtil.downloadSuccessNotification(
                notificationId + 1,
                fileName,
                applicationContext.notificationTitle(status),
                intent
            )
        } else {
            notificationUtil.makeDownloadNotification(fileName, applicationContext.notificationTitle(), intent, UploadUtil.getDownloadIcon(),
            action,
            indeterminate = !(progress in 1..95),
            isOnlyAlertOnce = true,
            max = if (progress in 1..95) 100 else 0,
            percentage = if (progress in 1..95) progress else 0,
                autoCancel = !(progress in 0..100),
            channelName = channelName,
            isHighPriority = status == -3
            ).setImportance(channelName, status == -3)
            .notify(notificationId)
        }
        // Uses whatever notification NotificationUtil last built. A null notification or a
        // rejected foreground request is recorded as a non-fatal and does not fail the work.
        try {
            setForegroundAsync(ForegroundInfo(notificationId, notificationUtil.notification ?: throw NullPointerException("Notification"), android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC))
        } catch (ex: Exception) {
            AppticsNonFatals.recordException(ex)
            AppticsEvents.addEvent(ZAEvents.download.FOREGROUND_INFO_FAILURE)
        }
        // For attachment and print downloads that finished with -2, the finished notification is
        // removed right after it is posted.
        notificationUtil.cancelNotificationIf(notificationId + 1) { isCompleted && status == -2 && (downloadType == Constants.DownloadTypes.ATTACHMENT || downloadType == Constants.DownloadTypes.PRINT) }
    }


    /**
     * The broadcast action is this class's fully qualified name. Receivers get the path, the
     * notification flag, the resource type and the download type.
     */
    internal fun Context.sendBroadcastToActivity(file: File, resourceType: Int, downloadType: Int = Constants.DownloadTypes.DOWNLOAD) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent("com.zoho.work.drive.workers.DownloadWorker").also {
                it.putExtra("download_absolute_path", file.absolutePath)
                it.putExtra("NOTIFICATION", isNotificationShown)
                it.putExtra("resource_type", resourceType)
                it.putExtra("DownloadType", downloadType)
            })
    }

    /**
     * -1 and -2 select the error and completed texts. Any other value, including the default 50,
     * selects the downloading text.
     */
    private fun Context.notificationTitle(percentage: Int = 50) = getString(
        when(percentage) {
            -1 -> R.string.download_error
            -2 -> R.string.file_download_completed
            else -> R.string.notification_downloading
        })

    internal fun log(message: String, logType: Int = 1) {
    }
}
