package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.model.FileInfo

/**
 * The files as they stand after a batch update of their follow preferences.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class UpdateNotificationPreferenceResponseModel(
    @JsonProperty("data")
    var data: List<FileInfo>? = null
) : ApiError()
