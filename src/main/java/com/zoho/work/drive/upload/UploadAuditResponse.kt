/*
 * Maps a JSON record with upper-case keys to and from nullable Kotlin properties through Jackson
 * annotations. When reading, Jackson sets each named property, and any key without a matching
 * property goes to setAdditionalProperty, which stores it in a private map. When writing,
 * getAdditionalProperties returns that map, so those extra keys appear next to the named ones and
 * survive a read followed by a write.
 */
package com.zoho.work.drive.upload

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

/**
 * Properties that are still null are left out when serialized, so an unset field produces no key
 * rather than a JSON null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("RESOURCE_ID", "LIBRARY_ID", "PARENT_MODEL_ID", "PARENT_ID", "RESOURCE_TYPE", "WMS_SENT_TIME", "OWNER", "RESOURCE_GROUP", "PARENT_MODEL_NAME", "OPERATION", "EVENT_ID", "AUDIT_INFO", "ZUID", "TEAM_ID")
@JsonIgnoreProperties(ignoreUnknown = true)
class UploadAuditResponse {

    @JsonProperty("RESOURCE_ID")
    var resourceId: String? = null
    @JsonProperty("LIBRARY_ID")
    var libraryId: String? = null
    @JsonProperty("PARENT_MODEL_ID")
    var parentModelId: String? = null
    @JsonProperty("PARENT_ID")
    var parentId: String? = null
    @JsonProperty("RESOURCE_TYPE")
    var resourceType: Int? = null
    @JsonProperty("WMS_SENT_TIME")
    var wmsSentTime: String? = null
    @JsonProperty("OWNER")
    var owner: String? = null
    @JsonProperty("RESOURCE_GROUP")
    var resourceGroup: String? = null
    @JsonProperty("PARENT_MODEL_NAME")
    var parentModelName: String? = null
    @JsonProperty("OPERATION")
    var operation: String? = null
    @JsonProperty("EVENT_ID")
    var eventId: String? = null
    @JsonProperty("AUDIT_INFO")
    var auditInfo: AuditInfo? = null
    @JsonProperty("ZUID")
    var zuid: String? = null
    @JsonProperty("TEAM_ID")
    var teamId: String? = null
    @JsonIgnore
    private val additionalProperties: MutableMap<String, Any> =
        HashMap<String, Any>()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any> {
        return this.additionalProperties
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any) {
        // A repeated key replaces the value stored before.
        additionalProperties.put(name, value)
    }
}
