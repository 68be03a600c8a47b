/*
 * Makes a remote entry available offline as a background job. fetchFile loads the entry, stores it
 * locally, resolves the root of the offline set and queues it. For a folder, fetchFilesList then
 * pages through its children 50 at a time, queueing each child and writing an offline row for it.
 * The worker's mutable fields (resource id, isParent, counters and the queue) are shared state
 * that these methods and the blocks given `this` read and change. Fetch failures are rethrown
 * wrapped in Exception, while status updates only log. A notification shows progress and carries a
 * cancel action, and a local broadcast reports cancellation to listings.
 */
package com.zoho.work.drive.workers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.R
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.model.OfflineWorkerModel
import com.zoho.work.drive.module.upload.UploadUtil
import com.zoho.work.drive.utils.NotificationUtil
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.OfflineInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler
import java.io.File
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

@SuppressLint("NotificationPermission")
class OfflineWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    var completedFilesCount = 0
    /**
     * Set to 1 by fetchFile when the root is a single file. fetchFilesList adds each page's size,
     * so pages of 50 and 12 give 62.
     */
    var totalDownloadableFilesCount = 0
    /**
     * Entry being made offline. fetchFile can replace it with the root's id, and
     * sendBroadcastToListing reports it.
     */
    var offlineFileResourceId: String = ""
    /**
     * When false, fetchFile follows the stored offline row to its rootParentID, switches to that
     * root and sets this back to true.
     */
    var isParent = true
    var parentName: String = ""
        set(value) {
            // An empty name becomes the app name followed directly by "Files", with no space
            // between them.
            field = value.ifEmpty { applicationContext.getString(R.string.work_drive_app_name) + "Files" }
        }


    private val notificationUtil = NotificationUtil
    private val channelName = "OFFLINE"
    /**
     * Entries waiting to be downloaded, kept in insertion order. fetchFile adds the root, then
     * fetchFilesList appends children page by page.
     */
    val mOfflineFileQueue = LinkedList<OfflineWorkerModel>()
    /**
     * Read on the first cookOfflineInfo call, then reused for every offline row this worker
     * writes.
     */
    private val organizationID: String by lazy { OfflineWorkerOrganizationId() }
    private val notificationId: Int = 2222

    /**
     * Created in the constructor, so the channel exists before showNotification posts to
     * channelName.
     */
    init {
        notificationUtil.setContext(applicationContext).createChannel(channelName, channelName, 3)
    }

    /**
     * The whole run happens on the IO dispatcher, and any exception escaping offlineWorkBody
     * propagates out of doWork.
     */
    override suspend fun doWork(): Result {
        return coroutineScope {
            withContext(Dispatchers.IO) { offlineWorkBody() }
        }
    }

    /** The offline run itself (OfflineDoWorkBlock). */
    private suspend fun offlineWorkBody(): Result = OfflineDoWorkBlock(this).run()

    /** One queued file's download (DownloadFileBlock). */
    private suspend fun offlineDownloadBody(offlineWorkModel: OfflineWorkerModel) =
        DownloadFileBlock(offlineWorkModel, this).run()

    /**
     * Fetches offlineFileResourceId from the server and merges the local label data into it. It
     * then stores the result, resolves the offline root and queues one model. On failure it logs,
     * adds an analytics event and rethrows the error wrapped in Exception.
     */
    suspend fun fetchFile() {
        log("fetchFile() called with: resourceId = $offlineFileResourceId")

        val result = withContext(Dispatchers.IO) {
            kotlin.runCatching {
                val accessToken = WorkDriveApiHelper.getOAuthToken()
                // A response with no file fails the whole runCatching block.
                var fileInfo =
                    FileApiHandler.getFile(accessToken, offlineFileResourceId).file?:throw Throwable("File Not Found")
                // If a local copy exists, its filteredLabelId and label state are copied onto the
                // fresh server record. That record is written back only when the local copy has a
                // libraryId. Without a local copy, the server record is inserted.
                FileDbHandler.getFile(offlineFileResourceId)?.apply {
                    filteredLabelId?.let {

                        fileInfo.filteredLabelId = it
                    }

                    // Reads the local copy's labels: 2 labels gives true, while missing attributes
                    // or no labels give false.
                    fileInfo.labeled = (fileAttributes?.fileLabel?.size ?: 0) != 0

                    fileAttributes?.libraryId?.let {
                        FileDbHandler.update(fileInfo)
                    }
                } ?: FileDbHandler.insert(fileInfo)

                // For a non-root entry, the root named by its stored offline row is fetched and
                // replaces it. A null row leaves isParent false, and a null rootParentID throws.
                if (!isParent) {
                    OfflineDbHandler.getOfflineFile(offlineFileResourceId)?.let {
                        FileApiHandler.getFile(
                            accessToken, it.rootParentID!!
                        ).file
                    }?.let {
                        isParent = true
                        offlineFileResourceId = it.resourceId
                        fileInfo = it
                    }
                }

                val offlineInfoResourceId: String?
                if (isParent) {
                    // removeParentOffline runs for this root before a fresh root row is inserted.
                    // That row's rootParentID is its own id, so its offlineParentFolder is true.
                    OfflineDbHandler.removeParentOffline(fileInfo.resourceId)
                    offlineInfoResourceId = fileInfo.resourceId
                    OfflineDbHandler.insertOffline(cookOfflineInfo(fileInfo, fileInfo.resourceId))
                } else {
                    // A missing stored row or root id throws here and fails fetchFile.
                    offlineInfoResourceId =
                        OfflineDbHandler.getOfflineFile(fileInfo.resourceId)!!.rootParentID!!
                }

                OfflineWorkerModel.from(fileInfo, offlineInfoResourceId)
            }
        }

        result.onSuccess {
            // Only a root that is a plain file sets the count. A folder's count is built by
            // fetchFilesList.
            if (isParent && !it.isFolder) {
                totalDownloadableFilesCount = 1
            }
            mOfflineFileQueue.add(it)
        }.onFailure {
            log("fetchFile() for resourceId = $offlineFileResourceId failed with ${it.localizedMessage}", 3)
            AppticsEvents.addEvent(ZAEvents.Offline.offline_finished_api_failed)
            throw Exception(it)
        }
    }

    /**
     * Lists one page of up to 50 children and stores them. Each child is queued with an offline
     * row under offlineInfoResourceId, and the method recurses while pages come back full. For
     * example, 120 children give pages at offsets 0, 50 and 100 with sizes 50, 50 and 20, adding
     * 120 to the total.
     */
    internal suspend fun fetchFilesList(
        resourceId: String, offlineInfoResourceId: String, offset: Int = 0
    ) {
        log("fetchFilesList() called with: resourceId = $resourceId, offset = $offset")

        val query = Query().apply {
            this.offset = offset
            this.limit = 50
        }

        val result = withContext(Dispatchers.IO) {
            kotlin.runCatching {
                // A null files list throws inside runCatching and is handled as a failed page.
                val filesList = FileApiHandler.getFilesListWithId(
                    WorkDriveApiHelper.getOAuthToken(), resourceId, query
                ).files!!

                FileDbHandler.insertFiles(filesList)

                filesList
            }
        }

        result.onSuccess {
            // Only an empty first page marks the folder with status 4. A folder of exactly 50
            // children gets an empty page at offset 50, which just ends paging.
            if (offset == 0 && it.isEmpty()) {
                updateFileStatusInDb(resourceId, 4)
            }
            totalDownloadableFilesCount += it.size
            it.forEach { fileInfo ->
                mOfflineFileQueue.add(OfflineWorkerModel.from(fileInfo, offlineInfoResourceId))
                OfflineDbHandler.insertOffline(cookOfflineInfo(fileInfo, offlineInfoResourceId))
            }
            // A full page means more files may follow
            if (it.size == 50) {
                // The recursion happens before the success event, so each page adds one event,
                // with the deepest page first.
                fetchFilesList(resourceId, offlineInfoResourceId, offset + it.size)
            }
            AppticsEvents.addEvent(ZAEvents.Offline.offline_finished_api_success)


        }.onFailure {
            // The root is marked with status 6 and the run ends as a failure; files queued from
            // earlier pages are not downloaded.
            log("updateOfflineRootRunningStatus = ${mOfflineFileQueue.size}")
            OfflineDbHandler.updateOfflineRootRunningStatus(
                offlineInfoResourceId, 6
            )
            OfflineDbHandler.updateOfflineStatus(offlineInfoResourceId, 6)
            log(
                "Files List fetching failed for $resourceId and reason is ${it.localizedMessage}", 3
            )
            throw Exception(it)
        }
    }

    /**
     * Runs one queued entry's download on the IO dispatcher and suspends until it finishes.
     */
    suspend fun downLoadFile(offlineWorkModel: OfflineWorkerModel) {
        withContext(Dispatchers.IO) { offlineDownloadBody(offlineWorkModel) }
    }

    /**
     * Builds a new offline row under root offlineInfoResourceId with an empty path, 0 percent,
     * status 7 and the current time. offlineParentFolder is true only for the root itself.
     */
    private fun cookOfflineInfo(
        fileInfo: FileInfo, offlineInfoResourceId: String
    ) = OfflineInfo().apply {
        this.storageInfo = fileInfo.fileAttributes?.storageInfo
        // Keeps OfflineInfo's default folder flag when the file has no attributes.
        this.folder = fileInfo.fileAttributes?.isFolder ?: this.folder
        this.downloadPath = ""
        this.downloadPercentage = 0
        this.offlineParentFolder = fileInfo.resourceId == offlineInfoResourceId
        this.offlineStatus = 7
        this.offlineTime = System.currentTimeMillis()
        this.organisationId = organizationID
        this.libraryId = fileInfo.fileAttributes?.libraryId
        this.parentId = fileInfo.fileAttributes?.parentId
        this.resourceId = fileInfo.resourceId
        this.rootParentID = offlineInfoResourceId
    }

    fun log(message: String, level: Int = 1) {
    }

    /**
     * With a file, the status is stored together with its absolute path; without one, only the
     * status changes. Failures are logged and sent as an analytics event but not rethrown, so
     * callers carry on.
     */
    suspend fun updateFileStatusInDb(
        resourceId: String, status: Int = 0, file: File? = null
    ) {
        log("updateFileStatusInDb() called with: resourceId = $resourceId, parentId = $offlineFileResourceId, status = $status, file = $file")

        withContext(Dispatchers.IO) {
            runCatching {
                file?.absolutePath?.let {
                    OfflineDbHandler.updateOffline(
                        resourceId, status, it
                    )
                } ?: kotlin.run {
                    OfflineDbHandler.updateOfflineStatus(resourceId, status)
                }
            }.onFailure {
                log("Update File Status in DB failed for $resourceId and reason is ${it.localizedMessage}", 3)
                AppticsEvents.addEvent(ZAEvents.Offline.offline_unknown_exception)


            }
        }
    }

    /**
     * When showOldNotification is false, the notification is ongoing, carries a cancel action for
     * this work request's id and moves the worker to the foreground. When it is true, the
     * notification is dismissible, is not used for the foreground and is posted under a separate
     * id.
     */
    internal suspend fun showNotification(
        title: String?,
        body: String?,
        max: Int = 0,
        progress: Int = 0,
        showOldNotification: Boolean = false,
        notificationPriority: Boolean = false,
        preFetch: Boolean = false
    ) {
        // Only on API 29, the current notification is cancelled before a final notification is
        // shown.
        notificationUtil.cancelNotificationIf(notificationId) {
            Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && showOldNotification
        }
        notificationUtil.makeNotification(title,
            body,
            icon = if (showOldNotification) -1 else UploadUtil.getDownloadIcon(),
            action = if (showOldNotification) null else NotificationCompat.Action(
                UploadUtil.getDownloadIcon(),
                applicationContext.getString(R.string.cancel_offline_download),
                WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)
            ),
            ongoing = !showOldNotification,
            autoCancel = showOldNotification,
            max = max,
            progress = progress,
            channelId = channelName,
            notificationPriority = notificationPriority,
            indeterminate = preFetch)
            .setImportance(channelName,notificationPriority)
        if (!showOldNotification) {
            try {
                // A failure here, including a notification that was never built, is recorded as a
                // non-fatal exception, and the notification is still posted.
                setForeground(
                    ForegroundInfo(
                        notificationId,
                        notificationUtil.notification ?: throw NullPointerException("Notification"),
                        android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                    )
                )
            } catch (e: Exception) {
                AppticsNonFatals.recordException(e)

            }
        }

        // Posts the final notification one above the foreground id, so with 2222 it appears as
        // 2223 and does not replace the ongoing one.
        notificationUtil.notify(if (showOldNotification) notificationId + 1 else notificationId)
    }

    /**
     * Sends an in-process broadcast with cancel_offline set to true and the current resource id.
     * Only receivers registered for this action string get it.
     */
    fun Context.sendBroadcastToListing(){
        val localIntent = Intent("com.zoho.work.drive.workers.OfflineWorker")
        localIntent.putExtra("cancel_offline", true)
        localIntent.putExtra("fileId", offlineFileResourceId)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(localIntent)
    }
}


/**
 * Same string as the broadcast action in sendBroadcastToListing.
 */
const val OFFLINE_WORKER_NAME = "com.zoho.work.drive.workers.OfflineWorker"
