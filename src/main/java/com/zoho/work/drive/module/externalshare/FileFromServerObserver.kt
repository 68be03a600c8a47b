/*
 * Takes a file fetched from the server and, when it belongs to the folder now shown, replaces that
 * file's entry in the list adapter. The folder comes from mFileInfo, or from mOriginalFile when
 * mFileInfo is null; in every other case the result is only logged.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.database.loaders.FilesLoader

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

internal class FileFromServerObserver(private val activity: ExternalShareActivity) : SingleObserver<Files> {
    override fun onSubscribe(disposable: Disposable) {}
    override fun onSuccess(files: Files) {
        val fileInfo = FilesLoader.convertFileInfoObject(files)
        // mFileInfo wins even when its resourceId is null, which leaves folderID null, so the
        // fallback applies only when mFileInfo itself is null.
        val folderID = if (activity.mFileInfo != null) {
            activity.mFileInfo?.resourceId
        } else if (activity.mOriginalFile != null) {
            activity.mOriginalFile?.resourceId
        } else {
            null
        }
        // Parent IDs are compared ignoring case, and a file whose parentId is null never updates
        // the adapter.
        if (folderID != null && fileInfo.fileAttributes?.parentId.equals(folderID, true)) {
            activity.log("getFileFromServer onSuccess 1 Name: " + files.name + ", Folder ID:" + folderID)
            activity.mExternalShareListAdapter?.updateFileObject(fileInfo)
        } else if (folderID != null) {
            activity.log("getFileFromServer onSuccess 2 Name: " + files.name + ", Folder ID:" + folderID)
        } else {
            activity.log("getFileFromServer onSuccess 3 Name: " + files.name)
        }
    }

    override fun onError(ex: Throwable) {
        activity.log("getFileFromServer onError:" + ex)
    }

}
