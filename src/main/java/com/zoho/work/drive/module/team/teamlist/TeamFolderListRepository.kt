/*
 * Sends read-state changes and team-folder lookups to the WorkDrive SDK and reports each outcome
 * through one shared result flow. Each public method first asks WorkDriveApiHelper for a connector
 * through a callback. It then runs the blocking store call in an RxJava Single on the io scheduler
 * and receives the result on the main thread. Database updates and flow emissions are then
 * launched in a coroutine scope on Dispatchers.IO. markAsRead uses a countdown and the shared
 * fileLibraryID so that, after its last file reports, getTeamFolderObject reloads and caches the
 * containing team folder before that workspace is emitted.
 */
package com.zoho.work.drive.module.team.teamlist

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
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
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class TeamFolderListRepository {

    /**
     * Rx callbacks land on the main thread, so database writes and suspending emits are moved onto
     * this IO-backed scope.
     */
    private val fileListMainRepositoryCoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Holds the library ID from the first successful save that carried one. It is only assigned
     * while null, so it keeps that value across later markAsRead calls on the same instance and
     * decides which team folder gets reloaded.
     */
    private var fileLibraryID:String? = null
    /**
     * With replay set to 1, a collector that subscribes after an emit still receives the most
     * recent result.
     */
    private val _repositoryResult = MutableSharedFlow<ApiResult>(replay = 1)
    val repositoryResult: SharedFlow<ApiResult> = _repositoryResult

    /**
     * Sends one save per file with the unread flag cleared and emits a Success or an Error for
     * each file. When every file has reported, it also emits the reloaded team folder. For an
     * empty list the loop never runs, so nothing is emitted. For example, with three files and one
     * failure, the counter goes 2, 1, 0 in whatever order the callbacks arrive, and whichever
     * callback reaches 0 starts the reload.
     */
    fun markAsRead(selectedFiles: MutableList<FileInfo>) {
        // Counts down as each file finishes; the team folder is refreshed once all are done
        val listCount = AtomicInteger(selectedFiles.size)
        // Each file gets its own connector request and its own Rx chain, so the saves run
        // independently and can complete in any order.
        for(info in selectedFiles) {
            WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
                override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                    connector.let {
                        Single.just(info)
                            .flatMap { files ->
                                val model = com.zoho.teamdrive.sdk.model.Files().also {
                                    it.isUnread = false
                                }
                                // The blocking save runs inside flatMap so it executes on the io
                                // scheduler chosen below instead of on the calling thread.
                                Single.just(
                                    connector.fileStore.save(
                                        files.resourceId,
                                        model
                                    ).response
                                )
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object :
                                SingleObserver<com.zoho.teamdrive.sdk.model.Files> {
                                override fun onSubscribe(d: Disposable) {

                                }

                                override fun onSuccess(fileObject: com.zoho.teamdrive.sdk.model.Files) {
                                    fileListMainRepositoryCoroutineScope.launch {
                                        // Brings the local row in line with the server before this
                                        // file is counted as done.
                                        FileDbHandler.updateFileAsRead(fileObject.resourceId)
                                        // Both the success and error paths decrement, so the
                                        // counter reaches zero exactly once, after every file has
                                        // reported.
                                        val remaining = listCount.decrementAndGet()
                                        // The ID is recorded before the zero check so that the
                                        // final file to succeed can itself supply the folder to
                                        // reload.
                                        if (fileObject.libraryId != null && fileLibraryID == null) {
                                            fileLibraryID = fileObject.libraryId
                                        }
                                        // The reload happens only when this was the last
                                        // outstanding file and some success, in this call or an
                                        // earlier one, has set a library ID.
                                        if (remaining == 0 && fileLibraryID != null) {
                                            getTeamFolderObject(connector, fileLibraryID!!) {
                                                fileListMainRepositoryCoroutineScope.launch {
                                                    _repositoryResult.emit(
                                                        ApiResult.MarkAsUnreadTeamFolderSuccess(it)
                                                    )
                                                }
                                            }
                                        }
                                        // Emitted for every successful file, without waiting for
                                        // the folder reload, which finishes on its own
                                        // asynchronous path.
                                        _repositoryResult.emit(
                                            ApiResult.Success(
                                                true
                                            )
                                        )
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    fileListMainRepositoryCoroutineScope.launch {
                                        // Failures still count down, so a batch with some failures
                                        // still triggers the reload. If no file succeeded and no
                                        // ID is held, no reload happens.
                                        val remaining = listCount.decrementAndGet()
                                        if (remaining == 0 && fileLibraryID != null) {
                                            getTeamFolderObject(connector, fileLibraryID!!) {
                                                fileListMainRepositoryCoroutineScope.launch {
                                                    _repositoryResult.emit(
                                                        ApiResult.MarkAsUnreadTeamFolderSuccess(it)
                                                    )
                                                }
                                            }
                                        }

                                        // Maps the failure to a result. Network errors become a
                                        // string resource. An SDKException whose title matches the
                                        // token message, ignoring case, emits that title and
                                        // rebuilds the connector. Anything else emits the
                                        // localized message, or toString when that is null.
                                        if (
                                            e is UnknownHostException ||
                                            e is SocketTimeoutException
                                        )
                                            _repositoryResult.emit(
                                                ApiResult.Error(R.string.check_internet_connection)
                                            )
                                        else if (e is SDKException) {
                                            if (e.title.equals("Invalid OAuth token.", true)) {
                                                _repositoryResult.emit(ApiResult.Error(e.title))
                                                // The connector is rebuilt after the error is
                                                // emitted. The failed save is not retried here.
                                                WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                                            } else _repositoryResult.emit(
                                                ApiResult.Error(
                                                    e.localizedMessage ?: e.toString()
                                                )
                                            )
                                        } else _repositoryResult.emit(
                                            ApiResult.Error(
                                                e.localizedMessage ?: e.toString()
                                            )
                                        )
                                    }
                                }
                            })
                    }
                }
            })
        }
    }

    /**
     * Clears the unread flag for the whole workspace with one workspaceStore.save. On success it
     * caches the returned workspace, marks that workspace's files as read in the local database,
     * and emits MarkAllAsUnreadSuccess(true). Errors are mapped to results the same way as in
     * markAsRead.
     */
    fun markAllAsRead(workspaceId: String) {
        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                connector.let {
                    // This Workspace object carries only the unread flag, so just that field is
                    // sent in the save.
                    val workspace = Workspace().also {
                        it.isUnread = false
                    }
                    Single.just(workspace)
                        .flatMap {
                            Single.just(
                                connector.workspaceStore.save(
                                    workspaceId,
                                    workspace).response
                            )
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<Workspace> {
                            override fun onSuccess(workspace: Workspace) {
                                fileListMainRepositoryCoroutineScope.launch {
                                    // The workspace returned by the server is cached first, then
                                    // the local file rows for workspaceId are marked read, and
                                    // only then is success emitted.
                                    WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace)
                                    FileDbHandler.updateWorkspaceAsRead(workspaceId)
                                    _repositoryResult.emit(ApiResult.MarkAllAsUnreadSuccess(true))
                                }
                            }

                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onError(e: Throwable) {
                                fileListMainRepositoryCoroutineScope.launch {
                                    if (
                                        e is UnknownHostException ||
                                        e is SocketTimeoutException
                                    )
                                        _repositoryResult.emit(
                                            ApiResult.Error(R.string.check_internet_connection)
                                        )
                                    else if (e is SDKException) {
                                        if (e.title.equals("Invalid OAuth token.", true)) {
                                            _repositoryResult.emit(ApiResult.Error(e.title))
                                            WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                                        } else _repositoryResult.emit(
                                            ApiResult.Error(
                                                e.localizedMessage ?: e.toString()
                                            )
                                        )
                                    } else _repositoryResult.emit(
                                        ApiResult.Error(
                                            e.localizedMessage ?: e.toString()
                                        )
                                    )
                                }
                            }
                        })
                }
            }
        })
    }

    /**
     * Obtains its own connector and delegates to getTeamFolderObject. The callback receives the
     * workspace on the main thread after it has been cached.
     */
    fun fetchTeamFolderObject(teamFolderID:String, callBack:(Workspace)->Unit) {
        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                getTeamFolderObject(connector, teamFolderID, callBack)
            }
        })
    }

    /**
     * Used both by fetchTeamFolderObject and by the reload at the end of markAsRead, with the
     * caller supplying the connector. The blocking find runs on the io scheduler and the result is
     * delivered on the main thread.
     */
    internal fun getTeamFolderObject(
        connector: ZTeamDriveAPIConnector,
        teamFolderID: String,
        callBack: (Workspace) -> Unit
    ) {
        connector?.let {
            Single.just(teamFolderID)
                .flatMap { teamFolderId ->
                    Single.just(
                        connector.workspaceStore.find(teamFolderId).response
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Workspace> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(
                        workspace: Workspace
                    ) {
                        Logger.print(
                            "----Check TeamFolderListRepository getTeamFolderObject Name:"+workspace.name+":"+workspace.unreadCount,
                            javaClass.name,
                            3
                        )
                        // The workspace is cached before the callback runs, so code in the
                        // callback that reads through the loader sees the fetched values.
                        WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace)
                        callBack.invoke(workspace)
                    }

                    // Unlike the other methods, errors here get no network or token mapping. The
                    // message or toString is always emitted, and the callback is not invoked.
                    override fun onError(e: Throwable) {
                        fileListMainRepositoryCoroutineScope.launch {
                            Logger.print(
                                "----Check TeamFolderListRepository getTeamFolderObject onError:"+e,
                                javaClass.name,
                                3
                            )
                            _repositoryResult.emit(ApiResult.Error(e.localizedMessage ?: e.toString()))
                        }
                    }
                })
        }
    }

}
