/*
 * Jackson request body that lists several files, one data entry each, holding a resource_id
 * attribute and a type that defaults to "files".
 */
package com.zoho.workdrive.webservice.data.request

import com.fasterxml.jackson.annotation.JsonProperty

data class CopyFilesRequest(
    val data: MutableList<Data>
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
