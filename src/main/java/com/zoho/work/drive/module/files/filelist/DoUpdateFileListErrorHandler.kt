/*
 * Turns a failure from a file-list update into one ApiResult.Error on the repository's
 * mRepositoryResult, so observers get a message resource or text instead of the exception. It must
 * be invoked from a coroutine, because emitting suspends.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.work.drive.R
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.module.files.ApiResult
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class DoUpdateFileListErrorHandler(
    private val e: Throwable,
    private val repository: FileListRepository
) {

    suspend operator fun invoke() {
        // Unresolved hosts and socket timeouts both become the connection message, and any
        // exception not matched below becomes the generic message.
        when(e){
            is UnknownHostException,
            is SocketTimeoutException -> {
                repository.mRepositoryResult.emit(ApiResult.Error(R.string.check_internet_connection))
            }
            is SDKException -> {
                when(e.id){
                    "F7003" -> {
                        // For SDK id F7003, the API connector is re-initiated before the generic
                        // message is emitted.
                        WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                        repository.mRepositoryResult.emit(ApiResult.Error(R.string.exception_occurred))
                    }
                    "R008" -> {
                        // Only R008 passes the SDK's own localized text through, instead of a
                        // string resource.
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
