package com.zoho.workdrive.webservice.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.zoho.workdrive.webservice.data.ApiError

/**
 * The external share links of a file; data defaults to an empty list, as in Permissions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ExternalLinks(
    val data: List<ExternalLink> = listOf()
) : ApiError()
