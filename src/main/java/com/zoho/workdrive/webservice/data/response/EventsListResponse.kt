/*
 * Models the JSON body of an event list as Gson-mapped types: a data array of entries, each with
 * an id, type, links and an Attributes object, with error fields inherited from ApiError.
 */
package com.zoho.workdrive.webservice.data.response

import com.google.gson.annotations.SerializedName
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.Links

data class EventsListResponse(
    @SerializedName("data")
    val `data`: List<Data>
) : ApiError() {
    /**
     * One element of the data array; the event details arrive nested under attributes, not at this
     * level.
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
     * SerializedName maps each snake_case JSON key to a camelCase property; openedTime and the
     * three ids declare defaults, while isSupportAccessed and actionStatus declare none.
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
