/*
 * Body that posts a new top-level comment: data.type defaults to comments, and the attributes send
 * the text and file id as comment_html and resource_id. It differs from a reply only by having no
 * parent_comment_id.
 */
package com.zoho.workdrive.webservice.data.request

import com.fasterxml.jackson.annotation.JsonProperty

data class NewCommentRequest(
    val data: Data
) {
    data class Data(
        val attributes: Attributes,
        val type: String = "comments"
    )

    /**
     * The comment's text and the file it is made on.
     */
    data class Attributes(
        @field:JsonProperty("comment_html")
        @get:JsonProperty("comment_html")
        val commentHTML: String,
        @field:JsonProperty("resource_id")
        @get:JsonProperty("resource_id")
        val resourceId: String
    )
}
