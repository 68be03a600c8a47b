/*
 * Returns a function that saves a Files object through the connector's file store, cast to
 * ZTeamDriveNetworkStore. The save runs when that function is called, not on subscription, since
 * Single.just wraps an already computed response.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore
import com.zoho.teamdrive.sdk.model.Files
import io.reactivex.Single
import io.reactivex.SingleSource

internal fun saveFileSource(connector: ZTeamDriveAPIConnector) : (Files) -> SingleSource<out Files> = { files ->
    Single.just((connector.getFileStore() as ZTeamDriveNetworkStore).save(
        files.resourceId,
        files
    ).response)
}
