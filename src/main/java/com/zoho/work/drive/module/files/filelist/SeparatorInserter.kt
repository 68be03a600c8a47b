/*
 * Decides which separator, if any, Paging's insertSeparators places between two adjacent file
 * items. No separator is added at either end of the list, when the file type is unset, or for
 * trashed files. None is added for shared-with-me files unless the parent object is a FileInfo.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.workdrive.webservice.data.model.FileInfo

class SeparatorInserter(private val viewModel: FileListViewModel): suspend (FileUiModel.FileItem?, FileUiModel.FileItem?) -> FileUiModel? {
    override suspend fun invoke(
        before: FileUiModel.FileItem?,
        after: FileUiModel.FileItem?
    ): FileUiModel? {
        return if (after == null)
        {
            null
        }
        else
        {
            if (before == null)
            {
                null
            }
            else
            {
                if(viewModel._fileType.value != null && (viewModel._fileType.value != "trashedFiles")) {
                    if ((viewModel._fileType.value != "sharedWithMeFiles") || (viewModel.mParentObject is FileInfo)) {
                        // Between an upload entry and a following folder, the heading is the
                        // folder's type attribute text.
                        if (before.file.fileInfo.fileAttributes != null && before.file.fileInfo.fileAttributes?.isUploadFile == true) {
                            if (after.file.fileInfo.fileAttributes?.isFolder == true) {
                                return FileUiModel.SeparatorItem("${after.file.fileInfo.fileAttributes?.type}")
                            }
                        }
                        // Otherwise a "Files" heading marks a change between folder and non-folder
                        // rows in either direction, such as a folder followed by a file.
                        if ((before.file.fileInfo.fileAttributes?.isFolder != after.file.fileInfo.fileAttributes?.isFolder)) {
                            FileUiModel.SeparatorItem("Files")
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        }
    }
}
