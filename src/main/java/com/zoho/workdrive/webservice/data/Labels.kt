/*
 * Carries the same three label fields as Label, for both Jackson and Parcelable, but has no side
 * map for unknown JSON keys.
 */
package com.zoho.workdrive.webservice.data

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("id", "label_id", "team_id")
class Labels() : Parcelable {

    /**
     * id starts non-null while the other two fields start null. Under NON_NULL, an unset id is
     * therefore still written and the other two are omitted.
     */
    @JsonProperty("id")
    var id: String? = ""

    @JsonProperty("label_id")
    var labelId: String? = null

    @JsonProperty("team_id")
    var teamId: String? = null

    /**
     * The order of these reads must mirror the order of the writes in writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        labelId = parcel.readString()
        teamId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(labelId)
        parcel.writeString(teamId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Labels> {
        override fun createFromParcel(parcel: Parcel): Labels {
            return Labels(parcel)
        }

        override fun newArray(size: Int): Array<Labels?> {
            return arrayOfNulls(size)
        }
    }
}
