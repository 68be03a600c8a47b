/*
 * Performs the network save for DoUpdateFileCallBacks. It casts the connector's fileStore to
 * ZTeamDriveNetworkStore, saves the file under its resourceId and wraps the returned response in a
 * Single.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore
import com.zoho.teamdrive.sdk.model.Files
import io.reactivex.Single
import io.reactivex.SingleSource

internal class DoUpdateFileSaveFunction(private val connector: ZTeamDriveAPIConnector) :
    Function1<Files, SingleSource<out Files>> {
    override fun invoke(files: Files): SingleSource<out Files> {
        return Single.just((connector.fileStore as ZTeamDriveNetworkStore).save(files.resourceId, files).response)
    }

}
