/*
 * Turns a FileInfo into a flat record of one drive item for offline work, and works out where its
 * local copy is stored. The companion's from reads every field through null-safe defaults. It
 * cleans the name, gives Writer, Sheet and Show files a fixed export extension, uses rootParentId
 * when the parent id is blank, and sets isRoot when the item's own id equals rootParentId.
 * getFilePath builds on getStorageLocation, so both depend on resourceId and modifiedTime.
 */
package com.zoho.work.drive.model

import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.getExtensionFromFileName
import com.zoho.work.drive.utils.getFileNameWithOutExtension
import com.zoho.work.drive.utils.getValidFilePathName
import com.zoho.work.drive.utils.getOfflineFileDownloadURL
import com.zoho.work.drive.utils.isWriterFile
import com.zoho.work.drive.utils.isZohoSheetFile
import com.zoho.work.drive.utils.isZohoShowFile
import com.zoho.work.drive.utils.isZohoSuiteFile
import com.zoho.workdrive.webservice.data.model.FileInfo
import java.io.File

data class OfflineWorkerModel(
    val resourceId: String,
    val parentId: String,
    val rootParentId: String,
    val fileName: String,
    val fileExtension: String,
    val modifiedTime: Long,
    val downloadUrl: String,
    val isFolder: Boolean,
    val filesCount: Int,
    val foldersCount: Int,
    val isRoot: Boolean = false
){
    companion object {
        suspend fun from(fileInfo : FileInfo, rootParentId: String = "" ) : OfflineWorkerModel {
            var fileName = when{
                fileInfo.isZohoSuiteFile -> getValidFilePathName(fileInfo.fileAttributes?.name ?: "")
                else -> getFileNameWithOutExtension(getValidFilePathName(fileInfo.fileAttributes?.name ?:""))
            }
            // Writer is checked before Sheet and Show, and each maps to one export format. Every
            // other file keeps the extension found in its own name.
            var fileExtension = when {
                fileInfo.isWriterFile() -> "pdf"
                fileInfo.isZohoSheetFile() -> "xlsx"
                fileInfo.isZohoShowFile() -> "pptx"
                else -> getExtensionFromFileName(fileInfo.fileAttributes?.name ?: "")
            }
            // Without a parent id the root parent is used instead
            val parentId = fileInfo.fileAttributes?.parentId.orEmpty().ifEmpty { rootParentId }
            // The dot is added only for a non-empty extension. For example, "notes" with "" stays
            // "notes", and a Writer file named "Plan" becomes "Plan.pdf".
            val filePathName = fileName+if (fileExtension.isEmpty()) "" else ".${fileExtension}"
            // A missing time defaults to 0L, and the lines below default to an empty URL, not a
            // folder, and zero counts.
            val modifiedTime = fileInfo.fileAttributes?.modifiedTimeInMillisecond ?: 0L
            var downloadUrl = fileInfo.getOfflineFileDownloadURL() ?: ""
            val isFolder = fileInfo.fileAttributes?.isFolder == true
            val filesCount = fileInfo.fileAttributes?.storageInfo?.filesCount ?: 0
            val foldersCount = fileInfo.fileAttributes?.storageInfo?.foldersCount ?: 0
            // With the default empty rootParentId, this is true only for an item whose resourceId
            // is also empty.
            val isRoot = fileInfo.resourceId == rootParentId

            return OfflineWorkerModel(
                fileInfo.resourceId,
                parentId,
                rootParentId,
                filePathName,
                fileExtension,
                modifiedTime,
                downloadUrl,
                isFolder,
                filesCount,
                foldersCount,
                isRoot
            )
        }
    }

    /**
     * Returns the absolute path of the File that StorageUtil.getFileForPreview gives for this
     * resource id and modified time.
     */
    fun getStorageLocation(): String {
        return StorageUtil.getFileForPreview(resourceId, modifiedTime).absolutePath
    }

    /**
     * fileName already carries the extension, so this path names the stored file itself.
     */
    fun getFilePath(): String{
        return getStorageLocation() + File.separator + fileName
    }
}
