/*
 * Models one collaborator's attributes for Jackson, with the known fields in a fixed output order
 * and unknown keys gathered into a side map. Equality and hashing cover all five fields plus that
 * map. Two instances match only when every value, including extra keys, is equal.
 */
package com.zoho.workdrive.webservice.data

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder

/**
 * There is no NON_NULL rule on this class, so unset fields are written as explicit nulls.
 */
@JsonPropertyOrder("email_id", "avatar_url", "name", "type", "shared_by_type")
class CollaboratorAttributes {

    @JsonProperty("email_id")
    var emailId: String? = null

    @JsonProperty("avatar_url")
    var avatarUrl: String? = null

    @JsonProperty("name")
    var name: String? = null

    @JsonProperty("type")
    var type: Int? = null

    @JsonProperty("shared_by_type")
    var sharedByType: Int? = null

    @JsonIgnore
    private val additionalProperties: MutableMap<String, Any> = HashMap()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any> {
        return additionalProperties
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any) {
        additionalProperties.put(name, value)
    }

    /**
     * All fields are mutable, so changing one after the object is stored in a hash-based set or
     * map leaves it under a stale hash.
     */
    override fun hashCode(): Int {
        return HashCodeBuilder().append(avatarUrl).append(name).append(emailId).append(additionalProperties).append(type).append(sharedByType).toHashCode()
    }

    override fun equals(obj: Any?): Boolean {
        if (obj === this) {
            return true
        }
        if (obj !is CollaboratorAttributes) {
            return false
        }
        return EqualsBuilder().append(avatarUrl, obj.avatarUrl).append(name, obj.name).append(emailId, obj.emailId).append(additionalProperties, obj.additionalProperties).append(type, obj.type).append(sharedByType, obj.sharedByType).isEquals()
    }
}
