/*
 * Request body that sends an integer status under data.attributes, with type defaulting to files.
 */
package com.zoho.workdrive.webservice.data.request

data class FileStatusRequest(
    val data: Data
) {
    data class Data(
        val attributes: Attributes,
        val type: String = "files"
    )

    data class Attributes(
        val status: Int
    )
}
