package com.zoho.workdrive.webservice.data

import java.io.Serializable

/**
 * A JSON:API relationship: only its links are carried.
 */
data class Link(
    var links: Links? = null
) : Serializable
