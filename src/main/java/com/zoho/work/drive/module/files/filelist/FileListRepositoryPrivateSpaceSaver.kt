/*
 * Wraps a private-space save as a function for RxJava chains such as flatMap: each call saves the
 * given PrivateSpace under the fixed privateSpaceId and returns the response as a Single.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore
import com.zoho.teamdrive.sdk.model.PrivateSpace
import io.reactivex.Single
import io.reactivex.SingleSource

/**
 * PrivateSpaceSaver to make API call to update PrivateSpace
 */
class FileListRepositoryPrivateSpaceSaver(
    private val connector: ZTeamDriveAPIConnector,
    val privateSpaceId: String
) :
    (PrivateSpace) -> SingleSource<out PrivateSpace> {
    override fun invoke(privateSpace: PrivateSpace): SingleSource<out PrivateSpace> {
        // The save runs synchronously inside invoke, so Single.just only wraps the finished
        // response. The store must be a ZTeamDriveNetworkStore, or the cast throws.
        return Single.just(
            (connector.privateSpaceStore as ZTeamDriveNetworkStore).save(
                privateSpaceId,
                privateSpace
            ).response
        )
    }
}
