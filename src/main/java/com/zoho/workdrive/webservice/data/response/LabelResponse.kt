package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.model.Label

/**
 * One label as the server returns it after it was created or renamed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LabelResponse(
    @field:JsonProperty("data")
    @get:JsonProperty("data")
    var label: Label? = null
) : ApiError()
