/*
 * Jackson model of one upload audit entry that nests Resource, ParentInfo and LibraryInfo. Null
 * fields are left out when writing, and unknown JSON properties are ignored when reading.
 */
package com.zoho.work.drive.upload

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonPropertyOrder("uploadId", "resource", "status", "parentInfo", "libraryInfo", "statusCode")
class AuditInfo {

    @JsonProperty("uploadId")
    var uploadId: String? = null
    @JsonProperty("resource")
    var resource: Resource? = null
    @JsonProperty("status")
    var status: String? = null
    @JsonProperty("parentInfo")
    var parentInfo: ParentInfo? = null
    @JsonProperty("libraryInfo")
    var libraryInfo: LibraryInfo? = null
    @JsonProperty("statusCode")
    var statusCode: String? = null
    /**
     * actionId is missing from the property-order list, so Jackson writes it after the listed
     * properties.
     */
    @JsonProperty("actionId")
    var actionId: String? = null
}
