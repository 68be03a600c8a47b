/*
 * Fetches one file by its ID once a connector callback succeeds, running the lookup on the io
 * scheduler and delivering the resulting Files to FileFromServerObserver on the main thread. A
 * connector error instead logs the failure and shows the activity's error screen.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.work.drive.interfaces.IExternalShareConnector

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class FileFromServerConnector(private val fileID: String, private val activity: ExternalShareActivity) : IExternalShareConnector{
    override fun onExternalShareConnectorSuccess(type: Int, connector: ZTeamDriveAPIConnector?, dataString: String?) {
        // FileFetcher turns the ID into the Single that does the lookup, and the connector may be
        // null here.
        Single.just(fileID)
                .flatMap(FileFetcher(activity, connector))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FileFromServerObserver(activity))
    }

    override fun onExternalShareConnectorError(type: Int, errorString: String) {
        activity.log("getFileFromServer onExternalShareConnectorError:$type:$errorString")
        activity.showSomeThingWentWrong(20, 2)
    }
}
