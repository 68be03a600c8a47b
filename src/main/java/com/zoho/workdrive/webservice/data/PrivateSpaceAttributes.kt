/*
 * Maps a JSON object with four ViewPreference-typed keys, a Boolean and an Int, each bound by its
 * JsonProperty name. Jackson collects unknown keys into a private map through
 * setAdditionalProperty and writes them out again through getAdditionalProperties, so they survive
 * a read-then-write round trip.
 */
package com.zoho.workdrive.webservice.data

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

import java.util.HashMap

/**
 * Only null properties are skipped on output, so a false flag or a zero count is still written
 * while an absent one is not.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(
    "trashedfiles_view_pref",
    "outgoingfiles_view_pref",
    "incomingfiles_view_pref",
    "is_unread_myspace",
    "unread_count_myspace",
    "files_view_pref"
)
class PrivateSpaceAttributes {
    @JsonProperty ("trashedfiles_view_pref")
    var trashedfilesViewPref : ViewPreference? = null

    @JsonProperty ("outgoingfiles_view_pref")
    var outgoingfilesViewPref : ViewPreference? = null

    @JsonProperty ("incomingfiles_view_pref")
    var incomingfilesViewPref : ViewPreference? = null

    @JsonProperty ("is_unread_myspace")
    var isUnreadMyspace : Boolean? = null

    @JsonProperty ("unread_count_myspace")
    var unreadCountMyspace : Int? = null

    @JsonProperty ("files_view_pref")
    var filesViewPref : ViewPreference? = null

    /**
     * Holds the keys no typed property claims; the map is hidden from normal serialization and its
     * entries are emitted through the any-getter.
     */
    @JsonIgnore
    private val additionalProperties : MutableMap<String, Any> = HashMap()
    @JsonAnyGetter
    fun getAdditionalProperties (): MutableMap<String, Any> {
        return this.additionalProperties
    }

    @JsonAnySetter
    fun setAdditionalProperty (name : String, value : Any) {
        this.additionalProperties[name] = value
    }
}
