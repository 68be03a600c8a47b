package com.zoho.workdrive.webservice.data.model

import androidx.room.Embedded
import androidx.room.Ignore

/**
 * A file_table row as the lists show it: the file, and its offline state when it has one.
 */
data class FileData(
    @Embedded
    var fileInfo: FileInfo,
    @Ignore
    var offlineInfo: OfflineInfo? = null
) {
    /**
     * The row as Room reads it: an offline entry (one with an offline root) shares the file's row,
     * so its offline state is read from the same columns.
     */
    constructor(fileInfo: FileInfo) : this(fileInfo, fileInfo.offlineRootParentId?.let {
        OfflineInfo(
            fileInfo.resourceId, fileInfo.associationOrganisationId, fileInfo.fileAttributes?.libraryId,
            fileInfo.fileAttributes?.parentId, fileInfo.status, fileInfo.isOfflineParentFolder, fileInfo.path,
            fileInfo.download, fileInfo.downloadTimeInHr, it, fileInfo.folderDownloadStatus,
            fileInfo.fileAttributes?.storageInfo, fileInfo.childDownloadedCount,
            fileInfo.childDownloadFailedCount, fileInfo.fileAttributes?.isFolder == true
        )
    })

    val file: FileInfo
        get() = fileInfo

    @Ignore
    var isSelected: Boolean = false
}
