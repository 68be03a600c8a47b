/*
 * Jackson fills data from the reply's data array, or leaves it as an empty list when the array is
 * absent; a failed reply's errors come through ApiError.
 */
package com.zoho.workdrive.webservice.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.zoho.workdrive.webservice.data.ApiError
import com.zoho.workdrive.webservice.data.Links

/**
 * The custom metadata templates (data templates) that apply to a file.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DataTemplates(
    val data: List<DataTemplate> = listOf()
) : ApiError() {
    /**
     * Attributes stay an untyped map, so each field is read by its key.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class DataTemplate(
        val id: String = "",
        val type: String? = null,
        val attributes: Map<String, Any?>? = null,
        val links: Links? = null
    )
}
