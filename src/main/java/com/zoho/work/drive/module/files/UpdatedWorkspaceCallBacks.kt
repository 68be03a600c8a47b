/*
 * Once the API connector is handed over, fetches the workspace named by workspaceId on an IO
 * thread. Then, on the main thread, it stores the workspace locally and broadcasts it along with
 * the operation string and message.
 */
package com.zoho.work.drive.module.files

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class UpdatedWorkspaceCallBacks (
    private val workspaceId: String?,
    private val operationString: String?,
    private val pexMessage: PexCrossProductMessageResponse?
) : IAMCallBacks() {
    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {

        // The mapper turns the workspace ID into a Single that yields the Workspace.
        val uploadSource = UpdatedWorkspaceSourceMapper(connector)
        // RxJava rejects null values, so a null workspaceId makes Single.just throw before any
        // request is made.
        Single.just(workspaceId)
            .flatMap { id -> uploadSource.invoke(id) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Workspace>{
                // The Disposable is not kept, so this request cannot be cancelled from here.
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(workspace: Workspace) {
                    WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace)
                    FileWmsHandler.sendWorkspaceBroadcast(workspace,operationString,pexMessage)


                }

                // Errors are dropped, so a failed fetch neither stores nor broadcasts anything.
                override fun onError(e: Throwable) {
                }

            })
    }
}
