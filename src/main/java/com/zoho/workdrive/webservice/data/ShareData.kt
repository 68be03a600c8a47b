package com.zoho.workdrive.webservice.data

/**
 * Who shared a file with the current user, and when (one entry of a file's share_data).
 */
data class ShareData(
    var sharedBy: String? = null,
    var sharedById: String? = null,
    var sharedTo: String? = null,
    var sharedTime: String? = null,
    var sharedTimeI18: String? = null,
    var sharedTimeInMillis: Long? = null
)
