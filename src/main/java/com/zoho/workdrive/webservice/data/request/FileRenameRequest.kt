/*
 * Body of a rename: the new name goes under data.attributes, and data.type defaults to files.
 */
package com.zoho.workdrive.webservice.data.request

data class FileRenameRequest(
    val data: Data
) {
    data class Data(
        val attributes: Attributes,
        val type: String = "files"
    )

    data class Attributes(
        val name: String
    )
}
