/*
 * Runs file uploads as a WorkManager coroutine worker. doBatchUpload drains the in-memory queue
 * one file at a time: it fills each file's upload data from the worker input, picks an upload
 * manager by content length, and suspends until that file's callback resumes it. Afterwards it
 * posts an upload event and looks up the next pending database item. Progress, success and error
 * callbacks update the shared notification id 999111, local broadcasts and database rows. The
 * queue and IO scope are shared with the fail and cancel paths, which remove queued entries by
 * parent id or upload id.
 */
package com.zoho.work.drive.module.upload

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.helper.ApiSdkHelper
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.module.upload.uploadManager.ChunkUploadManager
import com.zoho.work.drive.module.upload.uploadManager.DefaultUploadManager
import com.zoho.work.drive.module.upload.uploadManager.UploadManager
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.NotificationUtil
import com.zoho.workdrive.webservice.api.WorkDriveUrlHandler
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.handler.apihandler.EventsApiHandler
import com.zoho.workdrive.webservice.handler.apihandler.UploadApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope
import android.os.Build

/**
 * Lives inside WorkManager; the queue, scope and external-upload fields are mutable state read by
 * doBatchUpload and by the callbacks it creates.
 */
class UploadWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters) {

    /**The class name for logs*/
    private val TAG = UploadWorker::class.java.simpleName

    /**Default name when the name has not been provided*/
    private val DEFAULT_NAME = "File"

    /**To access notification-config code in the background thread. */
    private val notificationUtil: NotificationUtil = NotificationUtil

    /**Whether the current batch is an external share upload*/
    var isExternalUpload: Boolean = false

    /** The queue from which the upload data object with the info about the file to be uploaded will be retrieved**/
    val uploadFileQueue: Queue<FileInfo> =
        ConcurrentLinkedQueue<FileInfo>()

    /**Set a coroutine scope*/
    val uploadWorkerCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**To handle after completing first file upload in external batch upload, start another new file respective to same externalUploadBatchId **/
    var externalUploadBatchId: String = ""

    /**User Id during external file share upload **/
    var externalUploadUserId: String = ""

    /**Manager of the file currently being uploaded*/
    var currentUploadManager: UploadManager? = null

    /**To create channel for displaying notification*/
    init {
        // Runs at construction, so the channel exists before initiateApi or uploadProgress post
        // anything.
        notificationUtil.setContext(applicationContext).createChannel("Upload", "Upload", 2)
    }

    /**This method is to do the background upload process*/
    override suspend fun doWork(): Result = coroutineScope {
        // Moves the whole body onto the IO dispatcher; the worker's Result is whatever doWorkBody
        // returns.
        withContext(Dispatchers.IO) {
            doWorkBody()
        }
    }

    /**This method is for doing upload work next process*/
    suspend fun doBatchUpload(inputData: Data) {
        // Both ids are overwritten per polled file, so after the loop only the last file's event
        // and parent ids reach uploadEvent.
        var eventId = ""
        var parentId = ""
        // Any exception here, including the !! dereferences below, ends the loop; the early return
        // then skips the event call and the next-item lookup.
        val hasFailed = runCatching {
            while (uploadFileQueue.peek() != null) {
                // poll can still return null after a non-null peek, because doFailAllUploads and
                // cancel paths remove entries from other coroutines; continue rechecks the queue.
                val fileInfo = uploadFileQueue.poll()
                if(fileInfo == null) {
                    continue
                }
                eventId = fileInfo.fileAttributes?.uploadData?.eventID ?: ""
                parentId = fileInfo.fileAttributes?.uploadData?.parentId ?: ""
                // External-share settings are copied from the worker input into every file.
                // Missing keys become empty strings, except externalGuestName, which stays null.
                fileInfo.fileAttributes!!.uploadData!!.apply {
                    externalUploadUrl = inputData.getString("externalUploadUrl") ?: ""
                    externalShareCookie = inputData.getString("Cookie") ?: ""
                    externalUploadAuditInfoUrl = inputData.getString("externalUploadAuditInfoUrl") ?: ""
                    externalUserId = inputData.getString("USER_ID") ?: ""
                    externalGuestName = inputData.getString("external_share_base_url")
                    // newName wins when non-empty, otherwise fileName. When both are empty the
                    // name becomes "File" plus the current millis, e.g. "File12345".
                    val fileNameInInfoObject = when {
                        newName.isNullOrEmpty() -> fileName
                        else -> newName
                    }
                    val fileNameInLocalObject =
                        if (fileNameInInfoObject == null || TextUtils.isEmpty(
                                fileNameInInfoObject
                            )) "${DEFAULT_NAME}${System.currentTimeMillis()}"
                        else fileNameInInfoObject

                    // Derived from the name hash, so two files with the same name share a
                    // notification id.
                    notificationUniqueId =
                        UploadUtil.getHashCode(fileNameInLocalObject)
                    // The loop does not poll the next file until BatchUploadCallback resumes this
                    // continuation, so files upload strictly one after another.
                    suspendCoroutine<Unit> { continuation ->
                        val callback: UploadCallback =
                            BatchUploadCallback(this@UploadWorker, kotlin.jvm.internal.Ref.BooleanRef(), continuation, this)
                        contentType = "application/octet-stream"
                        // A null contentLength or a value that cannot convert to Long throws, and
                        // runCatching turns this into the early return.
                        val length: Long = contentLength!!.toLong()
                        // Lengths below 1073741824 use DefaultUploadManager; 1073741823 stays
                        // there, while 1073741824 or more goes to ChunkUploadManager.
                        currentUploadManager =
                            if (length < 1073741824L) DefaultUploadManager(
                                applicationContext,
                                this,
                                callback
                            ) else ChunkUploadManager(applicationContext, this, callback)

                        // Runs in a separate launch, so this block returns at once and the
                        // coroutine stays suspended until the callback resumes it.
                        uploadWorkerCoroutineScope.launch { batchUpload(inputData, this@apply) }
                    }
                }
            }
        }
        if (hasFailed.isFailure) {
            return
        }

        val authorization= WorkDriveApiHelper.getOAuthToken()
        // The event is sent only if some file carried a non-empty eventID and the device is
        // online.
        if (eventId.isNotEmpty() && NetworkUtil.isOnline())
            EventsApiHandler.uploadEvent(authorization, parentId, eventId)

        if(!NetworkUtil.isOnline()){
            return
        }

        log(message = "doBatchUpload: ${externalUploadBatchId.isNotEmpty()}")
        // Non-external uploads, or external ones without a user id, take the first pending item
        // overall; otherwise only that external user's items are considered.
        val nextFileToBeUploaded =
            if(!isExternalUpload || externalUploadUserId.isEmpty()) FileDbHandler.getFirstUploadItem() else FileDbHandler.getFirstUploadItemOfExternalUserId(externalUploadUserId)

        nextFileToBeUploaded?.let {
            log("doBatchUpload Name: ${it.fileAttributes?.name}")
            // The Boolean result is ignored here.
            checkIfPendingUploads(it,isExternalUpload)
        }
    }


    /**
     * Does nothing when parentId is null. The work runs in a launched coroutine, so the method
     * returns before queued files are removed and the database is updated.
     */
    fun doFailAllUploads(uploadData: UploadData, canDeletePendingUploads: Boolean) {
        uploadData.parentId?.let {
            uploadWorkerCoroutineScope.launch {
                uploadFileQueue.removeFilesWithParentId(it)
                if (canDeletePendingUploads) {
                    uploadData.parentId?.let { it1 -> FileDbHandler.deleteUploadFiles(it1) }
                } else {
                    // Keeps the pending rows but marks the parent with status 4 instead of
                    // deleting them.
                    FileDbHandler.updateParentUploadStatus(it, 4)

                }
            }
        }
    }


    /**
     * Both overloads send the same action; receivers tell them apart by the extra key,
     * "uploadDetail" here and "file" below.
     */
    internal fun broadcastToUi(data: UploadData) {
        val intent = Intent("com.zoho.work.drive.uploadService")
        intent.putExtra("uploadDetail", data)
        val bcManager = LocalBroadcastManager.getInstance(applicationContext)
        bcManager.sendBroadcast(intent)
    }

    internal fun broadcastToUi(info: FileInfo) {
        val intent = Intent("com.zoho.work.drive.uploadService")
        intent.putExtra("file", info)
        val bcManager = LocalBroadcastManager.getInstance(applicationContext)
        bcManager.sendBroadcast(intent)
    }

    /**Internal receiver to cancel the particular upload on the onCancel notification button click*/
    val cancelReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // onReceive returns immediately; cancelUpload runs later on the Default dispatcher.
            CoroutineScope(Dispatchers.Default).launch {
                cancelUpload(intent)
            }
        }
    }

    /**
     * A null uploadData does nothing. Both the shared 999111 notification and the per-file one are
     * cleared first.
     */
    fun onUploadError(uploadData: UploadData?, throwable: Throwable?) {
        if (uploadData != null) {
            NotificationUtil.cancelNotification(999111)
            NotificationUtil.cancelNotification(uploadData.notificationUniqueId)

            // Status 10 takes the single-argument onUploadError overload and posts no finish
            // notification. Other statuses start the retry handler and show a finish notification.
            if (uploadData.uploadStatus == 10) {
                CoroutineScope(Dispatchers.IO).launch {
                    onUploadError(uploadData)
                }
            } else {
                uploadWorkerCoroutineScope.launch {
                    onUploadErrorRetry(uploadData, throwable)

                }
                var message =
                    applicationContext.resources.getString(R.string.upload_oauth_error_message)
                // Shows the exception's own localized message only for WorkDriveUploadException; a
                // null message, or any other throwable, falls back to the OAuth error string.
                if (throwable is WorkDriveUploadException) {
                    message = throwable.localizedMessage ?: message
                }
                doOnFinishUpload(
                    uploadData, message,
                    false, message
                )
            }
            Logger.print(
                "-----Check UploadWorker onUploadError:" + uploadData.retryCount + ":" + uploadData.fileName + ":" + uploadData.fileUploadID,
                TAG, 3
            )
        }
    }

    suspend fun initiateUploadDebugAPI(uploadData: UploadData?, throwable: Throwable?) {
        // Skipped when offline or when parentId or fileUploadID is missing. Request failures are
        // caught and passed only to log.
        if (!NetworkUtil.isOnline() || uploadData?.parentId == null || uploadData.fileUploadID == null) {
            return
        }

        runCatching {
            val response = UploadApiHandler.uploadDebug(uploadData.parentId!!,uploadData,WorkDriveUrlHandler.getRequiredUploadURL(false) ,
                ApiSdkHelper.getDCLBody(),throwable,WorkDriveApiHelper.getOAuthToken())?.string()
            response
        }.onSuccess {
            log("initiateUploadDebugAPI() called onSuccess: $it")
        }.onFailure {
            log("initiateUploadDebugAPI() called onFailure: $it", 3)
        }

    }

    fun fileUploadSuccess(uploadData: UploadData?) {

        if (uploadData != null) {

            val message = applicationContext.resources.getString(R.string.uploaded_successfully)//success message shown to user after upload success
            // Passes false for showToast, so success shows only a notification.
            doOnFinishUpload(uploadData, message, false, message)

        }
    }



    private fun doOnFinishUpload(
        uploadData: UploadData?,
        text: String,
        showToast: Boolean,
        toastMessage: String?
    ) {

        if (uploadData != null) {
            val notificationUniqueId = uploadData.notificationUniqueId
            // Uses the same name rule as doBatchUpload, but here the !! throws if both names are
            // null.
            var uploadFileName = if (uploadData.newName.isNullOrEmpty()) uploadData.fileName else {
                uploadData.newName
            }
            //Shows upload success notification
            NotificationUtil.uploadSuccessNotification(
                notificationUniqueId,
                uploadFileName!!,
                text
            )

            NotificationUtil.removeServiceQueue(uploadData.notificationUniqueId)
            // Cleanup runs only for status 2 or 9, or when retryCount is exactly 10. Status 5 with
            // retryCount 3 skips it, and so does retryCount 11.
            if(uploadData.uploadStatus == 2 || uploadData.uploadStatus == 9 || uploadData.retryCount == 10){
                CoroutineScope(Dispatchers.IO).launch {
                    doOnFinishUpload(uploadData)
                }
                UploadUtil.deleteLocallyStoredUploadFiles(uploadData)
            }
        }

        // Both callers in this class pass false, so no toast comes from them.
        if (showToast && toastMessage != null) {
            Logger.print(
                "-----Check UploadWorker doOnFinishUpload toastMessage:$toastMessage",
                TAG, 1
            )
            Toast.makeText(WorkDriveApplication.context, toastMessage, Toast.LENGTH_LONG).show()
        }
    }


    suspend fun checkIfPendingUploads(firstFile: FileInfo,isExternalUpload:Boolean): Boolean {
        // Thin IO-dispatcher wrapper; the Boolean comes straight from checkPendingUploads.
        return withContext(Dispatchers.IO) {
            checkPendingUploads(firstFile, isExternalUpload)
        }
    }

    fun uploadProgress(uploadData: UploadData, uploadFileCount: Int) {

        val cancelIntent = Intent()
        cancelIntent.action = "Cancel"
        cancelIntent.putExtra("uploadDetail", uploadData)
        val cancelPendingIntent = PendingIntent.getBroadcast(applicationContext, 0, cancelIntent, 201326592)
        val cancelAllIntent = Intent()
        var cancels: NotificationCompat.Action? = null
        // The current file has already been polled, so a size of 1 or more means other files are
        // still waiting. Only then is a cancel-all action added.
        if (uploadFileQueue.size >= 1) {
            cancelAllIntent.action = "cancelAllUpload"
            cancelAllIntent.putExtra("uploadDetail", uploadData)
            val pendingCancelAllIntent =
                PendingIntent.getBroadcast(applicationContext, 0, cancelAllIntent, 201326592)
            cancels = NotificationCompat.Action(
                R.drawable.icn_close_white,
                applicationContext.resources.getString(R.string.cancel_all_upload),
                pendingCancelAllIntent
            )
        }
        val cancel = NotificationCompat.Action(
            R.drawable.icn_close_white,
            applicationContext.resources.getString(R.string.cancel_upload),
            cancelPendingIntent
        )

        val fileName = if (uploadData.newName.isNullOrEmpty()) uploadData.fileName else {
            uploadData.newName
        }
        // Progress is drawn against a maximum of 100, e.g. a completedRatio of 40 shows 40 of 100.
        NotificationUtil.makeUploadNotification(
            fileName!!, null,
            null, true, cancel, cancels,
            uploadData.completedRatio, 100, false
        )
        // Posted under 999111, the id initiateApi gives to the foreground notification, so
        // progress replaces the start notification.
        NotificationUtil.notify(999111)
        // Records progress per upload id; a null fileUploadID throws here.
        FileDbHandler.insertUploadProgress(
            uploadData.fileUploadID!!,
            uploadData.completedRatio,
            uploadData.uploadStatus
        )
    }

    /**
     * Shows the initial upload notification and promotes the worker to the foreground
     */
    suspend fun initiateApi(uploadData: UploadData) {
        // The stop intent carries the per-file notification id under "what", so the handler can
        // tell which upload to stop.
        val stopIntent = Intent()
        stopIntent.putExtra("STOP", true)
        stopIntent.putExtra("what", uploadData.notificationUniqueId)
        val stopPendingIntent = NotificationUtil.getServicePendingIntent(
            applicationContext,
            uploadData.notificationUniqueId, stopIntent
        )
        val message = applicationContext.resources.getString(R.string.notification_uploading)
        val uploadStartNotification: Notification? =
            NotificationUtil.makeUploadNotification(message, null, stopPendingIntent, true, null, null, 0, 0, false)
        NotificationUtil.notify(999111)
        // Any failure is recorded as a non-fatal error and an analytics event, and the worker
        // continues without foreground status. This includes a null notification hitting the !!.
        try {
            setForeground(ForegroundInfo(999111, uploadStartNotification!!, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC))
        } catch (e: Exception) {
            AppticsNonFatals.recordException(e)
            AppticsEvents.addEvent(ZAEvents.upload.upload_start_forground_service_failure)
        }
    }

    /**No-op logger*/
    internal fun log(message: String, level: Int = 1) {}
}

const val UPLOAD_WORKER_NAME = "com.zoho.work.drive.workers.UploadWorker"


/**
 * A null parentId removes nothing. On API N and later removeIf does the work; older versions
 * remove through the iterator. Both paths drop every entry whose upload data has that parent id.
 */
fun Queue<FileInfo>.removeFilesWithParentId(parentId:String?) {

    if (parentId == null)
        return

    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.removeIf { fileInfo: FileInfo ->
            fileInfo.fileAttributes?.uploadData?.parentId == parentId
        }
    } else {
        val iterator = this.iterator()
        while(iterator.hasNext()) {
            val next = iterator.next().fileAttributes?.uploadData?.parentId
            if (next == parentId) {
                iterator.remove()
            }
        }
    }
}
/**
 * Same pattern as removeFilesWithParentId, matching on fileUploadID instead. A null id removes
 * nothing, and entries without upload data never match.
 */
fun Queue<FileInfo>.removeFilesWithFileUploadID(fileUploadID:String?) {

    if (fileUploadID == null)
        return

    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.removeIf { fileInfo: FileInfo ->
            fileInfo.fileAttributes?.uploadData?.fileUploadID == fileUploadID
        }
    } else {
        val iterator = this.iterator()
        while(iterator.hasNext()) {
            val next = iterator.next().fileAttributes?.uploadData?.fileUploadID
            if (next == fileUploadID) {
                iterator.remove()
            }
        }
    }
}
