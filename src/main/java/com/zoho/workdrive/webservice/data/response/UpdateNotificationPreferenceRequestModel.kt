package com.zoho.workdrive.webservice.data.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.zoho.workdrive.webservice.data.model.NotificationPreferenceRequest

/**
 * The body of a batch update of the files' follow (watch) preferences.
 */
class UpdateNotificationPreferenceRequestModel {
    @JsonProperty("data")
    var data: List<NotificationPreferenceRequest>? = null
}
