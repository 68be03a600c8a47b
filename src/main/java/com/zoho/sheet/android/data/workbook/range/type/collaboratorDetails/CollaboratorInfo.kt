/*
 * Holds one collaborator's name, email, label, zuid and permission level, and turns them into and
 * back from an Android Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.zoho.sheet.android.data.workbook.range.type.collaboratorDetails

import android.os.Parcel
import android.os.Parcelable

data class CollaboratorInfo(var name: String?, var email: String?,
                            var label: String?,var zuid: String?,var permission: Int): Parcelable {

    /**
     * A Parcel is read by position, so changing this order without changing writeToParcel would
     * move values into the wrong fields, for example an email into name.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt())


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(name)
            writeString(email)
            writeString(label)
            writeString(zuid)
            writeInt(permission)
        }
    }

    override fun describeContents()=0

    companion object CREATOR : Parcelable.Creator<CollaboratorInfo> {
        override fun createFromParcel(source: Parcel): CollaboratorInfo {
            return CollaboratorInfo(source)
        }

        override fun newArray(size: Int): Array<CollaboratorInfo?> {
            return arrayOfNulls(size)
        }
    }

}
