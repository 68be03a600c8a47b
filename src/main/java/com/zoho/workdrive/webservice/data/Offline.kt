package com.zoho.workdrive.webservice.data

/**
 * The offline state of one file, written into its file_table row by FileDbHandler.updateOfflineData.
 */
data class Offline(
    var isOffline: Boolean? = null,
    var offlineStatus: Int? = null,
    var isOfflineParentFolder: Boolean? = null,
    var downloadPath: String? = null,
    var downloadPercentage: Int? = null,
    var offlineTime: Long? = null,
    var rootParentID: String? = null,
    var folderDownloadStatus: String? = null
)
