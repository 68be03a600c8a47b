/*
 * Maps a resource id to a Single holding the file record that the connector's file store finds for
 * it.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Files

import io.reactivex.Single
import io.reactivex.SingleSource

class FileStoreLookup(private val connector: ZTeamDriveAPIConnector) : Function1<String, SingleSource<out Files>> {
    override fun invoke(resourceId: String): SingleSource<out Files> {
        // The lookup runs when invoke is called, not on subscription, so it runs on whatever
        // thread calls this flatMap step.
        return Single.just(connector.fileStore.find(resourceId).response)
    }
}
