/*
 * Reads the file's row from the local database and, unless fetchOnlyFromAPI is set, passes it to
 * callBack at once. After 100 ms on the main looper it starts a coroutine in
 * mFileListRepositoryScope that fetches the file from the API on the IO dispatcher. On success the
 * fetched record takes the cached label filter, may be written to the database, and goes to
 * callBack, sometimes more than once and with last-viewed-folder breadcrumbs. Errors are emitted
 * to mRepositoryResult or only logged, and callBack is not called for them.
 */
package com.zoho.work.drive.module.files.filelist

import android.os.Handler
import android.os.Looper
import com.zoho.work.drive.module.files.ApiResult
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.api.ModelHandler
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.response.FileResponse
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun FileListRepository.fetchFileAndNotify(resourceId: String,
                                                          fetchOnlyFromAPI: Boolean,
                                                          callBack: (FileInfo?, Boolean) -> Unit,
                                                          fileType: String,
                                                          oAuthToken: String,
                                                          canInsertFile : Boolean) {
    val file = FileDbHandler.getFile(resourceId)
    // The cached row is delivered with false as the second argument, and it may be null when
    // nothing is stored.
    if (!fetchOnlyFromAPI) { callBack(file, false) }
    Handler(Looper.getMainLooper()).postDelayed({
        mFileListRepositoryScope.launch {
            val response = ModelHandler<FileResponse>().getInstance().enqueueTask(Dispatchers.IO) { fetchFileResponse(oAuthToken, resourceId) }
            when (response) {
                is ModelHandler.NetworkResponse.Success -> {
                    val fileResponse = response.value
                    fileResponse.file?.run {
                        // The cached filteredLabelId is copied onto the fetched record only when
                        // the cached row exists and the value is non-null.
                        file?.filteredLabelId?.let {
                            this.filteredLabelId =  it
                        }
                        // A null or empty label list gives false, and a list of two labels gives
                        // true.
                        this.labeled = (this.fileAttributes?.fileLabel?.size ?: 0) != 0
                        if(canInsertFile) FileDbHandler.update(this)
                    }
                    val lastViewedFolders = ZDocsPreference.instance.getLastViewedFolderPref()
                    // Any one of these conditions ends the work with a single callback carrying
                    // false, and no breadcrumbs are fetched.
                    if (ZDocsPreference.instance.istLastViewedFolderPrefLoadedSuccess() ||
                        lastViewedFolders.isNullOrEmpty() || file == null)
                    {
                        callBack(fileResponse.file, false)
                    } else {
                        // Fires early when the last viewed folder is this file, the type is not
                        // "sharedWithMeFiles", and its parent differs from the cached one.
                        if (lastViewedFolders.last().resourceId == fileResponse.file?.resourceId &&
                            fileType != "sharedWithMeFiles" &&
                            fileResponse.file?.fileAttributes?.parentId != file.fileAttributes?.parentId) {
                            callBack(fileResponse.file, true)
                        }
                        // This path can call callBack a second time with true, now with
                        // lastViewedFolderInfo filled by the breadcrumb result.
                        if (!fileResponse.file?.resourceId.isNullOrEmpty()){
                            fetchBreadCrumbs(fileResponse.file?.resourceId!!,lastViewedFolders, fileType) {
                                fileResponse.file?.lastViewedFolderInfo = it
                                callBack(fileResponse.file, true)
                            }
                        }
                    }
                }
                is ModelHandler.NetworkResponse.GenericError -> {
                    response.error?.run {
                        mRepositoryResult.emit(ApiResult.Error(title ?: ""))
                        // Error id "R008" adds a second emission after the titled error, and a
                        // missing title is sent as an empty string.
                        if (id == "R008") mRepositoryResult.emit(ApiResult.ErrorNoFolderAccess(true))
                    }
                }
                is ModelHandler.NetworkResponse.NetworkError -> { Logger.print("getFile: NetworkError", this@fetchFileAndNotify.javaClass.simpleName)}
            }
        }
    },100)
}
