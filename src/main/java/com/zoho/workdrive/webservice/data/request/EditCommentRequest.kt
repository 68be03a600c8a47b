/*
 * Jackson request body for an edited comment: data carries the comment_html text and a type that
 * defaults to "comments".
 */
package com.zoho.workdrive.webservice.data.request

import com.fasterxml.jackson.annotation.JsonProperty

data class EditCommentRequest(
    val data: Data
) {
    data class Data(
        val attributes: Attributes,
        val type: String = "comments"
    )
    data class Attributes(
        @field:JsonProperty("comment_html")
        @get:JsonProperty("comment_html")
        val commentHTML: String
    )
}
