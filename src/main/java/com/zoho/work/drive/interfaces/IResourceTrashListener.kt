/*
 * Gathers the per-file actions a host screen must handle for a Files item. The two default methods
 * do no work themselves and only forward to onShowFileOptionsDialog, so an implementer handles
 * trashing and favoriting in that one method.
 */
package com.zoho.work.drive.interfaces

import com.zoho.teamdrive.sdk.model.Files
import com.zoho.workdrive.webservice.data.model.FileInfo

interface IResourceTrashListener {
    /**
     * Forwards all six arguments unchanged.
     */
    fun doTrashFile(resourceID: String?, trashFileObject: Files?,originalFileObject: Files?, itemType: Int, alertTitle: Int, alertMsg: Int) {
        onShowFileOptionsDialog(resourceID,trashFileObject,originalFileObject,itemType,alertTitle,alertMsg)
    }
    /**
     * Passes the same file as both the trash and original object, item type 49, and zero for title
     * and message.
     */
    fun changeFavorite(resourceId: String, fileObject: Files) {
        onShowFileOptionsDialog(resourceId,fileObject,fileObject,49,0,0)
    }
    fun fileRenameAlertDialog(fileID: String,fileObject : Files)
    fun onMakeFileOffline(resourceID: String,fileInfo: FileInfo)
    fun onShowInEnclosingFolder(resourceID: String,fileObject : Files)
    fun onDraftedFileDialog(fileID: String,fileObject : Files)
    fun onShowFileOptionsDialog(resourceID: String?, trashFileObject: Files?,originalFileObject: Files?, itemType: Int, alertTitle: Int, alertMsg: Int)
    fun cancelDownload(fileObject: Files)
    fun removeOffline(fileObject: Files)
}
