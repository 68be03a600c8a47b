package com.zoho.workdrive.webservice.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One label set on a file (stored in the file's fileLabelList column), read from the file's
 * "labels" attribute: the label's id with its attributes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FileLabel(
    var id: String? = null,
    @field:JsonProperty("label_id")
    var labelId: String? = null,
    @field:JsonProperty("team_id")
    var teamId: String? = null,
    @field:JsonProperty("name")
    var fileLabelName: String? = null,
    @field:JsonProperty("color")
    var fileLabelColor: String? = null,
    @field:JsonProperty("index")
    var fileLabelIndex: Int? = null,
    @field:JsonProperty("type")
    var labelType: Int? = null
)
