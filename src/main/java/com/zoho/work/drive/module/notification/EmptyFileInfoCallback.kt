/*
 * A singleton function object that accepts a FileInfo and ignores it.
 */
package com.zoho.work.drive.module.notification

import com.zoho.workdrive.webservice.data.model.FileInfo

object EmptyFileInfoCallback : (FileInfo) -> Unit {
    override fun invoke(info: FileInfo) {
        // Default no-op callback
    }
}
