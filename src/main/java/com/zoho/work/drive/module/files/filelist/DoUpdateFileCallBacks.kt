/*
 * Runs one file update on the server once a connector arrives, then mirrors the change in the
 * local database and reports the outcome. The connector callback wraps the file in a Single and
 * hands it to DoUpdateFileSaveFunction, which does the network save on the io scheduler. Results
 * are observed on the main thread. Success and failure each launch a coroutine on Dispatchers.IO
 * that writes to local tables and emits into the repository's mRepositoryResult, so callers learn
 * outcomes only through that shared stream. The action given at construction picks which local
 * update follows a successful save.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.module.files.ApiResult
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Holds the file to send, the action that decides the local follow-up, and the repository whose
 * result stream receives the outcome.
 */
class DoUpdateFileCallBacks(
    private val fileObject: Files,
    private val fileAction: FileListRepository.FileAction,
    private val repository: FileListRepository
) :
    IAMCallBacks() {
    /**
     * Nothing happens for this file until a connector is delivered here. Because the save runs
     * inside flatMap, an exception from the network call reaches onError below instead of the
     * caller.
     */
    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
        Single.just(fileObject)
            .flatMap(DoUpdateFileSaveFunction(connector))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Files> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(file: Files) {
                    // Database writes and emits are moved off the main thread that the observer is
                    // called on.
                    CoroutineScope(Dispatchers.IO).launch {
                        when (fileAction) {
                            FileListRepository.FileAction.RENAME -> {
                                // Uses the file returned by the server, not the one sent, so the
                                // local row takes the server's values.
                                FileDbHandler.updateFileName(file.resourceId, file.name)
                            }
                            FileListRepository.FileAction.FAVOURITE -> {
                                FileDbHandler.updateFavourite(file.resourceId, file.favorite)
                            }
                            FileListRepository.FileAction.TRASH -> {
                                // Trashing removes the row, drops the id from the
                                // last-upload-folder record and from offline storage, then sets
                                // file_status on the table_files_info row with the same file_id.
                                FileDbHandler.deleteFileWithId(file.resourceId)
                                AppSnippet.removeItemIfLastUploadFolder(
                                    WorkDriveApplication.context,
                                    file.resourceId
                                )
                                if (OfflineDbHandler.isOffline(file.resourceId)) {
                                    // An offline parent folder goes through removeParentOffline
                                    // and any other offline item through removeOffline; items not
                                    // marked offline skip both.
                                    if (OfflineDbHandler.isOfflineParentFolder(file.resourceId)) {
                                        OfflineDbHandler.removeParentOffline(file.resourceId)
                                    } else {
                                        OfflineDbHandler.removeOffline(file.resourceId)
                                    }
                                }
                                DataBaseManager.getInstance()
                                    .updateQuery(
                                        "table_files_info",
                                        "file_status",
                                        "51",
                                        "file_id",
                                        file.resourceId
                                    )
                            }
                            FileListRepository.FileAction.RESTORE -> {
                                // active again: its row leaves the trash list, as a restored list's rows do
                                FileDbHandler.doChangeFileStatus(arrayListOf(file.resourceId), file.status.toInt())
                                // Restore emits its own message and then the Success at the end,
                                // so collectors see two results for this action; DELETE does the
                                // same.
                                repository.mRepositoryResult.emit(
                                    ApiResult.SuccessMessage(
                                        com.zoho.work.drive.R.string.pc_label_notifymsg_you_restored_the_file
                                    )
                                )
                            }
                            FileListRepository.FileAction.DELETE -> {
                                FileDbHandler.deleteFileWithId(file.resourceId)
                                repository.mRepositoryResult.emit(
                                    ApiResult.SuccessMessage(
                                        com.zoho.work.drive.R.string.trash_file_success
                                    )
                                )
                            }
                            FileListRepository.FileAction.MARK_AS_COMPLETE -> {
                                // When convertFileInfoObject returns null, no local update is
                                // made, but Success is still emitted.
                                FilesLoader.convertFileInfoObject(file)?.let {
                                    FileDbHandler.update(it)
                                }
                            }
                            else -> {
                            }
                        }
                        // Runs after every branch, including actions with no local work, so each
                        // successful save yields at least one Success(true).
                        repository.mRepositoryResult.emit(ApiResult.Success(true))
                    }
                }

                override fun onError(e: Throwable) {
                    CoroutineScope(Dispatchers.IO).launch {
                        // Network failures map to the connection message; SDK errors are matched
                        // on their id, and anything else gets the generic message.
                        when (e) {
                            is UnknownHostException, is SocketTimeoutException -> {
                                repository.mRepositoryResult.emit(ApiResult.Error(R.string.check_internet_connection))
                            }
                            is SDKException -> {
                                when (e.id) {
                                    "R008" -> {
                                        // R008 passes the SDK's own message text instead of a
                                        // string resource.
                                        repository.mRepositoryResult.emit(ApiResult.Error(e.localizedMessage!!))
                                    }
                                    "F7003" -> {
                                        // For F7003 the shared connector is rebuilt before the
                                        // generic error is reported, so a later request uses the
                                        // new connector.
                                        WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                                        repository.mRepositoryResult.emit(ApiResult.Error(R.string.exception_occurred))
                                    }
                                    "R002", "R801" -> {
                                        // R002 and R801 both map to the name-exists message.
                                        repository.mRepositoryResult.emit(ApiResult.Error(R.string.folder_name_exist))
                                    }
                                    else -> {
                                        repository.mRepositoryResult.emit(ApiResult.Error(R.string.exception_occurred))
                                    }
                                }
                            }
                            else -> {
                                repository.mRepositoryResult.emit(ApiResult.Error(R.string.exception_occurred))
                            }
                        }
                    }
                }
            })
    }
}
