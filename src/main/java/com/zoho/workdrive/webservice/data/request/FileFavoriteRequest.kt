/*
 * Request body that sets a file's favorite flag under data.attributes; type defaults to files and
 * favorite defaults to false.
 */
package com.zoho.workdrive.webservice.data.request

data class FileFavoriteRequest(
    val data: Data
) {
    data class Data(
        val attributes: Attributes,
        val type: String = "files"
    )

    data class Attributes(
        val favorite: Boolean = false
    )
}
