/*
 * Puts the member's id and the fixed type groupmembers under data, and the new roleId under
 * data.attributes.
 */
package com.zoho.workdrive.webservice.data.request

/**
 * Changes one group member's role.
 */
data class GroupMemberUpdateRequest(
    val data: Data
) {
    data class Data(
        val id: String,
        val type: String = "groupmembers",
        val attributes: Attributes
    ) {
        data class Attributes(
            val roleId: String
        )
    }
}
