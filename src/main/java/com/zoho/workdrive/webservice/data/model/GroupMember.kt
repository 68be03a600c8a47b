package com.zoho.workdrive.webservice.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.PropertyNamingStrategy
import com.fasterxml.jackson.databind.annotation.JsonNaming
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * One member of a group (group_member_table): who it is, the group it belongs to and its role there.
 * The server's group member id is the key; suggested members sort first in a group's listing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy::class)
@Entity(tableName = "group_member_table")
data class GroupMember(
    @PrimaryKey
    var id: String = "",
    var groupId: String? = null,
    var groupMemberID: String = "",
    var zuid: String? = null,
    var memberZuid: String? = null,
    var displayName: String? = null,
    var emailID: String? = null,
    var roleID: Long? = null,
    var isGroupSuggestion: Boolean = false
) {
    /** The member's photo address where one was handed with it (not stored in group_member_table). */
    @Ignore
    var avatarURL: String? = null
}
