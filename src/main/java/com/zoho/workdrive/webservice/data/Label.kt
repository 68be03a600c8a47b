/*
 * Represents one label reference that Jackson reads and writes as id, label_id and team_id, and
 * that Android can pass between components as a Parcelable. Only the three strings are parceled.
 * Extra JSON keys are not written, so a Label rebuilt from a parcel has an empty side map.
 */
package com.zoho.workdrive.webservice.data

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("id", "label_id", "team_id")
class Label(): Parcelable {

    @JsonIgnore
    private val additionalProperties: MutableMap<String, Any> = HashMap()
    @JsonProperty("id")
    var id: String? = null
    @JsonProperty("label_id")
    var labelId: String? = null
    @JsonProperty("team_id")
    var teamId: String? = null

    /**
     * Reads the strings in the same order writeToParcel writes them. Changing the order on only
     * one side would swap values between fields.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        labelId = parcel.readString()
        teamId = parcel.readString()
    }

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any> {
        return additionalProperties
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any) {
        additionalProperties[name] = value
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(labelId)
        parcel.writeString(teamId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<Label> {
        override fun createFromParcel(parcel: Parcel): Label {
            return Label(parcel)
        }

        /**
         * Returns an array of nulls that the parcel machinery fills in.
         */
        override fun newArray(size: Int): Array<Label?> {
            return arrayOfNulls(size)
        }
    }
}
