package com.zoho.workdrive.webservice.data

/**
 * Base of every response body: a reply that failed carries its "errors" here instead of data.
 */
open class ApiError(
    var errors: List<ErrorList>? = null
)
