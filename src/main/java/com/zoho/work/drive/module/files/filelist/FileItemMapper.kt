/*
 * Wraps each paged file record in a FileItem UI model, one item per record.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.workdrive.webservice.data.model.FileData

class FileItemMapper: suspend (FileData) -> FileUiModel.FileItem {
    override suspend fun invoke(p1: FileData): FileUiModel.FileItem {
        return FileUiModel.FileItem(p1)
    }
}
