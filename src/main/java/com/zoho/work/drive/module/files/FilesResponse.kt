/*
 * Jackson maps the response's "data" field to a Files object and leaves null fields out when
 * writing.
 */
package com.zoho.work.drive.module.files

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder
import com.zoho.teamdrive.sdk.model.Files

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(value = ["data"])
class FilesResponse {

    @JsonProperty("data")
    var file: Files? = null
}
