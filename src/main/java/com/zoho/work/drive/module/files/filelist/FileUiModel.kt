/*
 * Row type for the file list, holding either a file entry wrapping FileData or a titled separator.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.workdrive.webservice.data.model.FileData

sealed class FileUiModel {
    data class FileItem(val file: FileData) : FileUiModel()
    data class SeparatorItem(val title: String) : FileUiModel()
}
