/*
 * Runs three drive actions through the network SDK and mirrors their results into local storage
 * and a shared result stream. Marking a file read and joining a team folder first get a connector
 * through a callback. They then run the SDK save call on an RxJava IO thread and handle its
 * outcome on the main thread. Fetching permissions is a suspend function that runs on the IO
 * dispatcher and replaces the workspace's cached permissions. Join and permission failures are
 * sent as ApiResult.Error on repositoryResult, while read-marking failures are only used to reset
 * the connector.
 */
package com.zoho.work.drive.module.files.filemain

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.Permission
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria
import com.zoho.work.drive.R
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.PermissionsLoader
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.module.files.ApiResult
import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class FileListMainRepository {

    /**
     * Lets the main-thread Rx callbacks hand work to IO coroutines, since emit is a suspend call
     * and cannot run inside a plain observer method.
     */
    private val fileListMainRepositoryCoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Replay of one means a collector that subscribes late still receives the most recent result;
     * with no collectors, emit does not suspend and only the newest value is kept.
     */
    private val _repositoryResult = MutableSharedFlow<ApiResult>(1)
    val repositoryResult: SharedFlow<ApiResult> = _repositoryResult


    fun markFileAsRead(file: FileInfo) {
        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                Single.just(file)
                    .flatMap { fileObj: FileInfo ->
                        val files = Files()
                        // The Files body carries only the unread flag, so the save acts as an
                        // update of that one field.
                        files.isUnread = false
                        val filesavingStore = connector.fileStore as ZTeamDriveNetworkStore
                        // save is a blocking call; subscribeOn puts it on an IO thread, and the
                        // returned Files supplies the resourceId used in onSuccess.
                        Single.just(filesavingStore.save(fileObj.resourceId, files).response)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<Files> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onSuccess(fileObject: Files) {
                            // The local row is marked read only after the server confirms, so a
                            // failed request leaves the file unread locally.
                            FileDbHandler.updateFileAsRead(fileObject.resourceId)
                        }

                        override fun onError(e: Throwable) {
                            // Connection failures leave the file unread, and there is no retry.
                            if (e is UnknownHostException || e is SocketTimeoutException) {
                                // Network errors are ignored.
                            } else if (e is SDKException) {
                                // Only this title, compared without regard to case, resets the
                                // connector; any other SDK error is dropped.
                                if (e.title.equals("Invalid OAuth token.", ignoreCase = true)) {
                                    WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                                }
                            }
                        }
                    })
            }
        })
    }

    fun doJoinTeamFolder(workSpace: Workspace, workSpaceId: String?) {
        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                Single.just(workSpace)
                    .flatMap { wSpace: Workspace ->
                        val baseModelItemResponse =
                            (connector.getWorkspaceStore() as ZTeamDriveNetworkStore).save(
                                workSpaceId,
                                wSpace
                            )
                        // The server's returned Workspace, not the one passed in, is what gets
                        // stored and emitted.
                        Single.just(baseModelItemResponse.response)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<Workspace> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onSuccess(workSpace: Workspace) {
                            fileListMainRepositoryCoroutineScope.launch {
                                // The database write finishes before the emit, so collectors that
                                // react by reading the database already see the joined workspace.
                                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workSpace)
                                _repositoryResult.emit(ApiResult.JoinedTeamFolder(workSpace))
                            }
                        }

                        override fun onError(e: Throwable) {
                            fileListMainRepositoryCoroutineScope.launch {
                                // Falls back to toString when the throwable has no localized
                                // message.
                                _repositoryResult.emit(ApiResult.Error(e.localizedMessage ?: e.toString()))
                            }
                        }
                    })
            }
        })
    }

    /**
     * Must be called from a coroutine; the body is moved to the IO dispatcher.
     */
    suspend fun getTeamFolderPermissions(workspaceObject: Workspace) {
        withContext(Dispatchers.IO) {
            kotlin.runCatching {
                val criteria = QueryCriteria()
                // Requests only the first page of up to 50 permissions; further permissions are
                // not fetched.
                criteria.offset = 0
                criteria.limit = 50;
                // If the connector or store is null, the chain yields null and the cast throws,
                // which lands in onFailure as neither a network nor an SDK error, so nothing is
                // emitted.
                WorkDriveApiHelper.getTeamDriveConnector()?.getStore<Any>(workspaceObject)
                    ?.findAll("permissions", criteria)?.response as List<Permission>
            }.onSuccess { permissions ->
                kotlin.runCatching {
                    Logger.print("getTeamFolderPermissions() called onSuccess:${permissions.size}")
                    // Deleting before inserting replaces the cached list, so permissions removed
                    // on the server also disappear locally.
                    PermissionsLoader.deletePermissionsFromFileID(workspaceObject.workspaceId)
                    PermissionsLoader.insertPermissionsInfoList(
                        permissions,
                        workspaceObject.workspaceId
                    )
                    APIFetchLoader.insertApiFetchID(
                        workspaceObject.workspaceId,
                        "workspace",
                        28
                    )
                }
            }.onFailure {
                // onFailure is inline, so the suspend emit runs inside the withContext block.
                if (it is UnknownHostException || it is SocketTimeoutException) {
                    Logger.print("getTeamFolderPermissions() called onFailure SocketTimeoutException")
                    _repositoryResult.emit(ApiResult.Error(R.string.check_internet_connection))

                } else if (it is SDKException) {
                    Logger.print("getTeamFolderPermissions() called onFailure SDKException:${it.id}:${it.title}")
                    // Among SDK errors only this id resets the connector and reports a failure;
                    // other SDK errors produce no result.
                    if (it.id == "F7003") {
                        WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                        _repositoryResult.emit(ApiResult.Error(R.string.exception_occurred))

                    }
                }
            }
        }
    }
}
