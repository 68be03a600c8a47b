/*
 * Applies the local side of a bulk file action after the server call returns and sends any error
 * to a separate handler. On success it collects the resource ids of the returned files. It then
 * updates the file database for the action inside an IO coroutine and emits results on the
 * repository's mRepositoryResult. Every path, including actions with no branch of their own, ends
 * by emitting Success(true).
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.R
import com.zoho.work.drive.module.files.ApiResult
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FileListRepositoryDoUpdateFileListObserver(
    private val fileAction: FileListRepository.FileAction,
    private val repository: FileListRepository) : SingleObserver<List<Files>> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onSuccess(files:List<Files>) {

        val fileIds = ArrayList<String>()
        files.forEach {
            fileIds.add(it.resourceId)
        }

        CoroutineScope(Dispatchers.IO).launch {
            when (fileAction) {
                FileListRepository.FileAction.FAVOURITE -> {
                    // The favourite flag of the first returned file is applied to every id, so all
                    // files in one call get the same favourite state.
                    FileDbHandler.updateFavouriteList(
                        fileIds,
                        files[0].favorite
                    )
                }

                FileListRepository.FileAction.TRASH -> {
                    // Status 51 for trashed files; their offline copies are removed as well
                    FileDbHandler.doChangeFileStatus(fileIds, 51)
                    // A trashed id that is marked offline loses its offline entry: parent folders
                    // go through removeParentOffline and other items through removeOffline.
                    fileIds.forEach {
                        if (OfflineDbHandler.isOffline(it)) {
                            if (OfflineDbHandler.isOfflineParentFolder(it))
                                OfflineDbHandler.removeParentOffline(it)
                            else
                                OfflineDbHandler.removeOffline(it)
                        }
                    }
                }

                FileListRepository.FileAction.RESTORE -> {
                    // Status 1 for restored files
                    FileDbHandler.doChangeFileStatus(fileIds, 1)
                    // For restore and delete, the message result is emitted before the final
                    // Success(true), so collectors receive the two results in that order.
                    repository.mRepositoryResult.emit(ApiResult.SuccessMessage(R.string.pc_label_notifymsg_you_restored_the_file))
                }

                FileListRepository.FileAction.DELETE -> {
                    FileDbHandler.delete(fileIds)
                    repository.mRepositoryResult.emit(ApiResult.SuccessMessage(R.string.trash_file_success))
                }

                else -> {}
            }
            repository.mRepositoryResult.emit(ApiResult.Success(true))
        }
    }

    override fun onError(e: Throwable) {
        // The error handler runs in an IO coroutine, off the main thread that the observer
        // callback is called on.
        CoroutineScope(Dispatchers.IO).launch {
            DoUpdateFileListErrorHandler(e,repository)()
        }
    }
}
