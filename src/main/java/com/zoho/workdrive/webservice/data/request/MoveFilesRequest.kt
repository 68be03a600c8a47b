/*
 * Jackson request body for a batch move. Data is a list, and each entry pairs a file id with its
 * parent_id and type files.
 */
package com.zoho.workdrive.webservice.data.request

import com.fasterxml.jackson.annotation.JsonProperty

data class MoveFilesRequest(
    val data: List<Data>
) {
    data class Data(
        val id: String,
        val attributes: Attributes,
        val type: String = "files"
    ) {
        data class Attributes(
            @JsonProperty("parent_id")
            @get:JsonProperty("parent_id")
            val parentId: String
        )
    }
}
