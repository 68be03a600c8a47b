/*
 * Handles the outcome of getting an external-share connector for a paged folder listing. On
 * success it turns the folder info into a files object and passes it, with the page count,
 * activity and connector, to PaginationFetcher. The result then goes to PaginationObserver. On
 * error it only writes a log line.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.interfaces.IExternalShareConnector
import com.zoho.workdrive.webservice.data.model.FileInfo

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaginationFilesListConnectorListener(private val fileInfoObject: FileInfo, private val paginationCount: Int, private val activity: ExternalShareActivity) :
    IExternalShareConnector {

    override fun onExternalShareConnectorSuccess(
        type: Int,
        connector: ZTeamDriveAPIConnector?,
        apiKey: String?
    ) {
        // The conversion runs at once on the calling thread. The fetch is subscribed on the IO
        // scheduler, and the observer receives its result on the main thread.
        Single.just(FilesLoader.convertFilesObject(fileInfoObject))
            .flatMap(PaginationFetcher(paginationCount, activity, connector, fileInfoObject))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PaginationObserver(paginationCount, activity, fileInfoObject))
    }


    override fun onExternalShareConnectorError(type: Int, errorString: String) {
        activity.log("getPaginationFilesList onExternalShareConnectorError:$type:$errorString")
    }
}
