package com.zoho.work.drive.module.files

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Workspace
import io.reactivex.Single
import io.reactivex.SingleSource

/**
 * The fetch step of UpdatedWorkspaceCallBacks' Rx chain: the workspace of the given id, read from
 * the server through the connector's workspace store (it runs on the chain's IO scheduler).
 */
class UpdatedWorkspaceSourceMapper(private val connector: ZTeamDriveAPIConnector) : (String?) -> SingleSource<Workspace> {
    override fun invoke(workspaceId: String?): SingleSource<Workspace> =
        Single.just(connector.getWorkspaceStore().find(workspaceId).response)
}
