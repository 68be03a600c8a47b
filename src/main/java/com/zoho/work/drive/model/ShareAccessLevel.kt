/*
 * Holds a share role's name and numeric id as a Parcelable. The secondary constructor rebuilds an
 * instance from a Parcel in the order that writeToParcel uses.
 */
package com.zoho.work.drive.model

import android.os.Parcel
import android.os.Parcelable

class ShareAccessLevel() : Parcelable {
    var roleName : String? = null
    var roleId : Int = 0

    /**
     * Reads the name before the id, matching the write order at 174.
     */
    constructor(parcel: Parcel) : this() {
        roleName = parcel.readString()
        roleId = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roleName)
        parcel.writeInt(roleId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR lets Android find it without a JvmField annotation.
     */
    companion object CREATOR : Parcelable.Creator<ShareAccessLevel> {
        override fun createFromParcel(parcel: Parcel): ShareAccessLevel {
            return ShareAccessLevel(parcel)
        }

        override fun newArray(size: Int): Array<ShareAccessLevel?> {
            return arrayOfNulls(size)
        }
    }
}
