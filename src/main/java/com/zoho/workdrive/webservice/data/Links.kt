package com.zoho.workdrive.webservice.data

import java.io.Serializable

/**
 * A JSON:API links object: the resource's own URL and the URL of its related data.
 */
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
data class Links(
    var self: String? = null,
    var related: String? = null
) : Serializable
