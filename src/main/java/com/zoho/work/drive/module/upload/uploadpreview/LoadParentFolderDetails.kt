/*
 * Fills the upload destination header with the parent folder's name and creator, first from passed
 * values or the local database, then possibly from the server, whose callback moves view updates
 * onto the UI thread. A null server result clears the destination and asks for another.
 */
package com.zoho.work.drive.module.upload.uploadpreview

import android.view.View
import com.zoho.work.drive.R
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal suspend fun UploadPreviewActivity.loadParentFolderDetails(
    initialFolderName: String?,
    initialCreatedBy: String?
) {
    val fileInfo: FileInfo? = FileDbHandler.getFile(mParentFolderId!!)
    var folderName: String? = initialFolderName
    var createdBy: String? = initialCreatedBy

    // Only a null name triggers the fallback, and then both fields come from the database, so a
    // passed name keeps a null creator.
    if (folderName == null) {
        folderName = fileInfo?.fileAttributes?.name
        createdBy = fileInfo?.fileAttributes?.createdBy
    }
    binding.activityUploadPreviewUploadedByTv.text = folderName
    binding.activityUploadCreatedByTv.visibility = View.VISIBLE
    binding.activityUploadCreatedByTv.text =
        getString(R.string.created_by_1, createdBy.toString())

    // The server is only queried when extras are present and carry no cookie.
    val extras = intent.extras
    // A set workspaceObject or a private-space parent also skips the remote lookup, leaving the
    // local values shown.
    if (extras != null && !extras.containsKey("Cookie") &&
        workspaceObject == null && mParentFolderId != ZDocsPreference.instance.getPrivateSpaceID()
    ) {
        mUploadPreviewViewModel.getFile(mParentFolderId!!) { result ->
            if (result != null) {
                val folderName = result.fileAttributes?.name
                val createdBy = result.fileAttributes?.createdBy
                runOnUiThread {
                    binding.activityUploadPreviewUploadedByTv.text = folderName
                    binding.activityUploadCreatedByTv.visibility = View.VISIBLE
                    binding.activityUploadCreatedByTv.text =
                        getString(R.string.created_by_1, createdBy.toString())
                }
            } else {
                // On a null result the folder is dropped from the remembered last upload folder
                // before the UI resets.
                AppSnippet.removeItemIfLastUploadFolder(this@loadParentFolderDetails, mParentFolderId!!)
                runOnUiThread {
                    binding.activityUploadPreviewUploadedByTv.text = getString(R.string.wd_no_folder_selected)
                    binding.activityUploadCreatedByTv.visibility = View.GONE
                    chooseDifferentDestination()
                }
            }
        }
    }
}
