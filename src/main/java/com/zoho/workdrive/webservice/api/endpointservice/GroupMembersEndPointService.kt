/*
 * Retrofit contract for listing, adding, updating and removing group members. Every method takes
 * the full Authorization header value and gets its endpoint through @Url, so the caller builds
 * both. The list, add and update calls are suspend functions that return parsed bodies.
 */
package com.zoho.workdrive.webservice.api.endpointservice

import com.zoho.workdrive.webservice.data.request.GroupMemberAddRequest
import com.zoho.workdrive.webservice.data.request.GroupMemberUpdateRequest
import com.zoho.workdrive.webservice.data.response.GroupMembersResponse
import com.zoho.workdrive.webservice.data.response.SingleGroupMembersResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface GroupMembersEndPointService {

    /**
     * Query values are marked encoded, so Retrofit sends them as given and the caller must
     * percent-encode any reserved characters.
     */
    @GET
    suspend fun getGroupMembers(
        @Header("Authorization") httpAuthorizationHeader : String,
        @Url url: String,
        @QueryMap(encoded = true) queryMap: Map<String, String>
    ): GroupMembersResponse

    @POST
    suspend fun insertGroupMembers(
        @Header("Authorization") httpAuthorizationHeader : String,
        @Url url: String,
        @Body body: GroupMemberAddRequest
    ): GroupMembersResponse

    /**
     * Returns the raw Response, so a non-2xx status comes back for the caller to check instead of
     * being thrown as an HttpException like the other three calls.
     */
    @DELETE
    suspend fun deleteGroupMembers(
        @Header("Authorization") httpAuthorizationHeader: String,
        @Url url: String
    ): Response<ResponseBody>


    @PATCH
    suspend fun updateGroupMembers(
        @Header("Authorization") httpAuthorizationHeader: String,
        @Url url: String,
        @Body body: GroupMemberUpdateRequest
    ): SingleGroupMembersResponse

}
