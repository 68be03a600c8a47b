/*
 * Holds the attributes of an app-data record for Jackson and omits null fields when writing. JSON
 * keys with no matching property are kept in a side map, so they survive a read followed by a
 * write.
 */
package com.zoho.workdrive.webservice.data

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("app_name", "app_type", "installation_key", "description")
class AppdataAttributes {

    @JsonProperty("app_name")
    var appName: String? = null

    @JsonProperty("app_type")
    var appType: String? = null

    @JsonProperty("installation_key")
    var installationKey: String? = null

    @JsonProperty("description")
    var description: String? = null

    /**
     * JsonIgnore keeps this map from appearing as its own nested field. Its entries are written
     * flat by the any-getter instead.
     */
    @JsonIgnore
    private val additionalProperties: MutableMap<String, Any> = HashMap()
    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any> {
        return additionalProperties
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any) {
        additionalProperties[name] = value
    }

}
