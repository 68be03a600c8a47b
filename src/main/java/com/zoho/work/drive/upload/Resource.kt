/*
 * Jackson model of resource metadata that maps snake_case JSON names such as created_time onto
 * camelCase properties, with null fields left out when writing.
 */
package com.zoho.work.drive.upload

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("owner", "created_time", "creator", "service_type", "extension", "resource_type", "name")
class Resource {

    @JsonProperty("owner")
    var owner: String? = null

    /**
     * Typed as Number, so Jackson picks whichever numeric type the JSON value needs, and readers
     * must convert it explicitly.
     */
    @JsonProperty("created_time")
    var createdTime: Number? = null

    @JsonProperty("creator")
    var creator: String? = null

    @JsonProperty("service_type")
    var serviceType: Number? = null

    @JsonProperty("extension")
    var extension: String? = null

    @JsonProperty("resource_type")
    var resourceType: Number? = null

    @JsonProperty("name")
    var name: String? = null

}
