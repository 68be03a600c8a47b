package com.zoho.work.drive.module.files

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Workspace
import io.reactivex.Single
import io.reactivex.SingleSource

/**Looks up a workspace by id and wraps the result in a Single*/
internal class ZTeamDriveAPIConnectorFunction(private val connector: ZTeamDriveAPIConnector) :
    (String) -> SingleSource<out Workspace> {
    override fun invoke(workspaceid: String): SingleSource<out Workspace> {
        // find runs as soon as this is invoked, not on subscription; the Single only holds the
        // result already fetched.
        return Single.just(connector.workspaceStore.find(workspaceid).response)
    }
}
