package com.zoho.workdrive.webservice.data.model

import com.zoho.workdrive.webservice.data.StorageInfo

/**
 * Every property has a default, so an instance can be built empty and filled in later; equals and
 * hashCode compare every field, counters included.
 */
data class OfflineInfo(
    var resourceId: String = "",
    var organisationId: String? = "",
    var libraryId: String? = "",
    var parentId:String? = "",
    var offlineStatus:Int? = null,
    var isOfflineParentFolder: Boolean? = null,
    var downloadPath:String? = "",
    var downloadPercentage:Int? = null,
    var offlineTime:Long? = null,
    var rootParentID: String? = null,
    var folderDownloadStatus: String? = null,
    var storageInfo: StorageInfo? = null,
    var childDownloadedCount: Int = 0,
    var childDownloadFailedCount: Int = 0,
    var isFolder: Boolean = false,
)
