/*
 * Jackson request body that nests a label's id, type and attributes (color, name) under a
 * top-level data key.
 */
package com.zoho.workdrive.webservice.data.request

import com.fasterxml.jackson.annotation.JsonProperty

data class EditLabelRequest(
    @JsonProperty("data") var data: EditLabel? = null,
) {
    data class EditLabel(
        @JsonProperty("attributes") var attributes: Attributes? = null,
        @JsonProperty("id") var id: String? = null,
        @JsonProperty("type") var type: String? = null
    ) {
        /**
         * Both fields are mutable and default to null, so either can be left unset when the object
         * is built.
         */
        data class Attributes(
            @JsonProperty("color") var color: String? = null,
            @JsonProperty("name") var name: String? = null
        )
    }

}
