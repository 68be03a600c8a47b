/*
 * Reads a file's collaborator list: data holds one Collaborator per entry, each with its server
 * id, type and attributes. The class extends ApiError, as the other responses do. Unknown JSON
 * keys are skipped.
 */
package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.CollaboratorAttributes

/**
 * The collaborators of a file, each with its attributes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CollaboratorListResponse(
    @JsonProperty("data")
    var data: List<Collaborator>? = null
) : ApiError() {
    /**
     * Jackson's ignoreUnknown applies only to the class it is placed on, so the nested entry class
     * needs its own annotation.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Collaborator(
        @JsonProperty("id")
        var id: String? = null,
        @JsonProperty("type")
        var type: String? = null,
        @JsonProperty("attributes")
        var attributes: CollaboratorAttributes? = null
    )
}
