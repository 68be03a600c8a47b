/*
 * Holds one private-space list entry: a nullable name and id, plus image, item-type and tint
 * integers. It can be passed between Android components as a Parcelable. writeToParcel and
 * createFromParcel must keep the same field order, because a Parcel is read back in the order it
 * was written.
 */
package com.zoho.work.drive.model

import android.os.Parcel
import android.os.Parcelable

class PrivateSpaceObjectModel(
    val privateSpaceName:String?,
    val privateSpaceID:String?,
    val imageResource:Int,
    val intItemType:Int,
    var tintColor:Int): Parcelable {

    /**
     * The order written here is name, id, image, type, tint. The constructor call at 109 reads the
     * fields back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(privateSpaceName)
        parcel.writeString(privateSpaceID)
        parcel.writeInt(imageResource)
        parcel.writeInt(intItemType)
        parcel.writeInt(tintColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object{
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable creator.
         */
        @JvmField
        val CREATOR:Parcelable.Creator<PrivateSpaceObjectModel> = object : Parcelable.Creator<PrivateSpaceObjectModel>{
            override fun createFromParcel(source: Parcel): PrivateSpaceObjectModel {
                return PrivateSpaceObjectModel(source.readString(),source.readString(),
                    source.readInt(), source.readInt(), source.readInt())
            }

            override fun newArray(size: Int): Array<PrivateSpaceObjectModel?> {
                return arrayOfNulls(size)
            }

        }
    }

}
