/*
 * Holds a list header's name, ID, position and default flag, and writes it to and reads it from a
 * Parcel by hand. Both methods must keep the same order: two strings, then two ints.
 */
package com.zoho.work.drive.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class HeaderItemModel(
    val headerName: String?,
    val headerID: String?,
    val headerPosition: Int,
    val isDefault: Boolean
) : Parcelable {

    // The Parcelable members @Parcelize would generate (the build has no Parcelize compiler plugin).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headerName)
        parcel.writeString(headerID)
        parcel.writeInt(headerPosition)
        // True is stored as 1 and false as 0.
        parcel.writeInt(if (isDefault) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HeaderItemModel> {
        /**
         * Any nonzero int reads back as true for isDefault.
         */
        override fun createFromParcel(parcel: Parcel) = HeaderItemModel(
            parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<HeaderItemModel?> = arrayOfNulls(size)
    }
}
