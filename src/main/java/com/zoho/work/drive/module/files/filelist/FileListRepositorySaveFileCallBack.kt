/*
 * Saves a file's changes once a connector is delivered, then reports the outcome on the
 * repository's result flow. The save runs on the io scheduler and its result is observed on the
 * main thread. Each outcome then launches an IO coroutine that emits an ApiResult. On success, the
 * file's layout, if set, goes to callBack before Success(true) is emitted. Errors become a string
 * resource or a message.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.R
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.module.files.ApiResult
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

/**
 * Callback to save changes made on a File in FileList Screen
 * Passes the saved layout to the callback and emits the result
 */
class FileListRepositorySaveFileCallBack(
    private val file: Files,
    private val callBack: (String) -> Unit,
    private val repository: FileListRepository
) :
    IAMCallBacks() {
    /**
     * The save starts only when this callback receives a connector, because the save source is
     * built from it.
     */
    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
        // The input is the file given at construction, so the changes saved are those already set
        // on that instance.
        Single.just(file)
            .flatMap(saveFileSource(connector))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Files> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(t: Files) {
                    // A coroutine is needed because emit suspends and the Rx callback cannot. Note
                    // that callBack therefore runs on an IO thread, not the main thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        // The layout is read from the local file, not from the response t, so the
                        // response's own view preferences are ignored here.
                        if (file.viewPref.layout != null) {
                            callBack.invoke(file.viewPref.layout)
                        }
                        repository.mRepositoryResult.emit(
                            ApiResult.Success(true)
                        )
                    }

                }

                override fun onError(e: Throwable) {
                    CoroutineScope(Dispatchers.IO).launch {
                        // Network failures map to the connectivity resource, and SDK failures are
                        // split by id. Anything else falls through to its own message.
                        when (e) {
                            is UnknownHostException, is SocketTimeoutException -> {
                                repository.mRepositoryResult.emit(
                                    ApiResult.Error(
                                        R.string.check_internet_connection
                                    )
                                )
                            }
                            is SDKException -> {
                                // For F7003, the connector is re-initiated before a generic error
                                // resource is emitted, so a later call can use a fresh connector.
                                // Any other id forwards the SDK message.
                                when (e.id) {
                                    "F7003" -> {
                                        WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                                        repository.mRepositoryResult.emit(
                                            ApiResult.Error(
                                                R.string.exception_occurred
                                            )
                                        )
                                    }
                                    else -> {
                                        repository.mRepositoryResult.emit(
                                            ApiResult.Error(e.localizedMessage ?: e.toString())
                                        )
                                    }
                                }
                            }
                            else -> {
                                repository.mRepositoryResult.emit(
                                    ApiResult.Error(e.localizedMessage ?: e.toString())
                                )
                            }
                        }
                    }
                }
            })
    }
}
