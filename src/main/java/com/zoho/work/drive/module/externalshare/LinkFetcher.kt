/*
 * Looks up the share link by activity.linkId through the given connector's link store and wraps
 * the response in a Single. The lookup runs synchronously when invoke is called.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Link
import io.reactivex.Single
import io.reactivex.SingleSource

class LinkFetcher(private val activity: ExternalShareActivity) :
    Function1<ZTeamDriveAPIConnector, SingleSource<out Link?>> {
    override fun invoke(zTeamDriveAPIConnector: ZTeamDriveAPIConnector): SingleSource<out Link?> {
        return zTeamDriveAPIConnector.linksStore.find(activity.linkId).response?.let { Single.just(it) }
            ?: kotlin.run { Single.just(null) }
    }
}
