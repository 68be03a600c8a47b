/*
 * Jackson request body for a label update, holding a mutable list of entries that each carry type,
 * id and a resource_id attribute.
 */
package com.zoho.workdrive.webservice.data.request

import com.fasterxml.jackson.annotation.JsonProperty

data class UpdateLabelRequest(

    @JsonProperty("data")
	var data: MutableList<UpdateLabel>? = null

) {
   data class UpdateLabel(

    @JsonProperty("type")
	var type: String? = null,

    @JsonProperty("id")
	var id: String? = null,

    @JsonProperty("attributes")
	var attributes: Attributes? = null

    ) {
        data class Attributes(

            @JsonProperty("resource_id")
            @get:JsonProperty("resource_id")
            var resourceId: String? = null

        )
    }
}
