/*
 * Saves a workspace once an API connector is supplied. The connector's workspace store saves it
 * under workspaceId on an IO thread. WorkSpaceSaveObserver then receives the returned workspace on
 * the main thread. It stores the workspace and passes its layout to callBack when one is set, and
 * reports success or failure through the repository.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.interfaces.IAMCallBacks
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WorkSpaceSaveCallBacks(private val workspace: Workspace,
                             private val workspaceId: String,
                             private val callBack: (String) -> Unit, private val repository: FileListRepository
) : IAMCallBacks() {

    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {

        // Create the reactive single that saves workspace preferences
        Single.just(workspace)
            .flatMap {
                // Runs on the IO thread through subscribeOn
                val networkStore = connector.getWorkspaceStore() as ZTeamDriveNetworkStore
                // The save runs synchronously inside flatMap, so it blocks the IO thread. Any
                // exception it or the cast above throws reaches the observer's onError.
                Single.just(networkStore.save(workspaceId, it).response)
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(WorkSpaceSaveObserver(callBack, repository))
    }
}
