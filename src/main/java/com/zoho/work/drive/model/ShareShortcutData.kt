/*
 * Mutable holder of folder, edition, upload and timestamp fields; generated equality compares
 * drawableByteArr by array reference, not content.
 */
package com.zoho.work.drive.model

data class ShareShortcutData(
    var parentId: String? = null,
    var uploadFolderId: String? = null,
    var edition: Int = 0,
    var folderName: String? = null,
    var for_uri: String? = null,
    var lastUploadedTimeStamp: Long = 0,
    var uploadType: Int = 0,
    var drawableByteArr: ByteArray? = null
)
