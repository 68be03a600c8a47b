/*
 * Request body that sends an integer lock status under data.attributes, with type defaulting to
 * files.
 */
package com.zoho.workdrive.webservice.data.request

import com.fasterxml.jackson.annotation.JsonProperty

data class FileCheckInRequest(
    val data: Data
) {
    data class Data(
        val attributes: Attributes,
        val type: String = "files"
    )

    data class Attributes(
        @JsonProperty("lock_status") @get:JsonProperty("lock_status") val lockStatus: Int
    )
}
