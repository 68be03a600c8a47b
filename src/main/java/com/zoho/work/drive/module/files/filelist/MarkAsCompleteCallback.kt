/*
 * Wraps a FileInfo callback and passes each received FileInfo straight through to it.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.workdrive.webservice.data.model.FileInfo

class MarkAsCompleteCallback(private val callBack: (FileInfo) -> Unit): (FileInfo) -> Unit {
    override fun invoke(p1: FileInfo) {
        callBack(p1)
    }
}
