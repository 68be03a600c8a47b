/*
 * Loads preview info for one resource, asking the server first when online and falling back to the
 * local database when the server gives no data. Success reaches the callback on the main thread
 * and is then written to the database. Any failure is logged and answered on the main thread
 * through deliverEmptyPreviewInfo, and the same outcome is returned as a Result.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.iam.IAMOAuthToken
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.workdrive.webservice.data.model.PreviewInfo
import com.zoho.workdrive.webservice.data.model.PreviewInfoResponse
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.PreviewInfoDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ViewerRepository.fetchPreviewInfoLoad(
    isExternalShare: Boolean,
    authId: String,
    resourceId: String,
    callback: (data: PreviewInfo?) -> Unit
): Result<PreviewInfo> {
    return runCatching {
        var response: PreviewInfoResponse? = null
        // When offline, response stays null, so the code below goes straight to the database.
        if (NetworkUtil.isOnline()) {
            //--- Call DC ---//
            if (isExternalShare && WorkDriveApplication.externalShareBaseUrl.isNotEmpty()) {
                // A null from transformedUrlFor keeps the untransformed base URL.
                val externalShareBaseUrl =
                    IAMOAuthToken.transformedUrlFor(WorkDriveApplication.externalShareBaseUrl) ?: WorkDriveApplication.externalShareBaseUrl
                response = FileApiHandler.getFilePreviewForExternalShare(
                    externalShareBaseUrl,
                    authId,
                    resourceId,
                )
            } else {
                response = FileApiHandler.getFilePreview(
                    WorkDriveApiHelper.oAuthToken,
                    resourceId,
                    authId
                )
            }
        }

        //--- DC data empty, so load from DB ---//
        var data = response?.data
        // Server data wins; the database is read only when the response or its data is null.
        if (data == null) {
            data = PreviewInfoDbHandler.getByResourceId(resourceId)

            if (data == null) {
                // The message is the first error title, else the first failed event's description,
                // else a fixed text; offline, both are null, so the fixed text is used.
                val errorMsg = response?.errors?.firstOrNull()?.title
                    ?: response?.meta?.failedEvents?.firstOrNull()?.errorDescription
                    ?: "Something went wrong"

                throw Exception(errorMsg)
            }
        }

        data
    }.onSuccess { data ->
        withContext(Dispatchers.Main) { callback(data) }

        // Cache the preview info; a DB failure is only logged
        runCatching {
            PreviewInfoDbHandler.insert(data)
        }.onFailure {
            log("fetchPreviewInfo() failed in DB and throws $it")
        }
    }.onFailure { errorInNetwork ->
        log("fetchPreviewInfo() failed in Network and throws $errorInNetwork")

        withContext(Dispatchers.Main) { deliverEmptyPreviewInfo(callback) }
    }
}
