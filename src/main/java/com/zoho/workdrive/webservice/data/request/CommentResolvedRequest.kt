/*
 * Body that sets a comment's resolved state: data.type defaults to comments, and isResolved is
 * sent under the key is_resolved.
 */
package com.zoho.workdrive.webservice.data.request

import com.fasterxml.jackson.annotation.JsonProperty

data class CommentResolvedRequest(
    val data: Data
) {
    data class Data(
        val attributes: Attributes,
        val type: String = "comments"
    )

    data class Attributes(
        @field:JsonProperty("is_resolved")
        @get:JsonProperty("is_resolved")
        val isResolved: Boolean
    )
}
