/*
 * Backs the copy/move destination picker. It reads the parent id, action type, file list and file
 * type from the bundle, and on every resume decides which destination sections are shown: private
 * space, current team folder, team folder list and org folder list. Team and org folders are
 * loaded from the repository into StateFlows, and a chosen destination is reported through
 * navigateAction, which the host must assign. The setters of currentTeam and currentTeamFolder
 * keep currentTeamName and role in step. The visibility rules read fileActionType and role, so the
 * workspace lookup in fetchFolders has to run before those checks.
 */
package com.zoho.work.drive.module.copymove

import android.os.Bundle
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.User
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.database.loaders.TeamLoader
import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.model.PrivateSpaceObjectModel
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.getCurrentUser
import com.zoho.workdrive.webservice.data.model.FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CopyMoveDestinationViewModel(bundle: Bundle, private val repository: CopyMoveRepository) :
    BaseViewModel(), LifecycleObserver {

    // [Internal State] Data internals
    var currentTeam: Team? = null
        /**
         * Sets the observable name before storing the team, so the next handleTeamSwitchVisibility
         * sees the new name; a null team gives "".
         */
        private set(value) {
            currentTeamName.set(value?.name ?: "")
            field = value
        }
    private var currentTeamFolder: Workspace? = null
        set(value) {
            // Clearing the workspace leaves role at its previous value instead of resetting it.
            role = value?.getRoleId() ?: role
            field = value
        }
    var currentUser: User? = null
        private set
    val currentTeamName = ObservableField("")
    var fileActionType: Int = 1  // Overwritten from the bundle
        private set
    private var parentId: String = ""
    private val fileList = mutableListOf<FileInfo>()
    private var fileType: String = ""

    /**
     * Stays -1 until a workspace is assigned, so isOriginalFilesFromOrganizerRoleFolder is false
     * before any folder lookup.
     */
    var role: Int = -1
        private set

    // [Permission-Based UI Flags]

    val isFamilyPlan = ObservableBoolean(repository.isFamilyPlan())
    val isTeamSelectionVisible = ObservableBoolean(false)
    val isCurrentTeamFolderVisible = ObservableBoolean(false)
    val isCurrentOrgFolderVisible = ObservableBoolean(false)
    val isPrivateFolderVisible = ObservableBoolean(true)
    val isTeamFolderListVisible = ObservableBoolean(false)
    val isTeamFolderVisible = ObservableBoolean(false)
    val isOrgFolderListVisible = ObservableBoolean(false)
    val isOrgFolderVisible = ObservableBoolean(false)


    // [Lists of org and team folders]
    private val _orgFolders = MutableStateFlow<List<Workspace>>(emptyList())
    val orgFolders: StateFlow<List<Workspace>> = _orgFolders
    private val _teamFolders = MutableStateFlow<List<Workspace>>(emptyList())
    val teamFolders: StateFlow<List<Workspace>> = _teamFolders

    /**
     * The default does nothing; the first argument is either a Workspace or a
     * PrivateSpaceObjectModel, the second is the file type tag.
     */
    var navigateAction: (Any?, String) -> Unit = { _, _ -> }

    init {
        // Extract arguments from the bundle
        parentId = bundle.getString("docs_parent_id", "")
        // Falls back to 1222 when the key is absent, so the field initializer of 1 never survives
        // construction.
        fileActionType = bundle.getInt("wd_file_action_type", 1222)
        // Only FileInfo elements are kept; a missing key or a non-list value leaves fileList
        // empty.
        bundle.get("docs_file_list").let { fileListObject ->
            if (fileListObject is List<*>) {
                fileListObject.forEach {
                    if (it is FileInfo) fileList.add(it)
                }
            }
        }

        fileType = bundle.getString("fileType", "")

        // Fallback: Use file's metadata if parentId is empty
        if (parentId.isEmpty()) {
            // For example, with no parent id and a first file whose libraryId is "L1", parentId
            // becomes "L1"; with an empty list it stays "".
            parentId = fileList.firstOrNull()?.fileAttributes?.libraryId ?: ""
        }
        // currentTeamName is still "" at this point, so this always starts the team selector
        // hidden.
        handleTeamSwitchVisibility()
    }

    fun getOrganizationType(): Int{
        return repository.getOrganizationType()
    }

    private fun handleTeamSwitchVisibility() {
        // For example, a team edition with action type 1221 hides the selector even with a team
        // name. A named team outside personal and team editions shows it.
        val isVisible = !currentTeamName.get().isNullOrEmpty()
                && !repository.isPersonalEdition()
                && (!repository.isTeamEdition() || (fileActionType != 1221 && fileActionType != 1222))
        isTeamSelectionVisible.set(isVisible)
    }

    fun isOriginalFilesFromOrganizerRoleFolder(): Boolean{
        // When true, fetchFolders skips the team and org lists and opens the current folder
        // directly.
        return (fileActionType == 1221)
                && (ZTeamDriveSDKConstants.WorkspaceRoles.ORGANIZER.getRoleId() == role)
    }

    /**
     * Runs on each resume, collapsing both lists first so the screen reopens with no list
     * expanded.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun fetchFolders() {
        log("fetchFolders() called")
        isTeamFolderListVisible.set(false)
        isOrgFolderListVisible.set(false)
        if (!NetworkUtil.isOnline()) {
            Toasty.show(R.string.no_internet_connection)
            return
        }
        // Both this return and the offline return come before fetchCurrentUser, so currentUser is
        // not requested in those cases.
        if (repository.isPersonalEdition()) return
        isLoading.postValue(true)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Only team-folder files look up their workspace here; otherwise currentTeamFolder
                // keeps whatever an earlier team-folder fetch matched, or null.
                if (fileType == "teamFolderFiles") {
                    repository.getWorkSpace(parentId)?.let { workSpace ->
                        currentTeamFolder = workSpace
                    }
                }
                isCurrentOrgFolderVisible.set(currentTeamFolder?.getIsOrgTeamFolder() ?: false)
                isCurrentTeamFolderVisible.set(currentTeamFolder != null)
                (currentTeam ?: TeamLoader.getPreferredTeam())?.let { team -> loadTeam(team) }

                // Org folders are fetched only for enterprise editions and when the organizer
                // shortcut is not taken.
                if (repository.isEnterpriseEdition()
                    && !isOriginalFilesFromOrganizerRoleFolder()){
                    fetchOrgFolders()
                }
                if (isOriginalFilesFromOrganizerRoleFolder()){
                    isCurrentTeamFolderVisible.set(true)
                    isPrivateFolderVisible.set(false)
                    isTeamFolderListVisible.set(false)
                    isOrgFolderListVisible.set(false)
                    // navigateAction is invoked on the main thread, not on the IO dispatcher.
                    withContext(Dispatchers.Main) { currentTeamFolder() }
                }
            }
            // The team and org fetches run in their own coroutines, so this may post false before
            // their lists arrive; each posts false again on emission.
            isLoading.postValue(false)
        }
        // Starts right after the launch, without waiting for the folder loading.
        fetchCurrentUser()
    }

    /**
     * Called when a team is selected.
     */
    fun loadTeam(team: Team) {
        log("loadTeam() called with: team = $team")
        // On later resumes fetchFolders passes the already current team, so this returns early and
        // team folders are not refetched.
        if (currentTeam?.getId() == team.getId()) return
        currentTeam = team
        // Clears the previous team's folders before the new fetch emits.
        _teamFolders.value = emptyList()
        // The team name is now set, so the selector may become visible.
        handleTeamSwitchVisibility()

        if (!isOriginalFilesFromOrganizerRoleFolder()) {
            fetchTeamFolders(team.getId())
        }
    }

    /**
     * Fetches team folders for the specified team.
     */
    private fun fetchTeamFolders(teamId: String = repository.getPreferredTeamId()) {
        log("fetchTeamFolders() called with: teamId = $teamId")
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                isLoading.postValue(true)

                // Each emission replaces the list. The current folder is swapped for the entry
                // whose workspace id equals parentId, or kept if none matches; its setter then
                // updates role.
                repository.getTeamFolders(teamId,fileActionType).collect {
                    _teamFolders.value = it
                    // Sync current folder object with latest fetched info
                    currentTeamFolder = it.find { it.getWorkspaceId() == parentId } ?: currentTeamFolder
                    isCurrentOrgFolderVisible.set(currentTeamFolder?.getIsOrgTeamFolder() ?: false)
                    isCurrentTeamFolderVisible.set(currentTeamFolder != null)
                    isLoading.postValue(false)
                }
            }
        }
    }

    private fun fetchOrgFolders() {
        log("fetchOrgFolders() called")
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Org folder emissions do not touch currentTeamFolder or role.
                repository.getOrgFolders().collect {
                    _orgFolders.value = it
                    isLoading.postValue(false)
                }
            }
        }
    }

    // [UI event handlers]
    fun currentTeamFolder() {
        // Hides the current-folder entry when there is no workspace and navigates only when one
        // exists.
        isLoading.postValue(false)
        isCurrentTeamFolderVisible.set((currentTeamFolder != null))
        currentTeamFolder?.let {
            navigateAction.invoke(it, fileType)
        }
    }
    /**
     * Passes a private-space model built from the preference's private space id, tagged
     * "privateFiles".
     */
    fun myFolder(view:View) {
        navigateAction.invoke(
            PrivateSpaceObjectModel(view.resources.getString(R.string.my_folders), ZDocsPreference.instance.getPrivateSpaceID(),
            R.drawable.new_ic_my_folder,45,
            R.color.bottom_sheet_images ),
            "privateFiles"
        )
    }
    fun sharedWithMe(view:View) {
        navigateAction.invoke(
            PrivateSpaceObjectModel(
                view.resources.getString(R.string.shared_with_me), ZDocsPreference.instance.getPrivateSpaceID(),
                R.drawable.new_ic_shared_with_me, 46,
                R.color.bottom_sheet_images
            ),
            "sharedWithMeFiles"
        )
    }
    fun teamFolder() {
        // Toggles the team list and always collapses the org list, so at most one list is
        // expanded.
        isTeamFolderListVisible.set(!isTeamFolderListVisible.get())
        isOrgFolderListVisible.set(false)
    }
    fun orgFolder() {
        isTeamFolderListVisible.set(false)
        isOrgFolderListVisible.set(!isOrgFolderListVisible.get())
    }

    /**
     * Wraps the callback in a suspend call; a null user resolves to false.
     */
    suspend fun isMyFolderUploadLimitReached(): Boolean {
        return suspendCoroutine { continuation ->
            UserLoader().getCurrentUser {
                if (it != null) {
                    continuation.resume(UserLoader.isUploadLimitReached(it))
                }else
                    continuation.resume(false)
            }
        }
    }

    /**
     * currentUser is assigned only when the callback returns and may be set to null.
     */
    fun fetchCurrentUser() {
        repository.getCurrentUser { user ->
            log("getCurrentUser() called:${user?.allowedMyspaceStorage}",3)
            currentUser = user
        }
    }


    /**
     * Priority defaults to 1; fetchCurrentUser logs at 3.
     */
    private fun log(message: String, priority: Int = 1) {
        Logger.print("----Check CopyMoveDestinationViewModel => $message", this.javaClass.simpleName,priority)
    }
}
