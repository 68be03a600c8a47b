/*
 * Models the JSON body for a single event, shaped like the list response except that data holds
 * one Data object instead of an array.
 */
package com.zoho.workdrive.webservice.data.response

import com.google.gson.annotations.SerializedName
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.Links

data class EventsResponse(
    @SerializedName("data")
    val `data`: Data
) : ApiError() {
    /**
     * Holds the event's identity and links, with the event details nested under attributes.
     */
    data class Data(
        @SerializedName("id")
        val id: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("attributes")
        val attributes: Attributes,
        @SerializedName("links")
        val links: Links
    )

    /**
     * Same key mapping as the list variant: snake_case JSON keys become camelCase properties, and
     * only openedTime and the ids declare defaults.
     */
    data class Attributes(
        @SerializedName("is_support_accessed")
        val isSupportAccessed: Boolean,
        @SerializedName("opened_time")
        val openedTime: Long = 0L,
        @SerializedName("resource_id")
        val resourceId: String = "",
        @SerializedName("action_id")
        val actionId: String = "",
        @SerializedName("parent_id")
        val parentId: String = "",
        @SerializedName("action_status")
        val actionStatus: Long

    )
}
