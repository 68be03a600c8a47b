package com.zoho.workdrive.webservice.data.model

import androidx.room.Embedded
import androidx.room.Ignore

/**
 * A file_table row as the lists show it: the file, and its offline state when it has one.
 */
data class FileData(
    @Embedded
    val fileInfo: FileInfo,
    @Ignore
    val offlineInfo: OfflineInfo? = null
) {
    val file: FileInfo
        get() = fileInfo

    var isSelected: Boolean = false
}
