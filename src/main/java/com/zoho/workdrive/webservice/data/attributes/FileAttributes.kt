/*
 * Jackson fills this class from snake_case JSON keys (modified_time_in_millisecond goes into
 * modifiedTimeInMillisecond) and skips unknown keys. Room flattens capabilities, storageInfo and
 * watchPreference into their own columns, prefixes the viewPref and uploadData columns, and
 * converts shareData with SharedDataConverter. The alias properties and renamed JVM accessors let
 * callers read the same flags under other names without clashing accessor signatures.
 */
package com.zoho.workdrive.webservice.data.attributes

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.PropertyNamingStrategy
import com.fasterxml.jackson.databind.annotation.JsonNaming

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.TypeConverters
import com.zoho.workdrive.webservice.data.Capabilities
import com.zoho.workdrive.webservice.data.FileLabel
import com.zoho.workdrive.webservice.data.ShareData
import com.zoho.workdrive.webservice.data.StorageInfo
import com.zoho.workdrive.webservice.data.ViewPreference
import com.zoho.workdrive.webservice.data.WatchPreference
import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.database.SharedDataConverter

/**
 * The attributes of a file or folder as the server sends them; stored in file_table's own columns.
 * name, parentId, libraryId, favorite and fileLabel use the column names the file DAO queries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy::class)
data class FileAttributes(
    @ColumnInfo(name = "fileName")
    var name: String? = null,
    @ColumnInfo(name = "fileType")
    var type: String? = null,
    var extn: String? = null,
    var resourceType: Int? = null,
    @field:JsonProperty("is_folder")
    var isFolder: Boolean? = null,
    @ColumnInfo(name = "parentResourceId")
    var parentId: String? = null,
    @ColumnInfo(name = "workspaceId")
    var libraryId: String? = null,
    var orgId: String? = null,
    @ColumnInfo(name = "fileStatus")
    var status: Int? = null,
    @ColumnInfo(name = "favourite")
    var favorite: Boolean? = null,
    var iconClass: String? = null,
    var serviceType: String? = null,
    var permalink: String? = null,
    var downloadUrl: String? = null,
    var thumbnailUrl: String? = null,
    var createdBy: String? = null,
    var modifiedBy: String? = null,
    var createdTime: String? = null,
    var modifiedTime: String? = null,
    var modifiedTimeInMillisecond: Long? = null,
    var userAccessTimeInMillisecond: Long? = null,
    var convEngineType: Int? = null,
    var isUploadFile: Boolean? = null,
    @get:JvmName("getIsUnread")
    var isUnread: Boolean? = null,
    @get:JvmName("getIsAppAssociated")
    var isAppAssociated: Boolean? = null,
    @ColumnInfo(name = "fileLabelList")
    @field:JsonProperty("labels")
    var fileLabel: MutableList<FileLabel>? = null,
    @field:TypeConverters(SharedDataConverter::class)
    var shareData: List<ShareData>? = null,
    @Embedded
    var capabilities: Capabilities? = null,
    @Embedded
    var storageInfo: StorageInfo? = null,
    @Embedded
    var watchPreference: WatchPreference? = null,
    @Embedded(prefix = "view_pref")
    var viewPref: ViewPreference? = null,
    @Embedded(prefix = "upload_data_")
    var uploadData: UploadData = UploadData()
) {
    /** The favourite flag under the name the file actions use. */
    var isFavorite: Boolean?
        get() = favorite
        // A property named isFavorite would get the setter setFavorite, the same JVM signature as
        // favorite's own setter, so it is renamed. It has no backing field, so writes land in
        // favorite, and isFavourite reads them back.
        @JvmName("setIsFavorite") set(value) { favorite = value }

    // Attributes the older file loaders copy to and from their own files table; file_table does
    // not keep them.
    @Ignore var createdTimeInMillisecond: Long? = null
    // @Ignore binds Room only: Jackson still fills these from the JSON, for example lockStatus
    // from lock_status, but they come back null after a file_table read.
    @Ignore var isLocked: Boolean? = null
    @Ignore var lockStatus: Int? = null
    // These are declared in the class body, so they fall outside the data class's equals, hashCode
    // and copy. copy() therefore returns them as null, and two objects that differ only here
    // compare equal.
    @Ignore var openedTime: String? = null
    @Ignore var openedTimeI18: String? = null
    @Ignore var openedTimeInMillisecond: Long? = null
    @Ignore var description: String? = null
    @Ignore var newBadgeCount: Int? = null
    @Ignore var editBadgeCount: Int? = null
    @Ignore var commentBadgeCount: Int? = null
    @Ignore var hasFolders: Boolean? = null
    @Ignore var creator: String? = null
    @Ignore var uploadedTime: String? = null
    @Ignore var uploadedTimeInMillisecond: Long? = null
    // Only viewPref is embedded, so a preference kept here never reaches the view_pref columns.
    @Ignore var filesViewPref: ViewPreference? = null

    // Gives true only when favorite is true; both null and false read as false.
    val isFavourite: Boolean
        get() = favorite == true

    /** isUploadFile under the name some callers write. */
    @get:Ignore
    @get:JvmName("getUploadFileAlias")
    @set:JvmName("setUploadFileAlias")
    var uploadFile: Boolean?
        get() = isUploadFile
        set(value) {
            // The default accessors getUploadFile and setUploadFile would clash with
            // isUploadFile's own setter setUploadFile, hence the alias JVM names.
            isUploadFile = value
        }

    // This function's JVM name isUnread() would clash with the property's default getter, which is
    // why that getter is renamed getIsUnread; here null reads as false.
    @Ignore
    fun isUnread(): Boolean = isUnread == true

    // Follows the same rename pattern as isUnread; null reads as false.
    @Ignore
    fun isAppAssociated(): Boolean = isAppAssociated == true
}
