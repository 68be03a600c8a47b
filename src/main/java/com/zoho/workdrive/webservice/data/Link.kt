package com.zoho.workdrive.webservice.data

import java.io.Serializable

/**
 * A JSON:API relationship: only its links are carried.
 */
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
data class Link(
    var links: Links? = null
) : Serializable
