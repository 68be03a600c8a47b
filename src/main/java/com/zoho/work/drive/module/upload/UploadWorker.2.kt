package com.zoho.work.drive.module.upload

import android.os.Build
import com.zoho.workdrive.webservice.data.model.FileInfo
import java.util.Queue

const val UPLOAD_WORKER_NAME = "com.zoho.work.drive.workers.UploadWorker"


fun Queue<FileInfo>.removeFilesWithParentId(parentId:String?) {

    // A null id returns early, so queued entries whose id is also null are never removed.
    if (parentId == null)
        return

    // Collection.removeIf exists only from API 24; older devices remove matches through the
    // iterator instead.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.removeIf { fileInfo: FileInfo ->
            fileInfo.fileAttributes?.uploadData?.parentId == parentId
        }
    } else {
        val iterator = this.iterator()
        while(iterator.hasNext()) {
            val next = iterator.next().fileAttributes?.uploadData?.parentId
            if (next == parentId) {
                iterator.remove()
            }
        }
    }
}
fun Queue<FileInfo>.removeFilesWithFileUploadID(fileUploadID:String?) {

    // Same null rule and API 24 split as removeFilesWithParentId.
    if (fileUploadID == null)
        return

    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.removeIf { fileInfo: FileInfo ->
            fileInfo.fileAttributes?.uploadData?.fileUploadID == fileUploadID
        }
    } else {
        val iterator = this.iterator()
        while(iterator.hasNext()) {
            val next = iterator.next().fileAttributes?.uploadData?.fileUploadID
            if (next == fileUploadID) {
                iterator.remove()
            }
        }
    }
}
