/*
 * Callback that clears the view model's loading flag before passing the received file info on to
 * callBack.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.workdrive.webservice.data.model.FileInfo

internal class CapabilitiesLambda (
    private val model: FileListViewModel,
    private val callBack: (FileInfo) -> Unit
) : (FileInfo) -> Unit {
    override fun invoke(fileInfo: FileInfo) {
        model.isLoading.postValue(false)
        callBack.invoke(fileInfo)
    }
}
