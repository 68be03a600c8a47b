package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.model.RegisterData

/**
 * The registered data entry, or the errors of a failed register call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RegisterResponse(
    @JsonProperty("data")
    var data: RegisterData? = null
) : ApiError()
