/*
 * A callback contract through which the file list reports clicks, selection, counts and the state
 * of the upload fab to its host.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.workdrive.webservice.data.model.FileInfo

interface FileListFragmentListener {
    /**
     * Triggered when the FileListFragment need to enable/disable the fab button
     *
     * @param canEnable
     */
    fun enableOrDisableFab(canEnable: Boolean)
    fun onItemClick(file: FileInfo)
    fun onNoFolderAccess()
    fun onPreviewFileClick(resourceId: String)
    /**
     * onLoadStates calls this with the adapter's item count after every load-state emission,
     * including 0.
     */
    fun fileCount(count: Int)
    fun onEnclosingFolderClick(file: FileInfo)
    fun onMultipleFileSelected(selectedCount: Int, selectedFiles: List<FileInfo>)
    fun onMenuChanged()
    fun onTeamFolderPinnedStateChanged(workspace: Workspace)
}
