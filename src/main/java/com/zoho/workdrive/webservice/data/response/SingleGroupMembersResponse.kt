package com.zoho.workdrive.webservice.data.response

import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.model.GroupMember

/**
 * One group member as the server returns it after a change.
 */
data class SingleGroupMembersResponse(
    val data: GroupMemberResponse? = null
) : ApiError() {
    /** The member as a row of group_member_table, or null when the reply carries none. */
    fun toDb(): GroupMember? = data?.flattern()
}
