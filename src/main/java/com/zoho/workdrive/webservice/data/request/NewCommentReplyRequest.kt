/*
 * Body that posts a reply: data.type defaults to comments. The attributes carry the reply text,
 * the file id and the id of the comment answered, under the snake_case keys comment_html,
 * resource_id and parent_comment_id. Each key is set on both field and getter, so Jackson uses it
 * whichever one it reads.
 */
package com.zoho.workdrive.webservice.data.request

import com.fasterxml.jackson.annotation.JsonProperty

data class NewCommentReplyRequest(
    val data: Data
) {
    data class Data(
        val attributes: Attributes,
        val type: String = "comments"
    )

    /**
     * The reply's text, the file, and the comment it answers.
     */
    data class Attributes(
        @field:JsonProperty("comment_html")
        @get:JsonProperty("comment_html")
        val commentHTML: String,
        @field:JsonProperty("resource_id")
        @get:JsonProperty("resource_id")
        val resourceId: String,
        @field:JsonProperty("parent_comment_id")
        @get:JsonProperty("parent_comment_id")
        val parentCommentId: String
    )
}
