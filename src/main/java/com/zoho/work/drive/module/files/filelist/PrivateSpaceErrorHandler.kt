/*
 * Turns a failure from a private-space request into an error on the repository's result flow. It
 * must be called from a coroutine because emitting suspends. Network failures, SDK ids and all
 * other errors each take a separate branch.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.work.drive.R
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.module.files.ApiResult
import java.net.SocketTimeoutException
import java.net.UnknownHostException

suspend fun handlePrivateSpaceError(
    e: Throwable,
    repository: FileListRepository
) {
    when (e) {
        is UnknownHostException, is SocketTimeoutException -> {
            repository.mRepositoryResult.emit(
                ApiResult.Error(
                    R.string.check_internet_connection
                )
            )
        }
        is SDKException -> {
            // For F7003, the connector is re-initiated and nothing is emitted, so collectors
            // receive no result for that failure.
            when (e.id) {
                "F7003" -> {
                    WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                }
                "R008" -> {
                    // R008 is the only case that shows the SDK's own text; the !! requires
                    // localizedMessage to be non-null.
                    repository.mRepositoryResult.emit(
                        ApiResult.Error(
                            e.localizedMessage!!
                        )
                    )
                }
                else -> {
                    repository.mRepositoryResult.emit(
                        ApiResult.Error(
                            R.string.exception_occurred
                        )
                    )
                }
            }
        }
        else -> {
            // Non-SDK, non-network errors get the generic resource rather than their message.
            repository.mRepositoryResult.emit(
                ApiResult.Error(
                    R.string.exception_occurred
                )
            )
        }

    }
}
