/*
 * Builds paged file lists for the drive's views and runs file, workspace and offline actions,
 * publishing their outcomes as ApiResult values. Each generate method pairs a Pager (page size 20,
 * placeholders on) with a remote mediator and a paging source factory. Each mediator is handed
 * mRepositoryResult, so its results land in the same stream the UI reads through repositoryResult.
 * Server actions first obtain an OAuth token or a connector from WorkDriveApiHelper, then finish
 * inside callback classes, several of which receive this repository. init registers the WMS
 * listener that applies pushed changes to the local database.
 */
package com.zoho.work.drive.module.files.filelist

import android.os.Bundle
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.ParentId
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.module.files.ApiResult
import com.zoho.work.drive.module.files.PageKeyedRemoteMediator
import com.zoho.work.drive.module.offline.OfflineFileRemoteMediator
import com.zoho.work.drive.module.upload.uploadFiles
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.cancelWorkByTag
import com.zoho.work.drive.wmssync.DocsWMSSyncManager
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.response.AppdataResponse.Appdata
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.response.UpdateNotificationPreferenceRequestModel
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class FileListRepository {

    /**
     * Runs the token callbacks in getFile and the emit in errorNoFolderAccess off the main thread.
     */
    internal val mFileListRepositoryScope = CoroutineScope(Dispatchers.IO)
    /**
     * Replay of one: a collector that subscribes late gets the latest result at once. With no
     * extra buffer, emit can suspend until slow collectors have taken the previous value.
     */
    internal val mRepositoryResult = MutableSharedFlow<ApiResult>(1)
    private var isLoadBreadCrumbSuccess: Boolean = false

    /**
     * Read-only view handed to observers so only this class and its mediators can emit.
     */
    val repositoryResult: SharedFlow<ApiResult> = mRepositoryResult

    /**
     * Generates Files List
     */
    @OptIn(ExperimentalPagingApi::class)
    fun generateFilesList(
        url: String,
        resourceId: String,
        viewPrefQuery: Query?,
        showFilterLoader: Boolean
    ): Flow<PagingData<FileData>> {

        // The mediator reads the view preferences from viewPrefQuery, and the factory gets the
        // same query, so network pages and local pages use the same filter.
        val pager = Pager(
            PagingConfig(20, enablePlaceholders = true),
            remoteMediator = PageKeyedRemoteMediator(
                url,
                resourceId,
                viewPrefQuery,
                true,
                mRepositoryResult,
                showFilterLoader,
                false
            ),
            pagingSourceFactory = FilesPagingSourceFactory(resourceId, viewPrefQuery)
        )
        return pager.flow
    }

    @OptIn(ExperimentalPagingApi::class)
    fun generateUnReadFilesList(url: String, libraryId: String): Flow<PagingData<FileData>> {

        // The only list built with the last mediator flag set to true. It uses an empty Query, so
        // view preferences never reach the mediator here.
        val pager = Pager(
            PagingConfig(20, enablePlaceholders = true),
            remoteMediator = PageKeyedRemoteMediator(
                url,
                libraryId,
                Query(),
                false,
                mRepositoryResult,
                false,
                true
            ),
            pagingSourceFactory = UnReadFilesPagingSourceFactory(libraryId)
        )
        return pager.flow
    }

    /**
     * Generates Trashed Files List
     */
    @OptIn(ExperimentalPagingApi::class)
    fun generateTrashedFilesList(
        url: String,
        resourceId: String,
        showFilterLoader: Boolean
    ): Flow<PagingData<FileData>> {

        // Passes an empty Query instead of view preferences, so trash listings are not filtered by
        // them.
        val pager = Pager(
            PagingConfig(20, enablePlaceholders = true),
            remoteMediator = PageKeyedRemoteMediator(
                url,
                resourceId,
                Query(),
                false,
                mRepositoryResult,
                showFilterLoader,
                false
            ),
            pagingSourceFactory = TrashedFilesPagingSourceFactory(resourceId)
        )

        return pager.flow
    }


    /**
     * Generates Incoming Files List
     */
    @OptIn(ExperimentalPagingApi::class)
    fun generateIncomingFilesList(
        url: String,
        viewPrefQuery: Query?,
        showFilterLoader: Boolean
    ): Flow<PagingData<FileData>> {

        // Uses the fixed key "sharedWithMe" in place of a resource id, because incoming files
        // belong to no single folder.
        val pager = Pager(
            PagingConfig(20, enablePlaceholders = true),
            remoteMediator = PageKeyedRemoteMediator(
                url,
                "sharedWithMe",
                viewPrefQuery,
                true,
                mRepositoryResult,
                showFilterLoader,
                false
            ),
            pagingSourceFactory = IncomingFilesPagingSourceFactory(viewPrefQuery)
        )
        return pager.flow
    }

    /**
     * Generates Label Files List
     */
    @OptIn(ExperimentalPagingApi::class)
    fun generateLabelFilesList(url: String, viewPrefQuery: Query?, showFilterLoader: Boolean): Flow<PagingData<FileData>> {
        // Keyed by "label"; otherwise built the same way as the incoming list.
        val pager = Pager(
            PagingConfig(20, enablePlaceholders = true),
            remoteMediator = PageKeyedRemoteMediator(
                url,
                "label",
                viewPrefQuery,
                true,
                mRepositoryResult,
                showFilterLoader,
                false
            ),
            pagingSourceFactory = LabelFilesPagingSourceFactory(viewPrefQuery)
        )
        return pager.flow
    }

    /**
     * Generates Recents Files List
     */
    @OptIn(ExperimentalPagingApi::class)
    fun generateRecentFilesList(url: String, viewPrefQuery: Query?, showFilterLoader: Boolean): Flow<PagingData<FileData>> {
        // Both viewPrefQuery and the query to the mediator are ignored. The mediator gets an empty
        // Query, and the factory is passed as is, with no query.
        val pager = Pager(
            PagingConfig(20, enablePlaceholders = true),
            remoteMediator = PageKeyedRemoteMediator(
                url,
                "recent",
                Query(),
                true,
                mRepositoryResult,
                showFilterLoader,
                false
            ),
            pagingSourceFactory = RecentFilesPagingSourceFactory
        )
        return pager.flow
    }

    /**
     * Generates Favourite Files List
     */
    @OptIn(ExperimentalPagingApi::class)
    fun generateFavouriteFilesList(
        url: String,
        viewPrefQuery: Query?,
        showFilterLoader: Boolean
    ): Flow<PagingData<FileData>> {

        // Keyed by "favourite" and filtered by viewPrefQuery, like the label list.
        val pager = Pager(
            PagingConfig(20, enablePlaceholders = true),
            remoteMediator = PageKeyedRemoteMediator(
                url,
                "favourite",
                viewPrefQuery,
                true,
                mRepositoryResult,
                showFilterLoader,
                false
            ),
            pagingSourceFactory = FavouriteFilesPagingSourceFactory(viewPrefQuery)
        )
        return pager.flow
    }

    /**
     * Generates Offline Files List
     */
    @OptIn(ExperimentalPagingApi::class)
    fun generateOfflineFilesList(
        url: String,
        viewPrefQuery: Query?,
        showFilterLoader: Boolean
    ): Flow<PagingData<FileData>> {

        // url and showFilterLoader are not used here. The offline mediator gets only the
        // organization id, which becomes an empty string when viewPrefQuery is null.
        val pager = Pager(
            PagingConfig(20, enablePlaceholders = true),
            remoteMediator = OfflineFileRemoteMediator(
                viewPrefQuery?.organizationId ?: "",
                mRepositoryResult
            ),
            pagingSourceFactory = OfflineFilesPagingSourceFactory(viewPrefQuery)
        )
        return pager.flow
    }

    /**
     * Fails fast when the device is offline: it emits a connection error and returns without
     * emitting any start signal.
     */
    internal suspend fun initiateOfflineService(fileObject: FileInfo) {
        if (!NetworkUtil.isOnline()) {
            mRepositoryResult.emit(ApiResult.Error(R.string.check_internet_connection))
            return
        }
        // The file is emitted and then null right after. Because replay keeps only the latest
        // value, a collector that subscribes later receives null and does not start the same
        // offline job again.
        mRepositoryResult.emit(ApiResult.MakeOfflineInitiated(fileObject))

        mRepositoryResult.emit(ApiResult.MakeOfflineInitiated(null))
    }

    /**
     * Convenience overload: fileType null and fetchOnlyFromAPI true. The one-argument callback is
     * wrapped so it fits the two-argument form.
     */
    suspend fun getFile(resourceId: String, canInsertFile: Boolean = true, callBack: (fileObject: FileInfo) -> Unit,) {
        getFile(resourceId, null, canInsertFile, true, FileInfoCallbackAdapter(callBack))
    }

    suspend fun getFile(resourceId: String,
                        fileType: String? = null,
                        canInsertFile: Boolean = true,
                        fetchOnlyFromAPI: Boolean = false,
                        callBack: (fileObject: FileInfo, isSuccess: Boolean) -> Unit,) {
        // Returns as soon as the token request is made. The fetch runs later on
        // mFileListRepositoryScope, so callers must not expect the callback before this returns.
        WorkDriveApiHelper.getOAuthToken(addOnResultListener = {
            mFileListRepositoryScope.launch {
                // A null fileType becomes an empty string. The callback runs only when the fetched
                // file is non-null, so a failed lookup produces no call at all.
                fetchFileAndNotify(resourceId, fetchOnlyFromAPI, { file, changed -> file?.let { callBack(it, changed) } }, fileType ?: "", it, canInsertFile)
            }
        })
    }

    /**
     * Selects which server-side change doUpdateFile and doUpdateFileList perform.
     */
    enum class FileAction {
        RENAME,
        TRASH,
        FAVOURITE,
        RESTORE,
        DELETE,
        MARK_AS_COMPLETE
    }

    /**
     * Removing before adding means repeated init calls leave a single registration, as long as
     * removal drops the earlier one. mWmsListener is declared below, but it is set when the object
     * is built, before any init call.
     */
    fun init() {
        DocsWMSSyncManager.getWMSSyncManager().removeWMSListener(mWmsListener)
        DocsWMSSyncManager.getWMSSyncManager().addWMSListener(mWmsListener)
    }

    /**
     * Every pushed WMS response is written to the database directly. Nothing is emitted to
     * mRepositoryResult here.
     */
    private val mWmsListener = DocsWMSSyncManager.DocsWMSListener { response ->
        DocsWMSDbUpdateUtil.getDocsWMSUtil().updateDbField(response)
    }

    /**
     * The connector callback gets this repository and the local parent ids, so it can compare them
     * with the server's breadcrumb. It reports through callBack whether a parent has been deleted.
     */
    internal fun fetchBreadCrumbs(fileId: String, localParentIds: List<ParentId>, fileType: String, callBack: (isParentDeleted: Boolean) -> Unit) {
        WorkDriveApiHelper.getTeamDriveConnector(
            addOnResultListener = FileListRepositoryFetchBreadCrumbs(fileId, fileType, localParentIds, callBack, this)
        )
    }

    suspend fun getAppDate(file: FileInfo, callBack: (list : List<Appdata>?) -> Unit) {
        WorkDriveApiHelper.getOAuthToken(addOnResultListener = AppDataTokenHandler(file, callBack))
    }

    /**
     * Has no callback: any outcome is reported from DoUpdateFileCallBacks, which gets this
     * repository.
     */
    fun doUpdateFile(fileObject: Files,
                     fileAction: FileAction) {
        WorkDriveApiHelper.getTeamDriveConnector(
            addOnResultListener = DoUpdateFileCallBacks(fileObject, fileAction, this)
        )
    }

    /**
     * Unlike the overload above, the updated FileInfo goes back to the caller through callBack.
     */
    fun doUpdateFile(file: Files, fileInfo: FileInfo, fileAction: FileAction, callBack: (isSuccess: FileInfo) -> Unit) {
        WorkDriveApiHelper.getTeamDriveConnector(addOnResultListener = FileUpdateCallBacks(file, fileAction, callBack, fileInfo, this))
    }

    /**
     * Applies one action to several files through a single connector request.
     */
    fun doUpdateFileList(
        filesList: List<Files>,
        fileAction: FileAction
    ) {
        WorkDriveApiHelper.getTeamDriveConnector(
            addOnResultListener = FileListRepositoryDoUpdateFileList(filesList, fileAction, this)
        )
    }

    /**
     * callBack receives the saved private space's name. When none is given,
     * FileListRepositoryPrintFunction is used.
     */
    fun savePrivateSpace(privateSpaceId: String, privateSpace: PrivateSpace, callBack: (privateSpaceName: String) -> Unit = FileListRepositoryPrintFunction) {
        WorkDriveApiHelper.getTeamDriveConnector(
            addOnResultListener = PrivateSpaceSaveCallBacks(privateSpace, privateSpaceId, callBack, this)
        )
    }

    /**
     * Same pattern as savePrivateSpace, but for team workspaces, with WorkSpacePrinter as the
     * default callback.
     */
    fun saveWorkSpace(workspace: Workspace, workspaceId: String, callBack: (workspaceName: String) -> Unit = WorkSpacePrinter) {
        WorkDriveApiHelper.getTeamDriveConnector(
            addOnResultListener = WorkSpaceSaveCallBacks(workspace, workspaceId, callBack, this)
        )
    }

    fun saveFile(file: Files, callBack: (workspaceName: String) -> Unit = FileListRepositoryPrintFunction) {
        WorkDriveApiHelper.getTeamDriveConnector(
            addOnResultListener = FileListRepositorySaveFileCallBack(file, callBack, this)
        )
    }

    fun retryFailedUpload(parentId: String) {
        uploadFiles(Bundle())
    }

    /**
     * A file with storage info is checked here. A file without it is fetched first and checked by
     * makeFileOfflineCheck.
     */
    suspend fun makeFileOffline(file: FileInfo) {
        if (file.fileAttributes?.storageInfo != null) {
            // The limit is 1073741824 bytes (1024³). A file of exactly 1073741824 bytes passes,
            // and 1073741825 is rejected. A missing size counts as 0 and passes.
            if(((file.fileAttributes?.storageInfo?.sizeInBytes ?: 0L) > 1073741824L)) {
                mRepositoryResult.emit(ApiResult.Error(R.string.file_size_exceeds_for_folder_offline))
                return
            }

            initiateOfflineService(file)
        } else {
            // The one-argument lambda selects the convenience overload, so the file is fetched
            // from the API only.
            getFile(file.resourceId, true) { info: FileInfo ->

                CoroutineScope(Dispatchers.IO).launch {
                    makeFileOfflineCheck(info)
                }

            }
        }
    }

    /**
     * The label fetch runs once the token arrives. Only a success flag comes back through
     * callBack.
     */
    fun fetchLabels(id: String, callBack: (isSuccess: Boolean) -> Unit) {
        WorkDriveApiHelper.getOAuthToken(addOnResultListener = FetchLabelsTokenHandler(id, callBack))
    }

    /**
     * filterLabelHashMap goes to the token handler together with the request. The callback gets a
     * success flag and the labels list.
     */
    fun updateNotificationPreference(preferenceRequestModel: UpdateNotificationPreferenceRequestModel, filterLabelHashMap: HashMap<String, String?>, callback: (isSuccessful:Boolean, labelsList:List<FileInfo>) -> Unit){
        WorkDriveApiHelper.getOAuthToken(addOnResultListener = PreferenceUpdateAction(preferenceRequestModel, callback, filterLabelHashMap))
    }

    /**
     * Emits Running(true) before the network call. Every path afterwards emits exactly one
     * Success, PinTeamFolder or Error.
     */
    suspend fun onPinnedTeamFolder(workspaceObject: Workspace, isPinned: Boolean) {
        withContext(Dispatchers.IO) {
            mRepositoryResult.emit(ApiResult.Running(true))
            runCatching {
                // Sends a Workspace carrying only isPinned, so just that field is changed on the
                // server. A null connector makes the whole chain null, which is reported as
                // Success(false).
                WorkDriveApiHelper.getTeamDriveConnector()?.workspaceStore?.save(
                    workspaceObject.workspaceId,
                    Workspace().apply {
                        this.isPinned = isPinned
                    }
                )?.response
            }.onSuccess { workspace ->
                if (workspace == null) {
                    mRepositoryResult.emit(ApiResult.Success(false))
                } else {
                    runCatching {
                        // The local row is updated first, then the whole workspace object is
                        // inserted or updated. Any exception from either step becomes
                        // Success(false), not an Error.
                        DataBaseManager.getInstance().updateQuery(
                            "table_workspace_info", "isPinned", workspace.isPinned, "workspace_id", workspace.workspaceId
                        )
                        WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace)
                        workspace
                    }.onSuccess {
                        // PinTeamFolder carries the workspace returned by the server, not
                        // workspaceObject.
                        mRepositoryResult.emit(ApiResult.PinTeamFolder(workspace))

                    }.onFailure {
                        mRepositoryResult.emit(ApiResult.Success(false))
                    }
                }
            }.onFailure {
                when (it) {
                    is UnknownHostException, is SocketTimeoutException -> {
                        mRepositoryResult.emit(ApiResult.Error(R.string.check_internet_connection))
                    }
                    is SDKException -> when (it.id) {
                        "F7003" -> {
                            // For this SDK error id, the connector is rebuilt before a generic
                            // error is reported, so the next call uses a new connector.
                            WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                            mRepositoryResult.emit(ApiResult.Error(R.string.exception_occurred))
                        }
                        else -> {
                            // A null message gives an empty string, so the Error is still emitted.
                            mRepositoryResult.emit(ApiResult.Error(it.localizedMessage ?: ""))
                        }
                    }
                    else -> {
                        mRepositoryResult.emit(ApiResult.Error(it.localizedMessage ?: ""))
                    }
                }
            }
        }
    }

    /**
     * emit suspends, so a non-suspending caller needs the launch on the repository scope.
     */
    fun errorNoFolderAccess() {
        mFileListRepositoryScope.launch {
            mRepositoryResult.emit(ApiResult.ErrorNoFolderAccess(true))
        }
    }

    /**
     * Work tagged with the resource id is cancelled first, then offline data for that id is
     * removed.
     */
    fun doCancelOffline(resourceId: String) {
        cancelWorkByTag(resourceId)
        removeOffline(resourceId)
    }

    fun removeOffline(resourceId: String) {
        // Runs in a new IO scope created for each call, separate from mFileListRepositoryScope.
        CoroutineScope(Dispatchers.IO).launch {
            removeOfflineParent(resourceId)
        }
    }
}
