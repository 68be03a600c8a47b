package com.zoho.workdrive.webservice.data.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.attributes.NotificationAttributes

/**
 * One file of a follow-preference update: its id and type with the new watch preference.
 */
class NotificationPreferenceRequest {
    @JsonProperty("id")
    var id: String? = null

    @JsonProperty("type")
    var type: String? = null

    @field:JsonProperty("attributes")
    @get:JsonProperty("attributes")
    var notificationAttributes: NotificationAttributes? = null
}
