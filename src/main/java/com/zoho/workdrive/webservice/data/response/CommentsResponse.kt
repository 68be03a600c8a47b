package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.model.Comment

/**
 * The comments of a file, each with its replies.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CommentsResponse(
    var data: List<CommentResponse> = listOf()
) : ApiError() {
    /** Every comment and reply as rows of comment_table. */
    fun toDbList(): List<Comment> = data.flatMap { it.flattenList() }
}
