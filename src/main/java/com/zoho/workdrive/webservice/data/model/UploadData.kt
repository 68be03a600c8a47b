/*
 * Holds the state of one upload: the file source, target folder, progress, status, retry count and
 * optional fields for an external share upload. It can be passed between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must stay in step: a Parcel carries no
 * field names, so values are written and read back in the same positional order.
 */
package com.zoho.workdrive.webservice.data.model

import android.os.Parcel
import android.os.Parcelable

data class UploadData(
    var fileUploadID: String? = null,
    var fileName: String? = null,
    var filePath: String? = null,
    var fileUri: String? = null,
    var completedRatio: Int = 0,
    var uploadStatus: Int = 0,
    var parentId: String? = null,
    var newName: String? = null,
    var eventID: String? = null,
    var contentLength: String? = null,
    var contentType: String? = null,
    var updateExisting: Boolean = false,
    var batchId: String? = null,
    var notificationUniqueId: Int = 0,
    var retryCount: Int = 0,
    var externalUploadUrl: String? = null,
    var externalShareCookie: String? = null,
    var externalUploadAuditInfoUrl: String? = null,
    var externalUserId: String? = null,
    var externalGuestName: String? = null
) : Parcelable {
    /**
     * Values are read in constructor parameter order, which matches the write order below. Adding,
     * removing or reordering a field needs the same change in both places, or every later value
     * lands in the wrong property.
     */
    companion object CREATOR : Parcelable.Creator<UploadData> {
        override fun createFromParcel(parcel: Parcel): UploadData {
            return UploadData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UploadData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileUploadID)
        parcel.writeString(fileName)
        parcel.writeString(filePath)
        parcel.writeString(fileUri)
        parcel.writeInt(completedRatio)
        parcel.writeInt(uploadStatus)
        parcel.writeString(parentId)
        parcel.writeString(newName)
        parcel.writeString(eventID)
        parcel.writeString(contentLength)
        parcel.writeString(contentType)
        parcel.writeInt(if (updateExisting) 1 else 0)
        parcel.writeString(batchId)
        parcel.writeInt(notificationUniqueId)
        parcel.writeInt(retryCount)
        parcel.writeString(externalUploadUrl)
        parcel.writeString(externalShareCookie)
        parcel.writeString(externalUploadAuditInfoUrl)
        parcel.writeString(externalUserId)
        parcel.writeString(externalGuestName)
    }
}
