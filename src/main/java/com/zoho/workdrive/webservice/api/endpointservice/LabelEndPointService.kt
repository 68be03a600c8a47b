/*
 * Retrofit contract for label operations: listing, creating, renaming and deleting labels,
 * attaching and detaching a label on items, and updating a notification preference. Each call gets
 * its URL through @Url and its credential as the raw Authorization value.
 */
package com.zoho.workdrive.webservice.api.endpointservice

import com.zoho.workdrive.webservice.data.request.CreateLabelRequest
import com.zoho.workdrive.webservice.data.request.EditLabelRequest
import com.zoho.workdrive.webservice.data.request.UpdateLabelRequest
import com.zoho.workdrive.webservice.data.response.LabelListResponse
import com.zoho.workdrive.webservice.data.response.LabelResponse
import com.zoho.workdrive.webservice.data.response.UpdateNotificationPreferenceRequestModel
import com.zoho.workdrive.webservice.data.response.UpdateNotificationPreferenceResponseModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Url

interface LabelEndPointService {

    @GET
    suspend fun getLabels(
        @Header("Authorization") httpAuthorizationHeader : String,
        @Url url: String
    ) : LabelListResponse

    @POST
    suspend fun createLabel(
        @Header("Authorization") httpAuthorizationHeader : String,
        @Url url: String,
        @Body label: CreateLabelRequest
    ) : LabelResponse

    @PATCH
    suspend fun renameLabel(
        @Header("Authorization") httpAuthorizationHeader : String,
        @Url url: String,
        @Body label: EditLabelRequest
    ) : LabelResponse

    /**
     * Wrapped in Response so that a failed delete is reported by its status code rather than
     * thrown.
     */
    @DELETE
    suspend fun deleteLabel(
        @Header("Authorization") httpAuthorizationHeader : String,
        @Url url: String
    ) : Response<ResponseBody>

    /**
     * Response<Void> discards any body, so success is read from the status code alone.
     */
    @POST
    suspend fun addLabelStatus(
        @Header("Authorization") oauthToken: String,
        @Url url: String,
        @Body updateLabelRequest: UpdateLabelRequest
    ): Response<Void>

    @HTTP(method = "DELETE", hasBody = true)
    suspend fun removeLabelStatus(
        @Header("Authorization") oauthToken: String,
        @Url url: String,
        @Body updateLabelRequest: UpdateLabelRequest
    ): Response<Void>

    /**
     * Not a suspend function: the returned Call sends nothing until execute or enqueue is called,
     * and the caller then handles the result.
     */
    @PATCH
    fun updateNotificationPreference(
        @Header("Authorization") authorisation: String,
        @Url url: String,
        @Body updateNotificationPreferenceRequestModel: UpdateNotificationPreferenceRequestModel
    ): Call<UpdateNotificationPreferenceResponseModel>
}
