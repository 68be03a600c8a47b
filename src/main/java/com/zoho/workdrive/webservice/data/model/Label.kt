/*
 * Room stores each Label as a row of label_table and Android passes it between components as a
 * Parcelable. writeToParcel writes id and type as strings, then the attributes, relationships and
 * links as Java Serializable objects, then isSelected as an int. CREATOR reads them back in that
 * order, rebuilds the label through its constructor and then sets isSelected. Any new field must
 * be added at the same place on both sides.
 */
package com.zoho.workdrive.webservice.data.model

import androidx.room.Embedded
import androidx.room.Entity
import android.os.Parcel
import android.os.Parcelable
import androidx.room.PrimaryKey
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.Links
import com.zoho.workdrive.webservice.data.Relationships
import com.zoho.workdrive.webservice.data.attributes.LabelAttributes

/**
 * A team label (a row of label_table): the server's label resource with its attributes and links.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Entity(tableName = "label_table")
data class Label(
    @PrimaryKey
    var id: String = "",
    var type: String? = null,
    @Embedded
    @field:JsonProperty("attributes")
    var labelAttributes: LabelAttributes? = null,
    var relationships: Relationships? = null,
    var links: Links? = null
) : Parcelable {
    /**
     * Declared in the body rather than the constructor, so the data class's equals, hashCode and
     * copy leave it out, and only the parcel carries it across.
     */
    var isSelected: Boolean = false

    /**
     * Nothing written here is a file descriptor, so no content flags apply.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // readString can return null, so the creator falls back to "" for the non-null id.
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeSerializable(labelAttributes)
        parcel.writeSerializable(relationships)
        parcel.writeSerializable(links)
        // Written as 1 or 0, and read back as true only for 1.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Label> {
        // Reads in the order writeToParcel writes.
        override fun createFromParcel(parcel: Parcel): Label = Label(
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readSerializable() as LabelAttributes?,
            parcel.readSerializable() as Relationships?,
            parcel.readSerializable() as Links?
        ).also { it.isSelected = parcel.readInt() == 1 }

        override fun newArray(size: Int): Array<Label?> = arrayOfNulls(size)
    }
}
