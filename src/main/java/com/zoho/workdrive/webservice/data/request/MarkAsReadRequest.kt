/*
 * Jackson request body carrying one file id and an is_unread attribute. It defaults to false,
 * which marks the file as read, and to type files.
 */
package com.zoho.workdrive.webservice.data.request

import com.fasterxml.jackson.annotation.JsonProperty

data class MarkAsReadRequest(
    val data: Data
) {
    data class Data(
        val id: String,
        val attributes: Attributes = Attributes(false),
        val type: String = "files"
    )

    data class Attributes(
        @JsonProperty("is_unread")
        @get:JsonProperty("is_unread")
        val isUnread: Boolean = false
    )
}
