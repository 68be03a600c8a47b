package com.zoho.workdrive.webservice.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.attributes.RegisterAttributes

/**
 * The "register" resource: sent with its attributes, returned with the id of the data entry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RegisterData(
    @JsonProperty("id")
    var id: String? = null,

    @JsonProperty("type")
    var type: String? = null,

    @JsonProperty("attributes")
    var attributes: RegisterAttributes? = null
)
