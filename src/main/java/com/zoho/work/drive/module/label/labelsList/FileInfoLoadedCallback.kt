/*
 * Receives the result of a file-info load and publishes it to the view model. On success it passes
 * on the file itself and the ids of its labels. On failure it posts a null file info so observers
 * can react.
 */
package com.zoho.work.drive.module.label.labelsList

import com.zoho.workdrive.webservice.data.model.FileInfo

internal class FileInfoLoadedCallback(
    private val viewModel: LabelsViewModel
) : (FileInfo?, Boolean) -> Unit {

    override fun invoke(file: FileInfo?, success: Boolean) {
        if (success) {
            viewModel.fileInfo = file
            viewModel.fileInfoLiveData.postValue(viewModel.fileInfo!!)
            val newList: MutableList<String> = arrayListOf()
            val list = viewModel.fileInfo?.fileAttributes?.fileLabel ?: arrayListOf()
            for (label in list) {
                // Labels with a null id are skipped, so the selection list can be shorter than the
                // label list.
                label.id?.let { newList.add(it) }
            }
            viewModel.selectedLabels.postValue(newList)
        } else {
            viewModel.fileInfoLiveData.postValue(null)
        }
    }
}
