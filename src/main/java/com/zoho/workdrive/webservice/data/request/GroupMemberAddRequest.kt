package com.zoho.workdrive.webservice.data.request

/**
 * Adds members to a group: one entry per member, each naming the group, the member and its role.
 */
data class GroupMemberAddRequest(
    val data: List<Data>
) {
    data class Data(
        val type: String = "groupmembers",
        val attributes: Attributes
    )

    data class Attributes(
        val groupId: String,
        val memberZuid: String,
        val roleId: String
    )
}
