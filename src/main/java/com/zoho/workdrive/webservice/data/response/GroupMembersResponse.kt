package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.model.GroupMember

/**
 * A page of a group's members as the server lists them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupMembersResponse(
    val data: List<GroupMemberResponse> = listOf()
) : ApiError() {
    /** The members as rows of group_member_table, each keyed by its server id. */
    fun toDbList(): List<GroupMember> = data.mapNotNull { it.flattern() }
}
