package com.zoho.workdrive.webservice.data

/**
 * A file's watch setting: whether it is watched, and whether changes notify by bell and by mail.
 */
data class WatchPreference(
    var watch: Boolean? = null,
    var notifybell: Boolean? = null,
    var notifyemail: Boolean? = null
)
