/*
 * Keeps the state for a team-folder file list: init reads the optional "fileType" and
 * "workspaceId" bundle entries, and loadPreferredWorkspace resolves the current workspace into
 * LiveData. The workspace id comes from the bundle, else from preferences. That id is looked up in
 * the local database first, and the repository fetches it only on a miss; with no id at all, the
 * first available workspace of the preferred team is posted. The mark-as-read calls check
 * connectivity first, and their results arrive through repoResult, which is the repository's own
 * flow.
 */
package com.zoho.work.drive.module.team.teamlist

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.module.files.ApiResult
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.workdrive.webservice.data.model.FileInfo
import kotlinx.coroutines.flow.SharedFlow

class TeamFolderListViewModel(
    private val teamFolderListRepository: TeamFolderListRepository,
    mBundle: Bundle?
) : BaseViewModel() {
	val repoResult: SharedFlow<ApiResult> = teamFolderListRepository.repositoryResult
	/**
	 * Stays "teamFolderFiles" unless the bundle contains a "fileType" key.
	 */
	private var mFileType: String = "teamFolderFiles"
	private val _workspace: MutableLiveData<Workspace> = MutableLiveData<Workspace>()
	val workspace: LiveData<Workspace> = _workspace
	private var mWorkspaceId: String? = null

	init {
		if (mBundle != null && mBundle.containsKey("fileType")) {
			mFileType = mBundle.getString("fileType") as String
		}
		if (mBundle != null && mBundle.containsKey("workspaceId")) {
			mWorkspaceId = mBundle.getString("workspaceId") as String
		}
	}

	fun loadPreferredWorkspace() {
		val workspaceId = mWorkspaceId ?: ZDocsPreference.instance.preferredWorkSpaceID
		if (workspaceId != null) {
			// Serves a cached row when there is one, so the repository fetch below runs only on a
			// local miss.
			val workspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", arrayOf(workspaceId))
			if (workspaceObject != null) {
				_workspace.postValue(workspaceObject)
				return
			}
			// The callback uses postValue, so it can deliver the fetched workspace from any
			// thread.
			teamFolderListRepository.fetchTeamFolderObject(workspaceId, fun(workspace: Workspace) {
				_workspace.postValue(workspace)
			})
			return
		}
		val firstAvailableWorkspace = WorkSpaceLoader.getFirstAvailableWorkspace(
			ZDocsPreference.instance.preferredTeamID
		)
		_workspace.postValue(firstAvailableWorkspace)
	}

	fun canShowMarkAllAsUnread() : Int{
		// Parses the string unread count; for example "5" gives 5, while a non-numeric value, a
		// null count or a workspace not yet loaded gives 0.
		return _workspace.value?.unreadCount?.toIntOrNull() ?: 0
	}

	fun getFileType() : String {
		return mFileType
	}

    fun markAsRead(selectedFiles: List<FileInfo>) {
		// When offline, only the message is posted; isLoading is left untouched and the repository
		// is not called.
		if(NetworkUtil.isOnline()){
			isLoading.postValue(true)
			teamFolderListRepository.markAsRead(selectedFiles.toMutableList())
		} else {
			showMessage.postValue(R.string.check_internet_connection)
		}
    }

    fun markAllAsRead() {
		if(NetworkUtil.isOnline()){
			isLoading.postValue(true)
			// Uses the bundle's workspaceId when present, else the preferred workspace id from preferences.
			teamFolderListRepository.markAllAsRead(mWorkspaceId ?: ZDocsPreference.instance.preferredWorkSpaceID)
		} else {
			showMessage.postValue(R.string.check_internet_connection)
		}
    }
}
