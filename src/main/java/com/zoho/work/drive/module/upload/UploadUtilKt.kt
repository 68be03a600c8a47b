/*
 * Starts uploads through WorkManager and sends a cancel-all broadcast on logout. The JvmName
 * annotation fixes the facade class name that Java callers see. uploadFiles picks the mode from
 * the bundle: a non-null bundle without "Cookie" runs the internal path, whose worker input holds
 * only the upload type. Otherwise the external path copies the known bundle keys into the input.
 * Both paths need a connection, showing a toast when offline, and enqueue an UploadWorker request
 * under their own tag unless the first WorkInfo for that tag is RUNNING.
 */
@file:JvmName("UploadUtilKt")

package com.zoho.work.drive.module.upload

import android.content.Intent
import android.os.Bundle
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.workDataOf
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.getWorkInfoByTag
import com.zoho.work.drive.utils.initWorkForRequest
import com.zoho.work.drive.utils.oneTimeWorkRequest

fun cancelUploadOnLogout() {
    // Sends an implicit broadcast with the "cancelAllUpload" action from the application context;
    // this function does not cancel WorkManager work itself.
    val broadCast = Intent("cancelAllUpload")
    WorkDriveApplication.context.sendBroadcast(broadCast)
}

fun uploadFiles(bundle: Bundle?) {
    initUploadWork(bundle)
}

private fun initUploadWork(bundle: Bundle?) {
    if(NetworkUtil.isOnline()) {
        // A null bundle also takes the external branch, where every key check fails and only
        // uploadType is set.
        if(bundle != null && !bundle.containsKey("Cookie")) {
           val inputData = workDataOf(
               "uploadType" to "internalUpload"
           )
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = oneTimeWorkRequest<UploadWorker>("internalUpload", inputData)
            // Only the first WorkInfo for the tag is checked; when it is RUNNING nothing is
            // enqueued, so a call during an active upload does not restart it.
            val workInfoList : List<WorkInfo> = getWorkInfoByTag("internalUpload")
            var info: WorkInfo? = null
            if (workInfoList.isNotEmpty()) {
                info = workInfoList[0]
            }
            if (info == null || info.state != WorkInfo.State.RUNNING) {
                // Reached when no tagged work exists or the first one is enqueued, blocked or
                // finished, and REPLACE is passed as the policy for the unique name.
                initWorkForRequest("internalUpload", request, ExistingWorkPolicy.REPLACE)
            }
        } else {
            initExternalUploadWork(bundle)
        }
    } else {
        Toasty.show(R.string.check_internet_connection)
    }
}

private fun initExternalUploadWork(bundle: Bundle?) {
    if(NetworkUtil.isOnline()) {
        val builder = Data.Builder()
        // Each key is copied only when present; Bundle.getString returns null for a value that is
        // not a String, and that null is stored as is.
        if(bundle != null && bundle.containsKey("USER_ID")) {
            builder.putString("USER_ID", bundle.getString("USER_ID"))
        }

        if(bundle != null && bundle.containsKey("external_share_base_url")) {
            builder.putString("external_share_base_url", bundle.getString("external_share_base_url"))
        }

        if(bundle != null && bundle.containsKey("external_share_base_domain")) {
            builder.putString("external_share_base_domain", bundle.getString("external_share_base_domain"))
        }

        if(bundle != null && bundle.containsKey("externalUploadAuditInfoUrl")) {
            builder.putString("externalUploadAuditInfoUrl", bundle.getString("externalUploadAuditInfoUrl"))
        }

        if(bundle != null && bundle.containsKey("externalUploadUrl")) {
            builder.putString("externalUploadUrl", bundle.getString("externalUploadUrl"))
        }

        if(bundle != null && bundle.containsKey("Cookie")) {
            builder.putString("Cookie", bundle.getString("Cookie"))
        }

        if(bundle != null && bundle.containsKey("externalUploadFileId")) {
            builder.putString("externalUploadFileId", bundle.getString("externalUploadFileId"))
        }

        // Set unconditionally, so the worker input always carries the mode even when no bundle key
        // was copied.
        builder.putString("uploadType","externalUpload")

        val inputData = builder.build()

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val request = oneTimeWorkRequest<UploadWorker>("externalUpload",
            inputData)
        val workInfoList : List<WorkInfo> = getWorkInfoByTag("externalUpload")
        var info: WorkInfo? = null
        if (workInfoList.isNotEmpty()) {
            info = workInfoList[0]
        }
        // The separate "externalUpload" tag means a running internal upload does not block
        // scheduling an external one, and the reverse also holds.
        if (info == null || info.state != WorkInfo.State.RUNNING) {
            initWorkForRequest("externalUpload", request, ExistingWorkPolicy.REPLACE)
        }
    } else {
        Toasty.show(R.string.check_internet_connection)
    }
}
