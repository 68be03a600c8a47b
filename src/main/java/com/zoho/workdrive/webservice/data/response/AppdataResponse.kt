package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.AppdataAttributes

/**
 * The apps associated with a file (the appdata relationship), each with its attributes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AppdataResponse(
    @JsonProperty("data")
    var data: List<Appdata>? = null
) : ApiError() {
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Appdata(
        @JsonProperty("id")
        var id: String? = null,
        @JsonProperty("type")
        var type: String? = null,
        @JsonProperty("attributes")
        var attributes: AppdataAttributes? = null
    )
}
