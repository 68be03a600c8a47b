/*
 * Wraps one comment resource and flattens the comment and its replies into one list.
 */
package com.zoho.workdrive.webservice.data.response

import com.zoho.workdrive.webservice.data.Links
import com.zoho.workdrive.webservice.data.model.Comment

data class CommentResponse(
    val id: String = "",
    val type: String? = null,
    val attributes: Comment? = null,
    val links: Links? = null
    ) {
    fun flattenList(): List<Comment> {
        val list = mutableListOf<Comment>()

        // Null attributes yields an empty list; the parent gets the outer id, and each reply takes
        // the parent's resolved flag.
        attributes?.let {
            list.add(it.copy(id = id))
            list.addAll((it.children ?: emptyList()).map { comment->
                comment.copy(resolved = it.resolved).withBodyOf(comment)
            })
        }
        return list.filter { it.commentHTML != null }
    }
    }
