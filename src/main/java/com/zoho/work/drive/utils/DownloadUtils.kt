/*
 * Queues file downloads as background work, after an optional confirmation dialog. downloadFile
 * and downloadFiles are the Activity entry points. Each checks connectivity and hands each file to
 * initDownloadWork, which picks the target name, folder and URL from the download type, packs them
 * into work input data and enqueues a DownloadWorker keyed by the file's resource id.
 * requiredDownloadUrl picks a URL code from the file extension and whether a project auth id is
 * present. closeResources closes Closeable values and logs, rather than throws, any failure.
 */
package com.zoho.work.drive.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.work.workDataOf
import com.zoho.work.drive.R
import com.zoho.work.drive.api.WorkDriveURL
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.interfaces.IEmailAttachmentListener
import com.zoho.work.drive.workers.DownloadWorker
import com.zoho.workdrive.webservice.data.model.FileInfo
import java.io.Closeable

/**
 * Single-file entry point. When isConfirmationNeeded is false, work is queued at once, with no
 * dialog, no connectivity toast here and no listener callback. Otherwise nothing is queued until
 * the positive button is pressed.
 */
fun Activity.downloadFile(
    file: FileInfo,
    downloadUrl: String,
    isDownloadFromServer: Boolean,
    downloadType: Int = Constants.DownloadTypes.DOWNLOAD,
    externalShareCookie: String = "",
    listener: IEmailAttachmentListener? = null,
    isConfirmationNeeded: Boolean = true,
    isNotificationShown: Boolean = true,
    isWriterFile: Boolean = false,
    customName: String = "",
    projectAuthId : String? = null,
    userEncryptID : String = "",
    userSecretID: String = "",
) {
    // Once the activity is finishing, nothing happens: no dialog is built and no work is queued.
    if (!isFinishing) {
        if (isConfirmationNeeded) {
            val alertDialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setMessage(
                    when (downloadType) {
                        // Download as an email attachment
                        Constants.DownloadTypes.ATTACHMENT -> {
                            R.string.email_as_attachment
                        }
                        else -> {
                            // This applies only to non-attachment types: files that
                            // isExecutableFile reports get their own warning text instead of the
                            // plain download message.
                            if (isExecutableFile(file)) {
                                R.string.label_download_executable_file_message
                            } else {
                                R.string.file_download_alert_msg
                            }
                        }
                    }
                )
                .setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
                .setPositiveButton(
                    if (downloadType == Constants.DownloadTypes.ATTACHMENT) {
                        R.string.alert_dialog_yes
                    } else {
                        R.string.menu_download
                    }
                ) { _, _ ->

                    Logger.print("-----Check DownloadUtils File setPositiveListener onClick filename: ${file.fileAttributes?.name}")

                    // Connectivity is checked at click time because it can change while the dialog
                    // is open. initDownloadWork checks it again before queuing.
                    if (NetworkUtil.isOnline()) {

                        initDownloadWork(
                            file = file,
                            downloadUrl = downloadUrl,
                            isDownloadFromServer = isDownloadFromServer,
                            downloadType = downloadType,
                            externalShareCookie = externalShareCookie,
                            isNotificationShown = isNotificationShown,
                            isWriterFile = isWriterFile,
                            customName = customName,
                            projectAuthId = projectAuthId,
                            userEncryptID = userEncryptID,
                            userSecretID = userSecretID
                        )

                        // The listener is notified only on this online path, after
                        // initDownloadWork returns. The no-confirmation branch never calls it.
                        listener?.isFileDownloadInitiated()

                    } else {
                        Toasty.show(R.string.check_internet_connection)
                    }

                }.create().also {
                    restrictScreenShot(it)
                }

            alertDialog.show()
        } else {
            initDownloadWork(
                file = file,
                downloadUrl = downloadUrl,
                isDownloadFromServer = isDownloadFromServer,
                downloadType = downloadType,
                externalShareCookie = externalShareCookie,
                isNotificationShown = isNotificationShown,
                isWriterFile = isWriterFile,
                customName = customName,
                projectAuthId = projectAuthId,
                userEncryptID = userEncryptID,
                userSecretID = userSecretID
            )
        }
    }
}

/**
 * One confirmation covers the whole list, and each file is queued with the default DOWNLOAD type
 * and notification shown. With an empty list the dialog still appears and OK does nothing.
 */
fun Activity.downloadFiles(files : List<FileInfo> = emptyList(), isDownloadFromServer: Boolean = true) {

    AlertDialog.Builder(this, R.style.AlertDialogTheme)
        .setMessage(R.string.download_multiple_file_alert_msg)
        .setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
        .setPositiveButton(R.string.ok) { _, _ ->

            Logger.print("-----Check DownloadUtils Files setPositiveListener onClick files count: ${files.size}")

            if (NetworkUtil.isOnline()) {

                files.forEach {
                    // The comparison ignores case, so "Folder" or "FOLDER" entries are skipped. A
                    // null type becomes "" and is treated as a file.
                    if ((it.type ?: "").compareTo("folder", true) != 0) {
                        val downloadUrl = it.fileAttributes?.downloadUrl
                        // Files whose attributes carry no download URL are skipped with no
                        // message.
                        if (downloadUrl != null) {
                            initDownloadWork(
                            file = it,
                            downloadUrl = downloadUrl,
                            isDownloadFromServer = isDownloadFromServer,
                            projectAuthId = null
                            )
                        }
                    }
                }

            } else {
                Toasty.show(R.string.check_internet_connection)
            }

        }.create().also {
            restrictScreenShot(it)
        }.show()
}

private fun initDownloadWork(
    file: FileInfo,
    downloadUrl: String,
    isDownloadFromServer: Boolean,
    downloadType: Int = Constants.DownloadTypes.DOWNLOAD,
    externalShareCookie: String = "",
    isNotificationShown: Boolean = true,
    isWriterFile: Boolean = false,
    customName: String = "",
    projectAuthId : String?,
    userEncryptID : String ="",
    userSecretID: String = "",
)   {

    // Both callers already checked, but if the connection drops in between, only a toast is shown
    // and nothing is queued.
    val isOnline = NetworkUtil.isOnline()
    if(isOnline) {

        // For previews, anything StorageUtil holds under this resource id is erased before the new
        // download is queued.
        if (downloadType == Constants.DownloadTypes.PREVIEW) StorageUtil.eraseBy(file.resourceId)

        //1) If customName isn't empty , use it
        //2) Otherwise use the file's name
        //3) If there is no name , use fallback as ""
        val fileName: String = customName.takeIf {
            // For example, customName "" and attribute name "report.docx" give "report.docx". A
            // custom name "copy.docx" wins over the attribute name.
            it.isNotEmpty()
        } ?: (file.fileAttributes?.name ?: "")

        // Types 1, 2 and 3 download into the preview location
        val downloadDirPath: String? = when (downloadType) {
            Constants.DownloadTypes.PREVIEW,
            Constants.DownloadTypes.ATTACHMENT,
            Constants.DownloadTypes.PRINT ->
                StorageUtil.getFileForPreview(
                    resourceID = file.resourceId,
                    modifiedTime = file.fileAttributes?.modifiedTimeInMillisecond
                ).absolutePath
            else -> {
                // Every other type, DOWNLOAD included, targets the general download path. A null
                // path is sent to the worker as "".
                StorageUtil.getDownloadPath()
            }
        }

        // The plain resource id is what initWorkForRequest receives, whatever worker tag is chosen
        // below.
        val workTag = file.resourceId

        // Type 3 downloads writer, sheet and show files as PDF
        val fileDownloadName = when(downloadType){
            Constants.DownloadTypes.PRINT->{
                // For example, a writer file "Plan.docx" becomes "Plan.pdf". Other file kinds keep
                // their name even when printed.
                if (file.isWriterFile() || file.isSheetFile() || file.isZohoShowFile()) "${FilePathUtils.getNameWithoutExtension(fileName)}.pdf" else fileName
            }
            else -> fileName
        }
        val downloadUrlForFile = when(downloadType){
            // PRINT fetches through the PDF URL WorkDriveURL builds from the file and the given
            // URL. All other types use downloadUrl unchanged.
            Constants.DownloadTypes.PRINT->WorkDriveURL.pdfDownloadUrlOf(file,downloadUrl)
            else -> downloadUrl
        }
        // These string keys are what DownloadWorker reads, so renaming one here silently drops
        // that value. The extension comes from the final name, so converted print files report
        // pdf. x-auth-id may be null.
        val inputData = workDataOf(
            "DownloadType" to downloadType,
            "download_path" to (downloadDirPath ?: ""),
            "download_server_api" to isDownloadFromServer,
            "docs_file_id" to file.resourceId,
            "docs_file_name" to fileDownloadName,
            "docs_file_extension" to FilePathUtils.getExtensionFromName(fileDownloadName),
            "resource_type" to (file.fileAttributes?.resourceType ?: 0),
            "external_share_cookie" to externalShareCookie,
            "file_download_url" to downloadUrlForFile,
            "writer" to isWriterFile,
            "NOTIFICATION" to isNotificationShown,
            "x-auth-id" to projectAuthId,
            "User_Encrypt_ID" to userEncryptID,
            "User_Secret_ID" to userSecretID

        )

        // For resource "abc", the tag is "abc_download" when a notification is shown and "abc"
        // otherwise, so the two kinds of work for one file carry different tags.
        val workerTag = if (isNotificationShown) {
            "${file.resourceId}_download"
        } else {
            file.resourceId
        }

        val workersRequest =
            DownloadWorker::class.java.oneTimeWorkRequest(workerTag, inputData)

        Logger.print("-----Check DownloadUtils initDownloadWork DownloadWorker workId: ${workersRequest.id}, tag: ${file.resourceId} ,inputData: $inputData}")

        initWorkForRequest(workTag, workersRequest)
    }
    else{
        Toasty.show(R.string.check_internet_connection)
    }
}

/**
 * Only the numeric API code depends on projectAuthId; it is not passed on to getRequiredURL.
 */
fun FileInfo.requiredDownloadUrl(isFromExternalShare : Boolean = false , projectAuthId: String? = null) : String{

    // Archive and package extensions, like any other extension including a null one, get 3009
    // without an auth id and 508 with one. "txt" always gets 504, for example "txt" with an auth
    // id still maps to 504.
    val  requiredFileDownloadAPI = when(fileAttributes?.extn){
        "zip","jar","apk","aar" -> if(projectAuthId.isNullOrEmpty()) 3009 else 508
        "txt" -> 504
        else->{
            if(projectAuthId.isNullOrEmpty()) 3009 else 508
        }
    }
    Logger.print("-----Check DownloadUtils getDownloadAPI :${fileAttributes?.name}:${fileAttributes?.extn}${fileAttributes?.downloadUrl}")

    // The third argument is fixed at 0, and isFromExternalShare is passed through unchanged.
    return WorkDriveURL.getRequiredURL(requiredFileDownloadAPI, resourceId, 0, isFromExternalShare)
}

/**
 * Takes Any?, so null and non-Closeable values are no-ops. Exceptions from close are logged and
 * swallowed, which lets callers use this in finally blocks without masking an earlier exception.
 */
fun closeResources(closeable: Any?) {
    try {
        closeable?.let {
            if (it is Closeable) it.close()
        }
    } catch (e: Exception) {
        Logger.print("-----Check DownloadUtils closeResources Exception:${e.localizedMessage}")
    }
}

/** closeResources on the receiver, the form stream and cursor owners write. */
@JvmName("closeResourcesOf")
fun Any?.closeResources() = closeResources(this)
