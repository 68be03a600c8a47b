/*
 * Callback that posts a received FileInfo to the model's _currentObject, or calls
 * model.initialLoad() instead when the value is null.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.workdrive.webservice.data.model.FileInfo

internal class UpdateListLambda (
    private val model: FileListViewModel
) : (FileInfo?) -> Unit {
    override fun invoke(fileInfo: FileInfo?) {
        fileInfo?.let {
            model._currentObject.postValue(it)
        } ?: kotlin.run {
            model.initialLoad()
        }
    }
}
