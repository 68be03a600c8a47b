/*
 * When a connector is provided, looks up the file named by the message's resource id and passes it
 * to WmsFileObserver. The lookup is subscribed on the IO scheduler, and the observer runs on the
 * main thread.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WmsReadCallbacks(private val pexMessage: PexCrossProductMessageResponse, private val activity: ExternalShareActivity) :
    IAMCallBacks() {
    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
        val resourceIdValue = pexMessage.getrESOURCEID()
        // Without a resource id there is nothing to fetch, so only a log line is written.
        if (resourceIdValue != null) {
            activity.log("onWMSReadOperation Load WS API:$resourceIdValue")
            Single.just(resourceIdValue)
                .flatMap(FileStoreLookup(connector))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WmsFileObserver(pexMessage, activity))
        } else {
            activity.log("onWMSReadOperation Permission NULL-----")
        }
    }
}
