/*
 * Batches file open events, each typed events and carrying the opened resource id and its open
 * time under snake_case keys.
 */
package com.zoho.workdrive.webservice.data.request

import com.google.gson.annotations.SerializedName
import com.zoho.workdrive.webservice.EventActionStatus

data class FilesOpenEventRequest(val data : List<Data>) {

    data class Data(val type: String = "events", val attributes : Attributes)

    data class Attributes(@SerializedName("resource_id")
                          val resourceId : String,
                          @SerializedName("action_status")
                          val actionStatus : String = EventActionStatus.RESOURCE_OPEN_AUDIT.code.toString(),
                          @SerializedName("opened_time")
                          val openedTime : Long)
}
