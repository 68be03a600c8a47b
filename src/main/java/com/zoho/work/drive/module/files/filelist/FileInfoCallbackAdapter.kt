/*
 * Adapts a FileInfo callback to a two-argument callback, forwarding the file and ignoring
 * canFetchLabels.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.workdrive.webservice.data.model.FileInfo

internal class FileInfoCallbackAdapter(
    private val callBack: (FileInfo) -> Unit
) : (FileInfo, Boolean) -> Unit {
    override fun invoke(file: FileInfo, canFetchLabels: Boolean) {
        callBack(file)
    }
}
