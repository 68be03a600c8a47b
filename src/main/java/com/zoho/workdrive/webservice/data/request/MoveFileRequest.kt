/*
 * Jackson request body with a single data object of type files whose only attribute is parent_id;
 * it carries no file id.
 */
package com.zoho.workdrive.webservice.data.request

import com.fasterxml.jackson.annotation.JsonProperty

data class MoveFileRequest(
    val data: Data
) {
    data class Data(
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
