/*
 * Holds one bottom sheet entry with its title, icon, position, color and selection flag, and
 * writes it to and reads it from a Parcel by hand. writeToParcel and createFromParcel must keep
 * the same field order, since a Parcel stores no field names.
 */
package com.zoho.work.drive.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BottomSheetModel(
    var titleText: String? = null,
    var imageId: Int = 0,
    var position: Int = 0,
    var imageColorCode: Int = 0,
    var isSelected: Boolean = false
): Parcelable {

    /**
     * Leaves imageColorCode at 0 and isSelected false.
     */
    constructor(title: String, id: Int, position: Int) : this(titleText = title, imageId = id, position = position)

    // The Parcelable members @Parcelize would generate (the build has no Parcelize compiler plugin).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(titleText)
        parcel.writeInt(imageId)
        parcel.writeInt(position)
        parcel.writeInt(imageColorCode)
        // A Parcel has no boolean write here, so true is written as 1 and false as 0.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BottomSheetModel> {
        /**
         * Reads in the order written: title, imageId, position, imageColorCode, then any nonzero
         * int as true.
         */
        override fun createFromParcel(parcel: Parcel) = BottomSheetModel(
            parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<BottomSheetModel?> = arrayOfNulls(size)
    }
}
