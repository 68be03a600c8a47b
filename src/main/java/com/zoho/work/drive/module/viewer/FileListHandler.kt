/*
 * Chooses how the viewer shows a loaded file list: nothing when it is empty, otherwise a preview
 * or a pager.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.workdrive.webservice.data.model.FileData

internal fun ViewerActivity.handleFileList(list: List<FileData>) {
    when {
        list.isEmpty() -> return
        list.size == 1 -> when{
            // If initPreview returns false, the single file goes to the pager.
            initPreview(list[0].fileInfo) -> return
            else->initFileViewPager(list)
        }
        else -> initFileViewPager(list)
    }
}
