package com.zoho.workdrive.webservice.data

import java.io.Serializable

/**
 * A JSON:API links object: the resource's own URL and the URL of its related data.
 */
data class Links(
    val self: String? = null,
    val related: String? = null
) : Serializable
