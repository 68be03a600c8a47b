/*
 * Holds the navigation state of a file list screen: a parent object (workspace, private space,
 * user, organization or file info), a breadcrumb trail and the current folder id. The constructor
 * seeds the trail from the launch bundle in one of two ways. It uses the passed breadcrumbs with
 * the opened file, or else the saved last-viewed trail, which it discards when that trail belongs
 * to another parent. Navigation methods rewrite the trail through postValue, so a read of its
 * value straight after may still return the old list. Team folder queries read the parent only
 * when it is a Workspace, and join and permission requests go to the repository, whose results
 * arrive on repoResult.
 */
package com.zoho.work.drive.module.files.filemain

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.teamdrive.sdk.model.ParentId
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.teamdrive.sdk.model.User
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.database.loaders.PermissionsLoader
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader
import com.zoho.work.drive.model.PrivateSpaceObjectModel
import com.zoho.work.drive.module.files.ApiResult
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.workdrive.webservice.data.model.FileInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FileListMainViewModel(
    private val fileRepository: FileListMainRepository,
    bundle: Bundle? = Bundle()
) : BaseViewModel() {
    /**
     * Starts as a bare Any, so until a bundle key replaces it every type check fails and the
     * getters fall back to an empty string or false.
     */
    private var mParentObject: Any? = Any()
    private val _currentFileId = MutableLiveData<String>()
    val currentFileId: LiveData<String> = _currentFileId
    private val _breadCrumbLiveData = MutableLiveData<List<ParentId>>()
    val breadCrumbLiveData: LiveData<List<ParentId>> = _breadCrumbLiveData

    private val _canJoinTeamFolderLiveData = MutableLiveData<Boolean>()
    val canJoinTeamFolderLiveData: LiveData<Boolean> = _canJoinTeamFolderLiveData
    val repoResult: SharedFlow<ApiResult> = fileRepository.repositoryResult
    var fileActionType = 1
        private set
    var mFileType = ""

    init {
        fileActionType = bundle?.getInt(
            "wd_file_action_type",
            1
        ) ?: 1
        mFileType = bundle?.getString("fileType") ?: ""
        // The passed trail is used only when a Files object is also present under "files_object";
        // any other object type leaves the trail unset.
        if (bundle?.containsKey("bread_crumbs_list") == true)
            ((bundle.getSerializable("bread_crumbs_list") as? List<*>) ?: emptyList<Any>())
                .filterIsInstance<BreadCrumbs>().let { list ->
                    if (bundle.containsKey("files_object")) {
                        val obj = bundle.getSerializable("files_object")
                        if (obj is Files) {
                            // && binds tighter than ||, so this reads as: the list is non-empty
                            // and (the file is not directly under the private space root, or the
                            // type is not "privateFiles"). A file directly in the private space
                            // root falls through and, if it is a folder, becomes the only trail
                            // entry.
                            if (list.isNotEmpty() && (mFileType == "privateFiles" &&
                                        obj.parentId != ZDocsPreference.instance.privateSpaceID || mFileType != "privateFiles"
                                        )
                            )
                                parseBreadCrumbs(list, obj)
                            else if (obj.isFolder == true) {
                                val fileInfo = FilesLoader.convertFileInfoObject(obj)
                                // The trail is still empty at this point, so the folder becomes
                                // its only entry.
                                updateBreadCrumb(fileInfo)
                            }
                        }
                    }
                }
        if (bundle?.containsKey("parentFile") == true) {
            mParentObject = bundle.get("parentFile")
            // The model is swapped for the loaded PrivateSpace, so the later checks in this block
            // and in the getters see a PrivateSpace.
            if (mParentObject is PrivateSpaceObjectModel)
                mParentObject = PrivateSpaceLoader.getPrivateSpace()
            else if(mParentObject is Workspace){
                // Posts true only for a non-member whose capabilities allow joining; otherwise the
                // LiveData keeps no value at all.
                if (!(mParentObject as Workspace).isPartof){
                    val canJoin=(mParentObject as Workspace).capabilities.canJoin
                    if(canJoin)
                         _canJoinTeamFolderLiveData.postValue(true)
                }
            }
            val array = ZDocsPreference.instance.lastViewedFolderPref
            // The saved trail is restored only when no trail was passed in and the screen is not
            // "teamFolderUnreadFiles".
            if (!bundle.containsKey("bread_crumbs_list") &&
                mFileType != "teamFolderUnreadFiles"
            )
                array?.let { list ->
                    if (list.isNotEmpty()) {
                        when (mParentObject) {
                            is Workspace ->
                                if ((mParentObject as Workspace).workspaceId == list.last()?.baseParentId) {
                                    _breadCrumbLiveData.postValue(list)
                                    _currentFileId.postValue(list.last()?.resourceId)
                                } else {
                                    ZDocsPreference.instance.saveLastViewedFolderPref(ArrayList<ParentId?>())
                                    ZDocsPreference.instance
                                        .saveLastViewedFolderPrefLoadedSuccess(false)
                                }

                            is PrivateSpace ->
                                if ((mParentObject as PrivateSpace).privatespaceId == list.last()?.baseParentId) {
                                    _breadCrumbLiveData.postValue(list)
                                    _currentFileId.postValue(list.last()?.resourceId)
                                } else {
                                    // For a private space a trail whose first entry has no
                                    // baseParentId is still restored, even though the last entry
                                    // did not match.
                                    if (list.first().baseParentId == null) {
                                        _breadCrumbLiveData.postValue(list)
                                        _currentFileId.postValue(list.last()?.resourceId)
                                    } else {
                                        ZDocsPreference.instance
                                            .saveLastViewedFolderPref(ArrayList<ParentId?>())
                                        ZDocsPreference.instance
                                            .saveLastViewedFolderPrefLoadedSuccess(false)
                                    }
                                }

                            is User ->
                                if ((mParentObject as User).id == list.last()?.baseParentId) {
                                    _breadCrumbLiveData.postValue(list)
                                    _currentFileId.postValue(list.last()?.resourceId)
                                } else {
                                    ZDocsPreference.instance.saveLastViewedFolderPref(ArrayList<ParentId?>())
                                    ZDocsPreference.instance
                                        .saveLastViewedFolderPrefLoadedSuccess(false)
                                }

                            is Organization ->
                                if ((mParentObject as Organization).id == list.last()?.baseParentId) {
                                    _breadCrumbLiveData.postValue(list)
                                    _currentFileId.postValue(list.last()?.resourceId)
                                } else {
                                    ZDocsPreference.instance.saveLastViewedFolderPref(ArrayList<ParentId?>())
                                    ZDocsPreference.instance
                                        .saveLastViewedFolderPrefLoadedSuccess(false)
                                }

                            else -> {
                                // Any other parent type restores the saved trail without an
                                // ownership check.
                                _breadCrumbLiveData.postValue(list)
                                _currentFileId.postValue(list.last()?.resourceId)
                            }
                        }
                    }
                }
        } else if (bundle?.containsKey("file") == true)
            // "file" is read only when no "parentFile" is present; this parent is what getParentId
            // reads through its FileInfo branch.
            mParentObject = bundle.getParcelable<FileInfo>("file")
    }

    /**
     * Prefers the trail's last entry. With an empty trail it falls back to the root id of a
     * workspace or private space, else "". It reads the current value, so a trail posted but not
     * yet delivered is not seen.
     */
    fun getCurrentFolderId(): String {
        val list = _breadCrumbLiveData.value ?: emptyList()
        return if (list.isNotEmpty())
            list.last().resourceId
        else when (mParentObject) {
            is PrivateSpace -> (mParentObject as PrivateSpace).privatespaceId
            is Workspace -> (mParentObject as Workspace).workspaceId
            else -> ""
        }

    }

    fun getParentObject(): Any? = mParentObject

    /**
     * Unlike getCurrentFolderId this ignores the trail and returns the root id of the parent
     * itself.
     */
    fun getParentId(): String {
        return when (mParentObject) {
            is Workspace -> (mParentObject as Workspace).workspaceId
            is PrivateSpace -> (mParentObject as PrivateSpace).privatespaceId
            is FileInfo -> (mParentObject as FileInfo).resourceId
            else -> ""
        }
    }

    /**
     * The Boolean tells the caller whether the target was already the last entry, in which case
     * the trail is left unchanged.
     */
    fun onPopBackStack(resourceId: String, callBack: (String?,Int,Boolean) -> Unit) {
        _breadCrumbLiveData.value?.let { list ->
            if (list.isNotEmpty()) {
                if (list.lastOrNull()?.resourceId == resourceId) {
                    callBack.invoke(resourceId,list.size,true)
                    return
                }
                var index = -1
                // The loop does not stop at the first match, so with duplicate ids the last
                // occurrence sets the cut point.
                for ((position, parentId) in list.withIndex()) {
                    if (parentId.resourceId == resourceId) {
                        index = position
                    }
                }
                // Example: with trail [A, B, C] and target A, index is 0 and the trail becomes
                // [A]. If the target is absent, index stays -1 and the trail becomes empty.
                val filteredList = list.subList(0, index + 1)
                _breadCrumbLiveData.postValue(filteredList)
                // let runs on a null id as well, so an emptied trail still invokes the callback,
                // with null and a size of 0.
                filteredList.lastOrNull()?.resourceId.let { callBack.invoke(it,filteredList.size,false) }
            }
        }
    }

    /**
     * Appends the folder to the end of the current trail value; a trail posted but not yet
     * delivered is not included in that base.
     */
    fun updateBreadCrumb(file:FileInfo){
        val resourceId= file.resourceId
        val tempList=(_breadCrumbLiveData.value ?: listOf()).toMutableList()
        val parentId=ParentId().apply {
            this.resourceId=resourceId
            // The "folder" type matches the filter in parseBreadCrumbs, so entries added here pass
            // that filter.
            this.resType="folder"
            this.name=file.fileAttributes?.name
            // baseParentId is what the constructor compares with the parent's id when it restores
            // a saved trail.
            this.baseParentId=file.fileAttributes?.libraryId
        }
        val tempPostList=ArrayList<ParentId>()
        tempPostList.addAll(tempList)
        tempPostList.add(parentId)
        _breadCrumbLiveData.postValue(tempPostList)
    }

    /**
     * last() throws NoSuchElementException on an empty trail, so callers must only use this while
     * the trail has entries.
     */
    fun onGetLastId(): ParentId {
        val tempList=_breadCrumbLiveData.value ?: arrayListOf()
        return tempList.last()
    }

    /**
     * Clears the trail and returns the id of its former first entry, or "" when it was already
     * empty.
     */
    fun onHomeClick(): String{
        val tempList=_breadCrumbLiveData.value ?: arrayListOf()
        _breadCrumbLiveData.postValue(arrayListOf())
        return tempList.firstOrNull()?.resourceId?:""
    }

    /**
     * Keeps only the entries before the given one and returns the new last entry: for [A, B, C]
     * and B it posts [A] and returns A. The trail must be non-null and must contain the entry by
     * equals, or the cast or subList throws.
     */
    fun onBackPressed(resourceId:ParentId): ParentId? {
        val breadCrumbList= _breadCrumbLiveData.value as MutableList<ParentId>
        val indexPosition=breadCrumbList.indexOf(resourceId)
        val breadList= breadCrumbList.subList(0, indexPosition)
        _breadCrumbLiveData.postValue(breadList)
        return breadList.lastOrNull()
    }

    /** Builds the bread crumb trail from the folders of the first bread crumb entry. */
    private fun parseBreadCrumbs(breadCrumbs: List<BreadCrumbs>, file: Files) {
        // Only folder entries of the first BreadCrumbs object are kept; a missing first object
        // gives an empty trail.
        val parentList = ArrayList<ParentId>().apply {
            addAll(breadCrumbs.firstOrNull()?.parentId?.filter {
                it.resType == "folder"
            } ?: emptyList())
        }
        // When the trail already ends at the opened folder it is used as it is.
        if (parentList.isNotEmpty() && file.isFolder && parentList.last().resourceId == file.resourceId) {
            _currentFileId.postValue(file.resourceId)
            _breadCrumbLiveData.postValue(parentList)
        } else {
            if (file.isFolder) {
                val obj = ParentId().apply {
                    resourceId = file.resourceId
                    resType = "folder"
                    name = file.name
                }
                parentList.add(obj)
                _currentFileId.postValue(file.resourceId)
            } else if (parentList.isNotEmpty())
                _currentFileId.postValue(file.parentId)
            _breadCrumbLiveData.postValue(parentList)
        }
    }

    /**
     * True only for the three user-based list types named here.
     */
    fun isUserBasedFiles(): Boolean =
        (mFileType == "favouriteFiles" ||
                mFileType == "labelFiles" ||
                mFileType == "recentFiles")

    fun isOrgFolder(): Boolean {
        return if (mParentObject is Workspace) (mParentObject as Workspace).isOrgTeamFolder else false
    }

    fun markFileAsRead(file: FileInfo) {
        fileRepository.markFileAsRead(file)
    }

    /**
     * Counts the same user-based list types as private space, as well as a PrivateSpace parent.
     */
    fun isPrivateSpace(): Boolean {
        return (
                (
                        mFileType == "favouriteFiles" ||
                                mFileType == "labelFiles" ||
                                mFileType == "recentFiles"
                        ) ||
                        mParentObject is PrivateSpace
                )
    }

    fun setParentObject(any: Any?, fileType: String) {
        mParentObject = any
        mFileType = fileType
        // Switching the parent clears the trail; the returned first id is not used here.
        onHomeClick()
    }

    fun updateIfWorkSpace(workspace: Workspace) {
        // The workspace is replaced only when the parent is already a Workspace, so other parent
        // types stay unchanged.
        if (mParentObject is Workspace)
            mParentObject = workspace
    }

    fun isPinTeamFolder():Boolean{
        val teamFolder: Workspace = mParentObject as? Workspace ?: return false
        return teamFolder.isPinned
    }
    /**
     * Pinning needs both the pin capability and membership in the team folder.
     */
    fun canPinTeamFolder(): Boolean {
        val teamFolder: Workspace = mParentObject as? Workspace ?: return false
        if (teamFolder.capabilities.canPin) {
            return teamFolder.isPartof == true
        }
        return false
    }
    fun canLeaveTeamFolder():Boolean{
        val teamFolder: Workspace = mParentObject as? Workspace ?: return false
        return teamFolder.capabilities.canLeave
    }
    val isPartOfTeamFolder: Boolean
        get() {
            val teamFolder: Workspace = mParentObject as? Workspace ?: return false
            return teamFolder.isPartof == true
        }

    /**
     * Falls back to the generic team folder string for any non-Workspace parent.
     */
    fun getWorkspaceName(): String {
        return if(mParentObject is Workspace)
            (mParentObject as Workspace).name
        else
            getString(R.string.team_folder)
    }

    fun getLicenseType(): Int {
        return ZDocsUserPreference.instance.licencePlanType
    }

    /**
     * The parent must be a Workspace, or the cast throws. It sends a workspace body with only
     * isPartof set, addressed by the current workspace id. The loading flag is raised here, and
     * the outcome arrives on repoResult. When offline, only a message is posted.
     */
    fun joinTeamFolder(){
        if(NetworkUtil.isOnline()) {
            isLoading.postValue(true)
            val teamFolder = Workspace()
            teamFolder.isPartof = true
            fileRepository.doJoinTeamFolder(teamFolder,(mParentObject as Workspace).workspaceId)
        }else{
            showMessage.postValue(R.string.check_internet_connection)
        }
    }

    /**
     * Does nothing unless the parent is a Workspace. On the IO dispatcher, it requests the
     * permissions only when none are stored for the workspace id and no paging record exists for
     * that id, type "workspace" and 28.
     */
    fun getPermissionList() {
        val parentObject = getParentObject()
        if (parentObject is Workspace) {
            viewModelScope.launch(Dispatchers.IO) {
                val workSpace = parentObject
                val isPermissionExist =
                    PermissionsLoader.getPermissionsCount("permission_docs_id = ?", arrayOf(workSpace.workspaceId)) > 0
                if (!isPermissionExist && !APIFetchLoader.isPagingIDExists(
                        workSpace.workspaceId,
                        "workspace",
                        28
                    )
                ) {
                    fileRepository.getTeamFolderPermissions(workSpace)
                }
            }
        }
    }
}
