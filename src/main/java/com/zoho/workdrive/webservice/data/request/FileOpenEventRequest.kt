/*
 * Gson request body that reports a resource open: the resource id and opened time go under
 * data.attributes, and type defaults to events.
 */
package com.zoho.workdrive.webservice.data.request

import com.google.gson.annotations.SerializedName
import com.zoho.workdrive.webservice.EventActionStatus

data class FileOpenEventRequest(
    val data: Data
) {
    data class Data(
        val type: String = "events",
        val attributes: Attributes
    )

    data class Attributes(
        @SerializedName("resource_id")
        val resourceId: String,
        @SerializedName("action_status")
        val actionStatus: String = EventActionStatus.RESOURCE_OPEN_AUDIT.code.toString(),
        @SerializedName("opened_time")
        val openedTime: Long
    )
}
