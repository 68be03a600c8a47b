/*
 * Builds full request URLs for label operations and passes them, with the caller's OAuth token, to
 * the label endpoint service obtained from ApiHandler. Each URL starts with the signed-in
 * domainUrl, which is force-unwrapped, and a fixed path is appended to it. Calling any function
 * before domainUrl is set therefore throws a NullPointerException, and a missing endpoint service
 * fails the same way. Most functions suspend and return the parsed result.
 * updateNotificationPreference instead returns an unexecuted Retrofit Call, which the caller must
 * execute or enqueue.
 */
package com.zoho.workdrive.webservice.handler.apihandler

import com.zoho.workdrive.webservice.WorkDriveSdk
import com.zoho.workdrive.webservice.domainUrl
import com.zoho.workdrive.webservice.api.ApiHandler
import com.zoho.workdrive.webservice.api.endpointservice.LabelEndPointService
import com.zoho.workdrive.webservice.data.model.Label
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

object LabelApiHandler {
    suspend fun getLabels(oAuthToken: String, id: String): LabelListResponse {
        // For user id "42" this gives domainUrl + "/api/v1/users/42/labels".
        val urlForLabels =
            WorkDriveSdk.zWOAuthHelper.domainUrl!! + "/api/v1/users/" + "$id" + "/labels"
        return ApiHandler.endpointService(LabelEndPointService::class.java)!!
            .getLabels(oAuthToken, urlForLabels)
    }

    /**
     * Takes a URL the caller already holds and sends it unchanged to the same getLabels endpoint
     * that getLabels uses.
     */
    suspend fun getLabelsWithUrl(oAuth: String, url: String): LabelListResponse {
        return ApiHandler.endpointService(LabelEndPointService::class.java)!!.getLabels(oAuth, url)
    }

    suspend fun updateLabelStatus(
        oAuth: String,
        url: String, isAddLabel: Boolean, updateLabelRequest: UpdateLabelRequest
    ): Response<Void> {
        // isAddLabel only picks the add or the remove endpoint. Both receive the same url and
        // request body, so the caller must supply a URL that fits the chosen action.
        return if (isAddLabel) {
            ApiHandler.endpointService(
                LabelEndPointService::class.java
            )!!.addLabelStatus(oAuth, url, updateLabelRequest)
        } else {
            ApiHandler.endpointService(
                LabelEndPointService::class.java
            )!!.removeLabelStatus(oAuth, url, updateLabelRequest)
        }
    }

    suspend fun createLabel(
        oAuth: String,
        label: CreateLabelRequest
    ): LabelResponse {
        // Creation posts to the label collection path, and the new label's details travel in the
        // request body.
        val url = WorkDriveSdk.zWOAuthHelper.domainUrl!! + "/api/v1/labels"
        return ApiHandler.endpointService(
            LabelEndPointService::class.java
        )!!.createLabel(oAuth, url, label)
    }

    suspend fun renameLabel(
        oAuth: String,
        label: EditLabelRequest
    ): LabelResponse {
        val url =
            WorkDriveSdk.zWOAuthHelper.domainUrl!! + "/api/v1/labels/" + "${label.data?.id ?: ""}"
        return ApiHandler.endpointService(
            LabelEndPointService::class.java
        )!!.renameLabel(oAuth, url, label)
    }

    suspend fun deleteLabel(oAuth: String, label: Label): Response<ResponseBody> {
        // The label id goes into the path and no body is sent. The raw Response is returned, so
        // callers must check the status code themselves.
        val url = WorkDriveSdk.zWOAuthHelper.domainUrl!! + "/api/v1/labels/" + "${label.id}"
        return ApiHandler.endpointService(
            LabelEndPointService::class.java
        )!!.deleteLabel(oAuth, url)
    }

    /**
     * This function does not suspend. The returned Call sends nothing until the caller executes or
     * enqueues it.
     */
    fun updateNotificationPreference(oAuthToken: String,updateNotificationPreferenceRequestModel: UpdateNotificationPreferenceRequestModel):
            Call<UpdateNotificationPreferenceResponseModel> {
        val url =
            WorkDriveSdk.zWOAuthHelper.domainUrl!! + "/api/v1/files"
        return ApiHandler.endpointService(
            LabelEndPointService::class.java
        )!!.updateNotificationPreference(oAuthToken, url,updateNotificationPreferenceRequestModel)
    }
}
