/*
 * Looks up one file record by resource id, preferring the local database copy and falling back to
 * a network fetch. After an OAuth token is obtained, an IO coroutine reads FileDbHandler and
 * returns a usable cached record directly. Otherwise it calls FileApiHandler through ModelHandler,
 * merges cached values into the result, stores it and passes it to the callback, whose Boolean
 * reports success.
 */
package com.zoho.work.drive.utils

import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.api.ModelHandler
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.response.FileResponse
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FileHandler {

    private const val TAG = "FileHandler"

    suspend fun getFile(resourceId: String, callBack: (FileInfo?, Boolean) -> Unit) {
        WorkDriveApiHelper.getOAuthToken { oAuthToken ->
            CoroutineScope(Dispatchers.IO).launch {
                val fileFromDb = FileDbHandler.getFile(resourceId)

                // A cached file is used as is unless it has attributes without capabilities
                if (fileFromDb != null) {
                    if (fileFromDb.fileAttributes == null) {
                        callBack(fileFromDb, true)
                        return@launch
                    }
                    if (fileFromDb.fileAttributes!!.capabilities != null) {
                        callBack(fileFromDb, true)
                        return@launch
                    }
                }

                val networkResponse =
                    ModelHandler<FileResponse>().getInstance().enqueueTask(Dispatchers.IO) {
                        FileApiHandler.getFile(oAuthToken, resourceId)
                    }
                when (networkResponse) {
                    is ModelHandler.NetworkResponse.Success -> {
                        val file = networkResponse.value.file
                        if (file != null) {
                            // Copies the cached filteredLabelId onto the fresh record so the
                            // insert below does not lose it.
                            if (fileFromDb?.filteredLabelId != null) {
                                file.filteredLabelId = fileFromDb.filteredLabelId
                            }

                            // For example, two labels give true, while missing attributes or an
                            // empty label list give false.
                            val isLabeled = (file.fileAttributes?.fileLabel?.size ?: 0) != 0
                            file.labeled = isLabeled

                            // Also null when nothing was cached, so a first fetch stores the
                            // record without the server's libraryId.
                            val libraryId = fileFromDb?.fileAttributes?.libraryId
                            if (libraryId == null) {
                                file.fileAttributes?.libraryId = null
                            }

                            FileDbHandler.insert(file)

                            callBack(file, true)
                        } else {
                            // A successful response without a file is reported the same way as the
                            // error branches below: null with false.
                            callBack(null, false)
                        }
                    }
                    is ModelHandler.NetworkResponse.GenericError -> {
                        Logger.print("getFile: GenericError ${networkResponse.error?.title}", TAG)
                        callBack(null, false)
                    }
                    is ModelHandler.NetworkResponse.NetworkError -> {
                        Logger.print("getFile: NetworkError", TAG)
                        callBack(null, false)
                    }
                }
            }
        }
    }
}
