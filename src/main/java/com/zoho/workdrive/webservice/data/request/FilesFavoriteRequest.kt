/*
 * Batches favorite flag updates by file id; each entry defaults to type files and favorite false.
 */
package com.zoho.workdrive.webservice.data.request

data class FilesFavoriteRequest(val data: List<Data> = emptyList()) {

    data class Data(val id: String, val attributes: Attributes, val type: String = "files")

    data class Attributes(val favorite: Boolean = false)
}
