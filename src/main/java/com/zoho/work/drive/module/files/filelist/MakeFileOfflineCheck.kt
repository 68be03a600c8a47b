/*
 * Sends a non-null file to initiateOfflineService unless its stored size exceeds 1 GiB, in which
 * case a size error is emitted.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.work.drive.R
import com.zoho.work.drive.module.files.ApiResult
import com.zoho.workdrive.webservice.data.model.FileInfo

internal suspend fun FileListRepository.makeFileOfflineCheck(file: FileInfo?) {
    file?.let {
            // Missing storage info counts as zero bytes, so such a file always passes.
            val fileSize = it.fileAttributes?.storageInfo?.sizeInBytes ?: 0L
            if (fileSize > 1024 * 1024 * 1024) {
                mRepositoryResult.emit(ApiResult.Error(R.string.file_size_exceeds_for_folder_offline))
            } else{
                initiateOfflineService(it)
            }
        }
}
