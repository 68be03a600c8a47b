/*
 * Holds the state behind a file viewer: it reads launch arguments from a Bundle, loads the opened
 * file through ViewerRepository and publishes the files the viewer can page through as a
 * StateFlow. The init block resolves the current file first, then fills the list with only that
 * file, an online multi-file list or an offline list; if no file is found, or an exception is
 * thrown, it publishes one placeholder of unknown type. Favourite, status, rename, read-state and
 * size requests send the returned FileInfo back through updatePreviewItem, which replaces the
 * entry with the same resource id and refreshes the current file when the ids match.
 * currentFileData and _previewItems are the shared state these paths read and write.
 */
package com.zoho.work.drive.module.viewer

import android.os.Bundle
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import com.zoho.teamdrive.sdk.model.License
import com.zoho.work.drive.R
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.constants.ResourceTypes
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.cancelWorkByTag
import com.zoho.work.drive.utils.isEpubFile
import com.zoho.work.drive.utils.isShowFile
import com.zoho.work.drive.utils.isSheetFile
import com.zoho.work.drive.utils.isZohoWriterFile
import com.zoho.workdrive.webservice.FileStatus
import com.zoho.workdrive.webservice.data.attributes.FileAttributes
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.PreviewInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ViewerViewModel(
    bundle: Bundle,
    internal val viewerRepository: ViewerRepository
) : BaseViewModel() {

    /**
     * Written only by updateCurrentFileInfo, and stays null until the database lookup in init
     * returns a file.
     */
    var currentFileData: FileData? = null
        private set

    val currentFileInfo: FileInfo?
        get() = currentFileData?.fileInfo

    /**
     * Each bundle-backed lazy value is read on first access, and a missing key gives an empty
     * string.
     */
    val projectsAuthID by lazy {
        bundle.getString("project_auth_id") ?: ""
    }

    internal val fileLocation by lazy {
        bundle.getString("fileType") ?: ""
    }

    /**
     * True whenever a non-empty external share cookie was passed in the bundle.
     */
    val isFromExternalShare by lazy {
        externalShareCookie.isNotEmpty()
    }

    /**
     * Being lazy, this is computed on first read from fileLocation and currentFileData, and keeps
     * that result for the life of the view model.
     */
    val isOfflineFile by lazy {
        if (fileLocation == "offlineFiles" && currentFileData?.offlineInfo != null)
            true
        else
            false
    }

    val externalShareCookie by lazy {
        bundle.getString("external_share_cookie") ?: ""
    }

    val externalShareDomain by lazy {
        bundle.getString("external_share_base_domain") ?: ""
    }

    var mPreviewObject: PreviewInfo? = bundle.getParcelable("files_preview_object")
        private set

    /**
     * Replaced as a whole by init and fileNotFound, and otherwise changed entry by entry through
     * updatePreviewItem.
     */
    internal val _previewItems = MutableStateFlow<List<FileData>>(emptyList())
    val previewItems: StateFlow<List<FileData>> = _previewItems

    val fileName = ObservableField("")

    val isFullScreen = ObservableField(false)

    val isSharable = ObservableField(true)

    private val _wmsEvent = MutableStateFlow<PexCrossProductMessageResponse?>(null)
    val wmsEvent: StateFlow<PexCrossProductMessageResponse?> = _wmsEvent

    /**
     * Set together with isFullScreen in updateFullScreen, so data binding and flow collectors see
     * the same value.
     */
    private val _fullScreen = MutableStateFlow(false)
    val fullScreen: StateFlow<Boolean> = _fullScreen

    val isOTPLink by lazy { bundle.getBoolean("is_otp_link") }

    val organizationType get() = viewerRepository.organizationType

    val preferredTeamID get() = viewerRepository.preferredTeamID

    init {
        // A missing resourceId is passed on as an empty string.
        val resourceId = bundle.getString("resourceId") ?: ""
        viewModelScope.launch {
            viewerRepository.fetchFileFromDB(resourceId) { details ->
                try {
                    // The current file is set only when the database returned details; otherwise
                    // currentFileData stays null and the branch below publishes the placeholder.
                    if (details != null) {
                        updateCurrentFileInfo(details)
                    }

                    val fileData = currentFileData
                    if (fileData == null) {
                        fileNotFound()
                    } else {
                        viewModelScope.launch {
                            // The first matching case wins: a file for which isSinglePreview is
                            // true gives a one-item list, an online file asks for the neighbouring
                            // files with the private-space flag and fileLocation, and an offline
                            // file queries the offline files.
                            val flow = when {
                                isSinglePreview(fileData, bundle) -> listOf(fileData)
                                !isOfflineFile -> {
                                    val privateSpace =
                                        bundle.getBoolean("is_from_private_space_list", false)
                                    viewerRepository.onlineFilesForMultiPreview(
                                        fileData,
                                        privateSpace,
                                        fileLocation
                                    )
                                }

                                else -> {
                                    viewerRepository.offlineFilesFromQuery()
                                }
                            }
                            // An empty result falls back to the current file alone, so the list
                            // published here is never empty.
                            _previewItems.value = flow.ifEmpty { listOf(fileData) }
                        }
                    }
                } catch (e: Exception) {
                    fileNotFound(e.localizedMessage)
                }
            }
        }
    }

    /**
     * Replaces the whole list with one FileData whose resource type is ResourceTypes.UNKNOWN.
     */
    private fun fileNotFound(error: String? = null) {
        log("fileNotFound() called with: error = $error")
        val details = FileInfo()
        val attributes = FileAttributes()
        attributes.resourceType = ResourceTypes.UNKNOWN
        details.fileAttributes = attributes
        _previewItems.value = listOf(FileData(details))
    }

    fun updateCurrentFileInfo(
        fileData: FileData,
        isForce: Boolean = false,
    ) {
        // Unless forced, the entry already in the list with the same resource id is kept in
        // preference to the incoming object; updatePreviewItem and removeOffline force it because
        // their data is newer.
        currentFileData = if (!isForce) {
            _previewItems.value.firstOrNull {
                it.fileInfo.resourceId == fileData.fileInfo.resourceId
            }?: fileData
        }else fileData

        ZFCMPreference.instance.saveLastAccessedFileID(fileData.fileInfo.resourceId)
        fileName.set(fileData.fileInfo.fileAttributes?.name ?: "")
        // A null capabilities object counts as not shareable, and offline files are never
        // shareable here.
        isSharable.set(fileData.fileInfo.fileAttributes?.capabilities?.canShare == true && !isOfflineFile)
        if (!isOfflineFile) {
            // Missing capabilities trigger a network refresh, whose result returns through
            // updatePreviewItem.
            if (fileData.fileInfo.fileAttributes?.capabilities == null) {
                updateFileFromNetwork()
            }
            // Called on every update of an online file, but markAsRead returns early unless the
            // file is flagged unread.
            markAsRead()
        }
    }

    /**
     * The current file is refreshed first; the map then keeps the order and size of the list, and
     * an id found in no entry leaves the list unchanged.
     */
    internal fun updatePreviewItem(fileData: FileData) {
        if (currentFileInfo?.resourceId == fileData.fileInfo.resourceId) {
            updateCurrentFileInfo(fileData, true)
        }
        _previewItems.update { items ->
            items.map { item ->
                if (fileData.fileInfo.resourceId == item.fileInfo.resourceId) {
                    fileData
                } else {
                    item
                }
            }
        }
    }

    fun updateFileFromNetwork() {
        viewModelScope.launch {
            val resourceId = currentFileInfo?.resourceId ?: return@launch
            viewerRepository.fetchFileFromNetwork(resourceId) { file ->
                if (file == null) return@fetchFileFromNetwork
                // copy keeps the other FileData fields, such as offlineInfo, and swaps in the
                // fresh FileInfo.
                val fileData = currentFileData?.copy(fileInfo = file)!!
                updatePreviewItem(fileData)
            }
        }

    }

    private fun markAsRead() {
        viewModelScope.launch {
            val fileAttributes = currentFileInfo?.fileAttributes
            // A null attributes object or a null isUnread flag both end the call without a
            // request.
            if (fileAttributes?.isUnread != true) return@launch
            val resourceId = currentFileInfo?.resourceId ?: return@launch
            viewerRepository.markAsRead(resourceId) {
                val fileData = currentFileData?.copy(fileInfo = it)!!
                updatePreviewItem(fileData)
            }
        }
    }

    fun changeFavorite() {
        // When there is no connection, a toast is shown and no request is sent.
        if (!NetworkUtil.isOnline()) {
            Toasty.show(R.string.check_internet_connection, 1)
            return
        }
        viewModelScope.launch {
            val resourceId = currentFileInfo?.resourceId ?: return@launch
            val isFavorite = currentFileInfo?.fileAttributes?.favorite ?: false
            // Sends the opposite of the current flag, so a null favorite is treated as false and
            // the request asks for true.
            viewerRepository.changeFavorite(resourceId, !isFavorite) {
                val fileName = it.fileAttributes?.name.orEmpty()
                // The message follows the state the server returned: for a returned true it is the
                // name followed by the added-to-favourites string, and for a null flag it is the
                // name alone.
                val favoriteMessage = when (it.fileAttributes?.favorite) {
                    true -> getString(R.string.status_msg_add_favourites)
                    false -> getString(R.string.status_msg_remove_favourites)
                    else -> ""
                }
                val message = fileName + favoriteMessage
                Toasty.show(message)
                val fileData = currentFileData?.copy(fileInfo = it) ?: FileData(it)
                updatePreviewItem(fileData)
            }
        }
    }

    fun changeStatus(fileStatus: FileStatus, callback: (fileInfo: FileInfo) -> Unit = {}) {
        viewModelScope.launch {
            val resourceId = currentFileInfo?.resourceId ?: return@launch
            viewerRepository.changeStatus(resourceId, fileStatus) {
                // Only the caller's callback is moved to the main thread; the list update below
                // runs straight away in the repository callback.
                viewModelScope.launch(Dispatchers.Main) {
                    callback.invoke(it)
                }
                val fileData = currentFileData?.copy(fileInfo = it)!!
                updatePreviewItem(fileData)
            }
        }
    }

    fun rename(name: String) {
        viewModelScope.launch {
            val resourceId = currentFileInfo?.resourceId ?: return@launch
            // The external share cookie is preferred, the project auth ID is used when it is
            // empty, and both empty give an empty string.
            val cookie = externalShareCookie.ifEmpty { projectsAuthID }
            viewerRepository.rename(resourceId, name, cookie) {
                val fileData = currentFileData?.copy(fileInfo = it)!!
                updatePreviewItem(fileData)
            }
        }
    }

    fun fetchTeamLicense(callback: (License?) -> Unit) {
        viewModelScope.launch {
            val result = viewerRepository.fetchLicense()
            // The license, possibly null, is always handed to the callback on the main thread.
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    fun fileInfoAtPositionOf(position: Int): FileData? {
        // An index outside the list returns null instead of throwing.
        return _previewItems.value.getOrNull(position)
    }

    fun updateWmsEvent(response: PexCrossProductMessageResponse) {
        // Events for any other resource are dropped, and a matching event replaces the previous
        // one.
        if (response.getrESOURCEID() == currentFileInfo?.resourceId)
            _wmsEvent.value = response
    }


    fun updateFullScreen() {
        // A null field is treated as false, so the first toggle turns full screen on.
        val isFullScreenLocal = isFullScreen.get() ?: false
        isFullScreen.set(!isFullScreenLocal)
        _fullScreen.value = !isFullScreenLocal
    }

    /**
     * With no current file the callback is never invoked; a known size is returned at once,
     * otherwise the file is fetched, a failed fetch reports 0 and a successful one also updates
     * the list.
     */
    fun fetchFileSize(callback: (Long) -> Unit) {
        val currentFileData = currentFileData ?: return
        val currentFileInfo = currentFileData.fileInfo
        val fileSize = currentFileInfo?.fileAttributes?.storageInfo?.sizeInBytes
        if (fileSize == null) {
            viewModelScope.launch {
                val resourceID = this@ViewerViewModel.currentFileData?.fileInfo?.resourceId ?: ""
                viewerRepository.fetchFileFromNetwork(resourceID) { fileInfo ->
                    if (fileInfo == null)
                        callback.invoke(0)
                    else {
                        this@ViewerViewModel.currentFileData?.apply {
                            val fileData = copy(fileInfo = fileInfo)
                            updatePreviewItem(fileData)
                        }
                        callback.invoke(fileInfo.fileAttributes?.storageInfo?.sizeInBytes ?: 0)
                    }
                }
            }
        } else callback.invoke(fileSize)
    }

    fun removeOffline(isCancel: Boolean = false) {
        // Only a current file with offline info and a resource id can be removed.
        if (currentFileData?.offlineInfo == null)
            return
        if (currentFileData?.fileInfo == null)
            return
        if (currentFileData?.fileInfo?.resourceId == null)
            return

        // With isCancel, queued work tagged with the resource id is cancelled before the removal
        // starts.
        if (isCancel)
            cancelWorkByTag(currentFileData?.fileInfo?.resourceId ?: "")
        viewModelScope.launch {
            // The database entry is removed first, then the current file is forced to a copy
            // without offline info, and the stored copy is erased by resource id last.
            viewerRepository.removeOfflineFromDB(this@ViewerViewModel.currentFileData?.fileInfo?.resourceId ?: "")
            updateCurrentFileInfo(this@ViewerViewModel.currentFileData?.copy(offlineInfo = null)!!, true)
            StorageUtil.eraseBy(this@ViewerViewModel.currentFileData?.fileInfo?.resourceId ?: "")
        }
    }

    /**
     * The first true case ends the check: a file without network, or an EPUB file, is still
     * previewed alone when no earlier case matched.
     */
    private fun isSinglePreview(details: FileData, bundle: Bundle): Boolean = when {
        details.fileInfo.isZohoWriterFile -> true
        details.fileInfo.isSheetFile -> true
        details.fileInfo.isShowFile -> true
        bundle.getBoolean("is_single_file_preview", false) -> true
        isOfflineFile -> true
        !NetworkUtil.isOnline() -> true
        details.fileInfo.isEpubFile -> true
        else -> false
    }

    private fun log(message: String, level: Int = 1) {
        // The simple class name is passed as the log tag, and the level defaults to 1.
        val javaClass: Class<out ViewerViewModel?> = javaClass
        Logger.print(message, javaClass.simpleName, level)
    }
}
