package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnore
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
    /** data under the name the file list's app-data callers read. */
    @get:JsonIgnore val appData: List<Appdata>? get() = data

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Appdata(
        @JsonProperty("id")
        var id: String? = null,
        @JsonProperty("type")
        var type: String? = null,
        @JsonProperty("attributes")
        var attributes: AppdataAttributes? = null
    ) {
        /** attributes under the name the file list's app-data callers read. */
        @get:JsonIgnore val appDataAttributes: AppdataAttributes? get() = attributes
    }
}
