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
)
