/*
 * Decides whether a file row stays in the paged list. Outside copy/move mode every item is kept.
 * In that mode, folders whose resource id is in the view model's skip list are dropped, and so are
 * upload entries.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.workdrive.webservice.data.model.FileData

class FileFromCopyMoveFilter(private val viewModel: FileListViewModel): suspend (FileData) -> Boolean {
    override suspend fun invoke(p1: FileData): Boolean {
        return if (viewModel.isFromCopyMove())
        {
            if (p1.fileInfo.fileAttributes?.isFolder == true)
            {
                // An empty skip list keeps every folder.
                if (viewModel.foldersToSkip.isEmpty()) {
                    true
                } else {
                    // don't show skipped folder
                    !viewModel.foldersToSkip.any {
                        it == p1.fileInfo.resourceId
                    }
                }
            }
            else
            {
                // don't show upload files from copy move
                !p1.fileInfo.fileAttributes?.isUploadFile!!
            }
        }
        else
        {
            true
        }
    }
}
