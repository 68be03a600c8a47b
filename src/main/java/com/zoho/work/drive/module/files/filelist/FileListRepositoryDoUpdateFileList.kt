/*
 * Runs a bulk file update through the SDK once a connector is supplied, then passes the mapped
 * file list to an observer that applies the local database changes for the chosen action.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.interfaces.IAMCallBacks
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FileListRepositoryDoUpdateFileList(private val filesList:List<Files>,
                                         private val fileAction: FileListRepository.FileAction,
                                         private val repository: FileListRepository) : IAMCallBacks() {
    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
        // The mapping runs on the IO scheduler, and the observer's onSuccess or onError is
        // delivered on the main thread.
        Single.just(filesList)
            .flatMap { SaveFileListMapper(connector).invoke(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FileListRepositoryDoUpdateFileListObserver(fileAction,repository))
    }
}
