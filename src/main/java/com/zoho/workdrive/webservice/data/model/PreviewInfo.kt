/*
 * PreviewInfo is a Room entity and a Parcelable. Its id is stored in the tempResId column, and the
 * fields of Attributes are embedded as columns beside it. The Gson SerializedName keys on
 * Attributes map the snake_case JSON to camelCase fields and do not change the column names. To
 * cross a parcel, the whole Attributes object travels as one Serializable after id and type.
 */
package com.zoho.workdrive.webservice.data.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import android.os.Parcel
import android.os.Parcelable
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * How a file previews (a row of task_table, keyed by the file's resource id as tempResId): its
 * preview status and the preview, data, print and size details the viewer reads.
 */
@Entity(tableName = "task_table")
data class PreviewInfo(
    @PrimaryKey
    @ColumnInfo(name = "tempResId")
    var id: String = "",
    var type: String? = "previewinfo",
    @Embedded
    var attributes: Attributes? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        // Attributes implements java.io.Serializable, which lets it be written whole here and read
        // back with a cast.
        parcel.writeSerializable(attributes)
    }

    companion object CREATOR : Parcelable.Creator<PreviewInfo> {
        /**
         * An explicit null read for type overrides the "previewinfo" default, so a null type comes
         * back as null, while a null id becomes "".
         */
        override fun createFromParcel(parcel: Parcel): PreviewInfo =
            PreviewInfo(parcel.readString() ?: "", parcel.readString(), parcel.readSerializable() as Attributes?)

        override fun newArray(size: Int): Array<PreviewInfo?> = arrayOfNulls(size)
    }

    /**
     * Attributes carries no SerializedName on password or isDownloaded, so Gson matches those two
     * by their field names.
     */
    data class Attributes(
        @SerializedName("is_password_protected")
        var isPasswordProtected: Boolean = false,
        var password: String? = null,
        @SerializedName("is_developer_file")
        var isDeveloperFile: Boolean? = null,
        @SerializedName("preview_status")
        var previewStatus: Long? = null,
        @SerializedName("print_url")
        var printUrl: String? = null,
        @SerializedName("file_size")
        var fileSize: String? = null,
        @SerializedName("preview_data_url")
        var previewDataUrl: String? = null,
        @SerializedName("preview_url")
        var previewUrl: String? = null,
        @SerializedName("file_size_bytes")
        var fileSizeBytes: String? = null,
        var isDownloaded: Boolean = false,
        @SerializedName("conversion_size_limit")
        var conversionSizeLimit: String? = null
    ) : java.io.Serializable
}
