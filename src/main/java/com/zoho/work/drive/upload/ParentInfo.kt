/*
 * Jackson model of the parent folder's name, id and numeric type, with null fields left out when
 * writing.
 */
package com.zoho.work.drive.upload

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("parentName", "parentId", "parentType")
class ParentInfo {

    @JsonProperty("parentName")
    var parentName: String? = null
    @JsonProperty("parentId")
    var parentId: String? = null
    /**
     * Stays null when the JSON lacks parentType, so a missing value is distinguishable from zero.
     */
    @JsonProperty("parentType")
    var parentType: Int? = null
}
