package com.zoho.work.drive.utils

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.workDataOf
import com.zoho.work.drive.R
import com.zoho.work.drive.api.WorkDriveURL
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.workers.OfflineWorker
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.OfflineInfo
import com.zoho.workdrive.webservice.handler.dbhandler.PreviewInfoDbHandler
import kotlin.random.Random

/**
 * Builds a child entry that inherits organisation and root parent from parentOfflineInfo. Download
 * fields start fresh: empty path, 0 percent, status 7 and the current time.
 */
internal fun cookOfflineInfo(fileInfo: FileInfo, parentOfflineInfo: OfflineInfo): OfflineInfo {
    return OfflineInfo().also {
        it.storageInfo = fileInfo.fileAttributes?.storageInfo
        // isFolder keeps the OfflineInfo default when the attributes or the flag are null.
        fileInfo.fileAttributes?.isFolder?.let { isFolder -> it.isFolder = isFolder }
        it.downloadPath = ""
        it.downloadPercentage = 0
        it.offlineParentFolder = false
        it.offlineStatus = 7
        it.offlineTime = System.currentTimeMillis()
        it.organisationId = parentOfflineInfo.organisationId
        it.parentId = fileInfo.fileAttributes?.parentId
        it.resourceId = fileInfo.resourceId
        it.libraryId = fileInfo.fileAttributes?.libraryId ?: null
        it.rootParentID = parentOfflineInfo.rootParentID
    }
}

/**
 * The migration flag is saved only when the callback runs. It stays unsaved when offline or after
 * Cancel.
 */
internal fun Context.offlineFilesFromList(files: MutableList<FileInfo>) {
    checkNetworkConstrainBeforeOffline(this) { isWifiModeOnly ->
        files.forEach { fileInfo ->
            fileInfo.initOfflineWork(isWifiModeOnly, true)
        }
        ZDocsPreference.instance.saveIsNewOfflineMigrationDone(true)
    }
}

internal fun Context.offlineFiles(files: List<FileInfo>, isParent: Boolean = false) {
    checkNetworkConstrainBeforeOffline(this) { isWifiModeOnly ->
        files.forEach { fileInfo ->
            fileInfo.initOfflineWork(isWifiModeOnly, isParent)
        }
    }
}

internal fun Context.offlineFile(fileInfo: FileInfo, isParent: Boolean) {
    checkNetworkConstrainBeforeOffline(this) { isWifiModeOnly ->
        fileInfo.initOfflineWork(isWifiModeOnly, isParent)
    }
}

/**
 * Connectivity is checked per file, so a list can show the toast once for each file.
 */
private fun FileInfo.initOfflineWork(isWifiModeOnly: Boolean = false, isParent: Boolean) {

    if (!NetworkUtil.isOnline()) {
        Toasty.show(R.string.check_internet_connection)
        return
    }

    Logger.print("-----Check OfflineUtils initOfflineWork File Resource ID: " + this.resourceId)
    val fileName: String = this.fileAttributes?.name ?: ""
    val inputData: Data = workDataOf(
        "resourceId" to this.resourceId,
        "docs_file_name" to fileName,
        "isParent" to isParent,
        "libraryId" to this.fileAttributes?.libraryId
    )
    // Wi-Fi-only mode requires an unmetered network. Otherwise the request has no constraints.
    val constraints =
        if (isWifiModeOnly) Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build() else Constraints.NONE
    val workRequest = oneTimeWorkRequest(
        OfflineWorker::class.java,
        this.resourceId,
        inputData,
        constraints
    )
    Logger.print(
        "initDownloadWork OfflineWorker" + " workId: ${workRequest.id}," +
                " tag: ${this.resourceId}, inputData: $inputData", "OfflineUtils"
    )
    this.resourceId.initWorkForRequest(workRequest)

    // A random id gives each waiting file its own notification instead of replacing the previous
    // one.
    if (isWifiModeOnly) {
        NotificationUtil.setNotification(
            notificationId = Random.nextInt(),
            title = "Offline $fileName",
            description = "Waiting for WiFi"
        )
    }
}

/**
 * The callback gets true only from "wait for Wi-Fi". Skipping the dialog or pressing OK passes
 * false, and Cancel invokes nothing.
 */
@SuppressLint("MissingPermission")
private fun checkNetworkConstrainBeforeOffline(
    context: Context,
    callBack: (isWifiModeOnly: Boolean) -> Unit
) {

    if (!NetworkUtil.isOnline()) {
        Toasty.show(R.string.check_internet_connection)
        return
    }

    val networkCapability = NetworkUtil.getNetworkStatus(context.applicationContext)

    // Ask once which network the offline download may use, unless the current network status is 1 and cellular data is not enabled
    val needMeteredNetworkAlert =
        !ZDocsUserPreference.instance.isOfflineDataAlertShown &&
                (networkCapability != 1 || ZDocsUserPreference.instance.canEnableCellularData())

    // When the alert is skipped, work always runs without a Wi-Fi constraint. The stored
    // userOfflineDataPreference is not read here.
    if (!needMeteredNetworkAlert) {
        callBack.invoke(false)
        return
    }

    // show() can throw, for example with a context that has no window. Failures are only logged
    // and no work is queued.
    try {
        val meteredAlert = AlertDialog.Builder(context, R.style.AlertDialogTheme).run {
            setTitle(R.string.bottom_sheet_make_offline)
            setMessage(R.string.make_offline_network_choose_alert)
            setNeutralButton(R.string.cancel) { dia, _ -> dia.dismiss() }
            setNegativeButton(R.string.wait_for_wifi) { dia, _ ->
                ZDocsUserPreference.instance.isOfflineDataAlertShown = true
                ZDocsUserPreference.instance.userOfflineDataPreference = false
                callBack.invoke(true)
            }
            setPositiveButton(R.string.ok) { dia, _ ->
                ZDocsUserPreference.instance.isOfflineDataAlertShown = true
                ZDocsUserPreference.instance.userOfflineDataPreference = true
                // The dialog can stay open while connectivity changes, so it is checked again
                // before queuing.
                if (NetworkUtil.isOnline()) {
                    callBack.invoke(false)
                } else {
                    Toasty.show(context.getString(R.string.check_internet_connection))
                }
            }
        }
        meteredAlert.create().show()
    } catch (e: Exception) {
        Logger.print("-----Check OfflineUtils Context.offlineFile Exception: ${e.message}")
    }
}


/**
 * Returns null for a null receiver, and also when the chosen download URL is absent.
 */
suspend fun FileInfo?.getOfflineFileDownloadURL(): String? {
    if (this == null) {
        return null
    }
    val extensionType = FileExtensionUtils.getFileExtensionType(this)
    Logger.print("getOfflineFileDownloadURL extensionType:"+extensionType+":"+(this.fileAttributes?.name))
    return when {
        extensionType == 3018 || extensionType == 3022 -> WorkDriveURL.getRequiredURL(
            108, this.resourceId, 0, false
        )
        extensionType == 3002 ->
            WorkDriveURL.getRequiredURL(
                108,
                this.resourceId,
                0,
                false
            )

        (extensionType == 3001 || extensionType == 3003) -> {
            // A ready download URL is preferred, and the 504 URL is built only without it.
            if (this.fileAttributes?.downloadUrl != null) {

                this.fileAttributes?.downloadUrl
            } else {
                WorkDriveURL.getRequiredURL(
                    504, this.resourceId, 0, false
                )
            }
        }

        // These types are read through the stored preview data URL when one is cached
        extensionType in 3025..3030 -> {
            val previewInfo = PreviewInfoDbHandler.getByResourceId(this.resourceId)
            // Without a cached preview data URL, the extension type itself is passed as the URL
            // code.
            previewInfo?.attributes?.previewDataUrl ?: WorkDriveURL.getRequiredURL(
                extensionType, this.resourceId, 0, false
            )
        }
        else -> this.fileAttributes?.downloadUrl
    }
}

// Logging hook; currently does nothing.
private fun log(message: String, level: Int = 1) {}
