/*
 * Batches numeric status updates by file id, each entry typed files by default.
 */
package com.zoho.workdrive.webservice.data.request

data class FilesStatusRequest(val data: List<Data> = emptyList()) {

    data class Data(val id: String, val attributes: Attributes, val type: String = "files")

    data class Attributes(val status: Int)
}
