/*
 * Maps a file id to a Single holding the server's Files record, logging the id first. The lookup
 * runs as soon as invoke is called, on the caller's thread.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Files
import io.reactivex.Single
import io.reactivex.SingleSource

class FileFetcher(private val activity: ExternalShareActivity, private val connector: ZTeamDriveAPIConnector?
) : Function1<String, SingleSource<out Files>> {
    override fun invoke(fileId: String): SingleSource<out Files> {
        activity.log("getFileFromServer fileID:$fileId")
        return Single.just(connector!!.fileStore.find(fileId).response)
    }
}
