package com.zoho.workdrive.webservice.data.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import com.zoho.workdrive.webservice.data.StorageInfo

/**
 * Every property has a default, so an instance can be built empty and filled in later; equals and
 * hashCode compare every field, counters included. It is the offline part of a file_table row: its
 * properties read the columns the file DAO writes them to.
 */
data class OfflineInfo(
    var resourceId: String = "",
    @ColumnInfo(name = "associationOrganisationId")
    var organisationId: String? = "",
    @ColumnInfo(name = "workspaceId")
    var libraryId: String? = "",
    @ColumnInfo(name = "parentResourceId")
    var parentId:String? = "",
    @ColumnInfo(name = "status")
    var offlineStatus:Int? = null,
    var isOfflineParentFolder: Boolean? = null,
    @ColumnInfo(name = "path")
    var downloadPath:String? = "",
    @ColumnInfo(name = "download")
    var downloadPercentage:Int? = null,
    @ColumnInfo(name = "downloadTimeInHr")
    var offlineTime:Long? = null,
    @ColumnInfo(name = "offlineRootParentId")
    var rootParentID: String? = null,
    var folderDownloadStatus: String? = null,
    @Embedded
    var storageInfo: StorageInfo? = null,
    var childDownloadedCount: Int = 0,
    var childDownloadFailedCount: Int = 0,
    var isFolder: Boolean = false,
) {
    /** isOfflineParentFolder under the name the offline workers write. */
    @get:JvmName("getOfflineParentFolderAlias")
    @set:JvmName("setOfflineParentFolderAlias")
    var offlineParentFolder: Boolean?
        get() = isOfflineParentFolder
        set(value) {
            isOfflineParentFolder = value
        }

    /** isFolder under the name the offline workers write. */
    @get:JvmName("getFolderAlias")
    @set:JvmName("setFolderAlias")
    var folder: Boolean
        get() = isFolder
        set(value) {
            isFolder = value
        }
}
