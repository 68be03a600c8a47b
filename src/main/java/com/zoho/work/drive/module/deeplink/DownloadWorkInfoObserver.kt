/*
 * Turns each WorkInfo update of a download job for one resource into UI changes on the
 * DeepLinkingActivity. Queued or running work shows the loader. Success hides it, stores the
 * downloaded path on the activity, then requests storage permission with opening the viewer as the
 * callback. Failed, blocked or cancelled work hides the loader and shows an error code derived
 * from the worker's message.
 */
package com.zoho.work.drive.module.deeplink

import androidx.work.Data
import androidx.work.WorkInfo
import com.zoho.work.drive.R
import com.zoho.work.drive.common.PermissionHandler
import com.zoho.work.drive.utils.AppSnippet

internal class DownloadWorkInfoObserver(private val activity: DeepLinkingActivity, private val resourceID: String) : Function1<WorkInfo?, Unit> {
    override operator fun invoke(workInfo: WorkInfo?) {
        // A null update is ignored, so the UI keeps its last state.
        if (workInfo != null) {
            activity.log("initDownload Worker LiveData:$workInfo")
            when (workInfo.state) {
                WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING -> {
                    // Progress is only logged, and a missing key reads as 0; the loader itself
                    // shows no percentage.
                    val progress: Int = workInfo.progress.getInt("downloadProgress", 0)
                    activity.log("initDownload Progress:$progress")
                    activity.showLottieLoaderView()
                }
                WorkInfo.State.SUCCEEDED -> {
                    activity.hideLottieLoaderView()
                    val outputData: Data = workInfo.outputData
                    // Stored before the permission request so the path is already on the activity
                    // when the viewer callback runs; it is null if the worker wrote no such key.
                    activity.filePath = outputData.getString("download_absolute_path")
                    activity.log("initDownload SUCCEEDED:" + activity.filePath)
                    val instance: PermissionHandler = PermissionHandler.getInstance()
                    // The viewer is not opened directly but handed over as the callback, so it
                    // follows the permission flow.
                    AppSnippet.requestPermission(
                        activity,
                        3,
                        activity.getString(R.string.storage_deny_permission_msg),
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        { activity.goToViewer(resourceID) },
                        instance
                    )
                }
                WorkInfo.State.FAILED, WorkInfo.State.BLOCKED, WorkInfo.State.CANCELLED -> {
                    activity.hideLottieLoaderView()
                    var resString: String? = workInfo.outputData.getString("message")
                    // Error type 5 for timeout, unknown host or I/O failures, otherwise 0
                    var error: Int = 0
                    // Matches are tried in the order timeout, unknown host, I/O, and any match
                    // gives 5. For example, a message of "java.net.UnknownHostException: host"
                    // gives 5, while a null or unrelated message leaves 0.
                    if (resString != null) {
                        var str: String = resString
                        if (!str.contains("SocketTimeoutException")) {
                            str = resString
                            if (!str.contains("UnknownHostException")) {
                                str = resString
                                if (str.contains("IOException")) {
                                    error = 5
                                }
                            } else {
                                error = 5
                            }
                        } else {
                            error = 5
                        }
                    }
                    activity.showErrorText(error)
                }
                else -> {
                }
            }
        }
    }
}
