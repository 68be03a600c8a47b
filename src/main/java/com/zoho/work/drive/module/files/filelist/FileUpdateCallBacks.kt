/*
 * Saves one Files object once the IAMCallBacks hook hands over a ZTeamDriveAPIConnector, then
 * reports the outcome on the repository's result flow. The save runs through
 * DoUpdateFileSaveFunction on the RxJava io scheduler, and the result is observed on the Android
 * main thread. Both outcomes then start a new IO coroutine, because emitting to mRepositoryResult
 * suspends. Failures map to ApiResult.Error by exception type. Success may update the local
 * database and the callback before ApiResult.Success(true) is emitted.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.R
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.module.files.ApiResult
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

class FileUpdateCallBacks(
    private val file: Files,
    private val fileAction: FileListRepository.FileAction,
    val callBack: (FileInfo) -> Unit,
    val fileInfo: FileInfo,
    private val repository: FileListRepository
) :
    IAMCallBacks() {

    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
        // Each call builds and subscribes a fresh chain, so every delivered connector triggers one
        // save.
        Single.just(file)
            .flatMap(DoUpdateFileSaveFunction(connector))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Files>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                    CoroutineScope(Dispatchers.IO).launch {
                        // This is the same mapping as DoUpdateFileListErrorHandler: network
                        // failures give the connection message, SDK id F7003 re-initiates the
                        // connector, and R008 passes the SDK text through.
                        when(e){
                            is UnknownHostException,
                            is SocketTimeoutException -> {
                                repository.mRepositoryResult.emit(ApiResult.Error(R.string.check_internet_connection))
                            }
                            is SDKException -> {
                                when(e.id){
                                    "F7003" -> {
                                        WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                                        repository.mRepositoryResult.emit(ApiResult.Error(R.string.exception_occurred))
                                    }
                                    "R008" -> {
                                        repository.mRepositoryResult.emit(ApiResult.Error(e.localizedMessage!!))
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

                // This file parameter is the saved response and shadows the constructor's file, so
                // the id and status written locally come from the server result.
                override fun onSuccess(file: Files) {
                    CoroutineScope(Dispatchers.IO).launch {
                        when (fileAction) {
                            // Only MARK_AS_COMPLETE touches the database and the callback. The
                            // response status string is parsed to an Int (for example "1" becomes
                            // 1) and applied to a one-element id list.
                            FileListRepository.FileAction.MARK_AS_COMPLETE -> {
                                FileDbHandler.doChangeFileStatus(
                                    arrayListOf<String>().apply {
                                        add(file.resourceId)
                                    }, file.status.toInt()
                                )
                                // The callback receives the FileInfo given at construction, not
                                // the saved Files.
                                callBack(fileInfo)
                            }
                            else -> {}

                        }
                        // This is emitted after the when, so every action reports success once the
                        // save succeeds.
                        repository.mRepositoryResult.emit(ApiResult.Success(true))
                    }
                }

            })

    }

}
