/*
 * Adapts the activity's onSubFolderClicked to a two-argument function. It passes the clicked
 * folder and the current file list straight through.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.workdrive.webservice.data.model.FileInfo

// Sub folder click
class SubFolderClickFunction(private val activity: ExternalShareActivity) : Function2<FileInfo, List<FileInfo>, Unit> {
    override fun invoke(
        clickedFile: FileInfo,
        fileList: List<FileInfo>,
    ) {
        activity.onSubFolderClicked(clickedFile, fileList)
    }
}
