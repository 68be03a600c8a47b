package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.model.Label

/**
 * The labels of a user or team ("data").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LabelListResponse(
    @field:JsonProperty("data")
    @get:JsonProperty("data")
    var labels: List<Label>? = null
) : ApiError()
