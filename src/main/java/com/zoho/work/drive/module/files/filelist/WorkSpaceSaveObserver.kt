package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.module.files.ApiResult
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * RxJava observer for handling workspace save operations.
 * 
 * This class implements SingleObserver to handle the asynchronous result of saving
 * a workspace.
 * 
 * On success:
 * - Updates the workspace in the local database and invokes the callback
 *   with the layout, if the workspace has one
 * - Emits a success result
 * 
 * On error:
 * - Emits an error result matching the kind of failure
 */
class WorkSpaceSaveObserver(
    private val callBack: (String) -> Unit, 
    private val repository: FileListRepository
) : SingleObserver<Workspace> {

    override fun onSubscribe(d: Disposable) {
        // No action needed on subscribe for workspace save
    }

    override fun onSuccess(t: Workspace) {
        // Handling moves from the main thread, where observeOn delivers it, onto IO for the
        // database write and the emit.
        CoroutineScope(Dispatchers.IO).launch {
            t.apply{
                // Without a layout nothing is stored and the callback is skipped, but success is
                // still emitted.
                if (viewPref.layout != null){
                    WorkSpaceLoader.insertOrUpdateWorkspaceObject(this)
                    val sortCriteria = viewPref.layout
                    callBack(sortCriteria)
                }
                repository.mRepositoryResult.emit(ApiResult.Success(true))
            }
        }
    }

    override fun onError(e: Throwable) {
        CoroutineScope(Dispatchers.IO).launch {
            // Host lookup failures and timeouts map to the connectivity message; other failures
            // report their own message.
            when (e) {
                is UnknownHostException,
                is SocketTimeoutException -> {
                    // Network error - show message to user
                    repository.mRepositoryResult.emit(ApiResult.Error(R.string.check_internet_connection))
                }
                is SDKException -> {
                    // Only this SDK error id reinitializes the connector; the user then sees a
                    // generic message instead of the SDK text.
                    if (e.id == "F7003") {
                        // Reinitialize connector
                        WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                        repository.mRepositoryResult.emit(ApiResult.Error(R.string.exception_occurred))
                    } else {
                        repository.mRepositoryResult.emit(e.localizedMessage?.let { ApiResult.Error(it) } ?: ApiResult.Error(R.string.exception_occurred))
                    }
                }
                else -> {
                    repository.mRepositoryResult.emit(e.localizedMessage?.let { ApiResult.Error(it) } ?: ApiResult.Error(R.string.exception_occurred))
                }
            }
        }
    }
}
