/*
 * Holds one group member row (name, image resource, role, item type, tint) and copies it to and
 * from a Parcel field by field. The read order in createFromParcel must match the write order in
 * writeToParcel, because the Parcel carries no field names.
 */
package com.zoho.work.drive.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class GroupMemberModel(
    val name: String?,
    val imageResource: Int,
    val roleValue: Int,
    val intItemType: Int,
    var tintColor: Int
): Parcelable {

    // The Parcelable members @Parcelize would generate (the build has no Parcelize compiler plugin).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(imageResource)
        parcel.writeInt(roleValue)
        parcel.writeInt(intItemType)
        // tintColor is the only mutable field, so its current value is what gets written.
        parcel.writeInt(tintColor)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GroupMemberModel> {
        /**
         * Reads name, imageResource, roleValue, intItemType, tintColor, the order written above.
         */
        override fun createFromParcel(parcel: Parcel) = GroupMemberModel(
            parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt()
        )

        override fun newArray(size: Int): Array<GroupMemberModel?> = arrayOfNulls(size)
    }
}
