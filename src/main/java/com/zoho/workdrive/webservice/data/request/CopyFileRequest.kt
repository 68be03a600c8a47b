/*
 * Jackson request body that wraps one file's resource_id under data.attributes; data.type defaults
 * to "files" when not given.
 */
package com.zoho.workdrive.webservice.data.request

import com.fasterxml.jackson.annotation.JsonProperty

data class CopyFileRequest(
    val data: Data
) {
    data class Data(
        val attributes: Attributes,
        val type: String = "files"
    ) {
        data class Attributes(
            @JsonProperty("resource_id")
            @get:JsonProperty("resource_id")
            val resourceId: String
        )
    }
}
