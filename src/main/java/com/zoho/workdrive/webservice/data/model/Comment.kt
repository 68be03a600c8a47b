package com.zoho.workdrive.webservice.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.PropertyNamingStrategy
import com.fasterxml.jackson.databind.annotation.JsonNaming
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A comment or reply on a file (a row of comment_table): who wrote it and when, its text, whether
 * it is resolved, what the user may do with it, and the annotations it marks on the file.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy::class)
@Entity(tableName = "comment_table")
data class Comment(
    @PrimaryKey
    var commentID: String = "",
    var resourceId: String = "",
    var parentCommentID: String? = null,
    var commentHTML: String? = null,
    var commentedBy: String? = null,
    var commentedByZuid: String? = null,
    var commentedEmailID: String? = null,
    @field:JsonProperty("commented_time_in_millisecond")
    var createdTimeInMillis: Long = 0,
    var resolved: Boolean = false,
    @Embedded
    var capabilities: Capabilities? = null,
    var annotations: List<FileAnnotation>? = null
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy::class)
    data class Capabilities(
        var canDeleteComment: Boolean? = null,
        var canReplytoComment: Boolean? = null,
        var canResolveComment: Boolean? = null
    )

    /** The server's display time, its modified time, the commenter's photo URL and the comment's path on the server. */
    var createdTime: String? = null
    var modifiedTimeInMillis: Long? = null
    var contactsURL: String? = null
    var linkWithOutHost: String? = null

    /** A reply is a comment with a parent. */
    val isReply: Boolean get() = !parentCommentID.isNullOrEmpty()

    /** The replies to this comment, as the server nests them. */
    @Ignore
    var children: List<Comment>? = null

    /** A copy keyed by the given id (the id of the resource that carried it), its display time and path kept. */
    fun copy(id: String): Comment = copy(commentID = id).withBodyOf(this)

    /** This comment with the other's fields that the data class's copy leaves out (display time, modified time, photo, path). */
    fun withBodyOf(other: Comment): Comment = apply {
        createdTime = other.createdTime
        modifiedTimeInMillis = other.modifiedTimeInMillis
        contactsURL = other.contactsURL
        linkWithOutHost = other.linkWithOutHost
    }

    /** This comment's annotations, each keyed by this comment and the file. */
    fun fileAnnotations(): List<FileAnnotation> =
        annotations.orEmpty().mapIndexed { index, annotation ->
            annotation.copy(commentId = commentID, resourceId = resourceId, refId = index)
        }
}
