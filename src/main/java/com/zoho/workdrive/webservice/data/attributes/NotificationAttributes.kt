package com.zoho.workdrive.webservice.data.attributes

import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.WatchPreference

/**
 * The attributes of a follow-preference update: the file's watch preference.
 */
class NotificationAttributes {
    @field:JsonProperty("watch_preference")
    @get:JsonProperty("watch_preference")
    var watchPreference: WatchPreference? = null
}
