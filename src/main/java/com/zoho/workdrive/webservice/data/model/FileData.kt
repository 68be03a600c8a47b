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
    /** The row as Room reads it, without offline state. */
    constructor(fileInfo: FileInfo) : this(fileInfo, null)

    val file: FileInfo
        get() = fileInfo

    @Ignore
    var isSelected: Boolean = false
}
