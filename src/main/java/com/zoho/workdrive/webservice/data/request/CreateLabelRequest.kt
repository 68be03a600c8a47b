/*
 * Jackson request body for a label: data holds a type and attributes with color, index, name and
 * user_id, all nullable, mutable and null by default.
 */
package com.zoho.workdrive.webservice.data.request

import com.fasterxml.jackson.annotation.JsonProperty

data class CreateLabelRequest(

    @JsonProperty("data")
    var data: CreateLabel? = null
) {

    data class CreateLabel(

        @JsonProperty("attributes")
        var attributes: Attributes? = null,

        @JsonProperty("type")
        var type: String? = null
    ) {

        data class Attributes(

            @JsonProperty("color")
            var color: String? = null,

            @JsonProperty("index")
            var index: Int? = null,

            @JsonProperty("name")
            var name: String? = null,

            @JsonProperty("user_id")
            @get:JsonProperty("user_id")
            var userId: String? = null
        )
    }
}
