/*
 * Fetches one workspace by ID on an I/O thread and routes it on the main thread: a workspace whose
 * parent matches the preferred team goes to the activity as a workspace object, any other is shown
 * in an other-team alert together with the file.
 */
package com.zoho.work.drive.module.deeplink

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.workdrive.webservice.data.model.FileInfo

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WorkspaceCallBacks(private val workspaceID: String, private val activity: DeepLinkingActivity, private val fileInfo: FileInfo?) : IAMCallBacks() {

    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
        Single.just(connector)?.flatMap {
            // The find call runs inside flatMap so it executes on the I/O scheduler, and anything
            // it throws reaches onError.
            Single.just(connector.getWorkspaceStore<Workspace>(workspaceID).find(workspaceID).response)
        }?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : SingleObserver<Workspace> {
            override fun onSuccess(workspace: Workspace) {
                //Workspace of the preferred team opens directly, otherwise the other-team alert is shown
                if (workspace.parentId.equals(ZDocsPreference.instance?.preferredTeamID, true)) {
                    activity.onSuccessAPIObject(workspace, true, Constants.TYPE_WORKSPACE_OBJECT)
                } else {
                    activity.showOtherTeamAlert(workspace, fileInfo)
                }
            }

            override fun onSubscribe(d: Disposable) {
            }

            // Every failure, timeout or not, is logged and shown as error text 7.
            override fun onError(eThrowable: Throwable) {
                activity.log("getWorkspaceObjectFromID onError exception: " + eThrowable.message, 3)
                activity.showErrorText(7)
            }
        })
    }
}
