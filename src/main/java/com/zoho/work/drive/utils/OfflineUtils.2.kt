package com.zoho.work.drive.utils

import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.module.upload.UploadDetail
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.OfflineInfo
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

object OfflineUtils {

    /**
     * Makes the given file available offline when its parent folder is offline
     */
    fun updateIfParentOffline(file: FileInfo,uploadDetail: UploadDetail? = null) {
        log("updateIfParentOffline() called with: file = ${file.fileAttributes?.name}, uploadDetail = ${uploadDetail?.mParentID}")
        // Work runs in a new IO scope, so this returns at once and callers cannot wait for or
        // cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            // Nothing happens unless the parent is in the local DB and has offlineInfo.
            val data = file.fileAttributes?.parentId?.let { FileDbHandler.getFileData(it) }
            data?.let {
                it.offlineInfo?.let { info ->
                    val currentOfflineInfo = cookOfflineInfo(file, info)
                    OfflineDbHandler.insertOffline(currentOfflineInfo)
                    // An uploaded non-folder file is copied from its local upload path; folders,
                    // or calls without uploadDetail, go through offlineFile instead.
                    if (uploadDetail!= null  && !file.fileAttributes?.isFolder!!) {
                        moveToOfflineFolder(uploadDetail, file, currentOfflineInfo)
                    } else {
                        offlineFile(WorkDriveApplication.context, file,false)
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
        val fileExtension = getExtensionForZohoSuiteFiles(file, file.fileAttributes?.extn!!)
        val fileName = getDownloadFileName(
            file.fileAttributes?.name!!,
            fileExtension,
            file.fileAttributes?.type!!,
            file.fileAttributes?.serviceType!!
        ).let {
            // The extension is appended only when the built name has none and fileExtension is
            // non-empty.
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
        if (inputFile.exists()) {
            runCatching {
                //copy the file to the drive location
                val fileInputStream = FileInputStream(inputFile)
                val fileOutputStream = FileOutputStream(outputFile)

                // Read bytes from the input file and write them to the output file
                val byteBuffer = ByteArray(1024)
                var byteCount: Int
                // read returns -1 at end of file, so the loop stops on -1 or 0.
                while (fileInputStream.read(byteBuffer).also { byteCount = it } > 0) {
                    fileOutputStream.write(byteBuffer, 0, byteCount)
                }

                // Close both streams
                fileInputStream.close()
                fileOutputStream.close()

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
        updateFileStatusInDb(file.resourceId, 4, outputFile)
    }

    /**
     * A null file updates only the status; otherwise the absolute path is stored too. Failures are
     * logged and reported, never thrown.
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

    private fun getDownloadFileName(
        fileName: String, downloadFileExtension: String?,
        fileType: String, fileServiceType: String
    ): String {
        // A null extension is handled as empty.
        val fileExtension = downloadFileExtension ?: ""
        val fileNameToDownload: StringBuilder = java.lang.StringBuilder()
        fileNameToDownload.append(FilePathUtils.getNameWithoutExtension(fileName))
        if (fileExtension.isEmpty()) {
            // With no extension, only service type "zw" with type "writer" gets ".pdf"; any other
            // name stays without an extension.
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
            // These formats are saved as pdf, e.g. "scan.TIF" becomes "scan.pdf"; other extensions
            // are kept, as in "photo.png".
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

    private fun getExtensionForZohoSuiteFiles(mFileObject: FileInfo, fileExtn: String): String {
        // iconClass "sheet" or "show" overrides fileExtn with "xlsx" or "pptx"; a null iconClass
        // matches neither and fileExtn is returned.
        if (mFileObject.fileAttributes?.iconClass.equals("sheet", ignoreCase = true)) {
            return "xlsx"
        }
        if (mFileObject.fileAttributes?.iconClass.equals("show", ignoreCase = true)) {
            return "pptx"
        }
        return fileExtn
    }
}
