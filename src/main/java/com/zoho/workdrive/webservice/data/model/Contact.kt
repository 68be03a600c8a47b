package com.zoho.workdrive.webservice.data.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity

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
        var displayName: String? = null,
        @ColumnInfo(name = "email")
        var emailId: String? = null,
        var emailValue: String? = null,
        var avatarUrl: String? = null,
        var entityId: String? = null,
        var contactType: Int? = null,
        var status: Int = 0,
        var isFrequent: Boolean = false
    )

    /** A copy kept for the given user or organisation id (the orgUserId column). */
    fun copy(orgId: String): Contact = copy(userId = orgId)
}
