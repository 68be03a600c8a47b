/*
 * Manages group membership: listing a group's members, adding users with a role, changing a
 * member's role and removing a member. Every method fetches GroupMembersEndPointService from
 * ApiHandler and returns null when that lookup does. The list, add and update calls return parsed
 * models, while delete returns the raw Retrofit response. Single-member URLs are built by
 * appending to the flat collection URL.
 */
package com.zoho.workdrive.webservice.handler.apihandler

import com.zoho.workdrive.webservice.WorkDriveSdk
import com.zoho.workdrive.webservice.api.ApiHandler
import com.zoho.workdrive.webservice.api.endpointservice.GroupMembersEndPointService
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.request.GroupMemberAddRequest
import com.zoho.workdrive.webservice.data.request.GroupMemberUpdateRequest
import com.zoho.workdrive.webservice.data.response.GroupMembersResponse
import com.zoho.workdrive.webservice.data.response.SingleGroupMembersResponse
import com.zoho.workdrive.webservice.utils.CodeSnippet
import okhttp3.ResponseBody
import retrofit2.Response

object GroupMembersApiHandler {
    // Get Group Members
    suspend fun getGroupMembers(oAuth: String, groupId: String, query: Query): GroupMembersResponse? {
        val url = getUrlForGroupMembersByGroup(groupId)
        // Listing is the only call that uses the group-scoped path; add, update and delete use the
        // flat groupmembers path.
        return ApiHandler.endpointService(GroupMembersEndPointService::class.java)?.getGroupMembers(oAuth, url, CodeSnippet.formQueryMap(query))
    }

    // Add Members to Group
    suspend fun addGroupMembers(oAuth: String, groupId: String, roleId: Int, zuIds: List<String>): GroupMembersResponse? {
        return ApiHandler.endpointService(GroupMembersEndPointService::class.java)?.insertGroupMembers(
            oAuth, getUrlForGroupMembers(), GroupMemberAddRequest(
                zuIds.map {
                    // All adds go in one request, with one Data entry per zuId, each sharing
                    // groupId and roleId. roleId is sent as a decimal string, so 3 becomes "3". An
                    // empty zuIds list sends an empty batch, and duplicates are not removed.
                    GroupMemberAddRequest.Data(
                        attributes = GroupMemberAddRequest.Attributes(
                            groupId,
                            it,
                            roleId.toString()
                        )
                    )
                }
            )
        )
    }

    // Update Group Member Data
    suspend fun updateGroupMember(oAuth: String, groupMemberId: String, roleId: Int): SingleGroupMembersResponse? {
        val url = getUrlForGroupMember(groupMemberId)
        // The member id appears both in the URL and as the id inside the body. Only the role is
        // sent as an attribute.
        return ApiHandler.endpointService(GroupMembersEndPointService::class.java)?.updateGroupMembers(
            oAuth, url, GroupMemberUpdateRequest(
                GroupMemberUpdateRequest.Data(
                    id = groupMemberId,
                    attributes = GroupMemberUpdateRequest.Data.Attributes(
                        roleId.toString()
                    )
                )
            )
        )
    }

    // Remove Member from Group
    suspend fun deleteGroupMember(oAuth: String, groupMemberId: String): Response<ResponseBody>? {
        val url = getUrlForGroupMember(groupMemberId)
        // The response body is not parsed here; the caller receives the raw Response.
        return ApiHandler.endpointService(GroupMembersEndPointService::class.java)?.deleteGroupMembers(oAuth, url)
    }


    private fun getUrlForGroupMembers(): String {
        return "${WorkDriveSdk.zwoAuthHelper.getDomainUrl()}/api/v1/groupmembers"
    }

    private fun getUrlForGroupMembersByGroup(groupId: String): String {
        return "${WorkDriveSdk.zwoAuthHelper.getDomainUrl()}/api/v1/groups/$groupId/groupmembers"
    }

    private fun getUrlForGroupMember(groupMemberId: String): String {
        // Appends the member id unchanged, so "m1" gives <domain>/api/v1/groupmembers/m1.
        return "${getUrlForGroupMembers()}/$groupMemberId"
    }
}
