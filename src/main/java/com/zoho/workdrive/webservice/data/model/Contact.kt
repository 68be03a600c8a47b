package com.zoho.workdrive.webservice.data.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName
import com.zoho.workdrive.webservice.data.Links

/**
 * A contact of the signed-in user (a row of contact_table): the server's contact resource, kept per
 * user (userId, stored as orgUserId) for the member and mention searches.
 */
@Entity(tableName = "contact_table", primaryKeys = ["id", "orgUserId"])
data class Contact(
    var id: String = "",
    var type: String? = "contacts",
    @ColumnInfo(name = "orgUserId")
    var userId: String = "",
    @Embedded
    var attributes: Attributes = Attributes()
) {
    data class Attributes(
        @ColumnInfo(name = "name")
        @SerializedName("display_name")
        var displayName: String? = null,
        @ColumnInfo(name = "email")
        @SerializedName("email_id")
        var emailId: String? = null,
        var emailValue: String? = null,
        @SerializedName("avatar_url")
        var avatarUrl: String? = null,
        @SerializedName("entity_id")
        var entityId: String? = null,
        var contactType: Int? = null,
        var status: Int = 0,
        var isFrequent: Boolean = false
    ) {
        /** contactType under the name the member lists write. */
        @get:Ignore
        var type: Int?
            get() = contactType
            set(value) {
                contactType = value
            }

        /** avatarUrl under the name the member lists write. */
        @get:Ignore
        var photoUrl: String?
            get() = avatarUrl
            set(value) {
                avatarUrl = value
            }
    }

    /** The resource's links, set when a contact is made from the SDK's Contacts. */
    @Ignore
    var links: Links? = null

    /** userId under the name of its column (orgUserId). */
    @get:Ignore
    var orgUserId: String
        get() = userId
        set(value) {
            userId = value
        }

    /** A copy kept for the given user or organisation id (the orgUserId column). */
    fun copy(orgId: String): Contact = copy(userId = orgId)
}
