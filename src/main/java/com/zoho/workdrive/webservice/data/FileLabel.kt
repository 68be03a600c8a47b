package com.zoho.workdrive.webservice.data

/**
 * One label set on a file (stored in the file's fileLabelList column).
 */
data class FileLabel(
    var id: String? = null,
    var labelId: String? = null,
    var teamId: String? = null,
    var fileLabelName: String? = null,
    var fileLabelColor: String? = null,
    var fileLabelIndex: Int? = null,
    var labelType: Int? = null
)
