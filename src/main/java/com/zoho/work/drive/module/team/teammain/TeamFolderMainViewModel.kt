/*
 * Holds the workspace shown on the team folder screen in LiveData and keeps it current. It shows
 * the locally stored copy first and then refreshes it through the repository. Rename and update
 * extras patch the held workspace in place. Folder, document and leave actions go to the
 * repository only when online. Otherwise a string resource is posted to showMessage. Results of
 * those repository calls reach observers through repoResult rather than through workspace.
 */
package com.zoho.work.drive.module.team.teammain

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.workdrive.webservice.data.model.FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class TeamFolderMainViewModel(private val teamMainRepository: TeamFolderMainRepository, arguments: Bundle?) : BaseViewModel() {

    private val _workspace = MutableLiveData<Workspace?>()
    val workspace: LiveData<Workspace?> = _workspace
    /**
     * Set only from the constructor arguments. When null, fetchWorkSpace falls back to the
     * preferred workspace ID stored in preferences.
     */
    private var mWorkspaceId: String? = null
    /**
     * Exposes the repository's flow as it is, with no mapping by this view model.
     */
    val repoResult: Flow<TeamFolderMainApiResult> = teamMainRepository.repositoryResult

    init {
        // Runs once per view model, before any fetch or action can reach the repository.
        teamMainRepository.init()
        if (arguments != null && arguments.containsKey("workspaceId")) {
            mWorkspaceId = arguments.getString("workspaceId") as String
        }
    }

    /**
     * Runs on Dispatchers.IO, so every update uses postValue. For example, with isForce true and
     * online, the database read is skipped and only the network result is posted. With isForce
     * true but offline, the cached copy is still read and posted.
     */
    fun fetchWorkSpace(isForce: Boolean = false) {
        Logger.print("fetchWorkSpace() called with: isForce = $isForce", javaClass.simpleName)
        viewModelScope.launch(Dispatchers.IO) {
            val currentWorkSpaceId = mWorkspaceId ?: ZDocsPreference.instance.preferredWorkSpaceID
            if (currentWorkSpaceId == null) {
                // With no workspace ID from either source, observers receive null and no lookup is
                // made.
                _workspace.postValue(null)
                return@launch
            }

            //get team folder from db
            val dbWorkspace = if (isForce && NetworkUtil.isOnline()) {
                null
            } else {
                WorkSpaceLoader.getWorkspaceObject(
                    "workspace_id = ?", arrayOf(currentWorkSpaceId)
                )
            }

            // Posts the cached copy early so the screen has data before the network call returns.
            dbWorkspace?.let { _workspace.postValue(it) }

            if (!NetworkUtil.isOnline()) {
                //show data from db if net not available
                _workspace.postValue(dbWorkspace)
                showMessage.postValue(R.string.no_internet_connection)
                return@launch
            }

            // Connectivity is checked again when the result arrives. A result that comes back
            // after the device went offline is dropped.
            teamMainRepository.fetchWorkSpace(currentWorkSpaceId) {
                //post only while online
                if (NetworkUtil.isOnline())
                    _workspace.postValue(it)
            }

        }
    }

    fun createNewFolder(folderName: String, currentFolderId: String) {
        val fileInfo = FileInfo()
        // The folder name is trimmed before the FileInfo is built.
        fileInfo.create(folderName.trim(), currentFolderId)

        if (NetworkUtil.isOnline()) {
            teamMainRepository.createNewFolder(fileInfo)
        } else {
            showMessage.postValue(R.string.check_internet_connection)
        }
    }
    fun updateWorkspaceName(extras: Bundle?) {
        if (extras == null)
            return
        // Reads the last value set on the main thread. A postValue still pending from
        // fetchWorkSpace is not seen here, and with no value the call does nothing.
        val workspace = _workspace.value ?: return

        if (extras.containsKey("workspaceId")) {
            //update workspace name with new one
            val workspaceId = extras.getString("workspaceId")
            // The name changes only when the extras carry the current workspace's ID and a
            // "rename" key. The same Workspace object is changed in place and then reposted so
            // observers are notified.
            if (workspaceId == workspace.workspaceId && extras.containsKey("rename")){
                val updatedWorkspaceName = extras.getString("rename")
                workspace.name = updatedWorkspaceName
                Logger.print("updateWorkspaceName() called for workspace $workspaceId with name $updatedWorkspaceName", javaClass.simpleName)
                _workspace.postValue(workspace)
            }
        }
    }

    fun updateWorkspace(extras: Bundle?) {
        if (extras == null)
            return
        // With no workspace loaded yet, the incoming update is ignored.
        val workspace = _workspace.value ?: return

        if (extras.containsKey("workspace")) {
            //update workspace with new one
            val updatedWorkspace = extras.getSerializable("workspace") as Workspace?
            Logger.print("updateWorkspace() called for workspace ${updatedWorkspace?.workspaceId}", javaClass.simpleName)
            // An update for a different workspace is dropped. A matching one replaces the held
            // object entirely.
            if (updatedWorkspace?.workspaceId == workspace.workspaceId) {

                //remove offline files if download disabled
                if(updatedWorkspace != null && !updatedWorkspace.capabilities.canDownloadFiles){
                    // When the new capabilities forbid downloads, offline copies for this
                    // workspace are removed before the new object is posted.
                    teamMainRepository.removeOfflineFilesWithWorkSpaceId(workspace.workspaceId)
                }

                _workspace.postValue(updatedWorkspace)
            }
        }
    }

    fun doLeaveTeamFolder(workspaceObject: Workspace) {
        if (NetworkUtil.isOnline())
            teamMainRepository.doLeaveTeamFolder(workspaceObject)
        else
            showMessage.postValue(R.string.no_internet_connection)

    }

    fun createDocument(createdFileName: String, uploadParentId: String, documentType: Int) {
        if (NetworkUtil.isOnline()){
            // Loading is turned on here, but this class never turns it off.
            isLoading.postValue(true)
            teamMainRepository.createDocument(createdFileName,uploadParentId,documentType)
        }
        else
            showMessage.postValue(R.string.no_internet_connection)
    }
}
