/*
 * Search filter entry that can travel through an Android Parcel: writeToParcel stores the name,
 * type and two flags, and CREATOR rebuilds the entry through the Parcel constructor.
 */
package com.zoho.work.drive.model

import android.os.Parcel
import android.os.Parcelable

data class WDSearchFilterModel<T : Parcelable>(
  val filterName: String?,
  val filterType: Int,
  var isSelected: Boolean,
  var isToShowDivider: Boolean
                                              ) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; any nonzero byte becomes true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filterName)
        parcel.writeInt(filterType)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeByte(if (isToShowDivider) 1 else 0)
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    /**
     * Always yields WDSearchFilterModel<Parcelable>, since T is never written to the parcel.
     */
    companion object CREATOR : Parcelable.Creator<WDSearchFilterModel<Parcelable>> {
        override fun createFromParcel(parcel: Parcel): WDSearchFilterModel<Parcelable> {
            return WDSearchFilterModel(parcel)
        }

        override fun newArray(size: Int): Array<WDSearchFilterModel<Parcelable>?> {
            return arrayOfNulls(size)
        }
    }
}
