/*
 * Carries the nullable key, RFID, file name and action of a push notification as a Parcelable data
 * class. All four fields are written and read as strings in one fixed order.
 */
package com.zoho.work.drive.model

import android.os.Parcel
import android.os.Parcelable

data class PushNotificationModel(
    var notificationKey: String? = null,
    var notificationRFID: String? = null,
    var fileName: String? = null,
    var notificationAction: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushNotificationModel> = object : Parcelable.Creator<PushNotificationModel> {
            // The positional reads fill the constructor in the order that writeToParcel uses, so a
            // null field written there comes back as null.
            override fun createFromParcel(parcel: Parcel): PushNotificationModel {
                return PushNotificationModel(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<PushNotificationModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reordering these writes would require reordering the reads at 137 to match.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(notificationKey)
        parcel.writeString(notificationRFID)
        parcel.writeString(fileName)
        parcel.writeString(notificationAction)
    }
}
