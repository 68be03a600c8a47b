package com.zoho.workdrive.webservice.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import com.zoho.workdrive.webservice.data.ApiError

/**
 * A file's preview information ("data"), or the errors and failed events that kept the server from
 * making it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PreviewInfoResponse(
    val data: PreviewInfo? = null,
    val meta: Meta? = null
) : ApiError() {
    data class Meta(
        @SerializedName("failed_events")
        val failedEvents: List<FailedEvent>? = null
    )

    data class FailedEvent(
        @SerializedName("error_description")
        val errorDescription: String? = null
    )
}
