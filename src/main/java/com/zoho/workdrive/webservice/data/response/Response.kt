package com.zoho.workdrive.webservice.data.response

/**
 * A failed plain HTTP call: its status code and message.
 */
class Response(
    var statusCode: Int = 0,
    var message: String? = null
)
