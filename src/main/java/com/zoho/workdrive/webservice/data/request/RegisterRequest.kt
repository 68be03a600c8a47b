package com.zoho.workdrive.webservice.data.request

import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.model.RegisterData

/**
 * Body of the register call.
 */
class RegisterRequest(
    @JsonProperty("data")
    var data: RegisterData? = null
)
