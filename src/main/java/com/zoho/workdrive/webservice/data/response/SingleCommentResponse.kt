package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.model.Comment

/**
 * One comment as the server returns it after it was added, edited or resolved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SingleCommentResponse(
    @field:JsonProperty("data")
    @get:JsonProperty("data")
    var comment: CommentResponse? = null
) : ApiError() {
    /** The comment and its replies as rows of comment_table. */
    fun toDbList(): List<Comment> = comment?.flattenList() ?: emptyList()
}
