/*
 * Checks the offline file records against the server whenever Paging refreshes, as a Paging
 * RemoteMediator. For REFRESH, load reads the offline parent ids and records from
 * OfflineDbHandler, fetches those files in one request, stores them with FileDbHandler and
 * compares each with its offline record. If that request throws, each id is fetched on its own
 * through checkSingleFile instead. A comparison either emits MakeOfflineInitiated on
 * repositoryResult so the file is downloaded again, or removes the offline record. Progress and
 * empty-state messages go to the UI through the same shared flow.
 */
package com.zoho.work.drive.module.offline

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.zoho.work.drive.R
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.module.files.ApiResult
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.workdrive.webservice.api.ModelHandler
import com.zoho.workdrive.webservice.data.ErrorList
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.OfflineInfo
import com.zoho.workdrive.webservice.data.response.FileResponse
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

/**
 * Opting in is needed because RemoteMediator is an experimental Paging API.
 */
@OptIn(ExperimentalPagingApi::class)
class OfflineFileRemoteMediator(private val organisationId: String, private val repositoryResult: MutableSharedFlow<ApiResult>) : RemoteMediator<Int, FileData>() {

    /**
     * LAUNCH_INITIAL_REFRESH makes Paging call load with REFRESH as soon as the pager starts, so
     * the offline records are checked each time it starts.
     */
    override suspend fun initialize(): InitializeAction = InitializeAction.LAUNCH_INITIAL_REFRESH

    override suspend fun load(loadType: LoadType, state: PagingState<Int, FileData>): MediatorResult {
        // The token starts empty and takes whatever value the callback passes; the file API calls
        // below read it.
        var mOAuthToken = ""
        WorkDriveApiHelper.getOAuthToken { oAuthToken -> mOAuthToken = oAuthToken }
         return when (loadType) {
            // Only REFRESH does any work; the offline list is loaded in one pass, so PREPEND and
            // APPEND report the end of pagination at once.
            LoadType.PREPEND -> MediatorResult.Success(
                    endOfPaginationReached = true)
            LoadType.APPEND -> MediatorResult.Success(
                    endOfPaginationReached = true)
            else -> try {

                // With no network it emits Running(false) and returns Success(false), so the end
                // is not marked and a later refresh can try again.
                if(NetworkUtil.isOnline()) {
                    // NonCancellable lets the database writes and emissions finish even if the
                    // paging scope is cancelled during a refresh.
                    withContext(NonCancellable) {
                        val myOfflineParentIds = OfflineDbHandler.getOfflineFileParentIds(organisationId)
                        val myOfflineParentObject = OfflineDbHandler.getOfflineFileParentFiles(organisationId)
                        // If either list is empty, no request is made and the UI gets the
                        // no-offline-files message.
                        if (myOfflineParentIds.isEmpty() || myOfflineParentObject.isEmpty()) {
                            repositoryResult.emit(ApiResult.EmptyList(R.string.no_offline_files))
                            return@withContext MediatorResult.Success(endOfPaginationReached = true)
                        }
                        try {
                            val getFiles = FileApiHandler.getFilesList(mOAuthToken, myOfflineParentIds)
                            repositoryResult.emit(ApiResult.Running(false))
                            val fileArray = getFiles.files
                            // When the response has no file list, nothing is stored or compared,
                            // but the load still succeeds.
                            fileArray?.run {
                                FileDbHandler.insertFiles(this)
                                doCheckFileDiff(this, myOfflineParentObject)
                            }
                            MediatorResult.Success(endOfPaginationReached = true)
                        } catch (e: Exception) {
                            // Bulk request failed, so each offline file is checked on its own
                            repositoryResult.emit(ApiResult.Running(false))
                            // Each single-file request handles its own response; only exceptions
                            // it throws reach the outer catches.
                            myOfflineParentIds.forEach { fileId ->
                                checkSingleFile(fileId, mOAuthToken)
                            }
                            MediatorResult.Success(true)
                        }
                    }
                } else {
                    repositoryResult.emit(ApiResult.Running(false))
                    MediatorResult.Success(false)
                }

            } catch (e: IOException) {
                // IOException, HttpException and any other exception all become
                // MediatorResult.Error, which Paging reports as a load error.
                MediatorResult.Error(e)
            } catch (httpException: HttpException) {
                MediatorResult.Error(httpException)
            } catch (e: Exception) {
                MediatorResult.Error(e)
            }
        }
    }

    /**
     * For each server file, status 51 removes its offline record at once; otherwise it is compared
     * with every offline record whose resourceId matches exactly. For example, server files A with
     * status 51 and B with status 1 remove A's record and compare B.
     */
    private suspend fun doCheckFileDiff(filesObjects: List<FileInfo>?, offlineFileObject: List<OfflineInfo>) {
        if (offlineFileObject.isEmpty() ) return
        if (filesObjects.isNullOrEmpty()) return
        filesObjects.forEach { fileObject ->
            if (fileObject.fileAttributes!!.status == 51) {
                removeOfflineObject(fileObject.resourceId)
            } else {
                val myOfflineObject = offlineFileObject.filter { offlineObject -> fileObject.resourceId == offlineObject.resourceId }
                myOfflineObject.forEach { myObject ->
                    compareFilesObject(fileObject, myObject)
                }
            }
        }

    }

    /**
     * The file is fetched on Dispatchers.IO through ModelHandler; a success is stored and compared
     * with the stored offline record, a GenericError with id R008 removes the record, and any
     * other outcome is ignored.
     */
    private suspend fun checkSingleFile(fileId: String, oAuthToken: String) {
        withContext(NonCancellable) {
            val apiResponse = ModelHandler<Any?>().getInstance().enqueueTask(Dispatchers.IO, {
                FileApiHandler.getFile(
                    oAuthToken,
                    fileId
                )
            })
            when (apiResponse) {
                is ModelHandler.NetworkResponse.Success<*> -> {
                    val response = apiResponse.value as FileResponse
                    val file = response.file ?: return@withContext
                    // The labeled flag is only ever set to true here, never cleared.
                    if( !file.fileAttributes?.fileLabel.isNullOrEmpty()) file.labeled = true

                    FileDbHandler.insert(file)
                    compareFilesObject(file, OfflineDbHandler.getOfflineFile(fileId))

                }
                is ModelHandler.NetworkResponse.GenericError -> {
                    val error: ErrorList? = apiResponse.error
                    error.run {
                        if (this?.id== "R008") {
                            removeOfflineObject(fileId)
                        }
                    }
                }
                else -> { }
            }
        }
    }

    /**
     * Returns without action if either side or its storage info is missing. Ids match ignoring
     * case. For example, a stored size of 100 against a server size of 120, with status not 51 and
     * canDownload true, re-syncs the file. Equal sizes with canDownload false remove the record
     * instead.
     */
    private suspend fun compareFilesObject(fileInfoObject: FileInfo?, offlineObject: OfflineInfo?) {
        if (fileInfoObject != null && offlineObject != null && fileInfoObject.fileAttributes != null
            && fileInfoObject.fileAttributes!!.storageInfo != null && offlineObject.storageInfo != null){
                if (offlineObject.resourceId.equals(fileInfoObject.resourceId, true)) {
                        if ((offlineObject.storageInfo!!.foldersCount != fileInfoObject.fileAttributes!!.storageInfo!!.foldersCount
                        || offlineObject.storageInfo!!.sizeInBytes != fileInfoObject.fileAttributes!!.storageInfo!!.sizeInBytes)
                        && fileInfoObject.fileAttributes!!.status != 51
                        && fileInfoObject.fileAttributes!!.capabilities!!.canDownload!!
                ) {
                   reSyncFile(fileInfoObject)
                } else {
                   if (!fileInfoObject.fileAttributes!!.capabilities!!.canDownload!!) {
                                removeOfflineObject(offlineObject.resourceId)
                            }
                        }
                }
        }
    }

    /**
     * Removal also runs non-cancellable so a cancelled refresh cannot leave it half done.
     */
    private suspend fun removeOfflineObject(resourceId: String?) {
        withContext(NonCancellable) {
            OfflineDbHandler.removeParentOffline(resourceId)
        }
    }


    /**
     * Only signals the download through repositoryResult; its collector has to start it.
     */
    private suspend fun reSyncFile(fileInfoObject: FileInfo) {
        repositoryResult.emit(ApiResult.MakeOfflineInitiated(fileInfoObject))
    }

}
