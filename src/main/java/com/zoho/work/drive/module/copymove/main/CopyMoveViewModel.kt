/*
 * Runs a copy or move screen. It reads the files to act on, their starting parent and the action
 * type from the launching Bundle, tracks the destination the user picks, and sends move or copy
 * requests through CopyMoveRepository. Results come back to apiResult, which updates the local
 * file and offline tables on the IO dispatcher, shows a count toast and calls backHandler. The UI
 * observes the Observable fields and parentObject. updateDestinationFolder must set a destination
 * before submit, because submit returns early while destinationParentId is empty.
 */
package com.zoho.work.drive.module.copymove.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.viewModelScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.database.loaders.LicenseLoader
import com.zoho.work.drive.database.loaders.OrganizationLoader
import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.filters.InputExcludeFilter
import com.zoho.work.drive.model.PrivateSpaceObjectModel
import com.zoho.work.drive.module.copymove.CopyMoveRepository
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.OfflineUtils
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.disableSelection
import com.zoho.work.drive.utils.getCurrentUser
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The bundle is read only inside init, so later changes to it have no effect on the view model.
 */
class CopyMoveViewModel(
    bundle: Bundle,
    private val repository: CopyMoveRepository
) : BaseViewModel() {

    /**
     * Filled once in init with only the FileInfo entries of "docs_file_list"; their resource ids
     * are what submit sends.
     */
    val actionFiles = arrayListOf<FileInfo>()
    /**
     * Resource ids of the folders among actionFiles, collected in init.
     */
    val foldersToSkip = arrayListOf<String>()
    // 1221 = move, 1222 = copy
    var fileActionType: Int = 1
        /**
         * init always replaces this with the bundle value (default 1222), so the initial 1 never
         * survives construction.
         */
        private set
    var myFolderObject: PrivateSpaceObjectModel? = null
    /**
     * Starts from the bundle, then updateParent overwrites it from the parent's type whenever the
     * parent object is non-null.
     */
    var fileType: String = ""
        private set
    /**
     * Set once from the "from" key, falling back to the bundle's fileType; updateParent never
     * changes it.
     */
    var originalFileType: String = ""
        private set
    /**
     * Last non-null object given to updateParent; checkFolderStorageLimit picks its storage source
     * from this object's type.
     */
    var currentRootFolder: Any? = null

    val toolbarTitle = ObservableField<String>("")
    var isNewFolderCreated = false
        private set
    /**
     * For a PrivateSpaceObjectModel parent, collectors first see the raw object and later the
     * repository's PrivateSpace.
     */
    private val _parentObject = MutableStateFlow<Any?>(null)
    val parentObject: StateFlow<Any?> = _parentObject

    var privateSpace: PrivateSpace? = null
        private set


    val selectedFileName = ObservableField<String>("")
    val selectedFilesCount = ObservableInt(0)
    val moveActionEnabled = ObservableBoolean(false)
    val isFabVisible = ObservableBoolean(false)
    /**
     * Starting parent of the files; submit and updateDestinationFolder compare against it so a
     * move into the same folder is blocked.
     */
    private var originalParentId = ""
    /**
     * Stays empty until updateDestinationFolder receives one of its recognised types.
     */
    var destinationParentId: String = ""
        private set
    var destinationParent: Any? = null

    private var role: Int = -1
    private var _currentTeamId = ""
    /**
     * When the bundle had no "teamId", every read asks the repository for the preferred team
     * again.
     */
    val currentTeamId: String
        get() = _currentTeamId.ifEmpty { repository.getPreferredTeamId() }

    /**
     * The host replaces this; the flags tell it whether a result happened, whether to refresh, and
     * whether the private space path was used.
     */
    var backHandler: (isResult: Boolean, isForRefresh: Boolean, isPrivateSpacePath: Boolean) -> Unit = { _, _, _ -> }
    var refreshList: () -> Unit = { println() }

    init {
        fileActionType = bundle.getInt("wd_file_action_type", 1222)

        val docsFileList = bundle.get("docs_file_list")
        when {
            docsFileList is List<*> -> {
                docsFileList.forEach {
                    if (it is FileInfo) {
                        actionFiles.add(it)
                    }
                }
                actionFiles.forEach {
                    if (it.fileAttributes?.isFolder == true) {
                        foldersToSkip.add(it.resourceId)
                    }
                    // When files come from several parents, only the last file's parent is kept.
                    originalParentId = it.fileAttributes?.parentId ?: ""
                }
            }
        }
        // An explicit "count" in the bundle wins over the number of FileInfo entries found.
        selectedFilesCount.set(bundle.getInt("count", actionFiles.size))
        fileType = bundle.getString("fileType", "")
        originalFileType = bundle.getString("from", fileType)
        role = bundle.getInt("role", -1)
        _currentTeamId = bundle.getString("teamId", "")
        // Team folder parents arrive as Serializable, all others as Parcelable; the wrong getter
        // would return null and updateParent would ignore it.
        updateParent(if (fileType == "teamFolderFiles") bundle.getSerializable("parentFile") else bundle.getParcelable<Parcelable>("parentFile"))
    }

    val organizationType: Int
        get() = repository.getOrganizationType()

    // region ViewClick
    @SuppressLint("CheckResult")
    fun submit() {
        log("submit() called: destination: $destinationParentId")
        hideKeyboard()
        // The connectivity check runs before any validation, so offline taps only toast and clear
        // loading.
        if (!NetworkUtil.isOnline()) {
            Toasty.show(R.string.no_internet_connection)
            isLoading.postValue(false)
            return
        }
        when (fileActionType) {
            1221, 1222 -> {
                if (destinationParentId.isEmpty()) {
                    moveActionEnabled.set(false)
                    return
                }
                // Copy into the same folder is allowed; only move is rejected and disabled.
                if (destinationParentId == originalParentId && fileActionType == 1221) {
                    moveActionEnabled.set(false)
                    return
                }
                // Stops a second request while one is in flight; isLoading is posted, so it is set
                // asynchronously.
                if (isLoading.value == true) return
                if (!moveActionEnabled.get()) return
                isLoading.postValue(true)
                viewModelScope.launch {
                    // Blank resource ids are dropped before the request.
                    val actionsFilesID = actionFiles.map { it.resourceId }.filter { it.isNotEmpty() }
                    when (fileActionType) {
                        1221 -> repository.moveFiles(destinationParentId, actionsFilesID, ::apiResult)
                        1222 -> repository.copyFiles(destinationParentId, actionsFilesID, ::apiResult)
                    }
                }
            }
            // These action types send no request and only hand control back with the private space
            // flag set.
            1223, 1225 -> backHandler(false, false, true)
        }
    }

    @SuppressLint("InflateParams")
    fun createFolder(view: View) {
        val dialogView = LayoutInflater.from(view.context).inflate(R.layout.dialog_layout, null)
        val folderName = dialogView.findViewById<AppCompatEditText>(R.id.dialog_edittext)
        // Names are capped at 100 characters, on top of the InputExcludeFilter rules.
        folderName.filters = arrayOf(InputExcludeFilter(), InputFilter.LengthFilter(100))

        // Under either MDM restriction, text selection is disabled so the name cannot be copied or
        // pasted.
        if (ZFCMPreference.instance.mdmRestrictCopy || ZFCMPreference.instance.mdmRestrictExternalPaste) {
            folderName.disableSelection()
        }

        val alertDialog = MaterialAlertDialogBuilder(view.context)
            .setTitle(R.string.create_new_folder)
            .setView(dialogView)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                view.hideKeyboard()
                dialog.cancel()
            }
            .setPositiveButton(R.string.ok) { _, _ ->
                view.hideKeyboard()
                // Trimming means a whitespace-only name takes the empty-name branch.
                val name = folderName.text.toString().trim()
                if (name.isNotEmpty()) {
                    createFolder(name)
                } else {
                    Toasty.show(R.string.folder_name_empty_string)
                }
            }
            .show()
        alertDialog?.restrictScreenShot()
    }

    fun createFolder(name: String) {
        log("createFolder() called with: name = $name")
        viewModelScope.launch {
            isLoading.postValue(true)
            // The duplicate-name check runs before the network check, so a clash is reported even
            // when offline.
            if (repository.isFolderNameExists(destinationParentId, name)) {
                Toasty.show(R.string.folder_name_exist)
                isLoading.postValue(false)
                return@launch
            }
            if (!NetworkUtil.isOnline()) {
                Toasty.show(R.string.no_internet_connection)
                isLoading.postValue(false)
                return@launch
            }
            // On success, isNewFolderCreated stays true for the rest of the view model's life;
            // refreshList reloads the visible folder.
            repository.createFile(destinationParentId, name) { success, message ->
                if (success) {
                    refreshList()
                    Toasty.show(R.string.new_folder_created)
                    isNewFolderCreated = true
                } else {
                    when (message) {
                        "NetworkError_Exception" -> Toasty.show(R.string.no_internet_connection)
                        else -> Toasty.show(message ?: "")
                    }
                }
                // Loading is cleared in both branches, once the repository callback has run.
                isLoading.postValue(false)
            }
        }
    }

    /**
     * Called by the repository after move or copy. Success persists the returned files, toasts a
     * summary and navigates back; failure shows the error message, if there is one.
     */
    private fun apiResult(result: Result<List<FileInfo>>) {
        log("apiResult() called with: result = $result")
        result.onSuccess { fileInfoList ->
            val count = fileInfoList.size
            log("Api is Success and result count $count")
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    // Items that convertFilesObject cannot convert are skipped, so later steps may
                    // see fewer items than count.
                    val fileMetaDataWrappers = fileInfoList.mapNotNull { FilesLoader.convertFilesObject(it) }
                    when (fileActionType) {
                        1221 -> FilesLoader.updateTableMoveList(fileMetaDataWrappers, destinationParentId, 0)
                        1222 -> FilesLoader.insertFilesList(fileMetaDataWrappers)
                    }
                    // For an offline destination, only the first converted item goes to
                    // updateIfParentOffline here; the delayed task below handles each item.
                    if (OfflineDbHandler.isOffline(destinationParentId)) {
                        fileMetaDataWrappers.firstOrNull()?.let {
                            OfflineUtils.updateIfParentOffline(FilesLoader.convertFileInfoObject(it))
                        }
                    }
                    FileDbHandler.insertFiles(fileInfoList)
                    // Offline copies are re-parented shortly after the local tables are updated
                    val executorService = Executors.newSingleThreadScheduledExecutor()
                    // Runs once after a one-second delay. Any file whose offline record still has
                    // a different parent is removed from that old parent, then re-checked against
                    // its new parent's offline state.
                    executorService.schedule({
                        fileMetaDataWrappers.forEach {
                            val fileInfo = FilesLoader.convertFileInfoObject(it)
                            CoroutineScope(Dispatchers.IO).launch {
                                val offlineObject = OfflineDbHandler.getOfflineFile(fileInfo.resourceId)
                                if (offlineObject != null && offlineObject.parentId != fileInfo.fileAttributes!!.parentId) {
                                    repository.removeOfflineFilesFromPreviousParent(offlineObject)
                                }
                            }
                            OfflineUtils.updateIfParentOffline(fileInfo)
                        }
                    }, 1, TimeUnit.SECONDS)
                    // shutdown stops new tasks, but an already scheduled delayed task still runs
                    // under the default ScheduledThreadPoolExecutor policy.
                    executorService.shutdown()
                }
            }
            if (fileActionType == 1221 || fileActionType == 1222) {
                // Example: a copy returning 3 files shows "3 <wd_items> <wd_copied>"; a count of 0
                // or 1 uses the singular wd_item string.
                val message = "$count ${getString(if (count < 2) R.string.wd_item else R.string.wd_items)} ${getString(if (fileActionType != 1221) R.string.wd_copied else R.string.wd_moved)}"
                Toasty.show(message)
            }
            // With an empty result the storage limit is checked first; if it is reached, the
            // screen stays open and the limit toast is shown instead.
            if (fileInfoList.isEmpty()) {
                checkFolderStorageLimit { limitReached ->
                    if (!limitReached) {
                        backHandler(true, true, false)
                    }
                }
            } else {
                backHandler(true, true, false)
            }
        }.onFailure { throwable ->
            log("Api is Failed ${throwable.message}")
            throwable.message?.let { Toasty.show(it) }
        }
        // Runs right after the IO work is launched, not after it finishes.
        isLoading.postValue(false)
    }

    /**
     * Works out on IO whether storage is full for the current root. A Workspace uses the last
     * viewed organization's license and used bytes, a PrivateSpace uses the current user, and any
     * other type counts as not reached. The callback then runs on Main.
     */
    private fun checkFolderStorageLimit(callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            var limitReached = false
            when (val data = currentRootFolder) {
                is Workspace -> {
                    log("checkFolderStorageLimit() called Workspace: Name: ${data.name}, Parent Id: ${data.getParentId()}")
                    OrganizationLoader.getLastViewedOrganization()?.let { org ->
                        if (org.id != null) {
                            LicenseLoader.getLicenseObject("resourceId = ? ", arrayOf(org.id))?.let { license ->
                                org.storageInfo?.let { storageInfo ->
                                    limitReached = LicenseLoader.isUploadLimitReached(license, storageInfo.storageUsedInBytes)
                                }
                            }
                        }
                    }
                }
                is PrivateSpace -> {
                    log("checkFolderStorageLimit() called PrivateSpace: Parent Id: ${data.getPrivatespaceId()}")
                    UserLoader().getCurrentUser { currentUser ->
                        if (currentUser != null) {
                            limitReached = UserLoader.isUploadLimitReached(currentUser)
                        }
                    }
                }
            }
            if (limitReached) {
                Toasty.show(R.string.storage_limit_reached_content)
            }
            withContext(Dispatchers.Main) {
                callback(limitReached)
            }
        }
    }

    // endregion

    // region Helper Methods
    fun updateParent(obj: Any?) {
        log("updateParent() called with: parent = $obj")
        if (obj == null) return
        currentRootFolder = obj
        // A Workspace maps to "teamFolderFiles", a PrivateSpaceObjectModel with item type 46 to
        // "sharedWithMeFiles", any other PrivateSpaceObjectModel to "privateFiles", and anything
        // else to "".
        fileType = when {
            obj is Workspace -> "teamFolderFiles"
            obj is PrivateSpaceObjectModel && obj.intItemType == 46 -> "sharedWithMeFiles"
            obj is PrivateSpaceObjectModel -> "privateFiles"
            else -> ""
        }
        _parentObject.value = obj
        if (obj is PrivateSpaceObjectModel) {
            viewModelScope.launch {
                privateSpace = repository.getPrivateSpace()
                _parentObject.value = privateSpace
            }
        }
    }

    fun updateDestinationFolder(value: Any?) {
        log("updateDestinationFolder() called with: any = $value")
        // A null value keeps the previous destination. An unrecognised type replaces
        // destinationParent but keeps the previous id.
        destinationParent = value ?: destinationParent

        val resourceId = when (value) {
            is FileInfo -> value.resourceId
            is PrivateSpace -> value.getPrivatespaceId()
            is PrivateSpaceObjectModel -> value.privateSpaceID
            is Workspace -> value.workspaceId
            else -> null
        }

        destinationParentId = resourceId ?: destinationParentId
        // This only ever disables the action; enabling it again is up to the caller.
        if (destinationParentId == originalParentId && fileActionType == 1221) {
            moveActionEnabled.set(false)
        }
    }

    /**
     * True only for a move when the bundle's role equals the organizer role id.
     */
    val isOriginalFilesFromOrganizerRoleTeamFolder: Boolean
        get() = fileActionType == 1221 && ZTeamDriveSDKConstants.WorkspaceRoles.ORGANIZER.getRoleId() == role
    // endregion

    private fun log(msg: String, logLevel: Int = 1) = Logger.print("----Check CopyMoveViewModel => $msg", javaClass.simpleName, logLevel)
}
