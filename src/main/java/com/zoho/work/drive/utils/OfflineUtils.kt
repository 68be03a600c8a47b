/*
 * Schedules files for offline download as one-time OfflineWorker jobs and keeps offline records in
 * step after uploads. The Context entry points first go through
 * checkNetworkConstrainBeforeOffline. It may show a single alert about cellular data, and its
 * answer becomes a Wi-Fi-only flag that initOfflineWork turns into an UNMETERED constraint.
 * getOfflineFileDownloadURL picks a download URL from the file's extension type.
 * OfflineUtils.updateIfParentOffline handles a file added under an offline folder: it writes a
 * record derived from the parent's, then either copies the uploaded local file into storage or
 * queues a normal offline download.
 */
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
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.module.upload.UploadDetail
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Organisation and root come from the parent record; every other field comes from fileInfo. The
 * record starts with status 7, an empty path and 0 percent. isFolder is set only when known,
 * otherwise OfflineInfo's default remains.
 */
internal fun cookOfflineInfo(fileInfo: FileInfo, parentOfflineInfo: OfflineInfo): OfflineInfo {
    return OfflineInfo().also {
        it.storageInfo = fileInfo.fileAttributes?.storageInfo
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
 * Unlike offlineFiles, this passes isParent true for every file. It saves the migration flag
 * inside the callback, so the flag is not saved if the alert is cancelled or the device is
 * offline.
 */
internal fun Context.offlineFilesFromList(files: MutableList<FileInfo>) {
    checkNetworkConstrainBeforeOffline(this) { isWifiModeOnly ->
        files.forEach { fileInfo ->
            fileInfo.initOfflineWork(isWifiModeOnly, true)
        }
        ZDocsPreference.instance.saveIsNewOfflineMigrationDone(true)
    }
}

/**
 * The callback runs at most once per call, so every file in the list shares one Wi-Fi-only choice.
 */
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
 * Connectivity is checked again for each file because the callback can run later, from an alert
 * button. While offline, a file only gets a toast and no work.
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
    // Constraints.NONE lets the work run on any network, metered included. Wi-Fi-only mode waits
    // for an unmetered network.
    val constraints =
        if (isWifiModeOnly) Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build() else Constraints.NONE
    val workRequest = OfflineWorker::class.java.oneTimeWorkRequest(
        this.resourceId,
        inputData,
        constraints
    )
    Logger.print(
        "initDownloadWork OfflineWorker" + " workId: ${workRequest.id}," +
                " tag: ${this.resourceId}, inputData: $inputData", "OfflineUtils"
    )
    initWorkForRequest(this.resourceId, workRequest)

    if (isWifiModeOnly) {
        // A random id gives each waiting file its own notification instead of replacing a shared
        // one.
        NotificationUtil.setNotification(
            notificationId = Random.nextInt(),
            contentTitle = "Offline $fileName",
            contentText = "Waiting for WiFi"
        )
    }
}

/**
 * callBack gets false at once when no alert is needed. Otherwise it is called only from the
 * buttons: "wait for Wi-Fi" passes true, OK passes false if still online, and cancel never calls
 * it. Both deciding buttons set isOfflineDataAlertShown.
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

    // Once the alert has been answered, isOfflineDataAlertShown is true and every later call takes
    // this path with false.
    if (!needMeteredNetworkAlert) {
        callBack.invoke(false)
        return
    }

    // Building or showing the dialog can throw if the context cannot host a window. The exception
    // is only logged, the callback never runs, and nothing is scheduled.
    try {
        val meteredAlert = AlertDialog.Builder(context, R.style.AlertDialogTheme).run {
            setTitle(R.string.bottom_sheet_make_offline)
            setMessage(R.string.make_offline_network_choose_alert)
            setNeutralButton(R.string.cancel) { dia, _ -> dia.dismiss() }
            setNegativeButton(R.string.wait_for_wifi) { dia, _ ->
                ZDocsUserPreference.instance.isOfflineDataAlertShown = true
                ZDocsUserPreference.instance.setUserOfflineDataPreference(false)
                callBack.invoke(true)
            }
            setPositiveButton(R.string.ok) { dia, _ ->
                ZDocsUserPreference.instance.isOfflineDataAlertShown = true
                ZDocsUserPreference.instance.setUserOfflineDataPreference(true)
                // Connectivity may have dropped while the dialog was open.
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
 * Returns null for a null receiver. Types 3018, 3022 and 3002 always build a URL with code 108.
 * Types 3001 and 3003 prefer the file's downloadUrl and fall back to code 504. Any other type
 * returns downloadUrl, which may be null.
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
            // A cached preview data URL wins. Otherwise the extension type itself is the URL code,
            // so type 3027 calls getRequiredURL(3027, ...).
            previewInfo?.attributes?.previewDataUrl ?: WorkDriveURL.getRequiredURL(
                extensionType, this.resourceId, 0, false
            )
        }
        else -> this.fileAttributes?.downloadUrl
    }
}

// Logging hook; currently does nothing.
private fun log(message: String, level: Int = 1) {}

object OfflineUtils {

    /**
     * Makes the given file available offline when its parent folder is offline
     */
    fun updateIfParentOffline(file: FileInfo,uploadDetail: UploadDetail? = null) {
        log("updateIfParentOffline() called with: file = ${file.fileAttributes?.name}, uploadDetail = ${uploadDetail?.mParentID}")
        // This runs fire-and-forget on IO and the scope is not kept, so the caller never learns
        // the outcome and cannot cancel the job. Nothing happens when the parent is missing from
        // the file DB or has no offlineInfo.
        CoroutineScope(Dispatchers.IO).launch {
            val data = file.fileAttributes?.parentId?.let { FileDbHandler.getFileData(it) }
            data?.let {
                it.offlineInfo?.let { info ->
                    val currentOfflineInfo = cookOfflineInfo(file, info)
                    OfflineDbHandler.insertOffline(currentOfflineInfo)
                    // Only a non-folder with an upload record is copied locally. Everything else,
                    // including a file whose isFolder is null, is queued as a download with
                    // isParent false.
                    if (uploadDetail!= null  && file.fileAttributes?.isFolder == false) {
                        moveToOfflineFolder(uploadDetail, file, currentOfflineInfo)
                    } else {
                        WorkDriveApplication.context.offlineFile(file,false)
                    }
                }
            }
        }
    }

    private suspend fun moveToOfflineFolder(
        uploadDetail: UploadDetail,
        file: FileInfo,
        currentOfflineInfo: OfflineInfo
    ) {
        // The extension, name, type and service type must all be non-null here.
        val fileExtension = getExtensionForZohoSuiteFiles(file, file.fileAttributes?.extn!!)
        val fileName = getDownloadFileName(
            file.fileAttributes?.name!!,
            fileExtension,
            file.fileAttributes?.type!!,
            file.fileAttributes?.serviceType!!
        ).let {
            // The extension is appended only when the built name has none. For example, "report"
            // with "xlsx" becomes "report.xlsx", but an empty extension leaves the name unchanged.
            if (FilePathUtils.getExtensionFromName(it).isNullOrEmpty()) {
                if (!fileExtension.isEmpty())
                    "${it}.${fileExtension}"
                else it
            } else it
        }
        val outputFile = StorageUtil.getFileForPreview(
            file.resourceId,
            file.fileAttributes!!.modifiedTimeInMillisecond,
            fileName
        )
        val inputFile = File(uploadDetail.filePath)
        // copied stays false if the source is missing or the copy throws, which routes the file to
        // a normal download below.
        var copied = false
        if (inputFile.exists()) {
            runCatching {
                //copy the file to the drive location
                FileInputStream(inputFile).use { fileInputStream ->
                FileOutputStream(outputFile).use { fileOutputStream ->

                // Read bytes from the input file and write them to the output file
                val byteBuffer = ByteArray(1024)
                var byteCount: Int
                // read returns -1 at end of stream. With a 1024-byte buffer each other read
                // returns at least one byte, so the loop copies the whole file in chunks.
                while (fileInputStream.read(byteBuffer).also { byteCount = it } > 0) {
                    fileOutputStream.write(byteBuffer, 0, byteCount)
                }

                // Close both streams
                fileInputStream.close()
                fileOutputStream.close()
                } }
                // This is reached only after both streams close without error, so the source is
                // deleted only after a full copy.
                copied = true

                // Delete the uploaded source file after copying
                inputFile.delete()
            }.onFailure {
                // Handle unknown exception
                AppticsEvents.addEvent(ZAEvents.Offline.offline_unknown_exception)
            }
        }
        // Refresh the storage info of the root offline folder from the server
        val offlineFile = OfflineDbHandler.getOfflineFile(currentOfflineInfo.rootParentID!!)
        val fileResponse =
            FileApiHandler.getFile(WorkDriveApiHelper.getOAuthToken(), offlineFile!!.resourceId)
        fileResponse.file?.fileAttributes?.storageInfo?.let {
            OfflineDbHandler.updateOffline(
                offlineFile.resourceId,
                it
            )
        }
        if (copied) {
            // On success the record gets status 4 and the copy's path; otherwise a regular offline
            // download is scheduled.
            updateFileStatusInDb(file.resourceId, 4, outputFile)
        } else {
            WorkDriveApplication.context.offlineFile(file, false)
        }
    }

    /**
     * With no file only the status changes; with a file its absolute path is stored too. Failures
     * are caught and sent as an analytics event, not rethrown.
     */
    private suspend fun updateFileStatusInDb(resourceId: String, status: Int = 0, file: File? = null) {
        withContext(Dispatchers.IO){
            log("updateFileStatusInDb() called with: resourceId = $resourceId, status = $status, file = $file")
            runCatching {
                file?.absolutePath.run {
                    if (this == null){
                        OfflineDbHandler.updateOfflineStatus(resourceId, status)
                    } else{
                        OfflineDbHandler.updateOffline(resourceId, status, this)
                    }
                }
            }.onFailure { exception->
                log("Update File Status in DB failed for $resourceId and reason is ${exception.localizedMessage}", 3)
                AppticsEvents.addEvent(ZAEvents.Offline.offline_unknown_exception)
            }

        }
    }

    /**
     * Takes the name without its extension and picks a new one. Writer-type files, zwriter, rtf,
     * odt, tiff, tif, msg and eml all become .pdf; any other extension is kept. Comparisons ignore
     * case, so ("notes.RTF", "rtf", "doc", "x") gives "notes.pdf".
     */
    private fun getDownloadFileName(
        fileName: String, downloadFileExtension: String?,
        fileType: String, fileServiceType: String
    ): String {
        val fileExtension = downloadFileExtension ?: ""
        val fileNameToDownload: StringBuilder = java.lang.StringBuilder()
        fileNameToDownload.append(FilePathUtils.getNameWithoutExtension(fileName))
        // With no extension, only service type zw with type writer gets ".pdf"; any other name
        // stays without one.
        if (fileExtension.isEmpty()) {
            if (fileServiceType.equals("zw", ignoreCase = true) && fileType.equals(
                    "writer",
                    ignoreCase = true
                )
            ) {
                fileNameToDownload.append(".pdf")
            }
        } else if (fileExtension.equals("zwriter", ignoreCase = true)
            || fileType.equals("writer", ignoreCase = true)
        ) {
            fileNameToDownload.append(".pdf")
        } else if (fileExtension.equals("rtf", ignoreCase = true)
        ) {
            fileNameToDownload.append(".pdf")
        } else if (fileExtension.equals("odt", ignoreCase = true)
        ) {
            fileNameToDownload.append(".pdf")
        } else {
            var extension = fileExtension
            if (fileExtension.equals("tiff", ignoreCase = true) || fileExtension.equals(
                    "tif",
                    ignoreCase = true
                )
                || fileExtension.equals("msg", ignoreCase = true) || fileExtension.equals(
                    "eml",
                    ignoreCase = true
                )
            ) {
                extension = "pdf"
            }
            fileNameToDownload.append(".").append(extension)
        }
        return fileNameToDownload.toString()
    }

    /**
     * Spreadsheet and presentation icon classes force xlsx and pptx; any other class, or a null
     * one, returns fileExtn unchanged.
     */
    private fun getExtensionForZohoSuiteFiles(mFileObject: FileInfo, fileExtn: String): String {
        if (mFileObject.fileAttributes?.iconClass.equals("sheet", ignoreCase = true)) {
            return "xlsx"
        }
        if (mFileObject.fileAttributes?.iconClass.equals("show", ignoreCase = true)) {
            return "pptx"
        }
        return fileExtn
    }
}
