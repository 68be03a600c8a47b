/*
 * Reloads the pending uploads for a folder on behalf of the guest user and gives them to the
 * activity. It resolves the guest id from the user id and password cookie and passes it to the
 * database handler's delete call. Then it reads the upload rows for the referenced parent id. Any
 * UI change afterwards runs on the UI thread.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

import kotlin.jvm.internal.Ref

suspend fun retryFileUpload(activity: ExternalShareActivity, parentId: Ref.ObjectRef<String?>, doOnlyRetryUpload: Boolean) {
    // Any exception in these steps is logged and the uploading rows are cleared from the list.
    runCatching {
        val userId = activity.getGuestUserID(activity.userId, activity.cookieWithPassword)
        FileDbHandler.deleteOtherUploadItemExternalUserId(userId)
        FileDbHandler.getUploadFiles(parentId.element)
    }.onSuccess { files ->
        activity.runOnUiThread {
            // With no pending rows, the adapter's uploading rows are removed instead of starting a
            // retry.
            if (files.isNotEmpty()) {
                activity.log("retryFileUpload:${files.size}")
                activity.getUploadDetailList(files, doOnlyRetryUpload)
            } else {
                activity.log("retryFileUpload Empty")
                activity.mExternalShareListAdapter?.removeUploadingFiles()
            }
        }
    }.onFailure { e ->
        activity.log("retryFileUpload failed:${e.message}")
        activity.runOnUiThread {
            activity.mExternalShareListAdapter?.removeUploadingFiles()
        }
    }
}
