package com.zoho.workdrive.webservice.data

/**
 * One entry of a JSON:API "errors" array: the server's error id and its human-readable title.
 */
data class ErrorList(
    val id: String? = null,
    val title: String? = null
)
