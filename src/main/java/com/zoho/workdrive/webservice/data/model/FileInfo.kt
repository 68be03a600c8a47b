package com.zoho.workdrive.webservice.data.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.zoho.workdrive.webservice.data.ShareData
import com.zoho.workdrive.webservice.data.attributes.FileAttributes

/**
 * A file or folder (a row of file_table): the server's resource id, type and attributes, and the
 * app's own bookkeeping columns that the file and offline DAOs query (the folder it was listed in,
 * upload and offline state, labels, read and shared flags). The app's own columns have defaults, so
 * an offline entry alone (OfflineInfo) can be written to the table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Entity(tableName = "file_table")
data class FileInfo(
    @PrimaryKey
    @field:JsonProperty("id")
    var resourceId: String = "",
    @ColumnInfo(defaultValue = "0")
    @field:JsonIgnore
    var id: Long = 0,
    var type: String? = "files",
    @Embedded
    @field:JsonProperty("attributes")
    var fileAttributes: FileAttributes? = null,
    var pathContainer: String? = null,
    @ColumnInfo(defaultValue = "0")
    var status: Int = 0,
    @ColumnInfo(defaultValue = "1")
    var isFile: Boolean = true,
    var labelId: String? = null,
    @ColumnInfo(defaultValue = "0")
    var isFileLabeled: Boolean = false,
    var isRead: Boolean? = null,
    @ColumnInfo(defaultValue = "0")
    var isSharedWorkspace: Boolean = false,
    @ColumnInfo(defaultValue = "0")
    var isSharedWithMe: Boolean = false,
    var recentAction: Int? = null,
    var recentViewedTime: Long? = null,
    var favouriteModifiedTime: Long? = null,
    var lastReadTime: Long? = null,
    var associationOrganisationId: String? = null,
    var path: String? = null,
    var download: Int? = null,
    var downloadTimeInHr: Long? = null,
    var isOfflineParentFolder: Boolean? = null,
    var offlineRootParentId: String? = null,
    var folderRootPathContainer: String? = null,
    var folderDownloadStatus: String? = null,
    @ColumnInfo(defaultValue = "0")
    var childDownloadedCount: Int = 0,
    @ColumnInfo(defaultValue = "0")
    var childDownloadFailedCount: Int = 0,
    @ColumnInfo(defaultValue = "0")
    var uploadItem: Boolean = false,
    @ColumnInfo(defaultValue = "0")
    var waitingForUpload: Boolean = false,
    var uploadId: String? = null,
    @ColumnInfo(defaultValue = "3")
    var uploadStatus: Int = 3,
    @ColumnInfo(defaultValue = "0")
    var uploadPercentage: Int = 0,
    @ColumnInfo(defaultValue = "0")
    var selectedSortOption: Int = 0
) : Parcelable {

    /** labelId under the name the label lists write: the label a labelled list was filtered by. */
    @get:Ignore
    var filteredLabelId: String?
        get() = labelId
        set(value) {
            labelId = value
        }

    /** isFileLabeled under the name the label lists write. */
    @get:Ignore
    var labeled: Boolean
        get() = isFileLabeled
        set(value) {
            isFileLabeled = value
        }

    /** The JSON:API relationships the older file loaders carry over (files, breadcrumbs, comments...). */
    @Ignore
    var relationships: com.zoho.workdrive.webservice.data.Relationships? = null

    /** The offline state the older file loaders carry over from their own table. */
    @Ignore
    var offlineData: com.zoho.workdrive.webservice.data.Offline? = null

    /** Whether the file list shows this row as selected (multi-selection). */
    @Ignore var isSelected: Boolean? = null

    /** The row the file list last showed this file at (refreshed when its offline state changes). */
    @Ignore var position: Int? = null

    /** isFileLabeled under the name the file list's diff reads. */
    @get:Ignore val isLabeled: Boolean get() = isFileLabeled

    /** Set when the server reports a thumbnail or preview made for this file (the list reloads its icon). */
    @Ignore var thumbGenerated: Boolean = false

    /** The team of the file's team folder, where known (the share list's team-members row reads it). */
    @Ignore var teamId: String? = null
    @get:Ignore val isThumbGenerated: Boolean get() = thumbGenerated

    /** Set on a last viewed folder when its breadcrumbs were fetched again: whether its parent was deleted. */
    @Ignore var lastViewedFolderInfo: Boolean? = null

    /** The first share entry, set by the shared-with-me lists. */
    @Ignore
    var sharedData: ShareData? = null

    /** Makes this a new folder named name inside parentId, to be sent to the server. */
    fun create(name: String, parentId: String) {
        val attributes = fileAttributes ?: FileAttributes().also { fileAttributes = it }
        attributes.name = name
        attributes.parentId = parentId
        attributes.isFolder = true
        pathContainer = parentId
        isFile = false
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FileInfo> {
        override fun createFromParcel(parcel: Parcel): FileInfo =
            Gson().fromJson(parcel.readString(), FileInfo::class.java)

        override fun newArray(size: Int): Array<FileInfo?> = arrayOfNulls(size)
    }
}
