/*
 * Maps a JSON object of storage statistics with Jackson: known keys go to the typed fields, and
 * any other key is kept in a map through the any-setter and written out again by the any-getter.
 * Null fields are left out when serializing. As a Parcelable it carries only the six typed fields,
 * reading them back in the order they are written, so the extra properties do not survive a parcel
 * round trip.
 */
package com.zoho.workdrive.webservice.data

import androidx.room.Ignore

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
class StorageInfo() : Parcelable{
    @JsonProperty("size")
    var size: String? = null
    @JsonProperty("storage_used")
    var storageUsed: String? = null

    /**
     * Counts and byte sizes stay 0 when the JSON lacks them.
     */
    @JsonProperty("files_count")
    var filesCount: Int =0
    @JsonProperty("folders_count")
    var foldersCount: Int =0
    @JsonProperty("size_in_bytes")
    var sizeInBytes: Long= 0
    @JsonProperty("storage_used_in_bytes")
    var storageUsedInBytes: Long = 0
    @JsonIgnore
    @Ignore
    private val additionalProperties: MutableMap<String, Any> = HashMap()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any> {
        return additionalProperties
    }

    /**
     * A repeated name replaces the value stored earlier.
     */
    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any) {
        additionalProperties.put(name, value)
    }

    companion object CREATOR : Parcelable.Creator<StorageInfo> {
        override fun createFromParcel(parcel: Parcel): StorageInfo {
            return StorageInfo(parcel)
        }

        override fun newArray(size: Int): Array<StorageInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must stay in the same order and types as writeToParcel, or later fields take the wrong
     * bytes.
     */
    constructor(parcel: Parcel) : this()  {
        size = parcel.readString()
        storageUsed = parcel.readString()
        filesCount = parcel.readInt()
        foldersCount = parcel.readInt()
        sizeInBytes = parcel.readLong()
        storageUsedInBytes = parcel.readLong()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(size)
        parcel.writeString(storageUsed)
        parcel.writeInt(filesCount)
        parcel.writeInt(foldersCount)
        parcel.writeLong(sizeInBytes)
        parcel.writeLong(storageUsedInBytes)
    }


    override fun describeContents(): Int {
        return 0
    }
}
