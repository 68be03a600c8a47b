/*
 * Relays upload manager callbacks to the worker by forwarding progress, results and errors,
 * broadcasting the UI update and logging an analytics event. Every callback except
 * onProgressUpdate resumes the continuation the worker suspended on. The shared hasResumed flag
 * lets only the first of these callbacks resume it, so later ones still update the worker and UI
 * but do not resume it again.
 */
package com.zoho.work.drive.module.upload

import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class BatchUploadCallback(
    private val uploadWorker: UploadWorker,
    private val hasResumed: Ref.BooleanRef,
    private val continuation: Continuation<Unit>,
    private val uploadData: UploadData
) : UploadCallback {
    override fun onProgressUpdate(uploadData: UploadData) {
        // The progress report carries the number of files still in the worker's queue.
        uploadWorker.uploadProgress(uploadData, uploadWorker.uploadFileQueue.size)
        uploadWorker.broadcastToUi(uploadData)
    }

    override fun onCompleted(uploadData: UploadData) {
        // A non-null external upload URL marks an external upload, which is logged under separate
        // event names.
        if (uploadData.externalUploadUrl != null) {
            AppticsEvents.addEvent(ZAEvents.upload.external_upload_completed)
        } else {
            AppticsEvents.addEvent(ZAEvents.upload.upload_finished)
        }
        uploadWorker.fileUploadSuccess(uploadData)
        uploadWorker.broadcastToUi(uploadData)
        // Set only after resuming, and read by every resuming callback, so a second result for the
        // same wait does not resume the continuation twice.
        if (!hasResumed.element) {
            continuation.resume(Unit)
            hasResumed.element = true
        }
    }

    override fun onFileFetchCompleted(fileInfo: FileInfo) {
        // The database insert runs on the worker's scope without being awaited, so the broadcast
        // and resume can come before the row is written.
        uploadWorker.uploadWorkerCoroutineScope.launch {
            FileDbHandler.insert(fileInfo)
        }
        uploadWorker.broadcastToUi(fileInfo)
        if (!hasResumed.element) {
            continuation.resume(Unit)
            hasResumed.element = true
        }
    }

    override fun onFileFetchFailed() {
        uploadWorker.broadcastToUi(uploadData)
        if (!hasResumed.element) {
            continuation.resume(Unit)
            hasResumed.element = true
        }
    }

    override fun onFailed(
        uploadData: UploadData,
        canCancelAllParentUploads: Boolean,
        canDeletePendingUploads: Boolean,
        error: Throwable?
    ) {
        error?.let {
            AppticsNonFatals.recordException(it)
        }
        if (uploadData.externalUploadUrl != null) {
            // Here only external uploads broadcast the failure directly.
            uploadWorker.broadcastToUi(uploadData)
            AppticsEvents.addEvent(ZAEvents.upload.external_upload_failed)
        } else {
            AppticsEvents.addEvent(ZAEvents.upload.upload_error)
        }
        uploadWorker.log("onFailed: $canCancelAllParentUploads")
        // Being offline fails all uploads even when canCancelAllParentUploads is false.
        if (canCancelAllParentUploads || !NetworkUtil.isOnline()) {
            uploadWorker.doFailAllUploads(uploadData, canDeletePendingUploads)
        }
        uploadWorker.onUploadError(uploadData,error)
        if (!hasResumed.element) {
            continuation.resume(Unit)
            hasResumed.element = true
        }
    }

    override fun onCancelled(uploadData: UploadData) {
        uploadWorker.log("onCancelled: ")
        AppticsEvents.addEvent(ZAEvents.upload.upload_user_stopped)
        uploadWorker.broadcastToUi(uploadData)
        if (!hasResumed.element) {
            continuation.resume(Unit)
            hasResumed.element = true
        }
    }
}
