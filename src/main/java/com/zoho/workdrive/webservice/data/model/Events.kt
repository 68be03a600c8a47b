package com.zoho.workdrive.webservice.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A file-open event kept while offline (a row of file_events), sent to the server later.
 */
@Entity(tableName = "file_events")
data class Events(
    @PrimaryKey
    var resourceId: String = "",
    var openedTime: Long = 0
) {
    /** The event's action (an EventActionStatus code) and the user who opened the file. */
    var actionStatus: Int? = null
    var userId: String? = null

    constructor(resourceId: String, actionStatus: com.zoho.workdrive.webservice.EventActionStatus, openedTime: Long, userId: String?) :
            this(resourceId, openedTime) {
        this.actionStatus = actionStatus.code
        this.userId = userId
    }
}
