/*
 * Jackson model of library details whose unlisted JSON properties survive a round trip: the
 * any-setter collects them into a map and the any-getter writes them back as top-level properties.
 */
package com.zoho.work.drive.upload

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("libraryName", "libraryId", "libraryType")
class LibraryInfo {

    @JsonProperty("libraryName")
    var libraryName: String? = null
    @JsonProperty("libraryId")
    var libraryId: String? = null
    @JsonProperty("libraryType")
    var libraryType: Int? = null
    /**
     * Marked ignored so the map is not serialized as a nested property; its entries appear only
     * through the any-getter.
     */
    @JsonIgnore
    private val additionalProperties = HashMap<String, Any>()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any> {
        return this.additionalProperties
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any) {
        // A repeated property name overwrites the earlier value.
        this.additionalProperties[name] = value
    }

}
